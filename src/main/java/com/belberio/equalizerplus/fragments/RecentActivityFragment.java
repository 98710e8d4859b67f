/*
 * Shows the recently used media items from RecentActivityManager in a grid, with the local music
 * source at index 0 as the trigger for loading. onCreateView builds the grid through
 * GridAdapterFactory and loads the items at once if the source's state is 1. It also registers a
 * callback that reloads them whenever the source reports fetched playlists. The adapter is started
 * in onResume, stopped in onPause and released in onDestroyView, after the callback is removed.
 * Grid clicks go to RecentActivityItemClickListener, which reads the package-private
 * recentAdapter.
 */
package com.belberio.equalizerplus.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.android.sdk.entity.LocalMediaSource;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.grid.GridAdapter;
import com.belberio.equalizerplus.grid.GridAdapterFactory;
import com.belberio.equalizerplus.recent.RecentActivityManager;
import com.media.model.MediaItem;
import com.media.source.SourceCallback;

import java.util.List;

public class RecentActivityFragment extends BaseListFragment implements AbsListView.OnScrollListener {

    /**
     * Library events.
     */
    private SourceCallback loadCallback;
    /**
     * Local music source.
     */
    private LocalMediaSource recentSource;
    /**
     * Grid adapter of the recent items.
     */
    GridAdapter recentAdapter;

    public static RecentActivityFragment newInstance() {
        final RecentActivityFragment fragment = new RecentActivityFragment();

        return fragment;
    }

    public RecentActivityFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final MusicLibrary musicManager = MusicLibrary.getInstance();
        // A source of a type other than LocalMediaSource throws ClassCastException in this cast.
        recentSource = (LocalMediaSource) musicManager.getMusicSource(0);
        loadCallback = new RecentActivityLoadCallback(this);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.fragment_recent_activity, container,
                false);

        final FragmentActivity activity = getActivity();
        final GridView grid = (GridView) contentView.findViewById(R.id.fragment_recent_activities_list);
        final View emptyView = contentView.findViewById(R.id.fragment_recent_activities_empty_view);

        recentAdapter = GridAdapterFactory.create(activity, grid);

        grid.setEmptyView(emptyView);
        grid.setOnScrollListener(this);
        grid.setOnItemClickListener(new RecentActivityItemClickListener(this));

        // Items load right away only when the source's state equals 1. Otherwise the grid stays
        // empty until the callback registered below fires.
        if (recentSource.getState() == 1) {
            loadRecentActivities();
        }
        // The callback is added after the first check, so a later source event triggers
        // loadRecentActivities again.
        recentSource.addCallback(loadCallback);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // The callback is removed before the adapter is released, so a late source event cannot
        // reach a released adapter.
        recentSource.removeCallback(loadCallback);
        recentAdapter.release();

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        recentAdapter.start();
    }

    @Override
    public void onPause() {
        recentAdapter.stop();

        super.onPause();
    }


    /**
     * Scroll state changes
     */
    @Override
    public void onScrollStateChanged(final AbsListView view, int scrollState) {
        if (recentAdapter.getCount() != scrollState) {
            // The adapter is told the new scroll state. Returning to idle also triggers a refresh.
            recentAdapter.setScrollState(scrollState);

            if (scrollState == SCROLL_STATE_IDLE) {
                recentAdapter.refresh();
            }
        }

        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Scrolling followups.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         final int visibleItemCount, final int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /*

        RECENT ACTIVITY LOADING FUNCTIONS

     */

    /**
     * Load the recent items into the grid.
     */
    final void loadRecentActivities() {
        // The activity is passed to RecentActivityManager.getInstance, so this requires the
        // fragment to be attached.
        List<MediaItem> recentItems = RecentActivityManager.getInstance(getActivity()).getRecentItems();
        recentAdapter.addItems(recentItems);
    }
}
