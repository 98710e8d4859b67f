/*
 * Binds one genre row in the library list and turns its clicks into genre actions. Unlike the
 * album and artist holders, it does not extend LibraryViewHolder and keeps its own genre field.
 * Both song actions read from the music source fetched with id 0 and cast to LocalMediaSource. The
 * row opens the genre screen, and the overflow popup can open it, replace the playlist with all
 * the genre's songs and start playback, or append them to the queue.
 */
package com.belberio.equalizerplus.views.library;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.media.model.Song;
import com.belberio.android.sdk.entity.LocalMediaSource;
import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.android.sdk.media.model.GenreItem;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.activities.BasePlayerActivity;
import com.belberio.equalizerplus.activities.LocalGenreActivity;

import java.util.ArrayList;
import java.util.List;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

public class GenreViewHolder implements PopupMenu.OnMenuItemClickListener, View.OnClickListener {

    /**
     * Must be set before a click, because its genre id selects the songs to play or queue.
     */
    public GenreItem genre;
    public TextView name;
    public View overflowButton;

    private final Context context;

    public GenreViewHolder(View view) {
        context = view.getContext();
        name = (TextView) view.findViewById(R.id.row_genre_library_name);

        overflowButton = view.findViewById(R.id.row_genre_library_overflow_button);
        overflowButton.setOnClickListener(this);
        // The root view's id has to be R.id.row_genre_library, or onClick throws
        // IllegalArgumentException.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.row_genre_library:
                openGenre();
                break;

            case R.id.row_genre_library_overflow_button:
                showOverflowMenu(v);
                break;

            default:
                throw new IllegalArgumentException("Unsupported view clicked: " + v);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean consumed = true;

        switch (item.getItemId()) {
            case R.id.popup_local_genre_library_open:
                openGenre();
                break;

            case R.id.popup_local_genre_library_play_all:
                playAll();
                break;
            case R.id.popup_local_genre_library_add_all:
                addAllToQueue();
                break;

            default:
                // Ids outside the genre menu leave the click unconsumed.
                consumed = false;
                break;
        }

        return consumed;
    }

    private void openGenre() {
        LocalGenreActivity.startForGenre(context, genre);
    }

    private void playAll() {

        LocalMediaSource localMediaSource = (LocalMediaSource)
                MusicLibrary.getInstance().getMusicSource(0);

        // When the local source is missing, playback is skipped, but the panel below still
        // expands.
        if (localMediaSource != null) {

            List<Song> localTracks = localMediaSource.getGenreSongs(genre.getGenreId());
            // Wraps the songs in a new ArrayList, so the player receives its own list rather than
            // the source's instance.
            PlayerManager.getInstance().setPlaylist(new ArrayList<Song>(localTracks));
            PlayerManager.getInstance().play();
        }

        if (context instanceof BasePlayerActivity) {
            ((BasePlayerActivity) context).getSlidingPanel().expand();
        }
    }

    private void addAllToQueue() {
        LocalMediaSource localMediaSource = (LocalMediaSource)
                MusicLibrary.getInstance().getMusicSource(0);

        if (localMediaSource != null) {

            List<Song> localTracks = localMediaSource.getGenreSongs(genre.getGenreId());
            // Appends the whole genre in one appendTracks call; the genre actions record no recent
            // items.
            PlayerManager.getInstance().appendTracks(new ArrayList<Song>(localTracks));
        }
    }

    private void showOverflowMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(anchor.getContext(), anchor);

        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.popup_local_genre_library, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(this);

        popupMenu.show();
    }
}
