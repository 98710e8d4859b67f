/*
 * Finishes the media session metadata that MediaSessionController built without art. When Glide
 * delivers a bitmap, it is added as METADATA_KEY_ART and the metadata is set on the controller's
 * session. When the load fails, the controller's default cover is used instead.
 */
package sdk.android.djit.com.playermanagerandcurrentplaylist;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.media.MediaMetadataCompat;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class SessionArtworkTarget extends SimpleTarget<Bitmap> {

    final MediaSessionController owner;
    final MediaMetadataCompat.Builder metadataBuilder;

    SessionArtworkTarget(MediaSessionController owner,
                         MediaMetadataCompat.Builder metadataBuilder) {
        this.owner = owner;
        this.metadataBuilder = metadataBuilder;
    }

    @Override
    public void onResourceReady(Bitmap resource,
                                GlideAnimation<? super Bitmap> glideAnimation) {
        // The loaded bitmap is stored as is, without the copy that RemoteArtworkTarget makes.
        metadataBuilder.putBitmap(
                MediaMetadataCompat.METADATA_KEY_ART,
                resource
        );
        // Only created on the API 21 path, where mediaSession has been set up.
        owner.mediaSession.setMetadata(metadataBuilder.build());
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        metadataBuilder.putBitmap(
                MediaMetadataCompat.METADATA_KEY_ART,
                owner.defaultCover
        );
        owner.mediaSession.setMetadata(metadataBuilder.build());
    }
}
