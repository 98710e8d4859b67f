/*
 * A page that shows a bass boost gauge, drives its sound level from live FFT capture and sends
 * gauge changes to an effect service. refreshState starts the Visualizer and, once the bass boost
 * product is purchased, starts and binds the effect service. BassBoostServiceConnection then fills
 * serviceMessenger and sets serviceConnected, which gate every message that toggleBassBoost and
 * onValueChanged send. onPause unbinds and onDetachedFromWindow releases the Visualizer. Attach
 * and detach add and remove the page with the product manager and with the activity's permission
 * listeners, and the permission result decides between starting capture and showing a banner.
 */
package com.belberio.equalizerplus.views.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.activities.BasePlayerActivity;
import com.belberio.equalizerplus.activities.PermissionResultListener;
import com.belberio.equalizerplus.product.ProductChangeListener;
import com.belberio.equalizerplus.product.ProductManager;
import com.belberio.equalizerplus.services.EffectService;
import com.belberio.equalizerplus.views.gauge.GaugeValueListener;
import com.belberio.equalizerplus.views.gauge.GaugeView;

public class BassBoostPage extends BasePageView implements Visualizer.OnDataCaptureListener, PermissionResultListener, ProductChangeListener, GaugeValueListener {

    protected Visualizer visualizer;
    protected float[] fftData;
    protected ToggleButton toggleButton;
    protected View lockView;
    protected View recordAudioBanner;
    protected View container;
    protected GaugeView gauge;

    /**
     * BassBoostServiceConnection reads and writes serviceConnected, serviceMessenger and
     * replyMessenger on this page directly.
     */
    protected ServiceConnection serviceConnection = new BassBoostServiceConnection(this);
    protected boolean serviceConnected;
    /**
     * Becomes true once any bindService call returns true, and is cleared only in onPause after
     * unbinding.
     */
    protected boolean serviceBound;
    Messenger serviceMessenger;
    Messenger replyMessenger;
    protected BasePlayerActivity activity;

    public BassBoostPage(Context context) {
        super(context);
        // Created before inflation so every outgoing message can carry it as replyTo; replies are
        // handled by CoverMessageHandler.
        replyMessenger = new Messenger(new CoverMessageHandler(this));
        // The activity is needed for permission checks, rationale dialogs and permission listener
        // registration, so any other context is rejected at construction.
        if (context instanceof BasePlayerActivity) {
            activity = (BasePlayerActivity) context;
            inflateContent(context);
        } else {
            throw new IllegalArgumentException("BassBoostPage can only work paired to a PlayerSlidingPanelActivity. Found: " + context);
        }
    }

    @Override
    public void onPermissionResult(int i) {
        // A grant starts FFT capture at once; any other result shows the record-audio banner.
        if (i == PackageManager.PERMISSION_GRANTED) {
            startVisualizer();
        } else {
            showRecordBanner();
        }
    }

    private void inflateContent(Context context) {
        View root = inflate(context, R.layout.view_bassboost, this);
        lockView = root.findViewById(R.id.bass_boost_view_lock);
        recordAudioBanner = root.findViewById(R.id.view_bassboost_record_audio_banner);
        container = root.findViewById(R.id.view_bassboost_container);
        gauge = (GaugeView) root.findViewById(R.id.bass_boost_view_gauge);
        // The gauge starts silent, and onFftDataCapture averages each new reading with this level.
        gauge.setSoundLevel(0);
        toggleButton = (ToggleButton) root.findViewById(R.id.bass_boost_view_button);
        toggleButton.setOnClickListener(new BassBoostLockClickListener(this));
        recordAudioBanner.setOnClickListener(new BassBoostToggleClickListener(this));
    }

    /**
     * Uses audio session 0, the global output mix, at the largest capture size and the fastest
     * rate, asking for FFT data only (waveform false, fft true). A RuntimeException or
     * UnsatisfiedLinkError releases any partly built Visualizer and leaves the field null, so the
     * next refreshState tries again.
     */
    private void startVisualizer() {
        try {
            visualizer = new Visualizer(0);
            // The capture size can only be changed while the Visualizer is disabled.
            visualizer.setEnabled(false);
            int maxCaptureSize = Visualizer.getCaptureSizeRange()[1];
            fftData = new float[maxCaptureSize];
            int maxRate = Visualizer.getMaxCaptureRate();
            visualizer.setCaptureSize(maxCaptureSize);
            visualizer.setDataCaptureListener(this, maxRate, false, true);
            visualizer.setEnabled(true);
        } catch (RuntimeException e) {
            if (visualizer != null) {
                visualizer.setEnabled(false);
                visualizer.release();
                visualizer = null;
            }
        } catch (UnsatisfiedLinkError error) {
            if (visualizer != null) {
                visualizer.setEnabled(false);
                visualizer.release();
                visualizer = null;
            }
        }
    }

    private void showRecordBanner() {
        recordAudioBanner.setVisibility(VISIBLE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        // Pushes the content down by the banner's height, and hideRecordBanner sets the margin
        // back to 0. The container's layout params must be FrameLayout params for the cast to
        // succeed.
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.bassboost_record_audio_banner_height);
        container.setLayoutParams(layoutParams);
    }

