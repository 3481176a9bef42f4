/*
 * LinearLayoutManager that asks the RecyclerView to lay out extra space beyond the visible area
 * until one layout pass has finished since the last attach. After that pass it returns the value
 * the base class gives, and a detach or reattach starts the count again.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

// 想自定义preCache数量? PreCachingLLM llm = new PreCachingLLM(getContext()); llm.setExtraLayoutSpace(extraCacheHeight);
public class PreCachingLLM extends LinearLayoutManager {

    private int extraSpace;

    /**
     * True once onLayoutChildren has returned since the last attach; both attach and detach reset
     * it.
     */
    private boolean laidOut = false;

    public PreCachingLLM(Context context) {
        super(context);
        extraSpace = 0;
    }

    public PreCachingLLM(Context context, int extraSpace) {
        super(context);
        // A negative value is raised to 0; the other constructors leave extraSpace at 0.
        this.extraSpace = Math.max(extraSpace, 0);
    }

    public PreCachingLLM(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        laidOut = false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Set only after super returns, so the extra space is still used during the first layout
        // pass itself.
        laidOut = true;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        laidOut = false;
    }

    public void setExtraLayoutSpace(int extraSpace) {
        this.extraSpace = extraSpace;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // E.g. extraSpace 600 gives 600 px of extra layout in the first pass after attach, and the
        // base class's value in every later pass.
        return laidOut ? super.getExtraLayoutSpace(state) : extraSpace;
    }

}
