/*
 * Shows several albums in one flat list, each album row followed by its numbered tracks. items
 * holds Album objects and TrackNumberItem wrappers in display order, while tracksByAlbum keeps
 * each album's songs so later pages can be appended and holders can play a whole album. addAlbum
 * appends a block at the end, addTracks inserts new songs after an existing block, and clear
 * empties both structures together. getView picks the row layout and holder by the item's class.
 */
package com.belberio.equalizerplus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.belberio.android.sdk.coverart.CoverArtManager;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.media.model.Album;
import com.media.model.Song;
import com.media.source.MusicSource;
import com.media.source.TrackListChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Display a list of tracks for multiple Album
 */
public class AlbumTrackAdapter extends BaseAdapter {

    protected final Context context;
    protected final MusicSource options;
    /**
     * Mixed list of Album header rows and TrackNumberItem track rows, where each album is directly
     * followed by its tracks.
     */
    protected List<Object> items;
    /**
     * Per-album copy of the tracks shown; its size tells addTracks how many songs are already
     * listed.
     */
    protected Map<Album, List<Song>> tracksByAlbum;
    protected int coverWidth;
    protected int coverHeight;


    public AlbumTrackAdapter(Context context, MusicSource options) {
        this.options = options;
        this.context = context;
        this.coverHeight = context.getResources().getDimensionPixelSize(R.dimen.row_album_simple_cover_height);
        this.coverWidth = context.getResources().getDimensionPixelSize(R.dimen.row_album_simple_cover_width);
        this.items = new ArrayList<Object>();
        this.tracksByAlbum = new HashMap<Album, List<Song>>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two row layouts, matching the 0 and 1 values of getItemViewType, so ListView only
        // recycles a convertView of the same kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // 0 for album headers and 1 for every other item; the value must stay below
        // getViewTypeCount.
        return (item instanceof Album ? 0 : 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        Object item = items.get(position);
        if (item instanceof Album) {
            view = bindAlbumRow((Album) item, convertView, parent);
        } else if (item instanceof TrackNumberItem) {
            view = bindTrackRow((TrackNumberItem) item, convertView, parent);
        } else {
            // Only the two item classes added by addAlbum and addTracks are expected.
            throw new IllegalArgumentException("Not supported data. Found : " + item);
        }
        return view;
    }

    private View bindAlbumRow(Album album, View convertView, ViewGroup parent) {
        View view = convertView;
        // A new row gets its holder once at inflation, and recycled rows reuse the tag.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album_simple, parent, false);
            initAlbumRow(view);
        }

        AlbumRowHolder holder = (AlbumRowHolder) view.getTag();
        holder.title.setText(album.getTitle());
        // The holder's album is updated on every bind so clicks act on the visible album.
        holder.album = album;

        // The cover is requested at the dimensioned row cover size, with a small album placeholder
        // while loading.
        Glide.with(context)
                .load(CoverArtManager.getInstance(context).resolveUri(album, coverWidth, coverHeight))
                .placeholder(R.drawable.ic_cover_album_small)
                .centerCrop()
                .into(holder.cover);
        return view;
    }

    private View bindTrackRow(TrackNumberItem track, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_track_number, parent, false);
            initTrackRow(view);
        }

        TrackRowHolder holder = (TrackRowHolder) view.getTag();
        holder.numberView.setText(track.getNumber());
        holder.titleView.setText(track.getTrack().getTitle());
        holder.durationView.setText(track.getTrack().getDurationText());
        // Stores the song so the holder's click handlers act on the track currently shown.
        holder.track = track.getTrack();
        return view;
    }

    private void initTrackRow(View view) {
        TrackRowHolder holder = new TrackRowHolder(view);
        view.setTag(holder);
    }

    private void initAlbumRow(View view) {
        AlbumRowHolder holder = new AlbumRowHolder(this, view);
        view.setTag(holder);
    }

    public void clear() {
        // Both structures are cleared together, because addTracks relies on each map entry having
        // its block in items.
        tracksByAlbum.clear();
        items.clear();
    }

    public void addTracks(TrackListChange<Song> trackSet) {
        // A change with status 42 is dropped without touching the list.
        if (trackSet.getStatus() == 42) {
            return;
        }

        Iterator<Album> iterator = tracksByAlbum.keySet().iterator();
        Album foundedAlbum = null;
        while (foundedAlbum == null && iterator.hasNext()) {
            Album album = iterator.next();
            // The change is matched to an album by comparing its query to the album name. The
            // first match in map iteration order wins, and no match means the change is ignored.
            if (trackSet.getQuery().equals(album.getName())) {
                foundedAlbum = album;
            }
        }

        if (foundedAlbum == null) {
            return;
        }

        // The change carries the album's full track list so far, and its first oldTracks.size()
        // songs are already shown. If it holds fewer songs than are stored, subList throws
        // IndexOutOfBoundsException.
        List<Song> tracks = new ArrayList<Song>(trackSet.getItems());

        List<Song> oldTracks = tracksByAlbum.get(foundedAlbum);
        List<Song> newTracks = tracks.subList(oldTracks.size(), tracks.size());

        // The insert point is just after the album's existing tracks. Example: an album at index 3
        // with 2 tracks shown and a change of 5 songs gives 3 new songs, inserted at 6, 7 and 8
        // and numbered 3, 4 and 5.
        int itemIndex = items.indexOf(foundedAlbum) + 1 + oldTracks.size();
        for (int i = 0; i < newTracks.size(); i++) {
            items.add(itemIndex + i, new TrackNumberItem(oldTracks.size() + i + 1, newTracks.get(i)));
        }

        // Keeps the map in step with items so the next change computes the correct offset.
        oldTracks.addAll(newTracks);
    }

    public void addAlbum(AlbumTracks albumTracks) {
        Album album = albumTracks.getAlbum();
        // The map keeps its own copy, so later appends in addTracks do not touch the caller's
        // list.
        List<Song> tracks = new ArrayList<Song>(albumTracks.getTracks());

        tracksByAlbum.put(album, tracks);
        // Header first, then tracks numbered from 1 in list order.
        items.add(album);
        for (int i = 0; i < tracks.size(); i++) {
            items.add(new TrackNumberItem(i + 1, tracks.get(i)));
        }
    }

    public List<Song> getTracks() {
        // Collects every track row in display order, skipping album headers.
        List<Song> tracks = new ArrayList<Song>();
        for (Object item : items) {
            if (item instanceof TrackNumberItem) {
                tracks.add(((TrackNumberItem) item).getTrack());
            }
        }
        return tracks;
    }
}