    private void hideRecordBanner() {
        recordAudioBanner.setVisibility(GONE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        layoutParams.topMargin = 0;
        container.setLayoutParams(layoutParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added here and removed in onDetachedFromWindow, so a purchase made while the page is
        // attached reaches onProductsChanged.
        ProductManager.getInstance(getContext()).addListener(this);
        // Without the purchase, the gauge is shown enabled at 0.7 with the lock view over it.
        // Clicking the lock asks FeatureSupport to enable the bass boost product.
        if (!ProductManager.getInstance(getContext()).isProductPurchased("productIdBassboost")) {
            gauge.setEnabled(true);
            gauge.setGaugeValue(0.7f);
            lockView.setVisibility(VISIBLE);
            lockView.setOnClickListener(new BassBoostUnlockClickListener(this));
        }

        activity.addPermissionListener(this);
    }

    @Override
    public void refreshState() {
        super.refreshState();

        // Capture starts on the first refresh and is retried on each later refresh while a failed
        // attempt has left visualizer null.
        if (visualizer == null) {
            startVisualizer();
        }

        if (ProductManager.getInstance(getContext()).isProductPurchased("productIdBassboost")) {
            EffectService.startEffectService(getContext());
            lockView.setVisibility(INVISIBLE);

            Context context = getContext();
            // Flag 0 binds without creating the service, which is why startEffectService runs
            // first. OR-ing keeps serviceBound true when an earlier bind succeeded and this one
            // failed.
            serviceBound = context.bindService(new Intent(context, EffectService.class), serviceConnection, 0) || serviceBound;

            if (android.support.v4.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                hideRecordBanner();
            } else {
                showRecordBanner();
            }
        }
    }

    @Override
    public void onPause() {
        // Unbinds whenever a bindService call succeeded, even before onServiceConnected.
        if (isActive && serviceBound) {
            // Gauge value callbacks stop at the same point the service is unbound.
            gauge.removeListener(this);
            getContext().unbindService(serviceConnection);
            serviceBound = false;
        }
        super.onPause();
    }

    @Override
    protected void onDetachedFromWindow() {
        ProductManager.getInstance(getContext()).removeListener(this);
        // The capture listener is cleared before disabling and releasing, so no FFT callback
        // arrives for a released Visualizer. Nulling the field lets the next refreshState start a
        // new one.
        if (visualizer != null) {
            visualizer.setDataCaptureListener(null, 0, false, false);
            visualizer.setEnabled(false);
            visualizer.release();
            visualizer = null;
        }
        activity.removePermissionListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onProductsChanged() {
        // A purchase made while the page is attached removes the lock and binds to the service.
        // Unlike refreshState, it does not start the service and does not update the record
        // banner.
        if (ProductManager.getInstance(getContext()).isProductPurchased("productIdBassboost")) {
            lockView.setVisibility(INVISIBLE);

            Context context = getContext();
            serviceBound = context.bindService(new Intent(context, EffectService.class), serviceConnection, 0) || serviceBound;
        }
    }

    final void toggleBassBoost() {
        // Clicks are ignored until the service connection has arrived. The new state is the
        // opposite of the gauge's enabled flag. It is animated locally, then sent as message code
        // 4 with arg1 set to 1 or 0.
        if (serviceConnected) {
            boolean start = !gauge.isEnabled();
            gauge.setEnabledWithAnimation(start);
            sendEnableBassBoost(start);
        }
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int i) {
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int i) {
        // Level from the last 50 FFT bytes, averaged with the gauge's current level
        byte max = 0;
        byte min = 0;
        float acc = 0;
        // Each index j is paired with j+25. Example: 1024 bytes gives j from 974 to 998, paired
        // with 999 to 1023.
        for (int j = bytes.length - 50; j < bytes.length - 25; j++) {
            byte rfk = bytes[j];
            byte ifk = bytes[j + 25];
            // min and max start at 0, so the range always includes zero, and max equals min only
            // when the whole window is 0.
            min = (byte) Math.min(min, rfk);
            min = (byte) Math.min(min, ifk);
            max = (byte) Math.max(max, rfk);
            max = (byte) Math.max(max, ifk);
            acc += bytes[j];
        }
        // The mean of the 25 bytes at j is placed within [min, max], inverted, and scaled by 1
        // when the gauge is enabled or by 1/3 when it is not. A flat window contributes 0.
        // Example: min −20, max 20 and a mean of 0 give 1−0.5 = 0.5; with the gauge enabled and an
        // old level of 0.3, the result is (0.5+0.3)/2 = 0.4.
        float level = ((max == min ? 0f : (gauge.isEnabled() ? 1f : 1.0f / 3.0f) * (1.0f - (acc / (50 - 25) - min) / (max - min))) + gauge.getSoundLevel()) / 2f;
        gauge.setSoundLevel(level);
    }

    @Override
    public void onValueChanged(float value) {
        // Values that change before the connection exists are dropped, not queued.
        if (serviceConnected) {
            sendBassBoostValue(value);
        }
    }

    private void sendBassBoostValue(float bassBoostValue) {
        try {
            // Message code 3 carries the value in a Bundle under "bassBoostValue". A Bundle is
            // Parcelable, so it can travel as obj between processes.
            Message msg = Message.obtain(null, 3);
            Bundle bundle = new Bundle();
            bundle.putFloat("bassBoostValue", bassBoostValue);
            msg.obj = bundle;
            msg.replyTo = replyMessenger;
            // serviceMessenger is set only in onServiceConnected, which is why callers check
            // serviceConnected first.
            serviceMessenger.send(msg);
        } catch (RemoteException exception) {
            Log.e("BassBoostPage", "sendBassBoostValue failed", exception);
        }
    }

    private void sendEnableBassBoost(boolean enable) {
        try {
            Message msg = Message.obtain(null, 4);
            msg.arg1 = enable ? 1 : 0;
            msg.replyTo = replyMessenger;
            serviceMessenger.send(msg);
        } catch (RemoteException exception) {
            Log.e("BassBoostPage", "sendEnableBassBoost failed", exception);
        }
    }
}
