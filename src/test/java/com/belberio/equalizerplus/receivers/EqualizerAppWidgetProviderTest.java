/*
 * Robolectric tests for the equalizer home-screen widget. The first test builds the widget's
 * RemoteViewsService and drives its factory the way a widget host would. It checks the rows and
 * which row uses the selected layout. It then sends the provider the broadcast a row tap delivers
 * and checks the manager's current preset and the re-read rows. The second test puts a widget
 * instance on the shadow AppWidgetManager, clicks its banner and checks which activity was
 * started.
 */
package com.belberio.equalizerplus.receivers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.EqualizerManager;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: the equalizer widget lists the presets, sets the one tapped and opens the app from its banner. */
@RunWith(RobolectricTestRunner.class)
public class EqualizerAppWidgetProviderTest {

    /**
     * The application context is used to inflate rows, look up the equalizer service and send
     * broadcasts.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Turns a RemoteViews row into real views by applying it to a throwaway FrameLayout parent,
     * then reads the label TextView, so the test sees the text a widget row would display.
     */
    private String label(RemoteViews row) {
        return ((TextView) row.apply(context, new FrameLayout(context)).findViewById(R.id.appwidget_equalizer_row_label))
                .getText().toString();
    }

    @Test
    public void listsPresetsAndARowTapSetsItsPreset() {
        // The app's EqualizerManager is reached by the service name "global_equalizer"; the preset
        // created here is listed after the six others, at position 6.
        EqualizerManager manager = (EqualizerManager) context.getSystemService("global_equalizer");
        manager.createPreset("Mine");
        Intent serviceIntent = new Intent(context, EqualizerAppWidgetProvider.EqualizerAppWidgetService.class);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(
                EqualizerAppWidgetProvider.EqualizerAppWidgetService.class, serviceIntent).create().get()
                .onGetViewFactory(serviceIntent);
        // onCreate is called first, as a host would call it, before the count and views are read.
        factory.onCreate();
        assertEquals(7, factory.getCount());
        assertEquals("Rock", label(factory.getViewAt(1)));
        assertEquals("Mine", label(factory.getViewAt(6)));
        // Before any tap, row 0 is drawn with the selected layout, marking it as the current
        // preset.
        assertEquals(R.layout.appwidget_equalizer_row_selected, factory.getViewAt(0).getLayoutId());

        // the provider's template intent with the extras of the tapped row's fill-in intent
        context.sendBroadcast(new Intent(context, EqualizerAppWidgetProvider.class)
                .setAction("EqualizerAppWidgetProvider.Action.ACTION_SET_PRESET")
                .putExtra("EqualizerAppWidgetProvider.Extra.EXTRA_PRESET_ID", factory.getItemId(6)));
        // The broadcast is delivered on the main looper, so the looper is idled before the manager
        // is checked.
        shadowOf(getMainLooper()).idle();
        assertEquals(100, manager.getCurrentPresetId());
        // The rows are re-read through onDataSetChanged, as a host would do after a data change;
        // the selected layout must then have moved from row 0 to row 6.
        factory.onDataSetChanged();
        assertEquals(R.layout.appwidget_equalizer_row, factory.getViewAt(0).getLayoutId());
        assertEquals(R.layout.appwidget_equalizer_row_selected, factory.getViewAt(6).getLayoutId());
    }

    @Test
    public void bannerOpensTheApp() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // createWidget runs the provider's update for a new widget id and inflates the given
        // layout, so its views can be clicked.
        int widgetId = shadowOf(appWidgetManager).createWidget(EqualizerAppWidgetProvider.class, R.layout.appwidget_equalizer);
        // The click fires the banner's PendingIntent, and Robolectric records the activity it
        // starts on the application's shadow.
        shadowOf(appWidgetManager).getViewFor(widgetId).findViewById(R.id.appwidget_equalizer_banner).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
    }
}
