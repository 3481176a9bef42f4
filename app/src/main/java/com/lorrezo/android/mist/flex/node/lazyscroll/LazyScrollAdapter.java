/*
 * Displays a LazyDatasource through a RecyclerView. The adapter holds two datasource references:
 * setDatasource only stages a new source, and commitDatasource promotes it to the working source.
 * Count, view type and binding read only the working source, so a new source stays invisible to
 * the RecyclerView until it is committed. commitDatasource then reports the change either as a
 * DiffUtil result or as a full refresh. Binding asks each item for a view and makes it the single
 * child of the holder's item view, passing the previous child back in for reuse.
 */
package com.lorrezo.android.mist.flex.node.lazyscroll;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrezo.android.mist.util.KbdLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LazyScrollAdapter extends RecyclerView.Adapter<LazyScrollViewHolder> {
    public interface LazyScrollObject {
        Object getItemKey();
        Object getItemData();
        View getItemView(Context context, ViewGroup recyclerView, View convertView);
        String getViewTypeKey();
        void release();
    }

    public interface LazyDatasource {
        List<LazyScrollObject> getObjects();
        void setObjects(List<LazyScrollObject> objects);
        LazyScrollObject getObjectAt(int pos);
        int size();
        List<?> getRaw();

    }

    public interface LazyScrollObjectFactory {
        LazyScrollObject create(Object origin, int pos);
    }

    /**
     * Turns view type keys into integer view types; any key absent from the map, including null,
     * gets 0.
     */
    public static class ViewTypeManager {
        private Map<String, Integer> mViewTypeMap;
        public ViewTypeManager() {
            mViewTypeMap = new HashMap<>();
        }

        public int getViewType(String viewTypeKey) {
            Integer type = mViewTypeMap.get(viewTypeKey);
            if (type != null) {
                return type;
            } else {
                return 0;
            }
        }
    }

    private Context context;

    /**
     * Staged source: set by setDatasource and read by no RecyclerView callback until
     * commitDatasource copies it into workingDatasource.
     */
    private LazyDatasource datasource = null;
    private LazyDatasource workingDatasource = null;

    private final ViewTypeManager viewTypeManager = new ViewTypeManager();

    public LazyScrollAdapter(Context context) {
        this.context = context;
    }

    public void setDatasource(LazyDatasource data) {
        this.datasource = data;
    }

    public LazyDatasource getDatasource() {
        return this.datasource;
    }

    public LazyDatasource getWorkingDatasource() {
        return this.workingDatasource;
    }

    /**
     * The working source is swapped before the diff is dispatched, so counts and items that the
     * RecyclerView queries while it applies the updates already come from the new data. A null
     * diffResult falls back to rebinding everything.
     */
    public void commitDatasource(DiffUtil.DiffResult diffResult) {
        workingDatasource = datasource;
        if (diffResult != null) {
            //diff with old data
            KbdLog.i("LazyScrollAdapter.commitDatasource dispatch diff result.");
            diffResult.dispatchUpdatesTo(this);
        } else {
            KbdLog.i("LazyScrollAdapter.commitDatasource diff result is null.");
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Positions at or beyond the working size, or a missing working source, give view type 0
        // instead of reaching getObjectAt.
        if (workingDatasource != null && workingDatasource.size() > position) {
            LazyScrollObject obj = workingDatasource.getObjectAt(position);

            return viewTypeManager.getViewType(obj.getViewTypeKey());
        }
        return 0;

    }


    public List<LazyScrollObject> getObjects() {
        return workingDatasource != null ? workingDatasource.getObjects() : null;
    }

    @Override
    public LazyScrollViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The holder is created the same way for every viewType; its content is attached later in
        // onBindViewHolder.
        LazyScrollViewHolder viewHolder = new LazyScrollViewHolder(viewGroup.getContext());
        KbdLog.i("LazyScrollAdapter.onCreateViewHolder item viewType = " + viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(LazyScrollViewHolder viewHolder, int i) {
        // The holder's itemView is cast to ViewGroup, and its first child, if any, is offered to
        // the item as the view to reuse.
        LazyScrollObject item = this.getObjectAt(i);
        if (item != null) {
            View childView = null;
            ViewGroup vp = (ViewGroup) viewHolder.itemView;
            if (vp.getChildCount() > 0) {
                childView = vp.getChildAt(0);
            }
            View newDataView = item.getItemView(this.context, vp, childView);
            // If the item returns the same view it was given, the hierarchy is left alone;
            // otherwise the old child is replaced, so the holder keeps at most one child.
            if (childView != newDataView) {
                if (childView != null) {
                    vp.removeView(childView);
                }
                vp.addView(newDataView);
            }
            KbdLog.i("LazyScrollAdapter.onBindViewHolder item at " + i + " bind viewhodler.");
        } else {
            KbdLog.e("LazyScrollAdapter.onBindViewHolder item at " + i  + " is null!");
        }
    }

    @Override
    public int getItemCount() {
        // Without a committed working source the list reports 0 items.
        int s = workingDatasource != null ? workingDatasource.size() : 0 ;
        KbdLog.i("LazyScrollAdapter.getItemCount = " + s);
        return s;
    }

    public LazyScrollObject getObjectAt(int index) {
        return workingDatasource != null ? workingDatasource.getObjectAt(index) : null;
    }


}
