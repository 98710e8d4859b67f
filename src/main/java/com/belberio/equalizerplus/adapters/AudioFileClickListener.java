/*
 * Callback interface for when a user picks an audio file row.
 */
package com.belberio.equalizerplus.adapters;

import java.io.File;

public interface AudioFileClickListener {
	void onAudioFileClick(File file);
}
