/*
 * Binds one artist row in the library list to the artist in the inherited item field and routes
 * its clicks. A tap on the row opens the artist screen. The overflow popup can open the artist,
 * play all of its songs, or append them to the queue. Both song actions fetch page 0 of a query by
 * the artist's name from the music source chosen by the artist's id.
 */
package com.belberio.equalizerplus.views.library;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.model.Artist;
import com.media.model.Song;
import com.media.source.TrackListChange;
import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.activities.ArtistActivity;
import com.belberio.equalizerplus.activities.BasePlayerActivity;
import com.belberio.equalizerplus.recent.RecentActivityManager;

import java.util.List;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

public class ArtistViewHolder extends LibraryViewHolder<Artist> implements PopupMenu.OnMenuItemClickListener,
        View.OnClickListener {

    public TextView name;
    public View overflowButton;
    /**
     * Taken from the row view in the constructor; it is protected, so subclasses can reach it too.
     */
    protected final Context context;

    public ArtistViewHolder(View view) {
        context = view.getContext();
        cover = (ImageView) view.findViewById(R.id.row_artist_library_cover);
        name = (TextView) view.findViewById(R.id.row_artist_library_name);

        overflowButton = view
                .findViewById(R.id.row_artist_library_overflow_button);
        overflowButton.setOnClickListener(this);
        // The root view must have the id R.id.row_artist_library, since any other id makes onClick
        // throw.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.row_artist_library:
                openArtist();
                break;

            case R.id.row_artist_library_overflow_button:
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
            case R.id.popup_artist_library_open:
                openArtist();
                break;

            case R.id.popup_artist_library_play_all:
                playAll();
                break;

            case R.id.popup_artist_library_add_all:
                addAllToQueue();
                break;

            // Unknown menu ids return false, so the popup does not treat them as handled.
            default:
                consumed = false;
                break;
        }

        return consumed;
    }

    private void openArtist() {
        ArtistActivity.startForArtist(context, item);
    }

    private void playAll() {

        // Queries by the artist's name and keeps only page 0 of the results as the new playlist.
        TrackListChange<Song> songs = MusicLibrary.getInstance().getMusicSource(item.getId()).getSongsByQueryPage(item.getName(), 0);
        PlayerManager.getInstance().setPlaylist(songs.getItems());
        PlayerManager.getInstance().play();

        if (context instanceof BasePlayerActivity) {
            ((BasePlayerActivity) cover.getContext()).getSlidingPanel().expand();
        }
        // Only artists with id 0 are recorded in the recent-items list.
        if (item.getId() == 0) {
            RecentActivityManager.getInstance(context).addRecentItem(item);
        }
    }

    private void addAllToQueue() {

        List<Song> songs = MusicLibrary.getInstance().getMusicSource(item.getId()).getSongsByQueryPage(item.getName(), 0).getItems();

        // Each song is queued separately through addTrack, keeping the order of the results.
        for (Song song : songs) {
            PlayerManager.getInstance().addTrack(song);
        }
        if (item.getId() == 0) {
            RecentActivityManager.getInstance(context).addRecentItem(item);
        }
    }

    private void showOverflowMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(anchor.getContext(),
                anchor);

        MenuInflater inflater = popupMenu.getMenuInflater();
        // The artist menu gets no add-to-playlist entry, so nothing is appended after inflation.
        inflater.inflate(R.menu.popup_artist_library, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(this);

        popupMenu.show();
    }
}
