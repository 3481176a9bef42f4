/*
 * A FrameLayout that slides one page child vertically by mOffset pixels from its own top, so the
 * page rests fully up at 0, at a down offset that leaves mDownContentHeight of it visible, or
 * pushed out by the whole container height. onInterceptTouchEvent decides when a vertical gesture
 * belongs to this view rather than to the page, using the page's reach-top state and a slop
 * threshold. onTouchEvent then moves the child, and on release picks a target by velocity or
 * position and animates there through a scroller polled by FlingRunnable. mOffset and mState are
 * shared by layout, touch and animation, and each offset or state change is reported through
 * OffsetCallback before or as it happens.
 */
package com.taobao.android.searchbaseframe.eleshop.page.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.VelocityTrackerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ScrollerCompat;

import com.taobao.android.searchbaseframe.eleshop.util.DimenUtil;

public class EleDragDownView extends FrameLayout {

    /**
     * Rest and motion states: FULL_DOWN when the offset equals the view height, DOWN at
     * getDownStateOffset, UP at 0, ANIM while a scroller flight runs, and DRAG for a finger drag
     * or any other resting offset.
     */
    public static final int STATE_FULL_DOWN = -1;
    public static final int STATE_DOWN  = 0;
    public static final int STATE_DRAG  = 1;
    public static final int STATE_ANIM  = 2;
    public static final int STATE_UP    = 3;

    public interface ChildScrollStateProvider {
        boolean childContentReachTop();
    }

    /**
     * onOffsetChanged gets the down offset and height along with the old and new offsets so a
     * listener can compute progress itself; onScrollToBottom fires only on entering FULL_DOWN.
     */
    public interface OffsetCallback {
        void onOffsetChanged(int oldOffset, int currentOffset, int downOffset, int heightPixels);

        void onStateChanged(int oldState, int currentState);

        void onScrollToBottom();
    }

    public interface FlyAnimCallback {
        void onDelta(int currentOffset, float restTime);
    }

    private static final String LOG_TAG = "EleDragDownView";
    private static final int INVALID_POINTER = -1;

    private ScrollerCompat mScroller;
    private Runnable mFlingRunnable;
    private int        mState        = STATE_UP;
    private int        mActivePointerId = INVALID_POINTER;
    /**
     * Pixels the page's top sits below this view's top; layout and every move keep the child
     * shifted by exactly this amount.
     */
    private int        mOffset       = 0;
    /**
     * -1 means not computed yet; whichever handler runs first fills it, onInterceptTouchEvent with
     * system slop plus 50dp, onTouchEvent with system slop alone, and the value is then kept.
     */
    private int        mTouchSlop    = -1;
    private boolean    mIntercepted  = false;
    private EleShopPageLayout mPageLayout;
    private int mDownY     = 0;
    private int mLastY     = 0;
    /**
     * State at the start of the gesture; onTouchEvent lets a drag move the child while the page is
     * not at its top only if the gesture began in DOWN.
     */
    private int mDownState = STATE_DOWN;
    private int mFlyFrom   = 0;
    private boolean mIsSupportPullDown = false;

    private VelocityTracker mVelocityTracker;

    public boolean ismIntercepted() {
        return mIntercepted;
    }

    private OffsetCallback mOffsetCallback;

    /**
     * Visible height of the page in the down state, in pixels; feeds getDownStateOffset.
     */
    private int mDownContentHeight = 300;

    public EleDragDownView(Context context) {
        super(context);
    }

    public EleDragDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EleDragDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the page as the one child that every offset moves, and adds it through addView(View,
     * int, int), whose two int arguments are layout width and height.
     */
    public void addPageView(EleShopPageLayout pageLayout, int index, int height) {
        this.mPageLayout = pageLayout;
        addView(pageLayout, index, height);
    }

    public void setIsSupportPullDown(boolean isSupportPullDown) {
        this.mIsSupportPullDown = isSupportPullDown;
    }

