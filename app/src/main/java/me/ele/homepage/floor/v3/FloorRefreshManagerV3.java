/*
 * Swaps in a V3 pull-down floor behaviour whenever FloorStyleConfig reports V3 enabled, which is
 * checked on every call; otherwise each override defers entirely to the base manager. In V3 mode,
 * resetFloorTrigger sets the dp-based distances. onSwiping and fadeHomeAlpha turn the target's
 * offset into two clamped alphas for notifyFloorSwiping. The other hooks keep the base behaviour
 * in both modes.
 */
package me.ele.homepage.floor.v3;

import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.config.FloorStyleConfig;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.utils.JarvisHomePageConfig;
import me.ele.homepage.utils.Log;

public class FloorRefreshManagerV3 extends FloorRefreshManager {
    private static final String TAG = "FloorRefreshManagerV3";

    /**
     * Values in dp, converted to pixels only in resetFloorTrigger.
     */
    public static final int REFRESH_OFFSET = 30;
    public static final int FLOOR_TRIGGER_DISTANCE = 80;

    public static final int FINAL_OFFSET = 30;
    public static final int MIN_OFFSET = 15;

    public FloorRefreshManagerV3(FloorGuideManagerProvider floorGuideManagerProvider) {
        super(floorGuideManagerProvider);
    }


    public boolean initPresenterLayout() {
        return FloorStyleConfig.getInstance().isFloorV3Enabled();
    }

    @Override
    protected void onSwiping(float totalUnconsumed, float dragPercent, int offsetY, int targetY) {
        if (!initPresenterLayout()) {
            super.onSwiping(totalUnconsumed, dragPercent, offsetY, targetY);
            return;
        }

        floorSwiped = true;

        int floorDistance = getDistanceToTriggerFloor();
        // Ratio clamped to [0,1]: with floorDistance 240px (80dp at density 3), targetY 120 gives
        // 0.5, 240 or more gives 1, and a negative value gives 0; alphaRefresh does the same
        // against the floor height.
        float alphaFloor = Math.max(0, Math.min(targetY * 1.0f / floorDistance, 1));
        float alphaRefresh = Math.max(0, Math.min(targetY * 1.0f / getFloorHeight(), 1));

        notifyFloorSwiping(targetY, alphaFloor, alphaRefresh);

        // Listeners get the caller's targetY before the view is moved.
        offsetTargetTopAndBottom(offsetY);

        updateTriggerState(totalUnconsumed);
    }

    /**
     * 楼层切换过程中手指放开处理
     */
    @Override
    protected void onEndSwipe(float overscrollPx) {
        if (!initPresenterLayout()) {
            super.onEndSwipe(overscrollPx);
            return;
        }

        super.onEndSwipe(overscrollPx);
    }

    @Override
    protected void onScroll(int offset) {
        if (!initPresenterLayout()) {
            super.onScroll(offset);
            return;
        }

        super.onScroll(offset);
    }

    //切换到楼层 触发
    @Override
    protected void onEnter() {
        if (!initPresenterLayout()) {
            super.onEnter();
            return;
        }

        Log.d(TAG, "onEnter");

        super.onEnter();
    }

    @Override
    protected void onStop() {
        if (!initPresenterLayout()) {
            super.onStop();
            return;
        }

        super.onStop();
    }

    @Override
    protected void onReset() {
        if (!initPresenterLayout()) {
            super.onReset();
            return;
        }
        super.onReset();
    }

    @Override
    public void resetFloorTrigger() {
        if (!initPresenterLayout()) {
            super.resetFloorTrigger();
            return;
        }

        setDistanceToTriggerRefresh(ScreenUtil2.dpToPx(REFRESH_OFFSET));
        setDistanceToTriggerFloor(ScreenUtil2.dpToPx(FLOOR_TRIGGER_DISTANCE));
        setTargetFinalOffset(ScreenUtil2.dpToPx(FINAL_OFFSET));
        // 屏幕高度的 2/3
        float finalOffsetPosition = ScreenUtil2.getScreenHeight() * (2.0f / 3.0f);
        // Must follow setTargetFinalOffset, whose value it reads: a 1920px screen gives 1280,
        // minus 90px (30dp at density 3) leaves 1190, and the cast drops any fraction.
        setSlingshotDistance((int) (finalOffsetPosition - getTargetFinalOffset()));
        setOverscrollRate(0.5f);
    }

    @Override
    protected void fadeHomeAlpha() {
        if (!initPresenterLayout()) {
            super.fadeHomeAlpha();
            return;
        }

        // The target is moved first and its offset read back afterwards, so the alphas describe
        // the position after the refresh-height shift.
        offsetTargetTopAndBottom(getRefreshHeight());

        int targetY = getCurrentTargetOffsetTopAndBottom();
        int floorDistance = getDistanceToTriggerFloor();
        float alphaFloor = Math.max(0, Math.min(targetY * 1.0f / floorDistance, 1));
        float alphaRefresh = Math.max(0, Math.min(targetY * 1.0f / getFloorHeight(), 1));

        notifyFloorSwiping(targetY, alphaFloor, alphaRefresh);
        // Floor pulling is turned off before listeners hear of the floor entry.
        canPullToFloor = false;
        notifyFloorEnter();
    }

    @Override
    protected boolean isNewRefreshStyle() {
        // Unlike the other overrides, not gated by initPresenterLayout.
        return JarvisHomePageConfig.getInstance().isGatedModeEnabled();
    }

}
