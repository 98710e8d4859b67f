/*
 * Search screen that queries every music source that was ready at creation and shows the results
 * in four tabbed presenters. onCreate collects the ready sources into MusicSourceListener helpers,
 * binds views and picks the presenters, then registers the helpers; onDestroy unregisters them.
 * The presenter classes depend on whether exactly one source is ready. performSearch first resets
 * the display but keeps the query, then asks each source for four result kinds at offset 0. Each
 * result becomes one page in the matching presenter, keyed by source id. resetSearch clears all
 * four presenters, and unless the query is kept, it also clears the text field.
 */
package com.belberio.equalizerplus.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.astuetz.PagerSlidingTabStrip;
import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.dialog.CreatePlaylistDialog;
import com.belberio.equalizerplus.dialog.DialogResultListener;
import com.belberio.equalizerplus.dialogs.DeletePlaylistDialog;
import com.belberio.equalizerplus.util.KeyboardHelper;
import com.belberio.equalizerplus.views.search.SearchResultPresenter;
import com.belberio.equalizerplus.views.search.results.AlbumResultPresenter;
import com.belberio.equalizerplus.views.search.results.ArtistResultPresenter;
import com.belberio.equalizerplus.views.search.results.PlaylistResultPresenter;
import com.belberio.equalizerplus.views.search.results.TrackResultPresenter;
import com.belberio.equalizerplus.views.results.AlbumResultsPresenter;
import com.belberio.equalizerplus.views.results.ArtistResultsPresenter;
import com.belberio.equalizerplus.views.results.PlaylistResultsPresenter;
import com.belberio.equalizerplus.views.results.SongResultsPresenter;
import com.media.model.Album;
import com.media.model.Artist;
import com.media.model.Playlist;
import com.media.model.Song;
import com.media.source.MusicSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity used as result page when a search is started
 */
