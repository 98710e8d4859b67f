/*
 * Builds a row of player buttons and time labels from a layout and forwards each button click to
 * the shared PlayerManager singleton. initViews inflates the layout, wires every button to this
 * view's onClick, and sets the starting icons from the manager's repeat, shuffle and playing
 * state. A PlayStateReceiver made by createManagerListener is registered when the view is attached
 * to a window and unregistered when it is detached. The time labels are filled in from outside
 * through the two text setters.
 */
package com.belberio.equalizerplus.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belberio.apps.equalizerplus.pro.marshall.R;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;
import sdk.android.djit.com.playermanagerandcurrentplaylist.a.PlayerStateReceiver;

/**
 * Player control widget, to display player options and controls
 */
public class PlayerControl extends FrameLayout implements View.OnClickListener {

    protected View previousButton;
    protected View nextButton;
    protected ImageButton playPauseButton;
    protected ImageButton loopButton;
    protected ImageButton shuffleButton;
    protected TextView currentTimeText;
    protected TextView maxTimeText;
    /**
     * Assigned only when not in edit mode, so in a layout preview it stays null.
     */
    protected PlayerManager playerManager;
    /**
     * Its registration is tied to the window lifecycle, so it receives updates only while the view
     * is attached.
     */
    protected PlayerStateReceiver managerListener;

    public PlayerControl(Context context) {
        // The constructors call two overridable methods. Under Java rules, an override runs before
        // the subclass's own fields are initialised.
        super(context);
        initViews(context);
        createManagerListener(context);
    }

    public PlayerControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        createManagerListener(context);
    }

    public PlayerControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        createManagerListener(context);
    }

    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    public PlayerControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
        createManagerListener(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        managerListener.register();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        managerListener.unregister();
    }

    /**
     * Trigger the controls' callbacks
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_player_control_btn_loop:
                updateLoopButton();
                break;
            case R.id.view_player_control_btn_previous:
                skipPrevious();
                break;
            case R.id.view_player_control_btn_play_pause:
                togglePlayPause();
                break;
            case R.id.view_player_control_btn_next:
                skipNext();
                break;
            case R.id.view_player_control_btn_shuffle:
                toggleShuffle();
                break;
            default:
                // Only the five buttons wired in initViews are expected here. Any other view
                // registered with this listener throws.
                throw new IllegalArgumentException("Unsupported view clicked : " + v);
        }
    }

    /**
     * Create the manager listener that is informed when the playback state changes
     *
     * @param context the parent context
     */
    protected void createManagerListener(Context context) {
        // Passes the application context rather than the view's own context.
        managerListener = new PlayPauseIconListener(this, context.getApplicationContext());
    }

    /**
     * Inflate the layout, initialize views and link events
     */
    protected void initViews(Context context) {
        // inflate attaches the layout to this view and returns this container, so the findViewById
        // calls search the inflated children.
        View view = inflate(context, R.layout.view_player_control, this);
        loopButton = (ImageButton) view.findViewById(R.id.view_player_control_btn_loop);
        previousButton = view.findViewById(R.id.view_player_control_btn_previous);
        playPauseButton = (ImageButton) view.findViewById(R.id.view_player_control_btn_play_pause);
        nextButton = view.findViewById(R.id.view_player_control_btn_next);
        shuffleButton = (ImageButton) view.findViewById(R.id.view_player_control_btn_shuffle);
        currentTimeText = (TextView) view.findViewById(R.id.player_control_repeat_current_progress);
        maxTimeText = (TextView) view.findViewById(R.id.player_control_repeat_max_progress);

        loopButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        shuffleButton.setOnClickListener(this);

        // isInEditMode is true inside layout tools, where the player singleton is not touched and
        // the layout's default icons are kept.
        if (!isInEditMode()) {
            playerManager = PlayerManager.getInstance();

            int repeatLevel = playerManager.getRepeatMode();
            // The repeat mode number is used directly as the drawable level, so each mode selects
            // its own image.
            loopButton.setImageLevel(repeatLevel);

            updateShuffleButton();

            if (playerManager.isPlaying()) {
                playPauseButton.setImageResource(R.drawable.ic_pause_bas);
            } else {
                playPauseButton.setImageResource(R.drawable.ic_play_bas);
            }
        }
    }

    /**
     * Loop button clicked. Skip to the next level of repetition
     */
    protected void updateLoopButton() {
        // The manager advances the mode and returns the new one, which is then shown as the icon
        // level.
        int newMode = playerManager.nextRepeatMode();
        loopButton.setImageLevel(newMode);
    }

    /**
     * Previous button clicked. Skip to the previous track
     */
    protected void skipPrevious() {
        playerManager.skipToPrevious();
    }

    /**
     * Play/Pause button clicked. Start/stop playing the current track
     */
    protected void togglePlayPause() {
        // The icon is not changed here; initViews sets it only once, at creation.
        if (playerManager.isPlaying()) {
            playerManager.pause();
        } else {
            playerManager.play();
        }
    }

    /**
     * Update the state of the shuffle button.<br />
     */
    public void updateShuffleButton() {
        boolean isPlaylistShuffled = playerManager.hasNext();
        // The level is 1 when the manager's hasNext() is true and 0 otherwise.
        shuffleButton.setImageLevel(isPlaylistShuffled ? 1 : 0);
    }

    /**
     * Next button clicked. Skip to the next track
     */
    protected void skipNext() {
        playerManager.skipToNext();
    }

    /**
     * Shuffle button pressed. Toggles the shuffle mode
     * and updates the shuffle button as well.
     */
    protected void toggleShuffle() {
        // The branch is chosen by hasNext(): true calls shuffle, false calls unshuffle. The icon
        // is then refreshed from the same check.
        if (playerManager.hasNext()) {
            playerManager.shuffle();
        } else {
            playerManager.unshuffle();
        }

        updateShuffleButton();
    }

    /**
     * Shows the current time text
     *
     * @param textCurrentTime current time, formatted
     */
    public void setCurrentTimeText(String textCurrentTime) {
        // findViewById returns null when the inflated layout lacks the id, hence the check before
        // showing the text.
        if (currentTimeText != null) {
            currentTimeText.setVisibility(View.VISIBLE);
            currentTimeText.setText(textCurrentTime);
        }
    }

    /**
     * Shows the total time text
     *
     * @param textTotalTime total time, formatted
     */
    public void setTotalTimeText(String textTotalTime) {
        if (maxTimeText != null) {
            maxTimeText.setVisibility(View.VISIBLE);
            maxTimeText.setText(textTotalTime);
        }
    }
}
