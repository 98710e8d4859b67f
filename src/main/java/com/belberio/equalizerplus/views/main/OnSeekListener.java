/*
 * Callback told the position a vinyl drag seeked the player to.
 */
package com.belberio.equalizerplus.views.main;

public interface OnSeekListener {

    void onSeekTo(int position);

}
