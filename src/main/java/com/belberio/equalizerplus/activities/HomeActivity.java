/*
 * Hosts the main screen: a toolbar and navigation drawer, a library fragment for the current music
 * source, and the player panel from BasePlayerActivity. onCreate sorts a fresh launch into a
 * normal open, a push-notification open or a file-view request. Push data and the song to play are
 * parked in fields and acted on later, in onStart and onPostResume. onStart also checks storage
 * permissions and decides, from the time since the last session start, whether the lifecycle
 * helper opens a new session or resumes one. Drawer selections are stored when made and run only
 * when onRefreshRequested fires, first through DrawerItemHandler and then through
 * handleDrawerItem.
 */
package com.belberio.equalizerplus.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.android.sdk.entity.LocalMediaSource;
import com.belberio.android.sdk.media.model.MusicItem;
import com.belberio.android.sdk.parse.ParseWrapper;
import com.belberio.android.sdk.parse.push.PushData;
import com.belberio.android.sdk.parse.push.UrlPush;
import com.belberio.android.sdk.support.Mailer;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.dialogs.DeletePlaylistDialog;
import com.belberio.equalizerplus.dialogs.DeletePresetDialog;
import com.belberio.equalizerplus.dialog.CreatePlaylistDialog;
import com.belberio.equalizerplus.dialog.DialogResultListener;
import com.belberio.equalizerplus.dialog.PresetCreator;
import com.belberio.equalizerplus.dialog.PresetRenamer;
import com.belberio.equalizerplus.fragments.ItemSelectionListener;
import com.belberio.equalizerplus.fragments.NavigationDrawerFragment;
import com.belberio.equalizerplus.fragments.sources.LibraryDefaultFragment;
import com.belberio.equalizerplus.models.MusicSourceDrawerItem;
import com.belberio.equalizerplus.models.NavigationDrawerItem;
import com.belberio.equalizerplus.strategy.IntrusiveStrategy;
import com.belberio.equalizerplus.strategy.TimedIntrusiveStrategy;
import com.belberio.equalizerplus.util.DrawerItemHandler;
import com.belberio.equalizerplus.util.HomeEventController;
import com.belberio.equalizerplus.views.permission.OnStoragePermissionRequestedListener;
import com.belberio.equalizerplus.views.permission.StoragePermissionRationaleView;
import com.facebook.appevents.AppEventsLogger;
import com.media.model.Song;

import java.util.List;
import java.util.concurrent.TimeUnit;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

/**
 * This is the main activity.
 * Main access to the App
 */
