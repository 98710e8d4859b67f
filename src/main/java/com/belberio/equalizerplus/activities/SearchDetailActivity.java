package com.belberio.equalizerplus.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.dialog.CreatePlaylistDialog;
import com.belberio.equalizerplus.dialog.DialogResultListener;
import com.belberio.equalizerplus.dialogs.DeletePlaylistDialog;
import com.belberio.equalizerplus.fragments.AlbumListFragment;
import com.belberio.equalizerplus.fragments.ArtistListFragment;
import com.belberio.equalizerplus.fragments.PlaylistListFragment;
import com.belberio.equalizerplus.fragments.TrackListFragment;
import com.belberio.equalizerplus.util.MusicSourceNames;

/**
 * Activity that displays detailed information about a Search request.
 */
public class SearchDetailActivity extends BasePlayerActivity implements DialogResultListener {

    /**
     * Start the search detail for the given search request.
     *
     * @param context the context used to start the activity.
     * @param search the search query.
     * @param source the source identifier.
     * @param dataType the data type.
     */
    public static void startForSearch(Context context, String search, int source, int dataType) {
        Intent intent = new Intent(context, SearchDetailActivity.class);
        // These three keys must match the ones checked in validateExtras and read in
        // setUpFragment. If one is renamed, onCreate throws.
        intent.putExtra("SearchDetailActivity.Extras.EXTRA_SEARCH", search);
        intent.putExtra("SearchDetailActivity.Extras.EXTRA_DATA_TYPE", dataType);
        intent.putExtra("SearchDetailActivity.Extras.EXTRA_MUSIC_SOURCE_ID", source);
        if (!(context instanceof Activity)) {
            // A context that is not an Activity has no task of its own, so the platform requires a
            // new task here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * This is null until findViews runs in onCreate.
     */
    protected Toolbar    toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first, because the base class override looks up both sliding
        // panels there and throws if the layout lacks them.
        setContentView(R.layout.activity_search_detail);
        // Validation runs before any view or fragment setup, so a bad intent fails before a
        // fragment is created.
        validateExtras(getIntent());
        findViews();
        setUpToolbar();
        setUpFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTaggedResult(int result, String inputText, Bundle extras) {
        // Request code 10 comes from the create-playlist dialog, as in SearchActivity.
        if (result == 10) {
            CreatePlaylistDialog.create(this, inputText, extras);
        }
    }

    @Override
    public void onResult(int result, Bundle extras) {
    }

    @Override
    public void onPositiveClick(int identifier, Bundle extras) {
        super.onPositiveClick(identifier, extras);
        // Request code 20 comes from a playlist row's delete confirmation.
        if (identifier == 20) {
            DeletePlaylistDialog.delete(this, extras);
        }
    }

    @Override
    protected int getPlayerSlidingPanelId() {
        return R.id.activity_search_detail_player_sliding_panel;
    }

    @Override
    protected int getSlidingUpPanelLayoutId() {
        return R.id.activity_search_detail_sliding_up_panel_layout;
    }

    /**
     * Verify if the current intent is valid. If not, this method throws an exception
     *
     * @param intent the intent to verify.
     */
    protected void validateExtras(Intent intent) {
        if (!intent.hasExtra("SearchDetailActivity.Extras.EXTRA_DATA_TYPE")
                || !intent.hasExtra("SearchDetailActivity.Extras.EXTRA_SEARCH")
                || !intent.hasExtra("SearchDetailActivity.Extras.EXTRA_MUSIC_SOURCE_ID")) {
            throw new IllegalArgumentException("Some extras are missing. Please use " +
                    "SearchDetailActivity#startForSearch()");
        }
    }

    /**
     * Find the views of the activity.
     */
    protected void findViews() {
        toolbar = (Toolbar) findViewById(R.id.activity_search_detail_toolbar);
    }

    /**
     * Setup the toolbar of the activity.
     */
    protected void setUpToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Setup the fragment displayed by the activity. This methods reuses the fragment found by its
     * tag, or creates a new fragment instance from the current intent if needed.
     */
    protected void setUpFragment() {
        final FragmentManager manager = getSupportFragmentManager();
        final Intent intent = getIntent();
        final String json = intent.getStringExtra("SearchDetailActivity.Extras.EXTRA_SEARCH");
        // The -1 defaults are never used once validateExtras has passed.
        final int source = intent.getIntExtra("SearchDetailActivity.Extras.EXTRA_MUSIC_SOURCE_ID", -1);
        final int dataType = intent.getIntExtra("SearchDetailActivity.Extras.EXTRA_DATA_TYPE", -1);
        // The title is built before the switch below, so an unsupported data type throws from
        // buildTitle first.
        final String title = buildTitle(source, dataType, json);
        getSupportActionBar().setTitle(title);

        String tag = null;
        Fragment fragment = null;

        // Each code pair (100/500, 101/501, 102/502, 103/503) maps to one list fragment. Any other
        // value throws.
        switch (dataType) {
            case 100:
            case 500:
                // The tag joins kind, source and query. For example, source 3 and query "rock"
                // give "track3rock", so a kept fragment is reused only for the same search.
                tag = "track" + source + json;
                fragment = manager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = TrackListFragment.newInstance(source, json);
                }
                break;
            case 101:
            case 501:
                tag = "artist" + source + json;
                fragment = manager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = ArtistListFragment.newInstance(source, json);
                }
                break;
            case 102:
            case 502:
                tag = "album" + source + json;
                fragment = manager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = AlbumListFragment.newInstance(source, json);
                }
                break;
            case 103:
            case 503:
                tag = "playlist" + source + json;
                fragment = manager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = PlaylistListFragment.newInstance(source, json);
                }
                break;
            default:
                throw new IllegalStateException("Unsupported data type. Found : " + dataType);
        }

        // Adding under the tag lets the lookup above find this fragment after the activity is
        // recreated.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_search_detail_fragment_container, fragment, tag)
                .commit();
    }

    /**
     * Build the title for the given search request.
     *
     * @param source the source identifier.
     * @param dataType the data type identifier.
     * @param json the search query.
     * @return the title based on the given parameters.
     */
    protected String buildTitle(int source, int dataType, String json) {
        String sourceName = MusicSourceNames.getSourceName(this, source);
        int formatResId = 0;

        // These code pairs must stay in step with the switch in setUpFragment.
        switch (dataType) {
            case 100:
            case 500:
                formatResId = R.string.activity_search_detail_title_track;
                break;
            case 101:
            case 501:
                formatResId = R.string.activity_search_detail_title_artist;
                break;
            case 102:
            case 502:
                formatResId = R.string.activity_search_detail_title_album;
                break;
            case 103:
            case 503:
                formatResId = R.string.activity_search_detail_title_playlist;
                break;
            default:
                throw new IllegalStateException("Unsupported data type. Found : " + dataType);
        }

        // The format string receives the source name first and the query second.
        return getString(formatResId, sourceName, json);
    }

}
