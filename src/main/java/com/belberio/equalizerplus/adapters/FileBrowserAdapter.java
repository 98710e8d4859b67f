/*
 * Lists directories first and then audio files in one ListView, keeping each group in its own
 * list. Positions are split at directories.size(): lower positions map to directories and the rest
 * are offset into audioFiles. Two row layouts, each with its own view holder, send clicks back
 * through the three listener fields. Audio rows show a cover read with MediaMetadataRetriever and
 * loaded by Glide, or a default icon.
 */
package com.belberio.equalizerplus.adapters;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.belberio.apps.equalizerplus.pro.marshall.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileBrowserAdapter extends BaseAdapter {
	private static final String logTag = FileBrowserAdapter.class.getSimpleName();

	private final Context context;
	private final List<File> directories;
	private final List<File> audioFiles;
	/**
	 * One retriever is reused for every audio row bound by this adapter.
	 */
	private MediaMetadataRetriever metadataRetriever;

	/**
	 * Package-private so the view holders can read them when a row is clicked; each may be null.
	 */
	DirectoryClickListener directoryClickListener;
	AudioFileClickListener audioFileClickListener;
	OverflowClickListener overflowClickListener;

	/**
	 * This flag sets if the adapter shows audio covers stored in files or
	 * default icon.
	 */
	private boolean showCovers;

	private Comparator<File> comparator;

	// ==========================================================================
	// Constructor
	// ==========================================================================

	public FileBrowserAdapter(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("Context can not be null.");
		}

		this.context = context;

		directories = new ArrayList<File>();
		audioFiles = new ArrayList<File>();

		metadataRetriever = new MediaMetadataRetriever();

		showCovers = true;
		// Both setters sort with this comparator.
		comparator = new FileComparator(this);
	}

	// ==========================================================================
	// BaseAdapter
	// ==========================================================================

	@Override
	public int getCount() {
		return directories.size() + audioFiles.size();
	}

	@Override
	public Object getItem(int position) {
		Object item;

		// With 3 directories, position 4 maps to audioFiles index 1.
		if (position < directories.size()) {
			item = directories.get(position);
		} else {
			position -= directories.size();
			item = audioFiles.get(position);
		}

		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		if (position < directories.size()) {
			view = getDirectoryView(position, convertView, parent);
		} else {
			view = getAudioFileView(position - directories.size(), convertView,
					parent);
		}

		return view;
	}

	/**
	 * Two view types make the ListView hand back only a convertView of the same type, so the tag
	 * casts in getDirectoryView and getAudioFileView always match the row's layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return (position < directories.size()) ? 0 : 1;
	}

	// ==========================================================================
	// Getters / Setters
	// ==========================================================================

	public List<File> getAudioFiles() {
		return audioFiles;
	}

	/**
	 * Sorts the caller's list in place before copying it in. No change notification is sent from
	 * here.
	 */
	public void setDirectories(List<File> directories) {
		Collections.sort(directories, comparator);

		this.directories.clear();
		this.directories.addAll(directories);
	}

	/**
	 * Sets the audio files to list.<br/>
	 * This method will sort the files.
	 * 
	 * @param audioFiles
	 *            the audio files to list
	 */
	public void setAudioFiles(List<File> audioFiles) {
		Collections.sort(audioFiles, comparator);

		this.audioFiles.clear();
		this.audioFiles.addAll(audioFiles);
	}

	public void setShowCovers(boolean showCovers) {
		this.showCovers = showCovers;
	}

	public boolean isShowCovers() {
		return showCovers;
	}

	public void setDirectoryClickListener(DirectoryClickListener listener) {
		directoryClickListener = listener;
	}

	public void setAudioFileClickListener(AudioFileClickListener listener) {
		audioFileClickListener = listener;
	}

	public void setOverflowClickListener(OverflowClickListener listener) {
		overflowClickListener = listener;
	}

	// ==========================================================================
	// Private
	// ==========================================================================

	// --------------------------------------------------------------------------
	// Directory
	// --------------------------------------------------------------------------

	private View getDirectoryView(int position, View convertView,
			ViewGroup parent) {
		View row;

		if (convertView == null) {
			row = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.row_directory, parent, false);

			row.setTag(new DirectoryViewHolder(this, row));
		} else {
			row = convertView;
		}

		File directory = directories.get(position);

		// Binding happens on reuse too, because a recycled row still holds the previous directory.
		bindDirectoryRow((DirectoryViewHolder) row.getTag(), directory);

		return row;
	}

	private void bindDirectoryRow(DirectoryViewHolder holder, File directory) {
		holder.nameView.setText(directory.getName());
		holder.file = directory;
	}

	// --------------------------------------------------------------------------
	// Audio File
	// --------------------------------------------------------------------------

	private View getAudioFileView(int position, View convertView,
			ViewGroup parent) {
		View row;

		if (convertView == null) {
			row = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.row_audio_file, parent, false);

			row.setTag(new AudioFileViewHolder(this, row));
		} else {
			row = convertView;
		}

		File audioFile = audioFiles.get(position);

		bindAudioFileRow((AudioFileViewHolder) row.getTag(), audioFile);

		return row;
	}

	/**
	 * The name view's tag records the path whose cover is on screen, so rebinding the same file
	 * skips reading the file again.
	 */
	private void bindAudioFileRow(AudioFileViewHolder holder, File audioFile) {
		holder.nameView.setText(audioFile.getName());
		holder.file = audioFile;

		String path = audioFile.getAbsolutePath();
		String tag = (String) holder.nameView.getTag();

		/*
		 * Standard cover icon used if covers are hidden.
		 */
		if (showCovers == false) {
			holder.iconView.setImageResource(R.drawable.ic_cover_track_small);
			// The tag is cleared so that turning covers back on reloads the cover for this row.
			holder.nameView.setTag(null);
		}
		/*
		 * If the path have changed, we can assume that the cover for track
		 * changed too and so we look for a new embedded cover.
		 */
		else if (path.equals(tag) == false) {
			holder.nameView.setTag(path);

			try {
				// Reads the file on the calling thread. A missing or unreadable file makes this
				// throw, which the catch below turns into the default icon.
				metadataRetriever.setDataSource(path);

				byte[] rawArt = metadataRetriever.getEmbeddedPicture();

				if (rawArt == null) {
					holder.iconView
							.setImageResource(R.drawable.ic_cover_track_small);
				} else {
					// The embedded picture bytes go to Glide, which shows the default icon while
					// loading and again if decoding fails.
					Glide.with(context).load(rawArt).centerCrop()
							.dontAnimate().placeholder(R.drawable.ic_cover_track_small)
							.error(R.drawable.ic_cover_track_small)
							.into(holder.iconView);
				}
			} catch (RuntimeException exception) {
				Log.e(logTag,
						"MediaMetadataRetriever#setDataSource() failed.",
						exception);
				holder.iconView
						.setImageResource(R.drawable.ic_cover_track_small);
			}
		}
	}
}
