/*
 * Lists the songs of one music source, either all of them by id or, when a search string is given,
 * those matching it by genre, and loads further pages as the user nears the end of the list.
 * Without a search, a header row plays every loaded track. onCreate resolves the arguments stored
 * by newInstance and picks a load callback. onCreateView then resets paging, registers the
 * callback and shows the first page. Every page goes through onTracksLoaded, which keeps offset
 * and hasMore in step with the adapter.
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
import com.belberio.equalizerplus.activities.BasePlayerActivity;
import com.belberio.equalizerplus.adapters.TrackLibraryAdapter;
import com.belberio.equalizerplus.util.AdapterBinder;
import com.media.model.Song;
import com.media.source.MusicSource;
import com.media.source.SourceCallback;
import com.media.source.TrackListChange;

import java.util.concurrent.TimeUnit;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

public class TrackListFragment extends BaseListFragment implements View.OnClickListener,
        AbsListView.OnScrollListener {

    /**
     * Interval used to throttle page loads, in milliseconds.
     */
    private static final long refreshIntervalMs = TimeUnit.SECONDS.toMillis(2);
    /**
     * The source.
     */
    protected MusicSource musicSource;
    /**
     * The search parameter.
     */
    protected String searchParameter;
    /**
     * Callback for loaded tracks.
     */
    protected SourceCallback loadCallback;
    /**
     * The list view.
     */
    protected ListView listView;
    /**
     * More data?
     */
    protected boolean hasMore;
    /**
     * Offset in list.
     */
    protected int offset;
    /**
     * The data adapter.
     */
    protected TrackLibraryAdapter trackAdapter;
    /**
     * The data binder.
     */
    protected AdapterBinder listBinder;
    /**
     * Time of the last page load.
     */
    protected long lastLoadTime;

    public TrackListFragment() {
    }

    public static TrackListFragment newInstance(final int sourceIndex) {
        // A null search makes the fragment list tracks by id and add the play-all header.
        return newInstance(sourceIndex, null);
    }

    public static TrackListFragment newInstance(final int musicSourceIndex,
                                                final String search) {
        final TrackListFragment fragment = new TrackListFragment();

        final Bundle args = new Bundle();
        args.putInt(ARG_MUSIC_SOURCE, musicSourceIndex);
        // The search key is stored even when search is null, because onCreate rejects a bundle
        // that lacks either key.
        args.putString(ARG_SEARCH_PARAMETER, search);
        fragment.setArguments(args);
        return fragment;
    }

    // args
    private static final String ARG_MUSIC_SOURCE = "TrackListFragment.Args.ARG_MUSIC_SOURCE";
    private static final String ARG_SEARCH_PARAMETER = "TrackListFragment.Args.ARG_SEARCH_PARAMETER";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // newInstance always writes both keys, so this throws only for arguments set some other
        // way.
        if (!args.containsKey(ARG_MUSIC_SOURCE)
                || !args.containsKey(ARG_SEARCH_PARAMETER)) {
            throw new IllegalStateException("Missing args. Please use newInstance()");
        }

        final int index = args.getInt(ARG_MUSIC_SOURCE);
        musicSource = MusicLibrary.getInstance().getMusicSource(index);
        searchParameter = args.getString(ARG_SEARCH_PARAMETER);
        loadCallback = createLoadCallback();
        // Zero makes the first throttle check in onScroll pass.
        lastLoadTime = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.fragment_list_tracks,
                container, false);

        final FragmentActivity activity = getActivity();
        trackAdapter = new TrackLibraryAdapter(activity);
        final View emptyView = contentView.findViewById(R.id.fragment_list_tracks_empty_view);
        listView = (ListView) contentView.findViewById(R.id.fragment_list_tracks_list);

        if (searchParameter == null) {
            // no search: add a header that plays all the tracks
            View header = inflater.inflate(R.layout.list_header_play_all, listView, false);
            header.setOnClickListener(this);
            // The header is added before the binder attaches the adapter. Its clicks reach
            // onClick, and it exists only in the unfiltered list.
            listView.addHeaderView(header);
        } else {
            listView.setPadding(0, 0, 0, 0);
        }

        listView.setEmptyView(emptyView);
        listBinder = AdapterBinder.create(listView, trackAdapter);
        listView.setOnScrollListener(this);

        // Paging is reset each time the view is built, so the first request starts at offset 0. It
        // also makes onTracksLoaded take the clear-and-fill path.
        hasMore = false;
        offset = 0;

        // The callback is registered before the first request. The first page is shown at once
        // from the returned value, and pages the callback delivers later also go through
        // onTracksLoaded.
        musicSource.addCallback(loadCallback);
        onTracksLoaded(createLoadRequest());

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        listBinder.refresh();
    }

    /**
     * Unregisters the callback and releases the list.
     */
    @Override
    public void onDestroyView() {
        // Removing the callback first stops late source results from reaching the adapter once the
        // list is released.
        musicSource.removeCallback(loadCallback);
        listBinder.release();

        super.onDestroyView();
    }

    /**
     * Shows a loaded page of tracks.
     *
     * @param change the change
     */
    protected void onTracksLoaded(TrackListChange<Song> change) {
        // A change whose status is 42 is dropped before anything is touched, so the adapter,
        // offset and hasMore stay as they were.
        if (change.getStatus() == 42) {
            return;
        }

        // The items are read as the whole list from the start. With hasMore set, only those past
        // the current row count are appended: 20 rows shown and 40 items returned appends items 20
        // to 39. A change with fewer items than the adapter makes subList throw
        // IndexOutOfBoundsException.
        if (hasMore) {
            trackAdapter.addTracks(change.getItems().subList(trackAdapter.getCount(),
                    change.getItems().size()));
            trackAdapter.notifyDataSetChanged();
        } else {
            trackAdapter.clear();
            trackAdapter.addTracks(change.getItems());
            trackAdapter.notifyDataSetChanged();
        }

        offset = change.getItems().size();
        // For example, 40 items with a total of 55 keeps hasMore true. A total of 40, or of 0,
        // clears it, and onScroll stops loading.
        hasMore = change.getTotalCount() != 0
                && change.getTotalCount() != offset;
    }

    /**
     * Scroll state transitional listening.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, final int scrollState) {
        // The cover mode follows the scroll state. Going idle notifies the adapter so the rows are
        // redrawn in that mode.
        if (trackAdapter.getCoverMode() != scrollState) {
            trackAdapter.setCoverMode(scrollState);

            if (scrollState == SCROLL_STATE_IDLE) {
                trackAdapter.notifyDataSetChanged();
            }
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Loads the next page when the end of the list is reached.
     */
    @Override
    public void onScroll(final AbsListView view,
                         final int firstVisibleItem,
                         final int visibleItemCount,
                         final int totalItemCount) {
        final long now = System.currentTimeMillis();
        // A page is requested only when 2000 ms have passed, more items exist, the list holds at
        // least a screenful, and the last visible row is within one screenful of the end. For
        // example, 40 rows with 8 visible and last visible position 33 gives 33 >= 32.
        if (now - lastLoadTime > refreshIntervalMs) {
            if (hasMore) {
                if (totalItemCount >= visibleItemCount) {
                    if (view.getLastVisiblePosition() >= totalItemCount - visibleItemCount) {
                        // The time is set before the request runs, and only when a load is
                        // started.
                        lastLoadTime = now;
                        final TrackListChange<Song> more = createLoadRequest();
                        onTracksLoaded(more);
                    }
                }
            }
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

    }

    /**
     * Plays all the tracks when the header is clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.list_header_play_all:
                // An empty adapter makes the click do nothing. Otherwise every loaded track
                // becomes the player's list, with shuffle turned off, and playback starts.
                if (trackAdapter.getCount() > 0) {
                    PlayerManager.getInstance().setPlaylist(trackAdapter.getTracks());
                    PlayerManager.getInstance().setShuffleEnabled(false);
                    PlayerManager.getInstance().play();
                    // The sliding panel is expanded only when the host activity is a
                    // BasePlayerActivity.
                    if (getActivity() instanceof BasePlayerActivity) {
                        ((BasePlayerActivity) getActivity()).getSlidingPanel().expand();
                    }
                }
                break;
            default:
                // The header is the only view that registers this listener, so any other view id
                // is rejected.
                throw new IllegalArgumentException("Unsupported view clicked. Found: " + v);
        }
    }

    /**
     * Creates the callback for the current search mode.
     */
    protected SourceCallback createLoadCallback() {
        // Unfiltered lists use TrackLoadCallback. A search string selects AlbumSearchCallback
        // instead.
        return searchParameter == null ? new TrackLoadCallback(this) :
                new AlbumSearchCallback(this);
    }

    /**
     * Requests the tracks from the current offset.
     */
    protected TrackListChange<Song> createLoadRequest() {
        // offset holds the number of items last loaded, so each request continues from the one
        // before. A null search lists by id, and any other value queries by genre with that
        // string.
        return searchParameter == null ? musicSource.getSongsById(offset) :
                musicSource.getSongsByGenre(searchParameter, offset);
    }
}
