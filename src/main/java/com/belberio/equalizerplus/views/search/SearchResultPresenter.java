/*
 * Contract for a view that collects search result pages keyed by music source id, can be cleared,
 * and exposes itself as a View.
 */
package com.belberio.equalizerplus.views.search;

import android.view.View;

import com.media.source.TrackListChange;

public interface SearchResultPresenter<T> {

    void addPage(int musicSourceId, TrackListChange<T> page);

    void clear();

    View getView();
}
