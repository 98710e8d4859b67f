/*
 * Shows one album's tracks under a cover header and lets the user play them, queue them, or add
 * them to a playlist. startForAlbum packs the album into intent extras; onCreate checks them,
 * looks up the music source, builds the views and loads the first page of songs through
 * onTracksLoaded, which scroll paging also uses. The adapter, offset and hasMoreTracks together
 * hold the paging state. Outside large landscape screens the header is a separate view that
 * onScroll slides and scales; on large landscape it is a list header over a darkened background
 * cover. The source callback is registered only between onResume and onPause.
 */
package com.belberio.equalizerplus.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.android.sdk.coverart.CoverArtManager;
import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.android.sdk.entity.LocalMediaSource;
import com.belberio.equalizerplus.adapters.TrackNumberAdapter;
import com.belberio.equalizerplus.playlist.AddToPlaylistDialog;
import com.belberio.equalizerplus.dialog.CreatePlaylistDialog;
import com.belberio.equalizerplus.dialog.DialogResultListener;
import com.belberio.equalizerplus.recent.RecentActivityManager;
import com.media.model.Album;
import com.media.model.Song;
import com.media.source.MusicSource;
import com.media.source.SourceCallback;
import com.media.source.TrackListChange;

import java.util.List;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

public class AlbumActivity extends BasePlayerActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        DialogResultListener {

    /**
     * Keys for the extras startForAlbum writes and checkExtras requires; if any of the six is
     * missing, onCreate throws.
     */
    protected static final String EXTRA_ALBUM_ID = "AlbumActivity.Extra.EXTRA_ALBUM_ID";
    protected static final String EXTRA_ALBUM_TYPE = "AlbumActivity.Extra.EXTRA_ALBUM_TYPE";
    protected static final String EXTRA_ALBUM_NAME = "AlbumActivity.Extra.EXTRA_ALBUM_NAME";
    protected static final String EXTRA_ARTIST_NAME = "AlbumActivity.Extra.EXTRA_ARTIST_NAME";
    protected static final String EXTRA_ALBUM_COVER = "AlbumActivity.Extra.EXTRA_ALBUM_COVER";
    protected static final String EXTRA_MUSIC_SOURCE_ID = "AlbumActivity.Extra.EXTRA_MUSIC_SOURCE_ID";

    protected ListView listView;

    protected View headerBottomBorder;
    protected ImageView headerCover;
    protected TextView albumName;
    protected TextView artistName;
    protected View playButton;
    protected View header;
    protected ImageView backgroundCover;

    protected TrackNumberAdapter adapter;

    /**
     * Looked up in onCreate from the source id extra; every track query, menu choice and
     * recent-item lookup goes through it.
     */
    protected MusicSource musicSource;
    /**
     * The album's name as sent by startForAlbum; it is the query key, and each change's query is
     * compared with it so results for another album are dropped.
     */
    protected String albumId;
    /**
     * Number of tracks already loaded, taken from the item count of the last accepted change; the
     * next page request starts here.
     */
    protected int offset;
    /**
     * True while the last accepted change reported a total different from its item count; onScroll
     * only requests more while it is set.
     */
    protected boolean hasMoreTracks;

    /**
     * Pixel sizes read only outside large landscape; maxScroll is how far the header can slide up.
     */
    protected float listPaddingTop;

    protected float maxScroll;

    /**
     * Set in bindData so the first onScroll positions the header even when the first visible row
     * is not position 0.
     */
    protected boolean headerPending;

    protected SourceCallback sourceListener;

    protected Toolbar toolbar;

