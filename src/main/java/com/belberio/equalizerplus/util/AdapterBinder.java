/*
 * Sets the adapter on the list when created, redraws its rows after data changes, and detaches the
 * adapter when the view goes away.
 */
package com.belberio.equalizerplus.util;

import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * Binds an adapter to a list view: refresh() from onResume, release() from onDestroyView.
 */
public final class AdapterBinder {

    private final ListView listView;
    private final BaseAdapter adapter;

    private AdapterBinder(ListView listView, BaseAdapter adapter) {
        this.listView = listView;
        this.adapter = adapter;
        // The list shows the adapter as soon as the binder exists.
        listView.setAdapter(adapter);
    }

    public static AdapterBinder create(ListView listView, BaseAdapter adapter) {
        return new AdapterBinder(listView, adapter);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void release() {
        // The list view drops its reference to the adapter.
        listView.setAdapter(null);
    }
}
