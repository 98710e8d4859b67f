/*
 * Draws five vertical tracks, a circle per band and lines joining neighbouring circles, and lets
 * the user drag one circle at a time. Levels are set from outside, directly or animated. Touch
 * changes them too: a press reports the pressed selector to SelectorListener, and the press and
 * each move report the band level to EqualizerListener. The circle radius is also the top and
 * bottom margin of each track, so a circle at level 0 or 1 is drawn whole.
 */
package com.belberio.equalizerplus.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Five band selectors, one per column, each dragged vertically. A level in [0;1] runs from the
 * bottom to the top of the view.
 */
public class EqualizerView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    /**
     * Fixed at five; each selector's index is its place here and its column.
     */
    private final Selector[] selectors = new Selector[5];
    /**
     * The selector being dragged, drawn larger; null between gestures.
     */
    private Selector pressedSelector;
    private EqualizerListener equalizerListener;
    private SelectorListener selectorListener;

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp in pixels; it sets the margin, the line width and the circle size.
        radius = 12 * getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#FF6F6F6F"));
        linePaint.setStrokeWidth(radius / 4);
        selectorPaint.setColor(Color.parseColor("#FFFDD286"));
        for (short i = 0; i < selectors.length; i++) {
            selectors[i] = new Selector(i);
        }
    }

    public void setOnEqualizerValuesChangeListener(EqualizerListener listener) {
        equalizerListener = listener;
    }

    public void setOnSelectorPressedListener(SelectorListener listener) {
        selectorListener = listener;
    }

    public void setEqualizerValues(float[] values) {
        for (Selector selector : selectors) {
            // Needs at least five entries, read by each selector's index.
            selector.value = values[selector.index];
        }
        invalidate();
    }

    /**
     * Moves the selectors from their levels to the given ones through setEqualizerValues.
     */
    public void setEqualizerValuesWithAnimation(float[] values) {
        float[] current = new float[selectors.length];
        for (Selector selector : selectors) {
            current[selector.index] = selector.value;
        }
        // The property name "equalizerValues" makes the animator call setEqualizerValues on each
        // frame with arrays from the evaluator, going from the current levels to the given ones.
        ObjectAnimator.ofObject(this, "equalizerValues", new FloatArrayEvaluator(this), current, values).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float previousX = 0;
        float previousY = 0;
        for (Selector selector : selectors) {
            // Column centre: with width 500, selector 2 sits at x = 250.
            float x = (selector.index + 0.5f) * getWidth() / selectors.length;
            // Level 1 puts the centre radius below the top, and level 0 radius above the bottom;
            // with height 248 and radius 12, level 0.5 gives y = 12 + 0.5 * 224 = 124.
            float y = radius + (1f - selector.value) * (getHeight() - 2 * radius);
            canvas.drawLine(x, radius, x, getHeight() - radius, linePaint);
            // The first selector has no left neighbour to join.
            if (selector.index > 0) {
                canvas.drawLine(previousX, previousY, x, y, selectorPaint);
            }
            canvas.drawCircle(x, y, selector == pressedSelector ? radius * 1.3f : radius, selectorPaint);
            previousX = x;
            previousY = y;
        }
    }

    /**
     * A press picks the column's selector and tells the selector listener; the press and each move
     * then take the selector to the finger and tell the band level.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The pager and the panel must not take the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Column under the finger, clamped to 0..4 so a touch at or past either edge still
                // picks one; with width 500, x = 260 gives 2.6, so band 2.
                pressedSelector = selectors[Math.max(0, Math.min(selectors.length - 1, (int) (event.getX() * selectors.length / getWidth())))];
                if (selectorListener != null) {
                    selectorListener.onSelectorChanged(pressedSelector);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                // Reached on the press too, through the fall-through, so a tap alone moves the
                // selector.
                pressedSelector.value = getValue(event.getY());
                if (equalizerListener != null) {
                    equalizerListener.onBandLevelChanged(pressedSelector.index, pressedSelector.value);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the drag; the next draw shows the normal circle size.
                pressedSelector = null;
                break;
        }
        invalidate();
        // Consuming every event keeps the rest of the gesture coming here.
        return true;
    }

    private float getValue(float y) {
        // Inverse of the y mapping in onDraw, clamped to [0;1]: with height 248 and radius 12, y =
        // 124 gives 1 - 112 / 224 = 0.5, and any y above 12 gives 1.
        return Math.max(0f, Math.min(1f, 1f - (y - radius) / (getHeight() - 2 * radius)));
    }

    /**
     * One band: its index and its level.
     */
    public static class Selector {

        final short index;
        float value;

        Selector(short index) {
            this.index = index;
        }

        public short getIndex() {
            return index;
        }

        public float getValue() {
            return value;
        }
    }
}