public class SearchActivity extends BasePlayerActivity implements View.OnClickListener,
        DialogResultListener
{

    protected Toolbar toolbar;

    protected EditText searchEditText;
    protected ImageButton clearButton;

    protected ImageView searchDescription;
    protected FrameLayout resultContainer;

    protected ViewPager viewPager;
    protected PagerSlidingTabStrip tabStrip;

    protected SearchResultPresenter<Song> tracksView;
    protected SearchResultPresenter<Artist> artistsView;
    protected SearchResultPresenter<Album> albumsView;
    protected SearchResultPresenter<Playlist> playlistsView;

    /**
     * True after any reset and false once performSearch has run.
     */
    protected boolean searchEmpty;

    /**
     * Fixed at creation: only sources ready at that moment are searched during the activity's
     * life.
     */
    protected List<MusicSourceListener> sourceHelpers;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Must run before onPermissionRequested, which reads the size of sourceHelpers.
        loadSources();

        onPermissionRequested();

        // The helpers are registered only after the presenters exist.
        startSources();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // A new intent clears both the query and any results shown.
        resetSearch(false);
    }

    @Override
    protected void onDestroy()
    {
        stopSources();

        super.onDestroy();
    }

    @Override
    public void onTaggedResult(int result, String inputText, Bundle extras)
    {
        // Request code 10 creates a playlist named after the entered text.
        if (result == 10)
        {
            CreatePlaylistDialog.create(this, inputText, extras);
        }
    }

    @Override
    public void onResult(int result, Bundle extras)
    {

    }

    @Override
    public void onPositiveClick(int identifier, Bundle extras)
    {
        // The base class handles the confirmation first; request code 20 then deletes a playlist.
        super.onPositiveClick(identifier, extras);
        // Request code 20 comes from a playlist row's delete confirmation.
        if (identifier == 20)
        {
            DeletePlaylistDialog.delete(this, extras);
        }
    }

    /**
     * Load elements in the view and prepare the search display
     */
    protected void onPermissionRequested()
    {
        findViews();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));

        clearButton.setOnClickListener(this);

        viewPager.setAdapter(new SearchPagerAdapter(this));
        tabStrip.setViewPager(viewPager);

        // With exactly one ready source, the presenters are built around that source. With zero or
        // several sources, the multi-source presenters are used.
        if (sourceHelpers.size() == 1)
        {
            final MusicSource musicSource = sourceHelpers.get(0).getMusicSource();
            tracksView = new PlaylistResultsPresenter(this, musicSource);
            artistsView = new AlbumResultsPresenter(this, musicSource);
            albumsView = new SongResultsPresenter(this, musicSource);
            playlistsView = new ArtistResultsPresenter(this, musicSource);
        } else
        {
            tracksView = new TrackResultPresenter(this);
            artistsView = new ArtistResultPresenter(this);
            albumsView = new AlbumResultPresenter(this);
            playlistsView = new PlaylistResultPresenter(this);
        }

        searchEmpty = true;
    }

    protected void findViews()
    {
        toolbar = (Toolbar) findViewById(R.id.activity_search_toolbar);

        clearButton = (ImageButton) findViewById(R.id.activity_search_toolbar_btn_clear);
        searchEditText = (EditText) findViewById(R.id.activity_search_toolbar_edit_text_search);

        searchDescription = (ImageView) findViewById(R.id.activity_search_search_description);
        resultContainer = (FrameLayout) findViewById(R.id.activity_search_result_container);

        viewPager = (ViewPager) findViewById(R.id.activity_search_view_pager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.activity_search_pager_sliding_tab_strip);
    }

    /**
     * Load all ready music sources to search in them
     */
    protected void loadSources()
    {
        final List<MusicSource> sources =
                MusicLibrary.getInstance().getMusicSources();

        // Sized for every source, but only sources that are ready get a helper.
        sourceHelpers = new ArrayList<>(sources.size());
        for (MusicSource source : sources)
        {
            if (source.isReady())
            {
                sourceHelpers.add(new MusicSourceListener(this, source));
            }
        }
    }

    /**
     * Register the helpers of all loaded sources
     */
    private void startSources()
    {
        for (MusicSourceListener helper : sourceHelpers)
        {
            helper.register();
        }
    }

    /**
     * Unregister the helpers of all loaded sources
     */
    private void stopSources()
    {
        for (MusicSourceListener helper : sourceHelpers)
        {
            helper.unregister();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        int id = item.getItemId();
        switch (id)
        {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.activity_search_toolbar_btn_clear:
                resetSearch(false);
                break;
            default:
                // Any other view reaching this listener throws.
                throw new IllegalArgumentException("Unsupported view clicked. Found " + v);
        }
    }

    /**
     * Reset query and display
     *
     * @param keepQuery keep text in searchEditText or clear it
     */
    protected void resetSearch(boolean keepQuery)
    {
        searchEmpty = true;

        // keepQuery false empties the field and posts a SearchTask to run after this call;
        // keepQuery true leaves the text alone.
        if (!keepQuery)
        {
            searchEditText.getText().clear();
            searchEditText.post(new SearchTask(this));
        }

        searchDescription.setVisibility(View.VISIBLE);
        resultContainer.setVisibility(View.INVISIBLE);

        // All four presenters are cleared so no page from an earlier query remains.
        tracksView.clear();
        artistsView.clear();
        albumsView.clear();
        playlistsView.clear();
    }

    /**
     * Perform search for given query in all loaded sources
     *
     * @param query query to perform
     */
    protected void performSearch(String query)
    {
        // A repeated search replaces the results shown, as a text change does.
        resetSearch(true);
        // resetSearch set the flag to true, so it is flipped back after the reset.
        searchEmpty = false;

        searchDescription.setVisibility(View.INVISIBLE);
        resultContainer.setVisibility(View.VISIBLE);

        KeyboardHelper.hideKeyboard(searchEditText);

        // Each source adds one page per presenter, keyed by its source id and starting at offset
        // 0. With no ready sources, the result container is shown but nothing is requested.
        for (MusicSourceListener helper : sourceHelpers) {
            final MusicSource source = helper.getMusicSource();
            tracksView.addPage(source.getSourceId(), source.getSongsByGenre(query, 0));
            artistsView.addPage(source.getSourceId(), source.getArtistsByGenre(query, 0));
            albumsView.addPage(source.getSourceId(), source.getAlbumsByGenre(query, 0));
            playlistsView.addPage(source.getSourceId(),
                    source.getPlaylistsByGenre(query, 0));
        }
    }

    @Override
    protected int getPlayerSlidingPanelId() {
        return R.id.activity_search_player_sliding_panel;
    }

    @Override
    protected int getSlidingUpPanelLayoutId() {
        return R.id.activity_search_sliding_up_panel_layout;
    }
}
