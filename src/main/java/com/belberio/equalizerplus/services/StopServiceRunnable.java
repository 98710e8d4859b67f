package com.belberio.equalizerplus.services;

/**
 * This {@link Runnable} will stop an {@link EffectService} BEWARE providing a strong
 * reference to an instance of an {@link EffectService}. It is intended to post a delayed
 * service stop.
 *
 */
class StopServiceRunnable implements Runnable {

    final EffectService service;

    StopServiceRunnable(EffectService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Stops regardless of start ids, so earlier start requests do not keep it running.
        service.stopSelf();
    }
}
