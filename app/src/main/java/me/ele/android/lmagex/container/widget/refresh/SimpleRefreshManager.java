/*
 * A pull-to-refresh handler that shows one hint TextView above the content. createStage builds the
 * hint and sets the distances, onSwiping and onScroll move the target and the hint, and onEndSwipe
 * decides on release whether to start a refresh. The lifecycle callbacks only switch the hint text
 * and need createStage to have set hintView first.
 */
package me.ele.android.lmagex.container.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.ele.android.lmagex.utils.MainThreads;

public class SimpleRefreshManager extends EMSwipeRefreshLayout.RefreshManager {

    TextView hintView;

    public SimpleRefreshManager(Context context) {
        super(context);
    }

    public SimpleRefreshManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createStage(ViewGroup refreshLayout) {
        FrameLayout frameLayout = new FrameLayout(refreshLayout.getContext());
        hintView = new TextView(refreshLayout.getContext());
        hintView.setText("继续下拉开始刷新...");
        hintView.setGravity(Gravity.CENTER);

        int refreshViewMargin = MainThreads.dpToPx(110);
        setTargetFinalOffset(MainThreads.dpToPx(90));
        setDistanceToTriggerRefresh(refreshViewMargin);
        setSlingshotDistance((int) (refreshViewMargin * 0.2));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                MainThreads.dpToPx(130)
        );
        // The 130dp hint gets a negative 110dp top margin, which places most of it above the
        // frame's top edge.
        layoutParams.topMargin = -refreshViewMargin;
        frameLayout.addView(hintView, layoutParams);
        return frameLayout;
    }


    @Override
    protected void onEnter() {
        animateToCorrectPosition();
        hintView.setText("刷新中...");
    }

    @Override
    protected void onReset() {
        hintView.setText("继续下拉开始刷新...");
    }

    @Override
    protected void onStart() {
        super.onStart();
        hintView.setText("刷新中...");
    }

    @Override
    protected void onStop() {
        super.onStop();
        animateToStartPosition();
    }

    @Override
    protected void onSwiping(float xDistance, float yDistance, int offset, int distanceY) {
        offsetTargetTopAndBottom(offset);
        hintView.setText("松开刷新");
        hintView.setTranslationY(distanceY);
    }

    @Override
    protected void onEndSwipe(float currentDistance) {
        // Four outcomes with a 330px trigger. If already refreshing, a release at 400 re-runs
        // animateToCorrectPosition and a release at 200 does nothing. If not refreshing, a release
        // at 400 starts a refresh with notify set, and a release at 200 springs back.
        if (isRefreshing()) {
            if (currentDistance > getDistanceToTriggerRefresh()) {
                // show progress
                animateToCorrectPosition();
            }
        } else if (currentDistance > getDistanceToTriggerRefresh()) {
            setRefreshing(true, true /* notify */);
        } else {
            animateToStartPosition();
        }
    }

    @Override
    protected void onScroll(int leftLength) {
        // setTranslationY is absolute, so the hint follows the latest leftLength instead of adding
        // to earlier values.
        hintView.setTranslationY(leftLength);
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
