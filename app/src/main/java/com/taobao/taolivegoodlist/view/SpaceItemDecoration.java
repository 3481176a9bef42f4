/*
 * Gives each item of a two-column grid RecyclerView its spacing: items at even adapter positions
 * get 6dp on the left and 3dp on the right, odd ones the reverse, and every item gets 3dp above
 * and below. Both sizes are converted to pixels once, in the constructor.
 */
package com.taobao.taolivegoodlist.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.utils.AndroidUtils;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private static transient IpChange $ipChange;
    private int SixDistance;
    private int ThreeDistance;

    static {
        ReportUtil.addClassCallTime(-269690280);
    }

    public SpaceItemDecoration(Context context) {
        SixDistance = AndroidUtils.dip2px(context, 6f);
        ThreeDistance = AndroidUtils.dip2px(context, 3f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (AndroidInstantRuntime.support($ipChange, "147269")) {
            $ipChange.ipc$dispatch("147269", new Object[]{this, outRect, view, parent, state});
            return;
        }
        // The parent's layout manager must be a GridLayoutManager, or this cast throws
        // ClassCastException.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int index = parent.getChildAdapterPosition(view);
        int spanCount = layoutManager.getSpanCount(); //列数
        //处理左 右
        if (index % 2 == 0) {
            outRect.left = SixDistance;
            outRect.right = ThreeDistance;
        } else {
            outRect.left = ThreeDistance;
            outRect.right = SixDistance;
        }
        // Rows are separated by 3dp bottom plus 3dp top, again 6dp.
        outRect.bottom =
                outRect.top = ThreeDistance;
    }
}
