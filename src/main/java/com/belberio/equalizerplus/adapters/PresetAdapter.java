package com.belberio.equalizerplus.adapters;

import android.content.Context;
import android.media.EqualizerPreset;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public abstract class PresetAdapter extends ArrayAdapter<EqualizerPreset> {

	protected int selectedIndex;
	private int layoutResource;

	/**
	 * Init the adapter
	 *
	 * @param context        context
	 * @param layoutResource resource of the item
	 * @param objects        the preset list
	 * @param selected       the selected preset
	 */
	public PresetAdapter(Context context, int layoutResource, List<EqualizerPreset> objects,
	                     EqualizerPreset selected) {
		// selected must not be null. If its id matches no preset, selectedIndex stays 0 and the
		// first row counts as selected.
		super(context, layoutResource, objects);
		this.layoutResource = layoutResource;

		// -> select the selected preset (or first one)
		selectPreset(selected.getId());
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// initView runs once per inflated row, while bindView runs on every call because rows
			// are recycled.
			convertView = LayoutInflater.from(getContext()).inflate(layoutResource, parent, false);
			initView(convertView);
		}

		bindView(convertView, position);

		return convertView;
	}

	/**
	 * set the view
	 *
	 * @param convertView the view
	 */
	abstract void initView(View convertView);

	/**
	 * bind the view
	 *
	 * @param convertView the view
	 * @param position    the position of the item
	 */
	abstract void bindView(View convertView, int position);

	/**
	 * Selects the preset with the given id
	 *
	 * @param presetId the select preset id
	 * @return the selected preset, or null if none has this id
	 */
	public EqualizerPreset selectPreset(long presetId) {
		// Linear search where the first preset with the id wins. With no match, selectedIndex
		// keeps its previous value and null is returned.
		EqualizerPreset selected = null;
		for (int i = 0; i < getCount(); ++i) {
			EqualizerPreset preset = getItem(i);
			if (preset.getId() == presetId) {
				selectedIndex = i;
				selected = preset;
				break;
			}
		}
		// Redraws even when no preset matched.
		notifyDataSetChanged();

		return selected;
	}

}
