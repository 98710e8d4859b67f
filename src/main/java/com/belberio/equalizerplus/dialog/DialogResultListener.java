/*
 * Callback contract for handing back a dialog's result code and bundle, with or without a tag.
 */
package com.belberio.equalizerplus.dialog;

import android.os.Bundle;

public interface DialogResultListener {

    public void onResult(int resultCode, Bundle data);

    public void onTaggedResult(int resultCode, String tag, Bundle data);

}
