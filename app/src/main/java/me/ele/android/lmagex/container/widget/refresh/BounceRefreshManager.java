/*
 * Drives a pull-down gesture that only moves the content and springs it back. createStage returns
 * an empty FrameLayout and sets the base class's distances, and onSwiping shifts the target by
 * each offset. onEndSwipe and onStop both call animateToStartPosition. No shown method calls
 * setRefreshing, and the title and color setters do nothing, so the stage draws nothing.
 */
package me.ele.android.lmagex.container.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.ele.android.lmagex.utils.MainThreads;

/**
 * 有回弹效果的刷新manager，不显示提示文字
 */
public class BounceRefreshManager extends EMSwipeRefreshLayout.RefreshManager {

    public BounceRefreshManager(Context context) {
        super(context);
    }

    public BounceRefreshManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createStage(ViewGroup refreshLayout) {
        FrameLayout frameLayout = new FrameLayout(refreshLayout.getContext());

        // The trigger distance is 110dp, the final offset 90dp and the slingshot 20% of the
        // trigger; the cast truncates, so 330px at density 3 gives a 66px slingshot.
        int refreshViewMargin = MainThreads.dpToPx(110);
        setTargetFinalOffset(MainThreads.dpToPx(90));
        setDistanceToTriggerRefresh(refreshViewMargin);
        setSlingshotDistance((int) (refreshViewMargin * 0.2));

        return frameLayout;
    }


    @Override
    protected void onEnter() {
        animateToCorrectPosition();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        animateToStartPosition();
    }

    @Override
    protected void onSwiping(float xDistance, float yDistance, int offset, int distanceY) {
        offsetTargetTopAndBottom(offset);
    }

    @Override
    protected void onEndSwipe(float currentDistance) {
        animateToStartPosition();
    }

    @Override
    protected void onReset() {
    }


    @Override
    protected void onScroll(int leftLength) {
    }

    @Override
    public void setBackgroundColor(int color) {
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void setTitleColor(int color) {
    }
}
