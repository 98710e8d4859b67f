/*
 * Binds one album header row of AlbumTrackAdapter and handles its clicks. Tapping the row opens
 * the album screen. The overflow button opens a popup whose items open the album, replace the
 * player playlist with the album's tracks and start playback, or append those tracks to the queue.
 * The holder reads those tracks from the adapter's tracksByAlbum map, so the album field, set by
 * the adapter on each bind, is expected to be a key there.
 */
package com.belberio.equalizerplus.adapters;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.PopupMenu.OnMenuItemClickListener;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.activities.AlbumActivity;
import com.belberio.equalizerplus.activities.BasePlayerActivity;
import com.media.model.Album;
import com.media.model.Song;

import java.util.List;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

/**
 * Holder used to encapsulate layout binding and event action for a row containing an album
 */
class AlbumRowHolder implements OnMenuItemClickListener, View.OnClickListener {

    /**
     * Owning adapter, whose tracksByAlbum map supplies the track lists for the play and queue
     * actions.
     */
    final AlbumTrackAdapter adapter;
    public ImageView cover;
    public TextView title;
    /**
     * Reassigned by AlbumTrackAdapter.bindAlbumRow each time the recycled row is bound, so actions
     * target the album currently shown.
     */
    public Album album;

    public AlbumRowHolder(AlbumTrackAdapter adapter, View view) {
        this.adapter = adapter;
        cover = (ImageView) view.findViewById(R.id.row_album_simple_library_cover);
        title = (TextView) view.findViewById(R.id.row_album_simple_library_name);

        // Both the row container and the overflow button report to this holder, and onClick tells
        // them apart by view id.
        view.findViewById(R.id.row_album_simple).setOnClickListener(this);
        view.findViewById(R.id.row_album_simple_overflow_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.row_album_simple:
                AlbumActivity.startForAlbum(v.getContext(), album);
                break;
            case R.id.row_album_simple_overflow_button:
                showOverflowMenu(v);
                break;
            default:
                // Any other view id fails fast with an exception instead of being ignored.
                throw new IllegalArgumentException("View clicked unsupported. Found : " + v);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean consumed = true;
        switch (item.getItemId()) {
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
                // Returning false for unknown items leaves them to other menu handling.
                consumed = false;
                break;
        }
        return consumed;
    }

    private void openAlbum() {
        Context context = cover.getContext();
        AlbumActivity.startForAlbum(context, album);
    }

    private void playAll() {
        // Looks up the album's tracks in the adapter map; an album absent from the map yields null
        // here.
        List<Song> tracks = adapter.tracksByAlbum.get(album);
        PlayerManager.getInstance().setPlaylist(tracks);
        PlayerManager.getInstance().play();

        // The sliding player panel is expanded only when the row lives inside a
        // BasePlayerActivity; other hosts just start playback.
        if (title.getContext() instanceof BasePlayerActivity) {
            ((BasePlayerActivity) title.getContext()).getSlidingPanel().expand();
        }
    }

    private void addAllToQueue() {
        List<Song> tracks = adapter.tracksByAlbum.get(album);
        PlayerManager.getInstance().appendTracks(tracks);
    }

    private void showOverflowMenu(View v) {
        // The popup is anchored to the overflow button and rebuilt from the menu resource on every
        // click.
        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
        popupMenu.getMenuInflater().inflate(R.menu.popup_album_library, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }
}
