/*
 * Holds the name and icon views of an audio file row and sends its clicks to whichever listener is
 * set on the owning FileBrowserAdapter. The file field is rewritten each time the row is rebound,
 * so a click always reports the file the row shows now.
 */
package com.belberio.equalizerplus.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belberio.apps.equalizerplus.pro.marshall.R;

import java.io.File;

class AudioFileViewHolder implements View.OnClickListener {
	private final FileBrowserAdapter browser;

	public TextView nameView;
	public ImageView iconView;
	public File file;

	public AudioFileViewHolder(FileBrowserAdapter browser, View row) {
		this.browser = browser;
		nameView = (TextView) row.findViewById(R.id.row_audio_file_name);
		iconView = (ImageView) row.findViewById(R.id.row_audio_file_icon);

		row.setOnClickListener(this);
		row.findViewById(R.id.row_audio_file_overflow).setOnClickListener(this);
	}

	/**
	 * One handler serves both the row and its overflow button, so the view id tells them apart. An
	 * overflow click with no overflow listener set falls through to the audio file listener.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.row_audio_file_overflow
				&& browser.overflowClickListener != null) {
			browser.overflowClickListener.onOverflowClick(file, view);
		} else if (browser.audioFileClickListener != null) {
			browser.audioFileClickListener.onAudioFileClick(file);
		}
	}
}
