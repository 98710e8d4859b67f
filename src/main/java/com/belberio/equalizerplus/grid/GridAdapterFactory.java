/*
 * Creates a GridAdapter bound to the given GridView, rejecting a null context or grid with
 * IllegalArgumentException before anything is built.
 */
package com.belberio.equalizerplus.grid;

import android.content.Context;
import android.widget.GridView;

public final class GridAdapterFactory {

    public static GridAdapter create(Context ctx, GridView gridView) {
        if (ctx == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }

        if (gridView == null) {
            throw new IllegalArgumentException("GridView cannot be null.");
        }

        return new GridAdapterWrapper(ctx, gridView);
    }
}
