/*
 * Re-exports raw resource IDs of shader sources as constants, so callers can name a shader without
 * touching R; the visualizers pass one *_vs ID and one *_fs ID to ShaderFactory.createProgram,
 * vertex first and fragment second.
 */
package com.belberio.android.sdk.visualizers.library;

public final class ShaderResources {

	public static final int discosphere_fs = R.raw.discosphere_fs;
	public static final int dummy_fs = R.raw.dummy_fs;
	/**
	 * The LaserBalls, MultiColorRing, MultiWaves and Waves visualizers all pair dummy_vs with
	 * their own fragment source.
	 */
	public static final int dummy_vs = R.raw.dummy_vs;
	public static final int laser_balls_fs = R.raw.laser_balls_fs;
	public static final int multi_color_ring_fs = R.raw.multi_color_ring_fs;
	public static final int multi_waves_fs = R.raw.multi_waves_fs;
	public static final int ring_fs = R.raw.ring_fs;
	public static final int simple_texture_fs = R.raw.simple_texture_fs;
	public static final int simple_texture_vs = R.raw.simple_texture_vs;
	public static final int spectrum_fs = R.raw.spectrum_fs;
	public static final int texture_cut_fs = R.raw.texture_cut_fs;
	public static final int waves_fs = R.raw.waves_fs;

}
