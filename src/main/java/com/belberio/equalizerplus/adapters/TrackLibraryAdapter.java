package com.belberio.equalizerplus.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.views.library.TrackViewHolder;
import com.media.model.MediaItem;
import com.media.model.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * An {@link android.widget.ArrayAdapter} that displays a list of {@link Song}.
 */
public class TrackLibraryAdapter extends CoverArrayAdapter<Song> {

    /**
     * Optional row background; it is null with the one-argument constructor, and then rows keep
     * the layout's own background.
     */
    private Drawable background;

    /**
     * @param context context to get resources from.
     */
    public TrackLibraryAdapter(Context context) {
        // call super with list resource
        super(context, R.layout.row_track_library, R.drawable.ic_cover_track_small);
    }

    /**
     * @param context    context to get resources from.
     * @param background background of each row
     */
    public TrackLibraryAdapter(Context context, Drawable background) {
        // call super with list resource
        super(context, R.layout.row_track_library, R.drawable.ic_cover_track_small);

        // store background that will be used for each item
        this.background = background;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The background is applied only when a row is created, and reused rows keep it. The same
        // Drawable instance is set on every row.
        if (convertView == null) {
            // create view
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.row_track_library, parent, false);

            // attach viewHolder to view
            TrackViewHolder viewHolder = new TrackViewHolder(convertView);
            // set tag
            convertView.setTag(viewHolder);

            // set background to row
            if (background != null) {
                // setBackground exists only from API 16 (JELLY_BEAN), which is why NewApi is
                // suppressed. Older versions use setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    convertView.setBackground(background);
                } else {
                    convertView.setBackgroundDrawable(background);
                }
            }
        }

        // get model
        TrackViewHolder viewHolder = (TrackViewHolder) convertView.getTag();

        // bind model
        bindTrackView(viewHolder, position);

        return convertView;
    }

    /**
     * Bind the view for the given track library (will set title, artist, ...).
     *
     * @param viewHolder view holder to bind.
     * @param position   position of the model in adapter.
     */
    public void bindTrackView(TrackViewHolder viewHolder, int position) {

        bindCover(viewHolder, position);

        Song track = getItem(position);

        viewHolder.artist.setText(track.getArtist());
        viewHolder.title.setText(track.getTitle());
        viewHolder.duration.setText(track.getDurationText());
    }

    /**
     * Add the given track to this adapter content.
     *
     * @param tracks track to add.
     */
    @SuppressLint("NewApi")
    public void addTracks(List<? extends Song> tracks) {
        // addAll is only available from api 11
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // addAll is one call. The loop below calls add once per track, and each add may send
            // its own change notification.
            addAll(tracks);
        } else {
            for (Song track : tracks) {
                add(track);
            }
        }
    }

    /**
     * Get all tracks managed (displayed and/or to display on touch event).
     *
     * @return list of tracks managed by this adapter.
     */
    @SuppressLint("NewApi")
    public List<Song> getTracks() {
        // Returns a new list, so changing it does not change the adapter's content; the Song
        // objects themselves are shared.
        List<Song> tracks = new ArrayList<>(getCount());
        for (int position = 0; position < getCount(); position++) {
            tracks.add(getItem(position));
        }
        return tracks;
    }

    @Override
    protected MediaItem getCoverSource(int position) {
        return getItem(position);
    }
}
