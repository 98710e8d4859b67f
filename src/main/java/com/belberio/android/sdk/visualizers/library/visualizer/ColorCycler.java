package com.belberio.android.sdk.visualizers.library.visualizer;

import com.belberio.android.sdk.visualizers.library.util.ColorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Color cycler used to create color transitions on visualizers requiring one.
 */
public class ColorCycler {

	private Random random = null;
	private List<float[]> palette = null;
	/**
	 * Starting at 20 forces a palette fill on the first nextColor call.
	 */
	private int paletteIndex = 20;
	private float[] currentColor = null;
	private float[] targetColor = null;
	private long interval = 250;
	private long elapsed = 0;

	public ColorCycler() {
		random = new Random();
		currentColor = new float[3];
		targetColor = new float[3];
		palette = new ArrayList<float[]>(20);
		ColorUtils.fillRandomColor(random, currentColor);
	}

	/**
	 * Gets the next color. The color is blended from the current color to a random generated color.
	 * 
	 * @param delta
	 *            Time elapsed between the last call of this method and now.
	 */
	public float[] nextColor(long delta) {
		// Indices 0 to 19 are served; after 19 a new gradient is built starting from the previous
		// target.
		if (paletteIndex >= 19) {
			paletteIndex = 0;
			// refill palette
			// generate new color
			ColorUtils.fillRandomColor(random, targetColor);
			ColorUtils.blendGradient(palette, currentColor, targetColor, 20);
			currentColor[0] = targetColor[0];
			currentColor[1] = targetColor[1];
			currentColor[2] = targetColor[2];
		}
		elapsed += delta;
		// At most one step per call; whole extra intervals in delta are dropped by the modulo. 19
		// steps of 250 ms take about 4.75 s.
		if (elapsed > interval) {
			elapsed %= interval;
			paletteIndex += 1;
		}
		// Returns the palette's own array, which the next refill overwrites in place.
		return palette.get(paletteIndex);
	}
}
