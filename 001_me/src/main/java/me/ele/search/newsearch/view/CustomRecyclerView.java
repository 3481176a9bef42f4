/*
 * Hosts sticky views pinned over a scrolling list, working with CustomLinearLayoutManger and
 * CustomAdapter. It tracks whether onLayout is running, so addViewExt and removeViewExt add or
 * remove views without requesting another layout. Around each layout dispatch it has the layout
 * manager clear the sticky views first and rebuild them afterwards. The adapter's head align state
 * drives expanding, resetting and scrolling to the top, and focus and scroll calls are wrapped to
 * swallow exceptions or cap recursion.
 */
package me.ele.search.newsearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewExt;

import com.taobao.android.weex_uikit.ui.MUSViewHack;

import org.jetbrains.annotations.NotNull;

public class CustomRecyclerView extends RecyclerViewExt {
    /**
     * One-shot flag: ignorePreLayoutStretchInNextLayout sets it and every onLayout clears it at
     * the end, so it covers at most the next layout pass.
     */
    boolean mIgnorePrelayoutStretchNextLayout = false;
    /**
     * True only while super.onLayout runs; addViewExt and removeViewExt read it to pick the
     * in-layout add and remove calls.
     */
    private boolean isInLayout = false;
    /**
     * Nesting depth of requestChildFocus, used to stop the recursion after nine levels.
     */
    private int reqChildFocusFuncDepth = 0;

    public CustomRecyclerView(@NonNull @NotNull Context context) {
        super(context);
    }

