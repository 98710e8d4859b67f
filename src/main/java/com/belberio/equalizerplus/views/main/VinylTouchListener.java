/*
 * Turns the cover vinyl into a scrub wheel. A touch pauses playback if it was playing and
 * remembers the disc's angle. Each move rotates the disc by the change in finger angle around its
 * center. Release resumes playback, seeks by the angle turned at 1810 per full turn, then tells
 * the seek listener.
 */
package com.belberio.equalizerplus.views.main;

import android.view.MotionEvent;
import android.view.View;

import com.makeramen.roundedimageview.RoundedImageView;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

class VinylTouchListener implements View.OnTouchListener {

    /**
     * 10000 marks no previous angle, a value no angle in degrees here reaches; resetting it on
     * down and up makes the first move of a gesture only record a reference.
     */
    private float lastTouchAngle = 10000;
    private float startAngle;

    private boolean wasPlaying;

    private PlayerManager playerManager;
    private RoundedImageView vinylView;

    private OnSeekListener seekListener;

    public VinylTouchListener(RoundedImageView vinylView) {
        super();
        this.playerManager = PlayerManager.getInstance();
        this.vinylView = vinylView;
    }

    private static float angleOf(float dx, float dy) {
        final float radians = (float) Math.atan2(dy, dx);
        if (radians > 0) {
            return radians;
        } else {
            // atan2 gives −π..π and negatives are shifted by 2π, so the result lies in (0, 2π],
            // with 0 mapping to 2π.
            return ((float) (2 * Math.PI)) + radians;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown();
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                onTouchUp();
                break;
        }
        return true;
    }

    public void setSeekListener(OnSeekListener seekListener) {
        this.seekListener = seekListener;
    }

    private void onTouchDown() {
        wasPlaying = playerManager.isPlaying();
        if (wasPlaying) {
            playerManager.pause();
        }
        lastTouchAngle = 10000;

        startAngle = com.nineoldandroids.view.ViewHelper.getRotation(vinylView);
    }

    private void onTouchUp() {
        if (wasPlaying) {
            wasPlaying = false;
            playerManager.play();
        }
        lastTouchAngle = 10000;

        float endAngle = com.nineoldandroids.view.ViewHelper.getRotation(vinylView);
        // A 90° forward drag adds (int)(90 / 360 * 1810) = 452 to the current position; a backward
        // drag gives a negative offset.
        int toSeek = ((int) ((endAngle - startAngle) / 360 * 1810)) + playerManager.getPosition();
        playerManager.seekTo(toSeek);

        if (seekListener != null) {
            seekListener.onSeekTo(toSeek);
        }
    }

    private void onTouchMove(MotionEvent event) {

        int pointerId = event.getPointerId(event.getActionIndex());
        if (pointerId < event.getPointerCount()) {
            float touchX = event.getX(pointerId) - vinylView.getMeasuredWidth() / 2;
            float touchY = event.getY(pointerId) - vinylView.getMeasuredHeight() / 2;
            float vinylRotation = com.nineoldandroids.view.ViewHelper.getRotation(vinylView);
            float touchAngle = angleWithOffset(touchX, touchY, vinylRotation);
            if (lastTouchAngle != 10000) {
                float delta = touchAngle - lastTouchAngle;
                // Deltas of 300° or more come from crossing the 0/360 seam (359° then 1° gives
                // −358°) and are skipped rather than spinning the disc nearly a full turn.
                if (Math.abs(delta) < 300) {
                    com.nineoldandroids.view.ViewHelper.setRotation(vinylView, (vinylRotation + delta));
                }
            }
            lastTouchAngle = touchAngle;
        }

    }

    private float angleWithOffset(float touchX, float touchY, float offset) {
        float angle = angleOf(touchX, touchY);
        if (angle > 2 * Math.PI) {
            angle -= 2 * Math.PI;
        } else if (angle < 0) {
            angle += 2 * Math.PI;
        }
        // Degrees plus disc rotation, folded into range: a finger at π/2 (90°) with rotation 300
        // gives 390, returned as 30. Java's % keeps the sign, so a negative rotation gives a
        // negative offset, which the lower check raises by 360.
        offset = offset % 360f;
        angle = (float) Math.toDegrees(angle) + offset;

        if (angle > 360f) {
            angle -= 360f;
        } else if (angle < 0f) {
            angle += 360f;
        }
        return angle;
    }

}
