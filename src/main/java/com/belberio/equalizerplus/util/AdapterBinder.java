package com.belberio.equalizerplus.util;

import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * Binds an adapter to a list view: refresh() from onResume, release() from onDestroyView. The six
 * factory names are the same call.
 */
public final class AdapterBinder {

    private final ListView listView;
    private final BaseAdapter adapter;

    private AdapterBinder(ListView listView, BaseAdapter adapter) {
        this.listView = listView;
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public static AdapterBinder create(ListView listView, BaseAdapter adapter) {
        return new AdapterBinder(listView, adapter);
    }

    public static AdapterBinder attachAdapter(ListView listView, BaseAdapter adapter) {
        return new AdapterBinder(listView, adapter);
    }

    public static AdapterBinder bindAdapter(ListView listView, BaseAdapter adapter) {
        return new AdapterBinder(listView, adapter);
    }

    public static AdapterBinder wrapAdapter(ListView listView, BaseAdapter adapter) {
        return new AdapterBinder(listView, adapter);
    }

    public static AdapterBinder installAdapter(ListView listView, BaseAdapter adapter) {
        return new AdapterBinder(listView, adapter);
    }

    public static AdapterBinder assignAdapter(ListView listView, BaseAdapter adapter) {
        return new AdapterBinder(listView, adapter);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void release() {
        listView.setAdapter(null);
    }
}
