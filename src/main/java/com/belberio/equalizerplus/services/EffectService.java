/*
 * Hosts a bass boost effect on the player's audio session and lets bound clients read and change
 * it through a Messenger. Started intents and bind/unbind calls decide how long the service lives:
 * a stop is posted 30 seconds ahead only while no client is bound, and an activate intent or a
 * bind cancels it. Client messages reach EffectServiceHandler, which calls setBassBoostEnabled or
 * setBassBoostStrength here and then broadcastToClients to pass the change on to the other
 * clients. effectBundle holds the current enabled flag and strength, is attached to every outgoing
 * message, and both values are saved to EffectPreferences in onDestroy.
 */
package com.belberio.equalizerplus.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.BassBoost;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.Toast;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.product.ProductManager;
import com.belberio.equalizerplus.util.BassBoostBundles;
import com.belberio.equalizerplus.util.EffectPreferences;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

/**
 * A {@link Service} that provides methods for the audio effects (Bass Boost).
 *
 */
public class EffectService extends Service {

    //=================================================================================
    // Service Actions
    //=================================================================================

    private static final String ACTION_ACTIVATE      = "EffectService.Actions.ACTION_ACTIVATE";
    private static final String ACTION_DEACTIVATE    = "EffectService.Actions.ACTION_DEACTIVATE";
    private static final String ACTION_UPDATE_EFFECT = "EffectService.Actions.ACTION_UPDATE_EFFECT";

    /**
     * Delay before a scheduled stopSelf runs; an activate intent or a bind within this window
     * cancels it.
     */
    private static final long stopDelayMillis = TimeUnit.SECONDS.toMillis(30);

    /**
     * Current enabled flag and strength as written by BassBoostBundles; package-private so
     * EffectServiceHandler can reply with it, and set as data on every broadcast message.
     */
    Bundle effectBundle;
    /**
     * Reused for every strength broadcast and cleared before each fill, so it only ever carries
     * the newest value.
     */
    private Bundle strengthBundle;

    private Handler handler;
    private Toast toast;

    private PlayerManager playerManager;

    private boolean bassBoostEnabled;
    private BassBoost bassBoost;
    private float bassBoostStrength;
    private int audioSessionId;
    /**
     * True between onBind/onRebind and onUnbind; scheduleStopSelf does nothing while it is set.
     */
    private boolean clientBound;

    /**
     * Reply messengers registered through EffectServiceHandler; an entry is dropped when a send to
     * it throws RemoteException.
     */
    ArrayList<Messenger> clients = new ArrayList<>();

    /**
     * Wraps the EffectServiceHandler; its binder is what onBind hands to clients.
     */
    private Messenger messenger;

    //=================================================================================
    // Static Methods
    //=================================================================================

    public static void startEffectService(Context context) {
        // ACTION_ACTIVATE cancels any delayed stop that is still pending.
        Intent intent = new Intent(context, EffectService.class);
        intent.setAction(ACTION_ACTIVATE);
        context.startService(intent);
    }

    public static void updateEffectService(Context context) {
        // ACTION_UPDATE_EFFECT makes the service release its effect and build a new one.
        Intent intent = new Intent(context, EffectService.class);
        intent.setAction(ACTION_UPDATE_EFFECT);
        context.startService(intent);
    }

    //=================================================================================
    // Service Life Cycle
    //=================================================================================

