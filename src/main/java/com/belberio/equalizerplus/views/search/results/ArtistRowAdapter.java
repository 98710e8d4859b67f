/*
 * Creates and fills artist rows in the search result list, using the same split as the other row
 * adapters: the holder is built once and stored as the row's tag, then read back on every bind.
 * Each bind sets the name text from the artist's biography, sets the overflow button's visibility
 * and loads the cover through Glide.
 */
package com.belberio.equalizerplus.views.search.results;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.belberio.android.sdk.coverart.CoverArtManager;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.views.library.ArtistViewHolder;
import com.media.model.Artist;

class ArtistRowAdapter extends SearchResultAdapter<Artist> {

    public ArtistRowAdapter(SparseArray<SearchResultSection<Artist>> pages) {
        super(pages);
    }

    @Override
    protected View createRowView(int position, Artist item, ViewGroup parent) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_artist_library, parent, false);
        convertView.setTag(new ArtistViewHolder(convertView));
        convertView.setBackgroundResource(R.drawable.bg_row_multi_source_search_result);
        return convertView;
    }

    @Override
    protected void bindRowView(int position, View convertView, Artist artist) {
        ArtistViewHolder holder = (ArtistViewHolder) convertView.getTag();
        holder.item = artist;
        holder.name.setText(artist.getBiography());
        // The overflow button is visible only for artists whose id is 0; otherwise it is
        // INVISIBLE, so its space stays reserved.
        int visibility = (holder.item.getId() == 0) ? View.VISIBLE : View.INVISIBLE;
        holder.overflowButton.setVisibility(visibility);


        Context context = convertView.getContext();
        CoverArtManager coverArtManager = CoverArtManager.getInstance(context);
        // These sizes are 0 before layout and are passed to resolveUri as the requested cover
        // dimensions.
        int cw = holder.cover.getMeasuredWidth();
        int ch = holder.cover.getMeasuredHeight();
        // Loading into the holder's ImageView replaces any load still pending from the row's
        // previous use.
        Glide.with(context)
                .load(coverArtManager.resolveUri(artist, cw, ch))
                .placeholder(R.drawable.ic_cover_artist_small)
                .centerCrop()
                .into(holder.cover);

    }
}
