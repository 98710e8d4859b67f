package com.belberio.equalizerplus.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nineoldandroids.animation.ObjectAnimator;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Stacks three covers from one inflated layout and drives them with three animators. The fading
 * animator loops the overlay between the current and fading covers, the selection animator
 * enlarges the dragged cover, and the reset animator moves the covers along by one slot. Touch
 * handling tracks one pointer id at a time.
 */
public class FadeCoverContainer extends FrameLayout {

    /**
     * Cover set by {@link #setCurrentCover(String)}
     */
    ImageView currentCoverView;
    /**
     * Cover set by {@link #setFadingCover(String)}. Fades with {@link #currentCoverView} and can be
     * dragged by the user
     */
    RoundedImageView fadingCoverView;
    /**
     * Cover set by {@link #setNextFadingCover(String)}. Brought to {@link #fadingCoverView}'s
     * position when the container is reset
     */
    RoundedImageView nextFadingCoverView;
    /**
     * Current progress of this view, in range [0;1]
     */
    float value;
    private FadeValueListener valueChangedListener;
    private ObjectAnimator fadingAnimator;
    /**
     * Progress of {@link #fadingCoverView}'s selection
     */
    private float selectionProgress;
    private ObjectAnimator selectionAnimator;
    /**
     * Values to animate {@link #fadingCoverView} and {@link #nextFadingCoverView}
     * when the container is reset
     */
    private ObjectAnimator resetAnimator;
    /**
     * These are captured by prepareReset as start values and distances. setResetProgress adds
     * rotationProgress times each distance, so they must be set before resetAnimator starts.
     */
    private float baseX;
    private float deltaX;
    private float baseTranslation;
    private float currentCoverDeltaX;
    private float nextBaseX;
    private float nextDeltaX;
    // URLs of displayed covers. Used to skip reloading an unchanged cover
    private String currentCoverUrl;
    private String fadingCoverUrl;
    // Variables needed for user interaction
    private Rect touchBounds;
    private int activePointerId;
    private float touchStartX;
    private float touchOffset;

    public FadeCoverContainer(Context context) {
        super(context);
        initialize(context, null);
    }

    public FadeCoverContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public FadeCoverContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    public FadeCoverContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onPointerDown(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                onPointerUp(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                onPointerMove(ev);
                break;
        }

        // Returning true for every action, including a down outside the cover, keeps the rest of
        // the gesture's events coming to this view.
        return true;
    }

    /**
     * Starts the fading animation between the current cover and the fading cover.
     */
    public void startFading() {
        // Any running fade or reset is stopped first, so the two never write the covers' color
        // filters at the same time. The selection animator is left running.
        cancelAnimations();
        fadingAnimator.start();
    }

    /**
     * Starts the reset animation: {@link #fadingCoverView} is moved to the position of
     * {@link #currentCoverView} and {@link #nextFadingCoverView} to the position of
     * {@link #fadingCoverView}.
     */
    public void prepareReset() {
        cancelAnimations();

        // All offsets are read before resetAnimator starts. setResetProgress only adds
        // rotationProgress times these distances to them.
        baseX = com.nineoldandroids.view.ViewHelper.getRotation(fadingCoverView);
        deltaX = com.nineoldandroids.view.ViewHelper.getRotation(currentCoverView) - baseX;

        baseTranslation = com.nineoldandroids.view.ViewHelper.getTranslationX(fadingCoverView);
        // At progress 1 the fading cover's offset becomes baseTranslation + currentCoverDeltaX,
        // which equals currentCoverView.getLeft() - fadingCoverView.getLeft().
        currentCoverDeltaX = currentCoverView.getLeft() - (fadingCoverView.getLeft() + baseTranslation);

        // The next cover starts at -11.25 plus rotationProgress times nextBaseX. At progress 1 it
        // ends at -11.25 + baseX + 11.25 = baseX, the fading cover's starting value.
        nextBaseX = baseX + 11.25f;
        // At progress 1 the next cover's left edge lands on the fading cover's left plus
        // baseTranslation.
        nextDeltaX = fadingCoverView.getLeft() + baseTranslation - nextFadingCoverView.getLeft();

        resetAnimator.start();
    }

    /**
     * Cancels running animations and redraws this container
     */
    public void redraw() {
        cancelAnimations();
        invalidate();
    }

