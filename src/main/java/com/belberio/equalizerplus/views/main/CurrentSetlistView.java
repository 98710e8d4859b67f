/*
 * Lists the player's current queue and keeps it live. The adapter and both listeners are set up on
 * attach and released on detach, so the queue is observed only while the view is in a window. On
 * Ice Cream Sandwich and newer, rows can be dragged by their drag button, and each move goes to
 * the player through SetlistMoveListener.
 */
package com.belberio.equalizerplus.views.main;

import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.view.View;
import android.widget.AbsListView;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.adapters.CurrentQueueAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;
import sdk.android.djit.com.playermanagerandcurrentplaylist.TrackListListener;
import sdk.android.djit.com.playermanagerandcurrentplaylist.a.PlayerStateReceiver;

public class CurrentSetlistView extends BasePageView implements AbsListView.OnScrollListener,
        TrackListListener {

    private DynamicListView listView;
    protected View emptyView;
    CurrentQueueAdapter adapter;
    protected PlayerStateReceiver listRefresher;

    public CurrentSetlistView(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected void initViews() {
        View view = inflate(getContext(), R.layout.view_current_setlist, this);

        listView = (DynamicListView) view.findViewById(R.id.view_current_setlist_list_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            listView.enableDragAndDrop();
            listView.setDraggableManager(new com.nhaarman.listviewanimations.itemmanipulation.dragdrop.TouchViewDraggableManager(R.id.row_current_list_drag_button));
            listView.setOnItemMovedListener(new SetlistMoveListener(this));
        }
        emptyView = view.findViewById(R.id.view_current_setlist_empty_view);
        listView.setEmptyView(emptyView);

        listRefresher = new SetlistRefreshListener(this, getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A fresh adapter is made on every attach, so adapter stays null until the first attach;
        // the scroll and refresh callbacks that use it are registered only after it is set.
        adapter = new CurrentQueueAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        PlayerManager.getInstance().addPlaylistListener(this);
        listRefresher.register();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        PlayerManager.getInstance().removePlaylistListener(this);
        listRefresher.unregister();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Covers are turned off while the list moves and back on at idle. The full redraw runs
        // only on the off-to-on change, so an idle event with no scrolling before it does nothing.
        if (scrollState != SCROLL_STATE_IDLE) {
            adapter.setShowCovers(false);
        } else if (!adapter.isShowCovers()) {
            adapter.setShowCovers(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onEvent(String event) {
        if (!"TrackList.Events.EVENT_TRACK_MOVED".equals(event)) {
            // Every event except a track move reloads the adapter. The list state is saved first
            // and restored after, so the scroll position survives the reload.
            Parcelable listState = listView.onSaveInstanceState();
            adapter.reload();
            listView.onRestoreInstanceState(listState);
        }
    }
}
