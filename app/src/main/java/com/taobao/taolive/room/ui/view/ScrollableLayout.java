/*
 * A vertical paging container: the user drags the content up or down, and on release it either
 * animates one full layout height away or back to zero, then tells an IScrollListener which
 * outcome happened. onInterceptTouchEvent decides from the down point and the drag direction
 * whether to take a gesture from the children. onTouchEvent moves the content with scrollBy and
 * picks a target on release, and a Scroller drives the settle animation through computeScroll,
 * which fires the final callback once the animation ends. Scrolling is gated by mEnableScroll,
 * mLockScroll and the inherited keyboard flag, while mEnableUpScroll and mEnableDownScroll decide
 * per direction whether a release may leave the page or must snap back. Most methods begin with an
 * AndroidInstantRuntime.support check that, when true, hands the call to $ipChange and returns
 * without running the body.
 */
package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.ClickUtil;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.stability.StabilityManager;

import java.util.ArrayList;
import java.util.Map;

import me.ele.base.log.BaseLogger;

public class ScrollableLayout extends TaoLiveKeyboardLayout implements IEventObserver {
    private static transient IpChange $ipChange;
    private final static String TAG = ScrollableLayout.class.getSimpleName();
    private Scroller mScroller = null;
    /**
     * REST means the layout is not taking the current gesture; SCROLLING means
     * onInterceptTouchEvent claims it so onTouchEvent moves the content.
     */
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    private int mTouchState = TOUCH_STATE_REST;
    /**
     * Set in init to the system touch slop plus 12dp, so a vertical drag must travel further than
     * usual before the layout takes the gesture.
     */
    private int mTouchSlop = 0;
    /**
     * Status bar height in pixels; a down above this y passes the gesture on, and a drag whose
     * current y is above it is not promoted to scrolling.
     */
    private int mTouchSlopStatusBar = 0;
    /**
     * Written by onInterceptTouchEvent on ACTION_DOWN and by onTouchEvent on each move;
     * onTouchEvent scrolls by the difference between the new y and this one.
     */
    private float mLastMotionY = 0;
    private float mLastMotionX = 0;
    private float mTouchY;
    private float mTouchX;
    /**
     * Height from the last onLayout, used as the distance of one page; computeScroll compares the
     * final scrollY with plus or minus this value exactly.
     */
    private int mHeight;
    private IScrollListener mScrollListener;
    /**
     * Set while the Scroller still produces frames, so the first computeScroll after the animation
     * stops reports the result once and then clears it.
     */
    private boolean mEndByScroll = false;
    /**
     * Decided on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; while true the layout
     * never intercepts, leaving the whole gesture to the children.
     */
    private boolean mNeedPassEvent = false;
    private boolean mEnableScroll = false;
    private boolean mEnableUpScroll = false;
    private boolean mEnableDownScroll = false;
    //是否向上滚动
    private boolean mIsUpScroll = false;
    /**
     * Blocks touch scrolling like a disabled mEnableScroll, but leaves the enable flags untouched
     * so unlocking restores the previous behaviour.
     */
    private boolean mLockScroll = false;

    private VelocityTracker mVelocityTracker = null;

    private int mMaximumVelocity;

    private final static int DEFAULT_VELOCITY = 500;

    /**
     * Public and static, so a change applies to every instance; compared with the release velocity
     * in pixels per second to tell a fling from a slow drag.
     */
    public static int SNAP_VELOCITY = DEFAULT_VELOCITY;

    /**
     * Duration in milliseconds of each Scroller animation started in this class.
     */
    private int scrollDuration = 300;

    /**
     * A slow release farther than mHeight / scrollRatio goes to the next page; with mHeight 2000
     * and ratio 4 the threshold is 500 pixels.
     */
    private int scrollRatio = 4;

    private static final int DEFAULT_RATIO = 4;

    private Context mContext;

    //指定某个范围的view支持滑动，一般用于需要支持滑动的嵌套
    private ArrayList<View> mInnerScrollableViews;

    /**
     * Read only by enableScroll, so it must be set before enableScroll is called to have any
     * effect.
     */
    private boolean needVerticalScroll = true;

    private View mInnerScrollableView;

