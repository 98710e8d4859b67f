/*
 * Sets and reads view alpha, rotation, scale and translation through one static method per
 * property. Each call checks AnimatorProxy.NEEDS_PROXY. When it is true, the call goes through the
 * NineOldAndroids proxy that wraps the view; otherwise it goes to ViewPropertyFallback, which uses
 * the View's own property methods. Only rotation and X translation have getters here.
 */
package com.view.compat;

import android.view.View;

import com.nineoldandroids.view.animation.AnimatorProxy;

/**
 * Accessor class for View properties.
 */
public final class ViewPropertyCompat {

    /**
     * Sets the alpha transparency of the given view.
     */
    public static void setAlpha(final View view, final float alpha) {
        // NEEDS_PROXY is a static flag, so every method here takes the same branch within one run.
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(view).setAlpha(alpha);
        } else {
            ViewPropertyFallback.setAlpha(view, alpha);
        }
    }

    public static float getRotation(final View view) {
        // Reads through the same branch that setRotation writes through, so a rotation set on the
        // proxy is read back from the proxy.
        return AnimatorProxy.NEEDS_PROXY
                ? AnimatorProxy.wrap(view).getRotation() :
                ViewPropertyFallback.getRotation(view);
    }

    public static void setRotation(final View view, final float rotation) {
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(view).setRotation(rotation);
        } else {
            ViewPropertyFallback.setRotation(view, rotation);
        }
    }

    public static void setScaleX(final View view, final float scaleX) {
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(view).setScaleX(scaleX);
        } else {
            ViewPropertyFallback.setScaleX(view, scaleX);
        }
    }

    public static void setScaleY(final View view, final float scaleY) {
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(view).setScaleY(scaleY);
        } else {
            ViewPropertyFallback.setScaleY(view, scaleY);
        }
    }

    public static float getTranslationX(final View view) {
        return AnimatorProxy.NEEDS_PROXY
                ? AnimatorProxy.wrap(view).getTranslationX() :
                ViewPropertyFallback.getTranslationX(view);
    }

    public static void setTranslationX(final View view, final float translationX) {
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(view).setTranslationX(translationX);
        } else {
            ViewPropertyFallback.setTranslationX(view, translationX);
        }
    }

    public static void setTranslationY(final View view, final float translationY) {
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(view).setTranslationY(translationY);
        } else {
            ViewPropertyFallback.setTranslationY(view, translationY);
        }
    }
}
