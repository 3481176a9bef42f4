/*
 * Shows a list of path strings and reports a tapped row. setData hands the list to the adapter and
 * refreshes it, getView shows the string at each position in a recycled row, and a row click looks
 * up the same position through getPath and passes that string to the listener. With no listener
 * set, a click does nothing.
 */
package me.ele.order.ui.rate.picture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import me.ele.order.R;

public class SelectPhotoPathPopView extends FrameLayout {

    private ListView mPathListView;
    private PathAdapter mAdapter;
    /**
     * May be null; it is checked at each click, so it can be set or replaced at any time.
     */
    private OnPathSelectListener mSelectListner;

    public void setListener(OnPathSelectListener listener) {
        this.mSelectListner = listener;
    }

    public SelectPhotoPathPopView(Context context) {
        super(context);

        // Passing this as the root attaches the inflated layout inside the frame, so the list view
        // can then be found.
        inflate(context, R.layout.biz_dialog_select_photo_path, this);
        mPathListView = (ListView) findViewById(R.id.bottom_dialog_listview);

        mAdapter = new PathAdapter(context);
        mPathListView.setAdapter(mAdapter);

        mPathListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mAdapter.getPath(position);
                if (mSelectListner != null) {
                    mSelectListner.onPathSelected(path);
                }
            }
        });
    }

    /**
     * The list is stored as given, not copied, so later changes to it appear on the next refresh;
     * passing null shows zero rows.
     */
    public void setData(List<String> paths) {
        mAdapter.setPaths(paths);
        mAdapter.notifyDataSetChanged();
    }

    public interface OnPathSelectListener {
        void onPathSelected(String path);
    }

    public class PathAdapter extends BaseAdapter {
        protected LayoutInflater inflater;
        private List<String> paths;

        /**
         * Without notifyDataSetChanged, the ListView keeps showing the old rows; setData does both
         * steps.
         */
        public void setPaths(List<String> paths) {
            this.paths = paths;
        }

        public PathAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public Object getItem(int i) {
            return getPath(i);
        }

        @Override
        public int getCount() {
            if (paths == null) {
                return 0;
            }
            return paths.size();
        }

        public String getPath(int position) {
            // Returns "" only when no list is set, and then getCount reports 0 rows, so the list
            // does not ask for any row.
            if (paths == null) {
                return "";
            }
            return paths.get(position);
        }

        @Override
        public long getItemId(int i) {
            // The id is just the position, so ids are not stable across data changes.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewgroup) {
            ItemViewHolder holder;
            View ret;
            // A new row is inflated without a parent and keeps its holder in the tag. A recycled
            // row reuses that holder, so findViewById runs only once per row.
            if (view == null) {
                holder = new ItemViewHolder();
                ret = inflater.inflate(R.layout.biz_select_photo_path_list_item, null);
                holder.textView = (TextView) ret.findViewById(R.id.text_path);

                ret.setTag(holder);
            } else {
                ret = view;
                holder = (ItemViewHolder) view.getTag();
            }

            String path = getPath(position);
            holder.textView.setText(path);

            return ret;
        }
    }

    /**
     * Caches the row's text view so rebinding a recycled row avoids another lookup.
     */
    public static class ItemViewHolder {
        public TextView textView;
    }
}
