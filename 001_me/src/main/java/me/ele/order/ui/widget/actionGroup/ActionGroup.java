/*
 * Keeps one lazily created animation state per child view and drives them with a delayed tick
 * task. start schedules the tick after interval milliseconds. stop cancels any pending tick and
 * resets each child's state with that child's index. States sit in a SparseArray keyed by view id,
 * so children sharing an id share one state.
 */
package me.ele.order.ui.widget.actionGroup;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 按子控件维护动画状态的LinearLayout
 */
public class ActionGroup extends LinearLayout {

    // 动画开始前的延迟时间(毫秒)
    private int interval = 700;
    // 每个子控件的状态,以控件id为键
    private SparseArray<ActionItemState> states;
    // 定时处理Tick的Runnable
    private Runnable tickRunnable;

    public ActionGroup(Context context) {
        this(context, null);
    }

    public ActionGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * 构造初始化组件
     */
    private void initialize() {
        states = new SparseArray<ActionItemState>();
        // Created once per group, so start and stop post and remove the same instance, which lets
        // removeCallbacks cancel it.
        tickRunnable = new ActionGroupTickRunnable(this);
    }

    /**
     * 延迟后开始播放动画
     */
    public void start() {
        // Waits 700 ms unless interval is changed, and each call posts one more tick.
        postDelayed(tickRunnable, interval);
    }

    /**
     * 停止动画,并重新初始化每个子控件的状态
     */
    public void stop() {
        removeCallbacks(tickRunnable);
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);

            // getState creates a state for a child it has not seen before, so stop also fills the
            // map.
            getState(child).initialize(i);
        }
    }

    /**
     * 获得子控件的状态,不存在时创建
     */
    final ActionItemState getState(View view) {
        ActionItemState state = states.get(view.getId());
        if (state == null) {
            state = new ActionItemState(view);
            states.put(view.getId(), state);
        }

        return state;
    }

}
