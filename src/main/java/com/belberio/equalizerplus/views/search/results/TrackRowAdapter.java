/*
 * Creates and fills track rows in the search result list. createRowView inflates the track library
 * row and stores its holder as the tag. bindRowView sets the title, duration text and artist,
 * keeps the song on the holder and loads the cover through Glide. Unlike the album, artist and
 * playlist rows, these rows never have their overflow visibility set here.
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
import com.belberio.equalizerplus.views.library.TrackViewHolder;
import com.media.model.Song;

class TrackRowAdapter extends SearchResultAdapter<Song> {

    public TrackRowAdapter(SparseArray<SearchResultSection<Song>> pages) {
        super(pages);
    }

    @Override
    protected View createRowView(int position, Song item, ViewGroup parent) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_track_library, parent, false);
        convertView.setTag(new TrackViewHolder(convertView));
        convertView.setBackgroundResource(R.drawable.bg_row_multi_source_search_result);
        return convertView;
    }

    @Override
    protected void bindRowView(int position, View convertView, Song track) {
        TrackViewHolder trackViewHolder = (TrackViewHolder) convertView.getTag();
        trackViewHolder.title.setText(track.getTitle());
        trackViewHolder.duration.setText(track.getDurationText());
        trackViewHolder.artist.setText(track.getArtist());
        // Keeping the song on the holder ties the recycled view to the item it currently shows.
        trackViewHolder.item = track;

        Context context = convertView.getContext();
        CoverArtManager coverArtManager = CoverArtManager.getInstance(context);
        // The cover size is the measured size, which stays 0 until the view has been laid out.
        int cw = trackViewHolder.cover.getMeasuredWidth();
        int ch = trackViewHolder.cover.getMeasuredHeight();

        // A new load into the same ImageView replaces any load still pending from the row's
        // previous item.
        Glide.with(context)
                .load(coverArtManager.resolveUri(track, cw, ch))
                .placeholder(R.drawable.ic_cover_track_small)
                .centerCrop()
                .into(trackViewHolder.cover);
    }
}
