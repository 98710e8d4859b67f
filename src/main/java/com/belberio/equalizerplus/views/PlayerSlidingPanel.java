/*
 * Fills the panel from PlayerManager: header with title, artist, cover and play/pause icon, then
 * seek bar, time texts and six pages in a ViewPager. While attached it listens to player state and
 * runs a SeekBarUpdaterThread; detaching stops both. Panel and pager callbacks choose the active
 * page. Expanding activates the current page, and collapsing or detaching pauses it. Changing
 * pages moves activity only while a page is active. The overlay fades in on a long press and out
 * on a tap, through one shared alpha animator.
 */
package com.belberio.equalizerplus.views;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belberio.android.sdk.coverart.CoverArtManager;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.util.ViewLongClickListener;
import com.belberio.equalizerplus.views.main.BasePageView;
import com.belberio.equalizerplus.views.main.BassBoostPage;
import com.belberio.equalizerplus.views.main.CoverView;
import com.belberio.equalizerplus.views.main.CurrentSetlistView;
import com.belberio.equalizerplus.views.main.DjModeView;
import com.belberio.equalizerplus.views.main.EqualizerPage;
import com.belberio.equalizerplus.views.main.OnSeekListener;
import com.belberio.equalizerplus.views.main.VisualizerPage;
import com.bumptech.glide.Glide;
import com.media.model.Song;
import com.media.model.TimeFormatter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import sdk.android.djit.com.playermanagerandcurrentplaylist.PlayerManager;
import sdk.android.djit.com.playermanagerandcurrentplaylist.a.PlayerStateReceiver;

/**
 * Now-playing panel of a SlidingUpPanelLayout. Collapsed, its header shows the current track and
 * a play/pause button and drags the panel. Expanded, it shows the seek bar and the pages; the
 * shown page runs only while the panel is expanded. A long press on a page shows the player
 * controls over the pages until the overlay is tapped.
 */
