package com.belberio.equalizerplus.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.android.sdk.rating.RatingReceiver;
import com.belberio.equalizerplus.dialogs.ConfirmationCallback;
import com.belberio.equalizerplus.dialogs.ConfirmationDialogFragment;
import com.belberio.equalizerplus.views.PlayerSlidingPanel;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;

/**
 * Manage a player sliding panel and the record audio permission requests of the activity.
 */
public abstract class BasePlayerActivity extends AppCompatActivity implements ConfirmationCallback {

    private Toast toast;

    // rating listener registered while the activity is alive
    private RatingReceiver ratingListener;

    // the sliding up panel layout (parent)
    protected SlidingUpPanelLayout slidingUpPanel;

    // The player sliding panel used by the activity
    protected PlayerSlidingPanel slidingPanel;

    // the record audio permission listeners
    private final List<PermissionResultListener> permissionListeners;

    protected BasePlayerActivity() {
        super();
        permissionListeners = new ArrayList<>();
        // One instance per activity, so register in onCreate and unregister in onDestroy receive
        // the same object.
        ratingListener = new RatingFeedbackListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        RatingReceiver.register(this, ratingListener);
    }

    @Override
    protected void onDestroy() {
        RatingReceiver.unregister(this, ratingListener);
        super.onDestroy();
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Every subclass layout must hold both views under the ids from the abstract getters, or
        // this throws. getSlidingPanel returns null until this runs.
        slidingPanel = (PlayerSlidingPanel) findViewById(getPlayerSlidingPanelId());
        slidingUpPanel = (SlidingUpPanelLayout) findViewById(getSlidingUpPanelLayoutId());
        if (slidingPanel == null) {
            throw new IllegalArgumentException("Player sliding panel not found. Have you correctly implemented getPlayerSlidingPanelLayoutId ?");
        }
        if (slidingUpPanel == null) {
            throw new IllegalArgumentException("Player sliding panel not found. Have you correctly implemented getSlidingUpPanelLayoutId ?");
        }

        slidingPanel.setSlidingUpPanelLayout(slidingUpPanel);
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open panel. Only a collapsed panel lets the activity handle
        // back.
        if(slidingUpPanel.getPanelState().equals(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED)) {
            super.onBackPressed();
        } else {
            slidingUpPanel.setPanelState(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlayerManager.getInstance().initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        slidingPanel.collapseIfOpen();
    }

    @Override
    protected void onPause() {
        // Cancels any toast so it does not outlive the screen.
        dismissToast();
        slidingPanel.collapseIfOpen();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 200 matches the rationale dialog identifier, so both paths notify the
            // same listeners.
            case 200:
                if (grantResults.length == 1) {
                    notifyPermissionListeners(grantResults[0]);
                } else {
                    // An empty or unexpected result array is reported as -1, which equals
                    // PackageManager.PERMISSION_DENIED.
                    notifyPermissionListeners(-1);
                }
                break;
        }
    }

    @Override
    public void onNegativeClick(int identifier, Bundle extras) {
        // Declining the rationale counts as a denial. The settings prompt (300) has no negative
        // action, so its listeners hear nothing.
        switch (identifier) {
            case 200:
                notifyPermissionListeners(PackageManager.PERMISSION_DENIED);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPositiveClick(int identifier, Bundle extras) {
        switch (identifier) {
            case 200: {
                // save to preferences that we have already requested permission
                SharedPreferences prefs = getSharedPreferences("RecordAudioPermission", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Writing false marks the permission as requested. onPermissionRequested returns
                // true only until this is stored.
                editor.putBoolean("RecordAudioPermission.Key.KEY_1", false);
                editor.apply();

                // send request to platform
                android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 200);
            }
                break;
            case 300:
                // Identifier 300 opens this app's details page in system settings, where the user
                // can grant the permission manually.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * @return {@code true} if the platform asks to show a rationale for the record audio
     * permission or if the permission has never been requested, {@code false} otherwise.
     */
    public boolean checkRecordPermission() {
        return android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)
                || onPermissionRequested();
    }

    /**
     * Show an explanation dialog explaining why we want the permission to record the audio. This
     * method uses fragment, so make sure the caller hasn't saved its instance state.
     */
    public void showRecordRationale() {
        // The dialog answer returns through onPositiveClick or onNegativeClick with identifier
        // 200.
        ConfirmationDialogFragment.newInstance(200,
                R.string.request_permission_rationale_record_audio_title, android.R.string.ok, android.R.string.cancel,
                getString(R.string.request_permission_rationale_record_audio_message)).show(getSupportFragmentManager(), null);
    }

    /**
     * Show a prompt message to the user explaining the user will have to enable the record audio
     * permission from the application detail settings menu of Android.
     */
    public void showSettingsRationale() {
        // Identifier 300 routes the positive answer to the system settings page.
        ConfirmationDialogFragment.newInstance(300,
                R.string.request_permission_rationale_record_audio_title, android.R.string.ok, android.R.string.cancel,
                getString(R.string.request_permission_rationale_record_audio_message)).show(getSupportFragmentManager(), null);
    }

    /**
     * Add the given listener to the list of permission listeners that are waiting for an user response.
     *
     * @param listener the listener
     */
    public void addPermissionListener(PermissionResultListener listener) {
        // Null and already registered listeners are ignored, so each listener is notified once per
        // result.
        synchronized (permissionListeners) {
            if (listener != null && !permissionListeners.contains(listener)) {
                permissionListeners.add(listener);
            }
        }
    }

    /**
     * Remove the given listener from the list of permission listeners.
     *
     * @param listener the listener
     */
    public void removePermissionListener(PermissionResultListener listener) {
        synchronized (permissionListeners) {
            permissionListeners.remove(listener);
        }
    }

    /**
     * @return {@code true} if the permission has never been requested through the rationale
     * dialog, {@code false} otherwise.
     */
    private boolean onPermissionRequested() {
        SharedPreferences prefs = getSharedPreferences("RecordAudioPermission", MODE_PRIVATE);
        // The default true means never requested; it becomes false once the rationale is accepted.
        return prefs.getBoolean("RecordAudioPermission.Key.KEY_1", true);
    }

    protected abstract int getPlayerSlidingPanelId();

    protected abstract int getSlidingUpPanelLayoutId();

    protected void dismissToast() {
        if (toast != null) {
            toast.cancel();
        }

        toast = null;
    }

    /**
     * Send message to the user
     *
     * @param message the message to display
     */
    public void showToast(String message) {
        // Cancelling the previous toast first keeps at most one on screen.
        dismissToast();
        toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * @return the player sliding panel. It may be {@code null}.
     */
    public PlayerSlidingPanel getSlidingPanel() {
        return slidingPanel;
    }

    /**
     * Notify the listeners of the current permission state.
     * @param grantResult the grant result, for instance {@link PackageManager#PERMISSION_DENIED}
     *                    or {@link PackageManager#PERMISSION_GRANTED}.
     */
    private void notifyPermissionListeners(int grantResult) {
        synchronized (permissionListeners) {
            // Listeners stay registered after notification; each must call
            // removePermissionListener itself.
            for (int i = 0, size = permissionListeners.size(); i < size; i++) {
                permissionListeners.get(i).onPermissionResult(grantResult);
            }
        }
    }
}
