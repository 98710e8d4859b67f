/*
 * Draws a circular duration dial and lets the user drag a thumb around it to pick a value in
 * [0;1], shown as a label from "0 sec" to "20 sec". onMeasure lays out a square dial sized from
 * the content height, and onDraw paints the track circle, an arc from startAngle spanning
 * sweepAngle degrees, the thumb and the label. Touch handling turns the pointer angle into value
 * and sweepAngle and reports every change to a FadeValueFinishListener. Three animators share the
 * sweepAngle, startAngle and selectionProgress state: selection grows the strokes and thumb while
 * dragging, fading pulses the arc while drags are blocked, and reset spins the arc before settling
 * back on value.
 */
package com.belberio.equalizerplus.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;
import com.belberio.apps.equalizerplus.pro.marshall.R;

public class FadeDurationSelector extends View {

    private static final int trackColor = Color.parseColor("#FF3D3D3D");
    private static final int activeArcColor = Color.parseColor("#FF6B5F4A");
    private static final int inactiveArcColor = Color.parseColor("#FF6F6F6F");
    private static final int activeThumbColor = Color.parseColor("#FFFDD286");
    private static final int inactiveThumbColor = Color.parseColor("#FFB8B8B8");
    private static final int shadowColor = Color.parseColor("#FF000000");
    /**
     * The label shown is picked by scaling value onto this array, so its 21 entries map [0;1] to
     * whole seconds from 0 to 20.
     */
    private static final String[] labels = {"0 sec", "1 sec", "2 sec", "3 sec", "4 sec", "5 sec",
            "6 sec", "7 sec", "8 sec", "9 sec", "10 sec", "11 sec", "12 sec", "13 sec", "14 sec",
            "15 sec", "16 sec", "17 sec", "18 sec", "19 sec", "20 sec"};
    private Paint trackPaint;
    private Paint arcPaint;
    private Paint labelPaint;
    private Paint thumbPaint;
    /**
     * Measured once in initialize and used in onDraw to centre the label text vertically on the
     * dial.
     */
    private Rect labelBounds;
    private Point center;
    /**
     * Square region of the dial: its side is the content height, and it is centred horizontally in
     * the content.
     */
    private Rect dialBounds;
    private RectF arcBounds;
    private Rect contentBounds;
    /**
     * Position of the thumb on the dial's circle, in view pixels, recomputed by
     * updateThumbPosition from sweepAngle.
     */
    private PointF thumbCenter;
    private ObjectAnimator selectionAnimator;
    private ObjectAnimator fadingAnimator;
    private ObjectAnimator resetAnimator;
    private float baseStrokeWidth;
    /**
     * Extra stroke width added to the track and arc in proportion to selectionProgress.
     */
    private float strokeWidthStep;
    private float thumbRadius;
    /**
     * Extra margin around the thumb for hit testing. It is also the amount the drawn thumb radius
     * grows when fully selected.
     */
    private float touchSlop;
    /**
     * Drives the selection effect, 0 when idle and 1 when the thumb is held. The overshoot
     * interpolator can briefly push it past 1.
     */
    private float selectionProgress;
    /**
     * Id of the pointer dragging the thumb, or INVALID_POINTER_ID when no drag is in progress.
     */
    private int activePointerId;
    /**
     * Progress of the fading animation, in range [0;1]
     */
    private float fadingProgress;
    /**
     * Sweep angle captured by startReset so the first reset phase can shrink the arc from where it
     * was.
     */
    private float savedSweepAngle;
    private FadeValueFinishListener valueChangedListener;
    /**
     * When true, onPointerDown ignores new touches, just as it does during fading.
     */
    boolean locked;
    /**
     * Arc length in degrees, drawn clockwise from startAngle. For a plain display it equals 360 *
     * value.
     */
    float sweepAngle;
    /**
     * Canvas angle of the arc start. -90 degrees is 12 o'clock, and only the reset animation moves
     * it.
     */
    float startAngle;
    float value;
    /**
     * Set by startFading and cleared by startReset and snapToValue. While true, new drags are
     * refused.
     */
    private boolean fadingActive;