public class PlayerSlidingPanel extends FrameLayout implements ViewLongClickListener, OnSeekListener,
        View.OnClickListener, SlidingUpPanelLayout.PanelSlideListener, ViewPager.OnPageChangeListener {

    PlayerManager playerManager;
    PlayerSeekBar seekBar;
    Handler handler;
    ObjectAnimator animator;
    View overlayBackground;

    protected SlidingUpPanelLayout slidingUpPanelLayout;
    protected View header;
    protected ImageView coverView;
    protected TextView titleView;
    protected TextView artistView;
    protected ImageButton playPauseButton;
    protected PlayerControl playerControl;
    protected ViewPager viewPager;
    protected BasePageView[] pages;
    /**
     * The page that runs; null while collapsed or detached, which onPageSelected relies on.
     */
    protected BasePageView activePage;
    protected PlayerStateReceiver playerListener;
    /**
     * A new thread on each attach, since a finished Thread cannot be started again.
     */
    protected SeekBarUpdaterThread updaterThread;

    public PlayerSlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this frame, so the lookups below find this panel's children.
        View view = inflate(context, R.layout.view_player_sliding_panel, this);
        header = view.findViewById(R.id.view_player_sliding_panel_header);
        coverView = (ImageView) view.findViewById(R.id.view_player_sliding_panel_cover);
        titleView = (TextView) view.findViewById(R.id.view_player_sliding_panel_title);
        artistView = (TextView) view.findViewById(R.id.view_player_sliding_panel_artist);
        playPauseButton = (ImageButton) view.findViewById(R.id.view_player_sliding_panel_play_pause);
        seekBar = (PlayerSeekBar) view.findViewById(R.id.view_player_sliding_panel_seek_bar);
        viewPager = (ViewPager) view.findViewById(R.id.view_player_sliding_panel_view_pager);
        overlayBackground = view.findViewById(R.id.view_player_sliding_panel_overlay);
        playerControl = (PlayerControl) view.findViewById(R.id.view_player_sliding_panel_player_control);

        playPauseButton.setOnClickListener(this);
        overlayBackground.setOnClickListener(this);
        seekBar.setSeekBarListener(new SeekBarProgressListener(this));

        playerManager = PlayerManager.getInstance();
        handler = new Handler();
        // One target value only; animateOverlay replaces it before each start.
        animator = ObjectAnimator.ofFloat(overlayBackground, "alpha", 1f);
        playerListener = new SlidingPanelPlayerListener(this, context);

        CoverView coverPage = new CoverView(context);
        // Only the cover page reports seeks back, through onSeekTo.
        coverPage.setOnCoverPageSeekToListener(this);
        // This order is the pager's order and the position showPage uses.
        pages = new BasePageView[]{coverPage, new EqualizerPage(context), new BassBoostPage(context),
                new VisualizerPage(context), new DjModeView(context), new CurrentSetlistView(context)};
        for (BasePageView page : pages) {
            // Each page gets its own pre-draw listener bound to this panel and that page.
            page.getViewTreeObserver().addOnPreDrawListener(new SlidingPanelPreDrawListener(this, page));
        }
        viewPager.setAdapter(new PlayerPageAdapter(pages));
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Views are filled from the player before registering, so they are current before the
        // first reported change.
        updateTrackInfo();
        updatePlayPauseState();
        updateProgress();
        playerListener.register();
        updaterThread = new SeekBarUpdaterThread(this, seekBar);
        updaterThread.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with the starts in onAttachedToWindow, so nothing keeps updating a detached panel.
        updaterThread.interrupt();
        playerListener.unregister();
        // Pauses the running page, as collapsing would.
        hidePage();
        super.onDetachedFromWindow();
    }

    /**
     * Call this before expand or collapseIfOpen, which use the layout.
     */
    public void setSlidingUpPanelLayout(SlidingUpPanelLayout slidingUpPanelLayout) {
        this.slidingUpPanelLayout = slidingUpPanelLayout;
        // Only the header drags the panel, so the pages keep their own gestures.
        slidingUpPanelLayout.setDragView(header);
        // Expand and collapse events then reach this panel and drive showPage and hidePage.
        slidingUpPanelLayout.setPanelSlideListener(this);
    }

    public void expand() {
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    public void collapseIfOpen() {
        // Only an expanded panel is collapsed; other states are left as they are.
        if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    public void updateTrackInfo() {
        Song track = playerManager.getCurrentTrack();
        // With no current track the header is cleared and shows the default cover.
        if (track != null) {
            titleView.setText(track.getTitle());
            artistView.setText(track.getArtist());
            Glide.with(getContext()).load(CoverArtManager.getInstance(getContext()).resolveUri(track, -1, -1))
                    .placeholder(R.drawable.ic_cover_track_small).into(coverView);
        } else {
            titleView.setText(null);
            artistView.setText(null);
            coverView.setImageResource(R.drawable.ic_cover_track_small);
        }
    }

    public void updatePlayPauseState() {
        playPauseButton.setImageResource(playerManager.isPlaying() ? R.drawable.ic_pause_bas : R.drawable.ic_play_bas);
    }

    /**
     * The seek bar shows the position and, with the fade enabled, the fade duration in units of
     * its max.
     */
    public void updateProgress() {
        int position = playerManager.getPosition();
        int duration = playerManager.getDuration();
        // With no known duration the bar keeps its last values and nothing divides by zero; the
        // time texts still update.
        if (duration > 0) {
            // The long product avoids int overflow: position 3,000,000 times max 1000 exceeds
            // Integer.MAX_VALUE. Position 90000, duration 180000 and max 1000 give progress 500.
            seekBar.setProgress((int) ((long) position * seekBar.getMax() / duration));
            // The fade scales the same way: 10000 with duration 180000 and max 1000 gives 55; a
            // disabled fade passes 0, which hides the mark.
            seekBar.setFadeValue(playerManager.isFadeEnabled() ? (int) (playerManager.getFadeDuration() * seekBar.getMax() / duration) : 0);
        }
        playerControl.setCurrentTimeText(TimeFormatter.formatDuration(position));
        playerControl.setTotalTimeText(TimeFormatter.formatDuration(duration));
    }

    @Override
    public void onSeekTo(int position) {
        // Reads the player again, so bar and times match what it reports.
        updateProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_player_sliding_panel_play_pause:
                // Toggles from the player's state; the icon is set by updatePlayPauseState, not
                // here.
                if (playerManager.isPlaying()) {
                    playerManager.pause();
                } else {
                    playerManager.play();
                }
                break;
            case R.id.view_player_sliding_panel_overlay:
                animateOverlay(0f, new SlidingPanelHideListener(this));
                break;
        }
    }

    @Override
    public void onViewLongClicked(BasePageView view) {
        animateOverlay(1f, new SlidingPanelShowListener(this));
    }

    /**
     * A running animation ends first, and its listener removes itself.
     */
    private void animateOverlay(float alpha, Animator.AnimatorListener listener) {
        animator.cancel();
        // With a single value the animation starts from the overlay's current alpha, so a fade
        // reversed midway goes on from where it stopped.
        animator.setFloatValues(alpha);
        animator.addListener(listener);
        animator.start();
    }

    private void showPage(int position) {
        // Pausing the previous page first keeps at most one page running.
        hidePage();
        activePage = pages[position];
        // Brings the new page up to date as it becomes active.
        activePage.refresh();
    }

    private void hidePage() {
        if (activePage != null) {
            activePage.onPause();
            activePage = null;
        }
    }

    @Override
    public void onPanelExpanded(View panel) {
        // Runs the page the pager currently shows.
        showPage(viewPager.getCurrentItem());
    }

    @Override
    public void onPanelCollapsed(View panel) {
        hidePage();
    }

    @Override
    public void onPageSelected(int position) {
        // A new page runs only if the panel is expanded, that is if a page runs.
        if (activePage != null) {
            showPage(position);
        }
    }

    /**
     * Required by PanelSlideListener; sliding, anchoring and hiding change no page.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelAnchored(View panel) {
    }

    @Override
    public void onPanelHidden(View panel) {
    }

    /**
     * Required by OnPageChangeListener; only onPageSelected acts.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