    /**
     * Getter for container's current progress
     *
     * @see {@link #setValue(float)}
     */
    public float getValue() {
        return value;
    }

    /**
     * Setter for container's current state.<br />
     * The view's state is representing the position of {@link #fadingCoverView}
     *
     * @param value Its value is in range [0;1]. When value is 1, {@link #fadingCoverView} is
     * centered horizontally in the container.
     */
    public void setValue(float value) {
        // Values outside [0;1] throw before any state changes. Drag updates in onPointerMove are
        // clamped instead and never reach this check.
        if (value < 0 || value > 1) {
            throw new IllegalArgumentException("Value should be in range [0;1]. Found: " + value);
        }

        this.value = value;
        // Update the elements
        float fadingViewMaxTranslation = (fadingCoverView.getRight() + fadingCoverView.getLeft() - getMeasuredWidth()) / 2;
        // Value 0 gives 11.25 and value 1 gives 1.25. onPointerMove applies the same formula, so
        // dragging and setValue agree.
        com.nineoldandroids.view.ViewHelper.setRotation(fadingCoverView, 11.25f + -10.0f * this.value);
        com.nineoldandroids.view.ViewHelper.setTranslationX(fadingCoverView, -fadingViewMaxTranslation * this.value);

        // Notify listener
        if (valueChangedListener != null) {
            // false marks a programmatic change; onPointerMove passes true.
            valueChangedListener.onValueChanged(this.value, false);
        }
    }

    /**
     * Setter for {@link FadeValueListener}. This listener is called when the container's value
     * is changed
     */
    public void setOnFadeCoverContainerValueChangedListener(FadeValueListener listener) {
        valueChangedListener = listener;
    }

    /**
     * Sets the current cover for the display.
     *
     * @param coverUrl the URL of the cover to load
     */
    public void setCurrentCover(String coverUrl) {
        // The stored URL changes only when loadCover actually loaded. A repeated call with the
        // same URL leaves the image alone but still clears the filter below.
        boolean coverChanged = loadCover(currentCoverView, currentCoverUrl, coverUrl);
        if (coverChanged) {
            currentCoverUrl = coverUrl;
        }

        // Remove color filter after cover load
        currentCoverView.setColorFilter(null);
    }

