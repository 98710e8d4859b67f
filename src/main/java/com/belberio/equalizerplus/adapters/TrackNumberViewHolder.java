package com.belberio.equalizerplus.adapters;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.android.sdk.media.model.MusicItem;
import com.belberio.equalizerplus.activities.BasePlayerActivity;
import com.belberio.equalizerplus.playlist.AddToPlaylistDialog;
import com.media.model.Song;

import java.util.ArrayList;
import java.util.List;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

/**
 * Special ViewHolder to display a row of a list of tracks with logic to play a track on click.
 */
class TrackNumberViewHolder implements PopupMenu.OnMenuItemClickListener, View.OnClickListener {
    /**
     * The adapter which owns of this view holder.
     */
    private final TrackNumberAdapter adapter;
    /**
     * The title of the model.
     */
    public TextView title;
    /**
     * The number of the model in the list.
     */
    public TextView number;
    /**
     * The duration of the model.
     */
    public TextView duration;

    /**
     * The position of the model in adapter displayed by this holder.
     */
    public int position;

    /**
     * @param adapter  the adapter which owns the holder.
     * @param rootView the row root view.
     */
    public TrackNumberViewHolder(TrackNumberAdapter adapter, View rootView) {
        // store adapter
        this.adapter = adapter;

        // get row views
        number = (TextView) rootView.findViewById(R.id.row_track_number_number);
        title = (TextView) rootView.findViewById(R.id.row_track_number_title);
        duration = (TextView) rootView.findViewById(R.id.row_track_number_duration);

        // listen to events
        rootView.findViewById(R.id.row_track_number).setOnClickListener(this);
        // The whole row and its overflow button share this listener; onClick tells them apart by
        // view id.
        rootView.findViewById(R.id.row_track_number_overflow_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.row_track_number:
                playFrom();
                break;
            case R.id.row_track_number_overflow_button:
                showPopupMenu(v);
                break;
            default:
                // Any other view throws, so registering this listener on another view needs a
                // matching case here.
                throw new IllegalArgumentException("View clicked not supported. Found : " + v);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {

            // showPopupMenu offers this entry only for MusicItem tracks; addToPlaylist throws for
            // any other song.
            case R.id.popup_music_add_to_playlist:
                addToPlaylist();
                break;

            case R.id.popup_music_play_now:
                playFrom();
                break;

            case R.id.popup_music_play_next:
                playNext();
                break;

            case R.id.popup_music_add_to_current_queue:
                addToQueue();
                break;

            default:
                return false;
        }

        return true;
    }

    /**
     * Show contextual menu for the item this holder is displaying.
     *
     * @param anchor the anchor view to pin to the popup menu (the clicked view).
     */
    private void showPopupMenu(View anchor) {
        // get item displayed
        Song item = adapter.getItem(position);

        // create popup menu
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
        // inflate menu
        popup.getMenuInflater().inflate(R.menu.popup_music_library, popup.getMenu());

        // if track is local (track is an instance of MusicItem)
        if (item instanceof MusicItem) {
            // add a 'Add to playlist' option
            popup.getMenu()
                    .add(Menu.NONE, R.id.popup_music_add_to_playlist, 500,
                            R.string.popup_music_add_to_playlist);
        }

        // listen this item clicks
        popup.setOnMenuItemClickListener(this);
        // show popup
        popup.show();
    }

    /**
     * Add this track to a playlist.
     */
    private void addToPlaylist() {
        // get item
        Song item = adapter.getItem(position);

        // check if song is a local object
        if (!(item instanceof MusicItem)) {
            // The menu adds this entry only for MusicItem tracks, so another song gets here only
            // if the item at position has changed since the menu was shown.
            throw new IllegalArgumentException("Only local track can be added to playlist. Found: "
                    + item);
        }

        // get activity in which this holder is used
        AppCompatActivity context = (AppCompatActivity) title.getContext();
        // open dialog to add the item to a playlist
        AddToPlaylistDialog.newInstance((MusicItem) item)
                .show(context.getSupportFragmentManager(), null);
    }

    /**
     * Add the track of this holder to be played just after the track currently playing.
     */
    private void playNext() {
        // position is read at click time, so it is whatever the last bind stored.
        Song item = adapter.getItem(position);

        PlayerManager.getInstance().playNext(item);
    }

    /**
     * Add the track of this holder to the end of the current queue.
     */
    private void addToQueue() {
        Song item = adapter.getItem(position);

        PlayerManager.getInstance().addTrack(item);
    }

    /**
     * Play all elements of the list starting with the one displayed by this holder.
     */
    protected void playFrom() {
        // build a new list to be played
        List<Song> newList = new ArrayList<>(adapter.getCount() - position);

        // add each item of adapter, starting with the one displayed
        for (int i = position; i < adapter.getCount(); i++) {
            // Copies from position to the end, so earlier tracks are left out. With 5 tracks and
            // position 2, the list holds tracks 2, 3 and 4, with capacity 3.
            newList.add(adapter.getItem(i));
        }

        // set current play list the new one
        PlayerManager.getInstance().setPlaylist(newList);
        // play the first item (first item of the new list)
        PlayerManager.getInstance().play();

        // The player panel opens only when the row's context is a BasePlayerActivity.
        if (title.getContext() instanceof BasePlayerActivity) {
            ((BasePlayerActivity) title.getContext()).getSlidingPanel().expand();
        }
    }
}
