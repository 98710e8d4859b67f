package com.belberio.equalizerplus.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.media.model.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * An {@link ArrayAdapter} that displays a list of {@link Song}.
 */
public class TrackNumberAdapter extends ArrayAdapter<Song> {

    /**
     * @param context context to get resources from.
     */
    public TrackNumberAdapter(Context context) {
        // call super with row layout
        super(context, R.layout.row_track_number);
    }

    /**
     * Rows are reused. setupHolder runs only for a fresh view, and bindHolder runs on every call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // create view
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.row_track_number, parent, false);

            // getView casts the tag to TrackNumberViewHolder, so an override of setupHolder must
            // still set one.
            setupHolder(convertView);
        }

        // get model
        TrackNumberViewHolder holder = (TrackNumberViewHolder) convertView.getTag();

        bindHolder(holder, position);

        return convertView;
    }

    /**
     * Setup the holder for the given row.
     *
     * @param view row root view.
     */
    protected void setupHolder(View view) {
        view.setTag(new TrackNumberViewHolder(this, view));
    }

    /**
     * Bind the holder for the given track library (will set title, artist, ...).
     *
     * @param holder   view holder to bind.
     * @param position position of the model in adapter.
     */
    protected void bindHolder(TrackNumberViewHolder holder, int position) {

        Song track = getItem(position);

        holder.title.setText(track.getTitle());
        // Numbers are 1-based: position 0 shows "1", position 9 shows "10".
        holder.number.setText(String.valueOf(position + 1));
        holder.duration.setText(track.getDurationText());

        // Stored so the row's clicks and menu act on the track it currently shows; refreshed on
        // each bind because rows are reused.
        holder.position = position;
    }

    /**
     * Get all tracks managed (displayed and/or to display on touch event).
     *
     * @return list of tracks managed by this adapter.
     */
    public List<Song> getTracks() {
        // Returns a new list, so changing it does not change the adapter's content.
        List<Song> tracks = new ArrayList<>(getCount());
        for (int position = 0; position < getCount(); position++) {
            tracks.add(getItem(position));
        }
        return tracks;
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
            // addAll is used only from API 11; the loop below adds the tracks one by one.
            addAll(tracks);
        } else {
            for (Song track : tracks) {
                add(track);
            }
        }
    }
}