    /**
     * Sets the cover to display when the track is fading
     *
     * @param coverUrl the URL of the cover to load
     * @see {@link #setCurrentCover(String)}
     */
    public void setFadingCover(String coverUrl) {
        boolean coverChanged = loadCover(fadingCoverView, fadingCoverUrl, coverUrl);
        if (coverChanged) {
            fadingCoverUrl = coverUrl;
        }

        // Add color filter after cover load
        fadingCoverView.setColorFilter(Color.argb(153, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Sets the cover to display after fading
     *
     * @param coverUrl the URL of the cover to load
     * @see {@link #setCurrentCover(String)}
     */
    public void setNextFadingCover(String coverUrl) {
        // No current URL is passed, so the cover is always loaded
        loadCover(nextFadingCoverView, null, coverUrl);

        // Add color filter after cover load
        nextFadingCoverView.setColorFilter(Color.argb(153, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Loads the cover into the given view, unless it is already displayed.
     *
     * @return {@code true} if the cover was loaded, {@code false} otherwise
     */
    private boolean loadCover(ImageView imageView, String currentCoverUrl, String coverUrl) {
        // Two nulls or two equal strings count as unchanged. A null coverUrl with a non-null
        // current URL falls through and shows the default drawable.
        if ((coverUrl == null && currentCoverUrl == null) || (coverUrl != null && coverUrl.equals
                (currentCoverUrl))) {
            return false;
        }

        // The null check comes after the unchanged check, so an unchanged call with a null view
        // returns false instead of throwing.
        if (imageView == null) {
            throw new IllegalArgumentException("ImageView can't be null.");
        }

        if (coverUrl == null) {
            // Using resource directly
            imageView.setImageResource(R.drawable.ic_cover_track_medium);

        } else {
            // Loading the bitmap from the URL, with the default cover as placeholder
            Glide.with(imageView.getContext()).load(coverUrl).error(R.drawable.ic_cover_track_medium).dontAnimate().centerCrop()
                    .into
                            (imageView);
        }
        return true;
    }

    private void cancelAnimations() {
        // Each animator is stopped only while running. selectionAnimator is not touched here.
        if (fadingAnimator.isRunning()) {
            fadingAnimator.cancel();
        }

        if (resetAnimator.isRunning()) {
            resetAnimator.cancel();
        }
    }

    private void onPointerDown(MotionEvent ev) {
        // Only the fade animator blocks a new drag; a running reset does not.
        if (fadingAnimator.isRunning()) {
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

        float fadingViewTranslation = com.nineoldandroids.view.ViewHelper.getTranslationX(fadingCoverView);

        // Layout bounds do not move with the value read into fadingViewTranslation. That value is
        // added to left and right so the hit box stays over the cover as drawn; top and bottom are
        // used unchanged.
        touchBounds.set((int) (fadingCoverView.getLeft() + fadingViewTranslation),
                fadingCoverView.getTop(),
                (int) (fadingCoverView.getRight() + fadingViewTranslation),
                fadingCoverView.getBottom());

        if (touchBounds.contains((int) pointerX, (int) pointerY)) {
            activePointerId = pointerId;
            touchStartX = pointerX;
            // Saved so the move handler resumes from the cover's current offset instead of jumping
            // back to zero.
            touchOffset = fadingViewTranslation;

            // Animate selection change
            if (selectionAnimator.isRunning()) {
                selectionAnimator.cancel();
            }
            // Starts from the current selectionProgress rather than 0, so a touch during a running
            // deselection continues from where it is.
            selectionAnimator.setFloatValues(new float[]{selectionProgress, 1.f});
            selectionAnimator.start();
        }
    }

    private void onPointerUp(MotionEvent ev) {
        int pointerIndex = ev.getActionIndex();
        int pointerId = ev.getPointerId(pointerIndex);

        // Up or cancel from any other pointer is ignored, and only the tracked pointer triggers
        // the deselect animation.
        if (pointerId == activePointerId) {
            activePointerId = MotionEvent.INVALID_POINTER_ID;
            // Animate selection change
            if (selectionAnimator.isRunning()) {
                selectionAnimator.cancel();
            }
            selectionAnimator.setFloatValues(new float[]{selectionProgress, 0.f});
            selectionAnimator.start();
        }
    }

    private void onPointerMove(MotionEvent ev) {
        int pointerIndex = ev.getActionIndex();
        int pointerId = ev.getPointerId(pointerIndex);

        if (pointerId == activePointerId) {
            float pointerX = ev.getX(activePointerId);
            float delta = touchStartX - pointerX;

            float fadingViewMaxTranslation = (fadingCoverView.getRight() + fadingCoverView.getLeft
                    () - getMeasuredWidth()) / 2;

            // The translation is clamped to [0; max], so value stays within [0;1]. Example: max
            // 250 and a clamped translation of 150 give value 0.6.
            float fadingViewTranslation = Math.min(fadingViewMaxTranslation, Math.max(0, delta +
                    (-touchOffset)));

            // Update the view
            value = fadingViewTranslation / fadingViewMaxTranslation;
            com.nineoldandroids.view.ViewHelper.setRotation(fadingCoverView, 11.25f + -10.0f *
                    value);

            com.nineoldandroids.view.ViewHelper.setTranslationX(fadingCoverView, -fadingViewTranslation);

            // Notify listener
            if (valueChangedListener != null) {
                // true marks a change made by dragging.
                valueChangedListener.onValueChanged(value, true);
            }
        }
    }

    private void initialize(Context context, AttributeSet attrs) {
        // The styled attributes are recycled in finally, even if inflation throws.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable
                .FadeCoverContainer, 0, 0);
        try {
            touchBounds = new Rect();
            activePointerId = MotionEvent.INVALID_POINTER_ID;

            // Inflating views
            LayoutInflater inflater = LayoutInflater.from(context);
            // With attachToRoot true, the returned view is this container, so findViewById below
            // searches its inflated children.
            View contentView = inflater.inflate(R.layout.view_fade_cover_container, this, true);

            // All three ids are cast to RoundedImageView, so the layout must keep that type for
            // each of them.
            currentCoverView = (RoundedImageView) contentView.findViewById(R.id.view_fade_cover_container_cover_current);
            fadingCoverView = (RoundedImageView) contentView.findViewById(R.id.view_fade_cover_container_cover_fading);
            nextFadingCoverView = (RoundedImageView) contentView.findViewById(R.id.view_fade_cover_container_cover_next_fading);

            // Initial rotation
            com.nineoldandroids.view.ViewHelper.setRotation(currentCoverView, -11.25f);
            com.nineoldandroids.view.ViewHelper.setRotation(fadingCoverView, 11.25f);
            com.nineoldandroids.view.ViewHelper.setRotation(nextFadingCoverView, -11.25f);

            // Initial color filter
            fadingCoverView.setColorFilter(Color.argb(153, 0, 0, 0), PorterDuff.Mode
                    .SRC_ATOP);
            nextFadingCoverView.setColorFilter(Color.argb(153, 0, 0, 0), PorterDuff.Mode
                    .SRC_ATOP);

            // Fading animation using the fadingOnProgress property, repeated in reverse forever
            fadingAnimator = ObjectAnimator.ofFloat(this, "fadingOnProgress", new float[]{0.f, 1.f});
            fadingAnimator.setDuration(900L);
            fadingAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            fadingAnimator.setRepeatMode(2);
            fadingAnimator.setRepeatCount(-1);
            fadingAnimator.addListener(new FadeCoverColorListener(this));

            // Scale change using the selectionProgress property
            selectionAnimator = ObjectAnimator.ofFloat(this, "selectionProgress", new float[]{0.f, 1.f});
            selectionAnimator.setDuration(100L);
            selectionAnimator.setInterpolator(new LinearInterpolator());

            // Reset animation
            resetAnimator = ObjectAnimator.ofFloat(this, "resetProgress", new float[]{0.f, 1.f});
            resetAnimator.setDuration(1200L);
            resetAnimator.setInterpolator(new LinearInterpolator());
            resetAnimator.addListener(new FadeCoverSwapListener(this));

        } finally {
            attributes.recycle();
        }
    }

    /**
     * Animation property for fading animation
     *
     * @param value the overlap color progress
     */
    private void setFadingOnProgress(float value) {
        // The two alphas always sum to about 153. Progress 0 gives the fading cover 153 and the
        // current cover 0; progress 1 reverses that. Progress 0.5 gives (int) 76.5 = 76 on each.
        fadingCoverView.setColorFilter(Color.argb((int) (153.f * (1.f - value)), 0, 0, 0),
                PorterDuff.Mode.SRC_ATOP);
        currentCoverView.setColorFilter(Color.argb((int) (153.f * value), 0, 0, 0), PorterDuff
                .Mode.SRC_ATOP);
    }

    /**
     * Animation property for scaling of {@link #fadingCoverView}
     *
     * @param selectionProgress the scale progress
     */
    private void setSelectionProgress(float selectionProgress) {
        this.selectionProgress = selectionProgress;

        // Progress 1 gives a factor of 1.08; both calls use the same factor.
        com.nineoldandroids.view.ViewHelper.setScaleX(fadingCoverView, 1.f + this.selectionProgress *
                0.08f);
        com.nineoldandroids.view.ViewHelper.setScaleY(fadingCoverView, 1.f + this.selectionProgress *
                0.08f);
    }

    /**
     * Animation property for reset of {@link #fadingCoverView}
     *
     * @param resetProgress the reset progress
     */
    private void setResetProgress(float resetProgress) {
        // The motion finishes at 80% of the reset, and the rest holds the end pose. Example: 0.4
        // gives 0.5, and 0.9 gives 1.
        float rotationProgress = resetProgress < 0.8f ? resetProgress / 0.8f : 1;

        // Update the fading container's properties
        com.nineoldandroids.view.ViewHelper.setRotation(fadingCoverView, baseX + rotationProgress * deltaX);
        com.nineoldandroids.view.ViewHelper.setTranslationX(fadingCoverView, baseTranslation + rotationProgress *
                currentCoverDeltaX);
        com.nineoldandroids.view.ViewHelper.setTranslationY(fadingCoverView, rotationProgress * (currentCoverView
                .getTop() - fadingCoverView.getTop()));

        // Update the next cover's properties
        com.nineoldandroids.view.ViewHelper.setRotation(nextFadingCoverView, -11.25f + rotationProgress *
                nextBaseX);
        com.nineoldandroids.view.ViewHelper.setTranslationX(nextFadingCoverView, rotationProgress * nextDeltaX);

        // Update the fading container's overlap
        fadingCoverView.setColorFilter(Color.argb((int) (153.f * (1.f - rotationProgress)),
                0, 0, 0), PorterDuff.Mode.SRC_ATOP);
    }

}
