/*
 * Adapter that fills rows with genre names, using GenreViewHolder to cache each row's views.
 * Genres go into the ArrayAdapter's own storage through setGenres, and getView binds the item at
 * each position.
 */
package com.belberio.equalizerplus.adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.belberio.android.sdk.media.model.GenreItem;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.views.library.GenreViewHolder;

import java.util.List;

/**
 * Adapter class used to list genres.
 */
public class GenreListAdapter extends ArrayAdapter<GenreItem> {

	// ==========================================================================
	// Constructors
	// ==========================================================================

	/**
	 * Public constructor.
	 * 
	 * @param context
	 *            the context used to inflate rows
	 */
	public GenreListAdapter(Context context) {
		super(context, R.layout.row_genre_library);
	}

	// ==========================================================================
	// BaseAdapter
	// ==========================================================================

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row;

		// Only a freshly inflated row gets a new holder, and a recycled row keeps the one it
		// already has.
		if (convertView == null) {
			row = LayoutInflater.from(getContext()).inflate(
					R.layout.row_genre_library, parent, false);

			row.setTag(new GenreViewHolder(row));
		} else {
			row = convertView;
		}

		bindGenreRow((GenreViewHolder) row.getTag(), position);

		return row;
	}

	// ==========================================================================
	// Public
	// ==========================================================================

	/**
	 * Adds {@link GenreItem}s to this adapter.
	 * 
	 * @param genres
	 *            the genres to add
	 */
	public void setGenres(List<GenreItem> genres) {
		// ArrayAdapter.addAll is only available from Honeycomb (API 11), so older platforms add
		// items one at a time. Existing items are kept either way, so calling this twice appends
		// the genres twice.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			addAll(genres);
		} else {
			for (int i = 0, count = genres.size(); i < count; i++) {
				add(genres.get(i));
			}
		}
	}

	// ==========================================================================
	// Private
	// ==========================================================================

	private void bindGenreRow(GenreViewHolder holder, int position) {
		GenreItem genre = getItem(position);

		holder.name.setText(genre.getName());

		// Stores the bound genre on the holder so code that holds the row can find which genre it
		// shows.
		holder.genre = genre;
	}
}
