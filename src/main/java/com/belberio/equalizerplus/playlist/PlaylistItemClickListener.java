/*
 * Records a tapped row's position as the adapter's selection, which redraws the list so that row's
 * radio button is checked.
 */
package com.belberio.equalizerplus.playlist;

import android.view.View;
import android.widget.AdapterView;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
    
    final AddToPlaylistDialog dialog;
    final PlaylistAdapter adapter;
    
    PlaylistItemClickListener(AddToPlaylistDialog dialog, PlaylistAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelectedPosition(position);
    }
}
