/*
 * Forwards each drag-and-drop move in the current setlist to the player, passing the original and
 * new row positions to PlayerManager.moveTrack.
 */
package com.belberio.equalizerplus.views.main;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

class SetlistMoveListener implements com.nhaarman.listviewanimations.itemmanipulation.dragdrop.OnItemMovedListener {

    final CurrentSetlistView setlist;

    SetlistMoveListener(CurrentSetlistView setlist) {
        this.setlist = setlist;
    }

    @Override
    public void onItemMoved(int originalPosition, int newPosition) {
        PlayerManager.getInstance().moveTrack(originalPosition, newPosition);
    }
}
