/*
 * Holds the preset names and ids as two parallel arrays, indexed by row position. It also keeps
 * the row of the phone's selected preset, which is worked out again on each setPresets.
 */
package com.belberio.equalizerplus.equalizer;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belberio.apps.equalizerplus.pro.marshall.R;

/**
 * The watch's preset rows (EqualizerPresetListItem), from the names and ids of the phone's
 * /equalizer-presets data item.
 */
class PresetListAdapter extends WearableListView.Adapter {

    private final LayoutInflater inflater;
    /**
     * Empty arrays, not null, so the adapter has zero rows before any data arrives.
     */
    private String[] names = new String[0];
    private long[] ids = new long[0];
    /**
     * Starts at -1, meaning no selection is known yet.
     */
    private int selectedPosition = -1;

    PresetListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * names and ids replace the current arrays as given; rows read names and clicks read ids at
     * the same position, so both arrays must have the same length.
     */
    void setPresets(String[] names, long[] ids, long selectedId) {
        this.names = names;
        this.ids = ids;
        selectedPosition = -1;
        // There is no break, so when an id occurs twice the last position wins. For example, ids
        // {4, 7, 7} with selectedId 7 give position 2.
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == selectedId) {
                selectedPosition = i;
            }
        }
        // Rebinds every row, because the whole list may have changed.
        notifyDataSetChanged();
    }

    /** Position of the phone's current preset, or -1 when it is not in the list. */
    int getSelectedPosition() {
        return selectedPosition;
    }

    long getPresetId(int position) {
        // A position outside the ids array throws ArrayIndexOutOfBoundsException.
        return ids[position];
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes false, because the list view attaches the row itself.
        return new WearableListView.ViewHolder(inflater.inflate(R.layout.row_preset, parent, false));
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.row_preset_name)).setText(names[position]);
    }

    @Override
    public int getItemCount() {
        // The row count follows names, not ids.
        return names.length;
    }
}
