/*
 * Page for the player's crossfade: a switch turns fading on or off, a duration selector sets the
 * fade length, and a cover container shows the current and next track covers. refresh registers
 * this view as fade, playlist and player-state listener and restores the switch, colors and
 * covers; onPause removes the same three registrations, so the calls come in pairs. fadeRunning,
 * set when a skip-to-next fade starts, makes DjModeRefreshListener skip one cover update.
 */
package com.belberio.equalizerplus.views.main;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.android.sdk.coverart.CoverArtManager;
import com.belberio.equalizerplus.product.ProductManager;
import com.belberio.equalizerplus.views.FadeCoverContainer;
import com.belberio.equalizerplus.views.FadeDurationSelector;
import com.belberio.equalizerplus.views.FadeValueFinishListener;
import com.belberio.equalizerplus.views.FadeValueListener;
import com.media.model.Song;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlaybackControls;
import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;
import sdk.android.djit.com.playermanagerandcurrentplaylist.TrackListListener;
import sdk.android.djit.com.playermanagerandcurrentplaylist.a.PlayerStateReceiver;

public class DjModeView extends BasePageView implements FadeValueListener, FadeValueFinishListener,
        PlaybackControls, TrackListListener {

    private SwitchCompat djSwitch;
    /**
     * Overlay that covers the page until the DJ mode product is bought; it is shown on attach and
     * hidden in refresh.
     */
    protected View lockView;

    private TextView offText;
    private TextView onText;

    private int activeColor;
    private int inactiveColor;

    FadeCoverContainer coverContainer;
    FadeDurationSelector durationSelector;

    PlayerManager playerManager;

    private PlayerStateReceiver refresher;

    /**
     * True from skipToNext until stop, skipToPrevious, onPause, a pre-draw during a fade or the
     * next player-state event; while true, a track change does not reload the covers.
     */
    boolean fadeRunning;

    public DjModeView(Context context) {
        super(context);
        initViews(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Check product
        ProductManager productManager = ProductManager.getInstance(getContext());
        // Only shows the lock; hiding it after a purchase happens in refresh.
        if (!productManager.isProductPurchased("productIdDjMode")) {
            // Show the lock screen
            lockView.setVisibility(VISIBLE);

            // Show the feature support popup
            lockView.setOnClickListener(new DjModeLockClickListener(this));

        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Register for player events
        playerManager.addFadeListener(this);
        playerManager.addPlaylistListener(this);
        refresher.register();

        // Update the fade duration
        long currentFadeDuration = playerManager.getFadeDuration();
        boolean fadeEnabled = playerManager.isFadeEnabled();
        // Selector values are fade lengths over 20000 ms, the inverse of onValueChanged: 5000 ms
        // gives 0.25, and 0.25 maps back to Math.round(0.25 * 20 * 1000) = 5000 ms.
        final float prevValue = currentFadeDuration / 20000f;

        // Update the current and fading covers
        updateCovers();

        // Update the text color
        updateTextColor(fadeEnabled);

        durationSelector.setFadeActivated(fadeEnabled);
        djSwitch.setChecked(fadeEnabled);

        ProductManager productManager = ProductManager.getInstance(getContext());
        if (productManager.isProductPurchased("productIdDjMode")) {
            lockView.setVisibility(GONE);
        }

        // The stored value is applied on the next pre-draw, after layout, and only if the observer
        // is still alive; otherwise the selector keeps its old value.
        ViewTreeObserver viewTreeObserver = durationSelector.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnPreDrawListener(new DjModePreDrawListener(this, prevValue));
        }
    }

    @Override
    public void onPause() {
        // Unregister for player events
        playerManager.removeFadeListener(this);
        playerManager.removePlaylistListener(this);
        refresher.unregister();

        // Stop the fade if there is one
        if (playerManager.isFading()) {
            durationSelector.snapToValue();
            coverContainer.redraw();

            fadeRunning = false;
        }
        super.onPause();
    }

    @Override
    public void onValueChanged(float value, boolean fromUser) {
        // Only user drags are applied: the selector follows live and the player gets the new
        // length, e.g. 0.5 becomes Math.round(0.5 * 20 * 1000) = 10000 ms.
        if (fromUser) {
            // Update the selector value
            durationSelector.setValue(value);

            // Update the fade duration
            int progress = Math.round(value * 20 * 1000);
            playerManager.setFadeDuration(progress);
        }
    }

    @Override
    public void onValueFinished(float value, boolean fromUser) {
        // On release the cover container takes the final value, and the length is stored again on
        // the same scale.
        if (fromUser) {
            // Update the cover container value
            coverContainer.setValue(value);

            // Update the fade duration
            int progress = Math.round(value * 20 * 1000);
            playerManager.setFadeDuration(progress);
        }
    }

    @Override
    public void stop() {
        // Fade callback: starts both fade animations and clears fadeRunning, so the next track
        // change reloads the covers.
        coverContainer.startFading();
        durationSelector.startFading();

        fadeRunning = false;
    }

    @Override
    public void skipToNext() {
        // Fade callback for a skip forward: sets the upcoming track's cover as the next fading
        // cover (null when there is none) and resets both views. It sets fadeRunning so the next
        // track change leaves these covers alone.
        Song nextFadingTrack = playerManager.getNextTrack();
        String nextCover = nextFadingTrack == null ? null : CoverArtManager.getInstance(getContext()).resolveUri(nextFadingTrack, 0, 0);

        coverContainer.setNextFadingCover(nextCover);
        durationSelector.startReset();
        coverContainer.prepareReset();

        fadeRunning = true;
    }

    @Override
    public void skipToPrevious() {
        // Fade callback for a skip back: settles the selector, redraws the covers and clears
        // fadeRunning.
        durationSelector.snapToValue();
        coverContainer.redraw();

        fadeRunning = false;
    }

    @Override
    public void onEvent(String event) {
        updateCovers();
    }

    private void initViews(Context context) {
        Resources res = context.getResources();

        playerManager = PlayerManager.getInstance();

        activeColor = res.getColor(R.color.view_dj_mode_text_color_active);
        inactiveColor = res.getColor(R.color.view_dj_mode_text_color_inactive);

        View view = inflate(context, R.layout.view_dj_mode, this);

        lockView = view.findViewById(R.id.view_dj_mode_lock);

        // Find selectors
        coverContainer = (FadeCoverContainer) view.findViewById(R.id.view_dj_mode_fade_cover_container);
        durationSelector = (FadeDurationSelector) view.findViewById(R.id.view_dj_mode_fade_duration_selector);

        // Set this view as their listener
        coverContainer.setOnFadeCoverContainerValueChangedListener(this);
        durationSelector.setOnFadeDurationSelectorValueChangedListener(this);

        // Find texts
        offText = (TextView) findViewById(R.id.view_dj_mode_text_off);
        onText = (TextView) findViewById(R.id.view_dj_mode_text_on);

        // Set the switch listener
        djSwitch = (SwitchCompat) view.findViewById(R.id.view_dj_mode_switch_compat);
        djSwitch.setOnCheckedChangeListener(new DjModeSwitchListener(this));

        refresher = new DjModeRefreshListener(this, context);
    }

    /**
     * Hands the cover URIs of the current and next tracks, or null for a missing track, to the
     * container as current and fading cover; resolveUri gets 0, 0 as its size arguments.
     */
    final void updateCovers() {
        Song currentTrack = playerManager.getCurrentTrack();
        String currentTrackCover = currentTrack == null ? null : CoverArtManager.getInstance(getContext()).resolveUri(currentTrack, 0, 0);
        coverContainer.setCurrentCover(currentTrackCover);

        Song nextTrack = playerManager.getNextTrack();
        String nextTrackCover = nextTrack == null ? null : CoverArtManager.getInstance(getContext()).resolveUri(nextTrack, 0, 0);
        coverContainer.setFadingCover(nextTrackCover);
    }

    /**
     * Update the text color.
     */
    void updateTextColor(boolean fadeEnabled) {
        int color = fadeEnabled ? activeColor : inactiveColor;
        offText.setTextColor(fadeEnabled ? inactiveColor : activeColor);
        onText.setTextColor(color);
    }

}
