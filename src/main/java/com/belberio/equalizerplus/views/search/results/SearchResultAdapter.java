/*
 * Flattens a SparseArray of per-source sections into one ListView sequence, where each section
 * gives a header row followed by at most three items from its page. getCount, getItem and
 * getItemViewType all walk the sections in ascending key order with the same three-item cap, so
 * they agree on every position. getView uses the item's class to create and bind either a header
 * row or an item row built by the subclass. Subclasses supply only createRowView and bindRowView
 * for their item type.
 */
package com.belberio.equalizerplus.views.search.results;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belberio.apps.equalizerplus.pro.marshall.R;
import com.media.model.MediaItem;

import java.util.List;

public abstract class SearchResultAdapter<T extends MediaItem> extends BaseAdapter {

    /**
     * Not copied: the owner changes this array and must call notifyDataSetChanged for the list to
     * show the change.
     */
    protected final SparseArray<SearchResultSection<T>> sections;

    public SearchResultAdapter(SparseArray<SearchResultSection<T>> pages) {
        this.sections = pages;
    }

    @Override
    public int getCount() {
        // Counts one header per section, then adds the capped items; sections with 5 and 2 items
        // give 2 + 3 + 2 = 7 rows, and no sections give 0.
        int count = sections.size();

        // each section shows at most 3 items
        for (int i = 0; i < sections.size(); i++) {
            count += Math.min(3, sections.valueAt(i).getPage().getItems().size());
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        // Running flat index. For sections with 5 and 2 items, positions 0 and 4 are headers, 1 to
        // 3 are the first section's first three items, and 5 to 6 are the second section's two
        // items.
        int itemCount = 0;

        for (int i = 0; i < sections.size(); i++) {
            SearchResultSection<T> pageRes = sections.valueAt(i);

            if (itemCount == position) {
                return pageRes;
            }

            itemCount += 1;

            List<T> sectionItems = pageRes.getPage().getItems();
            for (int j = 0; j < Math.min(3, sectionItems.size()); j++) {
                if (itemCount == position) {
                    return sectionItems.get(j);
                }

                itemCount += 1;
            }
        }

        // Reached only for positions outside 0 to getCount() - 1, negative positions included.
        throw new IllegalArgumentException("Index out of range. Found: " + position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, which matches BaseAdapter's default of not claiming stable ids.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make the ListView recycle header rows only into header positions and item
        // rows only into item positions; getView relies on this when it reuses convertView.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same walk as getItem but returns the row kind instead of the object, so the two
        // methods must change together.
        int itemCount = 0;

        for (int i = 0; i < sections.size(); i++) {
            SearchResultSection<T> pageRes = sections.valueAt(i);

            if (itemCount == position) {
                return 0; // section
            }

            itemCount += 1;

            List<T> sectionItems = pageRes.getPage().getItems();
            for (int j = 0; j < Math.min(3, sectionItems.size()); j++) {
                if (itemCount == position) {
                    return 1; // item
                }

                itemCount += 1;
            }
        }

        throw new IllegalArgumentException("Index out of range. Found: " + position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);

        // A recycled view is reused as it is, and getItemViewType ensures its kind matches this
        // position, so only the bind step runs.
        if (convertView == null) {
            convertView = createView(position, item, parent);
        }

        bindView(position, convertView, item);

        return convertView;
    }

    private View createView(int position, Object item, ViewGroup parent) {
        View convertView;

        // Headers are recognized by class, because getItem returns either a section or an item of
        // type T.
        if (item instanceof SearchResultSection) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_multi_source_search_result, parent, false);
            convertView.setTag(new SearchResultRowHolder(convertView));
        } else {
            convertView = createRowView(position, (T) item, parent);
        }
        return convertView;
    }

    protected abstract View createRowView(int position, T item, ViewGroup parent);

    private void bindView(int position, View convertView, Object item) {
        if (item instanceof SearchResultSection) {
            SearchResultSection<T> pageRes = (SearchResultSection<T>) item;

            SearchResultRowHolder holder = (SearchResultRowHolder) convertView.getTag();

            holder.name.setText(pageRes.getTitle());
            holder.section = pageRes;

            // The more button appears only when the section has items beyond the three shown; 3
            // items hide it and 4 show it.
            if (3 >= pageRes.getPage().getItems().size()) {
                holder.moreButton.setVisibility(View.INVISIBLE);
            } else {
                holder.moreButton.setVisibility(View.VISIBLE);
            }
        } else {
            bindRowView(position, convertView, (T) item);
        }
    }

    protected abstract void bindRowView(int position, View convertView, T item);
}
