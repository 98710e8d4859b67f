/*
 * Binds one song row in the library list to the Song in the inherited item field. A tap on the row
 * plays the song now. The overflow popup offers play now, play next and add to the current queue,
 * plus add to playlist for MusicItem songs only. Each player action goes through the PlayerManager
 * singleton and records the song as recent when its id is 0. The context is read from the cover
 * image at each use instead of being stored.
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

import com.media.model.Song;
import com.belberio.android.sdk.media.model.MusicItem;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.activities.BasePlayerActivity;
import com.belberio.equalizerplus.playlist.AddToPlaylistDialog;
import com.belberio.equalizerplus.recent.RecentActivityManager;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

public class TrackViewHolder extends LibraryViewHolder<Song> implements PopupMenu.OnMenuItemClickListener,
        View.OnClickListener {

    public TextView title;
    public TextView artist;
    public TextView duration;

    public TrackViewHolder(View view) {
        cover = (ImageView) view.findViewById(R.id.row_track_library_cover);
        title = (TextView) view.findViewById(R.id.row_track_library_title);
        artist = (TextView) view.findViewById(R.id.row_track_library_artist);
        duration = (TextView) view
                .findViewById(R.id.row_track_library_duration);

        // The root view must have the id R.id.row_track_library, since a row tap goes to onClick
        // and any other id throws.
        view.setOnClickListener(this);

        // The overflow button is not kept in a field, because only its listener is needed.
        view.findViewById(R.id.row_track_library_overflow_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A plain row tap behaves the same as the play-now menu entry.
            case R.id.row_track_library:
                playNow();
                break;

            case R.id.row_track_library_overflow_button:
                showOverflowMenu(v);
                break;

            default:
                throw new IllegalArgumentException(
                        "Unsupported view clicked : " + v);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        boolean consumed = true;

        switch (item.getItemId()) {
            case R.id.popup_music_add_to_playlist:
                addToPlaylist();
                break;

            case R.id.popup_music_play_now:
                playNow();
                break;

            case R.id.popup_music_play_next:
                playNext();
                break;

            case R.id.popup_music_add_to_current_queue:
                addToQueue();
                break;

            default:
                consumed = false;
                break;
        }

        return consumed;
    }

    private void showOverflowMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(anchor.getContext(), anchor);

        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.popup_music_library, popupMenu.getMenu());

        // Adds the add-to-playlist entry only for MusicItem songs, which matches the cast in
        // addToPlaylist; order 100 sets its place among the inflated entries.
        if (item instanceof MusicItem) {
            Context context = anchor.getContext();

            popupMenu.getMenu().add(0, R.id.popup_music_add_to_playlist, 100,
                    context.getString(R.string.popup_music_add_to_playlist));
        }

        popupMenu.setOnMenuItemClickListener(this);

        popupMenu.show();
    }

    private void playNow() {
        // Play now hands the song to PlayerManager.playNext, then expands the player panel when
        // the row is hosted in a BasePlayerActivity.
        PlayerManager.getInstance().playNext(item);

        // Requires that the constructor found the cover view, since the context comes from it.
        Context context = cover.getContext();
        if (context instanceof BasePlayerActivity) {
            ((BasePlayerActivity) context).getSlidingPanel().expand();
        }
        if (item.getId() == 0) {
            RecentActivityManager.getInstance(context).addRecentItem(item);
        }
    }

    private void playNext() {
        // The play-next entry calls dropTrack on the player with this song.
        PlayerManager.getInstance().dropTrack(item);

        Context context = cover.getContext();
        if (item.getId() == 0) {
            RecentActivityManager.getInstance(context).addRecentItem(item);
        }
    }

    private void addToQueue() {
        // Adds the single song to the player's queue through addTrack.
        PlayerManager.getInstance().addTrack(item);

        Context context = cover.getContext();
        if (item.getId() == 0) {
            RecentActivityManager.getInstance(context).addRecentItem(item);
        }
    }

    private void addToPlaylist() {
        if (!(item instanceof MusicItem)) {
            throw new IllegalArgumentException(
                    "Only local track can be added to playlist. Found: "
                            + item);
        }

        // The cover's context must be an AppCompatActivity so its fragment manager can host the dialog.
        AppCompatActivity activity = (AppCompatActivity) cover.getContext();

        // Passes the song itself, cast to MusicItem, so the dialog works on one track instead of a
        // song list.
        AddToPlaylistDialog.newInstance((MusicItem) item).show(
                activity.getSupportFragmentManager(), null);
    }
}
