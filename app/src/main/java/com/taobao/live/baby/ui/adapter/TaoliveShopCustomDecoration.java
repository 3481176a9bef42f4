/*
 * Spaces the items of a two-column grid. Each side of an item gets either an edge gap or half a
 * gap, depending on its column, and the last row also gets the full bottom gap. The column comes
 * from the adapter's span size lookup, which is fetched once on first use and reused afterwards.
 */
package com.taobao.live.baby.ui.adapter;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class TaoliveShopCustomDecoration extends RecyclerView.ItemDecoration {

    private RecyclerArrayAdapter.GridSpanSizeLookup gridSpanSizeLookup;

    private int mLeft;
    private int mRight;
    private int mTop;
    private int mBottom;

    public TaoliveShopCustomDecoration(int left, int right, int top, int bottom) {
        mLeft = left;
        mRight = right;
        mTop = top;
        mBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();

        // The lazy lookup assumes the RecyclerView's adapter is a TaoliveShopArcheivesAdapter; any
        // other adapter fails the cast.
        if (gridSpanSizeLookup == null){
            TaoliveShopArcheivesAdapter adapter = (TaoliveShopArcheivesAdapter) parent.getAdapter();
            gridSpanSizeLookup = adapter.obtainGridSpanSizeLookUp(2);
        }

        // An even span index, the left column, gets mLeft on the outside and half of mRight on the
        // inside, and the right column mirrors this. With left 24 and right 16, the offsets are
        // 24|8 and 8|24.
        if (getSpanIndex(itemPosition,2) % 2 == 0){
            outRect.left = mLeft;
            outRect.right = mRight /2;
        }else {
            outRect.left = mRight/2;
            outRect.right = mLeft;
        }
        // Every row, including the first, gets half of mTop as its top offset.
        outRect.top = mTop/2;
        if (isLastRow(itemPosition, parent)) {
            outRect.bottom = mBottom;
        } else {
            outRect.bottom = mBottom/2;
        }
    }
    
    /**
     * When no lookup is available this returns 0, so every item is treated as the left column.
     */
    private int getSpanIndex(int position, int spanCount){

        if (gridSpanSizeLookup != null){
            return gridSpanSizeLookup.getSpanIndex(position,spanCount);
        }else {
            return 0;
        }
    }

    public boolean isLastRow(int itemPosition, RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            // The last row means one of the final two positions: with 7 items, positions 5 and 6
            // qualify but 4 does not. Layout managers other than a grid never count as a last row.
            if (((parent.getAdapter().getItemCount() - 1) - itemPosition) < 2) {
                return true;
            }
        }
        return false;
    }

}
