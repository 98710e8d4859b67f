/*
 * Shows albums as library rows on top of CoverArrayAdapter, which is given the row layout and a
 * fallback cover drawable. addAlbums wraps each Album in an AlbumItem together with a localized
 * track-count text. getView inflates a row with its AlbumViewHolder only when none can be reused,
 * and bindView fills it. getCoverSource gives the parent the media item behind each row's cover.
 * The overflow button is visible only when the library's source id is 0.
 */
package com.belberio.equalizerplus.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.models.AlbumItem;
import com.belberio.equalizerplus.views.library.AlbumViewHolder;
import com.media.model.Album;
import com.media.model.MediaItem;
import com.media.source.MusicSource;

import java.util.Collection;

public class AlbumAdapter extends CoverArrayAdapter<AlbumItem> {
	protected final Resources resources;
	protected final MusicSource library;
	protected int coverWidth;
	protected int coverHeight;

	public AlbumAdapter(Context context, MusicSource library) {
		super(context, R.layout.row_album_library, R.drawable.ic_cover_album_small);
		resources = context.getResources();
		coverHeight = resources.getDimensionPixelSize(R.dimen.row_album_library_cover_height);
		coverWidth = resources.getDimensionPixelSize(R.dimen.row_album_library_cover_width);
		this.library = library;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflate = LayoutInflater.from(parent.getContext());
			convertView = inflate.inflate(R.layout.row_album_library, parent, false);
			AlbumViewHolder holder = new AlbumViewHolder(convertView);
			convertView.setTag(holder);

			// Set only when a row is first inflated, and recycled rows keep it; this holds because
			// library is final for the adapter's life.
			int overflowVisibility = library.getSourceId() == 0 ? View.VISIBLE :
					View.INVISIBLE;
			holder.overflowButton.setVisibility(overflowVisibility);
		}

		bindView((AlbumViewHolder) convertView.getTag(), position);

		return convertView;
	}

	public void bindView(AlbumViewHolder holder, int position) {
		// Bind common views
		bindCover(holder, position);

		// Bind album specific views
		AlbumItem album = getItem(position);
		// The holder keeps the album details, so code that has the holder can reach the album
		// behind the row.
		holder.album = album.getDetails();
		holder.title.setText(album.getTitle());
		holder.artist.setText(album.getDescription());
		holder.trackCount.setText(album.getProductId());
	}

	public void addAlbums(Collection<? extends Album> albums) {
		for (Album album : albums) {
			// The count is passed twice: once to choose the plural form and once as the format
			// argument, so an album of 12 tracks selects the plural text and fills in 12.
			String trackCount = resources.getQuantityString(
					R.plurals.row_album_library_number_of_tracks, album.getTrackCount(), album.getTrackCount());
			AlbumItem product = new AlbumItem(album, trackCount);
			add(product);
		}
	}

	@Override
	protected MediaItem getCoverSource(int i) {
		// Returns the album details of the row at i, so the cover comes from the same album as the
		// text.
		return getItem(i).getDetails();
	}
}
