package android.app;

import android.media.EqualizerManager;

/**
 * Host side: registers the equalizer stand-in as the "global_equalizer" system service, so that
 * every context's getSystemService finds it, as on the phone.
 */
public final class GlobalEqualizerService {

    public static void register() {
        try {
            java.lang.reflect.Method m = SystemServiceRegistry.class.getDeclaredMethod("registerService",
                    String.class, Class.class, SystemServiceRegistry.ServiceFetcher.class);
            m.setAccessible(true);
            m.invoke(null, "global_equalizer", EqualizerManager.class,
                    new SystemServiceRegistry.StaticServiceFetcher<EqualizerManager>() {
                        @Override
                        public EqualizerManager createService() {
                            return new EqualizerManager(ActivityThread.currentApplication());
                        }
                    });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
