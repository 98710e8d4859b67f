package com.belberio.equalizerplus.adapters;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.android.sdk.entity.LocalMediaSource;
import com.belberio.android.sdk.media.model.AlbumItem;
import com.belberio.android.sdk.media.model.MusicItem;
import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.equalizerplus.activities.BasePlayerActivity;
import com.belberio.equalizerplus.playlist.AddToPlaylistDialog;
import com.media.model.Album;
import com.media.model.Artist;
import com.media.model.MediaItem;
import com.media.model.Playlist;
import com.media.model.Song;
import com.media.source.TrackListChange;

import java.util.ArrayList;
import java.util.List;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

/**
 * Adapter displaying a mixed list of MediaItems (track, album, artist and playlist).
 */
public class RecentActivityAdapter extends CoverArrayAdapter<MediaItem> {

    /**
     * @param context the context in which this adapter will be used (Activity, Service, ...).
     */
    public RecentActivityAdapter(Context context) {
        // Both this layout id and the one inflated in createRow are row_recent_activity; keep them
        // in step.
        super(context, R.layout.row_recent_activity, R.drawable.ic_cover_track_medium);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so a holder is built only for a fresh view, and every reused view
        // already carries a RecentActivityViewHolder tag.
        if (convertView == null) {
            convertView = createRow(parent);
        }

        // Binding runs for fresh and reused rows alike, so bindRow must reset every field the row
        // shows.
        bindRow((RecentActivityViewHolder) convertView.getTag(), position);

        return convertView;
    }

    @Override
    protected MediaItem getCoverSource(int position) {
        return getItem(position);
    }

    /**
     * Create a row view.
     *
     * @param parent layout root.
     * @return root row view.
     */
    private View createRow(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View convertView = inflater.inflate(R.layout.row_recent_activity, parent, false);
        convertView.setTag(new RecentActivityViewHolder(this, convertView));
        return convertView;
    }

    /**
     * Bind a view for the row at the given position.
     *
     * @param holder   the row view holder.
     * @param position the position of the model to bind in view.
     */
    private void bindRow(RecentActivityViewHolder holder, int position) {

        bindCover(holder, position);

        // get model
        MediaItem item = getItem(position);

        // title to assign
        String title = null;

        // badge text and color resources, if any
        int badgeResource = 0;
        int badgeTextResource = 0;

        // The type checks run in this order, so an item matching more than one type takes the
        // first branch. An item of none of the four keeps a null title and zero resources.
        if (item instanceof Song) {
            Song track = (Song) item;
            title = track.getTitle();

            badgeResource = R.color.row_recent_activity_badge_track;
            badgeTextResource = R.string.row_recent_activity_badge_track;
        } else if (item instanceof Album) {
            Album album = (Album) item;
            title = album.getTitle();

            badgeResource = R.color.row_recent_activity_badge_album;
            badgeTextResource = R.string.row_recent_activity_badge_album;
        } else if (item instanceof Artist) {
            Artist artist = (Artist) item;
            title = artist.getBiography();

            badgeResource = R.color.row_recent_activity_badge_artist;
            badgeTextResource = R.string.row_recent_activity_badge_artist;
        } else if (item instanceof Playlist) {
            Playlist playlist = (Playlist) item;
            title = playlist.getDescription();

            badgeResource = R.color.row_recent_activity_badge_playlist;
            badgeTextResource = R.string.row_recent_activity_badge_playlist;
        }

        holder.title.setText(title);

        // The holder keeps its position so the popup menu acts on the item this row currently
        // shows. It is refreshed on every bind because the view is reused.
        holder.position = position;

        // When no type matched, badgeResource is 0, which removes the row's badge background.
        holder.badge.setBackgroundResource(badgeResource);
        holder.badge.setText(badgeTextResource);
    }

    /**
     * Play the track that came from List at given position.
     *
     * @param track    the track to play.
     * @param position the position of the track in List.
     */
    public void playTrackFrom(Song track, int position) {
        // create from list with first the given track
        List<Song> newList = new ArrayList<>();
        // The chosen track goes first, and the loop starts after position so it is not added
        // twice. Earlier items and non-songs are left out: [Song A, Album B, Song C] from position
        // 0 gives [A, C].
        newList.add(track);

        // add all tracks after the given position
        for (int i = position + 1; i < getCount(); i++) {
            MediaItem item = getItem(i);
            if (item instanceof Song) {
                newList.add((Song) item);
            }
        }

        // set current play list the new one (given track to play and remaining one behind)
        PlayerManager.getInstance().setPlaylist(newList);
        // call play to set the player on the first item (first item of given list)
        PlayerManager.getInstance().play();

        // The player panel opens only inside a BasePlayerActivity; in other contexts playback
        // starts without it.
        if (getContext() instanceof BasePlayerActivity) {
            ((BasePlayerActivity) getContext()).getSlidingPanel().expand();
        }
    }

