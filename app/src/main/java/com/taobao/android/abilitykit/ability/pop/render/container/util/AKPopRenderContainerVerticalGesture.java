/*
 * Turns vertical touch events on a content wrapper into drag-and-settle behaviour for a sheet
 * whose translationY ranges from a top limit (mInitHeight - mMaxHeight) to a bottom limit
 * (mInitHeight). onInterceptTouchEvent records the down position and moves the wrapper with the
 * finger on MOVE. On UP or CANCEL it picks close, expand or collapse from the tracked velocity and
 * the drag distance, and hands the motion to IAKPopRenderContainerGestureAnimation. mState becomes
 * DRAGGING while the finger moves, an in-progress value when an animation starts, and a final
 * value in the finish callback, which also notifies Callback. update must be called with the sizes
 * before any gesture so the clamp and the animator share the same limits.
 */
package com.taobao.android.abilitykit.ability.pop.render.container.util;

import android.view.MotionEvent;
import android.view.VelocityTracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AKPopRenderContainerVerticalGesture {
    /**
     * Supplied by the host so the gesture can defer to running animations and scrollable content,
     * and be told of each settled state.
     */
    public interface Callback {
        boolean isAnimating();

        boolean canContentViewScrollVertical(int direction);

        boolean isPanEnabled();

        void onClosed(@NonNull AKPopRoundCornerFrameLayout contentWrapperLayout);

        void onExpanded(@NonNull AKPopRoundCornerFrameLayout contentWrapperLayout);

        void onCollapsed(@NonNull AKPopRoundCornerFrameLayout contentWrapperLayout);
    }

    private static final int STATE_NONE = 0;
    private static final int STATE_EXPANDED = 1;
    private static final int STATE_IS_EXPANDING = 2;
    private static final int STATE_HALF_EXPANDED = 3;
    private static final int STATE_IS_HIDING = 6;
    private static final int STATE_HIDDEN = 5;
    private static final int STATE_IS_HALF_EXPANDING = 4;
    private static final int STATE_DRAGGING = 7;

    /**
     * Changed only through updateState. The UP/CANCEL skip rule and the expand-or-collapse choice
     * in animationVertical both read it.
     */
    private int mState = STATE_NONE;
    private final float DOWN_TOUCH_Y_NONE = -1;
    /**
     * Y of the touch that deltas are measured from. DOWN_TOUCH_Y_NONE makes the next event the new
     * reference, so that event yields a delta of 0.
     */
    private float mDownTouchY = DOWN_TOUCH_Y_NONE;
    private float mTouchDeltaY;
    /**
     * Wrapper translationY captured on ACTION_DOWN; each drag position is this value plus the
     * finger delta.
     */
    private float mDownTranslationY = 0;
    /**
     * In px/s: a downward release at or above this speed closes the sheet regardless of distance.
     */
    private final float mCloseTriggerVelocity = 900;
    /**
     * Fraction of mMaxHeight that a slow downward drag must cover to close the sheet.
     */
    private final float mCloseTriggerDistance = 0.1f;

    private int mInitHeight;
    private int mMaxHeight;
    @NonNull
    private final Callback mCallback;
    @NonNull
    private final IAKPopRenderContainerGestureAnimation mGestureAnimation;

    @Nullable
    private VelocityTracker mVelocityTracker;

    public AKPopRenderContainerVerticalGesture(@NonNull Callback callback, @NonNull IAKPopRenderContainerGestureAnimation gestureAnimation) {
        mCallback = callback;
        mGestureAnimation = gestureAnimation;
    }

    public void update(int initHeigth, int maxHeight) {
        mInitHeight = initHeigth;
        mMaxHeight = maxHeight;
        mGestureAnimation.updateLimitSize(initHeigth, maxHeight);
    }

    /**
     * Returns true when the gesture consumes the event. The velocity tracker is fed before the
     * skip check, so skipped events still count toward the release velocity.
     */
    public boolean onInterceptTouchEvent(MotionEvent event, @Nullable AKPopRoundCornerFrameLayout contentWrapperLayout) {
        final int action = event.getActionMasked();
        //计算子view的手势位移
        mTouchDeltaY = calculateTouchDeltaY(event);

        setVelocityTrackerOnMove(event);

        //跳过touch
        if (skipTouchEvent(event, contentWrapperLayout, mTouchDeltaY)) {
            //不消息，但是要重置状态
            resetDownTouchY();
            // Resetting makes the next event re-base its delta from its own Y.
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownTouchY = event.getY();
                // contentWrapperLayout is non-null here, because skipTouchEvent returns true for
                // null.
                mDownTranslationY = contentWrapperLayout.getTranslationY();
                break;
            // 手指在屏幕上移动
            case MotionEvent.ACTION_MOVE:
                // 处理滑动事件的代码
                translationVertical(contentWrapperLayout, mTouchDeltaY);
                break;
            // 手指抬起
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animationVertical(contentWrapperLayout, mTouchDeltaY);
                resetDownTouchY();
                // 处理手指抬起事件的代码
                break;
        }
        return true;
    }

    /**
     * Returns true to leave the event to children in these cases: no wrapper, panning disabled, a
     * release while the sheet is at rest, a move pushing past a limit, an animation still running,
     * or content that can still scroll in the finger's direction.
     */
    private boolean skipTouchEvent(
        @NonNull MotionEvent event,
        @Nullable AKPopRoundCornerFrameLayout contentWrapperView,
        float touchDeltaY
    ) {
        if (null == contentWrapperView){
            return true;
        }

        if (!mCallback.isPanEnabled()){
            return true;
        }

        int action = event.getActionMasked();
        // A release with no drag in between leaves mState at a rest value, so there is nothing to
        // settle.
        if ((MotionEvent.ACTION_UP == action
            || MotionEvent.ACTION_CANCEL == action
        ) && (STATE_NONE == mState
            || STATE_HALF_EXPANDED == mState
            || STATE_HIDDEN == mState
            || STATE_EXPANDED == mState
        )) {
            //刚落手立即抬起，不做处理
            return true;
        }

        float currentView = contentWrapperView.getTranslationY();
        //手势滑动时，到达上下边界，可以继续触发父view布局，忽略子view消息
        if (MotionEvent.ACTION_MOVE == action
            && ((getLimitTranslationTop() >= currentView && touchDeltaY < 0) || (getLimitTranslationBottom() <= currentView && touchDeltaY > 0))) {
            return true;
        }

        if (mCallback.isAnimating()){
            return true;
        }

        if (mGestureAnimation.isAnimating()){
            return true;
        }

        // A delta of 0, as on ACTION_DOWN, counts as direction 1.
        int direction = touchDeltaY >= 0 ? 1 : -1;
        if (mCallback.canContentViewScrollVertical(direction)) {
            return true;
        }
        return false;
    }

    /**
     * When a child disallows interception and the content cannot scroll in direction 1, the sheet
     * settles from the last recorded delta instead of staying mid-drag. This relies on the
     * velocity tracker that an earlier onInterceptTouchEvent created.
     */
    public void requestDisallowInterceptTouchEvent(@Nullable AKPopRoundCornerFrameLayout contentWrapperLayout, boolean disallowIntercept) {
        if (disallowIntercept && mCallback.isPanEnabled()) {
            if (null == contentWrapperLayout || mCallback.canContentViewScrollVertical(1)) {
                //不处理
            } else {
                animationVertical(contentWrapperLayout, mTouchDeltaY);
            }
        }
    }

    private void setVelocityTrackerOnMove(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

    }

    private void resetDownTouchY() {
        mDownTouchY = DOWN_TOUCH_Y_NONE;
    }

    private float calculateTouchDeltaY(MotionEvent ev) {
        float moveTouchY = ev.getY();
        if (DOWN_TOUCH_Y_NONE == mDownTouchY) {
            mDownTouchY = moveTouchY;
        }
        return moveTouchY - mDownTouchY;
    }

    private int getLimitTranslationTop() {
        return mInitHeight - mMaxHeight;
    }

    private int getLimitTranslationBottom() {
        return mInitHeight;
    }

    private void translationVertical(@NonNull AKPopRoundCornerFrameLayout contentWrapperLayout, float touchDeltaY) {
        if (touchDeltaY != 0) {
            updateState(STATE_DRAGGING);
        }
        // Example with init 600, max 1000 and a down translation of 0: delta 150 gives 150, delta
        // -500 gives -400 (the top limit), and delta 700 gives 600.
        float translationY = Math.min(getLimitTranslationBottom(), Math.max(getLimitTranslationTop(), touchDeltaY + mDownTranslationY));
        contentWrapperLayout.setTranslationY(translationY);
    }

    private float computeYVelocity() {
        // A units value of 1000 yields pixels per second, with positive meaning downward.
        mVelocityTracker.computeCurrentVelocity(1000);
        return mVelocityTracker.getYVelocity();
    }

    private void animationVertical(@NonNull AKPopRoundCornerFrameLayout contentWrapperLayout, float touchDeltaY) {
        float velocityY = computeYVelocity();
        // With max 1000, a release at 300 px/s after dragging down 120 px closes the sheet,
        // because 120 >= 100. After dragging only 50 px it does not.
        if (velocityY >= mCloseTriggerVelocity || (velocityY >= 0 && touchDeltaY >= mCloseTriggerDistance * mMaxHeight)) {
            close(contentWrapperLayout, velocityY);
            return;
        }
        // A slow or zero downward release returns to expanded if already there, and otherwise
        // collapses to translation 0.
        if (velocityY >= 0) {
            if (STATE_EXPANDED == mState) {
                expand(contentWrapperLayout, velocityY);
            } else {
                collapse(contentWrapperLayout, velocityY);
            }
            return;
        }
        // Any upward velocity expands the sheet to the top limit.
        if (velocityY < 0) {
            expand(contentWrapperLayout, velocityY);
            return;
        }
    }

    private void updateState(int newState) {
        mState = newState;
    }

    /**
     * The in-progress state is set before the animation starts. The runnable then sets the final
     * state and notifies the callback; collapse and expand below follow the same pattern.
     */
    private void close(@NonNull AKPopRoundCornerFrameLayout contentWrapperLayout, float velocity) {
        updateState(STATE_IS_HIDING);
        mGestureAnimation.close(contentWrapperLayout, velocity, new Runnable() {
            @Override
            public void run() {
                updateState(STATE_HIDDEN);
                mCallback.onClosed(contentWrapperLayout);
            }
        });
    }

    private void collapse(@NonNull AKPopRoundCornerFrameLayout contentWrapperLayout, float velocity) {
        updateState(STATE_IS_HALF_EXPANDING);
        mGestureAnimation.collapse(contentWrapperLayout, velocity, new Runnable() {
            @Override
            public void run() {
                updateState(STATE_HALF_EXPANDED);
                mCallback.onCollapsed(contentWrapperLayout);
            }
        });
    }

    private void expand(@NonNull AKPopRoundCornerFrameLayout contentWrapperLayout, float velocity) {
        updateState(STATE_IS_EXPANDING);
        mGestureAnimation.expand(contentWrapperLayout, velocity, new Runnable() {
            @Override
            public void run() {
                updateState(STATE_EXPANDED);
                mCallback.onExpanded(contentWrapperLayout);
            }
        });
    }
}
