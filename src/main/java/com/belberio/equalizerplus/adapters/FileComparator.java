/*
 * Orders files by name, comparing letters without regard to case.
 */
package com.belberio.equalizerplus.adapters;

import java.io.File;
import java.util.Comparator;

/**
 * Sorts files by name, ignoring case.
 */
class FileComparator implements Comparator<File> {

	final FileBrowserAdapter adapter;

	FileComparator(FileBrowserAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int compare(File lhs, File rhs) {
		// For example, "b.mp3" against "A.mp3" compares 'b' with 'a' and gives a positive number,
		// so A.mp3 comes first.
		return lhs.getName().compareToIgnoreCase(rhs.getName());
	}
}
