/*
 * Shows the albums of one music source in a list, loading them a page at a time as the user nears
 * the end, or, when a search parameter is given, the albums the source returns for that genre
 * query. newInstance packs the source id and optional query into the arguments, onCreate resolves
 * the source and picks a callback, and onCreateView builds the list, registers the callback and
 * loads the first page. Every result, whether returned directly by queryAlbums or pushed through
 * the callback, goes through onAlbumsLoaded, which keeps offset and hasMore in step with the
 * adapter. onScroll asks for the next page at most once every two seconds, and both scroll events
 * are passed on to the listener set on BaseListFragment.
 */
package com.belberio.equalizerplus.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.adapters.AlbumAdapter;
import com.belberio.equalizerplus.util.AdapterBinder;
import com.media.model.Album;
import com.media.source.MusicSource;
import com.media.source.SourceCallback;
import com.media.source.TrackListChange;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * This fragment represents a list view of all albums from a single MusicSource.
 * */
public class AlbumListFragment extends BaseListFragment
        implements AbsListView.OnScrollListener {

    /**
     * Keys under which newInstance stores the source id and search parameter in the arguments
     * bundle; onCreate reads them back with the same keys.
     */
    private static class Args {
        static final String ARG_MUSIC_SOURCE = "AlbumListFragment.Args.ARG_MUSIC_SOURCE";
        static final String ARG_SEARCH_PARAMETER = "AlbumListFragment.Args.ARG_SEARCH_PARAMETER";
    }

    /**
     * Minimum gap between two page loads started by scrolling: 2 seconds, that is 2000 ms.
     */
    private static final long SCROLL_DELAY_MS = TimeUnit.SECONDS.toMillis(2);

    protected AlbumAdapter adapter;
    protected ListView listView;
    protected AdapterBinder pagingHelper;

    protected MusicSource source;
    protected String searchParameter;
    protected SourceCallback loadCallback;

    /**
     * True while the source reports more albums than have been received; onAlbumsLoaded uses it to
     * choose between appending and replacing, and onScroll only loads while it is set.
     */
    protected boolean hasMore;
    /**
     * Number of albums received so far, handed to the source as the start of the next page.
     */
    protected int offset;

    // time when albums were last loaded.
    protected long lastLoadTime;

    /**
     * Creates a new instance of this fragment.
     * @param sourceId identifier of the music source to load albums from.
     * @return new instance
     */
    public static AlbumListFragment newInstance(int sourceId) {
        // A null query selects paging mode, because createCallback and queryAlbums test
        // searchParameter for null.
        return newInstance(sourceId, null);
    }

    /**
     * Creates a new instance of this fragment with a search parameter.
     * @param sourceId identifier of the music source to load albums from.
     * @param query album query.
     * @return new instance
     */
    public static AlbumListFragment newInstance(int sourceId, String query) {
        AlbumListFragment fragment = new AlbumListFragment();

        Bundle args = new Bundle();
        args.putInt(Args.ARG_MUSIC_SOURCE, sourceId);
        // A null query is still stored under its key, so both keys exist in every bundle built
        // here.
        args.putString(Args.ARG_SEARCH_PARAMETER, query);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (!args.containsKey(Args.ARG_MUSIC_SOURCE) || !args.containsKey(Args.ARG_MUSIC_SOURCE)) {
            throw new IllegalStateException("Missing args. Please use newInstance()");
        }

        int sourceId = args.getInt(Args.ARG_MUSIC_SOURCE);
        source = MusicLibrary.getInstance().getMusicSource(sourceId);
        searchParameter = args.getString(Args.ARG_SEARCH_PARAMETER);
        // The callback type depends on searchParameter, so it must be created after that field is
        // set.
        loadCallback = createCallback();
        // Long.MAX_VALUE lets the first scroll check pass: for any current time now, now -
        // Long.MAX_VALUE is a huge negative number whose absolute value far exceeds 2000 ms, so
        // the first page request from scrolling is not held back.
        lastLoadTime = Long.MAX_VALUE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity context = getActivity();
        View layout = inflater.inflate(R.layout.fragment_list_albums, container, false);

        // set up adapter.
        adapter = new AlbumAdapter(context, source);

        // load views.
        View emptyView = layout.findViewById(R.id.fragment_list_albums_empty_view);
        listView = (ListView) layout.findViewById(R.id.fragment_list_albums_list);
        // The ListView shows the empty view whenever the adapter holds no albums.
        listView.setEmptyView(emptyView);

        // configure UI.
        pagingHelper = AdapterBinder.create(listView, adapter);
        // The fragment handles scrolling itself to switch cover mode and load more pages; an
        // outside listener is only reached through the forwarding in the two scroll methods.
        listView.setOnScrollListener(this);

        // configure if this is a search list.
        if (searchParameter != null) {
            listView.setPadding(0, 0, 0, 0);
        }

        // Reset for every new view: with hasMore false, the first result replaces whatever the new
        // adapter holds instead of being appended after it.
        offset = 0;
        hasMore = false;

        // The callback is registered before the first query so results the source pushes later
        // also reach onAlbumsLoaded; the first page comes from the direct return value of
        // queryAlbums.
        source.addCallback(this.loadCallback);
        onAlbumsLoaded(queryAlbums());
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the binder to refresh the bound list each time the fragment comes back to the
        // foreground.
        pagingHelper.refresh();
    }

    @Override
    public void onDestroyView() {
        // Undoes the addCallback from onCreateView, so each view lifetime registers the callback
        // once and drops it here.
        source.removeCallback(loadCallback);

        // Releases the binder made in onCreateView; the next view creates a new one.
        pagingHelper.release();
        super.onDestroyView();
    }

    /**
     * Merges a result into the adapter. A result with status 42 is ignored entirely, leaving
     * adapter, offset and hasMore untouched.
     */
    protected void onAlbumsLoaded(TrackListChange<Album> update) {
        if (update.getStatus() != 42) {
            if (hasMore) {
                List<Album> albums = update.getItems();
                // The update holds every album loaded so far, so only the tail past the adapter's
                // count is new. Example: adapter has 20, update has 40, so items 20 to 39 are
                // appended. The update must hold at least as many items as the adapter.
                adapter.addAlbums(albums.subList(adapter.getCount(), albums.size()));
                adapter.notifyDataSetChanged();
            } else {
                // With no more pages pending the result is taken as the full list, so the old rows
                // are cleared first and nothing is shown twice.
                adapter.clear();
                adapter.addAlbums(update.getItems());
                adapter.notifyDataSetChanged();
            }

            offset = update.getItems().size();
            // Example: total 100 with 40 received gives true; total 40 with 40 received, or a
            // total of 0, gives false, which stops onScroll from asking for more.
            hasMore = (update.getTotal() != 0 && update.getTotal() != update.getItems().size());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Cover mode mirrors the scroll state; the adapter is redrawn only when scrolling returns
        // to idle, not on every change.
        if (adapter.getCoverMode() != scrollState) {
            adapter.setCoverMode(scrollState);
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                adapter.notifyDataSetChanged();
            }
        }

        // Forwards to the listener installed through BaseListFragment.setScrollListener, if one is
        // set.
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(absListView, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        long now = System.currentTimeMillis();

        // Throttle: at most one page request per SCROLL_DELAY_MS, measured from the last load
        // started here.
        if (Math.abs(now - lastLoadTime) > SCROLL_DELAY_MS) {
            // Loads once the last visible row is within one screenful of the end. Example: 40
            // items, 8 visible, last visible position 33 meets 33 >= 32 and loads; position 30
            // does not.
            if (hasMore && totalItemCount >= visibleItemCount && absListView.getLastVisiblePosition() >= totalItemCount - visibleItemCount) {
                onAlbumsLoaded(queryAlbums());
                // The time is only updated when a load ran, so scrolling that never reaches the
                // end leaves the throttle open.
                lastLoadTime = now;
            }
        }

        if (scrollListener != null) {
            scrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Creates a new instance of the callback to listen for loaded albums.
     * @return new instance of callback.
     */
    protected SourceCallback createCallback() {
        // Paging callbacks forward every album update; search callbacks forward only fetched
        // results whose query equals searchParameter, so results for other queries on the same
        // source are dropped.
        return (searchParameter == null ? new AlbumPageCallback(this) /* paging */ : new AlbumQueryCallback(this) /* search */);
    }

    /**
     * Loads one page of albums and returns their result.
     */
    protected TrackListChange<Album> queryAlbums() {
        // offset is the count already received, so each call asks for the page that follows; in
        // search mode searchParameter goes to getAlbumsByGenre.
        return (searchParameter == null ? source.getAlbumsById(offset) : source.getAlbumsByGenre(searchParameter, offset));
    }
}
