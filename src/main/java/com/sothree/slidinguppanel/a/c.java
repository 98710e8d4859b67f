/*
 * Holds a table of ten attribute ids with named indexes into it; each index from 0 to 9 is used
 * once, so umanoPanelHeight (0) picks the first id and umanoInitialState (9) the last.
 */
package com.sothree.slidinguppanel.a;

public final class c {
	public static final int[] SlidingUpPanelLayout = new int[] { 2130772107,
			2130772108, 2130772109, 2130772110, 2130772111, 2130772112,
			2130772113, 2130772114, 2130772115, 2130772116 };
	public static final int SlidingUpPanelLayout_umanoAnchorPoint = 8;
	public static final int SlidingUpPanelLayout_umanoClipPanel = 7;
	public static final int SlidingUpPanelLayout_umanoDragView = 5;
	public static final int SlidingUpPanelLayout_umanoFadeColor = 3;
	public static final int SlidingUpPanelLayout_umanoFlingVelocity = 4;
	public static final int SlidingUpPanelLayout_umanoInitialState = 9;
	public static final int SlidingUpPanelLayout_umanoOverlay = 6;
	public static final int SlidingUpPanelLayout_umanoPanelHeight = 0;
	public static final int SlidingUpPanelLayout_umanoParalaxOffset = 2;
	public static final int SlidingUpPanelLayout_umanoShadowHeight = 1;
}
