/*
 * Keeps the CPU awake through a partial wake lock that is driven by messages to this handler.
 * acquire queues an immediate acquire, and releaseDelayed schedules a release 30 seconds later.
 * Each call first drops pending messages, so only the latest request takes effect.
 */
package sdk.android.djit.com.playermanagerandcurrentplaylist;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import java.util.concurrent.TimeUnit;

/**
 * Handler that acquires a partial wake lock and releases it after a delay.
 */
final class WakeLockHandler extends Handler {

    /**
     * 30 seconds, which is 30000 ms.
     */
    private static final long TIMEOUT_MS = TimeUnit.SECONDS.toMillis(30);
    private PowerManager.WakeLock wakeLock;

    public WakeLockHandler(Context context) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so the lock is
        // acquired and released on that thread.
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null.");
        }

        PowerManager powerManager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                getClass().getName()
        );
        // Not reference counted, so a single release frees the lock however many times acquire
        // ran.
        wakeLock.setReferenceCounted(false);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // acquire the wake lock
            case 1:
                wakeLock.acquire();
                break;

            // release the wake lock
            case 2:
                wakeLock.release();
                break;

            default:
                // This class posts only what values 1 and 2; any other value throws.
                throw new IllegalArgumentException(
                        "Unsupported message. Found what: " + msg.what
                );

        }
    }

    public void acquire() {
        // Cancelling a pending delayed release keeps the lock held when acquire follows
        // releaseDelayed within 30 seconds.
        removeMessages(2);
        removeMessages(1);
        sendEmptyMessage(1);
    }

    public void releaseDelayed() {
        removeMessages(2);
        removeMessages(1);
        sendEmptyMessageDelayed(2, TIMEOUT_MS);
    }

}
