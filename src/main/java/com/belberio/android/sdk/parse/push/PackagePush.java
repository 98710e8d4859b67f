/*
 * A URL push that can also name an app package ("p"). When no URL is given, it builds one from a
 * store's base URL and the package name, then opens it the same way as UrlPush.
 */
package com.belberio.android.sdk.parse.push;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.belberio.android.sdk.parse.ParseWrapper;
import com.belberio.android.sdk.parse.Store;

import org.json.JSONObject;

public class PackagePush extends UrlPush {

    protected String packageName = null;

    public PackagePush(JSONObject data) {
        super(data);

        if (!failed) {
            packageName = data.optString("p");
        }
    }

    public void openWithStore(FragmentActivity activity, Store store) {
        if (TextUtils.isEmpty(packageName))
            throw new IllegalArgumentException("Package name can't be empty");

        if (store == null)
            throw new IllegalArgumentException("Store can't be null");

        // Writes into the inherited field. For example, base URL B and package "com.example.app"
        // make the URL "Bcom.example.app", and later calls reuse that URL.
        if (TextUtils.isEmpty(url))
            url = store.getBaseUrl() + packageName;

        super.open(activity);
    }

    @Override
    public void open(FragmentActivity activity) {
        Store storeToUse = ParseWrapper.getStore();

        // Google Play is the fallback when ParseWrapper has no store set.
        if (storeToUse == null)
            storeToUse = Store.GOOGLE_PLAY;

        openWithStore(activity, storeToUse);
    }

}
