package com.belberio.equalizerplus.views;

/**
 * Gets only the definitive fade value; FadeValueListener gets every change.
 */
public interface FadeValueFinishListener {

    /**
     * Called when the value set is definitive.
     * @param value the new value of the fade.
     * @param fromUser true if the value has been changed by user, false
     *                 if changed programmatically.
     */
    public void onValueFinished(float value, boolean fromUser);
}