    public FadeDurationSelector(Context context) {
        super(context);
        initialize(context, null);
    }

    public FadeDurationSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public FadeDurationSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    public FadeDurationSelector(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs);
    }

    /**
     * The result is truncated to whole pixels, so fractional densities round down.
     */
    private static int dpToPx(DisplayMetrics displayMetrics, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    private static float spToPx(DisplayMetrics displayMetrics, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, displayMetrics);
    }

    /**
     * Math.atan2 returns a value in (-pi, pi]. Non-positive results are shifted up by 2 pi, so the
     * result lies in (0, 2 pi] and an angle of exactly 0 comes back as 2 pi.
     */
    private static float angleOf(float x, float y) {
        float angle = (float) Math.atan2(y, x);
        if (!(angle > 0)) {
            angle += 2.f * (float) Math.PI;
        }
        return angle;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every bound is derived from the padded content area. For example, with a 400x200 content
        // area starting at (0,0), the centre is (200,100), the radius is 100 and the dial spans x
        // 100 to 300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getMeasuredWidth() - getPaddingRight();
        int bottom = getMeasuredHeight() - getPaddingBottom();

        contentBounds.set(left, top, right, bottom);
        center.set((left + right) / 2, (top + bottom) / 2);

        int arcRadius = (bottom - top) / 2;
        dialBounds.set(center.x - arcRadius, top, center.x + arcRadius, bottom);
        arcBounds.set(center.x - arcRadius, top, arcRadius + center.x, bottom);

        // The thumb depends on dialBounds, so it has to be repositioned after every new
        // measurement.
        updateThumbPosition();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw background track
        canvas.drawCircle(dialBounds.centerX(), dialBounds.centerY(), dialBounds.width() / 2,
                trackPaint);

        // Draw the track arc
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, arcPaint);

        // Draw the thumb
        canvas.drawCircle(thumbCenter.x, thumbCenter.y, thumbRadius + selectionProgress *
                touchSlop, thumbPaint);

        // Draw the text label
        int labelIdx = (int) (value * (labels.length - 1));
        // Subtracting labelBounds.top and half the height moves the text baseline so the glyphs
        // sit centred on the dial's centre line rather than resting on it.
        canvas.drawText(labels[labelIdx], contentBounds.centerX(), dialBounds.centerY() -
                labelBounds.top - labelBounds.height() / 2, labelPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onPointerDown(ev);
                break;
            // ACTION_POINTER_UP is not routed here, so a drag ends only when the gesture's last
            // pointer lifts or the gesture is cancelled.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onPointerUp(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                onPointerMove(ev);
                break;
        }

        return true;
    }

    /**
     * Setter for selector state.
     *
     * @param activated if {@code true}, the selector is drawn with the active colors,
     * {@code false} otherwise.
     */
    public void setFadeActivated(boolean activated) {
        // Only the arc and thumb colours change. Touch handling and the animators are unaffected.
        if (activated) {
            arcPaint.setColor(activeArcColor);
            thumbPaint.setColor(activeThumbColor);
        } else {
            arcPaint.setColor(inactiveArcColor);
            thumbPaint.setColor(inactiveThumbColor);
        }

        invalidate();
    }

    /**
     * Moves the thumb to the end of the arc
     */
    public void updateThumbPosition() {
        // The angle is measured clockwise from 12 o'clock, which matches the arc drawn from
        // startAngle -90. For example, sweepAngle 90 puts the thumb at (centerX + r, centerY), the
        // 3 o'clock point. startAngle is not taken into account.
        float arcRadius = dialBounds.width() / 2;
        float deltaAngle = sweepAngle * (float) Math.PI / 180;

        thumbCenter.x = dialBounds.centerX() + arcRadius * (float) Math.sin(deltaAngle);
        thumbCenter.y = dialBounds.centerY() - arcRadius * (float) Math.cos(deltaAngle);
    }

    /**
     * Start playing the fading animation, in infinite mode.
     * After this call, user can't interact with the selector
     */
    public void startFading() {
        // The flag is set before the animator starts so that touches are refused for the whole
        // time the animation loops.
        fadingActive = true;
        cancelAnimations();
        fadingAnimator.start();
    }

    /**
     * Animates the selector back to its {@link #value}
     */
    public void startReset() {
        fadingActive = false;
        cancelAnimations();
        // Captured before the animator starts because the first phase of setResetProgress
        // interpolates from this angle.
        savedSweepAngle = sweepAngle;
        resetAnimator.start();
    }

    /**
     * Update the selector's state immediately to set its progress to the {@link #value}
     */
    public void snapToValue() {
        fadingActive = false;
        cancelAnimations();

        // startAngle and thumbCenter are left as they are; only the arc length is recomputed
        // before redrawing.
        sweepAngle = 360 * value;
        invalidate();
    }

    /**
     * Getter for selector's value
     *
     * @return a value in range [0;1]
     * @see {@link #setValue(float)}
     */
    public float getValue() {
        return value;
    }

    /**
     * Setter for selector's value. It can be used to set the selector visually.
     */
    public void setValue(float value) {
        if (value < 0 || value > 1) {
            throw new IllegalArgumentException("Value should be in range [0;1]. Found: " + value);
        }

        this.value = value;
        sweepAngle = 360 * this.value;
        updateThumbPosition();
        invalidate();

        if (valueChangedListener != null) {
            // The listener's boolean is false here, which separates changes made in code from
            // drags. Drags pass true.
            valueChangedListener.onValueFinished(this.value, false);
        }
    }

    /**
     * Setter for {@link FadeValueFinishListener}, notified when the selector's value is changed.
     */
    public void setOnFadeDurationSelectorValueChangedListener(FadeValueFinishListener listener) {
        valueChangedListener = listener;
    }

    private void cancelAnimations() {
        if (fadingAnimator.isRunning()) {
            fadingAnimator.cancel();
        }

        if (resetAnimator.isRunning()) {
            resetAnimator.cancel();
        }
    }

    private void onPointerDown(MotionEvent ev) {
        // Drags are refused while fading is active or the selector is locked, even though the
        // thumb is still drawn.
        if (fadingActive || locked) {
            // Ignore events if animation is running
            return;
        }

        if (activePointerId != MotionEvent.INVALID_POINTER_ID) {
            // Ignore event; only one pointer at the time is supported
            return;
        }

        int pointerIndex = ev.getActionIndex();
        int pointerId = ev.getPointerId(pointerIndex);

        if (pointerId >= ev.getPointerCount()) {
            // Ignore event; the pointer id is used as an index below
            return;
        }

        float pointerX = ev.getX(pointerId);
        float pointerY = ev.getY(pointerId);

        // The hit area is a square around the thumb, widened by touchSlop on each side. For
        // example, with thumbRadius 10 px and touchSlop 20 px, a thumb at (300,100) accepts x 270
        // to 330 and y 70 to 130.
        float thumbLeft = thumbCenter.x - thumbRadius - touchSlop;
        float thumbRight = thumbCenter.x + thumbRadius + touchSlop;
        float thumbTop = thumbCenter.y - thumbRadius - touchSlop;
        float thumbBottom = thumbCenter.y + thumbRadius + touchSlop;

        if (pointerX >= thumbLeft && pointerX <= thumbRight && pointerY >= thumbTop && pointerY <=
                thumbBottom) {

            // Only a press that lands on the thumb starts a drag. A press elsewhere on the dial
            // leaves value unchanged.
            activePointerId = pointerId;

            // Animate selection change
            animateSelection(true);
        }
    }

    private void onPointerUp(MotionEvent ev) {
        int pointerIndex = ev.getActionIndex();
        int pointerId = ev.getPointerId(pointerIndex);

        if (pointerId == activePointerId) {
            activePointerId = MotionEvent.INVALID_POINTER_ID;

            // Animate selection change
            animateSelection(false);
        }
    }

    private void onPointerMove(MotionEvent ev) {
        int pointerIndex = ev.getActionIndex();
        int pointerId = ev.getPointerId(pointerIndex);

        // The pointer's angle around the dial centre becomes the value directly, so the thumb
        // jumps to follow the finger rather than moving by a relative offset.
        if (pointerId == activePointerId) {
            // The dial angle divided by 2 pi gives the value. Right of centre gives 0.25, below
            // gives 0.5, left gives 0.75, and straight up gives 2 pi, so 1.
            value = normalizedAngle(ev.getX(activePointerId) - dialBounds.centerX(), ev.getY(activePointerId) - dialBounds.centerY()) / (2.f * (float) Math.PI);

            // Limit the value to force values to be in range [0;1]
            value = Math.max(0, Math.min(1, value));

            sweepAngle = 360 * value;
            updateThumbPosition();
            invalidate();

            // Notify listener
            if (valueChangedListener != null) {
                valueChangedListener.onValueFinished(value, true);
            }
        }
    }

    /**
     * Converts an atan2-based angle in screen coordinates (y pointing down) into a clockwise dial
     * angle starting at 12 o'clock. For example, straight up is dx 0, dy -r: angleOf gives 3pi/2,
     * and adding pi/2 gives 2pi, which stays 2pi because the check below is strict.
     */
    private float normalizedAngle(float dx, float dy) {
        // Using dial representation of angles (0 at 12 o'clock)
        float angle = angleOf(dx, dy) + (float) Math.PI / 2.f;
        // Values above 2 pi wrap back into range. For example, a point to the right gives 2pi +
        // pi/2, which becomes pi/2.
        if (angle > 2.f * (float) Math.PI) {
            angle -= 2.f * (float) Math.PI;
        } else if (angle < 0) {
            angle += 2.f * (float) Math.PI;
        }

        return angle;
    }

    private void animateSelection(boolean selected) {
        if (selectionAnimator.isRunning()) {
            selectionAnimator.cancel();
        }

        float targetProgress = selected ? 1 : 0;
        // Animating from the current selectionProgress instead of from 0 or 1 avoids a jump when a
        // press and a release follow each other quickly.
        selectionAnimator.setFloatValues(new float[]{selectionProgress, targetProgress});
        selectionAnimator.start();
    }

    private void initialize(Context context, AttributeSet attrs) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable
                .FadeDurationSelector, 0, 0);
        try {
            // Defaults show half the dial filled, 180 degrees from 12 o'clock, before any setValue
            // call.
            value = 0.5f;
            sweepAngle = 180.f;
            startAngle = -90.f;
            selectionProgress = 0;
            fadingProgress = 0;
            activePointerId = MotionEvent.INVALID_POINTER_ID;
            locked = false;
            fadingActive = false;

            trackPaint = new Paint();
            trackPaint.setColor(trackColor);
            trackPaint.setStyle(Paint.Style.STROKE);
            trackPaint.setStrokeWidth(dpToPx(displayMetrics, 10.f));
            trackPaint.setAntiAlias(true);

            // Arc initialization
            arcPaint = new Paint();
            arcPaint.setColor(activeArcColor);
            arcPaint.setStyle(Paint.Style.STROKE);
            arcPaint.setStrokeWidth(dpToPx(displayMetrics, 10.f));
            arcPaint.setAntiAlias(true);

            // Thumb initialization
            thumbPaint = new Paint();
            thumbPaint.setColor(activeThumbColor);
            thumbPaint.setStyle(Paint.Style.FILL);
            thumbPaint.setAntiAlias(true);

            // Common elements
            int textSize = attributes.getDimensionPixelSize(0, (int) spToPx(displayMetrics, 20.f));

            // Label initialization
            labelPaint = new Paint();
            labelPaint.setTextSize(textSize);
            labelPaint.setColor(Color.WHITE);
            labelPaint.setTextAlign(Paint.Align.CENTER);
            labelPaint.setAntiAlias(true);
            // The shadow radius is 8dp in pixels, capped at 24 px.
            labelPaint.setShadowLayer(Math.min(24, dpToPx(displayMetrics, 8)), 0, 0, shadowColor);

            labelBounds = new Rect();
            labelPaint.getTextBounds(labels[labels.length - 1], 0, 1, labelBounds);

            center = new Point();
            dialBounds = new Rect();
            arcBounds = new RectF();
            contentBounds = new Rect();
            thumbCenter = new PointF();

            // Matches the initial 10dp stroke of the track and arc, so a selectionProgress of 0
            // leaves them unchanged and 1 widens them to 15dp.
            baseStrokeWidth = dpToPx(displayMetrics, 10.f);
            strokeWidthStep = dpToPx(displayMetrics, 5.f);
            thumbRadius = dpToPx(displayMetrics, 5.f);
            touchSlop = dpToPx(displayMetrics, 10.f);

            // Selection animation using the selectionProgress property
            selectionAnimator = ObjectAnimator.ofFloat(this, "selectionProgress", new float[]{0.f, 1.f});
            selectionAnimator.setDuration(300L);
            selectionAnimator.setInterpolator(new OvershootInterpolator());

            // Fading animation, repeated in reverse forever
            fadingAnimator = ObjectAnimator.ofFloat(this, "fadingOnProgress", new float[]{1.f, 0.f});
            fadingAnimator.setDuration(900L);
            fadingAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            fadingAnimator.setRepeatCount(-1);
            fadingAnimator.setRepeatMode(2);

            // Reset animation, its progress is split into phases in setResetProgress
            resetAnimator = ObjectAnimator.ofFloat(this, "resetProgress", new float[]{0.f, 1.f});
            // With a linear 1200 ms run, the three reset phases last about 120 ms, 840 ms and 240
            // ms.
            resetAnimator.setDuration(1200L);
            resetAnimator.setInterpolator(new LinearInterpolator());
            resetAnimator.addListener(new FadeDurationListener(this));

        } finally {
            attributes.recycle();
        }
    }

    private void setSelectionProgress(float selectionProgress) {
        this.selectionProgress = selectionProgress;
        // Both strokes are widened together, so the arc keeps covering the track exactly.
        trackPaint.setStrokeWidth(baseStrokeWidth + strokeWidthStep * selectionProgress);
        arcPaint.setStrokeWidth(baseStrokeWidth + strokeWidthStep * selectionProgress);

        invalidate();
    }

    private void setFadingOnProgress(float fadingProgress) {
        this.fadingProgress = fadingProgress;
        // Scales the arc by the pulse. For example, value 0.5 at fadingProgress 0.5 gives a 90
        // degree arc. The thumb position is not recomputed here.
        sweepAngle = 360 * value * this.fadingProgress;

        invalidate();
    }

    /**
     * Animation property for reset of the selector
     *
     * @param resetProgress the reset progress
     */
    private void setResetProgress(float resetProgress) {
        // In the first phase, resetProgress * 10 runs from 0 to 1, so the arc shrinks or grows
        // linearly from savedSweepAngle to 27.5 degrees.
        if (resetProgress < 0.1f) {
            // From savedSweepAngle to 27.5 degrees
            sweepAngle = savedSweepAngle + resetProgress * 10 * (27.5f -
                    savedSweepAngle);
            startAngle = -90.f;
        } else if (resetProgress < 0.8f) {
            // Sweep angle is fixed, start angle makes a full turn
            float newStartAngle = -90.f + (resetProgress - 0.1f) * 1 / 0.7f * 360;
            startAngle = newStartAngle;

            // Sweep angle doesn't change
            sweepAngle = 27.5f;
        } else {
            // Start angle is back to initial position; sweep angle goes from 27.5 degrees to the value
            sweepAngle = 27.5f + (resetProgress - 0.8f) * 1 / 0.2f * (360 *
                    value - 27.5f);
            startAngle = -90.f;
        }

        invalidate();
    }

}
