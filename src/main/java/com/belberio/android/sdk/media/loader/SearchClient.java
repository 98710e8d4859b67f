/*
 * Finds media servers and registers each newly named one as a library source. The constructor
 * starts a ServerDiscovery that reports server names to onIdReceived; a name not yet pending is
 * recorded, the matching connection is added to MusicLibrary with a running counter, and the
 * returned retry policy gets a DiscoveryResultListener, which drops an exhausted server from
 * pending and tells the caller's listener. create builds a MediaLoader for one connection.
 */
package com.belberio.android.sdk.media.loader;

import android.content.Context;

import com.belberio.android.sdk.library.MusicLibrary;
import com.belberio.android.sdk.network.client.IdListener;
import com.belberio.android.sdk.network.client.RetryExhaustedListener;
import com.belberio.android.sdk.network.client.RetryPolicy;
import com.belberio.android.sdk.network.client.ServerConnection;
import com.belberio.android.sdk.network.client.ServerDiscovery;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class SearchClient implements IdListener {

    protected ServerDiscovery discovery;
    protected Context context;
    RetryExhaustedListener listener;
    protected List<String> pendingUrls;
    protected int requestCount;
    private RetryExhaustedListener callback = new DiscoveryResultListener(this);

    public SearchClient(Context context, RetryExhaustedListener listener, RestAdapter.LogLevel logLevel) {
        this.context = context;
        discovery = new ServerDiscovery(logLevel);
        discovery.start(this);
        pendingUrls = new ArrayList<String>();
        this.listener=listener;
    }

    public void setRefreshInterval(int i) {
        // Starts a discovery round that DiscoveryRunnable stops after i milliseconds.
        discovery.scheduleScan(i);
    }

    @Override
    public void onIdReceived(String info) {
        if (!pendingUrls.contains(info)) {
            pendingUrls.add(info);
            // The counter only grows, so the third new name is added with 3.
            requestCount++;
            RetryPolicy policy = (RetryPolicy) MusicLibrary.getInstance().addServerSource(
                    discovery.findServer(info), requestCount)
                    .getServiceProvider();
            policy.setListener(callback);
        }
    }

    public static MediaLoader create(Context c, ServerConnection serverConnection, int seed) {
        Context context = c.getApplicationContext();
        RetryPolicy policy = new RetryPolicy(context, serverConnection);
        // A seed of 3 passes 103 as the first constructor argument.
        MediaLoader loader = new MediaLoader(100 + seed, policy);
        loader.attach(context);
        return loader;
    }
}
