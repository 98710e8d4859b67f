/*
 * Creates and fills album rows in the search result list. createRowView inflates the album library
 * row once per new view and stores a view holder as its tag. bindRowView, which runs on every
 * display including recycled views, reads that holder back and fills the text, the overflow button
 * and the cover. Cover art is resolved through CoverArtManager at the cover view's measured size
 * and loaded asynchronously by Glide.
 */
package com.belberio.equalizerplus.views.search.results;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.belberio.android.sdk.coverart.CoverArtManager;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.views.library.AlbumViewHolder;
import com.media.model.Album;

class AlbumRowAdapter extends SearchResultAdapter<Album> {

    public AlbumRowAdapter(SparseArray<SearchResultSection<Album>> pages) {
        super(pages);
    }

    @Override
    protected View createRowView(int position, Album album, ViewGroup parent) {
        // Inflated without attaching to the parent, because the ListView adds the row itself.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album_library, parent, false);
        // bindRowView later reads this holder tag, so only rows created here can be bound.
        convertView.setTag(new AlbumViewHolder(convertView));
        convertView.setBackgroundResource(R.drawable.bg_row_multi_source_search_result);
        return convertView;
    }

    @Override
    protected void bindRowView(int position, View convertView, Album album) {
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) convertView.getTag();
        Resources resources = convertView.getResources();

        // The track count both picks the plural form and fills the format argument; for example, 1
        // gives the singular text and 12 the plural text showing 12.
        String trackCount = resources
                .getQuantityString(
                        R.plurals.row_album_library_number_of_tracks,
                        album.getTrackCount(),
                        album.getTrackCount());

        albumViewHolder.album = album;
        albumViewHolder.artist.setText(album.getArtist());
        albumViewHolder.title.setText(album.getTitle());
        albumViewHolder.trackCount.setText(trackCount);
        // The overflow button shows only for albums whose id is 0; INVISIBLE keeps its space
        // reserved so the row layout does not shift.
        int visibility = (albumViewHolder.album.getId() == 0) ? View.VISIBLE : View.INVISIBLE;
        albumViewHolder.overflowButton.setVisibility(visibility);


        Context context = convertView.getContext();
        CoverArtManager coverArtManager = CoverArtManager.getInstance(context);
        // These sizes are 0 before the cover has been laid out, as on a freshly inflated row, and
        // resolveUri receives them as they are.
        int cw = albumViewHolder.cover.getMeasuredWidth();
        int ch = albumViewHolder.cover.getMeasuredHeight();

        // The placeholder shows while the load runs, and a new load into the same ImageView on a
        // recycled row replaces any earlier request.
        Glide.with(context)
                .load(coverArtManager.resolveUri(album, cw, ch))
                .placeholder(R.drawable.ic_cover_album_small)
                .centerCrop()
                .into(albumViewHolder.cover);
    }
}
