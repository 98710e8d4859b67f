/*
 * Holds the state shared by library rows: cover, bound item and selection flag.
 */
package com.belberio.equalizerplus.views.library;

import android.widget.ImageView;

public abstract class LibraryViewHolder<T extends Object> {

    public ImageView cover;
    public T item;
    public boolean selected;
}
