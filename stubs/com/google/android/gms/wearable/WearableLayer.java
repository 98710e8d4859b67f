// Stand-in for the wear data layer of the Google Play services app (on the phone and on the watch),
// which no host here has: one in-process layer shared by the phone side and the watch side, behind
// Wearable.DataApi, MessageApi and CapabilityApi. Not a Play services class.
//
// Delivery model: every call does its work at once and returns a PendingResult that is already
// done (await returns immediately, on any thread). Result callbacks, DataListener and running
// WearableListenerService onDataChanged, and MessageListener onMessageReceived are posted to the
// main looper (Handler), each to a listener still registered when it runs; a Robolectric test sees
// them once it idles the main looper.
// - putDataItem stores the item by path (one item a path) and delivers TYPE_CHANGED;
//   deleteDataItems removes the item of the uri's path and delivers TYPE_DELETED with it;
//   getDataItems answers the stored items.
// - when no WearableListenerService runs, a data change (made through a client) starts the app's
//   services that declare com.google.android.gms.wearable.BIND_LISTENER, as the Play services app
//   does, and the started one's onDataChanged gets the event once it has been created.
// - sendMessage delivers to every MessageListener (the phone's PlaybackService), whatever the node.
// - getCapability answers the one phone node when the app's android_wear_capabilities string-array
//   lists the capability (the phone side declares player_capability), else no node.
// - getFdForAsset reads the asset's bytes.
// reset() (for tests) forgets all items and listeners.
package com.google.android.gms.wearable;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public final class WearableLayer implements DataApi, MessageApi, CapabilityApi {

    static final WearableLayer INSTANCE = new WearableLayer();

    static final Node PHONE = new Node() {
        @Override
        public String getId() {
            return "phone";
        }

        @Override
        public boolean isNearby() {
            return true;
        }
    };

    private final Map<String, Item> items = new LinkedHashMap<>();
    private final List<DataListener> dataListeners = new CopyOnWriteArrayList<>();
    private final List<MessageListener> messageListeners = new CopyOnWriteArrayList<>();
    /** Events that started listener services, for the first one that is created. */
    private final List<DataEventBuffer> startingEvents = new CopyOnWriteArrayList<>();

    private WearableLayer() {
    }

    public static void reset() {
        synchronized (INSTANCE) {
            INSTANCE.items.clear();
        }
        INSTANCE.dataListeners.clear();
        INSTANCE.messageListeners.clear();
        INSTANCE.startingEvents.clear();
    }

    @Override
    public PendingResult<Status> addListener(GoogleApiClient client, DataListener listener) {
        dataListeners.add(listener);
        if (listener instanceof WearableListenerService) {
            for (final DataEventBuffer events : startingEvents) {
                post(() -> listener.onDataChanged(events));
            }
            startingEvents.clear();
        }
        return done(new Status(0));
    }

    @Override
    public PendingResult<Status> removeListener(GoogleApiClient client, DataListener listener) {
        dataListeners.remove(listener);
        return done(new Status(0));
    }

    @Override
    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        Item item = new Item(request.getUri(), request.dataMap);
        synchronized (this) {
            items.put(item.uri.getPath(), item);
        }
        deliver(client, item, DataEvent.TYPE_CHANGED);
        return done(new Done(item));
    }

    @Override
    public PendingResult<DeleteDataItemsResult> deleteDataItems(GoogleApiClient client, Uri uri) {
        Item item;
        synchronized (this) {
            item = items.remove(uri.getPath());
        }
        if (item != null) {
            deliver(client, item, DataEvent.TYPE_DELETED);
        }
        return done(new Done(item));
    }

    @Override
    public synchronized PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client) {
        return done(new DataItemBuffer(new ArrayList<DataItem>(items.values())));
    }

    @Override
    public PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, Asset asset) {
        return done(new Done(asset));
    }

    @Override
    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, final String path, final byte[] data) {
        final MessageEvent event = new MessageEvent() {
            @Override
            public String getPath() {
                return path;
            }

            @Override
            public byte[] getData() {
                return data;
            }
        };
        for (final MessageListener listener : messageListeners) {
            post(() -> {
                if (messageListeners.contains(listener)) {
                    listener.onMessageReceived(event);
                }
            });
        }
        return done(new Done(null));
    }

    @Override
    public PendingResult<Status> addListener(GoogleApiClient client, MessageListener listener) {
        messageListeners.add(listener);
        return done(new Status(0));
    }

    @Override
    public PendingResult<Status> removeListener(GoogleApiClient client, MessageListener listener) {
        messageListeners.remove(listener);
        return done(new Status(0));
    }

    @Override
    public PendingResult<GetCapabilityResult> getCapability(GoogleApiClient client, final String capability, int nodeFilter) {
        Context context = client.getContext();
        int id = context.getResources().getIdentifier("android_wear_capabilities", "array", context.getPackageName());
        final Set<Node> nodes = id != 0 && Arrays.asList(context.getResources().getStringArray(id)).contains(capability)
                ? Collections.singleton(PHONE) : Collections.<Node>emptySet();
        return done(new Done(new CapabilityInfo() {
            @Override
            public String getName() {
                return capability;
            }

            @Override
            public Set<Node> getNodes() {
                return nodes;
            }
        }));
    }

    private void deliver(GoogleApiClient client, final Item item, final int type) {
        final DataEventBuffer events = new DataEventBuffer(Collections.<DataEvent>singletonList(new DataEvent() {
            @Override
            public DataItem getDataItem() {
                return item;
            }

            @Override
            public int getType() {
                return type;
            }
        }));
        boolean serviceRunning = false;
        for (final DataListener listener : dataListeners) {
            serviceRunning |= listener instanceof WearableListenerService;
            post(() -> {
                if (dataListeners.contains(listener)) {
                    listener.onDataChanged(events);
                }
            });
        }
        if (!serviceRunning && client != null) {
            Context context = client.getContext();
            Intent bind = new Intent("com.google.android.gms.wearable.BIND_LISTENER").setPackage(context.getPackageName());
            List<ResolveInfo> services = context.getPackageManager().queryIntentServices(bind, 0);
            if (!services.isEmpty()) {
                startingEvents.add(events);
            }
            for (ResolveInfo service : services) {
                context.startService(new Intent(bind).setClassName(service.serviceInfo.packageName, service.serviceInfo.name));
            }
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static <R extends Result> PendingResult<R> done(final R result) {
        return new PendingResult<R>() {
            @Override
            public R await() {
                return result;
            }

            @Override
            public R await(long time, TimeUnit units) {
                return result;
            }

            @Override
            public void setResultCallback(final ResultCallback<? super R> callback) {
                post(() -> callback.onResult(result));
            }
        };
    }

    /** A stored data item: its uri (wear:<path>) and a copy of the DataMap put there. */
    static final class Item implements DataItem {
        final Uri uri;
        final DataMap dataMap;

        Item(Uri uri, DataMap dataMap) {
            this.uri = uri;
            this.dataMap = dataMap;
        }

        @Override
        public Uri getUri() {
            return uri;
        }
    }

    /** One done result of any kind: its status is success and value is what the call answers. */
    private static final class Done implements DataItemResult, DeleteDataItemsResult, GetFdForAssetResult,
            SendMessageResult, GetCapabilityResult {
        private final Object value;

        Done(Object value) {
            this.value = value;
        }

        @Override
        public Status getStatus() {
            return new Status(0);
        }

        @Override
        public DataItem getDataItem() {
            return (DataItem) value;
        }

        @Override
        public InputStream getInputStream() {
            return new ByteArrayInputStream(((Asset) value).data);
        }

        @Override
        public CapabilityInfo getCapability() {
            return (CapabilityInfo) value;
        }

        @Override
        public void release() {
        }
    }
}
