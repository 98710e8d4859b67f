/*
 * Shows the songs of one local genre, sorted by title, in a list with a header and play controls.
 * startForGenre puts the genre id and name into the intent; onCreate rejects an intent without
 * both, sets up the toolbar, then binds views, builds the adapter and loads the songs. The
 * is_sw600dp_land resource picks one of two layouts: on phones a clipping header floats above the
 * list and onScroll slides it up, while large landscape screens use a list header view over a
 * darkened background cover. Play-all and both header play buttons replace the player's playlist
 * with the adapter's tracks; add-all appends them instead.
 */
package com.belberio.equalizerplus.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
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

import com.view.compat.ViewPropertyCompat;
import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.android.sdk.entity.LocalMediaSource;
import com.belberio.android.sdk.media.model.GenreItem;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.adapters.TrackLibraryAdapter;
import com.belberio.equalizerplus.dialog.CreatePlaylistDialog;
import com.belberio.equalizerplus.dialog.DialogResultListener;
import com.media.model.Song;

import java.util.Collections;
import java.util.List;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

/**
 * Display all the Musics on a Genre
 */
public class LocalGenreActivity extends BasePlayerActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        DialogResultListener
{

    /**
     * The extra argument for the GenreId.
     */
    private static final String EXTRA_GENRE_ID = "LocalGenreActivity.Extra.EXTRA_GENRE_ID";

    /**
     * The extra argument for the GenreName.
     */
    private static final String EXTRA_GENRE_NAME = "LocalGenreActivity.Extra.EXTRA_GENRE_NAME";

    /**
     * The toolBar display at the top of the screen
     */
    protected Toolbar toolbar;

    /**
     * The ImageView of a dynamic header
     */
    protected ImageView coverImage;

    /**
     * The background cover of the tablet layout only.
     * This widget is null on phones.
     */
    protected ImageView backgroundCover;

    /**
     * The list shows the genre's tracks through the adapter; the name view lives in whichever
     * header the layout uses.
     */
    protected ListView listView;
    protected TextView genreNameView;

    /**
     * Floating header over the list on phones; null in the large-screen layout, which onScroll
     * checks before moving it.
     */
    protected View clippingHeader;
    /**
     * Border shown only once the header has fully collapsed.
     */
    protected View clippingHeaderBorder;

    protected TrackLibraryAdapter adapter;

    /**
     * List top padding in pixels: the top of the first row when the list is at rest.
     */
    protected float listPaddingTop;
    /**
     * Distance in pixels the header slides up before it counts as collapsed.
     */
    protected float headerMaxScroll;
    /**
     * Lets the first onScroll place the header regardless of the first visible position; cleared
     * by that call.
     */
    protected boolean initialScrollPending;

