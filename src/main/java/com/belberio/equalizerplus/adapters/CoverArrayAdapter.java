/*
 * An ArrayAdapter base that loads a cover for each row and remembers resolved cover URIs per item.
 * bindCover uses the holder's selected flag to skip reloading when a recycled row is rebound to
 * the same item. loadCover picks the URI by coverMode: modes 0 and 1 read the cache, only mode 0
 * resolves new URIs, and any other mode shows the placeholder.
 */
package com.belberio.equalizerplus.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.bumptech.glide.Glide;
import com.belberio.android.sdk.coverart.CoverArtManager;
import com.belberio.equalizerplus.views.library.LibraryViewHolder;
import com.media.model.MediaItem;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link android.widget.ArrayAdapter} able to display cover image in rows
 */
public abstract class CoverArrayAdapter<T> extends ArrayAdapter<T> {

    private Context context;
    protected int placeholderRes;
    protected int coverMode;
    /**
     * Resolved URI per item, including null results, kept for the adapter's lifetime.
     */
    protected Map<T, String> coverCache;

    public CoverArrayAdapter(Context context, int resource, int placeholderRes) {
        super(context, resource);
        this.context = context.getApplicationContext();
        this.placeholderRes = placeholderRes;
        coverCache = new HashMap<T, String>();
        coverMode = 0;
    }

    public void setCoverMode(int coverMode) {
        this.coverMode = coverMode;
    }

    public int getCoverMode() {
        return coverMode;
    }

    protected void bindCover(LibraryViewHolder<T> holder, int position) {
        T item = getItem(position);
        MediaItem source = getCoverSource(position);

        // Recycle tag if holder is a new item.
        if (holder.item != item) {
            holder.selected = false;
        }

        // Update cover
        if (!holder.selected) {
            // selected stays true only when loadCover reports success, so failed lookups retry on
            // the next bind.
            holder.selected = loadCover(holder, item, source);
        }

        holder.item = item;
    }

    protected abstract MediaItem getCoverSource(int position);

    private boolean loadCover(LibraryViewHolder holder, T item, MediaItem source) {
        String uri = null;

        // Try in cache (cover modes 0 and 1 allow cached covers)
        boolean keepSelected = false;
        boolean cacheAllowed = (coverMode == 1 || coverMode == 0);
        // In mode 0 a cached null is retried below. In mode 1 it shows the placeholder and still
        // reports success.
        if (coverCache.containsKey(item) && cacheAllowed) {
            uri = coverCache.get(item);
            keepSelected = true;
        }

        // Try find again (only in cover mode 0)
        if (uri == null && coverMode == 0) {
            // Resolved at size 0 by 0, and the result is cached even when null.
            uri = CoverArtManager.getInstance(context).resolveUri(source, 0, 0);
            coverCache.put(item, uri);
            keepSelected = (uri != null);
            // Items whose source id is 0 fall back to the source's own URI at the view's current
            // size. That URI is not cached and does not count as success.
            if (uri == null && source.getId() == 0) {
                uri = source.getCoverUri(holder.cover.getWidth(), holder.cover.getHeight());
            }
        }

        if (uri == null) {
            holder.cover.setImageResource(placeholderRes);
        } else {
            Glide.with(getContext()).load(uri)
                    .centerCrop()
                    .placeholder(placeholderRes)
                    .error(placeholderRes)
                    .into(holder.cover);
        }

        return keepSelected;
    }
}
