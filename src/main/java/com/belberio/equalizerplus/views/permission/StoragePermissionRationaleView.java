/*
 * Builds a vertical, padded banner with the primary color from an inflated layout. The layout's
 * request button forwards clicks to a registered OnStoragePermissionRequestedListener. All setup
 * runs once in the constructor, and the listener can be set or replaced at any time afterwards.
 * Clicks made while no listener is set are ignored.
 */
package com.belberio.equalizerplus.views.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.belberio.apps.equalizerplus.pro.marshall.R;

public class StoragePermissionRationaleView extends LinearLayout implements View.OnClickListener {

    /**
     * Null until setOnStoragePermissionRequestedListener is called; it can be replaced later or
     * cleared by passing null.
     */
    private OnStoragePermissionRequestedListener listener;

    public StoragePermissionRationaleView(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void onClick(View v) {
        // Only the request button registers this view as its click listener, so any other id means
        // the views are wired wrongly, and it fails loudly.
        switch (v.getId()) {
            case R.id.view_storage_permission_request_rationale_btn:
                requestPermission();
                break;
            default:
                throw new IllegalArgumentException("View clicked not supported. Found view id: " + v.getId());
        }
    }

    /**
     * The lint suppression covers the getColor call that takes a theme; that call is guarded by
     * the SDK check below.
     */
    @SuppressLint("NewApi")
    private void initView(Context context) {
        setOrientation(VERTICAL);

        Resources resources = getResources();
        // Vertical padding is rounded to whole pixels while horizontal padding is truncated,
        // following the two different Resources methods.
        int paddingV = resources.getDimensionPixelSize(R.dimen.view_storage_permission_request_rationale_padding_vertical);
        int paddingH = resources.getDimensionPixelOffset(R.dimen.view_storage_permission_request_rationale_padding_horizontal);
        setPadding(paddingH, paddingV, paddingH, paddingV);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setBackgroundColor(resources.getColor(R.color.color_primary, context.getTheme()));
        } else {
            setBackgroundColor(resources.getColor(R.color.color_primary));
        }

        // With a non-null root, inflate attaches the layout to this view and returns it, so the
        // button lookup searches the newly added children.
        View root = inflate(context, R.layout.view_storage_permission_request_rationale, this);
        root.findViewById(R.id.view_storage_permission_request_rationale_btn).setOnClickListener(this);
    }

    private void requestPermission() {
        // Without a listener the click is silently dropped.
        if (listener != null) {
            listener.onPermissionRequested();
        }
    }

    public void setOnStoragePermissionRequestedListener(OnStoragePermissionRequestedListener listener) {
        this.listener = listener;
    }
}
