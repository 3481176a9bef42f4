/*
 * Sets the spacing around each item in a RecyclerView that uses a staggered grid. getItemOffsets
 * sorts each view into one of three kinds. A blank, header-container or footer-container view gets
 * the header inset on both sides and no bottom gap. A full-span grid item gets the header inset on
 * both sides, and every other item gets the bound width on both sides. Both kinds of grid view get
 * a bottom gap of twice the bound width. The top offset is never set, so it keeps whatever value
 * the rect arrived with.
 */
package com.taobao.android.searchbaseframe.eleshop.module;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class EleShopWaterFallItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Static hook shared by all instances; when it supports a method's key, that method hands its
     * work to the hook and skips its own body.
     */
    private static transient IpChange $ipChange;

    private int headerBoundWidth;
    /**
     * Margin and spacing start at -1 and are only stored and read back through their getters;
     * getItemOffsets uses neither of them.
     */
    private int mItemMargin = -1;
    private int mItemSpacing = -1;
    private int mBoundWidth;

    /**
     * Only the bound width is set here; headerBoundWidth stays 0 until setHeaderBoundWidth is
     * called, so header-like views get no side inset before then.
     */
    public EleShopWaterFallItemDecoration(int boundWidth) {
        this.mBoundWidth = boundWidth;
    }

    public void setItemMarginAndSpacing(int itemMargin, int itemSpacing) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59947")) {
            ipChange.ipc$dispatch("59947", new Object[]{this, Integer.valueOf(itemMargin), Integer.valueOf(itemSpacing)});
            return;
        }
        this.mItemMargin = itemMargin;
        this.mItemSpacing = itemSpacing;
    }

    public void setBoundWidth(int boundWidth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59909")) {
            ipChange.ipc$dispatch("59909", new Object[]{this, Integer.valueOf(boundWidth)});
            return;
        }
        this.mBoundWidth = boundWidth;
    }

    public void setHeaderBoundWidth(int headerBoundWidth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59925")) {
            ipChange.ipc$dispatch("59925", new Object[]{this, Integer.valueOf(headerBoundWidth)});
            return;
        }
        this.headerBoundWidth = headerBoundWidth;
    }

    public int getBoundWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59882")) {
            Object ipc = ipChange.ipc$dispatch("59882", new Object[]{this});
            return (Integer) ipc;
        }
        return this.mBoundWidth;
    }

    public int getItemMargin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59887")) {
            Object ipc = ipChange.ipc$dispatch("59887", new Object[]{this});
            return (Integer) ipc;
        }
        return this.mItemMargin;
    }

    public int getItemSpacing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59896")) {
            Object ipc = ipChange.ipc$dispatch("59896", new Object[]{this});
            return (Integer) ipc;
        }
        return this.mItemSpacing;
    }

    /**
     * Gives equal left and right insets; with a bound width of 8, both rect.left and rect.right
     * become 8.
     */
    public void setLeftAndRight(Rect rect) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59960")) {
            ipChange.ipc$dispatch("59960", new Object[]{this, rect});
            return;
        }
        int boundWidth = this.mBoundWidth;
        rect.left = boundWidth;
        rect.right = boundWidth;
    }

    public void setHeaderLeftAndRight(Rect rect) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59933")) {
            ipChange.ipc$dispatch("59933", new Object[]{this, rect});
            return;
        }
        int boundWidth = this.headerBoundWidth;
        rect.left = boundWidth;
        rect.right = boundWidth;
    }

    /**
     * Only the bottom is set, to 0; the top, left and right keep what they held, which is why a
     * side setter is always called next.
     */
    public void setBlankTopAndBottom(Rect rect) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59902")) {
            ipChange.ipc$dispatch("59902", new Object[]{this, rect});
            return;
        }
        rect.bottom = 0;
    }

    public void setHeaderTopAndBottom(ViewGroup viewGroup, Rect rect) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59940")) {
            ipChange.ipc$dispatch("59940", new Object[]{this, viewGroup, rect});
            return;
        }
        rect.bottom = 0;
    }

    public void setFooterTopAndBottom(ViewGroup viewGroup, Rect rect) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59921")) {
            ipChange.ipc$dispatch("59921", new Object[]{this, viewGroup, rect});
            return;
        }
        rect.bottom = 0;
    }

    /**
     * The bottom gap is twice the bound width, so a bound width of 8 leaves 16 pixels below each
     * grid item.
     */
    public void setCellBottomAndTop(View view, Rect rect) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59915")) {
            ipChange.ipc$dispatch("59915", new Object[]{this, view, rect});
            return;
        }
        rect.bottom = this.mBoundWidth * 2;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59891")) {
            ipChange.ipc$dispatch("59891", new Object[]{this, rect, view, recyclerView, state});
            return;
        }
        boolean isFullSpan = false;
        // Only a FrameLayout whose first child has one of the three container ids counts as blank,
        // header or footer; any other view, including an empty FrameLayout, falls through to the
        // layout-params check.
        if (view instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) view;
            if (frameLayout.getChildCount() > 0) {
                View childAt = frameLayout.getChildAt(0);
                int id = childAt.getId();

                if (id == R.id.libsf_srp_list_blank) {
                    setBlankTopAndBottom(rect);
                    setHeaderLeftAndRight(rect);
                    // The early return skips setCellBottomAndTop, so these views never get the
                    // doubled bottom gap.
                    return;
                } else if (id == R.id.libsf_srp_list_header_container) {
                    // The cast needs the header container to be a FrameLayout, or it throws
                    // ClassCastException; the footer branch has the same need.
                    setHeaderTopAndBottom((FrameLayout) childAt, rect);
                    setHeaderLeftAndRight(rect);
                    return;
                } else if (id == R.id.libsf_srp_list_footer_container) {
                    setFooterTopAndBottom((FrameLayout) childAt, rect);
                    setHeaderLeftAndRight(rect);
                    return;
                }
            }
        }
        // Views without staggered-grid layout params are treated as normal items, with the bound
        // width on both sides.
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            setLeftAndRight(rect);
        } else {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

            // Full-span items stretch across all columns, so they take the header side inset
            // rather than the bound width.
            isFullSpan = layoutParams.isFullSpan();
            if (isFullSpan) {
                setHeaderLeftAndRight(rect);
            } else {
                setLeftAndRight(rect);
            }
        }
        // Reached only by views that are not blank, header or footer, and it runs whichever side
        // inset was chosen above.
        setCellBottomAndTop(view, rect);
    }
}
