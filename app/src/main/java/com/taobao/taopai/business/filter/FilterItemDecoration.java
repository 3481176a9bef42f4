/*
 * Adds horizontal spacing around filter items in a RecyclerView: 18 dp outside the first and last
 * items and 7 dp elsewhere, so neighbouring items sit 14 dp apart.
 */
package com.taobao.taopai.business.filter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.util.ScreenUtils;

public class FilterItemDecoration extends RecyclerView.ItemDecoration {


    Context mContext;
    int mMetrics1 ;//7
    int mMetrics2 ;//18

    public FilterItemDecoration(Context context){
        this.mContext = context;
        mMetrics1 = ScreenUtils.dpToPx(mContext, 7.0f);
        mMetrics2 = ScreenUtils.dpToPx(mContext, 18.0f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);



        // A list of one item gets 18 dp on both sides, since that item is both first and last.
        if (parent.getChildAdapterPosition(view) == 0){
            outRect.left = mMetrics2;
        }else {
            outRect.left = mMetrics1;
        }
        if (parent.getAdapter().getItemCount() - 1 == parent.getChildAdapterPosition(view)){
            outRect.right = mMetrics2;
        }else {
            outRect.right = mMetrics1;
        }

    }
}
