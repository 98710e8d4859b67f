/*
 * Glide target that writes a track's cover into the service's notification views, or the default
 * small cover when loading fails. Both paths end in updatePlayPauseButton with the track given at
 * creation, so the notification is refreshed whether or not a cover arrives.
 */
package com.belberio.equalizerplus.services;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.media.model.Song;

/**
 * Sets the loaded cover on the notification views (default cover on failure), then lets the
 * service post the notification through updatePlayPauseButton.
 */
class CoverTarget extends SimpleTarget<Bitmap> {

    /**
     * The service whose notification views are written.
     */
    final PlaybackService service;
    /**
     * The track handed back to the service once the cover is set.
     */
    final Song track;

    CoverTarget(PlaybackService service, int width, int height, Song track) {
        // The size Glide decodes the bitmap to.
        super(width, height);
        this.service = service;
        this.track = track;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        service.notification.contentView.setImageViewBitmap(R.id.notification_player_cover, resource);
        // The expanded layout is written only from Jelly Bean on and only when it is set; the
        // collapsed contentView is always written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && service.notification.bigContentView != null) {
            service.notification.bigContentView.setImageViewBitmap(R.id.notification_player_big_cover, resource);
        }
        // Runs after both views are set, so the refreshed notification carries the new cover.
        service.updatePlayPauseButton(track);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        service.notification.contentView.setImageViewResource(R.id.notification_player_cover, R.drawable.ic_cover_track_small);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && service.notification.bigContentView != null) {
            service.notification.bigContentView.setImageViewResource(R.id.notification_player_big_cover, R.drawable.ic_cover_track_small);
        }
        service.updatePlayPauseButton(track);
    }
}
