/*
 * Drives the equalizer home-screen widget, which shows a list of presets and a banner. onUpdate
 * binds each widget's list to EqualizerAppWidgetService, whose factory builds the rows, and sets a
 * click template that broadcasts ACTION_SET_PRESET back here. A row click merges the preset id
 * into that template, and onReceive applies the preset through the global_equalizer service.
 * Preset broadcasts refresh the lists through notifyDataChanged and request a watch sync.
 */
package com.belberio.equalizerplus.receivers;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.EqualizerManager;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.activities.HomeActivity;
import com.belberio.equalizerplus.services.WearableDataSyncService;

@SuppressLint("NewApi")
public class EqualizerAppWidgetProvider extends AppWidgetProvider {

    /**
     * Tells every placed instance of this widget that its preset list is stale, so the host calls
     * onDataSetChanged on each list factory and redraws the rows. Throws if context is null and
     * does nothing below Honeycomb.
     */
    public static void notifyDataChanged(Context context) {

        if (context == null) {
            throw new IllegalArgumentException("Context can't be null");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            ComponentName componentName = new ComponentName(context.getPackageName(),
                    EqualizerAppWidgetProvider.class.getName());
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.appwidget_equalizer_list_view);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("EqualizerAppWidgetProvider.Action.ACTION_SET_PRESET".equals(action)) {
            applyPresetFromIntent(context, intent);
        } else if ("android.media.equalizer.action.ACTION_CURRENT_PRESET_CHANGED".equals(action)) {
            // A new current preset changes which row is highlighted, so the lists are refreshed as
            // well as synced.
            notifyDataChanged(context);
            WearableDataSyncService.requestPresetsSync(context);
        } else if (String.valueOf(action).startsWith("android.media.equalizer.action.ACTION_PRESET_")) {
            // A preset created, renamed or deleted changes the watch's list.
            WearableDataSyncService.requestPresetsSync(context);
        } else {
            // Anything else, including the standard widget update broadcasts, goes to
            // AppWidgetProvider, which dispatches to onUpdate and the other callbacks.
            super.onReceive(context, intent);
        }
    }

    @Override
    @SuppressLint("deprecation")
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int i = 0; i < appWidgetIds.length; i++) {

            Intent appWidgetServiceIntent = new Intent(context, EqualizerAppWidgetService.class);
            appWidgetServiceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // The intent is written into its own data URI so each widget id gives a distinct
            // intent. Extras alone don't make intents differ, and without this the host could
            // serve every widget from one bound factory.
            appWidgetServiceIntent.setData(Uri.parse(appWidgetServiceIntent.toUri(Intent.URI_INTENT_SCHEME)));

            // Get the layout for the App Widget and attach the preset list adapter.
            final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_equalizer);
            // API 14 and up take the two-argument form; older releases use the overload that also
            // takes the widget id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                views.setRemoteAdapter(R.id.appwidget_equalizer_list_view, appWidgetServiceIntent);
            } else {
                views.setRemoteAdapter(appWidgetIds[i], R.id.appwidget_equalizer_list_view, appWidgetServiceIntent);
            }

            // Apply the clicked preset on list click
            Intent intentPreset = new Intent(context, EqualizerAppWidgetProvider.class);
            // Template only; the preset id comes from each row's fill-in intent in
            // EqualizerRemoteViewsFactory.
            intentPreset.setAction("EqualizerAppWidgetProvider.Action.ACTION_SET_PRESET");
            PendingIntent presetPendingIntent = PendingIntent.getBroadcast(context, 0, intentPreset, PendingIntent
                    .FLAG_UPDATE_CURRENT);

            views.setPendingIntentTemplate(R.id.appwidget_equalizer_list_view, presetPendingIntent);

            // Open app on banner click
            Intent homeIntent = new Intent(context, HomeActivity.class);
            PendingIntent homePendingIntent = PendingIntent.getActivity(context, 0, homeIntent, PendingIntent
                    .FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.appwidget_equalizer_banner, homePendingIntent);

            // Tell the AppWidgetManager to perform an update on the current app widget
            appWidgetManager.updateAppWidget(appWidgetIds[i], views);
        }
    }

    private void applyPresetFromIntent(Context context, Intent intent) {
        // A click without the extra falls back to id 104.
        long id = intent.getLongExtra("EqualizerAppWidgetProvider.Extra.EXTRA_PRESET_ID", 104);
        EqualizerManager equalizerManager = (EqualizerManager) context.getSystemService("global_equalizer");
        equalizerManager.setCurrentPreset(id);
    }

    public static class EqualizerAppWidgetService extends RemoteViewsService {

        @Override
        public RemoteViewsFactory onGetViewFactory(Intent intent) {
            // Each request gets a new factory built on this service's context.
            return new EqualizerRemoteViewsFactory(this);
        }

    }

}
