/*
 * A page that hosts a visualizer drawing surface with previous, next and fullscreen buttons, whose
 * controls fade in and then fade out after a delay. refreshState resumes the surface, fetches its
 * VisualizerManager, and updates the lock and the record-audio banner for the visualizer product.
 * It also shows the not-supported view when there are no visualizers, and listens for count
 * changes until onPause. showControls and hideControls run two alpha animators on the controls
 * view, and VisualizerHandler calls hideControls 2000 ms after each showControls. Attach and
 * detach add and remove the page with the product manager and with the activity's permission
 * listeners.
 */
package com.belberio.equalizerplus.views.main;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.belberio.android.sdk.visualizers.library.visualizer.VisualizerCountListener;
import com.belberio.android.sdk.visualizers.library.visualizer.VisualizerManager;
import com.belberio.android.sdk.visualizers.library.opengl.OGLDrawingSurface;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.activities.BasePlayerActivity;
import com.belberio.equalizerplus.activities.PermissionResultListener;
import com.belberio.equalizerplus.product.ProductChangeListener;
import com.belberio.equalizerplus.product.ProductManager;

public class VisualizerPage extends BasePageView implements VisualizerCountListener, PermissionResultListener, ProductChangeListener {

    BasePlayerActivity activity;
    /**
     * Null until the first refreshState fetches it from the surface; the click listeners check it
     * for null before use.
     */
    VisualizerManager visualizerManager;
    protected View lockView;
    protected View notSupportedView;

    private OGLDrawingSurface surface;
    private ImageButton nextButton;
    private ImageButton previousButton;
    private ImageButton nextLockedButton;
    private ImageButton previousLockedButton;
    private ImageButton fullscreenButton;
    private View controlsView;
    private View recordBanner;
    /**
     * A VisualizerHandler that holds this page weakly; a pending message 1 on it hides the
     * controls.
     */
    private Handler handler;

    private ValueAnimator showControlsAnimator;
    private ValueAnimator hideControlsAnimator;

    public VisualizerPage(Context context) {
        super(context);
        if (context instanceof BasePlayerActivity) {
            activity = (BasePlayerActivity) context;
        } else {
            // The activity is needed for permission checks, rationale dialogs and permission
            // listener registration.
            throw new IllegalArgumentException("VisualizerPage requires to be attached to a PlayerSlidingPanelActivity. Found: " + context);
        }
        inflateLayout();
        initViews();
    }

    @Override
    protected void inflateLayout() {
        inflate(getContext(), R.layout.view_visualizer, this);
    }

    @Override
    public void onPermissionResult(int i) {
        if (i == PackageManager.PERMISSION_GRANTED) {
            // A grant only restores the saved visualizer index. A denial changes nothing here, and
            // the banner is left to refreshState.
            visualizerManager.restoreIndex(getContext());
        }
    }

