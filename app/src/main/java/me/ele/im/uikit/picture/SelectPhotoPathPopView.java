/*
 * Pop-up view that lists path strings and reports the tapped one. It inflates its own layout and
 * backs the list with a simple adapter. setData pushes a new list into that adapter and refreshes
 * it. Taps are forwarded to the listener registered through setListener, if any.
 */
package me.ele.im.uikit.picture;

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

import me.ele.R;

public class SelectPhotoPathPopView extends FrameLayout {

    private ListView mPathListView;

    private Adapter mAdapter;

    /**
     * Receives the string at the tapped row exactly as it was given to setData.
     */
    public interface onPathSelect {
        void onClick(String path);
    }

    private onPathSelect mSelectListner;

    public void setListener(onPathSelect listener) {
        mSelectListner = listener;
    }

    public SelectPhotoPathPopView(Context context) {
        super(context);
        inflate(context, R.layout.im_activity_select_image_path_view, this);
        mPathListView = findViewById(R.id.path_list);
        mAdapter = new Adapter(context);
        mPathListView.setAdapter(mAdapter);
        mPathListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap with no listener set is ignored.
                String item = mAdapter.getItem(position);
                if (mSelectListner != null) {
                    mSelectListner.onClick(item);
                }
            }
        });
    }

    /**
     * The adapter keeps the caller's list itself, so later changes to that list also need this
     * call, or notifyDataSetChanged, to show up.
     */
    public void setData(List<String> list) {
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Inner adapter; a null list counts as zero rows.
     */
    public class Adapter extends BaseAdapter {
        private List<String> mData;

        protected LayoutInflater mInflater;

        public Adapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public void setData(List<String> list) {
            mData = list;
        }

        @Override
        public int getCount() {
            if (mData == null) {
                return 0;
            } else {
                return mData.size();
            }
        }

        @Override
        public String getItem(int position) {
            // With no data getCount() is 0, so no row asks for this empty string in normal list
            // use.
            if (mData == null) {
                return "";
            }
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            // Rows are reused: a new row is inflated and its holder stored as the tag only when no
            // recycled view is passed in; otherwise the stored holder is reused.
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.im_activity_select_image_path_view_item, null);
                viewholder.mTvPath = convertView.findViewById(R.id.tv_path);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            String item = getItem(position);
            viewholder.mTvPath.setText(item);
            return convertView;
        }
    }


    public static class ViewHolder {
        public TextView mTvPath;
    }

}
