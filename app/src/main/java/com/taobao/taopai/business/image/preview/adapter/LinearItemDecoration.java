/*
 * Adds fixed spacing around the items of a RecyclerView laid out by a LinearLayoutManager. The
 * sides used depend on orientation, and only the last item also gets the trailing edge. In a
 * vertical list each item gets top, left and right spacing, and the last one also gets bottom
 * spacing. In a horizontal list each item gets left, top and bottom spacing, and the last one also
 * gets right spacing. This keeps the gaps along the scroll axis equal between items and at both
 * ends.
 */
package com.taobao.taopai.business.image.preview.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private static transient IpChange $ipChange;

    private int mHorizontalSpacing;
    private int mVerticalSpacing;

    static {
        ReportUtil.addClassCallTime(110836460);
    }

    public LinearItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.mHorizontalSpacing = horizontalSpacing;
        this.mVerticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134854")) {
            change.ipc$dispatch("134854", new Object[]{this, outRect, view, parent, state});
            return;
        }
        // The base call zeroes outRect, so any side not set below stays 0.
        super.getItemOffsets(outRect, view, parent, state);

        // The cast requires a LinearLayoutManager or a subclass of it.
        LinearLayoutManager layoutMgr = (LinearLayoutManager) parent.getLayoutManager();

        if (layoutMgr.getOrientation() == LinearLayoutManager.VERTICAL) {
            if (parent.getChildAdapterPosition(view) == layoutMgr.getItemCount() - 1) {
                outRect.bottom = mVerticalSpacing;
            }
            outRect.top = mVerticalSpacing;

            outRect.right = outRect.left = mHorizontalSpacing;
        } else {
            // Example with horizontal 8, vertical 4 and three items: items 0 and 1 get left 8, top
            // 4 and bottom 4, and item 2 also gets right 8, giving 8 before, between and after the
            // items.
            if (parent.getChildAdapterPosition(view) == layoutMgr.getItemCount() - 1) {
                outRect.right = mHorizontalSpacing;
            }
            outRect.top = mVerticalSpacing;

            outRect.left = mHorizontalSpacing;
            outRect.bottom = mVerticalSpacing;
        }
    }
}
