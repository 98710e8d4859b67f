/*
 * Binds one playlist row in the library list and routes its clicks. The row opens the playlist
 * screen. The overflow popup can open it, play all its songs, append them to the queue or ask for
 * deletion. Song actions fetch page 0 of an album-name query, using the playlist's name, from the
 * source chosen by the playlist's id. Deletion only builds and shows a confirmation dialog
 * carrying the playlist's ids; nothing is removed in this class.
 */
package com.belberio.equalizerplus.views.library;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.model.Playlist;
import com.media.model.Song;
import com.media.source.TrackListChange;
import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.android.sdk.media.model.PlaylistItem;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.activities.BasePlayerActivity;
import com.belberio.equalizerplus.activities.PlaylistActivity;
import com.belberio.equalizerplus.dialogs.ConfirmationDialogFragment;
import com.belberio.equalizerplus.dialogs.DeletePlaylistDialog;
import com.belberio.equalizerplus.recent.RecentActivityManager;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

public class PlaylistViewHolder implements PopupMenu.OnMenuItemClickListener, View.OnClickListener {

    /**
     * Assigned by the binder before any click, since every action reads it.
     */
    public Playlist playlist;
    /**
     * Declared here because this holder does not extend LibraryViewHolder; its context also hosts
     * the delete dialog.
     */
    public ImageView cover;
    public TextView name;
    public TextView trackCount;
    public View overflowButton;

    private final Context context;

    public PlaylistViewHolder(View view) {
        context = view.getContext();
        cover = (ImageView) view.findViewById(R.id.row_playlist_library_cover);
        name = (TextView) view.findViewById(R.id.row_playlist_library_name);
        trackCount = (TextView) view
                .findViewById(R.id.row_playlist_library_number_of_tracks);

        overflowButton = view
                .findViewById(R.id.row_playlist_library_overflow_button);
        overflowButton.setOnClickListener(this);
        // The root view must have the id R.id.row_playlist_library, or onClick throws.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.row_playlist_library:
                openPlaylist();
                break;

            case R.id.row_playlist_library_overflow_button:
                showOverflowMenu(v);
                break;

            default:
                throw new IllegalArgumentException("Unsupported view clicked: "
                        + v);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean consumed = true;

        switch (item.getItemId()) {

            case R.id.popup_playlist_library_open:
                openPlaylist();
                break;

            case R.id.popup_playlist_library_play_all:
                playAll();
                break;

            case R.id.popup_playlist_library_add_all:
                addAllToQueue();
                break;

            case R.id.popup_playlist_library_delete:
                deletePlaylist();
                break;

            default:
                consumed = false;
                break;
        }

        return consumed;
    }

    private void deletePlaylist() {
        // Deletion needs a PlaylistItem, which carries the title, id and media id read below; any
        // other playlist type throws.
        if (!(playlist instanceof PlaylistItem)) {
            throw new IllegalArgumentException("Only local playlist can be deleted.");
        }

        // The cover's context must be an AppCompatActivity so its fragment manager can host the dialog.
        final AppCompatActivity activity = (AppCompatActivity) cover
                .getContext();

        PlaylistItem playlist1 = (PlaylistItem) this.playlist;
        // Formats the playlist title into the dialog message resource.
        final String message = activity.getString(R.string.dialog_delete_playlist_message, playlist1.getTitle());
        // Packs the playlist id and the unboxed media id into the extra, so a null media id throws
        // a NullPointerException here.
        final Bundle extra = DeletePlaylistDialog.createExtra(playlist1.getId(), playlist1.getMediaId().longValue());

        // The confirmation fragment gets the title string, the positive and cancel button strings,
        // the message and the extra; this method only shows the dialog and acts on no answer
        // itself.
        ConfirmationDialogFragment.newInstance(20, R.string.dialog_delete_playlist_title, R.string.dialog_delete_playlist_positive_button, android.R.string.cancel, message, extra).show(activity.getSupportFragmentManager(), null);
    }

    private void openPlaylist() {
        PlaylistActivity.startForPlaylist(context, playlist);
    }

    private void playAll() {

        // Takes page 0 of an album-name query using the playlist's name and hands its items to
        // setPlaylist before play starts.
        TrackListChange<Song> songs = MusicLibrary.getInstance().getMusicSource(playlist.getId()).getSongsByAlbum(playlist.getName(), 0);
        PlayerManager.getInstance().setPlaylist(songs.getItems());
        PlayerManager.getInstance().play();

        if (context instanceof BasePlayerActivity) {
            ((BasePlayerActivity) context).getSlidingPanel().expand();
        }
        // Only playlists with id 0 are added to the recent items.
        if (playlist.getId() == 0) {
            RecentActivityManager.getInstance(context).addRecentItem(playlist);
        }
    }

    private void addAllToQueue() {
        TrackListChange<Song> songs = MusicLibrary.getInstance().getMusicSource(playlist.getId()).getSongsByAlbum(playlist.getName(), 0);

        // Unlike the album and artist holders, this queues the whole page with one appendTracks
        // call.
        PlayerManager.getInstance().appendTracks(songs.getItems());
        if (playlist.getId() == 0) {
            RecentActivityManager.getInstance(context).addRecentItem(playlist);
        }
    }

    private void showOverflowMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(anchor.getContext(),
                anchor);

        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.popup_playlist_library, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(this);

        popupMenu.show();
    }
}
