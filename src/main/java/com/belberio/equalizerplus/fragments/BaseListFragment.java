package com.belberio.equalizerplus.fragments;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

/**
 * Common fields for all fragments that contain bindable ListViews for other fragments.
 * */
public abstract class BaseListFragment extends Fragment {

    /**
     * May be null. Subclasses forward scroll events to it only when it is set.
     */
    protected AbsListView.OnScrollListener scrollListener;

    public void setScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }
}
