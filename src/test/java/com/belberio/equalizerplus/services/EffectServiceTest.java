/*
 * Robolectric tests for EffectService, a Messenger-bound service that holds a BassBoost effect.
 * Each test binds by creating the service and wrapping its onBind binder. It sends Messages whose
 * arg1 carries the enabled flag and whose Bundle carries the strength, and reads replies collected
 * by a client Messenger on the main looper. SessionAudioEffectShadow is installed through @Config,
 * and ShadowAudioEffect's list of created effects shows which effect is newest and which session
 * it was built on. Purchases are marked through BillingStore. A move to a new session is triggered
 * by the update broadcast and then by replaying the service start it queued.
 */
package com.belberio.equalizerplus.services;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.belberio.equalizerplus.util.BassBoostBundles;
import com.belberio.stubs.billing.BillingStore;
import com.media.sdk.core.playback.TrackPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;
import sdk.android.djit.com.playermanagerandcurrentplaylist.TestTracks;

/** Job 8: EffectService puts the bass boost on the playing session through its Messenger. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SessionAudioEffectShadow.class)
public class EffectServiceTest {

    /**
     * Sends broadcasts and serves as the context of the bind intent.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Each reply the service sends to client is copied with Message.obtain, because the looper
     * recycles the original once handleMessage returns.
     */
    private final List<Message> replies = new ArrayList<>();
    /**
     * The handler runs on the main looper, so replies arrive only when a test idles it.
     */
    private final Messenger client = new Messenger(new Handler(getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            replies.add(Message.obtain(msg));
        }
    });
    /**
     * Kept so updateEffect can feed start intents to the same service instance, and so the last
     * test can destroy it.
     */
    private ServiceController<EffectService> controller;
    private Messenger service;

    /**
     * Each call creates a new service; onBind is called directly instead of through bindService,
     * so the binder is used in-process.
     */
    private void bind() {
        controller = Robolectric.buildService(EffectService.class).create();
        service = new Messenger(controller.get().onBind(new Intent(app, EffectService.class)));
    }

    /**
     * Every message carries arg1, a Bundle holding "bassBoostValue" and client as replyTo. For
     * example, send(MESSAGE_SET_STRENGTH, 0, 0.4f) asks for strength 0.4. Messenger.send is
     * asynchronous, so the looper is idled before returning, which also delivers any reply.
     */
    private void send(int what, int arg1, float strength) throws RemoteException {
        Message msg = Message.obtain(null, what, arg1, 0);
        Bundle bundle = new Bundle();
        bundle.putFloat("bassBoostValue", strength);
        msg.obj = bundle;
        msg.replyTo = client;
        service.send(msg);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Takes the newest reply, so the service must answer within the idle in send; checking its
     * type catches a stale reply from an earlier message.
     */
    private Bundle requestState() throws RemoteException {
        send(EffectServiceHandler.MESSAGE_REQUEST_BUNDLE, 0, 0);
        Message reply = replies.get(replies.size() - 1);
        assertEquals(EffectServiceHandler.MESSAGE_REQUEST_BUNDLE, reply.what);
        return reply.getData();
    }

    /**
     * All effects created so far, in creation order; the newest is taken to be the one the service
     * currently holds.
     */
    private static List<AudioEffect> effects() {
        return ShadowAudioEffect.getAudioEffects();
    }

    private static BassBoost lastEffect() {
        List<AudioEffect> effects = effects();
        return (BassBoost) effects.get(effects.size() - 1);
    }

    /**
     * Reads the audio session the effect was built on from its shadow.
     */
    private static int session(AudioEffect effect) {
        return ((ShadowAudioEffect) Shadow.extract(effect)).getAudioSession();
    }

    /** Plays a one-track library and returns the session its engine plays on. */
    private static int playTrack() throws Exception {
        // Reads two private fields by name, currentPlayer and then its mediaPlayer, to get the
        // session the engine actually opened; renaming either field breaks this helper.
        PlayerManager player = PlayerManager.getInstance();
        player.setPlaylist(TestTracks.library(60000));
        player.play();
        TestTracks.await(player::isPlaying);
        Object equalizerPlayer = ReflectionHelpers.getField(player, "currentPlayer");
        return ReflectionHelpers.<TrackPlayer>getField(equalizerPlayer, "mediaPlayer").getAudioSessionId();
    }

    /** EffectReceiver's broadcast, then the service start it asks for. */
    private void updateEffect() {
        // The broadcast is limited to this package by setPackage. The loop skips started services
        // until it finds EffectService's intent, so such a start must be queued. The start is then
        // fed to the existing controller, so the same instance handles it.
        app.sendBroadcast(new Intent("com.belberio.apps.equalizerplus.pro.marshall.actions.ACTION_UPDATE_EFFECT")
                .setPackage(app.getPackageName()));
        shadowOf(getMainLooper()).idle();
        Intent start;
        do {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!start.getComponent().getClassName().equals(EffectService.class.getName()));
        controller.withIntent(start).startCommand(0, 1);
    }

    @Test
    public void boostsThePlayingSessionAndKeepsItsStateAcrossSessions() throws Exception {
        // The purchase is marked before binding, so the service creates its effect from the first
        // messages.
        BillingStore.markPurchased("productIdBassboost");
        bind();
        // MESSAGE_ADD_CLIENT registers the replyTo messenger, client, for change notices.
        send(EffectServiceHandler.MESSAGE_ADD_CLIENT, 0, 0);
        send(EffectServiceHandler.MESSAGE_SET_ENABLED, 1, 0);
        send(EffectServiceHandler.MESSAGE_SET_STRENGTH, 0, 0.4f);

        BassBoost effect = lastEffect();
        // The asserted priority is the one the service passes when it creates the effect.
        assertEquals(1002, ((ShadowAudioEffect) Shadow.extract(effect)).getPriority());
        assertEquals(0, session(effect));
        assertTrue(effect.getEnabled());
        // The requested strength is scaled by 1000: 0.4 gives a rounded strength of 400.
        assertEquals(400, effect.getRoundedStrength());
        Bundle state = requestState();
        assertTrue(BassBoostBundles.isBassBoostEnabled(state));
        assertEquals(0.4f, BassBoostBundles.getBassBoostValue(state), 0.001f);

        // Playing opens a real session; the effect created after the update must sit on that
        // session, enabled and at 400, so the state carried over.
        int session = playTrack();
        updateEffect();
        BassBoost moved = lastEffect();
        assertEquals(session, session(moved));
        assertTrue(moved.getEnabled());
        assertEquals(400, moved.getRoundedStrength());
    }

    @Test
    public void unpaidServiceMakesNoEffectUntilTheProductIsBought() throws Exception {
        // Without a purchase the service accepts messages but creates no effect, and its state
        // bundle reports the effect as disabled.
        bind();
        send(EffectServiceHandler.MESSAGE_SET_ENABLED, 1, 0);
        send(EffectServiceHandler.MESSAGE_SET_STRENGTH, 0, 0.5f);
        assertTrue(effects().isEmpty());
        assertFalse(BassBoostBundles.isBassBoostEnabled(requestState()));

        BillingStore.markPurchased("productIdBassboost");
        updateEffect();
        // Only the update broadcast after the purchase creates an effect, exactly one, and it is
        // disabled: the enable sent before the purchase was not applied.
        assertEquals(1, effects().size());
        assertFalse(lastEffect().getEnabled());
    }

    @Test
    public void clientsHearOthersChangesStrengthIsCheckedAndStateOutlivesTheService() throws Exception {
        BillingStore.markPurchased("productIdBassboost");
        bind();
        send(EffectServiceHandler.MESSAGE_ADD_CLIENT, 0, 0);
        // Drops the replies to ADD_CLIENT, so the counts below start from zero.
        replies.clear();

        // a change sent by another messenger reaches this client; its own are not echoed back
        Message enable = Message.obtain(null, EffectServiceHandler.MESSAGE_SET_ENABLED, 1, 0);
        // This message has no replyTo, unlike those from send(), so the service sees a sender
        // other than client.
        service.send(enable);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, replies.size());
        assertEquals(EffectServiceHandler.MESSAGE_SET_ENABLED, replies.get(0).what);
        assertEquals(1, replies.get(0).arg1);
        send(EffectServiceHandler.MESSAGE_SET_STRENGTH, 0, 0.6f);
        assertEquals(1, replies.size());

        // out of [0, 1]: ignored
        send(EffectServiceHandler.MESSAGE_SET_STRENGTH, 0, 1.5f);
        // 1.5 is rejected, so the strength stays at 600, from the earlier 0.6.
        assertEquals(600, lastEffect().getRoundedStrength());

        // disabled: the strength is dropped, enabling again brings back the last one
        send(EffectServiceHandler.MESSAGE_SET_ENABLED, 0, 0);
        assertFalse(lastEffect().getEnabled());
        send(EffectServiceHandler.MESSAGE_SET_STRENGTH, 0, 0.2f);
        send(EffectServiceHandler.MESSAGE_SET_ENABLED, 1, 0);
        assertEquals(600, lastEffect().getRoundedStrength());

        // Destroying and binding again yields a new instance; its newest effect is enabled at 600,
        // so the state outlived the destroyed service.
        controller.destroy();
        bind();
        assertTrue(lastEffect().getEnabled());
        assertEquals(600, lastEffect().getRoundedStrength());
    }
}