    /**
     * True between gestures; the first move of a gesture clears it so the direction callback in
     * onTouchEvent fires at most once per gesture.
     */
    private boolean isActionIdle = true;

    private int mScrollY = 0;

    /**
     * A scrollY beyond plus or minus 20 pixels on the first move counts as heading toward the next
     * or previous page.
     */
    private static final int sSCROLLY = 20;

    /**
     * Updated from the screen-flipped event; while true, needPassEvent ignores the registered
     * inner views.
     */
    private boolean isScreenEmpty = false;

    static {
        ReportUtil.addClassCallTime(-1507273120);
        ReportUtil.addClassCallTime(191318335);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    /**
     * The Scroller uses an accelerate-decelerate curve for every settle; the observer registered
     * here stays registered until onDestoryObserver is called.
     */
    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "92347")) {
            $ipChange.ipc$dispatch("92347", new Object[]{this});
            return;
        }
        mScroller = new Scroller(mContext, new AccelerateDecelerateInterpolator());
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() + AndroidUtils.dip2px(mContext, 12f);
        mMaximumVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        mTouchSlopStatusBar = AndroidUtils.getStatusBarHeight(mContext);
        TBLiveEventCenter.getInstance().registerObserver(this);
    }

    /**
     * 设置是否需要竖向滚动
     */
    public void setNeedVerticalScroll(boolean needVerticalScroll) {
        if (AndroidInstantRuntime.support($ipChange, "92496")) {
            $ipChange.ipc$dispatch("92496", new Object[]{this, Boolean.valueOf(needVerticalScroll)});
            return;
        }
        this.needVerticalScroll = needVerticalScroll;
    }

    /**
     * mEnableScroll is fixed at call time from needVerticalScroll, the argument and
     * GardeLixAdapters.isEnableScroll, so a later change to either of the others needs another
     * call.
     */
    public void enableScroll(boolean enable) {
        if (AndroidInstantRuntime.support($ipChange, "92321")) {
            $ipChange.ipc$dispatch("92321", new Object[]{this, Boolean.valueOf(enable)});
            return;
        }
        mEnableScroll = needVerticalScroll && enable && GardeLixAdapters.isEnableScroll();
    }

    /**
     * Same as enableScroll(boolean), and when scrolling is turned off it also reports a stability
     * point, firstCannotScroll on the first call as flagged by isfirst, otherwise cannotScroll,
     * tagged with fromtab.
     */
    public void enableScroll(boolean enable, String fromtab, boolean isfirst) {

        if (AndroidInstantRuntime.support($ipChange, "92332")) {
            $ipChange.ipc$dispatch("92332", new Object[]{this, Boolean.valueOf(enable), fromtab, Boolean.valueOf(isfirst)});
            return;
        }
        enableScroll(enable);

        if (!enable) {
            String point = "cannotScroll";
            if (isfirst) {
                point = "firstCannotScroll";
            }
            StabilityManager.getInstance().count(point);
            StabilityManager.getInstance().trackPoint(point, fromtab);
            Map<String, String> params = StabilityManager.getInstance().getCommonUtPrams();
            params.put("tag", fromtab);
            StabilityManager.getInstance().trackInfo(point, params);
        }
    }

    public void enableUpScroll(boolean enable) {
        if (AndroidInstantRuntime.support($ipChange, "92340")) {
            $ipChange.ipc$dispatch("92340", new Object[]{this, Boolean.valueOf(enable)});
            return;
        }
        mEnableUpScroll = enable;
    }

    public void enableDownScroll(boolean enable) {
        if (AndroidInstantRuntime.support($ipChange, "92317")) {
            $ipChange.ipc$dispatch("92317", new Object[]{this, Boolean.valueOf(enable)});
            return;
        }
        mEnableDownScroll = enable;
    }

    public boolean isEnableUpScroll() {
        if (AndroidInstantRuntime.support($ipChange, "92367")) {
            return ((Boolean) $ipChange.ipc$dispatch("92367", new Object[]{this})).booleanValue();
        }
        return mEnableUpScroll;
    }

    public boolean isEnableDownScroll() {
        if (AndroidInstantRuntime.support($ipChange, "92351")) {
            return ((Boolean) $ipChange.ipc$dispatch("92351", new Object[]{this})).booleanValue();
        }
        return mEnableDownScroll;
    }

    /**
     * Re-reads GardeLixAdapters.isEnableScroll on each call, while the touch handlers read only
     * mEnableScroll.
     */
    public boolean isEnableScroll() {
        if (AndroidInstantRuntime.support($ipChange, "92359")) {
            return ((Boolean) $ipChange.ipc$dispatch("92359", new Object[]{this})).booleanValue();
        }
        return GardeLixAdapters.isEnableScroll() && mEnableScroll;
    }

    public void lockScroll(boolean enable) {
        if (AndroidInstantRuntime.support($ipChange, "92375")) {
            $ipChange.ipc$dispatch("92375", new Object[]{this, Boolean.valueOf(enable)});
            return;
        }
        mLockScroll = enable;
    }

    /**
     * Clears the screen-flipped flag so inner scrollable views are hit-tested again on the next
     * down.
     */
    public void resetState() {
        if (AndroidInstantRuntime.support($ipChange, "92491")) {
            $ipChange.ipc$dispatch("92491", new Object[]{this});
            return;
        }
        isScreenEmpty = false;
    }


    /**
     * Called by the framework on each redraw; while the Scroller is running it applies the next
     * offset and requests another frame, and on the first call after it stops it reports where the
     * content came to rest.
     */
    @Override
    public void computeScroll() {
        if (AndroidInstantRuntime.support($ipChange, "92308")) {
            $ipChange.ipc$dispatch("92308", new Object[]{this});
            return;
        }
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            mEndByScroll = true;
        } else if (mEndByScroll) {
            mEndByScroll = false;
            int y = getScrollY();
            BaseLogger.e("scroll_debug", "state = " + mScroller.computeScrollOffset() + "x  = " + mScroller.getCurrX() + " y = " + mScroller.getCurrY() + "scrollY = " + y);

            // Ending exactly at plus mHeight means the content moved one page up and counts as
            // reaching the next page; exactly minus mHeight counts the other way; any other value
            // is treated as a return to the original position.
            if (y == mHeight) {
                if (mScrollListener != null) {
                    mScrollListener.onScrollDownToNextPage();
                }
            } else if (y == -mHeight) {
                if (mScrollListener != null) {
                    mScrollListener.onScrollUpToNextPage();
                }
            } else {
                if (mScrollListener != null) {
                    if (mIsUpScroll) {
                        mScrollListener.onScrollUpToOriginal(mEnableUpScroll);
                    } else {
                        mScrollListener.onScrollDownToOriginal(mEnableDownScroll);
                    }
                }
            }
        }
    }

    /**
     * Views added here keep their touch area for the children: a down inside one of them is never
     * intercepted. Adding the same view twice keeps one entry.
     */
    public void addInnerScrollableView(View view) {
        if (AndroidInstantRuntime.support($ipChange, "92294")) {
            $ipChange.ipc$dispatch("92294", new Object[]{this, view});
            return;
        }
        if (mInnerScrollableViews == null) {
            mInnerScrollableViews = new ArrayList<>();
        }
        if (!mInnerScrollableViews.contains(view)) {
            mInnerScrollableViews.add(view);
        }
    }

    public void removeInnerScrollableView(View view) {
        if (AndroidInstantRuntime.support($ipChange, "92477")) {
            $ipChange.ipc$dispatch("92477", new Object[]{this, view});
            return;
        }
        if (view != null) {
            if (mInnerScrollableViews != null && mInnerScrollableViews.contains(view)) {
                mInnerScrollableViews.remove(view);
            }
        }
    }

    /**
     * Hit-tests the down point against each registered view's rectangle built from its window
     * location and size, remembers the first match, and returns true; returns false with no views
     * registered or while the screen-flipped flag is set.
     */
    private boolean needPassEvent(MotionEvent ev) {
        if (AndroidInstantRuntime.support($ipChange, "92386")) {
            return ((Boolean) $ipChange.ipc$dispatch("92386", new Object[]{this, ev})).booleanValue();
        }
        if (mInnerScrollableViews != null && mInnerScrollableViews.size() > 0 && !isScreenEmpty) {
            for (View view : mInnerScrollableViews) {
                int[] numArray = new int[2];
                view.getLocationInWindow(numArray);
                RectF rect = new RectF(numArray[0], numArray[1], numArray[0] + view.getWidth(), numArray[1] + view.getHeight());
                if (rect.contains(ev.getRawX(), ev.getRawY())) {
                    mInnerScrollableView = view;
                    TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "match one --" + mInnerScrollableView);
                    return true;
                }
            }
        }
        return false;
    }

    private ClickUtil mClickUtil;

    /**
     * Replaces any earlier click helper, then zeroes its top and bottom padding; the helper is fed
     * touch positions by onTouchEvent.
     */
    public void setOnClearClickListener(ClickUtil.OnClickListener clearClickListener) {
        if (AndroidInstantRuntime.support($ipChange, "92500")) {
            $ipChange.ipc$dispatch("92500", new Object[]{this, clearClickListener});
            return;
        }
        ClickUtil.OnClickListener mClearClickListener = clearClickListener;
        this.mClickUtil = new ClickUtil(mClearClickListener);

        checkCleanScreenOptimize();

    }

    /**
     * Multi-click variant of the setter above, with the same replacement and padding rules.
     */
    public void setOnClearClickListener(ClickUtil.OnMultiClickListener clearClickListener) {
        if (AndroidInstantRuntime.support($ipChange, "92511")) {
            $ipChange.ipc$dispatch("92511", new Object[]{this, clearClickListener});
            return;
        }
        ClickUtil.OnMultiClickListener mClearClickListener = clearClickListener;
        this.mClickUtil = new ClickUtil(mClearClickListener);

        checkCleanScreenOptimize();
    }

    /**
     * 清屏点击区域不保留上下边距
     */
    private void checkCleanScreenOptimize() {
        if (AndroidInstantRuntime.support($ipChange, "92305")) {
            $ipChange.ipc$dispatch("92305", new Object[]{this});
            return;
        }
        mClickUtil.setPaddingTop(0);
        mClickUtil.setPaddingBottom(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (AndroidInstantRuntime.support($ipChange, "92434")) {
            return ((Boolean) $ipChange.ipc$dispatch("92434", new Object[]{this, ev})).booleanValue();
        }
        // With scrolling disabled, locked, or the keyboard shown, interception is left to the
        // parent class.
        if (!mEnableScroll || mLockScroll || mHasKeybord) {
            return super.onInterceptTouchEvent(ev);
        }
        final int action = ev.getAction();
        // Once a drag has been claimed, every further move is intercepted straight away without
        // recomputing distances.
        if (action == MotionEvent.ACTION_MOVE && mTouchState != TOUCH_STATE_REST && !mNeedPassEvent) {
            return true;
        }
        final float y = ev.getY();
        final float x = ev.getX();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                int diff = (int) Math.abs(mLastMotionY - y);
                int xDiff = (int) Math.abs(mLastMotionX - x);
                // A move becomes a drag only when the vertical distance from the down point
                // exceeds the slop and also exceeds the horizontal distance; with slop 30 a move
                // of 40 down and 10 across qualifies, 40 down and 50 across does not.
                if (diff > mTouchSlop && diff > xDiff) {
                    if (y > mTouchSlopStatusBar) {
                        mTouchState = TOUCH_STATE_SCROLLING;
                    } else {
                        // Above the status bar line the reference point is moved along, so the
                        // distance is measured again from here.
                        mLastMotionY = y;
                        mLastMotionX = x;
                    }
                }
                return mTouchState != TOUCH_STATE_REST && !mNeedPassEvent;
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                mLastMotionX = x;
                mTouchX = x;
                mTouchY = y;
                // If a settle animation is still running, the new down is claimed at once so
                // onTouchEvent receives it and stops the animation.
                mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                // A down inside a registered inner view or above the status bar line passes the
                // gesture to the children.
                mNeedPassEvent = needPassEvent(ev) || y < mTouchSlopStatusBar;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchState = TOUCH_STATE_REST;
                mNeedPassEvent = false;
                mTouchY = 0;
                mTouchX = 0;
                break;
        }
        return mTouchState != TOUCH_STATE_REST && !mNeedPassEvent;

    }

    /**
     * Jumps straight to offset zero; no Scroller animation is started, so computeScroll sends no
     * listener callback for this move.
     */
    public void reset() {
        if (AndroidInstantRuntime.support($ipChange, "92486")) {
            $ipChange.ipc$dispatch("92486", new Object[]{this});
            return;
        }
        scrollTo(0, 0);
    }

    /**
     * Moves the content with the finger and, on release, chooses a fling, a threshold snap or a
     * return to zero; it consumes every event while scrolling is enabled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (AndroidInstantRuntime.support($ipChange, "92458")) {
            return ((Boolean) $ipChange.ipc$dispatch("92458", new Object[]{this, ev})).booleanValue();
        }
        // With scrolling off, each event is passed to the click helper as a down and an up at the
        // same point before the parent handles it.
        if (!mEnableScroll || mLockScroll || mHasKeybord) {
            if (mClickUtil != null) {
                mClickUtil.touchDown(ev.getX(), ev.getY());
                mClickUtil.touchUp(ev.getX(), ev.getY());
            }
            return super.onTouchEvent(ev);
        }

        // The tracker is obtained on the first event of a gesture and recycled on release, so
        // velocity covers one gesture only.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        final float y = ev.getY();

        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (mScroller != null && !mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                if (mClickUtil != null) {
                    mClickUtil.touchDown(ev.getX(), ev.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // mLastMotionY still holds the down point on the first move after interception, so
                // the first scroll covers all the distance the slop held back; a finger that moved
                // from y 900 to y 850 scrolls content 50 pixels up, scrollY plus 50.
                scrollBy(0, -(int) (y - mLastMotionY));
                // Only the first move of a gesture checks the direction, so at most one of
                // onScrollingToNext or onScrollingToPrev is sent per gesture.
                if (isActionIdle) {
                    isActionIdle = false;
                    mScrollY = getScrollY();
                    if (mScrollY > sSCROLLY) {
                        if (mScrollListener != null) {
                            mScrollListener.onScrollingToNext();
                        }
                    } else if (mScrollY < -sSCROLLY) {
                        if (mScrollListener != null) {
                            mScrollListener.onScrollingToPrev();
                        }
                    }
                }
                mLastMotionY = y;
                mLastMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isActionIdle = true;
                final VelocityTracker velocityTracker = mVelocityTracker;
                // Velocity is in pixels per second, capped at the system maximum fling velocity.
                velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                float scrollY = getScrollY();

                // A scrollY of exactly zero counts as a downward release in the branches below.
                mIsUpScroll = scrollY > 0;
                if (Math.abs(velocityY) > SNAP_VELOCITY) {
                    //快速滚动
                    final int dy = mHeight - Math.abs(getScrollY());
                    if (scrollY > 0) {
                        if (mEnableUpScroll) {
                            mScroller.startScroll(getScrollX(), getScrollY(), 0, dy, scrollDuration);
                            invalidate();
                        } else {
                            // A direction that is not enabled always settles back to zero,
                            // whatever the speed.
                            snapToOriginal();
                        }
                    } else {
                        if (mEnableDownScroll) {
                            mScroller.startScroll(getScrollX(), getScrollY(), 0, -dy, scrollDuration);
                            invalidate();
                        } else {
                            snapToOriginal();
                        }
                    }
                } else {
                    // Only a slow release reaches the click helper, so a fling does not register
                    // as a click.
                    if (mClickUtil != null) {
                        mClickUtil.touchUp(ev.getX(), ev.getY());
                    }
                    if (scrollY > 0) {
                        if (mEnableUpScroll) {
                            snapToDestination();
                        } else {
                            snapToOriginal();
                        }
                    } else {
                        if (mEnableDownScroll) {
                            snapToDestination();
                        } else {
                            snapToOriginal();
                        }
                    }
                }

                // Recycled here and recreated on the next event, so the tracker is never shared
                // between gestures.
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }

                mTouchState = TOUCH_STATE_REST;
                mTouchY = 0;
                mTouchX = 0;
                break;
        }

        return true;
    }

    /**
     * 滑动的距离超过滑动距离的范围就滑动到下一页
     */
    private void snapToDestination() {
        if (AndroidInstantRuntime.support($ipChange, "92521")) {
            $ipChange.ipc$dispatch("92521", new Object[]{this});
            return;
        }
        final int scrollY = getScrollY();
        final int dy = mHeight - Math.abs(getScrollY());
        BaseLogger.log("scroll_debug", "snapToDestination ----- scrollY = " + scrollY + " dy = " + dy);
        if (scrollY > mHeight / scrollRatio) {
            mScroller.startScroll(getScrollX(), getScrollY(), 0, dy, scrollDuration);
        } else if (scrollY < -mHeight / scrollRatio) {
            mScroller.startScroll(getScrollX(), getScrollY(), 0, -dy, scrollDuration);
        } else {
            mScroller.startScroll(getScrollX(), getScrollY(), 0, 0 - getScrollY(), scrollDuration);
        }
        invalidate();
    }

    /**
     * 滑动到下一页
     */
    public void needSnapToDestination() {
        if (AndroidInstantRuntime.support($ipChange, "92396")) {
            $ipChange.ipc$dispatch("92396", new Object[]{this});
            return;
        }
        if (TaoLiveConfig.privateVipNextPlayBugFix()) {
            if (mScrollListener != null) {
                mScrollListener.onScrollingToNext();
            }
        }
        final int dy = mHeight - Math.abs(getScrollY());
        mScroller.startScroll(getScrollX(), getScrollY(), 0, dy, scrollDuration);
        invalidate();
    }

    /**
     * 滑动到起始位置
     */
    private void snapToOriginal() {
        if (AndroidInstantRuntime.support($ipChange, "92529")) {
            $ipChange.ipc$dispatch("92529", new Object[]{this});
            return;
        }
        final int scrollY = getScrollY();
        BaseLogger.log("scroll_debug", "snapToOriginal ----- scrollY = " + scrollY);
        mScroller.startScroll(getScrollX(), getScrollY(), 0, -scrollY, scrollDuration);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (AndroidInstantRuntime.support($ipChange, "92439")) {
            $ipChange.ipc$dispatch("92439", new Object[]{this, Boolean.valueOf(changed), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        mHeight = bottom - top;
    }

    /**
     * Callbacks sent by this layout: the scrollingTo pair on the first move of a drag, the
     * NextPage pair when a settle ends a full page away, and the Original pair with the matching
     * direction enable flag when it ends elsewhere.
     */
    public interface IScrollListener {

        public void onScrollingToNext();

        public void onScrollingToPrev();

        public void onScrollUpToOriginal(boolean needNext);

        public void onScrollDownToOriginal(boolean needNext);

        public void onScrollUpToNextPage();

        public void onScrollDownToNextPage();
    }


    /**
     * Holds one listener; a new call replaces the old one, and null stops all callbacks.
     */
    public void setOnScrollListener(IScrollListener l) {
        if (AndroidInstantRuntime.support($ipChange, "92517")) {
            $ipChange.ipc$dispatch("92517", new Object[]{this, l});
            return;
        }
        mScrollListener = l;
    }

    @Override
    public void onEvent(String type, Object event) {
        if (AndroidInstantRuntime.support($ipChange, "92420")) {
            $ipChange.ipc$dispatch("92420", new Object[]{this, type, event});
            return;
        }
        if ("com.taobao.taolive.room.mediaplatform_screen_flipped".equals(type) && event != null && (event instanceof Boolean)) {
            isScreenEmpty = (Boolean) event;
        }
    }

    @Override
    public String[] observeEvents() {
        if (AndroidInstantRuntime.support($ipChange, "92401")) {
            return (String[]) $ipChange.ipc$dispatch("92401", new Object[]{this});
        }
        return new String[]{"com.taobao.taolive.room.mediaplatform_screen_flipped"};
    }

    /**
     * Undoes the registration made in init; nothing in this class calls it, so the owner has to
     * call it when the layout is no longer used.
     */
    public void onDestoryObserver() {
        if (AndroidInstantRuntime.support($ipChange, "92410")) {
            $ipChange.ipc$dispatch("92410", new Object[]{this});
        } else {
            TBLiveEventCenter.getInstance().unregisterObserver(this);
        }
    }
}
