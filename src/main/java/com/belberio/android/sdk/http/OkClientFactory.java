/*
 * Creates a new Retrofit OkClient on every call to create.
 */
package com.belberio.android.sdk.http;

import retrofit.client.Client;
import retrofit.client.OkClient;

class OkClientFactory {

    static Client create() {
        return new OkClient();
    }
}
