/*
 * Item decoration for the horizontal bought-goods list. It adds a gap to the right of each card
 * and wider margins at the two ends, and paints the list background white under the items. Both
 * spacing values are computed once when the class loads, and each subtracts the
 * ele_background_shadow_padding_lr dimension from a dp amount.
 */
package me.ele.eleadapter.business.shop.bought;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.eleadapter.business.util.ResourceUtils2;
import me.ele.eleadapter.business.util.ScreenUtils;

public class BoughtListItemDecoration extends RecyclerView.ItemDecoration {
    private static transient IpChange $ipChange;

    /**
     * Gap between neighbours: 9dp less twice the shadow padding; with dpToPx(9) = 27 and a padding
     * of 6, spacing is 27 - 12 = 15 px.
     */
    private static final int spacing = ScreenUtils.dpToPx(9.0F) - ResourceUtils2.getDimension(R.dimen.ele_background_shadow_padding_lr) * 2;

    /**
     * Outer margin: 16dp less one shadow padding, e.g. 48 - 6 = 42 px; Adapter uses the same
     * expression to size a lone card.
     */
    private static final int edgeSpacing = ScreenUtils.dpToPx(16.0F) - ResourceUtils2.getDimension(R.dimen.ele_background_shadow_padding_lr);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233273")) {
            ipChange.ipc$dispatch("233273", new Object[]{this, outRect, view, parent, state});
            return;
        }
        // The first card gets the leading edge margin plus the normal gap on its right. The last
        // card gets only the trailing edge margin, because its left gap is already the previous
        // card's right offset. Middle cards get just a right gap. With a single item the first
        // branch wins, giving edgeSpacing on the left and spacing on the right.
        if (isFirstItem(parent, view)) {
            outRect.set(edgeSpacing, 0, spacing, 0);
        } else if (isLastItem(parent, view)) {
            outRect.set(0, 0, edgeSpacing, 0);
        } else {
            outRect.set(0, 0, spacing, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233296")) {
            ipChange.ipc$dispatch("233296", new Object[]{this, c, parent, state});
            return;
        }
        // onDraw runs before the children are drawn, so this white fill sits beneath the cards.
        c.drawColor(Color.WHITE);
    }

    private boolean isLastItem(RecyclerView parent, View itemView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233289")) {
            return ((Boolean) ipChange.ipc$dispatch("233289", new Object[]{this, parent, itemView})).booleanValue();
        }
        // The count is read from the parent's adapter at layout time, so appending an item changes
        // which card counts as last.
        return parent.getChildAdapterPosition(itemView) == parent.getAdapter().getItemCount() - 1;
    }

    private boolean isFirstItem(RecyclerView parent, View itemView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233281")) {
            return ((Boolean) ipChange.ipc$dispatch("233281", new Object[]{this, parent, itemView})).booleanValue();
        }
        return parent.getChildAdapterPosition(itemView) == 0;
    }

}
