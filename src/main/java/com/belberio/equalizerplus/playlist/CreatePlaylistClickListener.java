/*
 * Opens the create-playlist dialog from the add-to-playlist dialog. It forwards the pending source
 * id and track keys, packed by CreatePlaylistDialog.createExtra, so the new dialog carries the
 * same tracks.
 */
package com.belberio.equalizerplus.playlist;

import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.dialog.CreatePlaylistDialog;
import com.belberio.equalizerplus.dialog.CreatePlaylistDialog2;

class CreatePlaylistClickListener implements DialogInterface.OnClickListener {
    
    final AddToPlaylistDialog dialog;
    
    CreatePlaylistClickListener(AddToPlaylistDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The host activity must be an AppCompatActivity, since its support fragment manager shows the new
        // dialog.
        final AppCompatActivity activity = (AppCompatActivity) this.dialog.getActivity();
        // The extra is built from the fields that AddToPlaylistDialog.onCreate filled, so this
        // click must come after that dialog was created.
        CreatePlaylistDialog2 createPlaylistDialog = CreatePlaylistDialog2.newInstance(10,
                R.string.dialog_create_new_playlist_title,
                R.string.dialog_create_new_playlist_positive_button, android.R.string.cancel,
                R.string.dialog_create_new_playlist_hint, null,
                CreatePlaylistDialog.createExtra(this.dialog.musicSourceId, this.dialog.trackIds));
        // The dialog is shown without a fragment tag.
        createPlaylistDialog.show(activity.getSupportFragmentManager(), null);
    }
}
