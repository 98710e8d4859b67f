// Stand-in for android.support.wearable.view.WearableListView (the wearable support library 1.x,
// not served here; the real one is a RecyclerView that snaps its central item). Here a ListView:
// the Adapter / ViewHolder pair keeps RecyclerView's shape, the central item is the one last
// scrolled to (scrollToPosition / smoothScrollToPosition; position 0 at first), and its ViewHolder
// gets onCenterProximity(true, ...) while the others get false; a click on any row goes to
// ClickListener.onClick. onTopEmptyRegionClick is never called.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.LinkedHashMap;
import java.util.Map;

public class WearableListView extends ListView {

    public interface ClickListener {
        void onClick(ViewHolder v);

        void onTopEmptyRegionClick();
    }

    public interface OnCenterProximityListener {
        void onCenterPosition(boolean animate);

        void onNonCenterPosition(boolean animate);
    }

    public static abstract class Adapter {
        private BaseAdapter host;

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (host != null) {
                host.notifyDataSetChanged();
            }
        }
    }

    public static class ViewHolder {
        public final View itemView;
        private int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getPosition() {
            return position;
        }

        protected void onCenterProximity(boolean isCentralItem, boolean animate) {
            if (itemView instanceof OnCenterProximityListener) {
                if (isCentralItem) {
                    ((OnCenterProximityListener) itemView).onCenterPosition(animate);
                } else {
                    ((OnCenterProximityListener) itemView).onNonCenterPosition(animate);
                }
            }
        }
    }

    private final Map<View, ViewHolder> holders = new LinkedHashMap<>();
    private int centralPosition;

    public WearableListView(Context context) {
        super(context);
    }

    public WearableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WearableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(final Adapter adapter) {
        holders.clear();
        adapter.host = new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = convertView == null ? null : holders.get(convertView);
                if (holder == null) {
                    holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
                    holders.put(holder.itemView, holder);
                }
                holder.position = position;
                adapter.onBindViewHolder(holder, position);
                holder.onCenterProximity(position == centralPosition, false);
                return holder.itemView;
            }
        };
        setAdapter(adapter.host);
    }

    public void setClickListener(final ClickListener listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onClick(holders.get(view));
            }
        });
    }

    public void scrollToPosition(int position) {
        setCentralPosition(position, false);
        // ListView.setSelection brings the row to the top of the list rather than snapping it to
        // the centre, so the row marked central here need not be the one drawn in the middle.
        setSelection(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        setCentralPosition(position, true);
        super.smoothScrollToPosition(position);
    }

    private void setCentralPosition(int position, boolean animate) {
        centralPosition = position;
        for (ViewHolder holder : holders.values()) {
            holder.onCenterProximity(holder.position == position, animate);
        }
    }
}
