package com.belberio.android.sdk.visualizers.library.util;

import java.util.List;
import java.util.Random;

public class ColorUtils {

	/**
	 * Writes three components in [0, 1); outColor needs at least three entries.
	 */
	public static void fillRandomColor(Random random, float[] outColor) {
		outColor[0] = random.nextFloat();
		outColor[1] = random.nextFloat();
		outColor[2] = random.nextFloat();
	}

	/**
	 * Fills the palette with a linear gradient from c1 to c2, reusing its entries when it already
	 * holds the given number of steps.
	 */
	public static void blendGradient(List<float[]> palette, float[] c1, float[] c2, int steps) {
		float[] blend = null;
		float ratio = 0f;
		float a = 0f;
		float b = 0f;
		for (int i = 0; i < steps; ++i) {
			blend = null;
			if (palette.size() == steps) {
				blend = palette.get(i);
			}
			if (blend == null) {
				blend = new float[3];
			}
			// ratio runs from 0 up to (steps-1)/steps, so the last entry never reaches c2; with 20
			// steps it is 95% c2.
			ratio = i / (float) steps;
			a = ratio;
			b = (1f - ratio);
			blend[0] = c2[0] * a + c1[0] * b;
			blend[1] = c2[1] * a + c1[1] * b;
			blend[2] = c2[2] * a + c1[2] * b;
			if (palette.size() == steps) {
				palette.set(i, blend);
			} else {
				// For a palette of any other size, new arrays are inserted at index i ahead of
				// existing entries.
				palette.add(i, blend);
			}
		}
	}
}
