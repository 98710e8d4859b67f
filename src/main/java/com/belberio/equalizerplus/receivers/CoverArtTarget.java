/*
 * Receives a bitmap that Glide loads at a fixed size and finishes a player widget update with it.
 * The caller hands over a RemoteViews already filled with the label and click intents. This target
 * only sets the cover image, using the loaded bitmap or, on failure, the default drawable, and
 * then pushes the whole views to the given widget id.
 */
package com.belberio.equalizerplus.receivers;

import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.belberio.apps.equalizerplus.pro.marshall.R;

class CoverArtTarget extends SimpleTarget<Bitmap> {

    /**
     * Built by the caller, so each updateAppWidget call here sends every setting in it, not just
     * the cover.
     */
    final RemoteViews views;
    final int appWidgetId;
    final PlayerAppWidgetProvider provider;
    final AppWidgetManager manager;


    CoverArtTarget(PlayerAppWidgetProvider provider, int podcastPictureWidth, int podcastPictureHeight, RemoteViews
            views, AppWidgetManager appWidgetManager, int appWidgetId) {
        super(podcastPictureWidth, podcastPictureHeight);
        this.provider = provider;
        this.views = views;
        this.manager = appWidgetManager;
        this.appWidgetId = appWidgetId;
    }


    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        views.setImageViewBitmap(R.id.appwidget_player_cover, resource);
        // Apply to AppWidgetManager
        manager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        views.setImageViewResource(R.id.appwidget_player_cover, R.drawable.ic_cover_track_small);
        // Apply to AppWidgetManager
        manager.updateAppWidget(appWidgetId, views);
    }

}
