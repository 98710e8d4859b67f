/*
 * Passes each property read or write straight to the View's own getter or setter, adding no logic
 * of its own. This class is package-private, and ViewPropertyCompat calls it when
 * AnimatorProxy.NEEDS_PROXY is false.
 */
package com.view.compat;

import android.view.View;

/**
 * Direct access to View properties, used when no proxy is needed.
 */
final class ViewPropertyFallback {

    static void setAlpha(final View view, final float alpha) {
        view.setAlpha(alpha);
    }

    static float getRotation(final View view) {
        return view.getRotation();
    }

    static void setRotation(final View view, final float rotation) {
        view.setRotation(rotation);
    }

    static void setScaleX(final View view, final float scaleX) {
        view.setScaleX(scaleX);
    }

    static void setScaleY(final View view, final float scaleY) {
        view.setScaleY(scaleY);
    }

    static float getTranslationX(final View view) {
        return view.getTranslationX();
    }

    static void setTranslationX(final View view, final float translationX) {
        view.setTranslationX(translationX);
    }

    static void setTranslationY(final View view, final float translationY) {
        view.setTranslationY(translationY);
    }
}
