/*
 * Drives a pull-to-refresh header whose empty FrameLayout stage shows nothing itself and instead
 * reports the pull distance as scroll events to a SingleMistController. Swiping and scrolling both
 * send the current offset, reset sends zero, and ending a swipe always animates back to the start
 * position. The trigger distance is the full screen height, and the final offset is 140 dp.
 */
package me.ele.components.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.ScreenUtil2;
import me.ele.component.complexpage.container.controller.SingleMistController;
import me.ele.design.UiUtils;

public class CPCRefreshManager extends EMSwipeRefreshLayout.RefreshManager {

    private SingleMistController mistController;

    public CPCRefreshManager(Context context) {
        super(context);
    }

    public CPCRefreshManager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public View createStage(ViewGroup parent) {
        Context context = parent.getContext();
        FrameLayout stageView = new FrameLayout(parent.getContext());

        int screenHeight = ScreenUtil2.getScreenHeight();

        setTargetFinalOffset(UiUtils.dpToPx(context, 140));
        // Refresh progress is measured against this value in computeRefreshProgress.
        setDistanceToTriggerRefresh(screenHeight);
        setSlingshotDistance(((int) (screenHeight * 0.2)));

        return stageView;
    }

    @Override
    public void setTargetFinalOffset(int targetFinalOffset) {
        super.setTargetFinalOffset(targetFinalOffset);
    }

    @Override
    protected void onEnter() {
        animateToCorrectPosition();
    }

    @Override
    protected void onReset() {
        // Tells the controller the header is back at rest.
        notifyOffset(0f, 1f);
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
    protected void onSwiping(float dis, float overScrollTop, int offset, int swipeOffset) {
        offsetTargetTopAndBottom(offset);

        notifyOffset(swipeOffset, computeRefreshProgress(swipeOffset));
    }

    @Override
    protected void onEndSwipe(float finalDragOffset) {
        // Every swipe end returns to the start position, whatever the drag distance.
        animateToStartPosition();
    }

    @Override
    protected void onScroll(int scrollOffset) {
        notifyOffset(scrollOffset, computeRefreshProgress(scrollOffset));
    }

    public void setMistController(SingleMistController mistController) {
        this.mistController = mistController;
    }

    private void notifyOffset(float offset, float progress) {
        // Pixels become dp and the sign is flipped before sending; nothing is sent until a
        // controller is set.
        int transY = -ScreenUtil2.pxToDp(offset);
        Map<String, Object> params = new HashMap<>();
        params.put("offset", transY);
        if (mistController != null) {
            mistController.sendScrollEvent(params);
        }
    }

    private float computeRefreshProgress(float scrollTop) {

        int trigger = getTargetFinalOffset();
        int boundOffset = getDistanceToTriggerRefresh();

        float progress = 1.0f;

        // Below the final offset the progress stays 1; past it the value grows linearly. With a
        // 420 px final offset and a 2000 px trigger distance, the span is 2400 - 420 = 1980, so a
        // 1410 px scroll gives 1 + 990 / 1980 = 1.5.
        if (scrollTop >= trigger) {
            progress = 1 + (scrollTop - trigger) / ((boundOffset * 1.2f) - trigger);
        }

        return progress;
    }
}
