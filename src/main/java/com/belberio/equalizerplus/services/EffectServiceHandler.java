/*
 * Receives client messages for EffectService on the looper of the thread that created it and turns
 * each message code into a call on the service. Clients register or unregister their replyTo
 * messengers, ask for the current effect bundle, or change the enabled flag and strength, which
 * the service then relays to its other clients. The service is held only weakly, so every branch
 * does nothing once it has been collected.
 */
package com.belberio.equalizerplus.services;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import java.lang.ref.WeakReference;

/**
 * This {@link Handler} will process {@link Message}s around an {@link EffectService}
 *
 */
class EffectServiceHandler extends Handler {

    static final int MESSAGE_SET_ENABLED = 4;
    static final int MESSAGE_SET_STRENGTH = 3;
    static final int MESSAGE_ADD_CLIENT = 1;
    static final int MESSAGE_REMOVE_CLIENT = 2;
    static final int MESSAGE_REQUEST_BUNDLE = 7;

    private WeakReference<EffectService> serviceRef;

    public EffectServiceHandler(EffectService service) {
        this.serviceRef = new WeakReference<>(service);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_ADD_CLIENT:
                addClient(msg);
                break;
            case MESSAGE_REMOVE_CLIENT:
                removeClient(msg);
                break;
            case MESSAGE_REQUEST_BUNDLE:
                replyWithEffectBundle(msg);
                break;
            case MESSAGE_SET_ENABLED:
                setEnabled(msg);
                break;
            case MESSAGE_SET_STRENGTH:
                setStrength(msg);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    private void replyWithEffectBundle(Message msg) {
        // Without a replyTo there is nowhere to answer, so the request is ignored.
        if (msg.replyTo != null) {
            EffectService service = serviceRef.get();
            if (service != null) {
                try {
                    Message message = Message.obtain(null, MESSAGE_REQUEST_BUNDLE);
                    message.setData(service.effectBundle);
                    msg.replyTo.send(message);
                } catch (RemoteException e) {
                    // A client that cannot receive the reply is also removed from the broadcast
                    // list.
                    service.clients.remove(msg.replyTo);
                }
            }
        }
    }

    private void addClient(Message msg) {
        EffectService service = serviceRef.get();
        if (service != null && msg.replyTo != null) {
            // Adding the same messenger twice keeps both entries, so it gets each broadcast twice,
            // and one remove only drops the first.
            service.clients.add(msg.replyTo);
        }
    }

    private void removeClient(Message msg) {
        EffectService service = serviceRef.get();
        if (service != null && msg.replyTo != null) {
            service.clients.remove(msg.replyTo);
        }
    }

    private void setStrength(Message msg) {
        EffectService service = serviceRef.get();
        if (service != null) {
            // Expects a Bundle in obj holding a bassBoostValue float; if the key is missing it
            // reads as 0.
            float strength = ((Bundle) msg.obj).getFloat("bassBoostValue");
            // Values outside [0, 1] are ignored and not broadcast; 1.2, for example, is dropped.
            if (strength >= 0 && strength <= 1) {
                service.setBassBoostStrength(strength);
                service.sendStrengthToClient(msg.replyTo, strength);
            }
        }
    }

    private void setEnabled(Message msg) {
        EffectService service = serviceRef.get();
        if (service != null) {
            // Any arg1 other than 1 means disabled.
            boolean enabled = msg.arg1 == 1;
            service.setBassBoostEnabled(enabled);
            service.sendEnabledToClient(msg.replyTo, enabled);
        }
    }
}