public class HomeActivity extends BasePlayerActivity
        implements DialogResultListener, ItemSelectionListener, OnStoragePermissionRequestedListener
{
    /**
     * Gap in milliseconds (5 minutes = 300000) after which onStart treats a return as a new
     * session rather than a resumed one.
     */
    public static final long SESSION_TIMEOUT = TimeUnit.MINUTES.toMillis(5);

    /**
     * Push parsed from an open-notification intent; handlePendingPush consumes it and resets it to
     * null so it is acted on once.
     */
    private PushData pendingPush;
    /**
     * Wall-clock time of the last session start; onCreate seeds it, and onStart moves it forward
     * only when a new session begins.
     */
    private long lastSessionTime;
    private HomeEventController lifecycleHelper;
    /**
     * Timed strategy built in onCreate and shared with the lifecycle helper.
     */
    private IntrusiveStrategy dataManager;
    /**
     * Source id of the library fragment shown last; saved into the state bundle so recreation
     * reloads the same source.
     */
    private int lastMusicSource;
    /**
     * Song matched from a view intent, queued by onPostResume and then cleared.
     */
    private Song pendingSong;
    /**
     * Drawer item chosen by the user, held until onRefreshRequested runs it.
     */
    private NavigationDrawerItem pendingDrawerItem;
    private NavigationDrawerFragment navigationDrawerFragment;
    private Toolbar toolbar;
    private StoragePermissionRationaleView storagePermissionView;

    /**
     * Tracks whether the rationale view is in the content hierarchy, so add and remove each act at
     * most once per state change.
     */
    private boolean isPermissionViewAttached;

    /**
     * Starts this activity with the push-open action and the notification's extras, so onCreate or
     * onNewIntent parses them as a push; NEW_TASK lets a non-activity context start it.
     */
    public static void launchFromNotification(Context context, Intent intent)
    {
        Intent home = new Intent(context, HomeActivity.class);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        home.setAction("com.parse.push.intent.OPEN");
        home.putExtras(intent.getExtras());

        context.startActivity(home);

        ParseWrapper.trackEvent("openNotificationDist");
    }

    @Override
    protected void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);
        setContentView(R.layout.activity_home);

        // A fresh launch starts at 0, so the first onStart sees a huge gap and opens a new
        // session; a recreated activity stamps now, so recreation counts as a resumed session.
        lastSessionTime = (savedState == null) ? 0 : System.currentTimeMillis();
        setupNavigationDrawer();

        dataManager = TimedIntrusiveStrategy.create(this);
        lifecycleHelper = new HomeEventController(this, dataManager);
        lifecycleHelper.onCreate();

        Intent intent = getIntent();
        String action = intent.getAction();
        // An intent relaunched from the recent-apps list still carries its old view data; this
        // flag keeps that file from being queued again.
        boolean launchedFromHistory = ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0);

        // Launch intents are handled only on a fresh start; with saved state the intent was
        // already processed before recreation.
        if (savedState == null && Intent.ACTION_MAIN.equals(action))
        {
            ParseWrapper.trackEvent("openNormal");
        }
        else if (savedState == null && "com.parse.push.intent.OPEN".equals(action))
        {
            parsePushIntent(intent);
        }
        else if (savedState == null && Intent.ACTION_VIEW.equals(action) && !launchedFromHistory)
        {
            handleViewIntent(intent);
        }
        // Runs on every creation, so a library fragment is always shown: source 0 on a fresh
        // start, the saved source otherwise.
        restoreState(savedState);

    }


    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // Only push-open and view actions are handled for an intent delivered to a running
        // instance; others are ignored.
        String action = intent.getAction();
        if ("com.parse.push.intent.OPEN".equals(action))
        {
            // Opened here too: an activity in front gets no onStart before it resumes.
            setIntent(intent);
            parsePushIntent(intent);
            handlePendingPush();
        }
        else if (Intent.ACTION_VIEW.equals(action))
        {
            // Sets pendingSong, which onPostResume queues when the activity comes back to the
            // foreground.
            handleViewIntent(intent);
        }
    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();
        // Hands the song found by handleViewIntent to the player's playNext, then clears it so a
        // later resume does not queue it again.
        if (pendingSong != null)
        {
            PlayerManager.getInstance().playNext(pendingSong);
            pendingSong = null;
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Checked on each start, so a permission granted or revoked while away is noticed and the
        // rationale overlay is shown or removed.
        checkStoragePermissions();

        lifecycleHelper.onStart();
        // An opened push replaces the session logic: neither onNewSession nor onSessionResumed
        // runs on that start, and lastSessionTime stays unchanged.
        boolean openedPush = handlePendingPush();
        if (!openedPush)
        {
            long currentTime = System.currentTimeMillis();
            // Example: returning 6 minutes after the last session start gives 360000 > 300000, so
            // a new session starts and the stamp moves to now; after 2 minutes the session resumes
            // and the stamp stays, so the gap is measured from the session start, not the last
            // stop.
            boolean showInterstitial = ((currentTime - lastSessionTime) > SESSION_TIMEOUT);
            if (showInterstitial)
            {
                lastSessionTime = currentTime;
                lifecycleHelper.onNewSession();
            }
            else
            {
                lifecycleHelper.onSessionResumed();
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Paired with deactivateApp in onPause so the app-events logger sees each foreground
        // period.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onStop()
    {
        // Cancels any request the helper still has outstanding before the activity stops.
        lifecycleHelper.cancelPendingRequest();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Adds the last music source to the bundle that onCreate later passes to restoreState.
        saveState(outState);
    }

    @Override
    protected void onDestroy()
    {
        // The helper is torn down before super.onDestroy, mirroring its onCreate call after
        // super.onCreate.
        lifecycleHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onTaggedResult(int requestCode, String tag, Bundle result)
    {
        // Tagged dialog results: 20 renames the preset named by tag, 40 creates a preset, 10
        // creates a playlist; other codes are ignored. These codes are separate from
        // onPositiveClick, where 10 and 20 mean deletes.
        if (requestCode == 20)
        {
            PresetRenamer.setName(this, tag, result);
        }
        else if (requestCode == 40)
        {
            PresetCreator.createPreset(this, tag);
        }
        else if (requestCode == 10)
        {
            CreatePlaylistDialog.create(this, tag, result);
        }
    }

    @Override
    public void onResult(int requestCode, final Bundle args)
    {

    }

    @Override
    public void onPositiveClick(int requestCode, Bundle args)
    {
        super.onPositiveClick(requestCode, args);
        // Confirmation codes: 10 deletes a preset, 20 deletes a playlist, 30 asks the system for
        // the storage permissions.
        if (requestCode == 10)
        {
            DeletePresetDialog.delete(this, args);
        }
        else if (requestCode == 20)
        {
            DeletePlaylistDialog.delete(this, args);
        }
        else if (requestCode == 30)
        {
            ActivityCompat.requestPermissions(this, getStoragePermissions(), HomeRequestCodes.REQUEST_CODE_STORAGE_PERMISSIONS);
        }
    }

    @Override
    public void onNegativeClick(int requestCode, Bundle args)
    {
        super.onNegativeClick(requestCode, args);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode)
        {
            case HomeRequestCodes.REQUEST_CODE_STORAGE_PERMISSIONS:
                // Storage counts as granted only if every requested permission came back granted;
                // otherwise the rationale overlay covers the screen.
                boolean granted = allPermissionsGranted(grantResults);
                if (granted)
                {
                    // Hot reload
                    ((LocalMediaSource) MusicLibrary.getInstance().getMusicSource(0)).reload();
                    // The local source, id 0, was reloaded first so the library fills now that
                    // files are readable; only then is the overlay dropped.
                    removePermissionView();
                }
                else
                {
                    addPermissionView();
                }
                break;
        }
    }

    @Override
    public void onPermissionRequested()
    {
        // The system dialog is requested again only while a rationale is still allowed for both
        // read and write; if either is false, the else path is taken.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            ActivityCompat.requestPermissions(this, getStoragePermissions(), HomeRequestCodes.REQUEST_CODE_STORAGE_PERMISSIONS);
        }
        else
        {
            // The system won't ask again: send the user to the app settings.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A package: URI selects this app's own details screen.
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean retValue = true;

        int id = item.getItemId();

        // Search and folder navigation open their own activities; any other item goes to the base
        // class, whose result is returned.
        if      (id == R.id.menu_home_action_search)            { startActivity(new Intent(this, SearchActivity.class)); }
        else if (id == R.id.menu_home_action_folder_navigation) { startActivity(new Intent(this, FolderNavigationActivity.class)); }
        else { retValue = super.onOptionsItemSelected(item); }

        return retValue;
    }

    @Override
    public void onItemSelected(NavigationDrawerItem item)
    {
        // Only stores the item; the matching action runs later in onRefreshRequested.
        pendingDrawerItem = item;
    }

    @Override
    public void onRefreshRequested()
    {
        if (pendingDrawerItem != null)
        {
            // DrawerItemHandler gets the first chance; by short-circuit, handleDrawerItem runs
            // only if the handler returned false.
            boolean handledByHelper = DrawerItemHandler.handle(HomeActivity.this, pendingDrawerItem);

            boolean handled = (handledByHelper || handleDrawerItem(pendingDrawerItem));

            // An item neither handler knows crashes with its name in the message; the pending item
            // is then not cleared.
            if (!handled)
            {
                throw new IllegalArgumentException(
                    "Unsupported NavigationDrawerItem. Found: " + pendingDrawerItem.getName());
            }
            // Cleared so a second refresh without a new selection does nothing.
            pendingDrawerItem = null;
        }
    }

    public Toolbar getToolbar()
    {
        return this.toolbar;
    }

    @SuppressLint("NewApi")
    protected boolean handleDrawerItem(NavigationDrawerItem item)
    {
        boolean retValue = true;

        switch (item.getKind())
        {
            case Kind.SETTINGS:
                Intent settings = new Intent(this, SettingsActivity.class);
                startActivity(settings);
                break;

            case Kind.MORE_APPS:
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // NEW_TASK plus CLEAR_TASK, the latter only on API 11 and up, opens the link in
                // its own task rather than on top of this one.
                if (Build.VERSION.SDK_INT >= 11) { webIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK); }
                webIntent.setData(Uri.parse(getString(R.string.fragment_navigation_drawer_more_apps_uri)));
                startActivity(webIntent);
                break;

            case Kind.TERMS_AND_CONDITION:
                Intent conditionIntent = new Intent(Intent.ACTION_VIEW);
                conditionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= 11) { conditionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK); }
                conditionIntent.setData(Uri.parse(getString(R.string.fragment_navigation_drawer_terms_and_conditions_uri)));
                startActivity(conditionIntent);
                break;

            case Kind.CONTACT_US:
                // The explicit Context cast picks which withDefaultCategories overload is called.
                Mailer.forEmail(getString(R.string.activity_support_email)).withDefaultCategories((Context) this).send(this);
                break;

            case Kind.MUSIC_SOURCE:
                // Items of this kind must be MusicSourceDrawerItem; the cast throws otherwise.
                MusicSourceDrawerItem musicSourceItem = (MusicSourceDrawerItem) item;

                int musicSourceId = musicSourceItem.getMusicSource().getSourceId();
                // Switches the library fragment to the chosen source and records its id for
                // saving.
                loadMusicSource(musicSourceId);
                break;

            default:
                // Not handled.
                retValue = false;
        }

        return retValue;
    }

    //-----------------------------

    //region - Saving State

    protected void saveState(Bundle savedState)
    {
        // Stores the id recorded by loadMusicSource.
        savedState.putInt(HomeStateKeys.KEY_LAST_LOADED_MUSIC_SOURCE, lastMusicSource);
    }

    protected void restoreState(Bundle savedState)
    {
        // A missing bundle or key falls back to source 0, the local source also used by the
        // permission reload and the view-intent lookup.
        int musicSource = (savedState != null) ? savedState.getInt(HomeStateKeys.KEY_LAST_LOADED_MUSIC_SOURCE, 0) : 0;
        loadMusicSource(musicSource);
    }

    // Shows the library fragment of the given music source, reusing an existing one.
    protected void loadMusicSource(int musicSource)
    {
        lastMusicSource = musicSource;

        // One tag per source, e.g. "libraryFragment3" for source 3, so a fragment the manager
        // already holds for that source is found again instead of rebuilt.
        final String tag = "libraryFragment" + musicSource;
        LibraryDefaultFragment fragment = (LibraryDefaultFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null)
        {
            fragment = LibraryDefaultFragment.newInstance(musicSource);
        }

        // replace removes whatever fragment sat in the frame and shows this one; it runs even when
        // the fragment was found by tag.
        getSupportFragmentManager().beginTransaction().
            replace(R.id.home_slide_frame, fragment, tag).commit();
    }
    //endregion

    //-----------------------------

    //region - Parse Push
    protected void parsePushIntent(Intent intent)
    {
        // Overwrites any earlier unhandled push; only the latest is kept.
        pendingPush = PushData.parse(intent);
    }

    /**
     * Returns true whenever a push was pending, even one that is not a UrlPush and so opens
     * nothing; either way the push is discarded.
     */
    protected boolean handlePendingPush()
    {
        boolean handled;
        if (pendingPush == null)
        {
            handled = false;
        }
        else
        {
            if (pendingPush instanceof UrlPush)
            {
                ((UrlPush) pendingPush).open(this);
            }

            pendingPush = null;
            handled = true;
        }
        return handled;
    }
    //endregion

    //-----------------------------

    //region - View Intent Handling

    private void handleViewIntent(Intent intent)
    {
        // Only view intents are accepted; anything else fails with an exception naming the action
        // found.
        if (intent == null) { throw new IllegalArgumentException("Can't handle null intent."); }
        if (!Intent.ACTION_VIEW.equals(intent.getAction()))
        {
            throw new IllegalArgumentException("Action must be Intent.ACTION_VIEW. Found: " + intent.getAction());
        }

        String path = null;
        Uri uri = intent.getData();
        if (uri != null)
        {
            path = uri.getPath();
        }

        // For download URIs the path from getPath is replaced by the DATA column of the provider's
        // first row, when there is one.
        if (uri != null && uri.toString().startsWith("content://downloads"))
        {
            Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
            if (cursor.moveToFirst())
            {
                int providerColumn = 0;
                // Column 0 is the DATA column, the only one in the projection.
                path = cursor.getString(providerColumn);
            }
            cursor.close();
        }

        MusicItem targetSong = null;
        // Linear scan of the songs from local source 0; the path must equal a song's URL exactly,
        // and the first match wins.
        if (path != null)
        {
            List<Song> result = MusicLibrary.getInstance().getMusicSource(0).getSongsById(0).getResultList();
            for (int i = 0, size = result.size(); i < size; i++)
            {
                MusicItem song = (MusicItem) result.get(i);
                if (path.equals(song.getUrl()))
                {
                    targetSong = song;
                    break;
                }
            }
        }
        // Set whenever the intent had data, so an unmatched path resets any earlier pending song
        // to null.
        if (uri != null)
        {
            pendingSong = targetSong;
        }
    }
    //endregion

    //-----------------------------

    //region - Implementation
    @Override
    protected int getPlayerSlidingPanelId()
    {
        // Layout ids the base class uses to find the player panel and its sliding layout in
        // activity_home.
        return R.id.home_player_sliding_panel;
    }

    @Override
    protected int getSlidingUpPanelLayoutId()
    {
        return R.id.home_slide;
    }

    private void removePermissionView()
    {
        // Removes only when attached and the view still has a ViewGroup parent; otherwise the flag
        // stays as it was.
        if (storagePermissionView != null && isPermissionViewAttached)
        {
            ViewParent parent = storagePermissionView.getParent();
            if (parent != null && parent instanceof ViewGroup)
            {
                ViewGroup veg = (ViewGroup) parent;
                veg.removeView(storagePermissionView);
                isPermissionViewAttached = false;
            }
        }
    }

    private void addPermissionView()
    {
        // The view is created once and reused; later calls just reattach it.
        if (!isPermissionViewAttached)
        {
            if (storagePermissionView == null)
            {
                storagePermissionView = new StoragePermissionRationaleView(this);
                storagePermissionView.setOnStoragePermissionRequestedListener(this);
            }
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
            // addContentView layers the full-screen view over the existing content instead of
            // replacing the layout.
            addContentView(storagePermissionView, layoutParams);
            isPermissionViewAttached = true;
        }
    }

    private void checkStoragePermissions()
    {
        int cont = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int cont2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Full access needs both read and write granted.
        boolean fullAccess = (cont == PackageManager.PERMISSION_GRANTED && cont2 == PackageManager.PERMISSION_GRANTED);
        if (fullAccess)
        {
            // Reload and removal happen only when the overlay was showing, such as after the user
            // grants access on the settings page.
            if (isPermissionViewAttached)
            {
                // Hot reload
                ((LocalMediaSource) MusicLibrary.getInstance().getMusicSource(0)).reload();
                removePermissionView();
            }
        }
        else
        {
            boolean appCont = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            boolean appCont2 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // If the system wants a rationale for either permission, the overlay explains first
            // and its request leads to onPermissionRequested; otherwise the system dialog is
            // requested directly.
            if (appCont || appCont2)
            {
                // Must show why is needed.
                addPermissionView();
            }
            else
            {
                // Can perform request freely.
                ActivityCompat.requestPermissions(this, getStoragePermissions(), HomeRequestCodes.REQUEST_CODE_STORAGE_PERMISSIONS);
            }
        }
    }

    @SuppressLint("InlinedApi")
    private String[] getStoragePermissions()
    {
        // Only write is requested below API 16 (Jelly Bean), the level where READ_EXTERNAL_STORAGE
        // was added.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) ?
            new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE } :
            new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
    }

    /**
     * Expects one result per permission from getStoragePermissions, in the same order: one result
     * on older systems, two otherwise. An empty array, as from a cancelled request, counts as
     * denied.
     */
    private boolean allPermissionsGranted(int[] grantResults)
    {
        boolean permissionGranted;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            permissionGranted = (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
        else
        {
            permissionGranted =
                grantResults.length == 2 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED;
        }
        return permissionGranted;
    }


    private void setupNavigationDrawer()
    {
        // The toolbar becomes the action bar with an empty title before the drawer fragment is
        // wired to it.
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // The drawer fragment is declared in the layout, so it is looked up by id rather than
        // added.
        navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.activity_home_navigation_drawer);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.activity_home_drawer_layout);
        navigationDrawerFragment.setup(R.id.activity_home_navigation_drawer,
            drawerLayout, toolbar);
    }

    /**
     * Drawer item kinds that handleDrawerItem compares with getKind() in its switch.
     */
    @interface Kind
    {
        int SETTINGS = -60;
        int MUSIC_SOURCE = -50;
        int TERMS_AND_CONDITION = -30;
        int CONTACT_US = -20;
        int MORE_APPS = -10;
    }
    //endregion

    //-----------------------------

    //region - Inner Classes
    private static class HomeRequestCodes
    {
        //region - Final
        public static final int REQUEST_CODE_STORAGE_PERMISSIONS = 100;
        //endregion
    }

    /**
     * Bundle key for the last loaded music source.
     */
    private static class HomeStateKeys
    {
        public static final String KEY_LAST_LOADED_MUSIC_SOURCE =
            "HomeActivity.Keys.KEY_LAST_LOADED_MUSIC_SOURCE";
    }
    //endregion
}
