/*
 * Starts HomeActivity with storage granted and prints, without asserting anything, the toolbar
 * title and its first two actions, each drawer entry and each library tab title.
 */
package com.belberio.equalizerplus.activities;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.models.NavigationDrawerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the phone app (HomeActivity: created, started, resumed) and prints what its screen
 * shows: README, "Start".
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAppStart {

    @Test
    public void start() {
        // Granted first so the screen opens on the library rather than a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idles so work posted during startup runs before the drawer and pager are read.
        shadowOf(getMainLooper()).idle();

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolBar);
        // getItem(1) throws if the toolbar menu has fewer than two items.
        System.out.println("Phone: HomeActivity, toolbar title: \"" + toolbar.getTitle() + "\", actions: "
                + toolbar.getMenu().getItem(0).getTitle() + ", " + toolbar.getMenu().getItem(1).getTitle());
        ListView drawer = (ListView) activity.findViewById(R.id.fragment_navigation_drawer_list);
        // The adapter's positions include the header rows, so counting starts after them.
        for (int i = drawer.getHeaderViewsCount(); i < drawer.getAdapter().getCount(); i++) {
            System.out.println("  drawer: " + ((NavigationDrawerItem) drawer.getAdapter().getItem(i)).getName());
        }
        ViewPager pager = (ViewPager) activity.findViewById(R.id.fragment_library_default_view_pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            System.out.println("  tab: " + pager.getAdapter().getPageTitle(i));
        }
    }
}
