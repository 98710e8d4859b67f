/*
 * Caches a playlist row's label and radio button, looked up once when PlaylistAdapter inflates the
 * row and kept in its tag.
 */
package com.belberio.equalizerplus.playlist;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belberio.apps.equalizerplus.pro.marshall.R;

class PlaylistViewHolder {
    
    TextView label;
    RadioButton radioButton;
    
    PlaylistViewHolder(View convertView) {
        label = (TextView) convertView
                .findViewById(R.id.dialog_add_to_playlist_row_playlist_label);
        radioButton = (RadioButton) convertView
                .findViewById(R.id.dialog_add_to_playlist_row_playlist_radio_button);
    }
}
