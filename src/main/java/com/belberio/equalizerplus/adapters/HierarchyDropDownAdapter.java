/*
 * Lists the directories of a path hierarchy, binding each File's name through
 * HierarchyDropDownViewHolder. The first row hides its icon and takes padding on both sides, while
 * every later row shows the icon and drops its left padding. Only getView is overridden here.
 */
package com.belberio.equalizerplus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.belberio.apps.equalizerplus.pro.marshall.R;

import java.io.File;

public class HierarchyDropDownAdapter extends ArrayAdapter<File> {
	// ==========================================================================
	// Constructor
	// ==========================================================================

	public HierarchyDropDownAdapter(Context context) {
		super(context, R.layout.row_hierarchy_drop_down);
	}

	// ==========================================================================
	// Public
	// ==========================================================================

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row;

		if (convertView == null) {
			row = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.row_hierarchy_drop_down, parent, false);

			row.setTag(new HierarchyDropDownViewHolder(row));
		} else {
			row = convertView;
		}

		bindDropDownRow((HierarchyDropDownViewHolder) row.getTag(), position);

		return row;
	}

	// ==========================================================================
	// Private
	// ==========================================================================

	private void bindDropDownRow(HierarchyDropDownViewHolder holder,
			int position) {
		File directory = getItem(position);

		holder.nameView.setText(directory.getName());

		// Both branches set visibility and padding because recycled rows may come from the other
		// case. For example, with a right padding of 16 the first row gets a left padding of 16,
		// and any other row gets 0.
		if (position == 0) {
			holder.iconView.setVisibility(View.GONE);
			holder.nameView.setPadding(holder.nameView.getPaddingRight(),
					holder.nameView.getPaddingTop(),
					holder.nameView.getPaddingRight(),
					holder.nameView.getPaddingBottom());
		} else {
			holder.iconView.setVisibility(View.VISIBLE);
			holder.nameView.setPadding(0, holder.nameView.getPaddingTop(),
					holder.nameView.getPaddingRight(),
					holder.nameView.getPaddingBottom());
		}
	}
}
