/*
 * Sets the horizontal gaps around showcase items and paints white behind them. getItemOffsets
 * gives the first item a leading spacingStart and a trailing spacingEnd, gives the last item only
 * a trailing spacingStart, and gives every other item a trailing spacingEnd. onDraw fills the
 * canvas white before the items draw.
 */
package me.ele.eleadapter.business.shop.showcase;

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

public class ShowcaseItemDecoration extends RecyclerView.ItemDecoration {
    private static transient IpChange $ipChange;

    /**
     * Computed once, when the class is initialised. For example, with 2 px per dp and a 4 px
     * shadow padding, spacingEnd = 18 - 8 = 10 and spacingStart = 32 - 4 = 28.
     */
    private static final int spacingEnd =
            ScreenUtils.dpToPx(9.0F) - ResourceUtils2.getDimension(R.dimen.ele_background_shadow_padding_lr) * 2;
    private static final int spacingStart =
            ScreenUtils.dpToPx(16.0F) - ResourceUtils2.getDimension(R.dimen.ele_background_shadow_padding_lr);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233272")) {
            change.ipc$dispatch("233272", new Object[]{this, outRect, view, parent, state});
            return;
        }
        // A single item counts as first, so it gets spacingStart before it and spacingEnd after
        // it, not spacingStart on both sides.
        if (isFirstItem(parent, view)) {
            outRect.set(spacingStart, 0, spacingEnd, 0);
        } else if (isLastItem(parent, view)) {
            outRect.set(0, 0, spacingStart, 0);
        } else {
            outRect.set(0, 0, spacingEnd, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233312")) {
            change.ipc$dispatch("233312", new Object[]{this, c, parent, state});
            return;
        }
        c.drawColor(Color.WHITE);
    }

    private boolean isLastItem(RecyclerView parent, View child) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233292")) {
            return (Boolean) change.ipc$dispatch("233292", new Object[]{this, parent, child});
        }
        // A view with no adapter position, such as one being removed, returns NO_POSITION (-1),
        // matches neither check and gets the middle spacing.
        return parent.getChildAdapterPosition(child) == (parent.getAdapter().getItemCount() - 1);
    }

    private boolean isFirstItem(RecyclerView parent, View child) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "233285")) {
            return (Boolean) change.ipc$dispatch("233285", new Object[]{this, parent, child});
        }
        return parent.getChildAdapterPosition(child) == 0;
    }
}
