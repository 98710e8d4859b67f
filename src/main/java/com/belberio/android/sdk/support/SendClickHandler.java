/*
 * Routes a click on the view it is attached to into SupportActivity.send, the same action the
 * keyboard's send key triggers.
 */
package com.belberio.android.sdk.support;

import android.view.View;

class SendClickHandler implements View.OnClickListener {
        final SupportActivity activity;

        SendClickHandler(SupportActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            activity.send();
        }
    }
