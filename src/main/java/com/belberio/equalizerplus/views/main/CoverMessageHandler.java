/*
 * Applies bass boost state sent as messages to a bass boost page. The page is held through a weak
 * reference, so pending messages do not keep it alive, and once the page is collected every
 * message is dropped. Messages with what 7 carry a bundle that BassBoostBundles reads into the
 * gauge and the toggle. Other codes go to Handler's default handling.
 */
package com.belberio.equalizerplus.views.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belberio.equalizerplus.util.BassBoostBundles;

import java.lang.ref.WeakReference;

class CoverMessageHandler extends Handler {

    private final WeakReference<BassBoostPage> pageRef;

    public CoverMessageHandler(BassBoostPage page) {
        super();
        pageRef = new WeakReference<BassBoostPage>(page);
    }

    @Override
    public void handleMessage(Message msg) {
        BassBoostPage page = pageRef.get();
        if (page != null)
            switch (msg.what) {
                // Bass boost state update
                case 7:
                    Bundle extras = msg.getData();
                    boolean bassBoostEnabled = BassBoostBundles.isBassBoostEnabled(extras);
                    float bassBoostValue = BassBoostBundles.getBassBoostValue(extras);

                    page.gauge.setEnabled(bassBoostEnabled);
                    page.gauge.setGaugeValue(bassBoostValue);
                    // The page is added as a gauge listener only after the gauge's enabled state
                    // and value have been applied.
                    page.gauge.addListener(page);
                    page.toggleButton.setChecked(bassBoostEnabled);
                    break;
                default:
                    super.handleMessage(msg);
            }
    }

}
