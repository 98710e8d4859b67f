/*
 * Lets the user browse storage folders, list their subfolders and audio files, and hand chosen
 * files to the shared PlayerManager. The start folder is the saved path from preferences; if that
 * is missing, it is the only storage root, or else a "root" sentinel whose children are the
 * storage roots. Every move goes through setCurrentFolder, which saves the path, rebuilds the
 * breadcrumbs and the parent link, refills the adapter and rebuilds the options menu. Opening a
 * folder pushes the current path and list state onto a history stack, and back pops that stack to
 * restore the scroll position after moving to the parent. An audio file becomes a Song by matching
 * the library list by URL, or else by reading tags from the file itself.
 */
package com.belberio.equalizerplus.activities;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.PopupMenu.OnMenuItemClickListener;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ListView;
import android.widget.TextView;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.android.sdk.entity.LocalMediaSource;
import com.belberio.android.sdk.media.model.MusicItem;
import com.belberio.equalizerplus.adapters.AudioFileClickListener;
import com.belberio.equalizerplus.adapters.DirectoryClickListener;
import com.belberio.equalizerplus.adapters.FileBrowserAdapter;
import com.belberio.equalizerplus.adapters.HierarchyDropDownAdapter;
import com.belberio.equalizerplus.adapters.OverflowClickListener;
import com.belberio.equalizerplus.playlist.AddToPlaylistDialog;
import com.belberio.equalizerplus.dialog.CreatePlaylistDialog;
import com.belberio.equalizerplus.dialog.DialogResultListener;
import com.belberio.equalizerplus.product.MediaItem;
import com.belberio.equalizerplus.util.AdapterBinder;
import com.belberio.equalizerplus.util.StorageVolumes;
import com.media.model.Song;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

