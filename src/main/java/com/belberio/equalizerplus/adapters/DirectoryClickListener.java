/*
 * Callback interface for when a user picks a directory row.
 */
package com.belberio.equalizerplus.adapters;

import java.io.File;

public interface DirectoryClickListener {
	void onDirectoryClick(File file);
}
