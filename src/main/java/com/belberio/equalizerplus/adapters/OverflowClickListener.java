/*
 * Callback for a row's overflow button, given the file and clicked view.
 */
package com.belberio.equalizerplus.adapters;

import android.view.View;

import java.io.File;

public interface OverflowClickListener {
	void onOverflowClick(File file, View view);
}
