/*
 * Pads every RecyclerView item by the same amount on all four sides, used directly as pixels.
 */
package com.taobao.taopai.business.image.edit.tag;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each item adds its own inset, so neighbours sit twice the space apart: space 8 gives 16
        // between items but 8 at the list edges.
        outRect.top = space;
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
    }
}
