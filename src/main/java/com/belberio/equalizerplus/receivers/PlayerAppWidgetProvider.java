/*
 * Drives the music player widget from the shared PlayerManager. Buttons send private broadcasts
 * that onReceive turns into play, pause, next and previous calls. An update request, from
 * requestWidgetUpdate or the system, rebuilds every widget through updateWidgets, which shows
 * either the current track or a default state that only opens HomeActivity. Cover art is resolved
 * by CoverArtManager and, when found, loaded by Glide into a CoverArtTarget that pushes the
 * finished views.
 */
package com.belberio.equalizerplus.receivers;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.belberio.android.sdk.coverart.CoverArtManager;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.activities.HomeActivity;
import com.media.model.Song;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

public class PlayerAppWidgetProvider extends AppWidgetProvider {

    /**
     * Broadcasts ACTION_APPWIDGET_UPDATE to this provider with every placed widget id.
     * AppWidgetProvider.onReceive unpacks it and calls onUpdate, so the widgets are rebuilt from
     * the player's state at the time of delivery. Throws if context is null.
     */
    public static void requestWidgetUpdate(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null.");
        }

        ComponentName provider = new ComponentName(context.getPackageName(),
                PlayerAppWidgetProvider.class.getName());
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        // An empty array when no widget is placed; the broadcast is still sent.
        int widgetIds[] = widgetManager.getAppWidgetIds(provider);

        Intent updateIntent = new Intent(context, PlayerAppWidgetProvider.class);
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
        context.sendBroadcast(updateIntent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The system's ids are passed straight on, and each pass rebuilds the views from scratch.
        updateWidgets(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        // Button clicks only change the player here; none of these branches redraws the widget.
        if ("com.belberio.equalizerplus.receivers.PlayerAppWidgetProvider.ACTION_TOGGLE_PLAY_PAUSE".equals(action)) {
            togglePlayPause();
        } else if ("com.belberio.equalizerplus.receivers.PlayerAppWidgetProvider.ACTION_NEXT".equals(action)) {
            nextTrack();
        } else if ("com.belberio.equalizerplus.receivers.PlayerAppWidgetProvider.ACTION_PREVIOUS".equals(action)) {
            previousTrack();
        } else {
            // Falls through for the standard widget broadcasts, including the one from
            // requestWidgetUpdate.
            super.onReceive(context, intent);
        }
    }


    private void previousTrack() {
        PlayerManager.getInstance().skipToPrevious();
    }

    private void nextTrack() {
        PlayerManager.getInstance().skipToNext();
    }

    private void togglePlayPause() {
        // Reads the playing state at click time, so a stale play or pause icon still toggles
        // correctly.
        if (PlayerManager.getInstance().isPlaying()) {
            PlayerManager.getInstance().pause();
        } else {
            PlayerManager.getInstance().play();
        }
    }

    private void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The track is read once and shared by all widget ids in this pass.
        Song currentTrack = PlayerManager.getInstance().getCurrentTrack();
        if (currentTrack != null) {
            updateWidgetWithTrack(currentTrack, context, appWidgetManager, appWidgetIds);
        } else {
            showDefaultWidget(context, appWidgetManager, appWidgetIds);
        }
    }

