/*
 * Lists the playlists of one music source, either all of them by id or, when a search string is
 * given, those matching it by genre, and loads further pages as the user nears the end of the
 * list. onCreate resolves the arguments stored by newInstance and picks a load callback.
 * onCreateView then registers that callback and three dialog receivers and shows the first page.
 * Every page goes through onPlaylistsLoaded, which keeps offset and hasMore in step with the
 * adapter.
 */
package com.belberio.equalizerplus.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.adapters.PlaylistAdapter;
import com.belberio.equalizerplus.dialogs.DeletePlaylistDialogReceiver;
import com.belberio.equalizerplus.dialog.CreatePlaylistDialogReceiver;
import com.belberio.equalizerplus.dialog.EditPlaylistNameDialogReceiver;
import com.belberio.equalizerplus.util.AdapterBinder;
import com.media.model.Playlist;
import com.media.source.MusicSource;
import com.media.source.SourceCallback;
import com.media.source.TrackListChange;

import java.util.concurrent.TimeUnit;

public class PlaylistListFragment extends BaseListFragment implements AbsListView.OnScrollListener {

    /**
     * Interval used to throttle page loads, in milliseconds.
     */
    private static final long refreshIntervalMs = TimeUnit.SECONDS.toMillis(2);
    /**
     * Receiver for deleted playlists.
     */
    private DeletePlaylistDialogReceiver playlistObserver;
    /**
     * Receiver for renamed playlists.
     */
    private EditPlaylistNameDialogReceiver renameObserver;
    /**
     * Receiver for created playlists.
     */
    private CreatePlaylistDialogReceiver syncObserver;
    /**
     * The source.
     */
    protected MusicSource musicSource;
    /**
     * The search parameter.
     */
    protected String searchParameter;
    /**
     * Callback for loaded playlists.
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
    protected PlaylistAdapter adapter;
    /**
     * The data binder.
     */
    protected AdapterBinder listBinder;
    /**
     * Time of the last page load.
     */
    protected long lastLoadTime;

    public PlaylistListFragment() {
    }

    public static PlaylistListFragment newInstance(final int sourceIndex) {
        return newInstance(sourceIndex, null);
    }

    public static PlaylistListFragment newInstance(final int musicSourceIndex,
                                                   final String search) {
        final PlaylistListFragment fragment = new PlaylistListFragment();

        final Bundle args = new Bundle();
        args.putInt(ARG_MUSIC_SOURCE, musicSourceIndex);
        // The search key is stored even when search is null, because onCreate rejects a bundle
        // that lacks either key.
        args.putString(ARG_SEARCH_PARAMETER, search);
        fragment.setArguments(args);
        return fragment;
    }

    // args
    private static final String ARG_MUSIC_SOURCE = "PlaylistListFragment.Args.ARG_MUSIC_SOURCE";
    private static final String ARG_SEARCH_PARAMETER = "PlaylistListFragment.Args.ARG_SEARCH_PARAMETER";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // newInstance always writes both keys, so this throws only for arguments set some other
        // way. A fragment given no arguments at all fails on args with a NullPointerException
        // instead.
        if (!args.containsKey(ARG_MUSIC_SOURCE)
                || !args.containsKey(ARG_SEARCH_PARAMETER)) {
            throw new IllegalStateException("Missing args. Please use newInstance()");
        }

        final int sourceIndex = args.getInt(ARG_MUSIC_SOURCE);
        musicSource = MusicLibrary.getInstance().getMusicSource(sourceIndex);
        searchParameter = args.getString(ARG_SEARCH_PARAMETER);
        loadCallback = createLoadCallback();
        // Zero makes the first throttle check in onScroll pass, because the current time is far
        // past it.
        lastLoadTime = 0;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final Context context = getActivity().getApplicationContext();

        final View contentView = inflater.inflate(R.layout.fragment_list_playlists, container,
                false);
        adapter = new PlaylistAdapter(context, musicSource);
        final View emptyView = contentView.findViewById(
                R.id.fragment_list_playlists_empty_view);
        listView = (ListView) contentView.findViewById(R.id.fragment_list_playlists_list);
        listView.setEmptyView(emptyView);
        listView.setOnScrollListener(this);
        listBinder = AdapterBinder.create(listView, adapter);
        listView.setVerticalScrollBarEnabled(true);

