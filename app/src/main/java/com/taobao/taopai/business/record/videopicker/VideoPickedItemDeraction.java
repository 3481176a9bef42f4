/*
 * An item decoration that gives each RecyclerView child 5 dp of space on its left, right and top.
 * The value is converted to pixels once in the constructor. Both drawing hooks only defer to the
 * superclass.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.util.ScreenUtils;

public class VideoPickedItemDeraction extends RecyclerView.ItemDecoration {


    Context mContext;

    int mMetrics;

    public VideoPickedItemDeraction(Context context) {
        this.mContext = context;
        // Converted once using the given context's display density, so the pixel value is fixed
        // for the life of this decoration.
        mMetrics = ScreenUtils.dpToPx(mContext, 5.0f);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base implementation clears outRect. The bottom edge therefore stays zero, and only
        // the three edges set below add space.
        super.getItemOffsets(outRect, view, parent, state);

        // Neighbours each contribute 5 dp, so two adjacent items end up 10 dp apart horizontally.
        outRect.left = mMetrics;
        outRect.right = mMetrics;
        outRect.top = mMetrics;

    }
}