    @Override
    public void onCreate() {
        super.onCreate();

        effectBundle = new Bundle();
        strengthBundle = new Bundle();

        EffectServiceHandler serviceHandler = new EffectServiceHandler(this);
        messenger = new Messenger(serviceHandler);

        // Restores the values onDestroy saved, so the effect resumes with the last settings.
        bassBoostEnabled = EffectPreferences.isBassBoostEnabled(this);
        bassBoostStrength = EffectPreferences.getBassBoostValue(this);

        BassBoostBundles.putBassBoost(effectBundle, bassBoostEnabled, bassBoostStrength);

        handler = new Handler();

        playerManager = PlayerManager.getInstance();

        // Runs last because building the effect goes through setBassBoostStrength, which reads the
        // enabled flag and strength and writes effectBundle, all of which are set above.
        initBassBoost();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        if (intent != null) {
            String action = intent.getAction();
            switch (action) {
                case ACTION_DEACTIVATE:
                    // Only schedules the stop: the service keeps running for 30 seconds, and
                    // nothing is scheduled while a client is bound.
                    scheduleStopSelf();
                    break;
                case ACTION_ACTIVATE:
                    // The handler's only posts are delayed StopServiceRunnable instances, so
                    // clearing it cancels a pending stop.
                    handler.removeCallbacksAndMessages(null);
                    break;
                case ACTION_UPDATE_EFFECT:
                    // Releasing first makes updateBassBoost build a fresh effect even when the
                    // session value has not changed; without the purchase the effect then stays
                    // null.
                    if (bassBoost != null) {
                        bassBoost.release();
                        bassBoost = null;
                    }
                    updateBassBoost();
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported action. Found: " + action);
            }
        }
        // Not sticky: if the process is killed the service is not recreated until another intent
        // or bind arrives.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A bound client cancels any pending stop.
        clientBound = true;
        handler.removeCallbacksAndMessages(null);
        return messenger.getBinder();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        handler.removeCallbacksAndMessages(null);
        clientBound = true;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        super.onUnbind(intent);

        clientBound = false;
        // While music plays no stop is scheduled, so the service outlives its last client.
        if (!PlayerManager.getInstance().isPlaying()) {
            scheduleStopSelf();
        }
        // Returning true makes the system call onRebind for later binds instead of onBind.
        return true;
    }

    @Override
    public void onDestroy() {
        if (bassBoost != null) {
            bassBoost.setEnabled(false);
            bassBoost.release();
            bassBoost = null;
        }
        // Saves the in-memory values even when no effect exists, so the next onCreate starts from
        // them.
        EffectPreferences.setBassBoostValue(this, bassBoostStrength);
        EffectPreferences.setBassBoostEnabled(this, bassBoostEnabled);
        super.onDestroy();
    }

    //=================================================================================
    // Private Methods
    //=================================================================================

    private void initBassBoost() {
        // UnsatisfiedLinkError is an Error, not a RuntimeException, so updateBassBoost's own catch
        // lets it through; it ends up as a toast here.
        try {
            updateBassBoost();
        } catch (UnsatisfiedLinkError e) {
            showToast(e.getMessage());
        }
    }

    private void updateBassBoost() {
        try {
            ProductManager productManager = ProductManager.getInstance(this);

            // Without the purchase nothing is created or rebuilt and bassBoost stays as it was.
            if (productManager.isProductPurchased("productIdBassboost")) {
                if (bassBoost == null) {
                    // The value from getBufferedPosition is stored as the session the effect is
                    // attached to; later calls compare against it.
                    audioSessionId = playerManager.getBufferedPosition();
                    bassBoost = new BassBoost(1002, audioSessionId);
                    bassBoost.setEnabled(bassBoostEnabled);
                    // This calls back into setBassBoostStrength, which calls updateBassBoost
                    // again; as bassBoost is now set and the value unchanged, that inner call does
                    // nothing and the strength gets applied.
                    setBassBoostStrength(bassBoostStrength);
                } else if (audioSessionId != playerManager.getBufferedPosition()) {
                    audioSessionId = playerManager.getBufferedPosition();
                    bassBoost.release();
                    bassBoost = null;

                    bassBoost = new BassBoost(1002, audioSessionId);
                    bassBoost.setEnabled(bassBoostEnabled);
                    setBassBoostStrength(bassBoostStrength);
                }
            }
        } catch (RuntimeException e) {
            // Any runtime failure while building leaves no half-set effect behind; no toast is
            // shown for it.
            if (bassBoost != null) {
                bassBoost.release();
                bassBoost = null;
            }
        }
    }

    private void scheduleStopSelf() {
        // Bound clients keep the service alive; onUnbind schedules the stop later if playback is
        // idle.
        if (!clientBound) {
            handler.postDelayed(new StopServiceRunnable(this), stopDelayMillis);
        }
    }

