/*
 * Caches the icon and name views of one hierarchy drop-down row so a recycled row needs no
 * repeated findViewById.
 */
package com.belberio.equalizerplus.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belberio.apps.equalizerplus.pro.marshall.R;

class HierarchyDropDownViewHolder {
	public ImageView iconView;
	public TextView nameView;

	public HierarchyDropDownViewHolder(View row) {
		iconView = (ImageView) row
				.findViewById(R.id.row_hierarchy_drop_down_icon);
		nameView = (TextView) row
				.findViewById(R.id.row_hierarchy_drop_down_name);
	}
}
