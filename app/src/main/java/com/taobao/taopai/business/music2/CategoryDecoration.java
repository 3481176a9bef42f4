/*
 * Spaces RecyclerView items horizontally: each inner edge gets half the space, and the outer edges
 * of the first and last items get none.
 */
package com.taobao.taopai.business.music2;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CategoryDecoration extends RecyclerView.ItemDecoration {

    private int mSpace = 0;

    public CategoryDecoration(int space){
        mSpace = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // With space 20, neighbours each add 10 for a 20-pixel gap. A lone item matches this first
        // branch and gets right 10.
        if (parent.getChildLayoutPosition(view) == 0){
            outRect.left = 0;
            outRect.right = mSpace / 2;
        }else if (parent.getChildLayoutPosition(view) == parent.getLayoutManager().getItemCount() - 1){
            outRect.left = mSpace / 2;
            outRect.right = 0;
        }else {
            outRect.left = mSpace / 2;
            outRect.right = mSpace / 2;
        }
    }
}
