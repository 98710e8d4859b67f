package com.belberio.android.sdk.visualizers.library.capture;

import android.media.audiofx.Visualizer;
import android.os.Build;

import com.belberio.android.sdk.visualizers.library.visualizer.BaseVisualizer;
import com.belberio.android.sdk.visualizers.library.visualizer.VisualizerManager;

/**
 * Audio analyzer based on the Android standard Visualizer API.
 */
public class AudioVisualizerCapture extends CaptureController implements Visualizer.OnDataCaptureListener {
	private Visualizer visualizer = null;
	private FftBin bins[] = null;

	@Override
	public void setHost(VisualizerManager host) {
		this.host = host;
		// Requires a host whose current visualizer is set; the size is chosen from the platform's
		// supported range.
		int captureSize = this.host.getCurrentVisualizer().computeCaptureSize(
				Visualizer.getCaptureSizeRange());
		// The FFT holds DC and Nyquist in its first two bytes, then real and imaginary pairs for
		// bins 1 to captureSize/2-1.
		bins = new FftBin[captureSize / 2 - 1];
		for (int i = 0, length = bins.length; i < length; ++i) {
			bins[i] = new FftBin();
		}
		int captureRate = 10000;
		if (captureRate > Visualizer.getMaxCaptureRate()) {
			// nothing is done here; the maximum supported rate is used below
		}
		// Failures are only printed; if the constructor throws, visualizer stays null, start tries
		// again and stop does nothing.
		try {
			visualizer = new Visualizer(0);
			// Capture size can only be changed while the Visualizer is disabled.
			visualizer.setEnabled(false);
			visualizer.setCaptureSize(captureSize);
			// Only FFT data is requested, at the fastest rate the platform allows.
			visualizer.setDataCaptureListener(this, Visualizer.getMaxCaptureRate(), false, true);
			if (Build.VERSION.SDK_INT >= 16) {
				visualizer.setScalingMode(Visualizer.SCALING_MODE_NORMALIZED);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void start() {
		if (visualizer == null && host != null) {
			setHost(host);
		}
		if (visualizer != null) {
			try {
				visualizer.setEnabled(true);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void stop() {
		if (visualizer != null) {
			try {
				// The listener is cleared before release so no queued capture reaches the released
				// Visualizer.
				visualizer.setDataCaptureListener(null, 0, false, false);
				visualizer.setEnabled(false);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			visualizer.release();
			visualizer = null;
		}
	}

	@Override
	public void onWaveFormDataCapture(Visualizer vsl, byte[] waveform, int samplingRate) {
		// not used
	}

	@Override
	public void onFftDataCapture(Visualizer vsl, byte[] fft, int samplingRate) {
		int tot = fft.length;
		int bidx = 0;
		float a = 0;
		float b = 0;
		int idx = 0;
		int prevIdx = idx;
		int nBins = vsl.getCaptureSize();
		int stepKHz = bidx + (samplingRate / 1000);
		// Starts at byte 2 to skip DC and Nyquist; each pass reads one real and one imaginary
		// byte.
		for (int i = 2; i < tot;) {
			bidx = i / 2;
			a = fft[i];
			i += 1;
			b = fft[i];
			i += 1;
			idx = (bidx * stepKHz / nBins);
			// Only bins whose computed value lies in 20..20000 are packed from the front of bins;
			// prevIdx ends as their count.
			if (idx >= 20 && idx <= 20000) {
				bins[prevIdx].index = bidx;
				bins[prevIdx].frequency = idx;
				bins[prevIdx].power = (a * a + b * b);
				++prevIdx;
			}
		}
		if (host != null) {
			BaseVisualizer v = host.getCurrentVisualizer();
			if (v != null) {
				v.updateFrequencies(bins, prevIdx);
			}
		}
	}

}
