package com.belberio.equalizerplus.views;

/**
 * Gets every change of the fade value; FadeValueFinishListener gets only the definitive one.
 */
public interface FadeValueListener {

    /**
     * Called when the value changed.
     *
     * @param value the new value of the fade.
     * @param fromUser true if the value has been changed by user, false
     *                 if changed programmatically.
     */
    public void onValueChanged(float value, boolean fromUser);
}
