/*
 * Shows the navigation drawer items as rows, each with an icon and a label, and highlights one
 * selected row. newView inflates a row and stores its MenuItemHolder in the tag, and bindView
 * reads that holder back for each position. setSelectedPosition changes the highlighted row.
 */
package com.belberio.equalizerplus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.view.compat.ViewPropertyCompat;
import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.models.NavigationDrawerItem;

import java.util.List;

/**
 * An adapter to show a menu in a list. Each item displays a text and an icon; the selected one is highlighted.
 */
public
class MenuAdapter extends ArrayAdapter<NavigationDrawerItem> {

	/**
	 * Defaults to 0, so the first item is highlighted until setSelectedPosition is called.
	 */
	protected int selectedPosition;
	protected final float disabledAlpha = 0.5f;

	public
	MenuAdapter(Context context, List<NavigationDrawerItem> items) {
		super(context, R.layout.row_menu_item, items);
	}

	@Override
	public
	View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = newView(parent);
		}

		bindView(convertView, position);

		return convertView;
	}

	public
	void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		// Every visible row is rebound, so the old row loses its highlight and the new one gains
		// it.
		notifyDataSetChanged();
	}

	protected
	void bindView(View row, int position) {
		NavigationDrawerItem product = getItem(position);
		MenuItemHolder holder = (MenuItemHolder) row.getTag();

		holder.icon.setImageResource(product.getIcon());
		holder.text.setText(product.getName());

		// The selected row gets the selected color at full opacity; every other row gets a
		// transparent background, and its icon and text drop to 0.5 alpha.
		if (position == selectedPosition) {
			holder.container.setBackgroundColor(getContext().getResources().getColor(R.color
					.row_menu_item_selected_color));
			ViewPropertyCompat.setAlpha(holder.icon, 1f);
			ViewPropertyCompat.setAlpha(holder.text, 1f);
		} else {
			holder.container.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
			ViewPropertyCompat.setAlpha(holder.icon, disabledAlpha);
			ViewPropertyCompat.setAlpha(holder.text, disabledAlpha);
		}
	}

	protected
	View newView(ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View newView = inflater.inflate(R.layout.row_menu_item, parent, false);
		// bindView casts this tag back to a MenuItemHolder, so every row must be created here.
		newView.setTag(new MenuItemHolder(newView));

		return newView;
	}
}
