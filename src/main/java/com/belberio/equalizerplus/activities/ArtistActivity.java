/*
 * Shows an artist's albums, each with its songs, under a cover header and lets the user play or
 * queue every listed track. startForArtist packs the artist into intent extras; onCreate checks
 * them, looks up the music source, builds the views and then fills the adapter through
 * onAlbumsLoaded, which fetches the songs of each album in turn. Outside large landscape screens
 * the header slides and scales with the list; on large landscape it sits inside the list over a
 * darkened background cover. The source callback is registered only between onResume and onPause.
 */
package com.belberio.equalizerplus.activities;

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
import com.belberio.equalizerplus.adapters.AlbumTrackAdapter;
import com.belberio.equalizerplus.adapters.AlbumTracks;
import com.belberio.equalizerplus.dialog.CreatePlaylistDialog;
import com.belberio.equalizerplus.recent.RecentActivityManager;
import com.media.model.Album;
import com.media.model.Artist;
import com.media.model.Song;
import com.media.source.MusicSource;
import com.media.source.SourceCallback;
import com.media.source.TrackListChange;

import java.util.List;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

public class ArtistActivity extends BasePlayerActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        com.belberio.equalizerplus.dialog.DialogResultListener {

    /**
     * Keys written by startForArtist; checkExtras requires all five.
     */
    protected static final String EXTRA_ARTIST_ID = "ArtistActivity.Extra.EXTRA_ARTIST_ID";
    protected static final String EXTRA_ARTIST_TYPE = "ArtistActivity.Extra.EXTRA_ARTIST_TYPE";
    protected static final String EXTRA_ARTIST_NAME = "ArtistActivity.Extra.EXTRA_ARTIST_NAME";
    protected static final String EXTRA_ARTIST_COVER = "ArtistActivity.Extra.EXTRA_ARTIST_COVER";
    protected static final String EXTRA_MUSIC_SOURCE_ID = "ArtistActivity.Extra.EXTRA_MUSIC_SOURCE_ID";

    protected ListView listView;

    protected View headerBottomBorder;
    protected ImageView headerCover;
    protected TextView artistName;
    protected View header;
    protected ImageView backgroundCover;

    /**
     * Pixel sizes read only outside large landscape; maxScroll caps how far the header slides up.
     */
    protected float paddingTop;
    protected float maxScroll;

    /**
     * Holds each album with its songs; its getTracks result feeds the play and queue actions.
     */
    protected AlbumTrackAdapter adapter;

    protected MusicSource musicSource;

    /**
     * Set in bindData so the first onScroll positions the header whatever row is first visible.
     */
    protected boolean headerPending;

    protected SourceCallback sourceListener;

    protected Toolbar toolbar;

    /**
     * Starts the activity for the given artist.
     */
    public static void startForArtist(Context context, Artist artist) {
        Intent toArtist = new Intent(context, ArtistActivity.class);
        // The artist's name fills the id extra used for queries, getBiography fills the name extra
        // shown in the header, and getId is read back as the source id.
        toArtist.putExtra(EXTRA_ARTIST_ID, artist.getName());
        toArtist.putExtra(EXTRA_ARTIST_TYPE, artist.getDataType());
        toArtist.putExtra(EXTRA_ARTIST_NAME, artist.getBiography());
        String uri = CoverArtManager.getInstance(context).resolveUri(artist, -1, -1);
        toArtist.putExtra(EXTRA_ARTIST_COVER, uri);
        toArtist.putExtra(EXTRA_MUSIC_SOURCE_ID, artist.getId());

        // Starting an activity from a non-Activity context requires a new task flag.
        if (!(context instanceof Activity)) {
            toArtist.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(toArtist);
    }

    /**
     * Set in onCreate after bindData; openSingleTrack uses it to find the artist for the recent
     * list.
     */
    private String artistId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist);

        Intent intent = getIntent();
        checkExtras(intent);

        int sourceId = intent.getIntExtra(ArtistActivity.EXTRA_MUSIC_SOURCE_ID, -1);
        // Must be set before bindData, which passes it to the adapter.
        musicSource = MusicLibrary.getInstance().getMusicSource(sourceId);

        setupToolbar();

        bindData(intent);
        initSourceListener();

