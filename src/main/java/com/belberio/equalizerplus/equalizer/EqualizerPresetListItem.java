package com.belberio.equalizerplus.equalizer;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.support.wearable.view.WearableListView.OnCenterProximityListener;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belberio.apps.equalizerplus.pro.marshall.R;

/**
 * A preset row whose icon scale and title color switch between two states through
 * onCenterPosition() and onNonCenterPosition(), either at once or animated.
 */
public class EqualizerPresetListItem extends LinearLayout implements OnCenterProximityListener {

    private TextView titleView;
    private ImageView iconView;

    private int selectedColor;
    private int normalColor;
    private ObjectAnimator colorAnimator;

    /**
     * Every constructor loads the colors first, because onFinishInflate builds the color animator
     * from them.
     */
    public EqualizerPresetListItem(Context context) {
        super(context);
        loadColors(context);
    }

    public EqualizerPresetListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadColors(context);
    }

    public EqualizerPresetListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadColors(context);
    }

    public EqualizerPresetListItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadColors(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The center callbacks use these views and the animator below, so they must not run before
        // inflation has finished. The animator's start and end colors are replaced on each
        // animated change.
        titleView = ((TextView) findViewById(R.id.row_preset_name));
        iconView = ((ImageView) findViewById(R.id.row_preset_icon));

        // Init Animator
        colorAnimator = ObjectAnimator.ofArgb(titleView, "textColor", selectedColor, normalColor);
    }

    /**
     * Enlarges the icon to 1.3 times its size and switches the title to selectedColor.
     * onNonCenterPosition() returns to scale 1.0 and normalColor.
     */
    @Override
    public void onCenterPosition(boolean animate) {
        // resize image
        setIconScale(1.3f, animate);
        // change text color
        setTitleColor(selectedColor, animate);
    }

    @Override
    public void onNonCenterPosition(boolean animate) {
        // resize image
        setIconScale(1.0f, animate);
        // change text color
        setTitleColor(normalColor, animate);
    }

    private void loadColors(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        final Resources resources = context.getResources();

        selectedColor = resources.getColor(R.color.row_preset_title_color_selected);
        normalColor = resources.getColor(R.color.row_preset_title_color_normal);
    }

    private void setTitleColor(int color, boolean animate) {
        if (animate) {
            // Starting from the current text color means a change that interrupts a running
            // animation continues from the color on screen instead of jumping.
            colorAnimator.setIntValues(titleView.getCurrentTextColor(), color);
            colorAnimator.start();
        } else {
            titleView.setTextColor(color);
        }
    }

    private void setIconScale(float scale, boolean animate) {
        if (animate) {
            iconView.animate()
                    .scaleY(scale)
                    .scaleX(scale)
                    .start();
        } else {
            iconView.setScaleX(scale);
            iconView.setScaleY(scale);
        }
    }
}
