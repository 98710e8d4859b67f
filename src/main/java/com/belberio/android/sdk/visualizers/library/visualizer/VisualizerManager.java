/*
 * Keeps the list of visualizers and which one is current, and stores the current index in the
 * default shared preferences. createVisualizers fills the list and restores the saved index. The
 * renderer then calls filterVisualizers with the surface size to drop visualizers that fail to
 * initialize, and calls notifyResized on size changes. Navigation wraps around the list and saves
 * each new index.
 */
package com.belberio.android.sdk.visualizers.library.visualizer;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class VisualizerManager {

	// Visualizers
	private List<BaseVisualizer> visualizers = null;
	private int currentIndex = 0;
	private BaseVisualizer currentVisualizer = null;
	private boolean started = false;
	private List<VisualizerCountListener> listeners = new ArrayList<VisualizerCountListener>();

	/****
	 * Constants
	 *****/
	private static final String CURRENT_VISUALIZER_INDEX_KEY = "CurrentVisualizerIndex";

	/****
	 * Lifecycle
	 *****/

	public void addListener(VisualizerCountListener listener) {
		listeners.add(listener);
	}

	public void removeListener(VisualizerCountListener listener) {
		listeners.remove(listener);
	}

	public VisualizerManager() {
		visualizers = new ArrayList<BaseVisualizer>();
	}

	public void createVisualizers(Context context) {
		// Initialize classes
		visualizers.add(new WavesVisualizer(context, 0xFFFF443A));
		visualizers.add(new LaserBallsVisualizer(context, 0xFFFF443A));
		visualizers.add(new MultiColorRingVisualizer(context, 0xFFFF443A));
		visualizers.add(new WavesVisualizer2(context, 0xFFB3A062));
		visualizers.add(new MultiWavesVisualizer(context, 0xFFB3A062));

		// Restore saved index
		restoreIndex(context);
	}

	public int filterVisualizers(Context context, int width, int height) {
		// This is set first so that the renderer, which checks isStarted, runs the filter only
		// once.
		started = true;
		// Walking backward means a removal only shifts entries that were already checked.
		for (int i = visualizers.size() - 1; i >= 0; i--) {
			BaseVisualizer visualizer = visualizers.get(i);
			if (!visualizer.initialize(context, width, height)) {
				visualizers.remove(visualizer);
			}
		}

		// If the current visualizer survived, its index is read again: with five entries, the
		// current one at 3 and the one at 1 removed, it becomes 2. If the current one was removed,
		// the old index is clamped, so index 4 with three left picks 2.
		int kept = visualizers.indexOf(currentVisualizer);
		if (kept >= 0) {
			currentIndex = kept;
		} else if (!visualizers.isEmpty()) {
			currentIndex = Math.min(currentIndex, visualizers.size() - 1);
			currentVisualizer = visualizers.get(currentIndex);
		} else {
			currentIndex = 0;
			currentVisualizer = null;
		}

		for(VisualizerCountListener listener : listeners) {
			listener.onCountChanged(visualizers.size());
		}
		return visualizers.size();
	}

	public void notifyResized(int width, int height) {
		for (BaseVisualizer visualizer : visualizers) {
			visualizer.resize(width, height);
		}
	}

	public void restoreIndex(Context context) {
		// Needs a non-empty list, which createVisualizers provides with five entries. A saved
		// index past the end falls to the last entry, so a saved 7 picks index 4.
		currentIndex = Math.min(getSavedIndex(context), visualizers.size() - 1);
		currentVisualizer = visualizers.get(currentIndex);
	}

	public static int getSavedIndex(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getInt(CURRENT_VISUALIZER_INDEX_KEY, 0);
	}

	public static void saveIndex(Context context, int index) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(CURRENT_VISUALIZER_INDEX_KEY, index);
		// commit writes synchronously, so the index is stored before the method returns.
		editor.commit();
	}

	/****
	 * Accessors
	 *****/

	public BaseVisualizer getCurrentVisualizer() {
		return currentVisualizer;
	}

	public boolean isStarted() {
		return started;
	}

	public int getVisualizerCount() {
		return visualizers.size();
	}

	/****
	 * Navigation
	 *****/

	public void nextVisualizer(Context context) {
		if (visualizers.size() > 0) {
			currentIndex = currentIndex + 1;
			// Wraps past the end: with three visualizers, index 2 goes to 0, and
			// previousVisualizer wraps 0 back to 2.
			if (currentIndex >= visualizers.size()) {
				currentIndex = 0;
			}
			saveIndex(context, currentIndex);
			currentVisualizer = visualizers.get(currentIndex);
		}
	}

	public void previousVisualizer(Context context) {
		if (visualizers.size() > 0) {
			currentIndex = currentIndex - 1;
			if (currentIndex < 0) {
				currentIndex = visualizers.size() - 1;
			}
			saveIndex(context, currentIndex);
			currentVisualizer = visualizers.get(currentIndex);
		}
	}
}
