/*
 * Starts HomeActivity under Robolectric in several states: storage granted or denied, the
 * rationale flag set, a VIEW intent for a file or a content URI, and a recreation. Permissions are
 * granted or refused through the application's shadow before start, and the main looper is idled
 * after each start so posted work finishes. The overlay is checked by searching the window's view
 * tree. The current track is read from the PlayerManager singleton. Started screens come from the
 * activity's shadow, which hands out each started intent once.
 */
package com.belberio.equalizerplus.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.providers.media.MediaProvider;
import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.android.sdk.media.model.MusicItem;
import com.belberio.android.sdk.rating.RatingFragment;
import com.belberio.android.sdk.support.SupportActivity;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.fragments.sources.LibraryDefaultFragment;
import com.belberio.equalizerplus.models.NavigationDrawerItem;
import com.belberio.equalizerplus.views.permission.StoragePermissionRationaleView;
import com.media.model.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;
import sdk.android.djit.com.playermanagerandcurrentplaylist.TestTracks;

/** Jobs 1-3: the main screen and its storage permission, an audio file sent by another app, the drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Order matters: the activity's first request is compared with this array element by element.
     */
    private static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
    /**
     * One result per entry in STORAGE, in the same order.
     */
    private static final int[] DENIED = { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED };

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup runs create, start, post-create, resume and visible; idling afterwards runs what the
     * activity posted while starting.
     */
    private ActivityController<HomeActivity> start(Intent intent) {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    /**
     * Depth-first search of the view tree that returns null when no rationale view is attached,
     * which the tests use to prove the overlay is gone. A leaf view ends the loop at once because
     * the instanceof test fails.
     */
    private static StoragePermissionRationaleView rationale(View view) {
        if (view instanceof StoragePermissionRationaleView) {
            return (StoragePermissionRationaleView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            StoragePermissionRationaleView found = rationale(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Makes the package manager report that a rationale should be shown for both permissions, the
     * case the tests treat as the system still willing to ask.
     */
    private void showRationale() {
        for (String permission : STORAGE) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
    }

    @Test
    public void mainScreenShowsDrawerLibraryTabsAndMenu() {
        // Granted before start, so no permission request is expected.
        shadowOf(app).grantPermissions(STORAGE);
        HomeActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.home_slide_frame) instanceof LibraryDefaultFragment);
        assertEquals(6, ((ViewPager) activity.findViewById(R.id.fragment_library_default_view_pager)).getAdapter().getCount());
        // Six rows, counted as 1 + 5; positions 1 to 5 are the entries the drawer test selects or
        // clicks.
        assertEquals(1 + 5, ((ListView) activity.findViewById(R.id.fragment_navigation_drawer_list)).getCount());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_home_action_search));
        // Each menu selection starts one activity, taken from the shadow's queue in order.
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_home_action_folder_navigation));
        assertEquals(FolderNavigationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storageDeniedShowsRationaleWhoseButtonOpensSettingsOrAsksAgain() {
        ActivityController<HomeActivity> controller = start(new Intent(Intent.ACTION_MAIN));
        HomeActivity activity = controller.get();
        // Without a grant, the first start requests both permissions with request code 100.
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, first.requestCode);
        assertArrayEquals(STORAGE, first.requestedPermissions);

        activity.onRequestPermissionsResult(100, STORAGE, DENIED);
        // With no rationale flag set, the denial shows the overlay, and its button takes the
        // settings route below.
        View button = rationale(activity.getWindow().getDecorView()).findViewById(R.id.view_storage_permission_request_rationale_btn);
        // The system will not ask again: the app's settings screen.
        button.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + activity.getPackageName()), settings.getData());
        // It would still ask: a new request.
        showRationale();
        button.performClick();
        // assertNotSame compares identities, so any fresh request object passes.
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());

        // Access granted in the settings screen: back in the app the overlay goes.
        shadowOf(app).grantPermissions(STORAGE);
        // Pause, stop, restart and resume play out a return from the settings screen; the overlay
        // must be gone afterwards.
        controller.pause().stop().restart().resume();
        assertNull(rationale(activity.getWindow().getDecorView()));
    }

    @Test
    public void storageGrantedAfterRationaleReloadsTheLibraryAndDropsTheOverlay() throws Exception {
        showRationale();
        HomeActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();
        // With the rationale flag already set, the activity shows the overlay instead of
        // requesting.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNotNull(rationale(activity.getWindow().getDecorView()));

        // A file the device's media store gained meanwhile shows after the grant.
        MediaProvider.insertAudio(app, "Late", "Artist", "Album", "Rock", 200000, "/sdcard/Music/late.mp3", 1);
        shadowOf(app).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(100, STORAGE, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
        // Idles so the library reload the grant triggers completes before the count.
        shadowOf(getMainLooper()).idle();
        assertNull(rationale(activity.getWindow().getDecorView()));
        // Exactly one song, the one inserted while the overlay was up, so the library was loaded
        // after the grant.
        assertEquals(1, MusicLibrary.getInstance().getMusicSource(0).getSongsById(0).getResultList().size());
    }

    @Test
    public void viewIntentForAFileQueuesItAsTheCurrentTrack() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        List<Song> songs = TestTracks.library(60000, 60000);
        // The second test track's file path; a file URI to it is what another app would send.
        String path = ((MusicItem) songs.get(1)).getUrl();

        start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(path))));
        // The VIEW intent alone, with no tap, must make that file the current track.
        assertEquals(path, ((MusicItem) PlayerManager.getInstance().getCurrentTrack()).getUrl());
    }

    /** The downloads app's provider: a download's file in its DATA column. */
    public static class DownloadsProvider extends ContentProvider {
        /**
         * Set by the test before the provider is registered; every query returns it.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI and all query arguments, returning a one-row cursor whose DATA column
         * holds path.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
            cursor.addRow(new Object[] { path });
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void viewIntentForADownloadSentToTheRunningAppQueuesItsFile() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        List<Song> songs = TestTracks.library(60000, 60000);
        DownloadsProvider.path = ((MusicItem) songs.get(1)).getUrl();
        // Registered under the authority "downloads", so the content URI below resolves to this
        // provider.
        Robolectric.setupContentProvider(DownloadsProvider.class, "downloads");
        ActivityController<HomeActivity> controller = start(new Intent(Intent.ACTION_MAIN));

        // The activity is already running, so the VIEW intent arrives through newIntent between
        // pause and resume, the order Android uses for a running activity.
        controller.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("content://downloads/all_downloads/7"))).resume();
        assertEquals(DownloadsProvider.path, ((MusicItem) PlayerManager.getInstance().getCurrentTrack()).getUrl());
    }

    @Test
    public void eachDrawerEntryDoesWhatHomeHandlesItWith() {
        shadowOf(app).grantPermissions(STORAGE);
        HomeActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();
        ListView drawer = (ListView) activity.findViewById(R.id.fragment_navigation_drawer_list);
        DrawerLayout layout = (DrawerLayout) activity.findViewById(R.id.activity_home_drawer_layout);
        View drawerView = activity.findViewById(R.id.activity_home_navigation_drawer);

        // Indexed by list position; the loop starts at 2, so slots 0 and 1 stay null.
        Intent[] started = new Intent[drawer.getCount()];
        for (int position = 2; position < drawer.getCount(); position++) {
            // Opened without animation before each click so every item is clicked in an open
            // drawer.
            layout.openDrawer(drawerView, false);
            drawer.performItemClick(null, position, position);
            // Robolectric draws no frames: the drawer's close animation is ended at once.
            layout.closeDrawer(drawerView, false);
            // One started activity per click; a click that started nothing leaves null here.
            started[position] = shadowOf(activity).getNextStartedActivity();
        }
        // setFlags(0) drops whatever flags the app added, so only action and data are compared
        // through toUri(0).
        assertEquals(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/apps")).toUri(0), started[2].setFlags(0).toUri(0));
        assertEquals(SupportActivity.class.getName(), started[3].getComponent().getClassName());
        assertEquals("support@example.com", started[3].getStringExtra("SupportActivity.Extras.EXTRA_EMAIL"));
        assertEquals(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/terms")).toUri(0), started[4].setFlags(0).toUri(0));
        assertEquals(SettingsActivity.class.getName(), started[5].getComponent().getClassName());

        // The local source: its library in home_slide_frame.
        activity.getSupportFragmentManager().beginTransaction().remove(activity.getSupportFragmentManager().findFragmentById(R.id.home_slide_frame)).commitNow();
        // The frame was emptied just before, so the fragment found after the refresh must have
        // been added by this selection.
        activity.onItemSelected((NavigationDrawerItem) drawer.getItemAtPosition(1));
        activity.onRefreshRequested();
        shadowOf(getMainLooper()).idle();
        assertEquals("libraryFragment0", activity.getSupportFragmentManager().findFragmentById(R.id.home_slide_frame).getTag());
    }

    @Test
    public void aFreshStartIsANewSessionThatPromptsForARatingARecreationIsNot() {
        shadowOf(app).grantPermissions(STORAGE);
        // The rating strategy's first run, an hour back: a prompt may show.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("IntrusiveEventStrategy.Keys.KEY_1", System.nanoTime() / 1000000 - 3600001).commit();
        // The first-run time written above lets this fresh start show the prompt; the cast and
        // dismiss fail if it did not.
        ActivityController<HomeActivity> controller = start(new Intent(Intent.ACTION_MAIN));
        RatingFragment prompt = (RatingFragment) controller.get().getSupportFragmentManager().findFragmentByTag("RatingFragment");
        // Dismissed so the fragment is not carried into the recreated activity.
        prompt.dismiss();

        // recreate builds a new activity instance from saved state; no prompt there means a
        // recreation is not a new session.
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("RatingFragment"));
    }
}