    /**
     * Starts the activity for the given album.
     */
    public static void startForAlbum(Context context, Album album) {
        // The album's name goes into the id extra and album.getId() into the source id extra,
        // which onCreate reads back as an int to find the music source.
        Intent toAlbum = new Intent(context, AlbumActivity.class);
        toAlbum.putExtra(EXTRA_ALBUM_ID, album.getName());
        toAlbum.putExtra(EXTRA_ALBUM_TYPE, album.getDataType());
        toAlbum.putExtra(EXTRA_ALBUM_NAME, album.getTitle());
        toAlbum.putExtra(EXTRA_ARTIST_NAME, album.getArtist());
        String uri = CoverArtManager.getInstance(context).resolveUri(album, -1, -1);
        toAlbum.putExtra(EXTRA_ALBUM_COVER, uri);
        toAlbum.putExtra(EXTRA_MUSIC_SOURCE_ID, album.getId());

        // Starting an activity from a non-Activity context requires a new task flag; from an
        // Activity the screen joins the caller's task.
        if (!(context instanceof Activity)) {
            toAlbum.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(toAlbum);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        Intent intent = getIntent();
        // Runs before any extra is read, so a missing extra fails here with a clear message
        // instead of later as nulls.
        checkExtras(intent);

        int sourceId = intent.getIntExtra(AlbumActivity.EXTRA_MUSIC_SOURCE_ID, -1);
        // musicSource and albumId must be set before bindData, which loads the first page with
        // them.
        musicSource = MusicLibrary.getInstance().getMusicSource(sourceId);
        albumId = intent.getStringExtra(AlbumActivity.EXTRA_ALBUM_ID);

        setupToolbar();
        bindData(intent);

        // Creates the callback that onResume registers, so it must run before the first onResume.
        initSourceListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_album, menu);

        // The add-to-playlist item is offered only for a local source, matching the check in
        // addAlbumToPlaylist; order 500 sets its place among the inflated items.
        if (musicSource instanceof LocalMediaSource) {
            menu.add(0, R.id.popup_album_add_to_playlist, 500, getString(R.string.popup_album_add_to_playlist));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.popup_album_add_to_playlist:
                addAlbumToPlaylist();
                break;
            case R.id.menu_album_action_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.menu_album_action_play_all:
                // Replaces the player's playlist with the tracks the adapter holds; pages not yet
                // fetched are not included.
                PlayerManager.getInstance().setPlaylist(adapter.getTracks());
                PlayerManager.getInstance().play();
                slidingPanel.expand();
                openSingleTrack();
                break;
            case R.id.menu_album_action_add_all:
                // Appends to the current queue without starting playback or expanding the panel.
                PlayerManager.getInstance().appendTracks(adapter.getTracks());
                openSingleTrack();
                break;
            // Unhandled items go to the base class; handled ones return true.
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removed again in onPause, so the source only notifies this screen while it is in the
        // foreground.
        musicSource.addCallback(sourceListener);
    }

    @Override
    protected void onPause() {
        musicSource.removeCallback(sourceListener);
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both header layouts' play buttons share this case; playButton is bound to whichever
            // one bindViews picked.
            case R.id.activity_album_clipping_header_play_btn:
            case R.id.activity_album_header_play_btn:
                PlayerManager.getInstance().setPlaylist(adapter.getTracks());
                PlayerManager.getInstance().play();
                slidingPanel.expand();
                openSingleTrack();
                break;
            default:
                // Only the play button is given this listener, so any other view reaching here is
                // a wiring error.
                throw new IllegalArgumentException("View clicked not supported. Found : " + view);
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // header stays null on large landscape, where the scroll listener is still attached for
        // paging, so this check skips the header effect there.
        if (header != null && (headerPending || listView.getFirstVisiblePosition() == 0)) {
            if (listView.getChildAt(0) != null) {
                headerPending = false;
                // diff is how far the first row has moved above the list's top padding. With
                // listPaddingTop 300 and maxScroll 200, a row top of 150 gives diff 150, scale
                // 0.75 and a 150-pixel shift; a top of -100 gives diff 400, scale capped at 1 and
                // the shift stops at 200.
                float diff = listPaddingTop - listView.getChildAt(0).getTop();
                float scale = Math.min(diff / maxScroll, 1);
                com.nineoldandroids.view.ViewHelper.setTranslationY(header, -scale * maxScroll);
                // Once the header is fully slid up, the border and a slight 1.01 scale mark it as
                // pinned; otherwise both are reset.
                if (diff > maxScroll) {
                    headerBottomBorder.setVisibility(View.VISIBLE);
                    com.nineoldandroids.view.ViewHelper.setScaleX(header, 1.01f);
                    com.nineoldandroids.view.ViewHelper.setScaleY(header, 1.01f);
                } else {
                    headerBottomBorder.setVisibility(View.INVISIBLE);
                    com.nineoldandroids.view.ViewHelper.setScaleX(header, 1f);
                    com.nineoldandroids.view.ViewHelper.setScaleY(header, 1f);
                }
            }
        }

        // Load the next page of tracks when the end of the list is reached.
        if (hasMoreTracks) {
            // With 40 items and 10 visible, a request starts once the last visible position
            // reaches 30. The change comes back synchronously and onTracksLoaded moves offset and
            // hasMoreTracks, so later scroll events ask from the new offset.
            if (totalItemCount >= visibleItemCount) {
                if (absListView.getLastVisiblePosition() >= totalItemCount - visibleItemCount) {
                    TrackListChange<Song> change = musicSource.getSongsByArtist(albumId, offset);
                    onTracksLoaded(change);
                }
            }
        }
    }

    @Override
    public void onTaggedResult(int requestCode, String tag, Bundle data) {
        // Only request code 10 is handled, passing the tag and data to
        // CreatePlaylistDialog.create.
        if (requestCode == 10)
            CreatePlaylistDialog.create(this, tag, data);
    }

    @Override
    public void onResult(int requestCode, Bundle data) {

    }

    protected void checkExtras(Intent intent) {
        if (!intent.hasExtra(AlbumActivity.EXTRA_ALBUM_ID)
                || !intent.hasExtra(AlbumActivity.EXTRA_ALBUM_TYPE)
                || !intent.hasExtra(AlbumActivity.EXTRA_ARTIST_NAME)
                || !intent.hasExtra(AlbumActivity.EXTRA_ALBUM_NAME)
                || !intent.hasExtra(AlbumActivity.EXTRA_ALBUM_COVER)
                || !intent.hasExtra(AlbumActivity.EXTRA_MUSIC_SOURCE_ID)) {
            throw new IllegalArgumentException("Missing Extras. Please use AlbumActivity#startForAlbum(Album)");
        }
    }

    protected void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.activity_album_tool_bar);
        setSupportActionBar(toolbar);
        // The title is cleared because the header shows the album and artist names.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
    }

    protected void bindData(Intent intent) {
        bindViews();

        String albumName = intent.getStringExtra(AlbumActivity.EXTRA_ALBUM_NAME);
        String artistName = intent.getStringExtra(AlbumActivity.EXTRA_ARTIST_NAME);
        String albumCover = intent.getStringExtra(AlbumActivity.EXTRA_ALBUM_COVER);

        // playButton was bound by bindViews to the button of whichever header layout is in use.
        playButton.setOnClickListener(this);
        adapter = new TrackNumberAdapter(this);
        listView.setAdapter(adapter);
        this.albumName.setText(albumName);
        this.artistName.setText(artistName);

        // Attached on every screen size, since paging needs it even where the header does not
        // move.
        listView.setOnScrollListener(this);
        // The scroll-driven header is only used outside large landscape screens.
        if (!getResources().getBoolean(R.bool.is_sw600dp_land)) {
            maxScroll = getResources().getDimensionPixelSize(R.dimen.activity_album_clipping_header_max_scroll);
            listPaddingTop = getResources().getDimensionPixelSize(R.dimen.activity_album_list_view_padding_top);
            headerPending = true;
        }
        else {
            // Only large landscape has a background cover; the header cover below is loaded on
            // both.
            Glide.with(this)
                    .load(albumCover)
                    .placeholder(R.drawable.ic_cover_bg)
                    .into(backgroundCover);
        }

        Glide.with(this)
                .load(albumCover)
                .placeholder(R.drawable.ic_cover_bg)
                .into(headerCover);

        // Paging state is reset before the first request, which starts at offset 0.
        hasMoreTracks = false;
        offset = 0;
        TrackListChange<Song> change = musicSource.getSongsByArtist(albumId, offset);
        onTracksLoaded(change);
    }

    protected void bindViews() {
        listView = (ListView) findViewById(R.id.activity_album_list_view);

        // Outside large landscape screens the header is a separate view above the list
        // that follows the list's scroll.
        if (!getResources().getBoolean(R.bool.is_sw600dp_land)) {
            albumName = (TextView) findViewById(R.id.activity_album_clipping_header_album_name);
            artistName = (TextView) findViewById(R.id.activity_album_clipping_header_artist_name);
            headerCover = (ImageView) findViewById(R.id.activity_album_clipping_header_cover);
            playButton = findViewById(R.id.activity_album_clipping_header_play_btn);
            header = findViewById(R.id.activity_album_clipping_header);
            headerBottomBorder = findViewById(R.id.activity_album_clipping_header_bottom_border);
        }
        // On large landscape screens the header is added to the list view
        // and a darkened cover fills the background.
        else {
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflated with the list as parent for layout params but not attached, since
            // addHeaderView attaches it.
            View headerView = inflater.inflate(R.layout.activity_album_header, listView, false);

            // On older platform versions ListView rejects addHeaderView once an adapter is set;
            // bindData sets the adapter only after bindViews returns.
            listView.addHeaderView(headerView);

            albumName = (TextView) headerView.findViewById(R.id.activity_album_header_album_name);
            artistName = (TextView) headerView.findViewById(R.id.activity_album_header_artist_name);
            headerCover = (ImageView) headerView.findViewById(R.id.activity_album_header_cover);
            playButton = headerView.findViewById(R.id.activity_album_header_play_btn);

            backgroundCover = (ImageView) findViewById(R.id.activity_album_content_background_cover);
            backgroundCover.setColorFilter(Color.parseColor("#CC000000"), PorterDuff.Mode.DARKEN);
        }
    }

    protected void initSourceListener() {
        // Registered and removed by onResume and onPause.
        sourceListener = new AlbumLoaderCallback(this);
    }

    @SuppressLint("NewApi")
    protected void onTracksLoaded(TrackListChange<Song> changes) {

        // Do not process errors.
        if (changes.getStatus() == 42) {
            return;
        }

        // Also do not process async changes that are coming from a different album.
        if (!changes.getQuery().equals(albumId)) {
            return;
        }

        // Patch the adapter with only the new tracks.
        adapter.addTracks(changes.getItems().subList(adapter.getCount(), changes.getItems().size()));
        adapter.notifyDataSetChanged();

        // The next page starts after the last item received.
        offset = changes.getItems().size();

        // A total of 55 with 40 items keeps paging on; a total of 40 stops it.
        this.hasMoreTracks = changes.getTotal() != changes.getItems().size();
    }

    @Override
    protected int getPlayerSlidingPanelId() {
        return R.id.activity_album_player_sliding_panel;
    }

    @Override
    protected int getSlidingUpPanelLayoutId() {
        return R.id.activity_album_sliding_up_panel_layout;
    }

    private void addAlbumToPlaylist() {
        // Matches the menu rule, so only an album from a LocalMediaSource reaches the dialog.
        if (!(musicSource instanceof LocalMediaSource))
            throw new IllegalArgumentException(
                    "Only album from the local source can be added to playlist. Found: " + musicSource);

        // The local source is fetched again by id 0, and the dialog is skipped if none is
        // returned.
        LocalMediaSource source = (LocalMediaSource) MusicLibrary.getInstance().getMusicSource(0);
        if (source == null)
            return;

        List<Song> tracks = adapter.getTracks();
        // Nothing is shown when no tracks have loaded yet.
        if (tracks == null || tracks.isEmpty())
            return;

        AddToPlaylistDialog dialog = AddToPlaylistDialog.newInstance(tracks);
        dialog.show(getSupportFragmentManager(), null);
    }

    private void openSingleTrack() {
        // Add to recent Activity List only if is Local
        if (musicSource.getSourceId() == 0) {
            // Looks up albums matching albumId; only a single match is recorded, so zero or
            // several matches add nothing to the recent list.
            TrackListChange<Album> trackListChange = musicSource.getAlbumsByQuery(albumId);
            List<Album> albumList = trackListChange.getItems();

            if (albumList.size() == 1) {
                Album item = albumList.get(0);
                RecentActivityManager.getInstance(this).addRecentItem(item);
            }
        }
    }
}