public class FolderNavigationActivity extends BasePlayerActivity implements OnMenuItemClickListener, AudioFileClickListener, OverflowClickListener,
        DirectoryClickListener, DialogResultListener {

    /**
     * Preference key for the path of the last folder shown; setCurrentFolder writes it and
     * onCreate reads it.
     */
    private static final String KEY_LAST_DIRECTORY_LOADED_PATH = "FolderNavigationActivity.Keys.KEY_LAST_DIRECTORY_LOADED_PATH";
    ListView listView;
    HierarchyDropDownAdapter breadcrumbAdapter;
    FileBrowserAdapter folderAdapter;
    /**
     * Path-tagged list states, pushed by onDirectoryClick and popped by restoreScrollPosition.
     */
    private Stack<SavedListState> folderHistory;
    private File currentFolder;
    /**
     * Set by updateBreadcrumbs to the second entry of the current hierarchy; null makes back leave
     * the activity.
     */
    private File parentFolder;
    /**
     * Sentinel that does not exist on disk; File.equals compares abstract paths, so any
     * File("root") matches it.
     */
    private File rootFolder;
    /**
     * Storage volumes that existed as directories when onCreate ran; never refilled afterwards.
     */
    private List<File> storageRoots;
    private TextView titleView;
    private SharedPreferences preferences;
    private AdapterBinder listHelper;
    /**
     * Library songs loaded once in onCreate; findTrack scans this list in order, so changes to the
     * library made later are not seen here.
     */
    private List<Song> mediaItems;
    private MediaMetadataRetriever metadataRetriever;
    /**
     * Track picked through an overflow popup, kept so onMenuItemClick can act on it after the
     * popup closes.
     */
    private Song selectedTrack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_navigation);
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_folder_navigation_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");
        folderHistory = new Stack<>();
        breadcrumbAdapter = new HierarchyDropDownAdapter(this);
        titleView = (TextView) findViewById(R.id.activity_folder_navigation_title);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        mediaItems = ((LocalMediaSource) MusicLibrary.getInstance().getMusicSource(0))
                .getSongsById(0).getResultList();
        metadataRetriever = new MediaMetadataRetriever();

        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAdapter(breadcrumbAdapter);
        listPopupWindow.setAnchorView(titleView);
        listPopupWindow.setModal(true);
        // The horizontal offset is applied only below Lollipop; newer versions keep the popup's
        // default placement.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            listPopupWindow.setHorizontalOffset(
                    getResources().getDimensionPixelSize(R.dimen.activity_folder_navigation_list_popup_menu_horizontal_offset));
        }
        listPopupWindow.setOnItemClickListener(new FolderItemClickListener(this, listPopupWindow));
        titleView.setOnClickListener(new FolderBackClickListener(this, listPopupWindow));

        listView = (ListView) findViewById(R.id.activity_folder_navigation_list_view);
        final View emptyView = findViewById(R.id.activity_folder_navigation_empty_view);
        folderAdapter = new FileBrowserAdapter(this);
        folderAdapter.setDirectoryClickListener(this);
        folderAdapter.setAudioFileClickListener(this);
        folderAdapter.setOverflowClickListener(this);
        listHelper = AdapterBinder.create(listView, folderAdapter);
        listView.setEmptyView(emptyView);
        listView.setOnScrollListener(new FolderScrollListener(this));

        // Uses a relative path so it can never clash with the absolute storage paths the list
        // holds.
        rootFolder = new File("root");
        storageRoots = new ArrayList<>();
        for (String path : StorageVolumes.getStoragePaths()) {
            File root = new File(path);
            // Paths that are missing or not directories are dropped, so the sentinel lists only
            // volumes that can be browsed.
            if (root.exists() && root.isDirectory()) {
                storageRoots.add(root);
            }
        }
        String initialPath = preferences.getString(KEY_LAST_DIRECTORY_LOADED_PATH, null);
        File initial = null;
        if (initialPath != null) {
            initial = new File(initialPath);
        }
        // Example: the saved folder was deleted and two volumes are mounted, so browsing starts at
        // the sentinel listing both; with one volume it starts inside that volume.
        if (initial == null || !initial.exists()) {
            if (storageRoots.size() == 1) {
                initial = storageRoots.get(0);
            } else {
                initial = rootFolder;
            }
        }
        // setCurrentFolder requires an existing directory or the sentinel, and throws
        // IllegalStateException otherwise.
        setCurrentFolder(initial);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Play-all and add-all appear only when the current folder holds audio files;
        // setCurrentFolder invalidates the menu so this runs again for each folder.
        List<File> files = this.folderAdapter.getAudioFiles();
        if (files != null && !files.isEmpty()) {
            menu.add(Menu.NONE, R.id.menu_folder_navigation_activity_play_all, Menu.NONE, R.string.menu_folder_navigation_activity_play_all);
            menu.add(Menu.NONE, R.id.menu_folder_navigation_activity_add_all, Menu.NONE, R.string.menu_folder_navigation_activity_add_all);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        listHelper.refresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        final int itemId = item.getItemId();
        // Up acts like back, so it climbs to the parent folder before leaving the activity.
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.menu_folder_navigation_activity_play_all) {
            playAllFolder();
        } else if (itemId == R.id.menu_folder_navigation_activity_add_all) {
            addAllFolder();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        listHelper.release();
        try {
            metadataRetriever.release();
        } catch (IOException ignored) {
        }
        super.onDestroy();
    }

    @Override
    protected int getSlidingUpPanelLayoutId() {
        return R.id.activity_folder_navigation_sliding_up_panel_layout;
    }

    @Override
    protected int getPlayerSlidingPanelId() {
        return R.id.activity_folder_navigation_player_sliding_panel;
    }

    @Override
    public void onDirectoryClick(File directory) {
        // currentFolder is null only before the first setCurrentFolder; the state is tagged with
        // the path so back can find it later.
        if (currentFolder != null) {
            SavedListState state = new SavedListState(currentFolder.getPath(), listView.onSaveInstanceState());
            folderHistory.push(state);
        }
        setCurrentFolder(directory);
    }

    @Override
    public void onAudioFileClick(File file) {
        Song song = findTrack(file);

        if (song != null) {
            // Plays the resolved song through playNext and expands the player panel; files that
            // cannot be resolved are ignored.
            PlayerManager.getInstance().playNext(song);

            slidingPanel.expand();
        }
    }

    @Override
    public void onOverflowClick(File file, View anchor) {
        selectedTrack = findTrack(file);
        if (selectedTrack != null) {
            final PopupMenu popup = new PopupMenu(this, anchor);
            popup.getMenuInflater().inflate(R.menu.popup_music_library, popup.getMenu());
            // The add-to-playlist entry is offered only for MusicItem tracks, the only type the
            // add-to-playlist case in onMenuItemClick accepts.
            if (selectedTrack instanceof MusicItem) {
                popup.getMenu().add(0, R.id.popup_music_add_to_playlist, 100,
                        getString(R.string.popup_music_add_to_playlist));
            }
            popup.setOnMenuItemClickListener(this);
            popup.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open player panel; it changes folders only once the panel is
        // collapsed.
        if (!slidingUpPanel.getPanelState().equals(SlidingUpPanelLayout.PanelState.COLLAPSED)) {
            slidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (parentFolder == null) {
            super.onBackPressed();
        } else {
            // Move first so currentFolder is the parent, then search the history for that parent's
            // saved list state.
            setCurrentFolder(parentFolder);
            restoreScrollPosition();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.popup_music_play_now:
                PlayerManager.getInstance().playNext(selectedTrack);
                slidingPanel.expand();
                break;
            case R.id.popup_music_play_next:
                PlayerManager.getInstance().dropTrack(selectedTrack);
                break;
            case R.id.popup_music_add_to_current_queue:
                PlayerManager.getInstance().addTrack(selectedTrack);
                break;
            case R.id.popup_music_add_to_playlist:
                if (selectedTrack instanceof MusicItem) {
                    // The popup offers this item only for MusicItem tracks, so the else branch is
                    // reached only if selectedTrack changed type in between.
                    AddToPlaylistDialog.newInstance((MusicItem) selectedTrack).show(getSupportFragmentManager(), null);
                } else {
                    throw new IllegalArgumentException(
                            "Only local track can be added to playlist. Found: " + selectedTrack);
                }
                break;
            default:
                handled = false;
        }
        return handled;
    }

    @Override
    public void onTaggedResult(int code, String tag, Bundle bundle) {
        // Only result code 10 is acted on; its tag and bundle go on to
        // CreatePlaylistDialog.create.
        if (code == 10) {
            CreatePlaylistDialog.create(this, tag, bundle);
        }
    }

    @Override
    public void onResult(int code, Bundle bundle) {

    }

    /**
     * Replaces the player's playlist with this folder's tracks and starts playback, whereas
     * addAllFolder appends them to what is already queued.
     */
    private void playAllFolder() {
        List<Song> songs = collectFolderTracks();
        PlayerManager manager = PlayerManager.getInstance();
        manager.setPlaylist(songs);
        manager.play();
    }

    private void addAllFolder() {
        List<Song> songs = collectFolderTracks();
        PlayerManager.getInstance().appendTracks(songs);
    }

    /**
     * Resolves each audio file in adapter order and skips files that findTrack returns null for;
     * returns an empty list when there is no adapter.
     */
    private List<Song> collectFolderTracks() {
        List<Song> result;
        if (folderAdapter == null) {
            result = Collections.emptyList();
        } else {
            List<File> files = folderAdapter.getAudioFiles();
            final int count = files.size();
            result = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                Song item = findTrack(files.get(i));
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Returns a library song whose URL equals the file path, else a MediaItem built from the
     * file's tags, else null when the tags can't be read.
     */
    private Song findTrack(File file) {
        Song found = null;
        String filePath = file.getPath();

        final int count = mediaItems.size();
        for (int i = 0; i < count; i++) {
            MusicItem item = (MusicItem) mediaItems.get(i);
            // The match needs an exact string match between the plain path and the stored URL.
            if (filePath.equals(item.getUrl())) {
                found = item;
                break;
            }
        }
        // Not in the local library: build a track from the file's own metadata.
        if (found == null) {
            try {
                metadataRetriever.setDataSource(file.getAbsolutePath());
                String title = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                if (title == null) {
                    title = file.getName();
                }
                // Uses the file: URI string as the URL, and artist, album and duration may be null
                // when the file lacks those tags.
                found = new MediaItem(file.toURI().toString(), title,
                        metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST),
                        metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM),
                        metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (RuntimeException e) {
                // setDataSource can throw for unreadable files; returning null makes callers skip
                // the file.
                found = null;
                Log.e("FolderNavigationAct", "mMediaMetadataRetriever.setDataSource might have failed.", e);
            }
        }

        return found;
    }

    /**
     * Calling this again with the folder already shown does nothing: no preference write, no
     * breadcrumb or list rebuild.
     */
    @SuppressLint("NewApi")
    final void setCurrentFolder(File folder) {
        // The sentinel is no disk folder, so it skips both checks.
        if (folder == null || !folder.exists() && !folder.equals(rootFolder)) {
            throw new IllegalStateException("Directory does not exist.");
        } else if (!folder.isDirectory() && !folder.equals(rootFolder)) {
            throw new IllegalStateException("Not a directory. " + folder.getPath());
        } else if (currentFolder == null || !currentFolder.equals(folder)) {
            currentFolder = folder;

            // For the sentinel the title is "root".
            titleView.setText(currentFolder.getName());

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(KEY_LAST_DIRECTORY_LOADED_PATH, currentFolder.getPath());
            editor.apply();

            // Breadcrumbs first, since that sets parentFolder; the menu is invalidated last
            // because onCreateOptionsMenu reads the adapter's audio files that populateFolderList
            // just set.
            updateBreadcrumbs(folder);
            populateFolderList(folder);

            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Collects the folder and then each ancestor from findParentFolder, and adds them to the
     * adapter outermost first. Example: with a single volume /storage/emulated/0 and folder
     * /storage/emulated/0/Music, the hierarchy is [Music, 0], parentFolder becomes 0 and the
     * adapter holds [0, Music]; with two volumes, root is appended and becomes the first
     * breadcrumb.
     */
    private void updateBreadcrumbs(File folder) {
        List<File> hierarchy = new ArrayList<>();

        File item = folder;
        hierarchy.add(item);
        while ((item = findParentFolder(item)) != null) {
            hierarchy.add(item);
        }
        if (hierarchy.size() <= 1) {
            parentFolder = null;
        } else {
            parentFolder = hierarchy.get(1);
        }

        breadcrumbAdapter.clear();
        for (int i = hierarchy.size() - 1; i >= 0; i--) {
            breadcrumbAdapter.add(hierarchy.get(i));
        }
    }

    /**
     * For the sentinel, lists only the storage roots. Otherwise every subfolder is kept and files
     * are kept only if their extension maps to an audio MIME type; the listFiles order is kept as
     * is.
     */
    private void populateFolderList(File folder) {
        List<File> directories = new ArrayList<>();
        List<File> files = new ArrayList<>();
        if (folder.equals(rootFolder)) {
            directories.addAll(storageRoots);
        } else {
            File[] folderFiles = folder.listFiles();
            // listFiles returns null for unreadable folders, which leaves both lists empty and
            // shows the empty view.
            if (folderFiles != null) {
                for (int i = 0; i < folderFiles.length; i++) {
                    File file = folderFiles[i];
                    if (file.isDirectory()) {
                        directories.add(file);
                    } else {
                        try {
                            // The URL form is used only so getMimeType can read the extension at
                            // its end.
                            String mimeType = getMimeType(file.toURI().toURL().toString());
                            if (mimeType != null && mimeType.startsWith("audio/")) {
                                files.add(file);
                            }
                        } catch (MalformedURLException e) {
                            Log.e("FolderNavigationAct", "populateFolderAdapter Error", e);
                        }
                    }
                }
            }
        }
        folderAdapter.setDirectories(directories);
        folderAdapter.setAudioFiles(files);
        folderAdapter.notifyDataSetChanged();
    }

    /**
     * The sentinel has no parent; a storage root's parent is the sentinel unless it is the only
     * root, in which case it has none; any other folder's parent is getParentFile when that is a
     * directory. Example: with two roots, /storage/sdcard/Music goes to /storage/sdcard and then
     * to the sentinel.
     */
    private File findParentFolder(File folder) {
        File parent = null;
        if(folder != null){
            if (!folder.equals(rootFolder)) {
                if (storageRoots.contains(folder)) {
                    parent = (storageRoots.size() == 1) ? null : rootFolder;
                } else {
                    File parentPath = folder.getParentFile();
                    if (parentPath != null && parentPath.isDirectory()) {
                        parent = parentPath;
                    }
                }
            }
        }
        return parent;
    }

    /**
     * Pops entries until one's tag matches the current path, and drops the newer ones above it; if
     * none match, the stack ends empty. The restore is posted so it runs after the list has
     * handled the refill.
     */
    final void restoreScrollPosition() {
        String folderPath = currentFolder.getPath();
        while (!folderHistory.isEmpty()) {
            SavedListState state = folderHistory.pop();
            if (folderPath.equals(state.getTag())) {
                listView.post(new FolderStateRestoreTask(this, state));
                break;
            }
        }
    }

    /**
     * Takes everything after the last dot in the whole URL and looks it up in MimeTypeMap; with no
     * dot, index is 0 and null is returned. Example: ".../song.mp3" looks up "mp3", while
     * ".../a.b/track" looks up "b/track".
     */
    public static String getMimeType(String url) {
        String mimeType = null;
        int index = url.lastIndexOf('.') + 1;
        if (index > 0 && index <= url.length()) {
            url = url.substring(index, url.length());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(url);
        }
        return mimeType;
    }
}
