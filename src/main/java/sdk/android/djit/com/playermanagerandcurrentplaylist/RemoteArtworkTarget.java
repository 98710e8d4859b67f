/*
 * Receives the result of a Glide bitmap load and completes a RemoteControlClient metadata edit
 * that MediaSessionController started. On success it puts a copy of the loaded bitmap as artwork;
 * on failure it uses a copy of the controller's default cover. It then applies the editor.
 */
package sdk.android.djit.com.playermanagerandcurrentplaylist;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RemoteControlClient;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class RemoteArtworkTarget extends SimpleTarget<Bitmap> {

    final MediaSessionController owner;
    final RemoteControlClient.MetadataEditor editor;

    RemoteArtworkTarget(MediaSessionController owner,
                        RemoteControlClient.MetadataEditor editor) {
        this.owner = owner;
        this.editor = editor;
    }

    @Override
    public void onResourceReady(Bitmap resource,
                                GlideAnimation<? super Bitmap> glideAnimation) {
        // getConfig() returns null for bitmaps whose format has no Config value, so ARGB_8888 is
        // used for the copy.
        Bitmap.Config config = (resource.getConfig() != null) ? resource.getConfig()
                : Bitmap.Config.ARGB_8888;

        // check if bitmap is currently recycled
        if (!resource.isRecycled()) {
            // Copying a recycled bitmap throws, which is why the check is needed. When the check
            // fails, apply is skipped, so the title and other fields pending in the editor are not
            // published either.
            editor.putBitmap(
                    RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK,
                    resource.copy(config, false)
            );
            editor.apply();
        }
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // The failure path uses the same config fallback and recycle check, applied to the
        // controller's shared default cover.
        Bitmap.Config config = (owner.defaultCover.getConfig() != null) ? owner.defaultCover.getConfig()
                : Bitmap.Config.ARGB_8888;

        // check if bitmap is currently recycled
        if (!owner.defaultCover.isRecycled()) {
            editor.putBitmap(
                    RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK,
                    owner.defaultCover.copy(config, false)
            );
            editor.apply();
        }
    }
}
