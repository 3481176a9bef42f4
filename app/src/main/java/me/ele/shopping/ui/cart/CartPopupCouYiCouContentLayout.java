/*
 * A frame layout that stacks a fixed-height header above a list and pins both to its bottom edge.
 * The caller passes the two views through setContentViews; until both are set, layout falls back
 * to plain frame behaviour. The list is sized to its rows at a fixed row height, capped so header
 * plus list stay within a maximum height.
 */
package me.ele.shopping.ui.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import me.ele.DisplayUtils;

public class CartPopupCouYiCouContentLayout extends FrameLayout {

    private int maxHeight;
    private int headerHeight;
    private int itemHeight;

    private View headerView;
    private ListView listView;

    public CartPopupCouYiCouContentLayout(Context context) {
        this(context, null);
    }

    public CartPopupCouYiCouContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartPopupCouYiCouContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Heights are given in dp and converted to pixels once, at construction.
        this.maxHeight = DisplayUtils.dp2px(context, 390F);
        this.headerHeight = DisplayUtils.dp2px(context, 46F);
        this.itemHeight = DisplayUtils.dp2px(context, 64F);
    }

    /**
     * Both views must be non-null for the custom measure and layout to apply.
     */
    void setContentViews(View header, ListView listView) {
        this.headerView = header;
        this.listView = listView;
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        if (headerView != null && listView != null) {
            headerView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));

            // The list must already have an adapter, since getAdapter() is used directly.
            int itemCount = listView.getAdapter().getCount();

            // With 46dp header and 64dp rows, 5 rows need 366dp and the list gets 320dp; 6 rows
            // need 430dp, over 390, so the list gets 344dp and scrolls.
            if (headerView.getMeasuredHeight() + itemHeight * itemCount > maxHeight) {
                listView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(maxHeight - headerHeight, MeasureSpec.EXACTLY));
                setMeasuredDimension(w, h);
            } else {
                listView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemHeight * itemCount, MeasureSpec.EXACTLY));
            }
        }

        // This layout itself always takes the full size the parent offers.
        setMeasuredDimension(w, h);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (headerView != null && listView != null) {

            int h = getMeasuredHeight();

            int hh = headerView.getMeasuredHeight();

            // header and list are aligned to the bottom of this layout
            int hy = h - hh - listView.getMeasuredHeight();

            // With a 1000px layout, 46px header and 320px list, the header starts at 634px and the
            // space above stays empty.
            headerView.layout(0, hy, getMeasuredWidth(), hy + hh);
            listView.layout(0, hy + hh, getMeasuredWidth(), h);

        } else {
            super.onLayout(changed, left, top, right, bottom);
        }

    }
}
