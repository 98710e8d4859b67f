/*
 * Handles a dialog button click by opening SupportActivity with the email, categories and extra
 * body text captured at construction, using the owning fragment's activity as the launching
 * context.
 */
package com.belberio.android.sdk.support;

import android.content.DialogInterface;

class RequestDialogClickListener implements DialogInterface.OnClickListener {
        final RequestFragment fragment;
        final String email;
        final String[] categories;
        final String bodyExtraInformation;

        RequestDialogClickListener(RequestFragment fragment, String email, String[] categories, String bodyExtraInformation)
        {
            this.fragment = fragment;
            this.email = email;
            this.categories = categories;
            this.bodyExtraInformation = bodyExtraInformation;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // The which index is ignored, so any button this listener is attached to triggers the
            // same launch.
            SupportActivity.start(fragment.getActivity(), email, categories, bodyExtraInformation);
        }
    }
