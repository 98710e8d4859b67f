/*
 * Draws a vertical or horizontal gauge whose value runs from 0 to 1 and is set by touch or by
 * code, along with a row of ticks lit up to a separate sound level and a percentage label with
 * guide lines at the value. Attributes are read first, and the paints are then built from them;
 * onMeasure computes gaugeBounds, which touch handling and every draw method depend on.
 * targetValue holds the chosen value while currentValue is what is drawn: they match while
 * enabled, and the animator moves currentValue toward the target or toward zero when the gauge is
 * enabled or disabled with animation. Listeners hear each value that setGaugeValue accepts while
 * enabled.
 */
package com.belberio.equalizerplus.views.gauge;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.belberio.equalizerplus.R;

import java.util.ArrayList;
import java.util.List;

public class GaugeView extends View {

    //region default constants
    private final static int DEFAULT_ACTIVE_COLOR = Color.parseColor("#fdd287");
    private final static int DEFAULT_INACTIVE_COLOR = Color.parseColor("#202022");
    private final static int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#0b0c0b");
    private final static int DEFAULT_PROGRESS_COLOR = Color.parseColor("#131517");
    //endregion

    protected Paint activePaint;
    /**
     * Colour of lit ticks and the indicator line; init copies it into activePaint once, so
     * changing the field later does not recolour anything.
     */
    protected int activeColor;

    /**
     * Paint for ticks past the lit count, and for every tick while currentValue is 0.
     */
    protected Paint inactivePaint;
    protected int inactiveColor;

    /**
     * Fills the part of the track beyond the current value, or the whole track when the value is
     * 0.
     */
    protected Paint progressPaint;
    protected int progressColor;

    /**
     * Fills the whole track under progressPaint, so it shows only from the minimum up to the
     * value; it also fills the marker rectangle inside the indicator line.
     */
    protected Paint backgroundPaint;
    protected int backgroundColor;

    /**
     * Paint for the guide lines that drawLabel runs from the text out to the content edges; it
     * keeps Paint's default stroke width.
     */
    protected Paint indicatorPaint;
    protected int indicatorColor;

    protected Paint textPaint;
    protected int textColor;

    /**
     * Holds "0%" to "100%" at indexes 0 to 100, so drawLabel can index by (int) (currentValue *
     * 100) instead of building a string on every frame.
     */
    protected String[] percentLabels;
    /**
     * Measured once from "100%" in init; drawLabel spaces its guide lines from this fixed size
     * rather than from the label actually drawn.
     */
    protected Rect textBounds;

    /**
     * How far the marker rectangle is pulled in from each end of the indicator line; a fixed 5dp,
     * not read from attributes.
     */
    protected float markerInset;

    /**
     * Gap in pixels between the label text and each guide line, fixed at 8dp.
     */
    protected int labelSpacing;

    /**
     * This variable is used for allowing the label to be hidden/displayed
     * according to the hiding/showing animation.
     */
    boolean labelHidden;

    /**
     * Track rectangle set in onMeasure; it stays empty until the first measure, and an empty Rect
     * contains no point, so earlier touches are ignored.
     */
    private Rect gaugeBounds;

    /**
     * Thickness of each tick and of the indicator line, from attribute index 2 or 6dp.
     */
    private float strokeWidth;

    /**
     * Inset of the first and last tick from the track ends, and of each tick from the track sides.
     */
    private float edgePadding;

    private float textSize;

    /**
     * Number of ticks drawn, 20 by default; drawTicks spreads them using tickCount - 1 gaps.
     */
    private int tickCount;

    // left edge of the widget
    private int contentLeft;

    // top edge of the widget
    private int contentTop;

    // right edge of the widget
    private int contentRight;

    // bottom edge of the widget
    private int contentBottom;

    // size of the gauge across its direction of travel
    private float gaugeLength;

    // when true the gauge controls the value from bottom (minimum) to top (maximum).
    // when false the gauge controls the value from left (minimum) to right (maximum).
    private boolean vertical = true;

    // final gauge value set by user
    private float targetValue = 1f;

    // value of the gauge during animations
    private float currentValue;

    // sound level displayed by the ticks
    private float soundLevel = 1f;

    /**
     * Called in the order added; an ArrayList keeps duplicates, so a listener added twice is
     * called twice.
     */
    private List<GaugeValueListener> listeners;

    /**
     * Created once in initAnimator and reused; setEnabledWithAnimation cancels it if running and
     * restarts it with new end points.
     */
    private ObjectAnimator animator;

