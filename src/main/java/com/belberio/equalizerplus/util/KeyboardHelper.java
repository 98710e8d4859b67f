/*
 * Hides or shows the soft keyboard for an EditText through the InputMethodManager reached from the
 * view's own context; both calls reject a null view with IllegalArgumentException.
 */
package com.belberio.equalizerplus.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Keyboard helper.
 */
public final class KeyboardHelper {

    /**
     * Hide the keyboard.
     *
     * @param editText EditText. Can't be null.
     */
    public static void hideKeyboard(EditText editText) {
        if (editText == null) {
            throw new IllegalArgumentException("EditText can't be null");
        }

        InputMethodManager input = (InputMethodManager) editText.getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // The window token identifies the window whose input should close; flag 0 sets no extra
        // condition on hiding.
        input.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Show the keyboard.
     *
     * @param editText EditText. Can't be null.
     */
    public static void showKeyboard(EditText editText) {
        if (editText == null) {
            throw new IllegalArgumentException("EditText can't be null");
        }

        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not an explicit user action, so the input method may
        // decline to show.
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

}
