/*
 * Base for paged media requests. On success the page is applied to the caller's TrackListChange
 * and the owner's service is reset; on error a status code is set on that change instead. Both
 * paths end in onFinished, which each subclass uses to notify listeners.
 */
package com.belberio.android.sdk.media.loader;

import com.belberio.android.sdk.network.api.ApiCallback;
import com.belberio.android.sdk.model.Page;
import com.belberio.android.sdk.net.server.error.CustomHttpException;
import com.belberio.android.sdk.net.server.error.HttpException;
import com.belberio.android.sdk.net.server.error.client.BadRequestException;
import com.belberio.android.sdk.net.server.error.client.ForbiddenException;
import com.belberio.android.sdk.net.server.error.client.NotFoundException;
import com.media.source.TrackListChange;
import com.media.model.MediaItem;

import retrofit.client.Response;

/**
 * U is the model type the server delivers and must extend T, the item type the change object
 * holds.
 */
abstract class ResponseCallback<T extends MediaItem, U extends T> extends ApiCallback<Page<U>> {

    final MediaLoader owner;
    protected TrackListChange<T> callback;

    @Override
    public void success(Page<U> result, Response response) {
        handleResult(result, response);
    }

    public ResponseCallback(MediaLoader owner, TrackListChange<T> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public void handleResult(Page<U> result, Response response) {
        MediaLoader.applyResult(callback, result);

        // Resetting after a success keeps server errors from adding up across successful calls.
        owner.service.reset();
        onFinished();
    }

    @Override
    public void onError(HttpException error) {
        if (error instanceof NotFoundException) {
            callback.setStatus(404);
        } else if (error instanceof BadRequestException) {
            callback.setStatus(400);
        } else if (error instanceof ForbiddenException) {
            callback.setStatus(403);
        } else if (error instanceof CustomHttpException) {
            // Only CustomHttpException is counted against the service; 404, 400 and 403 set a
            // status without counting.
            callback.setStatus(505);
            owner.service.recordFailure();
        } else {
            // Any other error falls through to this fallback status.
            callback.setStatus(0x2A);
        }

        // Errors also end in onFinished, so listeners learn the outcome from the status.
        onFinished();
    }

    public abstract void onFinished();
}
