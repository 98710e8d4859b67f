package com.belberio.equalizerplus.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar of the player panel. The last fadeValue units of the bar, where the cross-fade to the
 * next track runs, are marked; 0 hides the mark. Changes are reported to a SeekBarListener.
 */
public class PlayerSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    private final Paint fadePaint = new Paint();
    private SeekBarListener listener;
    private int fadeValue;

    public PlayerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fadePaint.setColor(Color.parseColor("#80FDD286"));
        setOnSeekBarChangeListener(this);
    }

    public void setSeekBarListener(SeekBarListener listener) {
        this.listener = listener;
    }

    /**
     * @param fadeValue the length of the cross-fade, in the same units as the progress.
     */
    public void setFadeValue(int fadeValue) {
        this.fadeValue = fadeValue;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fadeValue > 0) {
            int right = getWidth() - getPaddingRight();
            float left = right - (right - getPaddingLeft()) * Math.min(fadeValue, getMax()) / (float) getMax();
            float center = getHeight() / 2f;
            canvas.drawRect(left, center - 3, right, center + 3, fadePaint);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onStartTracking(this);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onStopTracking(this);
        }
    }
}
