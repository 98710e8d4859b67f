/*
 * Shows the current track's cover as a spinning vinyl with a blurred copy behind it. The
 * constructor builds an endless linear rotation and a CoverUpdateListener. refresh loads the
 * cover, syncs the spin with the player and registers that listener, while onPause unregisters it
 * and cancels the spin, so the two come in pairs. A VinylTouchListener on the vinyl lets the user
 * scrub playback by turning the disc.
 */
package com.belberio.equalizerplus.views.main;

import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nineoldandroids.animation.ObjectAnimator;
import com.belberio.android.sdk.coverart.CoverArtManager;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.util.BlurTransformation;
import com.makeramen.roundedimageview.RoundedImageView;
import com.media.model.Song;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;
import sdk.android.djit.com.playermanagerandcurrentplaylist.a.PlayerStateReceiver;

public class CoverView extends BasePageView {

    protected ImageView coverBackground;
    protected RoundedImageView vinylView;
    protected PlayerManager playerManager;
    protected PlayerStateReceiver playerListener;

    protected ObjectAnimator rotationAnimator;

    /**
     * URI last handed to Glide, or null while the default art is shown; loadCover compares against
     * it to skip reloading the same cover.
     */
    protected String currentCoverUrl;

    private VinylTouchListener touchListener;

    public CoverView(Context context) {
        super(context);
        initViews();

        playerManager = PlayerManager.getInstance();

        // One full turn takes 1810 ms, the figure VinylTouchListener also uses per 360° when it
        // turns a dragged angle into a seek offset.
        rotationAnimator = ObjectAnimator.ofFloat(vinylView, "rotation", 0f, 360f);
        // Repeat forever
        rotationAnimator.setRepeatCount(-1);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setDuration(1810L);

        playerListener = new CoverUpdateListener(this, context, context);
    }

    @Override
    protected void initViews() {
        View layout = inflate(getContext(), R.layout.view_cover, this);

        coverBackground = (ImageView) layout.findViewById(R.id.view_cover_background_cover);
        vinylView = (RoundedImageView) layout.findViewById(R.id.view_cover_vinyl);

        touchListener = new VinylTouchListener(vinylView);
        vinylView.setOnTouchListener(touchListener);
    }

    @Override
    public void refresh() {
        super.refresh();

        // Load the current track cover if any
        Song currentTrack = PlayerManager.getInstance().getCurrentTrack();
        if (currentTrack != null) {
            String cover = CoverArtManager.getInstance(getContext()).resolveUri(currentTrack, -1, -1);
            loadCover(cover);
        } else {
            showDefaultCover();
        }

        // Start or stop the vinyl rotation
        updateRotation();

        // Register for playback/playlist events
        playerListener.register();
    }

    @Override
    public void onPause() {
        playerListener.unregister();
        rotationAnimator.cancel();
        super.onPause();
    }

    public void setOnCoverPageSeekToListener(OnSeekListener seekToListener) {
        this.touchListener.setSeekListener(seekToListener);
    }

    protected void loadCover(final String cover) {
        // A non-null URI equal to the current one does nothing. Otherwise the vinyl and the
        // blurred background both load from the URI, each falling back to its own drawable on
        // error. A null URI shows those drawables directly.
        if (cover != null && !cover.equals(currentCoverUrl)) {
            currentCoverUrl = cover;

            // Load the vinyl
            Glide.with(getContext()).load(cover)
                    .error(R.drawable.ic_cover_track_medium)
                    .dontAnimate()
                    .into(vinylView);

            // Load the background
            Glide.with(getContext()).load(cover)
                    .bitmapTransform(new BlurTransformation(getContext(), cover, 3, 5))
                    .error(R.drawable.ic_cover_track_small)
                    .into(coverBackground);
        } else if (cover == null) {
            currentCoverUrl = null;
            coverBackground.setImageResource(R.drawable.ic_cover_track_small);
            vinylView.setImageResource(R.drawable.ic_cover_track_medium);
        }
    }

    protected void updateRotation() {
        // Restarts from the vinyl's present angle rather than zero, so the disc continues from
        // where it stopped or was dragged: at 45° the animator runs from 45° to 405°. The
        // isRunning checks mean repeated calls neither restart a running spin nor cancel a stopped
        // one.
        if (playerManager.isPlaying() && !rotationAnimator.isRunning()) {
            float rotation = com.nineoldandroids.view.ViewHelper.getRotation(vinylView);
            rotationAnimator.setFloatValues(rotation, rotation + 360f);
            rotationAnimator.start();
        } else if (!playerManager.isPlaying() && rotationAnimator.isRunning()) {
            rotationAnimator.cancel();
        }
    }

    protected void showDefaultCover() {
        currentCoverUrl = null;
        coverBackground.setImageResource(R.drawable.ic_cover_track_small);
        vinylView.setImageResource(R.drawable.ic_cover_track_medium);
    }
}
