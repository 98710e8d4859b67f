package com.belberio.equalizerplus.adapters;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.android.sdk.media.model.AlbumItem;
import com.belberio.android.sdk.media.model.MusicItem;
import com.belberio.equalizerplus.activities.AlbumActivity;
import com.belberio.equalizerplus.activities.ArtistActivity;
import com.belberio.equalizerplus.activities.PlaylistActivity;
import com.belberio.equalizerplus.views.library.LibraryViewHolder;
import com.media.model.Album;
import com.media.model.Artist;
import com.media.model.MediaItem;
import com.media.model.Playlist;
import com.media.model.Song;

/**
 * Special ViewHolder to display a row of a mixed list of MediaItem.
 */
class RecentActivityViewHolder extends LibraryViewHolder<MediaItem>
        implements PopupMenu.OnMenuItemClickListener, View.OnClickListener {

    /**
     * The adapter which owns of this view holder.
     */
    private final RecentActivityAdapter adapter;

    /**
     * The title of the model.
     */
    public TextView title;

    /**
     * The music model type badge of the model.
     */
    public TextView badge;

    /**
     * The position of the model in adapter displayed by this holder.
     */
    public int position;

    /**
     * @param adapter  the adapter which owns the view holder.
     * @param rootView the row root view.
     */
    public RecentActivityViewHolder(RecentActivityAdapter adapter, View rootView) {
        // store adapter
        this.adapter = adapter;

        // get row views
        title = (TextView) rootView.findViewById(R.id.row_recent_activity_title);
        // cover is inherited from LibraryViewHolder; onMenuItemClick also takes its Context from
        // this view.
        cover = (ImageView) rootView.findViewById(R.id.row_recent_activity_track_cover);
        badge = (TextView) rootView.findViewById(R.id.row_recent_activity_badge);

        // listen to events
        rootView.findViewById(R.id.row_recent_activity_overflow).setOnClickListener(this);
    }

    /**
     * Only the overflow button is registered with this listener; any other id falls through and
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.row_recent_activity_overflow:
                showPopupMenu(v);
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Activities are started with the row's own context, taken from its cover view.
        Context context = cover.getContext();

        // get item displayed
        MediaItem item = adapter.getItem(position);

        // an action whose item type does not match is still consumed
        switch (menuItem.getItemId()) {

            // Each action re-checks the item type, since the menu was built for the item seen when
            // it was shown and the item at position may differ by now.
            case R.id.popup_music_play_now:
                if (item instanceof Song) {
                    // position is passed so playback continues with the songs after this row.
                    adapter.playTrackFrom((Song) item, position);
                }
                break;

            case R.id.popup_music_play_next:
                if (item instanceof Song) {
                    adapter.playTrackNext((Song) item);
                }
                break;

            case R.id.popup_music_add_to_playlist:
                // This entry needs a MusicItem, not just a Song; showTrackMenu adds it only for
                // such tracks.
                if (item instanceof MusicItem) {
                    adapter.showAddToPlaylistDialog((MusicItem) item);
                }
                break;

            case R.id.popup_music_add_to_current_queue:
                if (item instanceof Song) {
                    adapter.addTrackToQueue((Song) item);
                }
                break;

            case R.id.popup_album_open:
                if (item instanceof Album) {
                    AlbumActivity.startForAlbum(context, (Album) item);
                }
                break;

            case R.id.popup_album_play_all:
                if (item instanceof Album) {
                    adapter.playAlbum((Album) item);
                }
                break;

            case R.id.popup_album_add_all:
                if (item instanceof Album) {
                    adapter.addAlbumToQueue((Album) item);
                }
                break;

            case R.id.popup_album_add_to_playlist:
                // This entry needs an AlbumItem; showAlbumMenu adds it only for such albums.
                if (item instanceof AlbumItem) {
                    adapter.showAlbumAddToPlaylistDialog((AlbumItem) item);
                }
                break;

            case R.id.popup_artist_library_open:
                if (item instanceof Artist) {
                    ArtistActivity.startForArtist(context, (Artist) item);
                }
                break;

            case R.id.popup_artist_library_play_all:
                if (item instanceof Artist) {
                    adapter.playArtist((Artist) item);
                }
                break;

            case R.id.popup_artist_library_add_all:
                if (item instanceof Artist) {
                    adapter.addArtistToQueue((Artist) item);
                }
                break;

            case R.id.popup_playlist_library_open:
                if (item instanceof Playlist) {
                    PlaylistActivity.startForPlaylist(context, (Playlist) item);
                }
                break;

            case R.id.popup_playlist_library_play_all:
                if (item instanceof Playlist) {
                    adapter.playPlaylist((Playlist) item);
                }
                break;

            case R.id.popup_playlist_library_add_all:
                if (item instanceof Playlist) {
                    adapter.addPlaylistToQueue((Playlist) item);
                }
                break;

            // Returning false reports the click as not handled by this listener.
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
        MediaItem item = adapter.getItem(position);

        // Same type order as bindRow. An item of no listed type gets no menu at all.
        if (item instanceof Song) {
            showTrackMenu(anchor, (Song) item);
        } else if (item instanceof Album) {
            showAlbumMenu(anchor, (Album) item);
        } else if (item instanceof Artist) {
            showArtistMenu(anchor);
        } else if (item instanceof Playlist) {
            showPlaylistMenu(anchor);
        }
    }

    /**
     * Show the contextual menu for a track.
     *
     * @param anchor the anchor view to pin to the popup menu (the clicked view).
     * @param track  the track displayed by this holder.
     */
    private void showTrackMenu(View anchor, Song track) {
        // create popup menu
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
        // inflate menu
        popup.getMenuInflater().inflate(R.menu.popup_music_library, popup.getMenu());

        // if track is local (track is an instance of MusicItem)
        if (track instanceof MusicItem) {
            // add a 'Add to playlist' option
            Context context = anchor.getContext();
            // Added in code with order 100, so only MusicItem tracks offer it; the id matches the
            // case handled in onMenuItemClick.
            popup.getMenu().add(Menu.NONE, R.id.popup_music_add_to_playlist, 100,
                    context.getString(R.string.popup_music_add_to_playlist));
        }
        // listen this item clicks
        popup.setOnMenuItemClickListener(this);
        // show popup
        popup.show();
    }

    /**
     * Show the contextual menu for an album.
     *
     * @param anchor the anchor view to pin to the popup menu (the clicked view).
     * @param album  the album displayed by this holder.
     */
    private void showAlbumMenu(View anchor, Album album) {
        // create popup menu
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
        // inflate menu
        popup.getMenuInflater().inflate(R.menu.popup_album_library, popup.getMenu());

        // if album is local (album is an instance of AlbumItem)
        if (album instanceof AlbumItem) {
            // Added with order 100 only for AlbumItem albums; the id matches the
            // popup_album_add_to_playlist case.
            Context context = anchor.getContext();
            // add a 'Add to playlist' option
            popup.getMenu().add(Menu.NONE, R.id.popup_album_add_to_playlist, 100,
                    context.getString(R.string.popup_album_add_to_playlist));
        }
        // listen this item clicks
        popup.setOnMenuItemClickListener(this);
        // show popup
        popup.show();
    }

    /**
     * Show the contextual menu for an artist.
     *
     * @param anchor the anchor view to pin to the popup menu (the clicked view).
     */
    private void showArtistMenu(View anchor) {
        // create popup menu
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
        // inflate menu
        popup.getMenuInflater().inflate(R.menu.popup_artist_library, popup.getMenu());
        // listen this item clicks
        popup.setOnMenuItemClickListener(this);
        // show popup
        popup.show();
    }

    /**
     * Show the contextual menu for a playlist.
     *
     * @param anchor the anchor view to pin to the popup menu (the clicked view).
     */
    private void showPlaylistMenu(View anchor) {
        // create popup menu
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
        // inflate menu
        popup.getMenuInflater().inflate(R.menu.popup_playlist_library, popup.getMenu());
        // remove delete item
        popup.getMenu().removeItem(R.id.popup_playlist_library_delete);
        // listen item click
        popup.setOnMenuItemClickListener(this);
        // show popup
        popup.show();
    }
}
