/*
 * Shows the tracks of one playlist from a music source, with a scroll-driven header, play and
 * queue actions, and, for a local source, drag reordering, renaming and deleting. startForPlaylist
 * packs the four extras that checkExtras requires; onCreate then resolves the music source, sets
 * up the toolbar, binds views and adapters, and requests the first page of tracks before it builds
 * the source callback. onResume attaches that callback to the source and onPause detaches it. Each
 * page of tracks goes through onTracksLoaded, both for the first request in bindPlaylist and for
 * the paging request in onScroll. Whether the source is a LocalMediaSource decides between
 * TrackAdapter and TrackNumberAdapter, and every later action reads tracks from the matching
 * adapter.
 */
package com.belberio.equalizerplus.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belberio.android.sdk.coverart.CoverArtManager;
import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.android.sdk.entity.LocalMediaSource;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.adapters.TrackAdapter;
import com.belberio.equalizerplus.adapters.TrackNumberAdapter;
import com.belberio.equalizerplus.dialogs.ConfirmationCallback;
import com.belberio.equalizerplus.dialogs.ConfirmationDialogFragment;
import com.belberio.equalizerplus.dialogs.DeletePlaylistDialog;
import com.belberio.equalizerplus.dialog.DialogResultListener;
import com.belberio.equalizerplus.dialog.EditPlaylistNameDialog;
import com.belberio.equalizerplus.dialog.CreatePlaylistDialog2;
import com.belberio.equalizerplus.recent.RecentActivityManager;
import com.media.model.Playlist;
import com.media.model.Song;
import com.media.source.MusicSource;
import com.media.source.TrackListChange;
import com.media.source.SourceCallback;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

import java.util.List;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

/**
 * Activity that Shows all tracks available in a playlist
 * <p/>
 */
