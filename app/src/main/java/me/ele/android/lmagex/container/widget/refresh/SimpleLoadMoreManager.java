/*
 * Handles the pull-up gesture that loads more. createStage builds a FrameLayout holding one hint
 * TextView and sets negative distances, because upward drags are measured as negative. During a
 * drag, onSwiping moves the target and the hint, and onScroll keeps the hint translated. On
 * release, onEndSwipe animates back and, past triggerDistance, dispatches a message through the
 * page's message center. The lifecycle callbacks only swap the hint text and dereference hintView,
 * so createStage must run before any of them.
 */
package me.ele.android.lmagex.container.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;

/**
 * 简单的上拉加载更多manager，提示文字通过setTranslationY跟随滑动
 */
public class SimpleLoadMoreManager extends EMSwipeRefreshLayout.RefreshManager {

    TextView hintView;

    public SimpleLoadMoreManager(Context context) {
        super(context);
    }

    public SimpleLoadMoreManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The upward drag needed on release to dispatch the load-more message; onEndSwipe compares
     * against its negated value, and setTriggerDistance keeps it at zero or above.
     */
    int triggerDistance = MainThreads.dpToPx(150);

    @Override
    protected View createStage(ViewGroup refreshLayout) {
        FrameLayout frameLayout = new FrameLayout(refreshLayout.getContext());
        hintView = new TextView(refreshLayout.getContext());
        hintView.setText("继续上拉开始加载更多...");
        hintView.setGravity(Gravity.CENTER);

        int refreshViewMargin = MainThreads.dpToPx(150);
        setTargetFinalOffset(-MainThreads.dpToPx(90));
        setDistanceToTriggerRefresh(-refreshViewMargin);
        setSlingshotDistance((int) (-refreshViewMargin * 0.2));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                MainThreads.dpToPx(180)
        );
        // Bottom gravity plus a 150dp top margin positions the 180dp-tall hint inside the stage
        // frame.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.topMargin = refreshViewMargin;
        frameLayout.addView(hintView, layoutParams);
        return frameLayout;
    }

    @Override
    protected void onEnter() {
        animateToCorrectPosition();
        hintView.setText("加载更多中...");
    }

    @Override
    protected void onReset() {
        hintView.setText("继续上拉开始加载更多...");
    }

    @Override
    protected void onStart() {
        super.onStart();
        hintView.setText("加载更多中...");
    }

    @Override
    protected void onStop() {
        super.onStop();
        animateToStartPosition();
    }

    @Override
    protected void onSwiping(float xDistance, float currentDistance, int distanceDown, int distanceUp) {
        MagexLogger.logWarn(EMSwipeRefreshLayout.LOG_TAG, "LoadMore onSwiping offset = " + distanceDown + ", distanceY = " + distanceUp);
        offsetTargetTopAndBottom(distanceDown);
        hintView.setText("松开加载更多");
        hintView.setTranslationY(distanceUp);
    }

    @Override
    protected void onEndSwipe(float currentDistance) {
        MagexLogger.logWarn(EMSwipeRefreshLayout.LOG_TAG, "LoadMore onEndSwipe dragDistance = " + currentDistance);
        // Springing back always happens first, and the message is extra. With triggerDistance at
        // 300px, a release at -320 is below -300 and dispatches, while -250 does not. Nothing is
        // dispatched when getLMagexContext() returns null.
        animateToStartPosition();
        // 上拉超过触发距离时通知页面
        if (currentDistance < -triggerDistance && getLMagexContext() != null) {
            getLMagexContext().getMessageCenter().dispatch(Message2.createSelf("on-load-more-nomore-pullup"));
        }
    }

    public void setTriggerDistance(int distance) {
        // A negative distance is clamped to 0, so any release with a negative drag distance then
        // dispatches.
        if (distance < 0) {
            triggerDistance = 0;
            return;
        }
        triggerDistance = distance;
    }

    @Override
    protected void onScroll(int leftLength) {
        hintView.setTranslationY(leftLength);
    }

    @Override
    protected void postScrollMessage(int distance) {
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
