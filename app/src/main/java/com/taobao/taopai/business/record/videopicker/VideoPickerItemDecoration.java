/*
 * Spaces grid cells by giving each item 1 dp on its left and right and 2 dp on top, and draws
 * nothing.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.util.ScreenUtils;

public class VideoPickerItemDecoration extends RecyclerView.ItemDecoration {

    Context mContext;
    int mMetrics1;
    int mMetrics2;

    public VideoPickerItemDecoration(Context context) {
        mContext = context;

        // The dp values are converted to pixels once, here. On a 3x density screen, for example,
        // this gives 3 px and 6 px.
        mMetrics1 = ScreenUtils.dpToPx(mContext, 1);
        mMetrics2 = ScreenUtils.dpToPx(mContext, 2);

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {


        super.onDraw(c, parent, state);


    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {

        super.onDrawOver(canvas, parent, state);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // The base call zeroes the rect, so the bottom offset stays 0. Two side-by-side cells end
        // up 2 dp apart.
        super.getItemOffsets(outRect, view, parent, state);

        outRect.left = mMetrics1;
        outRect.right = mMetrics1;

        outRect.top = mMetrics2;
    }


}
