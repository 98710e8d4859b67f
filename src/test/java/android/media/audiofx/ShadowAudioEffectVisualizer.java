package android.media.audiofx;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * Stands for the phone's audio effect engine behind android.media.audiofx.Visualizer: Robolectric's
 * ShadowVisualizer leaves the static capabilities native (null, 0); a phone answers capture sizes
 * 128 to 1024 and a capture rate of up to 20 Hz (in mHz).
 */
@Implements(Visualizer.class)
public class ShadowAudioEffectVisualizer extends ShadowVisualizer {

    @Implementation
    protected static int[] getCaptureSizeRange() {
        return new int[]{128, 1024};
    }

    @Implementation
    protected static int getMaxCaptureRate() {
        return 20000;
    }
}