        artistId = intent.getStringExtra(ArtistActivity.EXTRA_ARTIST_ID);
        // Albums are queried once at creation from offset 0; this screen does no further paging.
        TrackListChange<Album> changes = musicSource.getAlbumsByArtist(artistId, 0);
        onAlbumsLoaded(changes);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_artist, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_artist_action_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.menu_artist_action_play_all:
                // Replaces the current playlist with every track of every listed album and starts
                // playback.
                PlayerManager.getInstance().setPlaylist(adapter.getTracks());
                PlayerManager.getInstance().play();
                slidingPanel.expand();
                openSingleTrack();
                break;
            case R.id.menu_artist_action_add_all:
                // Appends to the queue without starting playback.
                PlayerManager.getInstance().appendTracks(adapter.getTracks());
                openSingleTrack();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so callbacks arrive only while the screen is in front.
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
            // Both header layouts' play buttons share this case; bindViews wires only the one in
            // use.
            case R.id.activity_artist_clipping_header_play_btn:
            case R.id.activity_artist_header_play_btn:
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
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // No null check on header is needed: the scroll listener is attached only outside large
        // landscape, where bindViews binds header.
        if (headerPending || listView.getFirstVisiblePosition() == 0) {
            if (listView.getChildAt(0) != null) {
                headerPending = false;
                // With paddingTop 300 and maxScroll 200, a first row at top 250 gives diff 50,
                // scale 0.25 and a 50-pixel shift; at top 0, diff 300 exceeds maxScroll, the shift
                // caps at 200, the border shows and the header scales to 1.01.
                float diff = paddingTop - listView.getChildAt(0).getTop();
                float scale = Math.min(diff / maxScroll, 1);
                com.nineoldandroids.view.ViewHelper.setTranslationY(header, -scale * maxScroll);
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
        // All five extras are required, so an intent not built by startForArtist fails here before
        // any extra is read.
        if (!intent.hasExtra(ArtistActivity.EXTRA_ARTIST_TYPE)
                || !intent.hasExtra(ArtistActivity.EXTRA_ARTIST_ID)
                || !intent.hasExtra(ArtistActivity.EXTRA_ARTIST_NAME)
                || !intent.hasExtra(ArtistActivity.EXTRA_ARTIST_COVER)
                || !intent.hasExtra(ArtistActivity.EXTRA_MUSIC_SOURCE_ID)) {
            throw new IllegalArgumentException("Missing extras. Please use ArtistActivity#startForArtist().");
        }
    }

    protected void initSourceListener() {
        // Created in onCreate before the first onResume registers it.
        sourceListener = new ArtistLoaderCallback(this);
    }

    protected void onAlbumsLoaded(TrackListChange<Album> changes) {
        // A status of 42 leaves the adapter unchanged.
        if (changes.getStatus() == 42) {
            return;
        }

        // Rebuilt from scratch on each call, so repeated loads replace albums rather than
        // duplicate them.
        adapter.clear();
        for (Album album : changes.getItems()) {
            // One synchronous song query per album, keyed by the album's name from offset 0; an
            // album whose query returns status 42 is left out.
            TrackListChange<Song> songChanges = musicSource.getSongsByArtist(album.getName(), 0);

            if (songChanges.getStatus() == 42) {
                continue;
            }
            AlbumTracks albumTracks = new AlbumTracks(album, songChanges.getItems());
            adapter.addAlbum(albumTracks);
        }
        // A single notify after all albums are added.
        adapter.notifyDataSetChanged();
    }

    protected void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.activity_artist_tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is cleared because the header shows the artist name.
        getSupportActionBar().setTitle("");
    }

    protected void bindData(Intent intent) {
        bindViews();

        String artistName = intent.getStringExtra(ArtistActivity.EXTRA_ARTIST_NAME);
        String artistCover = intent.getStringExtra(ArtistActivity.EXTRA_ARTIST_COVER);

        adapter = new AlbumTrackAdapter(this, musicSource);
        listView.setAdapter(adapter);
        this.artistName.setText(artistName);

        // The scroll listener is attached only in this branch, so the header effect runs only
        // where header is bound.
        if (!getResources().getBoolean(R.bool.is_sw600dp_land)) {
            maxScroll = getResources().getDimensionPixelSize(R.dimen.activity_artist_clipping_header_max_scroll);
            paddingTop = getResources().getDimensionPixelSize(R.dimen.activity_artist_list_view_padding_top);
            listView.setOnScrollListener(this);
            headerPending = true;
        }
        else {
            // Only large landscape has a background cover; the header cover below is loaded on
            // both.
            Glide.with(this)
                    .load(artistCover)
                    .placeholder(R.drawable.ic_cover_bg)
                    .into(backgroundCover);
        }

        Glide.with(this)
                .load(artistCover)
                .placeholder(R.drawable.ic_cover_bg)
                .into(headerCover);
    }

    protected void bindViews() {
        listView = (ListView) findViewById(R.id.activity_artist_list_view);

        // Outside large landscape screens the header is a separate view above the list
        // that follows the list's scroll.
        if (!getResources().getBoolean(R.bool.is_sw600dp_land)) {
            headerCover = (ImageView) findViewById(R.id.activity_artist_clipping_header_cover);
            header = findViewById(R.id.activity_artist_clipping_header);
            headerBottomBorder = findViewById(R.id.activity_artist_clipping_header_bottom_border);
            artistName = (TextView) findViewById(R.id.activity_artist_clipping_header_artist_name);
            // The play button is wired here because its id differs between the two header layouts.
            View play = findViewById(R.id.activity_artist_clipping_header_play_btn);

            play.setOnClickListener(this);
        }

        // On large landscape screens the header is added to the list view
        // and a darkened cover fills the background.
        else {
            backgroundCover = (ImageView) findViewById(R.id.activity_artist_content_background_cover);
            backgroundCover.setColorFilter(Color.parseColor("#CC000000"), PorterDuff.Mode.DARKEN);
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflated with the list as parent for layout params but not attached; addHeaderView
            // attaches it before bindData sets the adapter.
            View headerView = inflater.inflate(R.layout.activity_artist_header, listView, false);
            listView.addHeaderView(headerView);

            headerCover = (ImageView) headerView.findViewById(R.id.activity_artist_header_cover);
            artistName = (TextView) headerView.findViewById(R.id.activity_artist_header_artist_name);
            View play = headerView.findViewById(R.id.activity_artist_header_play_btn);

            play.setOnClickListener(this);
        }
    }

    @Override
    protected int getPlayerSlidingPanelId() {
        return R.id.activity_artist_player_sliding_panel;
    }

    @Override
    protected int getSlidingUpPanelLayoutId() {
        return R.id.activity_artist_sliding_up_panel_layout;
    }

    private void openSingleTrack() {
        // Add to recent Activity List only if is Local
        if (musicSource.getSourceId() == 0) {
            // Looks up artists matching artistId; only a single match is recorded, so zero or
            // several matches add nothing to the recent list.
            TrackListChange<Artist> trackListChange = musicSource.getArtistsByQuery(artistId);
            List<Artist> albumList = trackListChange.getItems();

            if (albumList.size() == 1) {
                Artist item = albumList.get(0);
                RecentActivityManager.getInstance(this).addRecentItem(item);
            }
        }
    }
}
