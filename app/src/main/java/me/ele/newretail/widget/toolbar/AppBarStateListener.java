/*
 * Maps AppBarLayout offset callbacks to three states and calls onStateChanged only when the new
 * state differs from the stored one. An offset of 0 means EXPANDED. An absolute offset at or
 * beyond the total scroll range means COLLAPSED, and anything in between means IDLE.
 */
package me.ele.newretail.widget.toolbar;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {


    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Because the start value is IDLE, a first callback at 0 or at full range reports a change,
     * but a first callback in between does not.
     */
    private State state = State.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED, verticalOffset);
            }
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED, verticalOffset);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE, verticalOffset);
            }
            state = State.IDLE;
        }
    }

    /**
     * 状态发生变化时回调
     *
     * @param appBarLayout 待监听的viewgroup
     * @param state        状态总共三种， 全展开的为expanded， 全收缩的为collapsed 过渡中的为idle
     * @param offset       当前的滑动偏移
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int offset);
}