public class PlaylistActivity extends BasePlayerActivity
        implements View.OnClickListener, AbsListView.OnScrollListener,
        ConfirmationCallback,
        DialogResultListener {

    protected Toolbar toolbar;

    protected ImageView headerCover;
    protected ImageView backgroundCover;
    protected DynamicListView listView;

    // clipping header widgets
    protected View clippingHeader;
    protected View clippingHeaderBottomBorder;
    protected TextView playlistNameView;

    /**
     * Pixel sizes read from resources only in the narrow layout; onScroll uses them to work out
     * how far the clipping header has moved.
     */
    protected float listViewPaddingTop;
    protected float maxScroll;

    /**
     * Set only when the source is not a LocalMediaSource; otherwise playlistAdapter is used and
     * this stays null.
     */
    protected TrackNumberAdapter remoteAdapter;
    // local adapter that enables moving items in the playlist
    private TrackAdapter playlistAdapter;

    protected MusicSource musicSource;
    protected SourceCallback playlistListener;

    protected String playlistId;

    /**
     * Set to true in bindPlaylist for the narrow layout, so the first onScroll positions the
     * header even when row 0 is not the first visible one; cleared once a child row exists.
     */
    protected boolean firstScroll;
    /**
     * hasMoreTracks and trackOffset are written by onTracksLoaded: the offset is the number of
     * items received so far, and the flag stays true while that count differs from the total.
     */
    protected boolean hasMoreTracks;

    protected int trackOffset;

    /**
     * Start a new activity to show all tracks in a playlist
     *
     * @param context  context to open activity
     * @param playlist playlist to show tracks
     */
    public static void startForPlaylist(Context context, Playlist playlist) {
        // The extra keys here must match the ones read in checkExtras, onCreate and bindPlaylist.
        // The ID extra is filled from getName(), the name extra from getDescription(), and the
        // source-id extra from getId(), which onCreate reads back as an int.
        Intent intent = new Intent(context, PlaylistActivity.class);
        intent.putExtra("PlaylistActivity.Extra.EXTRA_PLAYLIST_ID", playlist.getName());
        intent.putExtra("PlaylistActivity.Extra.EXTRA_PLAYLIST_NAME", playlist.getDescription());
        intent.putExtra("PlaylistActivity.Extra.EXTRA_PLAYLIST_COVER",
                CoverArtManager.getInstance(context).resolveUri(playlist, -1, -1));
        intent.putExtra("PlaylistActivity.Extra.EXTRA_MUSIC_SOURCE_ID", playlist.getId());

        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, for example when called from a service or the application
        // context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);

        Intent intent = getIntent();

        // Runs before any extra is read, so a launch that skipped startForPlaylist fails here with
        // IllegalArgumentException.
        checkExtras(intent);

        int sourceId = intent.getIntExtra("PlaylistActivity.Extra.EXTRA_MUSIC_SOURCE_ID", -1);

        musicSource = MusicLibrary.getInstance().getMusicSource(sourceId);

        playlistId = intent.getStringExtra("PlaylistActivity.Extra.EXTRA_PLAYLIST_ID");

        // Here this only installs the toolbar as the action bar; bindPlaylist needs the views it
        // and findViews prepare.
        onPermissionRequested();

        // bindPlaylist needs musicSource and playlistId already set, because it issues the first
        // page request at once through onTracksLoaded.
        bindPlaylist(intent);

        createPlaylistListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The callback built in onCreate is only attached while the activity is resumed; the
        // matching removal is in onPause.
        musicSource.addCallback(playlistListener);
    }

    @Override
    protected void onPause() {
        musicSource.removeCallback(playlistListener);

        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_playlist, menu);

        // A source id of 0 is treated as the local library, and only then are the edit and delete
        // items added, at orders 400 and 500.
        if (musicSource.getSourceId() == 0) {
            // local playlist, add edit and delete buttons
            menu.add(0, R.id.menu_playlist_edit, 400, R.string.menu_playlist_edit);
            menu.add(0, R.id.menu_playlist_delete, 500, R.string.menu_playlist_delete);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_playlist_delete:
                // The menu item depends on source id 0, but the handlers check the source type, so
                // a non-local source throws here.
                if (!(musicSource instanceof LocalMediaSource)) {
                    throw new IllegalArgumentException("Only local play list can be deleted.");
                }

                // Request code 20 is matched again in onPositiveClick. playlistId is parsed as a
                // long for the delete extra, so a non-numeric id throws NumberFormatException.
                ConfirmationDialogFragment.newInstance(20, R.string.dialog_delete_playlist_title,
                        R.string.dialog_delete_playlist_positive_button, android.R.string.cancel,
                        getString(R.string.dialog_delete_playlist_message, playlistNameView.getText()),
                        DeletePlaylistDialog.createExtra(musicSource.getSourceId(), Long.parseLong(playlistId)))
                        .show(getSupportFragmentManager(), null);
                return true;
            case R.id.menu_playlist_edit:
                if (!(musicSource instanceof LocalMediaSource)) {
                    throw new IllegalArgumentException("only local play list can be edited.");
                }

                // Request code 50 routes the entered name back to onTaggedResult, with the current
                // header text as the initial value.
                CreatePlaylistDialog2.newInstance(50, R.string.dialog_edit_playlist_title,
                        R.string.dialog_edit_playlist_positive_button, android.R.string.cancel,
                        R.string.dialog_edit_playlist_hint, playlistNameView.getText().toString(),
                        EditPlaylistNameDialog.createExtra(playlistId))
                        .show(getSupportFragmentManager(), null);

                return true;
            case R.id.menu_playlist_action_search:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);

                return true;
            case R.id.menu_playlist_action_play_all:
                // Play all replaces the player's queue with the tracks held by the matching
                // adapter, starts playback, and records the playlist as recent.
                if (musicSource instanceof LocalMediaSource) {
                    PlayerManager.getInstance().setPlaylist(playlistAdapter.getTracks());
                } else {
                    PlayerManager.getInstance().setPlaylist(remoteAdapter.getTracks());
                }

                PlayerManager.getInstance().play();

                addPlaylistToRecents();
                return true;
            case R.id.menu_playlist_action_add_all:
                if (musicSource instanceof LocalMediaSource) {
                    // Unlike play all, this appends to the current queue and does not start
                    // playback.
                    PlayerManager.getInstance().appendTracks(playlistAdapter.getTracks());
                } else {
                    PlayerManager.getInstance().appendTracks(remoteAdapter.getTracks());
                }

                addPlaylistToRecents();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            // Both play buttons share one handler; findViews attaches the listener to only the one
            // that exists in the current layout.
            case R.id.activity_playlist_clipping_header_play_btn:
                    /* no break */
            case R.id.activity_playlist_header_play_btn:
                if (musicSource instanceof LocalMediaSource) {
                    PlayerManager.getInstance().setPlaylist(playlistAdapter.getTracks());
                } else {
                    PlayerManager.getInstance().setPlaylist(remoteAdapter.getTracks());
                }

                PlayerManager.getInstance().play();

                addPlaylistToRecents();
                break;
            default:
                // Any other view reaching this listener is a wiring error and throws.
                throw new IllegalArgumentException("View clicked not supported. Found : " + view);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int first, int visible, int total) {
        // The header moves only in the narrow layout, where clippingHeader is non-null, and only
        // while the top of the list is in view or on the first scroll.
        if (clippingHeader != null && (firstScroll || listView.getFirstVisiblePosition() == 0)) {
            if (listView.getChildAt(0) != null) {
                firstScroll = false;
                // This is how far the first row has scrolled up past the list's top padding.
                // Example: padding 300 and child top 240 give 60, and with maxScroll 150 the
                // amount is 0.4, so the header moves by -60.
                float scrapHeaderTop = listViewPaddingTop - listView.getChildAt(0).getTop();

                float amount = Math.min(scrapHeaderTop / maxScroll, 1f);

                com.nineoldandroids.view.ViewHelper.setTranslationY(clippingHeader, -maxScroll * amount);
                // Once scrolling passes maxScroll (for example 200 > 150, with the amount capped
                // at 1 and the header at -150), the header shows its bottom border and scales to
                // 1.01.
                if (scrapHeaderTop > maxScroll) {
                    clippingHeaderBottomBorder.setVisibility(View.VISIBLE);
                    com.nineoldandroids.view.ViewHelper.setScaleX(clippingHeader, 1.01f);
                    com.nineoldandroids.view.ViewHelper.setScaleY(clippingHeader, 1.01f);
                } else {
                    clippingHeaderBottomBorder.setVisibility(View.INVISIBLE);
                    com.nineoldandroids.view.ViewHelper.setScaleX(clippingHeader, 1f);
                    com.nineoldandroids.view.ViewHelper.setScaleY(clippingHeader, 1f);
                }
            }
        }

        // load the next page when the end of the list is reached
        if (hasMoreTracks && total >= visible && absListView.getLastVisiblePosition() >= total - visible) {
            onTracksLoaded(musicSource.getSongsByAlbum(playlistId, trackOffset));
        }
    }

    // ConfirmationCallback implementation

    @Override
    public void onPositiveClick(int result, Bundle extra) {
        switch (result) {
            case 20:
                // The playlist no longer exists after deletion, so the activity closes.
                DeletePlaylistDialog.delete(this, extra);
                finish();
                break;
        }
    }

    @Override
    public void onNegativeClick(int requestCode, Bundle extra) {
    }

    // DialogResultListener implementation

    @Override
    public void onTaggedResult(int result, String inputText, Bundle extras) {
        if (result == 50) {
            // dialog edit playlist
            EditPlaylistNameDialog.rename(this, inputText, extras);
            playlistNameView.setText(inputText);
        }
    }

    @Override
    public void onResult(int result, Bundle extra) {
    }

    /**
     * Ensure extras are valid
     *
     * @param intent intent received
     */
    protected void checkExtras(Intent intent) {
        // All four extras must be present. Missing any one of them throws.
        if (!intent.hasExtra("PlaylistActivity.Extra.EXTRA_PLAYLIST_ID")
                || !intent.hasExtra("PlaylistActivity.Extra.EXTRA_PLAYLIST_NAME")
                || !intent.hasExtra("PlaylistActivity.Extra.EXTRA_PLAYLIST_COVER")
                || !intent.hasExtra("PlaylistActivity.Extra.EXTRA_MUSIC_SOURCE_ID")) {
            throw new IllegalArgumentException("Missing Extras. Please use PlaylistActivity#startForPlaylist()");
        }
    }

    /**
     * Set up the toolbar as action bar
     */
    protected void onPermissionRequested() {
        toolbar = (Toolbar) findViewById(R.id.activity_playlist_tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is blank because the playlist name is shown in the header view instead.
        getSupportActionBar().setTitle("");

    }

    /**
     * Populate view and start loading tracks in the playlist
     *
     * @param intent intent received
     */
    protected void bindPlaylist(Intent intent) {
        findViews();

        String playlist = intent.getStringExtra("PlaylistActivity.Extra.EXTRA_PLAYLIST_NAME");
        String cover = intent.getStringExtra("PlaylistActivity.Extra.EXTRA_PLAYLIST_COVER");

        if (musicSource instanceof LocalMediaSource) {

            // The local adapter is keyed by the playlist id parsed as a long. Drag and drop is
            // enabled only from ICE_CREAM_SANDWICH on, with the row's drag button as the handle.
            playlistAdapter = new TrackAdapter(Long.parseLong(playlistId));
            listView.setAdapter(playlistAdapter);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                listView.enableDragAndDrop();
                listView.setDraggableManager(
                        new com.nhaarman.listviewanimations.itemmanipulation.dragdrop.TouchViewDraggableManager(R.id.row_local_playlist_track_drag_button));
                listView.setOnItemMovedListener(new PlaylistItemMoveListener(this));
            }
        } else {
            remoteAdapter = new TrackNumberAdapter(this);
            listView.setAdapter(remoteAdapter);
        }

        playlistNameView.setText(playlist);

        listView.setOnScrollListener(this);
        // The narrow layout uses a scroll-driven clipping header. sw600dp-land shows a background
        // cover instead.
        if (!getResources().getBoolean(R.bool.is_sw600dp_land)) {
            maxScroll = getResources().getDimensionPixelSize(R.dimen.activity_playlist_clipping_header_max_scroll);
            listViewPaddingTop = getResources().getDimensionPixelSize(R.dimen.activity_playlist_list_view_padding_top);
            firstScroll = true;
        } else {
            Glide.with(this).load(cover).placeholder(R.drawable.ic_cover_bg).into(backgroundCover);
        }

        // headerCover is assigned in both branches of findViews, so the cover loads into whichever
        // header the layout has.
        Glide.with(this).load(cover).placeholder(R.drawable.ic_cover_bg).into(headerCover);

        // Paging state is reset before the first request, which always starts at offset 0.
        hasMoreTracks = false;
        trackOffset = 0;

        onTracksLoaded(musicSource.getSongsByAlbum(playlistId, trackOffset));
    }

    /**
     * Find view by id in the layout
     */
    protected void findViews() {
        listView = (DynamicListView) findViewById(R.id.activity_playlist_list_view);

        // In sw600dp-land the header is a list header view, so clippingHeader and its border stay
        // null there. This is why onScroll only moves the header when clippingHeader is set.
        if (!getResources().getBoolean(R.bool.is_sw600dp_land)) {

            headerCover = (ImageView) findViewById(R.id.activity_playlist_clipping_header_cover);

            clippingHeader = findViewById(R.id.activity_playlist_clipping_header);
            clippingHeaderBottomBorder = findViewById(R.id.activity_playlist_clipping_header_bottom_border);

            playlistNameView = (TextView) findViewById(R.id.activity_playlist_clipping_header_playlist_name);

            View clippingHeaderPlayBtn = findViewById(R.id.activity_playlist_clipping_header_play_btn);
            clippingHeaderPlayBtn.setOnClickListener(this);
        } else {
            backgroundCover = (ImageView) findViewById(R.id.activity_playlist_content_background_cover);
            // A translucent black filter in DARKEN mode dims the background cover so the list
            // stays readable over it.
            backgroundCover.setColorFilter(Color.parseColor("#CC000000"), PorterDuff.Mode.DARKEN);

            // The header is inflated against the list without attaching it, then added as a list
            // header, so it scrolls with the rows.
            View headerView = LayoutInflater.from(this).inflate(R.layout.activity_playlist_header, listView, false);
            listView.addHeaderView(headerView);

            headerCover = (ImageView) headerView.findViewById(R.id.activity_playlist_header_cover);

            playlistNameView = (TextView) headerView.findViewById(R.id.activity_playlist_header_playlist_name);

            View headerPlayBtn = headerView.findViewById(R.id.activity_playlist_header_play_btn);
            headerPlayBtn.setOnClickListener(this);
        }
    }

    /**
     * Create callback to listen events for current playlist
     */
    protected void createPlaylistListener() {
        playlistListener = new PlaylistLoaderCallback(this);
    }

    /**
     * Action called when load tracks are retrieved
     *
     * @param change track change for current playlist
     */
    @SuppressLint("NewApi")
    protected void onTracksLoaded(TrackListChange<Song> change) {
        // A change whose status is 42 is dropped without touching the adapters or the paging
        // state.
        if (change.getStatus() == 42) {
            return;
        }

        // Results answering a different query than this playlist's id are ignored, so a late
        // response for another playlist cannot mix in.
        if (!change.getQuery().equals(playlistId)) {
            // result of another query
            return;
        }


        if (musicSource instanceof LocalMediaSource) {
            // getItems() is taken as the cumulative list, so only the tail past the adapter's
            // count is added. Example: with 20 rows shown and 40 items, rows 20 to 39 are
            // appended.
            playlistAdapter.addTracks(change.getItems().subList(playlistAdapter.getCount(), change.getItems().size()));
            playlistAdapter.notifyDataSetChanged();
        } else {
            remoteAdapter.addTracks(change.getItems().subList(remoteAdapter.getCount(), change.getItems().size()));
            remoteAdapter.notifyDataSetChanged();
        }

        trackOffset = change.getItems().size();
        // Example: a total of 55 with 40 items received sets the offset to 40 and keeps paging on;
        // at 55 of 55 paging stops.
        hasMoreTracks = change.getTotalCount() != change.getItems().size();
    }

    @Override
    protected int getPlayerSlidingPanelId() {
        return R.id.activity_playlist_player_sliding_panel;
    }

    @Override
    protected int getSlidingUpPanelLayoutId() {
        return R.id.activity_playlist_sliding_up_panel_layout;
    }

    private void addPlaylistToRecents() {
        // Only the local source (id 0) is recorded. The playlist is looked up by its id, and it is
        // added only when exactly one match comes back.
        if (musicSource.getSourceId() == 0) {
            // local playlist
            List<Playlist> playlist =
                    musicSource.getPlaylistsByQuery(playlistId).getItems();

            if (playlist.size() == 1) {
                RecentActivityManager.getInstance(this).addRecentItem(playlist.get(0));
            }
        }
    }
}
