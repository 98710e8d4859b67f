/*
 * Mirrors the PlayerManager playlist in a list, one row per song with title, artist, duration and
 * cover. reload replaces the contents with the manager's current playlist, and the constructor
 * calls it. bindRow swaps the cover for an animated indicator on the row of the track that is
 * playing. Item ids come from Song.hashCode and are declared stable.
 */
package com.belberio.equalizerplus.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.belberio.android.sdk.coverart.CoverArtManager;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.media.model.MediaItemUtils;
import com.media.model.Song;
import com.nhaarman.listviewanimations.ArrayAdapter;

import java.util.Collection;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

/**
 * Adapter displaying the songs in the current queue of {@link PlayerManager}.
 */
public class CurrentQueueAdapter extends ArrayAdapter<Song> {

    protected PlayerManager playerManager;
    protected Context context;
    protected int coverHeight;
    protected int coverWidth;

    /**
     * When false, rows show a fixed placeholder instead of loading covers. The flag is read at
     * bind time, so a change shows on the next bind.
     */
    protected boolean showCovers = true;


    public CurrentQueueAdapter(Context context) {
        this.context = context;
        Resources res = context.getResources();
        coverWidth = res.getDimensionPixelSize(R.dimen.row_current_list_cover_width);
        coverHeight = res.getDimensionPixelSize(R.dimen.row_current_list_cover_height);
        playerManager = PlayerManager.getInstance();
        // Must stay after playerManager is assigned, since reload reads the playlist from it.
        reload();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflated with the stored context; the holder is created once per new row and kept in
            // the tag.
            view = LayoutInflater.from(context).inflate(R.layout.row_current_list, parent, false);
            initRow(view);
        }
        bindRow((QueueRowHolder) view.getTag(), position);

        return view;
    }

    protected void initRow(View view) {
        QueueRowHolder holder = new QueueRowHolder(view);
        view.setTag(holder);
    }

    protected void bindRow(QueueRowHolder holder, int position) {
        Song track = getItem(position);
        holder.titleView.setText(track.getTitle());
        holder.artistView.setText(track.getArtist());
        holder.durationView.setText(track.getDurationText());
        // Kept on the holder so its click handlers act on this row's song.
        holder.track = track;

        // Handle playing track indicator
        if (!playerManager.isPlaying() || !MediaItemUtils.isSameMediaItem(playerManager.getCurrentTrack(), track)) {
            holder.playingIndicator.setVisibility(View.GONE);
            holder.playingIndicator.setAnimated(false);
            holder.cover.setVisibility(View.VISIBLE);
        } else {
            holder.playingIndicator.setVisibility(View.VISIBLE);
            // isPlaying was just true in this branch, so the indicator animates.
            holder.playingIndicator.setAnimated(PlayerManager.getInstance().isPlaying());
            // INVISIBLE rather than GONE keeps the cover's space, so the row layout does not
            // shift.
            holder.cover.setVisibility(View.INVISIBLE);
        }

        if (showCovers) {
            Glide.with(context)
                    .load(CoverArtManager.getInstance(context).resolveUri(track, coverWidth, coverHeight))
                    .placeholder(R.drawable.ic_cover_track_small)
                    .centerCrop()
                    .into(holder.cover);
        } else {
            holder.cover.setImageResource(R.drawable.ic_cover_track_small);
        }
    }

    @Override
    public long getItemId(int position) {
        // Songs with equal hash codes share an id, and hasStableIds relies on hashCode staying the
        // same while the song is listed.
        return getItem(position).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @SuppressLint("NewApi")
    public void reload() {
        Collection playlist = this.playerManager.getPlaylist();
        // Clears first, then adds, so the list ends up holding exactly the player's playlist.
        clear();

        // Compatibility
        if (Build.VERSION.SDK_INT >= 11) {
            addAll(playlist);
        } else {
            for (Song track : (Collection<Song>) playlist) {
                add(track);
            }
        }
        // A single notification after all additions refreshes the list.
        notifyDataSetChanged();
    }

    public void setShowCovers(boolean showCovers) {
        this.showCovers = showCovers;
    }

    public boolean isShowCovers() {
        return showCovers;
    }
}