    /**
     * Add the given track to be played just after the current song playing.
     *
     * @param track the track to play next.
     */
    void playTrackNext(Song track) {
        PlayerManager.getInstance().playNext(track);
    }

    /**
     * Add the given track to the end of the current queue.
     *
     * @param track the track to add.
     */
    void addTrackToQueue(Song track) {
        PlayerManager.getInstance().addTrack(track);
    }

    /**
     * Add all tracks of the given artist to the end of the current queue.
     *
     * @param artist the artist which tracks will be added.
     */
    void addArtistToQueue(Artist artist) {
        // The source is looked up by the artist's id, but its tracks are requested by name; albums
        // and playlists below follow the same pattern.
        TrackListChange<Song> trackChange = MusicLibrary.getInstance().getMusicSource(artist.getId())
                .getSongsByQueryPage(artist.getName(), 0);
        PlayerManager.getInstance().appendTracks(trackChange.getItems());
    }

    /**
     * Add all tracks of the given album to the end of the current queue.
     *
     * @param album the album which tracks will be added.
     */
    void addAlbumToQueue(Album album) {
        TrackListChange<Song> trackChange = MusicLibrary.getInstance().getMusicSource(album.getId())
                .getSongsByArtist(album.getName(), 0);
        PlayerManager.getInstance().appendTracks(trackChange.getItems());
    }

    /**
     * Add all tracks of the given playlist to the end of the current queue.
     *
     * @param playlist the playlist which tracks will be added.
     */
    void addPlaylistToQueue(Playlist playlist) {
        TrackListChange<Song> trackChange = MusicLibrary.getInstance().getMusicSource(playlist.getId())
                .getSongsByAlbum(playlist.getName(), 0);
        PlayerManager.getInstance().appendTracks(trackChange.getItems());
    }

    /**
     * Play the given album.
     *
     * @param album the album to play.
     */
    public void playAlbum(Album album) {
        playTracks(MusicLibrary.getInstance().getMusicSource(album.getId())
                .getSongsByArtist(album.getName(), 0));
    }

    /**
     * Play the given artist.
     *
     * @param artist the artist to play.
     */
    public void playArtist(Artist artist) {
        playTracks(MusicLibrary.getInstance().getMusicSource(artist.getId())
                .getSongsByQueryPage(artist.getName(), 0));
    }

    /**
     * Play the given playlist.
     *
     * @param playlist the playlist to play.
     */
    public void playPlaylist(Playlist playlist) {
        playTracks(MusicLibrary.getInstance().getMusicSource(playlist.getId())
                .getSongsByAlbum(playlist.getName(), 0));
    }

    /**
     * Play the given list of tracks.
     *
     * @param trackChange change providing the list of tracks to play.
     */
    private void playTracks(TrackListChange<Song> trackChange) {
        // A null change does nothing, so the current playlist and panel stay as they were.
        if (trackChange != null) {

            Context context = getContext();

            // set current play list the new one (given tracks)
            PlayerManager.getInstance().setPlaylist(trackChange.getItems());

            // call play to set the player on the first item (first track of the list)
            PlayerManager.getInstance().play();

            // As in playTrackFrom, the panel opens only inside a BasePlayerActivity.
            if (context instanceof BasePlayerActivity) {
                ((BasePlayerActivity) context).getSlidingPanel().expand();
            }
        }
    }

    /**
     * Show dialog to add the given track to a playlist.
     *
     * @param track the track to add to a playlist.
     */
    void showAddToPlaylistDialog(MusicItem track) {
        // getContext() must be an AppCompatActivity; any other context makes this cast throw ClassCastException.
        AppCompatActivity support = (AppCompatActivity) getContext();
        AddToPlaylistDialog.newInstance(track)
                .show(support.getSupportFragmentManager(), null);
    }

    /**
     * Show dialog to add the given album to a playlist.
     *
     * @param album the album to add to a playlist.
     */
    void showAlbumAddToPlaylistDialog(AlbumItem album) {
        // The cast runs before the track lookup, so it throws on a context that is not an AppCompatActivity even
        // when no dialog would be shown.
        AppCompatActivity support = (AppCompatActivity) getContext();

        // get tracks of the album
        LocalMediaSource source = (LocalMediaSource) MusicLibrary.getInstance().getMusicSource(0);
        // Album tracks are always taken from source 0. With no source, or with a null or empty
        // track list, no dialog is shown.
        if (source != null) {
            List<Song> tracks = source.getSongsByArtist(album.getName(), 0).getItems();
            if (tracks != null && !tracks.isEmpty()) {
                AddToPlaylistDialog.newInstance(tracks)
                        .show(support.getSupportFragmentManager(), null);
            }
        }
    }
}
