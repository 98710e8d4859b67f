/*
 * Binds one album row in the library list and turns its clicks into album actions. The constructor
 * finds the row widgets and registers this holder as click listener on both the row and its
 * overflow button. onClick then opens the album screen or shows a popup, whose choices
 * onMenuItemClick routes to open, play all, queue all or add to playlist. The public album field
 * must be set before any click, since every action reads it.
 */
package com.belberio.equalizerplus.views.library;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.model.Album;
import com.media.model.Song;
import com.media.source.TrackListChange;
import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.android.sdk.entity.LocalMediaSource;
import com.belberio.android.sdk.media.model.AlbumItem;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.activities.AlbumActivity;
import com.belberio.equalizerplus.activities.BasePlayerActivity;
import com.belberio.equalizerplus.playlist.AddToPlaylistDialog;
import com.belberio.equalizerplus.recent.RecentActivityManager;

import java.util.List;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

public class AlbumViewHolder extends LibraryViewHolder<com.belberio.equalizerplus.models.AlbumItem> implements PopupMenu.OnMenuItemClickListener, View.OnClickListener {

    /**
     * Set by whoever binds the row and read by every action, so it has to be assigned before the
     * row can be clicked.
     */
    public Album album;
    public TextView title;
    public TextView artist;
    public TextView trackCount;
    public View overflowButton;

    /**
     * Captured from the row view at construction and used to start activities and to reach the
     * recent-items manager.
     */
    private final Context context;

    public AlbumViewHolder(View view) {
        context = view.getContext();
        cover = (ImageView) view.findViewById(R.id.row_album_library_cover);
        title = (TextView) view.findViewById(R.id.row_album_library_title);
        artist = (TextView) view.findViewById(R.id.row_album_library_artist);
        trackCount = (TextView) view.findViewById(R.id.row_album_library_number_of_tracks);

        overflowButton = view.findViewById(R.id.row_album_library_overflow_button);
        overflowButton.setOnClickListener(this);
        // The root view must carry the id R.id.row_album_library, or a row tap reaches the default
        // branch of onClick and throws.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.row_album_library:
                openAlbum();
                break;

            case R.id.row_album_library_overflow_button:
                showOverflowMenu(v);
                break;

            default:
                throw new IllegalArgumentException("Unsupported view clicked: " + v);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Starts true and drops to false only for ids this holder does not handle, so the popup
        // treats those choices as unconsumed.
        boolean consumed = true;

        switch (item.getItemId()) {
            case R.id.popup_album_add_to_playlist:
                addToPlaylist();
                break;

            case R.id.popup_album_open:
                openAlbum();
                break;

            case R.id.popup_album_play_all:
                playAll();
                break;
            case R.id.popup_album_add_all:
                addAllToQueue();
                break;

            default:
                consumed = false;
                break;
        }

        return consumed;
    }

    private void openAlbum() {
        AlbumActivity.startForAlbum(context, album);
    }

    private void playAll() {

        // Queries the source chosen by the album's id for songs matching the album name and keeps
        // only page 0 of the results, so playback gets just that first page.
        TrackListChange<Song> songs = MusicLibrary.getInstance().getMusicSource(album.getId()).getSongsByArtist(album.getName(), 0);
        PlayerManager.getInstance().setPlaylist(songs.getItems());
        PlayerManager.getInstance().play();

        // Expands the player's sliding panel only when the row is hosted in a BasePlayerActivity.
        if (context instanceof BasePlayerActivity) {
            ((BasePlayerActivity) cover.getContext()).getSlidingPanel().expand();
        }
        // Recent items are recorded only for id 0, the same id that addToPlaylist uses to fetch
        // the LocalMediaSource.
        if (album.getId() == 0) {
            RecentActivityManager.getInstance(context).addRecentItem(album);
        }
    }

    private void addAllToQueue() {

        List<Song> songs = MusicLibrary.getInstance().getMusicSource(album.getId()).getSongsByArtist(album.getName(), 0).getItems();

        // Queues the songs one at a time through addTrack, in the order the page returned them.
        for (Song song : songs) {
            PlayerManager.getInstance().addTrack(song);
        }
        if (album.getId() == 0) {
            RecentActivityManager.getInstance(context).addRecentItem(album);
        }

    }

    private void showOverflowMenu(View anchor) {

        PopupMenu popupMenu = new PopupMenu(anchor.getContext(), anchor);

        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.popup_album_library, popupMenu.getMenu());

        // The add-to-playlist entry is added only for AlbumItem albums, which keeps the menu in
        // step with the type check in addToPlaylist; order 100 sets its place among the inflated
        // entries.
        if (album instanceof AlbumItem) {
            Context context = anchor.getContext();

            popupMenu.getMenu().add(0, R.id.popup_album_add_to_playlist, 100,
                    context.getString(R.string.popup_album_add_to_playlist));
        }

        popupMenu.setOnMenuItemClickListener(this);

        popupMenu.show();

    }

    private void addToPlaylist() {
        if (!(album instanceof AlbumItem)) {
            throw new IllegalArgumentException(
                    "Only local track can be added to playlist. Found: "
                            + album);
        }

        // The cover's context must be an AppCompatActivity so its fragment manager can host the dialog.
        AppCompatActivity activity = (AppCompatActivity) cover.getContext();

        LocalMediaSource localMediaSource = (LocalMediaSource) MusicLibrary
                .getInstance().getMusicSource(0);

        // Nothing happens when there is no source for id 0 or it returns no songs, so the dialog
        // is never opened for an empty list.
        if (localMediaSource == null) {
            return;
        }

        List<Song> musicItem = localMediaSource.getSongsByArtist(album.getName(), 0).getItems();

        if (musicItem == null || musicItem.isEmpty()) {
            return;
        }
        AddToPlaylistDialog.newInstance(musicItem).show(
                activity.getSupportFragmentManager(), null);
    }
}