    /**
     * Launch the LocalGenreActivity
     *
     * @param context     the application context
     * @param localGenre the genre to display in this activity
     */
    public static void startForGenre(Context context, GenreItem localGenre)
    {
        // Both arguments are required; the id and name travel as extras that checkExtras demands
        // in onCreate.
        if (context == null)
        {
            throw new IllegalArgumentException("Context cannot be null.");
        }

        if (localGenre == null)
        {
            throw new IllegalArgumentException("Local genre cannot be null.");
        }
        Intent intent = new Intent(context, LocalGenreActivity.class);
        intent.putExtra(EXTRA_GENRE_ID, localGenre.getGenreId());
        intent.putExtra(EXTRA_GENRE_NAME, localGenre.getName());
        // A non-activity context has no task to join, so NEW_TASK is needed to start from it.
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    //region - Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout resource holds either the phone or the large-landscape variant, which
        // bindViews tells apart with the same boolean resource.
        setContentView(R.layout.activity_local_genre);

        Intent intent = getIntent();
        // regin - check activity extra

        checkExtras(intent);
        //endregion

        initToolbar();

        loadGenreSongs(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_local_genre, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean retValue = true;

        switch (item.getItemId())
        {
            // The up arrow just finishes, returning to the screen that launched this one.
            case android.R.id.home: finish(); break;

            case R.id.menu_local_genre_action_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.menu_local_genre_action_play_all:
                // Play-all replaces the player's playlist with the shown tracks and starts
                // playback; add-all appends them to the current playlist instead.
                PlayerManager.getInstance().setPlaylist(adapter.getTracks());
                PlayerManager.getInstance().play(); break;

            case R.id.menu_local_genre_action_add_all:
                PlayerManager.getInstance().appendTracks(adapter.getTracks());
                break;

            default:
                retValue = super.onOptionsItemSelected(item);
        }

        return retValue;
    }

    @Override
    protected int getPlayerSlidingPanelId()
    {
        return R.id.activity_local_genre_player_sliding_panel;
    }

    @Override
    protected int getSlidingUpPanelLayoutId()
    {
        return R.id.activity_local_genre_sliding_up_panel_layout;
    }
    //endregion

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The phone clipping header and the large-screen list header each have a play button,
            // and both act like play-all.
            case R.id.activity_local_genre_clipping_header_play_btn:
            case R.id.activity_local_genre_header_play_btn:
                PlayerManager.getInstance().setPlaylist(adapter.getTracks());
                PlayerManager.getInstance().play();
                break;

            // Only these two buttons register this listener, so any other view throws.
            default: throw new IllegalArgumentException("View clicked not supported. Found : " + v);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // The adapter's cover mode follows the scroll state; the list is refreshed only when it
        // becomes idle, not while it scrolls or flings.
        if (adapter.getCoverMode() == scrollState) { return; }
        adapter.setCoverMode(scrollState);
        if (scrollState == ListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Runs only on phones (header present), while the first row is on top or on the first
        // call, and once there is a child to measure.
        if (clippingHeader != null &&
            (initialScrollPending || listView.getFirstVisiblePosition() == 0) &&
            listView.getChildAt(0) != null)
        {
            initialScrollPending = false;

            // yScrolled is how far the first row has moved above its resting top. Example with
            // padding 300 and max scroll 200: a first row at top 200 gives 100, ratio 0.5, header
            // at -100; a top of 50 gives 250, ratio capped at 1, header at -200 and collapsed.
            float yScrolled = listPaddingTop - listView.getChildAt(0).getTop();
            float scrollInterpolation = Math.min((yScrolled / headerMaxScroll), 1);

            // Interpolate header Y.
            float headerY = -scrollInterpolation * headerMaxScroll;
            ViewPropertyCompat.setTranslationY(clippingHeader, headerY);

            if (yScrolled > headerMaxScroll)
            {
                // header collapsed adjust size
                clippingHeaderBorder.setVisibility(View.VISIBLE);
                // A slight 1.01 scale goes with the border in the collapsed state; both are reset
                // when the header expands again.
                ViewPropertyCompat.setScaleX(clippingHeader, 1.01f);
                ViewPropertyCompat.setScaleY(clippingHeader, 1.01f);
            }
            else
            {
                clippingHeaderBorder.setVisibility(View.INVISIBLE);
                ViewPropertyCompat.setScaleX(clippingHeader, 1f);
                ViewPropertyCompat.setScaleY(clippingHeader, 1f);
            }
        }
    }

    @Override
    public void onTaggedResult(int requestCode, String tag, Bundle result)
    {
        // Only playlist creation (code 10) is handled here; other codes are ignored.
        if (requestCode == 10)
        {
            CreatePlaylistDialog.create(this, tag, result);
        }
    }

    @Override
    public void onResult(int requestCode, final Bundle args)
    {

    }

    //region - Private
    private void checkExtras(Intent intent)
    {
        // Both extras are required; missing either one throws during creation.
        if (!intent.hasExtra(EXTRA_GENRE_NAME) || !intent.hasExtra(EXTRA_GENRE_ID))
        {
            throw new IllegalArgumentException("Missing Extras. Please use LocalGenreActivity#startForPlaylist()");
        }
    }

    private void initToolbar()
    {
        // TOOLBAR
        toolbar = (Toolbar) findViewById(R.id.activity_local_genre_tool_bar);
        setSupportActionBar(toolbar);
        // Title cleared because the genre name appears in the header.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
    }

    @SuppressLint("NewApi")
    private void loadGenreSongs(Intent intent)
    {
        // Views.
        bindViews();

        // Extras
        String name = intent.getStringExtra(EXTRA_GENRE_NAME);
        // The 0 default is only a fallback; checkExtras has already ensured the extra exists.
        long id = intent.getLongExtra(EXTRA_GENRE_ID, 0);

        // ListView Adapter.
        final Drawable trackNumberBackground = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ?
            getDrawable(R.drawable.bg_row_track_number) :
            getResources().getDrawable(R.drawable.bg_row_track_number);

        adapter = new TrackLibraryAdapter(this, trackNumberBackground);
        listView.setAdapter(adapter);

        // Content.
        genreNameView.setText(name);

        // reload data
        LocalMediaSource musicSource = (LocalMediaSource) MusicLibrary.getInstance().getMusicSource(0);
        // Source 0 is the local library; if it is absent the list stays empty.
        if (musicSource != null)
        {
            List<Song> songs = musicSource.getGenreSongs(id);
            // Sorted in place by title before it reaches the adapter.
            Collections.sort(songs, new TitleComparator(this));
            adapter.addTracks(songs);
            adapter.notifyDataSetChanged();
        }

        // Only if the layout is phone based.
        if (!getResources().getBoolean(R.bool.is_sw600dp_land))
        {
            // Both sizes are whole pixels that drive the header math in onScroll; on large screens
            // they stay 0, and onScroll returns early there because clippingHeader is null.
            headerMaxScroll = getResources().getDimensionPixelSize(
                R.dimen.activity_local_genre_clipping_header_max_scroll);
            listPaddingTop = getResources().getDimensionPixelSize(
                R.dimen.activity_playlist_list_view_padding_top);

            // On first loading put header at listPaddingTop offset.
            initialScrollPending = true;
        }

        // The scroll listener is set last, after the adapter and dimensions exist, since onScroll
        // reads both.
        listView.setOnScrollListener(this);
    }

    private void bindViews()
    {
        // LIST VIEW
        listView = (ListView) findViewById(R.id.activity_local_genre_list_view);

        // Only if the layout is phone based.
        if (!getResources().getBoolean(R.bool.is_sw600dp_land))
        {
            // SIMPLE VIEWS
            coverImage = (ImageView) findViewById(R.id.activity_local_genre_clipping_header_cover);

            // CLIPPING HEADER
            clippingHeader = findViewById(R.id.activity_local_genre_clipping_header);
            clippingHeaderBorder = findViewById(R.id.activity_local_genre_clipping_header_bottom_border);
            genreNameView = (TextView) findViewById(R.id.activity_local_genre_clipping_header_genre_name);

            // add listener on Header play
            findViewById(R.id.activity_local_genre_clipping_header_play_btn).setOnClickListener(this);
        }
        else
        {
            // Background cover.
            backgroundCover = (ImageView) findViewById(R.id.activity_local_genre_content_background_cover);
            // Darkens the background cover using the DARKEN blend mode.
            backgroundCover.setColorFilter(Color.parseColor("#CC000000"), PorterDuff.Mode.DARKEN);

            // manually add the header on listView
            View listHeaderView = LayoutInflater.from(this).inflate(R.layout.activity_local_genre_header, listView, false);
            // The header is added here, before loadGenreSongs calls setAdapter, and it scrolls
            // with the list, so no clipping header is needed.
            listView.addHeaderView(listHeaderView);

            // SIMPLE VIEWS
            coverImage = (ImageView) listHeaderView.findViewById(R.id.activity_local_genre_header_cover);
            genreNameView = (TextView) listHeaderView.findViewById(R.id.activity_local_genre_header_genre_name);

            // add listener on Header play
            listHeaderView.findViewById(R.id.activity_local_genre_header_play_btn).setOnClickListener(this);
        }
    }
    //endregion
}
