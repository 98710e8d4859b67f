/*
 * Holds the name view of a directory row and sends row clicks to the owning FileBrowserAdapter's
 * directory listener, if one is set.
 */
package com.belberio.equalizerplus.adapters;

import android.view.View;
import android.widget.TextView;

import com.belberio.apps.equalizerplus.pro.marshall.R;

import java.io.File;

class DirectoryViewHolder implements View.OnClickListener {
	private final FileBrowserAdapter browser;

	public TextView nameView;
	/**
	 * Rewritten on each bind, since recycled rows show different directories.
	 */
	public File file;

	public DirectoryViewHolder(FileBrowserAdapter browser, View row) {
		this.browser = browser;
		nameView = (TextView) row.findViewById(R.id.row_directory_name);

		row.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (browser.directoryClickListener != null) {
			browser.directoryClickListener.onDirectoryClick(file);
		}
	}
}
