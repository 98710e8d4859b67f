package com.belberio.equalizerplus.util;

import com.belberio.equalizerplus.views.main.BasePageView;

/**
 * Told when a page was long pressed, once its press animation ended.
 */
public interface ViewLongClickListener {

    void onViewLongClicked(BasePageView view);
}