    protected void initViews() {
        controlsView = findViewById(R.id.visualizer_view_controls);
        handler = new VisualizerHandler(this);

        // Each animator is given only a target alpha, so it starts from the view's alpha at start
        // time, and switching direction mid-fade continues from the current value.
        showControlsAnimator = ObjectAnimator.ofFloat(controlsView, "alpha", new float[]{1.0F});
        hideControlsAnimator = ObjectAnimator.ofFloat(controlsView, "alpha", new float[]{0.0F});

        surface = (OGLDrawingSurface) findViewById(R.id.visualizer_view_glsurface);
        lockView = findViewById(R.id.visualizer_view_lock);
        notSupportedView = findViewById(R.id.visualizer_view_not_support_locked);

        nextButton = (ImageButton) findViewById(R.id.visualizer_view_next);
        previousButton = (ImageButton) findViewById(R.id.visualizer_view_previous);
        nextLockedButton = (ImageButton) findViewById(R.id.visualizer_view_next_locked);
        previousLockedButton = (ImageButton) findViewById(R.id.visualizer_view_previous_locked);
        fullscreenButton = (ImageButton) findViewById(R.id.visualizer_view_fullscreen);

        nextButton.setOnClickListener(new VisualizerNextClickListener(this));
        previousButton.setOnClickListener(new VisualizerPreviousClickListener(this));
        fullscreenButton.setOnClickListener(new VisualizerFullscreenClickListener(this));
        // Tapping the surface shows the controls again and restarts the hide timer.
        surface.setOnClickListener(new VisualizerSurfaceClickListener(this));

        nextLockedButton.setOnClickListener(new VisualizerNextLockedClickListener(this));
        previousLockedButton.setOnClickListener(new VisualizerPreviousLockedClickListener(this));

        recordBanner = findViewById(R.id.view_visualizer_record_audio_banner);
        recordBanner.setOnClickListener(new VisualizerBannerClickListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ProductManager.getInstance(getContext()).addListener(this);
        // Without the purchase, the lock view is shown, and clicking it asks FeatureSupport to
        // enable the visualizer product.
        if (!ProductManager.getInstance(getContext()).isProductPurchased("productIdVisualizer")) {
            lockView.setVisibility(VISIBLE);
            lockView.setOnClickListener(new VisualizerUnlockClickListener(this));
        }

        activity.addPermissionListener(this);
    }

    @Override
    public void refreshState() {
        super.refreshState();
        // The surface is resumed before its manager is read, and the manager field is replaced on
        // every refresh.
        surface.onResume();
        visualizerManager = surface.getVisualizerManager();
        if (ProductManager.getInstance(getContext()).isProductPurchased("productIdVisualizer")) {
            lockView.setVisibility(INVISIBLE);

            if (android.support.v4.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                hideRecordBanner();
            } else {
                // When the activity's check returns true, the record rationale is shown as well.
                // The banner appears either way while the permission is missing.
                if (activity.checkRecordPermission()) {
                    activity.showRecordRationale();
                    showRecordBanner();
                } else {
                    showRecordBanner();
                }
            }
        }

        // With no visualizers, the not-supported view is shown with a click listener that does
        // nothing.
        if (visualizerManager.getVisualizerCount() == 0) {
            notSupportedView.setVisibility(VISIBLE);
            notSupportedView.setOnClickListener(new VisualizerUnsupportedClickListener(this));
        }

        // The controls appear on each refresh and fade out after the 2000 ms delay.
        showControls();

        // Paired with removeListener in onPause.
        visualizerManager.addListener(this);
    }

    @Override
    public void onPause() {
        // The surface is paused after the base class. Removing the listener stops count changes
        // from arriving while the page is paused.
        super.onPause();
        surface.onPause();

        visualizerManager.removeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Undoes both registrations made in onAttachedToWindow.
        ProductManager.getInstance(getContext()).removeListener(this);
        activity.removePermissionListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onProductsChanged() {
        // Only removes the lock; the record banner and manager are updated at the next
        // refreshState.
        if (ProductManager.getInstance(getContext()).isProductPurchased("productIdVisualizer")) {
            lockView.setVisibility(INVISIBLE);
        }
    }

    final void hideControls() {
        // The opposite animator is cancelled first so the two never animate alpha at the same
        // time. A hide that is already running is not restarted.
        if (showControlsAnimator.isRunning()) {
            showControlsAnimator.cancel();
        }

        if (!hideControlsAnimator.isRunning()) {
            hideControlsAnimator.start();
        }
    }

    final void showControls() {
        if (hideControlsAnimator.isRunning()) {
            hideControlsAnimator.cancel();
        }

        if (!showControlsAnimator.isRunning()) {
            showControlsAnimator.start();
        }

        // Every show pushes the hide back to 2000 ms from now.
        scheduleHideControls();
    }

    private void scheduleHideControls() {
        // Dropping any pending hide message keeps a single timer, so repeated taps extend it
        // rather than stack. Example: taps at 0 ms and 1500 ms hide the controls at 3500 ms, not
        // at 2000 ms.
        handler.removeMessages(1);
        Message message = Message.obtain();
        message.what = 1;
        handler.sendMessageDelayed(message, 2000L);
    }

    @Override
    public void onCountChanged(int i) {
        // A count that drops to 0 while the page is resumed shows the not-supported view. A later
        // nonzero count does not hide it again.
        if (i == 0) {
            notSupportedView.setVisibility(VISIBLE);
            notSupportedView.setOnClickListener(new VisualizerLockedClickListener(this));
        }
    }

    private void showRecordBanner() {
        // Only visibility changes here, with no layout margin adjustment as on the bass boost
        // page.
        recordBanner.setVisibility(VISIBLE);
    }

    private void hideRecordBanner() {
        recordBanner.setVisibility(GONE);
    }
}
