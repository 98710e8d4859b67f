/*
 * Binds one queue row and turns clicks into PlayerManager calls: tapping the row plays its song,
 * and the delete button removes the song from the queue. CurrentQueueAdapter sets track on every
 * bind.
 */
package com.belberio.equalizerplus.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.views.PlayingTrackIndicator;
import com.media.model.Song;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

/**
 * Holder used to encapsulate view binding and click actions for a row for {@link CurrentQueueAdapter}
 */
public class QueueRowHolder implements View.OnClickListener {

    public ImageView cover;
    public TextView titleView;
    public TextView artistView;
    public TextView durationView;
    public PlayingTrackIndicator playingIndicator;
    public Song track;

    public QueueRowHolder(View view) {
        this.cover = (ImageView) view.findViewById(R.id.row_current_list_cover);
        this.titleView = (TextView) view.findViewById(R.id.row_current_list_title);
        this.artistView = (TextView) view.findViewById(R.id.row_current_list_artist);
        this.durationView = (TextView) view.findViewById(R.id.row_current_list_duration);
        this.playingIndicator = (PlayingTrackIndicator) view.findViewById(R.id.row_current_list_playing_track_indicator);

        // The root view must carry the id row_current_list, or onClick throws for row taps.
        view.setOnClickListener(this);
        view.findViewById(R.id.row_current_list_delete_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.row_current_list:
                playTrack();
                break;
            case R.id.row_current_list_delete_button:
                removeTrack();
                break;
            default:
                // Fails fast on any view other than the two registered in the constructor.
                throw new IllegalArgumentException("Unsupported view clicked : " + v);
        }
    }

    private void playTrack() {
        // Plays the song bound most recently by CurrentQueueAdapter.bindRow.
        PlayerManager.getInstance().playTrack(track);
    }

    private void removeTrack() {
        PlayerManager.getInstance().removeTrack(track);
    }
}