    private void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private void showToast(String message) {
        // Cancels the previous toast so messages replace each other instead of queueing.
        cancelToast();

        toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    //=================================================================================
    // Bass Boost
    //=================================================================================

    void setBassBoostStrength(float strength) {
        // The strength is stored and applied only while the effect is enabled and exists; a value
        // sent while disabled is dropped, and setBassBoostEnabled reapplies the stored one on
        // enable.
        ProductManager productManager = ProductManager.getInstance(this);
        if (productManager.isProductPurchased("productIdBassboost")) {
            try {
                // Makes sure the effect exists and follows the current session before the strength
                // is applied.
                updateBassBoost();

                if (bassBoostEnabled && bassBoost != null) {
                    // For example 0.5 becomes 500 and 1.0 becomes 1000; the short cast truncates
                    // any fraction.
                    bassBoostStrength = strength;
                    // strength is in [0, 1], the effect expects [0, 1000]
                    bassBoost.setStrength((short) (1000 * strength));

                    // Keeps effectBundle in step so later broadcasts and bundle requests report
                    // the applied value.
                    BassBoostBundles.putBassBoost(effectBundle, bassBoostEnabled, bassBoostStrength);
                }
            } catch (RuntimeException | UnsatisfiedLinkError e) {
                // The exception text fills the message's argument; the effect is then released, so
                // the next call builds a new one through updateBassBoost.
                showToast(getString(R.string.service_effect_error_bass_boost_unsupported_operation, e.getMessage()));
                if (bassBoost != null) {
                    bassBoost.release();
                    bassBoost = null;
                }
            }
        }
    }

    void setBassBoostEnabled(boolean enabled) {
        ProductManager productManager = ProductManager.getInstance(this);
        if (productManager.isProductPurchased("productIdBassboost")) {
            // The flag is kept even with no effect, so a later updateBassBoost creates the effect
            // in this state; preferences and effectBundle are only written when an effect exists.
            bassBoostEnabled = enabled;
            if (bassBoost != null) {
                bassBoost.setEnabled(enabled);

                if (enabled) {
                    // Reapplies the stored strength, because setBassBoostStrength does nothing
                    // while the effect is disabled.
                    setBassBoostStrength(bassBoostStrength);
                }
                EffectPreferences.setBassBoostEnabled(this, enabled);

                BassBoostBundles.putBassBoost(effectBundle, bassBoostEnabled, bassBoostStrength);
            }
        }
    }

    //=================================================================================
    // IPC
    //=================================================================================

    void sendStrengthToClient(Messenger usedMessenger, float value) {
        strengthBundle.clear();
        strengthBundle.putFloat("bassBoostValue", value);

        // The sender is passed so it does not get its own change sent back.
        broadcastToClients(
                usedMessenger,
                EffectServiceHandler.MESSAGE_SET_STRENGTH,
                0,
                0,
                strengthBundle
        );
    }

    void sendEnabledToClient(Messenger usedMessenger, boolean value) {
        // The flag travels in arg1 as 1 or 0, which is how EffectServiceHandler.setEnabled reads
        // it.
        broadcastToClients(
                usedMessenger,
                EffectServiceHandler.MESSAGE_SET_ENABLED,
                value ? 1 : 0,
                0,
                null
        );
    }

    private void broadcastToClients(Messenger usedMessenger, int messageWhat, int argument1, int argument2, Object object) {
        // Walks backwards so removing a client at index i does not shift the ones still to visit.
        for (int i = clients.size() - 1; i >= 0; i--) {
            // Skips the client that sent the change; with a null sender every client gets the
            // message.
            if (!clients.get(i).equals(usedMessenger)) {
                try {
                    Message message = Message.obtain(null, messageWhat, argument1, argument2, object);
                    // Every message carries the full current state as data besides the value in
                    // obj or arg1.
                    message.setData(effectBundle);
                    clients.get(i).send(message);
                } catch (RemoteException e) {
                    // A client whose send fails is dropped for good.
                    clients.remove(i);
                }
            }
        }
    }

}
