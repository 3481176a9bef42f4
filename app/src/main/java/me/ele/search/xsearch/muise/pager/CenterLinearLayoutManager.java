/*
 * Linear layout manager whose child rows always fill the RecyclerView's height. Default params
 * wrap the width and match the parent's height. Params built from other params or from XML
 * attributes keep their width but have their height forced to MATCH_PARENT.
 */
package me.ele.search.xsearch.muise.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLinearLayoutManager extends LinearLayoutManager {
    public CenterLinearLayoutManager(Context context) {
        super(context);
    }

    public CenterLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Wrapping width with full height lets each row size itself across the list while filling
        // it vertically.
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }
    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        // The base conversion keeps the width and margins from lp; only the height is overwritten.
        RecyclerView.LayoutParams result = super.generateLayoutParams(lp);
        result.height = RecyclerView.LayoutParams.MATCH_PARENT;
        return result;
    }
    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context context, AttributeSet attrs) {
        // Any height set in XML attributes is replaced, so every child matches the parent's
        // height.
        RecyclerView.LayoutParams result = super.generateLayoutParams(context, attrs);
        result.height = RecyclerView.LayoutParams.MATCH_PARENT;
        return result;
    }
}
