/*
 * Sets item offsets for cells in a StaggeredGridLayoutManager laid out as two columns. Cells with
 * an even span index get leftMargin outside and half the gutter inside; odd ones get half the
 * gutter inside and rightMargin outside. Every cell gets half the spacing above and below.
 * Example: gutter 12 and spacing 16 give 6 + 6 = 12px between columns and 8 + 8 = 16px between
 * rows.
 */
package me.ele.orderdetail.ui.magex;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.performance.core.AppMethodBeat;

public class ItemDecoration extends RecyclerView.ItemDecoration {
    private static transient IpChange $ipChange;

    private int leftMargin;
    private int rightMargin;
    private int spacing;
    private int gutter;

    static {
        AppMethodBeat.i(44853);
        ReportUtil.addClassCallTime(-1843093137);
        AppMethodBeat.o(44853);
    }

    public ItemDecoration(int leftMargin, int rightMargin, int spacing, int gutter) {
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        this.spacing = spacing;
        this.gutter = gutter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        AppMethodBeat.i(44852);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34116")) {
            change.ipc$dispatch("34116", new Object[]{this, outRect, view, parent, state});
            AppMethodBeat.o(44852);
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Views whose layout params are not staggered-grid params keep whatever the superclass
        // set.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
            int spanIndex = params.getSpanIndex();

            // Full-span items and items with no span assigned yet (negative index) get no extra
            // offsets.
            if (params.isFullSpan() || spanIndex < 0) {
                AppMethodBeat.o(44852);
                return;
            }

            // The even/odd test assumes two columns; with more spans the pattern would simply
            // alternate across them.
            if (spanIndex % 2 == 0) {
                outRect.set(leftMargin, spacing / 2, gutter / 2, spacing / 2);
            } else {
                outRect.set(gutter / 2, spacing / 2, rightMargin, spacing / 2);
            }
        }
        AppMethodBeat.o(44852);
    }
}
