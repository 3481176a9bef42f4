/*
 * Adds spacing to a grid: each item gets rowSpace below it and columnSpace on its right, except
 * items in the last column, which get no right offset.
 */
package com.taobao.taopai.business.image.elealbum.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    public final static String TAG = "GridSpaceItemDecoration";

    private int mSpanCount;
    private int mRowSpacing;
    private int mColumnSpacing;

    public GridSpaceItemDecoration(int spanCount, int rowSpace, int columnSpace) {
        mSpanCount = spanCount;
        mRowSpacing = rowSpace;
        mColumnSpacing = columnSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int rowSpace = mRowSpacing;
        int columnSpace = mColumnSpacing;
        int position = parent.getChildAdapterPosition(view);
        // Column index from the adapter position, assuming every item spans one column. With 3
        // spans, position 5 gives 2, the last column, so its right offset is 0, while position 4
        // gets columnSpace.
        int num = position % mSpanCount;

        int bottom = rowSpace;
        int column = num == mSpanCount - 1 ? 0 : columnSpace;

        outRect.set(0, 0, column, bottom);
    }

}