    public void setOffsetCallback(OffsetCallback callback) {
        this.mOffsetCallback = callback;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // super.onLayout puts the child back at its laid-out position, so the stored offset must
        // be reapplied here; in FULL_DOWN the offset is reset to the current height so the page
        // stays fully pushed out after a resize, e.g. height 1920 shifts it by 1920.
        if(mState == STATE_FULL_DOWN) {
            ViewCompat.offsetTopAndBottom(mPageLayout, bottom - top);
            mOffset = bottom - top;
        } else {
            ViewCompat.offsetTopAndBottom(mPageLayout, mOffset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mIntercepted = true;
        // Without pull-down support nothing is intercepted and every touch goes to the page.
        if(mIsSupportPullDown) {
            if (mTouchSlop < 0) {
                mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() + DimenUtil.dip2px(getContext(), 50);
            }
            if (ev == null) return false;

            if (mState == STATE_FULL_DOWN) {
                return false;
            }

            // Touches above the page's shifted top land on the exposed area above it and are left
            // alone.
            boolean onChildRegion = onChildRegion(ev);
            if (!onChildRegion) return false;

            int y = (int) ev.getY();
            // While animating or dragging, every event is taken at once so a finger can catch the
            // moving page.
            if(mState == STATE_ANIM || mState == STATE_DRAG) {
                mLastY = y;
                mIntercepted = true;
                mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                ensureVelocityTracker();
                return true;
            }

            boolean childGoneTop = childGoneTop();

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = y;
                    mLastY = mDownY;
                    mActivePointerId = MotionEventCompat.getPointerId(ev, 0);

                    mDownState = mState;
                    ensureVelocityTracker();
                    // Earlier returns leave only UP and DOWN here, so a gesture starting in DOWN
                    // is claimed from its first event.
                    if(mDownState != STATE_UP) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A downward pull beyond the slop is taken from UP only when the page is
                    // scrolled to its top; an upward push beyond the slop is taken from DOWN
                    // whatever the page's scroll.
                    if (y - mDownY > mTouchSlop
                            && mState == STATE_UP && childGoneTop) {
                        mIntercepted = true;
                        mLastY = y;
                        mDownState = mState;
                        Log.e(LOG_TAG, "Intercepted down scroll");
                        return true;
                    } else if (y - mDownY < -mTouchSlop
                            && mState == STATE_DOWN) {
                        mIntercepted = true;
                        mLastY = y;
                        mDownState = mState;
                        Log.e(LOG_TAG, "Intercepted up scroll");
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    private void ensureVelocityTracker() {
        if(mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mIntercepted = true;
        if (mTouchSlop < 0) {
            mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        if (event == null) return false;

        boolean onChildRegion = onChildRegion(event);
        // The child-region test only gates ACTION_DOWN; in FULL_DOWN every event is refused.
        if(mState == STATE_FULL_DOWN) return false;

        boolean childGoneTop = childGoneTop();
        final int action = event.getAction();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (!onChildRegion) return false;
                ensureVelocityTracker();
                mActivePointerId = MotionEventCompat.getPointerId(event, 0);
                mDownY = y;
                mLastY = y;
                mDownState = mState;

                changeStateTo(STATE_DRAG);

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                changeStateTo(STATE_DRAG);
                // moveChildBy clamps to 0..down offset, so a finger can never push the page past
                // the down state; e.g. offset 100 and a 30px move down give 130.
                if(childGoneTop || mDownState == STATE_DOWN) {
                    moveChildBy(y - mLastY);
                }
                mLastY = y;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // true: fling up, false: fling down, null: settle by position
                Boolean upOrDown = null;
                // Velocity is in pixels per second; below -600 counts as a fling up, above 600 as
                // a fling down, and ACTION_CANCEL never flings.
                if(action == MotionEvent.ACTION_UP && mVelocityTracker != null) {
                    mVelocityTracker.addMovement(event);
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float yVelocity = VelocityTrackerCompat.getYVelocity(mVelocityTracker,
                            mActivePointerId);
                    if (yVelocity<-600f) {
                        upOrDown = true;
                    } else if (yVelocity>600f) {
                        upOrDown = false;
                    }
                }
                // With height 1000 and down content 300 the down offset is 700: releasing at 300
                // without a fling flies to 0 since 300 is under 350, while at 800 the midpoint is
                // 850, so it flies back to 700.
                if(mOffset == 0) {
                    changeStateTo(STATE_UP);
                } else if(mOffset > 0 && mOffset < getDownStateOffset()) {
                    if(upOrDown != null) {
                        flyChildTo(upOrDown ? 0 : getDownStateOffset());
                    } else {
                        if(mOffset < getDownStateOffset()/2) {
                            flyChildTo(0);
                        } else {
                            flyChildTo(getDownStateOffset());
                        }
                    }
                } else if(mOffset == getDownStateOffset()) {
                    changeStateTo(STATE_DOWN);
                } else {
                    if(upOrDown != null) {
                        // flyInternal is called directly because flyChildTo clamps to the down
                        // offset and could not reach the full height.
                        flyInternal(mOffset, upOrDown ? getDownStateOffset() : getHeight(), 300);
                    } else {
                        if(mOffset < (getDownStateOffset() + getHeight())/2) {
                            flyChildTo(getDownStateOffset());
                        } else {
                            flyInternal(mOffset, getHeight(), 300);
                        }
                    }
                }
                // The tracker is released at the end of each gesture, which also skips the
                // addMovement below for this event.
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            }
        }
        // Each event is recorded after handling; ACTION_UP was added above before the velocity was
        // computed.
        if(mVelocityTracker != null) {
            mVelocityTracker.addMovement(event);
        }
        return true;
    }

    public void setDownContentHeight(int downContentHeight) {
        this.mDownContentHeight = downContentHeight;
    }

    /**
     * Offset of the child in the down state.
     */
    public int getDownStateOffset() {
        // Example: height 1000 and content 300 give 700; content taller than the view gives 0,
        // making down the same as up.
        return Math.max(getHeight() - mDownContentHeight, 0);
    }

    /**
     * Clamps to 0..down offset, notifies the listener before the view moves, and shifts by the
     * difference because offsetTopAndBottom is relative.
     */
    public void moveChildBy(int deltaY) {
        View child = this.mPageLayout;
        int oldOffset = mOffset;
        int newOffset = constrainOffset(mOffset + deltaY);
        if(mOffsetCallback != null) {
            mOffsetCallback.onOffsetChanged(oldOffset, newOffset, getDownStateOffset(), getHeight());
        }
        ViewCompat.offsetTopAndBottom(child, newOffset - oldOffset);
        mOffset = newOffset;
    }

    /**
     *
     * @param deltaY
     * @param unlimited whether the offset is only kept non-negative instead of being constrained
     */
    public void moveChildBy(int deltaY, boolean unlimited) {
        View child = this.mPageLayout;
        int oldOffset = mOffset;
        int newOffset = mOffset + deltaY;
        if(!unlimited) {
            newOffset = constrainOffset(newOffset);
        } else {
            newOffset = newOffset < 0 ? 0 : newOffset;
        }
        if(mOffsetCallback != null) {
            mOffsetCallback.onOffsetChanged(oldOffset, newOffset, getDownStateOffset(), getHeight());
        }
        ViewCompat.offsetTopAndBottom(child, newOffset - oldOffset);
        mOffset = newOffset;
    }

    private int constrainOffset(int offset) {
        if (offset > getDownStateOffset()) {
            return getDownStateOffset();
        } else if (offset < 0) {
            return 0;
        } else {
            return offset;
        }
    }

    public void moveChildTo(int toOffset) {
        moveChildTo(toOffset, true);
    }

    /**
     * Unconstrained moves let animations place the page at the full height; mOffset is updated
     * only after the relative shift is applied.
     */
    public void moveChildTo(int toOffset, boolean constained) {
        if(constained) {
            toOffset = constrainOffset(toOffset);
        }
        View child = this.mPageLayout;
        if(mOffsetCallback != null) {
            mOffsetCallback.onOffsetChanged(mOffset, toOffset, getDownStateOffset(), getHeight());
        }
        ViewCompat.offsetTopAndBottom(child, toOffset - mOffset);
        mOffset = toOffset;
    }

    /**
     * Clamped, so this can only target 0..down offset, over 300 ms.
     */
    public void flyChildTo(int toOffset) {
        toOffset = constrainOffset(toOffset);
        flyInternal(mOffset,toOffset,300);
    }

    private void flyInternal(int from, int to, int duration) {
        // Any pending frame is removed and a running scroll aborted so only one flight drives the
        // offset at a time.
        if(mFlingRunnable != null) {
            removeCallbacks(mFlingRunnable);
            mFlingRunnable = null;
        }

        if(mScroller == null) {
            mScroller = ScrollerCompat.create(getContext());
        }

        if(!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }

        // The scroller's y runs from `from` to `to`; FlingRunnable copies it into the offset each
        // frame.
        mScroller.startScroll(0, from, 0, to - from, duration);
        mFlyFrom = from;
        // If the scroller already reports finished, the state is settled from the current offset
        // by the same rules FlingRunnable uses at its end.
        if (mScroller.computeScrollOffset()) {
            mFlingRunnable = new FlingRunnable();
            ViewCompat.postOnAnimation(this, mFlingRunnable);
            changeStateTo(STATE_ANIM);
        } else {
            if(mOffset == 0) {
                changeStateTo(STATE_UP);
            } else if(mOffset == getDownStateOffset()) {
                changeStateTo(STATE_DOWN);
            } else if(mOffset == getHeight()){
                changeStateTo(STATE_FULL_DOWN);
            }else {
                changeStateTo(STATE_DRAG);
            }
        }
    }

    /**
     * Full appearance flies to 0, otherwise to the down offset, over 600 ms.
     */
    public void appearAnim(boolean full) {
        flyInternal(mOffset, full ? 0 : getDownStateOffset(), 600);
    }

    private boolean onChildRegion(MotionEvent event) {
        // Treats the page's top as lying at mOffset in this view's coordinates.
        return event.getY() >= mOffset;
    }

    public void changeStateTo(int state) {
        // onScrollToBottom fires only on entering FULL_DOWN from another state, and before
        // onStateChanged.
        if(mState != STATE_FULL_DOWN && state == STATE_FULL_DOWN) {
            if(mOffsetCallback != null) {
                mOffsetCallback.onScrollToBottom();
            }
        }
        int oldState = mState;
        mState = state;
        // Listeners hear of a state change only when the state actually differs.
        if(mOffsetCallback != null && state != oldState) {
            mOffsetCallback.onStateChanged(oldState, state);
        }
    }

    /**
     * Each frame moves the page unclamped to the scroller's y and reposts itself; when the
     * scroller finishes, the state is chosen from where the offset ended.
     */
    public class FlingRunnable implements Runnable {
        private FlingRunnable() {}

        @Override
        public void run() {
            if(mScroller != null) {
                boolean goOn = mScroller.computeScrollOffset();
                if(goOn) {
                    int prevOffset = mOffset;
                    int offset = mScroller.getCurrY();
                    if(prevOffset != offset) {
                        moveChildTo(offset, false);
                    }
                    ViewCompat.postOnAnimation(EleDragDownView.this, this);
                } else {
                    if(mOffset == 0) {
                        changeStateTo(STATE_UP);
                    } else if(mOffset == getDownStateOffset()) {
                        changeStateTo(STATE_DOWN);
                    } else if(mOffset == getHeight()){
                        changeStateTo(STATE_FULL_DOWN);
                    } else {
                        changeStateTo(STATE_DRAG);
                    }
                }
            }
        }
    }

    public int getChildState() {
        return mState;
    }

    /**
     * Flies to the full height, ending in FULL_DOWN, after which touches are refused and onLayout
     * keeps the page pushed out.
     */
    public void disappearAnim() {
        flyInternal(mOffset, getHeight(), 300);
    }

    /**
     * 子view已经滑动到顶部
     */
    private boolean childGoneTop() {
        // With no page set, it counts as being at its top.
        if(mPageLayout != null) {
            return mPageLayout.isReachTop();
        }
        return true;
    }
}
