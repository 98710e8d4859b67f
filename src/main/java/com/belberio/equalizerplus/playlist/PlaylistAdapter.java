/*
 * ArrayAdapter that shows playlists as rows with a label and a radio button. The single selection
 * is kept as a position in the adapter rather than in the radio buttons. Each rebind sets every
 * row's radio button from that position.
 */
package com.belberio.equalizerplus.playlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.media.model.Playlist;
import com.belberio.apps.equalizerplus.pro.marshall.R;

class PlaylistAdapter extends ArrayAdapter<Playlist> {
    
    /**
     * Starts at 0, so the first playlist counts as selected before any tap. Setting a position is
     * not bounds-checked.
     */
    private int selectedPosition = 0;
    
    public PlaylistAdapter(Context context) {
        super(context, R.layout.dialog_add_to_playlist_row_playlist);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Playlist playlist = getItem(position);
        
        // New rows get a PlaylistViewHolder in their tag. Recycled rows reuse it and skip the view
        // lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.dialog_add_to_playlist_row_playlist, parent, false);
            convertView.setTag(new PlaylistViewHolder(convertView));
        }
        
        PlaylistViewHolder holder = (PlaylistViewHolder) convertView.getTag();
        holder.label.setText(playlist.getDescription());
        // Checked state is set both ways because a recycled row still carries the state of the row
        // it showed before.
        if (position == selectedPosition) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }
        
        return convertView;
    }
    
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // The redraw unchecks the previously selected row, so only one radio button appears
        // checked.
        notifyDataSetChanged();
    }
    
    public int getSelectedPosition() {
        return selectedPosition;
    }
}
