/*
 * Paints background bands behind the items of a RecyclerView. The item at adapter position 1 gets
 * a 75dp gradient strip at its top, then a gray fill down to its bottom. Each later item gets a
 * gray fill that reaches half of spacing above and below it. Position 0 and unresolved positions
 * stay unpainted. Both drawables are loaded once in the constructor, and onDraw sets their bounds
 * again for each child before drawing.
 */
package me.ele.orderdetail.ui.magex;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.performance.core.AppMethodBeat;

public class GradientDecoration extends RecyclerView.ItemDecoration {
    private static transient IpChange $ipChange;

    /**
     * These instances are shared by all children, so setBounds must come right before each draw.
     */
    private Drawable gradientDrawable;
    private Drawable grayDrawable;

    private int spacing;

    private int edgeSpacing;

    static {
        AppMethodBeat.i(44851);
        ReportUtil.addClassCallTime(-1817651380);
        AppMethodBeat.o(44851);
    }

    public GradientDecoration(int spacing, int edgeSpacing) {
        AppMethodBeat.i(44848);
        gradientDrawable = ResourceUtils.getDrawable(R.drawable.order_detail_gradient_layer);
        grayDrawable = ResourceUtils.getDrawable(R.drawable.order_detail_gray_layer);
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
        AppMethodBeat.o(44848);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        AppMethodBeat.i(44849);
        IpChange change = $ipChange;
        // When the runtime reports support for this id, the call goes to $ipChange and the body
        // below is skipped.
        if (AndroidInstantRuntime.support(change, "34120")) {
            change.ipc$dispatch("34120", new Object[]{this, c, parent, state});
            AppMethodBeat.o(44849);
            return;
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            final int position = getAdapterPosition(parent, child);
            if (position == 1) {
                gradientDrawable.setBounds(parent.getLeft(), child.getTop(), parent.getRight(), child.getTop() + DisplayUtils.dp2px(75.0F));
                gradientDrawable.draw(c);
                // With spacing 20, the gray ends 10px below this child and the next child's gray
                // starts 10px above its top, so a 20px gap is covered.
                grayDrawable.setBounds(parent.getLeft(), child.getTop() + DisplayUtils.dp2px(75.0F), parent.getRight(), child.getBottom() + spacing / 2);
                grayDrawable.draw(c);
            } else if (position > 1) {
                // Odd spacing loses one pixel, since spacing / 2 rounds down on both sides.
                grayDrawable.setBounds(parent.getLeft(), child.getTop() - spacing / 2, parent.getRight(), child.getBottom() + spacing / 2);
                grayDrawable.draw(c);
            }
        }
        AppMethodBeat.o(44849);
    }

    private int getAdapterPosition(RecyclerView parent, View child) {
        AppMethodBeat.i(44850);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34115")) {
            int result = (Integer) change.ipc$dispatch("34115", new Object[]{this, parent, child});
            AppMethodBeat.o(44850);
            return result;
        }
        // Without an adapter, this returns -1, which onDraw skips.
        if (parent.getAdapter() == null) {
            AppMethodBeat.o(44850);
            return -1;
        }
        int position = parent.getChildAdapterPosition(child);
        AppMethodBeat.o(44850);
        return position == -1 ? -1 : position;
    }

}
