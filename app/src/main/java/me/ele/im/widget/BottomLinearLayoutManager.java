/*
 * Keeps a list at its last item by jumping there before each layout pass. Any scroll state change
 * turns this off until setStickToBottom(true) turns it back on.
 */
package me.ele.im.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class BottomLinearLayoutManager extends LinearLayoutManager {

    private boolean stickToBottom = true;

    public BottomLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * 设置是否对齐到底部
     */
    public void setStickToBottom(boolean stickToBottom) {
        this.stickToBottom = stickToBottom;
    }

    /**
     * 对齐到底部时，每次布局前滚动到最后一项
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (stickToBottom) {
            scrollToPosition(getItemCount() - 1);
        }
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Every scroll state change turns off sticking, not only drags by the user.
        stickToBottom = false;
        super.onScrollStateChanged(state);
    }
}
