package com.belberio.android.sdk.visualizers.library.capture;

/**
 * FFT frequency bin
 */
public class FftBin {

	/**
	 * Bin index
	 */
	public int index = 0;
	/**
	 * Frequency in Hertz
	 */
	public int frequency = 0;
	/**
	 * Power at frequency (amplitude squared)
	 */
	public float power = 0;

}
