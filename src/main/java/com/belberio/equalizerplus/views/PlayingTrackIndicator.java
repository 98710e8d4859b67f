/*
 * Custom view that draws three vertical bars which rise and fall. initialize() sets up the paint
 * and an endless ObjectAnimator that drives the private setBarLevels() with a time from 0 to 6.28
 * every 600 ms. Each level is seed * sin(time) + 0.5, clamped to [0, 1]. onMeasure() places the
 * bars inside the padding, and onDraw() strokes them up from the bottom edge.
 * IndicatorAnimatorListener draws new Gaussian seeds on each repeat, and setAnimated() starts or
 * cancels the cycle.
 */
package com.belberio.equalizerplus.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import java.util.Random;

/**
 * Draws a "playing track" indicator made of three animated bars.
 */
public class PlayingTrackIndicator extends View {

    protected static final int defaultColor = Color.parseColor("#fffdd286");

    protected Paint paint;
    protected int color;
    protected float strokeWidth;

    /**
     * The bar x positions and the baseline are set in onMeasure() and read by onDraw().
     */
    protected float leftX, centerX, rightX;
    protected float bottomY;
    protected float barHeight;

    /**
     * Levels are fractions of barHeight; seeds are the per-bar sine amplitudes.
     */
    protected float barLevel1, barLevel2, barLevel3;
    protected float seed1, seed2, seed3;

    protected Random random;

    protected ObjectAnimator animator;

    public PlayingTrackIndicator(Context context) {
        super(context);
        initialize(context);
    }

    public PlayingTrackIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public PlayingTrackIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PlayingTrackIndicator(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initialize(context);
    }

    /**
     * Clamps the value between min and max.
     */
    private static float clamp(float value, float min, float max) {
        float result = Math.max(value, min);
        result = Math.min(result, max);
        return result;
    }

    private static int dpToPx(DisplayMetrics metrics, float dp) {
        // The cast truncates to whole pixels: 2dp at density 2.625 is 5.25, which gives 5px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    protected void initialize(Context context) {

        final Resources resources = context.getResources();
        final DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        color = defaultColor;
        strokeWidth = dpToPx(displayMetrics, 2); // 2dp

        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);

        // animates setBarLevels() by reflection
        animator = ObjectAnimator.ofFloat(this, "barLevels", new float[]{0f, 6.28f});
        // One 0 to 6.28 sweep of the sine runs every 600 ms.
        animator.setDuration(600);
        animator.setRepeatCount(-1); // -1: repeat forever
        animator.addListener(new IndicatorAnimatorListener(this));

        random = new Random();
        // Seeds are drawn once here so the first cycle already varies; left at 0, every bar would
        // sit at 0.5.
        randomizeSeeds();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int left = getPaddingLeft();
        final int right = getMeasuredWidth() - getPaddingRight();
        final int top = getPaddingTop();
        final int bottom = getMeasuredHeight() - getPaddingBottom();

        final int width = right - left;

        bottomY = bottom;
        // The value is negative because y grows downward: top 4 and bottom 44 give -40, so a level
        // of 0.5 ends a bar at 44 - 20 = 24.
        barHeight = top - bottom;

        // Bars sit at 1/6, 1/2 and 5/6 of the inner width; for example left 0 and width 60 give
        // 10, 30 and 50.
        leftX = left + width / 6f;
        centerX = left + width / 2f;
        rightX = left + width * 5 / 6f;

        // These fixed starting levels are shown before the animator runs, and each measure pass
        // resets them.
        barLevel1 = 0.5f;
        barLevel2 = 0.3f;
        barLevel3 = 0.65f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each line runs from the baseline up by level * |barHeight|; a level of 0 draws a line of
        // zero length.
        canvas.drawLine(leftX, bottomY, leftX, bottomY + barLevel1 * barHeight, paint);
        canvas.drawLine(centerX, bottomY, centerX, bottomY + barLevel2 * barHeight, paint);
        canvas.drawLine(rightX, bottomY, rightX, bottomY + barLevel3 * barHeight, paint);
    }

    protected void randomizeSeeds() {
        // nextGaussian has mean 0 and deviation 1, so a seed can be negative, which flips the
        // bar's swing, or larger than 0.5, which lets the clamp flatten the peaks.
        seed1 = (float) random.nextGaussian();
        seed2 = (float) random.nextGaussian();
        seed3 = (float) random.nextGaussian();
    }

    /**
     * Reached only through the animator's "barLevels" property; invalidate() asks for an onDraw()
     * on each frame.
     */
    private void setBarLevels(float time) {
        // For example, seed 0.8 at time 1.57 gives about 1.3, clamped to 1; near 4.71 it gives
        // -0.3, clamped to 0. All bars share one sine and differ only in amplitude and sign.
        barLevel1 = clamp((float) (seed1 * Math.sin(time) + 0.5), 0, 1);
        barLevel2 = clamp((float) (seed2 * Math.sin(time) + 0.5), 0, 1);
        barLevel3 = clamp((float) (seed3 * Math.sin(time) + 0.5), 0, 1);
        invalidate();
    }

    public void setAnimated(boolean animate) {
        if (animate) {
            animator.start();
        } else {
            // Cancelling stops the frames, so the bars keep their last levels until the next
            // measure pass or animation.
            animator.cancel();
        }
    }
}
