package com.belberio.equalizerplus.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belberio.apps.equalizerplus.pro.marshall.R;

/**
 * A simple holder class to store views once they have been inflated or found. Usually used with
 * {@link android.widget.ListView} or {@link android.widget.Adapter} related classes.
 */
public
class MenuItemHolder {

	ImageView icon;
	TextView text;
	View container;

	protected
	MenuItemHolder(View v) {
		// Looked up once per inflated row; a field stays null if the layout lacks that id.
		icon = (ImageView) v.findViewById(R.id.row_menu_item_icon);
		text = (TextView) v.findViewById(R.id.row_menu_item_text);
		container = v.findViewById(R.id.row_menu_item_container);
	}
}