    //region touch event handling
    // touch:
    //  0 inactive
    //  1 dragging
    private int touchState = 0;
    //endregion

    //region constructors
    public GaugeView(Context context) {
        // Every constructor ends in init, so the paints, labels and animator exist before the
        // first measure or draw.
        super(context);
        init(context, null);
    }

    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GaugeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The four-argument View constructor exists only from Lollipop on; the annotation only
     * silences the lint check, so callers on older versions must avoid this overload.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GaugeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }
    //endregion

    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the superclass state in a Bundle together with both values, the sound level and
        // the enabled flag; onRestoreInstanceState reads back the same keys.
        Parcelable superState = super.onSaveInstanceState();

        Bundle bundle = new Bundle();
        bundle.putParcelable("Bundle.Keys.SAVED_INSTANCE", superState);
        bundle.putFloat("Bundle.Keys.CURRENT_GAUGE_VALUE", currentValue);
        bundle.putFloat("Bundle.Keys.LAST_GAUGE_VALUE", targetValue);
        bundle.putFloat("Bundle.Keys.SOUND_LEVEL", soundLevel);
        bundle.putBoolean("Bundle.Keys.STATE", isEnabled());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any state that is not such a Bundle falls back to an empty base state and leaves the
        // fields as they are.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("Bundle.Keys.SAVED_INSTANCE"));
            // Missing float keys default to 1; a missing enabled flag reads as false.
            currentValue = bundle.getFloat("Bundle.Keys.CURRENT_GAUGE_VALUE", 1f);
            // Both values must be restored before setEnabled below, because setEnabled(true)
            // overwrites currentValue with targetValue and shows the label; when disabled, the
            // saved currentValue is kept as it was drawn.
            targetValue = bundle.getFloat("Bundle.Keys.LAST_GAUGE_VALUE", 1f);
            soundLevel = bundle.getFloat("Bundle.Keys.SOUND_LEVEL", 1f);

            // carefully set the enabled status after everything else!
            setEnabled(bundle.getBoolean("Bundle.Keys.STATE"));
        } else {
            super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
        }
    }

    private void init(Context context, AttributeSet attrs) {

        initAnimator();

        // disabled by default
        setEnabled(false);

        // Must run before the paints below are built, because they copy the colours, stroke width
        // and text size read here.
        readAttributes(context, attrs);

        // now the target value and enabled state have been set
        // so we can init the current value
        if (isEnabled()) {
            currentValue = targetValue;
        } else {
            // Starts drawn at zero with the label hidden; a later setEnabled(true) or
            // setEnabledWithAnimation(true) brings the drawn value up to targetValue.
            currentValue = 0;
            labelHidden = true;
        }

        listeners = new ArrayList<>();

        // create an array of percentages from 0 to 100
        percentLabels = new String[101];
        for (int i = 0; i <= 100; i++) {
            percentLabels[i] = i + "%";
        }

        gaugeBounds = new Rect();

        activePaint = new Paint();
        activePaint.setColor(activeColor);
        activePaint.setAntiAlias(true);
        activePaint.setStrokeWidth(strokeWidth);
        // Round caps extend each tick past its end points by half the stroke width; drawTick
        // offsets its ends by strokeWidth / 2 to keep the caps within edgePadding.
        activePaint.setStrokeCap(Paint.Cap.ROUND);

        inactivePaint = new Paint();
        inactivePaint.setColor(inactiveColor);
        inactivePaint.setAntiAlias(true);
        inactivePaint.setStrokeWidth(strokeWidth);
        inactivePaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // Centre alignment makes the x passed to drawText the middle of the label, which drawLabel
        // relies on.
        textPaint.setTextAlign(Paint.Align.CENTER);

        indicatorPaint = new Paint();
        indicatorPaint.setColor(indicatorColor);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);

        textBounds = new Rect();

        // initialize textBounds var
        textPaint.getTextBounds("100%", 0, "100%".length(), textBounds);
    }

    /**
     * Attributes are read by raw index into R.styleable.GaugeView, so the index order must match
     * that styleable's declaration; the annotation suppresses the resource-type check on these
     * indexes.
     */
    @SuppressWarnings("ResourceType")
    protected void readAttributes(Context context, AttributeSet attrs) {

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GaugeView, 0, 0);
        try {
            activeColor = ta.getColor(0, DEFAULT_ACTIVE_COLOR);
            inactiveColor = ta.getColor(1, DEFAULT_INACTIVE_COLOR);
            // Defaults are given in dp or sp and converted for the screen density; values from
            // attributes come already in pixels.
            strokeWidth = ta.getDimension(2, dpToPx(displayMetrics, 6));
            tickCount = ta.getInt(3, 20);

            backgroundColor = ta.getColor(4, DEFAULT_BACKGROUND_COLOR);
            progressColor = ta.getColor(5, DEFAULT_PROGRESS_COLOR);

            gaugeLength = ta.getDimensionPixelSize(7, dpToPx(displayMetrics, 150));
            edgePadding = ta.getDimensionPixelSize(6, dpToPx(displayMetrics, 20));

            markerInset = dpToPx(displayMetrics, 5);

            indicatorColor = ta.getColor(8, DEFAULT_ACTIVE_COLOR);

            textColor = ta.getColor(10, DEFAULT_ACTIVE_COLOR);
            textSize = ta.getDimensionPixelSize(9, spToPx(displayMetrics, 14));

            labelSpacing = dpToPx(displayMetrics, 8);

            // Orientation 0, which is also the default, means vertical; any other value gives
            // horizontal.
            vertical = (ta.getInt(11, 0) == 0) ? true : false;
        } finally {
            // Recycled in finally so the TypedArray is released even if a getter throws.
            ta.recycle();
        }
    }

    private void initAnimator() {
        // Targets the "onAnimate" property, whose setter is setOnAnimate; the single 0 value is
        // replaced by setFloatValues before each start, and each run lasts 300 ms.
        animator = ObjectAnimator.ofFloat(this, "onAnimate", new float[]{0f}).setDuration(300L);
        animator.addListener(new GaugeAnimatorListener(this));
    }

    /**
     * This method is used by the animator during changes of value
     * @param value the new value
     */
    private void setOnAnimate(float value) {
        // Only the drawn value moves; targetValue keeps the chosen value so that an animation to
        // zero can later return to it, and invalidate repaints each frame.
        currentValue = value;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the standard measured size and only derives gaugeBounds from it, centring a band
        // gaugeLength thick across the content area.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // define the current bounds of the gauge
        contentLeft = getPaddingLeft();
        contentRight = getMeasuredWidth() - getPaddingRight();
        contentTop = getPaddingTop();
        contentBottom = getMeasuredHeight() - getPaddingBottom();
        int paddingH = contentRight - contentLeft;
        int paddingV = contentBottom - contentTop;

        // gauge is centered in the space
        if (vertical) {
            // Example: no padding, content width 300 and gaugeLength 150 give a band from x 75 to
            // 225 over the full content height; the int cast binds before the division by 2, which
            // is therefore integer division.
            gaugeBounds.set(contentLeft + (int) (paddingH - gaugeLength) / 2,
                    contentTop,
                    contentLeft + (int) (paddingH + gaugeLength) / 2,
                    contentBottom);
        } else {
            // Horizontal: the band spans the full content width and is gaugeLength tall, centred
            // vertically.
            gaugeBounds.set(contentLeft,
                    contentTop + (int) (paddingV - gaugeLength) / 2,
                    contentRight,
                    (int) (contentTop + (paddingV + gaugeLength) / 2));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // Each listed action returns true, so once ACTION_DOWN is consumed the view gets the rest
        // of the gesture; ACTION_POINTER_DOWN shares the down path but still reads the first
        // pointer's coordinates.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                handled = handleTouchDown(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                handled = handleTouchUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handled = handleTouchMove(event);
                break;
        }

        return handled;
    }

    /**
     * Starts a drag only when the touch lands inside gaugeBounds while enabled; it still returns
     * true elsewhere, so the gesture stays with this view but later moves are ignored because
     * touchState stays 0.
     */
    private boolean handleTouchDown(MotionEvent event) {
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();

        if (gaugeBounds.contains(touchX, touchY) && isEnabled()) {
            // compute new value of the gauge
            float value = (vertical) ?
                    (gaugeBounds.bottom - event.getY()) / gaugeBounds.height() :
                    1 - (gaugeBounds.right - event.getX()) / gaugeBounds.width();
            // Vertical example: bottom 400, height 400 and a touch at y 100 give (400 - 100) / 400
            // = 0.75. Horizontally, 1 - (right - x) / width equals (x - left) / width, so left 0,
            // width 200 and x 50 give 0.25. Rect.contains excludes the bottom and right edges, so
            // vertical values fall in (0, 1] and horizontal ones in [0, 1).
            setGaugeValue(value);

            invalidate();
            // Arms handleTouchMove for the rest of this gesture.
            touchState = 1;
        }
        return true;
    }

    private boolean handleTouchUp(MotionEvent event) {
        // Up, cancel and any pointer lifting all end the drag; the value already set is kept.
        touchState = 0;
        invalidate();
        return true;
    }

    private boolean handleTouchMove(MotionEvent event) {
        float touchY = event.getY();
        float touchX = event.getX();

        // Clamping to the track keeps a drag past either end at exactly 0 or 1 rather than having
        // setGaugeValue reject it; for example, a vertical drag above the top gives touchY = top
        // and a value of 1.
        if (touchState == 1 && isEnabled()) {
            // contain the values inside the gauge
            touchY = Math.max(touchY, gaugeBounds.top);
            touchY = Math.min(gaugeBounds.bottom, touchY);

            touchX = Math.max(touchX, gaugeBounds.left);
            touchX = Math.min(gaugeBounds.right, touchX);

            // compute new value of the gauge
            float value = (vertical) ?
                    (gaugeBounds.bottom - touchY) / gaugeBounds.height() :
                    1 - (gaugeBounds.right - touchX) / gaugeBounds.width();

            // Runs on every move event, so listeners are called again even when the value has not
            // changed.
            setGaugeValue(value);
            invalidate();
        }

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw order is track, then the ticks over it, then the label and indicator on top; the
        // indicator is skipped while labelHidden is set by GaugeAnimatorListener or init.
        drawTrack(canvas);
        drawTicks(canvas);
        if (!labelHidden) drawIndicator(canvas);
    }

    protected void drawTrack(Canvas canvas) {
        // backgroundPaint fills the whole track, then progressPaint covers from the value to the
        // maximum end; for a vertical example with bottom 400, height 400 and value 0.25,
        // progressPaint covers from the top to y 300. At exactly 0 the whole track is a single
        // progressPaint rectangle.
        if (currentValue != 0) {
            canvas.drawRect(gaugeBounds.left,
                    gaugeBounds.top, gaugeBounds.right,
                    gaugeBounds.bottom, backgroundPaint);

            if (vertical) {
                canvas.drawRect(gaugeBounds.left,
                        gaugeBounds.top,
                        gaugeBounds.right,
                        gaugeBounds.bottom - currentValue * gaugeBounds.height(),
                        progressPaint);
            } else {
                canvas.drawRect(gaugeBounds.left + currentValue * gaugeBounds.width(),
                        gaugeBounds.top,
                        gaugeBounds.right,
                        gaugeBounds.bottom,
                        progressPaint);
            }
        } else {
            // draw only the background
            canvas.drawRect(gaugeBounds, progressPaint);
        }
    }

    /**
     * Vertical ticks start edgePadding above the bottom and step upward, while horizontal ones
     * start edgePadding right of the left edge and step right, so position 1 is at the minimum end
     * in both orientations.
     */
    private void drawTicks(Canvas canvas) {
        float left;
        float paddingH;
        if (vertical) {
            left = gaugeBounds.bottom - edgePadding;
            paddingH = left - (gaugeBounds.top + edgePadding);
        } else {
            left = gaugeBounds.left + edgePadding;
            paddingH = gaugeBounds.width() - edgePadding * 2;
        }

        // The gap shares out what is left of the track, less both paddings, after the tick
        // strokes: a 340 track, 20 padding and 20 ticks of width 6 give (300 - 120) / 19, about
        // 9.47.
        float gap = (paddingH - tickCount * strokeWidth) / (tickCount - 1);

        for (int i = 0; i < tickCount; i++) {
            drawTick(canvas, left, i + 1);

            if (vertical) {
                left -= strokeWidth + gap;
            } else{
                left += strokeWidth + gap;
            }
        }
    }

    protected void drawTick(Canvas canvas, float left, int position) {
        // position is an integer between 1 and tickCount (inclusive)
        // newValue is the tick's position relative to the current gauge value.
        float newValue = (float) position / (currentValue * tickCount);
        Paint paint;
        // newValue <= soundLevel works out to position <= soundLevel * currentValue * tickCount,
        // so ticks light from the minimum end up to that count; with value 0.5, 20 ticks and sound
        // level 1, positions 1 to 10 light, and at sound level 0.5 only 1 to 5 do. When
        // currentValue is 0 the float division gives infinity rather than throwing, and the zero
        // check picks inactivePaint.
        if (currentValue != 0 && newValue <= soundLevel) {
            paint = activePaint;
        } else {
            paint = inactivePaint;
        }

        // Each tick runs across the track, inset by edgePadding plus half the stroke so that its
        // round caps end edgePadding from each side.
        if (vertical) {
            canvas.drawLine(gaugeBounds.left + edgePadding + strokeWidth / 2,
                    left,
                    gaugeBounds.right - edgePadding - strokeWidth / 2,
                    left,
                    paint);
        } else {
            canvas.drawLine(left,
                    gaugeBounds.top + edgePadding + strokeWidth / 2,
                    left,
                    gaugeBounds.bottom - edgePadding - strokeWidth / 2,
                    paint);
        }
    }

    /**
     * Draws an activePaint line one third of the track's thickness, centred across the track at
     * the value, then a backgroundPaint rectangle over it, inset by markerInset along the line and
     * 2 pixels inside the stroke on each side. The label goes first so the marker covers its guide
     * lines where they cross the track.
     */
    protected void drawIndicator(Canvas canvas) {
        float sx;
        float sy;
        float ex;
        float ey;
        float rsx;
        float rsy;
        float rex;
        float rey;

        if (vertical) {
            // This is integer division: a track width of 100 gives 33.
            float indicatorWidth = gaugeBounds.width() / 3;
            sx = gaugeBounds.centerX() - indicatorWidth / 2;
            sy = gaugeBounds.bottom - currentValue * gaugeBounds.height();
            ex = gaugeBounds.centerX() + indicatorWidth / 2;
            ey = sy;

            rsx = sx + markerInset;
            rsy = sy - (strokeWidth / 2) + 2;
            rex = ex - markerInset;
            rey = sy + strokeWidth / 2 - 2;
        } else {
            float indicatorWidth = gaugeBounds.height() / 3;
            sx = gaugeBounds.left + currentValue * gaugeBounds.width();
            sy = gaugeBounds.centerY() - indicatorWidth / 2;
            ex = gaugeBounds.left + currentValue * gaugeBounds.width();
            ey = gaugeBounds.centerY() + indicatorWidth / 2;

            rsx = sx - (strokeWidth / 2) + 2;
            rsy = sy + markerInset;
            rex = ex + (strokeWidth / 2) - 2;
            rey = ey - markerInset;
        }

        drawLabel(canvas);
        canvas.drawLine(sx, sy, ex, ey, activePaint);
        canvas.drawRect(rsx, rsy, rex, rey, backgroundPaint);
    }

    protected void drawLabel(Canvas canvas) {
        // The cast truncates, so 0.999 shows "99%"; the index stays within 0 to 100 as long as
        // currentValue stays within 0 to 1.
        String valueText = percentLabels[(int) (currentValue * 100)];
        float textX, textY;
        if (vertical) {
            // The text is centred in the space left of the track, with its baseline half the text
            // height below the value line; guide lines run from the content's left edge to just
            // before the text, and from just after it to the content's right edge.
            float labelSpace = gaugeBounds.left - contentLeft;
            textX = contentLeft + labelSpace / 2;
            textY = gaugeBounds.bottom - gaugeBounds.height() * currentValue + textBounds.height() / 2;
            float line1StartX = contentLeft + (textBounds.width() + labelSpace) / 2;
            float line1StartY = gaugeBounds.bottom - currentValue * gaugeBounds.height();
            float line1EndX = contentRight;
            float line1EndY = gaugeBounds.bottom - currentValue * gaugeBounds.height();

            float line2StartX = contentLeft;
            float line2StartY = gaugeBounds.bottom - currentValue * gaugeBounds.height();
            float line2EndX = contentLeft + (labelSpace - textBounds.width()) / 2 - labelSpacing;
            float line2EndY = gaugeBounds.bottom - currentValue * gaugeBounds.height();

            canvas.drawLine(line1StartX + labelSpacing, line1StartY, line1EndX, line1EndY, indicatorPaint);
            canvas.drawLine(line2StartX, line2StartY, line2EndX, line2EndY, indicatorPaint);
        } else {
            // The text is centred in the space above the track at the value's x; vertical guide
            // lines run from the content top to labelSpacing above the text, and from labelSpacing
            // below its baseline to the content bottom.
            float labelSpace = gaugeBounds.top - contentTop;
            textX = gaugeBounds.left + currentValue * gaugeBounds.width();
            textY = gaugeBounds.top + (textBounds.height() - labelSpace) / 2;

            float line1StartX = gaugeBounds.left + currentValue * gaugeBounds.width();
            float line1StartY =contentTop;
            float line1EndX = gaugeBounds.left + currentValue * gaugeBounds.width();
            float line1EndY = gaugeBounds.top - (textBounds.height() + labelSpace) / 2 - labelSpacing;

            float line2StartX = gaugeBounds.left + currentValue * gaugeBounds.width();
            float line2StartY = gaugeBounds.top + (textBounds.height() - labelSpace) / 2 + labelSpacing;
            float line2EndX = gaugeBounds.left + currentValue * gaugeBounds.width();
            float line2EndY = contentBottom;

            canvas.drawLine(line1StartX, line1StartY, line1EndX, line1EndY, indicatorPaint);
            canvas.drawLine(line2StartX, line2StartY, line2EndX, line2EndY, indicatorPaint);
        }
        canvas.drawText(valueText, textX, textY, textPaint);
    }

    /**
     * Sets the sound level to be displayed on this gauge.
     *
     * @param percentage float between 0 and 1
     */
    public void setSoundLevel(float percentage) {
        // Levels outside 0 to 1 are ignored without error and the previous level stays; no
        // listener is called either way.
        if (percentage >= 0 && percentage <= 1) {
            soundLevel = percentage;
            invalidate();
        }
    }

    /**
     *
     * @return a float between 0 and 1
     */
    public float getSoundLevel() {
        return soundLevel;
    }

    public void setGaugeValue(float gaugeValue) {
        // Values outside 0 to 1 are dropped. While disabled only targetValue changes: nothing
        // redraws, no listener is called, and the value appears once the gauge is enabled. While
        // enabled, the drawn value jumps without animation and every listener is called, even if
        // the value is unchanged.
        if (gaugeValue >= 0 && gaugeValue <= 1) {
            targetValue = gaugeValue;

            if (isEnabled()) {
                currentValue = targetValue;

                for (GaugeValueListener listener : listeners) {
                    listener.onValueChanged(gaugeValue);
                }

                invalidate();
            }
        }
    }

    public float getGaugeValue() {
        // Returns the chosen value, not the one drawn during an animation or while disabled.
        return targetValue;
    }

    /**
     * Completes the gauging process instantly if enabled.
     * <br><br>
     * If one only wishes to animate instead of jumping instantly,
     * use {@link #setEnabledWithAnimation(boolean)}
     * @param enabled initialize the starting state of the gauge
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Disabling leaves currentValue and labelHidden as they are, so the bar stays drawn;
        // setEnabledWithAnimation(false) is what animates it to zero.
        super.setEnabled(enabled);
        // now we can set the final current value
        if (enabled) {
            currentValue = targetValue;
            labelHidden = false;
        }
    }

    /**
     * Complete animations if any are going on,
     * interrupt them if necessary
     * and begin animations that will enable or hide the gauge
     * @param enabled initialize the starting state of the gauge
     */
    public void setEnabledWithAnimation(boolean enabled) {
        // Calls the View implementation directly, so the override does not snap currentValue to
        // targetValue before the animation starts from it.
        super.setEnabled(enabled);

        float value;
        if (enabled) {
            // now we can set the final current value
            value = targetValue;
        } else {
            // we hide the bar by setting a zero value
            value = 0;
        }

        // end animations
        if (animator.isRunning()) {
            // Restarting from currentValue lets a reversal part-way through continue from where
            // the bar is; disabling at 0.4 while enabling toward 0.8 animates from 0.4 to 0.
            animator.cancel();
        }

        // start new animation
        animator.setFloatValues(new float[]{currentValue, value});
        animator.start();
    }

    public void addListener(GaugeValueListener mListener) {
        listeners.add(mListener);
    }

    public void removeListener(GaugeValueListener mListener) {
        // Removes one occurrence; a listener that was never added is ignored.
        listeners.remove(mListener);
    }

    public static int dpToPx(DisplayMetrics displayMetrics, float dps) {
        // applyDimension scales by screen density and the int cast truncates, so 6dp at density
        // 0.75 gives 4 rather than 4.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, displayMetrics);
    }

    protected static int spToPx(DisplayMetrics displayMetrics, float sps) {
        // Same conversion as dpToPx but in sp, which also applies the user's font scale.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sps, displayMetrics);
    }
}