    private void showDefaultWidget(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // With no track, all three buttons open HomeActivity, and the cover gets no click intent
        // in this state.
        for (int appWidgetId : appWidgetIds) {
            // Homepage intents
            Intent homeIntent = new Intent(context, HomeActivity.class);
            PendingIntent homePendingIntent = PendingIntent.getActivity(
                    context, 0, homeIntent, 0);

            // Create RemoteViews
            RemoteViews widgetViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_player);


            // Set on click pending intent
            widgetViews.setOnClickPendingIntent(R.id.appwidget_player_btn_play, homePendingIntent);
            widgetViews.setOnClickPendingIntent(R.id.appwidget_player_btn_previous, homePendingIntent);
            widgetViews.setOnClickPendingIntent(R.id.appwidget_player_btn_next, homePendingIntent);

            // Set default views when there is no current track
            widgetViews.setImageViewResource(R.id.appwidget_player_cover, R.drawable.ic_cover_track_small);
            widgetViews.setImageViewResource(R.id.appwidget_player_btn_play, R.drawable.ic_player_play);
            // A null text clears any title left from an earlier track.
            widgetViews.setTextViewText(R.id.appwidget_player_label, null);


            // Apply to AppWidgetManager
            appWidgetManager.updateAppWidget(appWidgetId, widgetViews);
        }

    }

    private void updateWidgetWithTrack(Song track, Context context, AppWidgetManager appWidgetManager, int[]
            appWidgetIds) {

        // Fails fast on null; updateWidgets only calls this with a track.
        if (track == null) {
            throw new IllegalArgumentException("Track can't be null");
        }


        for (int appWidgetId : appWidgetIds) {
            // Pending intent for each buttons
            Intent toggleIntent = new Intent(context, PlayerAppWidgetProvider.class);
            toggleIntent.setAction("com.belberio.equalizerplus.receivers.PlayerAppWidgetProvider.ACTION_TOGGLE_PLAY_PAUSE");
            // All three broadcasts share request code 0 and flags 0, but their distinct actions
            // keep them as separate PendingIntents.
            PendingIntent togglePendingIntent = PendingIntent.getBroadcast(context, 0, toggleIntent, 0);

            Intent prevIntent = new Intent(context, PlayerAppWidgetProvider.class);
            prevIntent.setAction("com.belberio.equalizerplus.receivers.PlayerAppWidgetProvider.ACTION_PREVIOUS");
            PendingIntent prevPendingIntent = PendingIntent.getBroadcast(context, 0, prevIntent, 0);

            Intent nextIntent = new Intent(context, PlayerAppWidgetProvider.class);
            nextIntent.setAction("com.belberio.equalizerplus.receivers.PlayerAppWidgetProvider.ACTION_NEXT");
            PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, 0, nextIntent, 0);

            // Homepage intents
            Intent homeIntent = new Intent(context, HomeActivity.class);
            // While a track is loaded, only the cover opens HomeActivity.
            PendingIntent homePendingIntent = PendingIntent.getActivity(
                    context, 0, homeIntent, 0);

            // Create RemoteViews
            RemoteViews widgetViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_player);


            // Set on click pending intent
            widgetViews.setOnClickPendingIntent(R.id.appwidget_player_btn_play, togglePendingIntent);
            widgetViews.setOnClickPendingIntent(R.id.appwidget_player_btn_previous, prevPendingIntent);
            widgetViews.setOnClickPendingIntent(R.id.appwidget_player_btn_next, nextPendingIntent);
            widgetViews.setOnClickPendingIntent(R.id.appwidget_player_cover, homePendingIntent);

            // Set view according to the current track
            widgetViews.setTextViewText(R.id.appwidget_player_label, track.getTitle());

            // The button shows pause while playing and play otherwise, read at build time.
            widgetViews.setImageViewResource(R.id.appwidget_player_btn_play, PlayerManager.getInstance()
                    .isPlaying() ? R.drawable.ic_pause_bas : R.drawable.ic_player_play);


            // The cover dimension in pixels is used both as the size CoverArtManager resolves for
            // and as the Glide target size.
            int coverSize = context.getResources().getDimensionPixelSize(R.dimen.appwidget_player_cover_size);
            String uri = CoverArtManager.getInstance(context).resolveUri(track,coverSize, coverSize);

            // Without a URI, the widget is updated at once with the default cover. Otherwise this
            // widget's update is left to the target, so it keeps its previous look until the load
            // succeeds or fails.
            if (uri == null) {
                // Default cover art
                widgetViews.setImageViewResource(R.id.appwidget_player_cover, R.drawable.ic_cover_track_small);
                // Apply to AppWidgetManager
                appWidgetManager.updateAppWidget(appWidgetId, widgetViews);
            } else {

                // Load the cover as a bitmap; the target updates the widget once it is ready.
                Glide.with(context)
                        .load(uri)
                        .asBitmap()
                        .centerCrop()
                        .dontAnimate()
                        .into(new CoverArtTarget(PlayerAppWidgetProvider.this, coverSize, coverSize, widgetViews, appWidgetManager, appWidgetId));


            }
        }
    }
}
