/*
 * Holds the views of a section header row and the section last bound to it, and handles the row's
 * clicks. Both the whole row and its more button send clicks to onClick, but only the more button
 * acts. It opens the search detail screen for the section's query and source.
 */
package com.belberio.equalizerplus.views.search.results;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.belberio.equalizerplus.activities.SearchDetailActivity;
import com.media.model.MediaItem;
import com.media.source.TrackListChange;

class SearchResultRowHolder<T extends MediaItem> implements View.OnClickListener {

    public ImageView icon;
    public TextView name;
    public TextView moreButton;

    /**
     * The adapter sets this on every bind, so a recycled header always refers to the section it
     * currently shows.
     */
    public SearchResultSection<T> section;

    public SearchResultRowHolder(View convertView) {
        icon = (ImageView) convertView.findViewById(R.id.row_multi_source_search_result_icon);
        name = (TextView) convertView.findViewById(R.id.row_multi_source_search_result_name);
        moreButton = (TextView) convertView.findViewById(R.id.row_multi_source_search_result_btn_more);

        // The row itself is also clickable, which lets onClick take taps on the header body and
        // ignore them.
        convertView.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.row_multi_source_search_result_btn_more:
                TrackListChange<T> page = section.getPage();
                // The first item's getDataType value is what gets passed on as the trackPosition
                // argument.
                int trackPosition = page.getItems().get(0).getDataType();

                int musicSourceId = section.getSource().getSourceId();
                SearchDetailActivity.startForSearch(v.getContext(), page.getQuery(), musicSourceId, trackPosition);
                break;

            default:
                // do nothing on row clicked
        }
    }
}
