package com.belberio.equalizerplus.views;

/**
 * Drag callbacks for PlayerSeekBar. onProgressChanged also fires for programmatic changes, with
 * fromUser false.
 */
public interface SeekBarListener {

    /**
     * Called when the operator starts to drag the thumb.
     * @param seekBar the modified seek bar.
     */
    public void onStartTracking(PlayerSeekBar seekBar);

    /**
     * Called each time the progress is changed.
     * @param seekBar the modified seek bar.
     * @param progress the new progress value.
     * @param fromUser true if the change originates from user interaction.
     */
    public void onProgressChanged(PlayerSeekBar seekBar, int progress, boolean fromUser);

    /**
     * Called when the operator stops to drag the thumb.
     * @param seekBar the modified seek bar.
     */
    public void onStopTracking(PlayerSeekBar seekBar);
}
