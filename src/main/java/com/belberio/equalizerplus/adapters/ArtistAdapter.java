/*
 * Lists artists with a cover, leaving cover loading to CoverArrayAdapter and showing each artist's
 * biography text in the row's name view. The music source decides whether the overflow button is
 * shown.
 */
package com.belberio.equalizerplus.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.views.library.ArtistViewHolder;
import com.media.model.Artist;
import com.media.model.MediaItem;
import com.media.source.MusicSource;

import java.util.List;

/**
 * Display a list of {@link Artist}
 */
public class ArtistAdapter extends CoverArrayAdapter<Artist> {

    protected final MusicSource options;

    public ArtistAdapter(Context context, MusicSource options) {
        super(context, R.layout.row_artist_library, R.drawable.ic_cover_artist_small);
        this.options = options;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_artist_library, parent, false);
            ArtistViewHolder holder = new ArtistViewHolder(view);
            view.setTag(holder);

            // The overflow button is visible only for source id 0. It is set once at inflation,
            // which still holds for recycled rows because options never changes.
            int overflowVisibility = (options.getSourceId() != 0 ? View.INVISIBLE : View.VISIBLE);
            holder.overflowButton.setVisibility(overflowVisibility);
        }
        bindArtistRow((ArtistViewHolder) view.getTag(), position);
        return view;
    }

    public void bindArtistRow(ArtistViewHolder holder, int position) {
        // The cover must be bound before holder.item is overwritten, because bindCover compares
        // the previous item to decide whether to reload.
        bindCover(holder, position);

        // Bind other information
        Artist artist = getItem(position);
        holder.item = artist;
        holder.name.setText(artist.getBiography());
    }

    @SuppressLint("NewApi")
    public void addAllArtists(List<? extends Artist> artists) {
        // Compatibility
        if (Build.VERSION.SDK_INT >= 11) {
            addAll(artists);
        } else {
            for (Artist artist : artists) {
                add(artist);
            }
        }
    }

    @Override
    protected MediaItem getCoverSource(int position) {
        // Each artist is its own cover source.
        return getItem(position);
    }
}
