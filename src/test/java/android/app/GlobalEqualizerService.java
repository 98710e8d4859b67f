package android.app;

/** Registers the EqualizerManager stand-in as the "global_equalizer" system service for tests. */
public final class GlobalEqualizerService {
    public static void register() {
        try {
            java.lang.reflect.Method m = SystemServiceRegistry.class.getDeclaredMethod("registerService", String.class, Class.class, SystemServiceRegistry.ServiceFetcher.class);
            m.setAccessible(true);
            m.invoke(null, "global_equalizer", android.media.EqualizerManager.class, new SystemServiceRegistry.StaticServiceFetcher<android.media.EqualizerManager>() {
                @Override public android.media.EqualizerManager createService() { return new android.media.EqualizerManager(ActivityThread.currentApplication()); } });
        } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
    }
}