    public CustomRecyclerView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Set before super.onLayout so sticky views added or removed during the pass go through
        // the in-layout path.
        isInLayout = true;
        super.onLayout(changed, l, t, r, b);
        mIgnorePrelayoutStretchNextLayout = false;
        isInLayout = false;
    }

    protected void removeViewExt(ViewGroup rvOrLayoutView, View view) {
        // During layout, removeViewInLayout detaches the child without calling requestLayout,
        // which would schedule a new layout from inside this one; other parent types fall through
        // to removeView.
        if (isInLayout) {
            if (rvOrLayoutView instanceof CustomRecyclerView) {
                ((CustomRecyclerView) rvOrLayoutView).removeViewInLayout(view);
                return;
            } else if (rvOrLayoutView instanceof StickyWrapView) {
                ((StickyWrapView) rvOrLayoutView).removeViewInLayout(view);
                return;
            }
        }
        rvOrLayoutView.removeView(view);
    }

    protected void addViewExt(ViewGroup rvOrLayoutView, View view) {
        // Index -1 appends the view after the existing children.
        addViewExt(rvOrLayoutView, view, -1);
    }

    protected void addViewExt(ViewGroup rvOrLayoutView, View view, int index) {
        if (isInLayout) {
            MUSViewHack.MUSViewHacker holder = null;
            // A view may carry a holder under the PUT_MUSView_INLayout tag; its layout status is
            // true while the view is added, then reset to false with its layout request flag
            // cleared. A view without layout params gets this list's default params.
            if(view.getTag(StickyWrapView.PUT_MUSView_INLayout) != null
                    && view.getTag(StickyWrapView.PUT_MUSView_INLayout) instanceof MUSViewHack.MUSViewHacker) {
                holder = (MUSViewHack.MUSViewHacker)view.getTag(StickyWrapView.PUT_MUSView_INLayout);
            }
            //using addViewInLayout() during layout
            if (rvOrLayoutView instanceof CustomRecyclerView) {
                if(holder != null) {
                    holder.setLayoutStatus(true);
                }
                ((CustomRecyclerView) rvOrLayoutView).addViewInLayout(view, index,
                        view.getLayoutParams() == null
                                ? generateDefaultLayoutParams() : view.getLayoutParams());
            } else if (rvOrLayoutView instanceof StickyWrapView) {
                if(holder != null) {
                    holder.setLayoutStatus(true);
                }
                ((StickyWrapView) rvOrLayoutView).addViewInLayoutExt(view, index);
            }
            if(holder != null) {
                holder.setLayoutStatus(false);
                holder.clearLayoutRequestFlag();
            }
        } else {
            rvOrLayoutView.addView(view, index);
        }
    }

    @Override
    protected void dispatchLayoutBefore() {
        // Sticky views are cleared before dispatch only when the manager is a
        // CustomLinearLayoutManger; any other manager is left alone.
        super.dispatchLayoutBefore();
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        CustomLinearLayoutManger layoutManager2 = null;
        if (layoutManager != null && layoutManager instanceof CustomLinearLayoutManger) {
            layoutManager2 = (CustomLinearLayoutManger) layoutManager;
        }
        if (layoutManager2 != null) {
            layoutManager2.clearSticky();
        }
    }

    @Override
    protected void dispatchLayoutAfter() {
        super.dispatchLayoutAfter();
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        CustomLinearLayoutManger layoutManager2 = null;
        if (layoutManager != null && layoutManager instanceof CustomLinearLayoutManger) {
            layoutManager2 = (CustomLinearLayoutManger) layoutManager;
        }
        if (layoutManager2 != null) {
            // Once the children have their new positions, the manager lays its sticky views out
            // again against them.
            layoutManager2.updateStickyLayout();
        }
    }

    public void ignorePreLayoutStretchInNextLayout() {
        mIgnorePrelayoutStretchNextLayout = true;
    }

    /**
     * Passes the adapter's head align state to the manager's alignPinnedToBottom; returns at once
     * without a CustomAdapter or when that state is null.
     */
    public void expandHeadToFullHeight(boolean force) {
        Adapter adapter = getAdapter();
        if (adapter == null || !(adapter instanceof CustomAdapter)) {
            return;
        }
        CustomAdapter adapter2 = (CustomAdapter) adapter;
        if (adapter2.getHeadAlign() != null) {
            CustomLinearLayoutManger.AlignState info = adapter2.getHeadAlign();
            ((CustomLinearLayoutManger) getLayoutManager()).alignPinnedToBottom(info);
        }
    }

    /**
     * Same lookup as expandHeadToFullHeight, but scrolls the list to match the stored head align
     * state.
     */
    public void resetHeadAlign() {
        Adapter adapter = getAdapter();
        if (adapter == null || !(adapter instanceof CustomAdapter)) {
            return;
        }
        CustomAdapter adapter2 = (CustomAdapter) adapter;
        if (adapter2.getHeadAlign() != null) {
            CustomLinearLayoutManger.AlignState info = adapter2.getHeadAlign();
            ((CustomLinearLayoutManger) getLayoutManager()).scrollByAlignState(info);
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View nextFocus = null;
        // An exception from the framework search is printed and swallowed, and the method then
        // returns null, meaning no next focus view.
        try {
            nextFocus = super.focusSearch(focused, direction);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nextFocus;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        CustomLinearLayoutManger layoutManager2 = null;
        if (layoutManager != null && layoutManager instanceof CustomLinearLayoutManger) {
            layoutManager2 = (CustomLinearLayoutManger) layoutManager;
        }
        // Children in the manager's sticky group return here, so focus inside a pinned view never
        // reaches RecyclerView's own focus handling.
        if (layoutManager2 != null && layoutManager2.isInStickyGroup(child)) {
            return;
        }

        // 防止栈溢出卡死
        reqChildFocusFuncDepth++;
        // The counter rises before the check, so nested calls one to nine reach super and the
        // tenth returns at once; every path decrements it, bringing it back to zero when the
        // outermost call ends.
        if (reqChildFocusFuncDepth >= 10) {
            reqChildFocusFuncDepth--;
            return;
        }
        super.requestChildFocus(child, focused);
        reqChildFocusFuncDepth--;
    }

    @Override
    public void smoothScrollToPosition(int position) {
        // A position of 0 or below, with the custom manager and adapter, jumps at once rather than
        // animating. Example: headOffset 120 and firstOffset 20 give an offset of -100, putting
        // item 0's top 100px above the list start; without head align state item 0 sits flush at
        // the start.
        if (position <= 0) {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            CustomLinearLayoutManger layoutManager2 = null;
            if (layoutManager != null && layoutManager instanceof CustomLinearLayoutManger) {
                layoutManager2 = (CustomLinearLayoutManger) layoutManager;
            }

            CustomAdapter adapter = null;
            Adapter adapter2 = getAdapter();
            if (adapter2 != null && adapter2 instanceof CustomAdapter) {
                adapter = (CustomAdapter) adapter2;
            }

            if (layoutManager2 != null && adapter != null) {
                if (adapter.getHeadAlign() != null) {
                    CustomLinearLayoutManger.AlignState info = adapter.getHeadAlign();
                    layoutManager2.scrollToPositionWithOffset(0, -(info.headOffset - info.firstOffset));
                } else {
                    layoutManager2.scrollToPositionWithOffset(0, 0);
                }
                return;
            }
        }
        // Other positions, managers or adapters use the normal smooth scroll, with exceptions
        // printed and swallowed.
        try {
            super.smoothScrollToPosition(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