        if (searchParameter != null) {
            listView.setPadding(0, 0, 0, 0);
        }

        // The callback is registered before the first request. The first page is shown at once
        // from the value createLoadRequest returns, and pages the source later delivers to the
        // callback also go through onPlaylistsLoaded.
        musicSource.addCallback(loadCallback);
        onPlaylistsLoaded(createLoadRequest());

        // Each receiver is created with the view and unregistered in onDestroyView. Deletions and
        // creations reload from the source, while renames edit the rows already loaded.
        playlistObserver = new PlaylistDataObserver(this);
        renameObserver = new PlaylistRenameObserver(this);
        syncObserver = new PlaylistUpdateObserver(this);

        DeletePlaylistDialogReceiver.register(context, playlistObserver);
        EditPlaylistNameDialogReceiver.register(context, renameObserver);
        CreatePlaylistDialogReceiver.register(context, syncObserver);

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        listBinder.refresh();
    }

    /**
     * Releases the list and unregisters the callback and the receivers.
     */
    @Override
    public void onDestroyView() {
        listBinder.release();
        musicSource.removeCallback(loadCallback);

        FragmentActivity activity = getActivity();
        DeletePlaylistDialogReceiver.unregister(activity, playlistObserver);
        EditPlaylistNameDialogReceiver.unregister(activity, renameObserver);
        CreatePlaylistDialogReceiver.unregister(activity, syncObserver);

        super.onDestroyView();
    }

    /**
     * Shows a loaded page of playlists.
     *
     * @param change the change
     */
    protected void onPlaylistsLoaded(TrackListChange<Playlist> change) {
        // A change whose status is 42 is dropped before anything is touched, so the adapter,
        // offset and hasMore keep their values.
        if (change.getStatus() == 42) {
            return;
        }

        // The items are read as the whole list from the start, not just one page. With hasMore
        // set, only the part past the rows already shown is appended: 20 rows shown and 40 items
        // returned appends items 20 to 39. If the change holds fewer items than the adapter,
        // subList throws IndexOutOfBoundsException.
        if (hasMore) {
            adapter.addPlaylists(change.getItems().subList(adapter.getCount(),
                    change.getItems().size()));
            adapter.notifyDataSetChanged();
        } else {
            adapter.clear();
            adapter.addPlaylists(change.getItems());
            adapter.notifyDataSetChanged();
        }

        // For example, 40 items with a total of 55 gives offset 40 and hasMore true. A total of
        // 40, or a total of 0, sets hasMore false, and onScroll stops loading.
        offset = change.getItems().size();
        hasMore = change.getTotalCount() != 0
                && change.getTotalCount() != offset;
    }

    /**
     * Scroll state transitional listening.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, final int scrollState) {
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
        // A page is requested only when the 2000 ms throttle has passed, more items exist, the
        // list holds at least a screenful, and the last visible row is within one screenful of the
        // end. For example, 40 rows with 8 visible and last visible position 33 gives 33 >= 32, so
        // a load starts.
        if (now - lastLoadTime > refreshIntervalMs) {
            if (hasMore) {
                if (totalItemCount >= visibleItemCount) {
                    if (view.getLastVisiblePosition() >= totalItemCount - visibleItemCount) {
                        final TrackListChange<Playlist> more = createLoadRequest();
                        onPlaylistsLoaded(more);
                        // The time is recorded only when a load actually ran, so scrolls that fail
                        // the inner checks do not delay the next attempt.
                        lastLoadTime = now;
                    }
                }
            }
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Creates the callback for the current search mode.
     */
    protected SourceCallback createLoadCallback() {
        // Unfiltered lists use PlaylistLoadCallback, which forwards every result. Searches use
        // PlaylistIdLoadCallback, which drops results whose query differs from searchParameter.
        return searchParameter == null ? new PlaylistLoadCallback(this) :
                new PlaylistIdLoadCallback(this);
    }

    /**
     * Requests the playlists from the current offset.
     */
    protected TrackListChange<Playlist> createLoadRequest() {
        // Both calls pass offset, the number of items last loaded, so each request continues from
        // the one before. A null search lists by id, and any other value queries by genre with
        // that string.
        return searchParameter == null ? musicSource.getPlaylistsById(offset) :
                musicSource.getPlaylistsByGenre(searchParameter, offset);
    }
}
