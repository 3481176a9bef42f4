/*
 * Pads each RecyclerView item with the same pixel space on its left and right, leaving top and
 * bottom at the default zero. Neighbouring items end up twice that space apart.
 */
package me.ele.im.uikit.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    int mSpace;

    public SpaceItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right = outRect.left = mSpace;
    }
}
