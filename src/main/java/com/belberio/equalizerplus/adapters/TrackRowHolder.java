/*
 * Binds one numbered track row and maps clicks to PlayerManager calls. Tapping the row plays the
 * track now. The overflow button opens a popup for play now, play next, add to queue and, for
 * MusicItem tracks only, add to playlist. AlbumTrackAdapter sets track on every bind, and the
 * add-to-playlist dialog needs an AppCompatActivity host.
 */
package com.belberio.equalizerplus.adapters;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.PopupMenu.OnMenuItemClickListener;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.belberio.android.sdk.media.model.MusicItem;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.activities.BasePlayerActivity;
import com.belberio.equalizerplus.playlist.AddToPlaylistDialog;
import com.media.model.Song;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

/**
 * Holder used to encapsulate all view update and click binding in a row for a track
 */
class TrackRowHolder implements OnMenuItemClickListener, View.OnClickListener {

    public TextView numberView;
    public TextView titleView;
    public TextView durationView;
    /**
     * Set by AlbumTrackAdapter.bindTrackRow each time the row is reused.
     */
    public Song track;

    public TrackRowHolder(View view) {
        numberView = (TextView) view.findViewById(R.id.row_track_number_number);
        titleView = (TextView) view.findViewById(R.id.row_track_number_title);
        durationView = (TextView) view.findViewById(R.id.row_track_number_duration);

        // The row container and the overflow button share this listener and are told apart by id.
        view.findViewById(R.id.row_track_number).setOnClickListener(this);
        view.findViewById(R.id.row_track_number_overflow_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.row_track_number:
                playNow(track);
                break;
            case R.id.row_track_number_overflow_button:
                showPopupMenu(v);
                break;
            default:
                throw new IllegalArgumentException("View clicked not supported. Found : " + v);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Unknown items return false so they can be handled elsewhere.
        boolean consumed = true;
        switch (item.getItemId()) {
            case R.id.popup_music_add_to_playlist:
                addToPlaylist();
                break;
            case R.id.popup_music_play_now:
                playNow(track);
                break;
            case R.id.popup_music_play_next:
                playNext(track);
                break;
            case R.id.popup_music_add_to_current_queue:
                addToQueue(track);
                break;
            default:
                consumed = false;
                break;
        }
        return consumed;
    }

    private void showPopupMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
        popupMenu.getMenuInflater().inflate(R.menu.popup_music_library, popupMenu.getMenu());
        // The add-to-playlist item, at order 500, appears only for MusicItem tracks, which
        // addToPlaylist requires.
        if (track instanceof MusicItem) {
            popupMenu.getMenu().add(Menu.NONE, R.id.popup_music_add_to_playlist, 500, R.string.popup_music_add_to_playlist);
        }
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    private void addToPlaylist() {
        // Only MusicItem tracks can be added, and the menu offers the item only for them.
        if (!(track instanceof MusicItem)) {
            throw new IllegalArgumentException("Only local track can be added to playlist. Found: " + track);
        }

        Context context = titleView.getContext();
        // Throws ClassCastException unless the row lives in an AppCompatActivity.
        android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) context;
        AddToPlaylistDialog.newInstance((MusicItem) track).show(activity.getSupportFragmentManager(), null);
    }

    private void playNext(Song track) {
        // Play next delegates to PlayerManager.dropTrack.
        PlayerManager.getInstance().dropTrack(track);
    }

    private void addToQueue(Song track) {
        // Queues the track through PlayerManager.addTrack.
        PlayerManager.getInstance().addTrack(track);
    }

    protected void playNow(Song track) {
        // Play now hands the track to PlayerManager.playNext, then expands the player panel when
        // hosted in a BasePlayerActivity.
        PlayerManager.getInstance().playNext(track);

        if (titleView.getContext() instanceof BasePlayerActivity) {
            ((BasePlayerActivity) titleView.getContext()).getSlidingPanel().expand();
        }
    }

}
