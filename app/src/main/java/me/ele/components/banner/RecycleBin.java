package me.ele.components.banner;

import android.util.SparseArray;
import android.view.View;

/** Keeps the banner pages taken off the pager, one pool per view type, for reuse. */
public class RecycleBin {
    private SparseArray<View>[] scrapViews;
    private int viewTypeCount;

    @SuppressWarnings("unchecked")
    public void setViewTypeCount(int count) {
        if (count < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        SparseArray<View>[] views = new SparseArray[count];
        for (int i = 0; i < count; i++) {
            views[i] = new SparseArray<>();
        }
        viewTypeCount = count;
        scrapViews = views;
    }

    /** A kept view of the type, the one last kept for this position when there is one; else null. */
    public View get(int position, int viewType) {
        if (!isValid(viewType)) {
            return null;
        }
        SparseArray<View> views = scrapViews[viewType];
        int size = views.size();
        if (size == 0) {
            return null;
        }
        int index = views.indexOfKey(position);
        if (index < 0) {
            index = size - 1;
        }
        View view = views.valueAt(index);
        views.removeAt(index);
        return view;
    }

    public void put(View view, int position, int viewType) {
        if (isValid(viewType)) {
            scrapViews[viewType].put(position, view);
        }
    }

    public void clear() {
        if (scrapViews == null) {
            return;
        }
        for (SparseArray<View> views : scrapViews) {
            views.clear();
        }
    }

    private boolean isValid(int viewType) {
        return scrapViews != null && viewType >= 0 && viewType < viewTypeCount;
    }
}
