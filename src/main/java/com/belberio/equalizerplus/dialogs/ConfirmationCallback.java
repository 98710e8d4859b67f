package com.belberio.equalizerplus.dialogs;

import android.os.Bundle;

/**
 * The host activity must implement this, or ConfirmationDialogFragment throws
 * IllegalStateException on attach.
 */
public interface ConfirmationCallback {

    /**
     * The user has clicked on positive button.
     * @param requestCode the request code given to the dialog.
     * @param aExtra the extra bundle given to the dialog.
     */
    void onPositiveClick(int requestCode, Bundle aExtra);

    /**
     * The user has clicked on negative button.
     * @param requestCode the request code given to the dialog.
     * @param aExtra the extra bundle given to the dialog.
     */
    void onNegativeClick(int requestCode, Bundle aExtra);
}
