/*
 * A horizontal scroller holds one LinearLayout of item views. Besides normal scrolling, it plays
 * short staggered overshoot slide animations on those items when a flick speeds up and then
 * brakes, when a fling is handled, or when a tilt-driven fling reaches an edge.
 * onInterceptTouchEvent uses the first 5 px of movement to decide whether a gesture stays here
 * (horizontal) or goes back to the parent (vertical). onTouchEvent reads the superclass velocity
 * tracker to find the braking moment, fling swaps the platform speed for a fixed one, and
 * onScrollChanged measures the scroll speed and edge state that the delayed fling animations and
 * the StateChangeListener use. mAnimState is set when an animation starts and is reset duration ms
 * later, and a touch animation can only start while it is ANIM_STATE_NONE.
 */
package me.ele.star.common.waimaihostutils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

import me.ele.star.trilateralui.overscroll.OverScrollDecor;
import me.ele.star.trilateralui.overscroll.OverScrollDecorFactory;

/**
 * Item views go into getContainer(), because init already adds the single child a
 * HorizontalScrollView accepts.
 */
public class SlidingItemHorizontalScrollView extends HorizontalScrollView {
    public static final int ANIM_STATE_NONE = 0;//无动画状态
    public static final int ANIM_STATE_FLING = 1;//快速滑动时候动画状态
    public static final int ANIM_STATE_TOUCH_LEFT = 2;//触摸左滑时候动画状态
    public static final int ANIM_STATE_TOUCH_RIGHT = 3;//触摸右滑时候动画状态

    public static final int SCROLL_MODE_IDLE = 0;//手势判断中
    public static final int SCROLL_MODE_HORIZONTAL = 1;//水平模式，用于动画
    public static final int SCROLL_MODE_VERTICAL = 2;//垂直模式，用于列表滑动

    public static final int STATE_NORMAL = 0;//处于中间位置
    public static final int STATE_LEFT = 1;//处于最左侧
    public static final int STATE_RIGHT = 2;//处于最右侧
    public static final String TAG = SlidingItemHorizontalScrollView.class.getSimpleName();
    /**
     * Animations translate each child by 0.4 of this value in pixels, that is 2 px.
     */
    public static final float maxV = 5;
    public LinearLayout mContainer;
    public int mAnimState = ANIM_STATE_NONE;
    public int mScrollState = STATE_NORMAL;
    public OverScrollDecor mScrollDecor;
    public float downEventX;
    public float downEventY;
    public boolean isFullScroll = false;
    public int mTouchViewIndex = -1;//触摸的子view序号,负数代表非法
    //过度滑动动画相关参数
    public int mMaxAccelerate = 0;//滑动过程中手指最大加速度
    public VelocityTracker mVelocityTracker;//速度跟踪器
    public float mLastVelocity = 0; //上次的速度
    public long mLastTime = 0;//上次时间戳
    public int accelerateLimit = dip2px(6);//手指加速度阈值，越小越平滑
    public int xVelocityLimit = dip2px(350);//手指速度阈值，越大越平滑
    /**
     * Upper bound for the overshoot tension in startTouchAnim; like the other limits it is
     * converted by dip2px.
     */
    public int maxTension = dip2px(200);
    //整个item滑动上限制
    public int minFlingVelocity = dip2px(70);
    /**
     * Every faster fling is replaced by this speed with its sign kept; it also caps v in
     * startAllChildrenAnim.
     */
    public int flingVelocity = dip2px(1000);
    /**
     * Direction lock for the current gesture, reset to SCROLL_MODE_IDLE on down, up and cancel.
     */
    public int scrollMode;
    public boolean logFlag = false;
    public boolean itemSlidingEnable = true;
    public StateChangeListener mStateChangeListener;
    public long lastScrollTime = 0;
    public float scrollV = 0;//当前滚动速度，经过在onScrollChanged中计算
    /**
     * Value saved by tempSetSlidingEnable so resetSlidingEnable can restore it.
     */
    public boolean tempSlidingEnable = true;


    public SlidingItemHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public SlidingItemHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlidingItemHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.mStateChangeListener = stateChangeListener;
    }

    private void init() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(getContext());
        mContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // findTouchViewIndex and both animation methods walk this container's children.
        addView(mContainer);
        initOverScroller();
    }

    private void initOverScroller() {
        mScrollDecor = OverScrollDecorFactory.create(this);
    }

    public OverScrollDecor getScrollDecor() {
        return mScrollDecor;
    }

    public ViewGroup getContainer() {
        return mContainer;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The superclass sees every event first, so its drag state and velocity tracker stay
        // current even when this method returns something else.
        boolean result = super.onInterceptTouchEvent(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mTouchViewIndex = findTouchViewIndex(ev.getX());
                // Keeps the parent from taking the gesture until its direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                downEventX = ev.getRawX();
                downEventY = ev.getRawY();
                scrollMode = SCROLL_MODE_IDLE;
                isFullScroll = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a direction is locked, later moves skip the threshold test: horizontal
                // keeps the superclass decision and vertical never intercepts.
                if (scrollMode == SCROLL_MODE_HORIZONTAL) {
                    return result;
                } else if (scrollMode == SCROLL_MODE_VERTICAL) {
                    return false;
                }

                if (scrollMode == SCROLL_MODE_IDLE) {
                    float dx = Math.abs(ev.getRawX() - downEventX);
                    float dy = Math.abs(ev.getRawY() - downEventY);
                    // A direction locks once one axis exceeds both the other and 5 px; e.g. dx 8,
                    // dy 3 locks horizontal, and dx 3, dy 8 locks vertical.
                    if (dx > dy && dx > 5) {
                        // With isFullScroll set, a leftward move is treated as vertical and handed
                        // to the parent instead of scrolling the items.
                        if (isFullScroll && ev.getRawX() < downEventX) {
                            scrollMode = SCROLL_MODE_VERTICAL;
                            getParent().requestDisallowInterceptTouchEvent(false);
                            return result;
                        } else {
                            scrollMode = SCROLL_MODE_HORIZONTAL;
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else if (dy > dx && dy > 5) {
                        scrollMode = SCROLL_MODE_VERTICAL;
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the lock and lets the parent intercept the next gesture.
                scrollMode = SCROLL_MODE_IDLE;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return result;
    }

    public void setItemSlidingEnable(boolean itemSlidingEnable) {
        this.itemSlidingEnable = itemSlidingEnable;
    }


    public boolean isItemSlidingEnable() {
        return itemSlidingEnable;
    }


    /**
     * Two nested calls make resetSlidingEnable restore the value set by the first call.
     */
    public void tempSetSlidingEnable(boolean itemSlidingEnable) {
        tempSlidingEnable = this.itemSlidingEnable;
        this.itemSlidingEnable = itemSlidingEnable;
    }


    public void resetSlidingEnable() {
        this.itemSlidingEnable = tempSlidingEnable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The superclass performs the scroll; the code below only adds the item animation and
        // keeps the superclass result.
        final boolean ret = super.onTouchEvent(ev);
        if (!itemSlidingEnable) {
            return ret;
        }
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                // If reflection fails, the last value read is returned, which is null until a read
                // succeeds.
                VelocityTracker velocityTracker = getVelocityTracker();
                if (velocityTracker == null) {
                    return false;
                }
                // Units of 1000 give pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float v = velocityTracker.getXVelocity();
                long time = System.currentTimeMillis();
                // Change in speed per elapsed millisecond; e.g. 1200 px/s now and 800 px/s 16 ms
                // earlier gives (1200-800)/16 = 25. After a reset mLastTime is 0, so the divisor
                // is the whole clock value and the result truncates to 0.
                int accelerate = (int) ((Math.abs(v) - Math.abs(mLastVelocity)) / (time - mLastTime));
                // The animation fires on the first slowdown after the peak acceleration has passed
                // accelerateLimit, while the speed is still above xVelocityLimit: a quick flick
                // that starts to brake.
                if (accelerate > mMaxAccelerate) {
                    mMaxAccelerate = accelerate;
                } else if (accelerate < 0 && mMaxAccelerate > accelerateLimit && Math.abs(v) > xVelocityLimit &&
                        mAnimState == ANIM_STATE_NONE && enableTouchAnim) {
                    startTouchAnim(v);
                    // The break skips the sample update, so the next move is compared with the
                    // sample taken before the animation.
                    mMaxAccelerate = 0;
                    break;
                }
                mLastVelocity = v;
                mLastTime = time;
                break;
            case MotionEvent.ACTION_UP:
                // Starts the next gesture with no peak and no previous sample.
                clearAccelerateAndVelocity();
                break;
        }
        return ret;
    }

    private void clearAccelerateAndVelocity() {
        mMaxAccelerate = 0;
        mLastVelocity = 0;
        mLastTime = 0;
    }

    /**
     * Returns the index of the child whose span, widened by its margins and shifted by scrollX,
     * strictly contains x, or -1 if none does. E.g. with scrollX 300 and a child from 400 to 600
     * with no margins, any x between 100 and 300 matches. Children need LinearLayout.LayoutParams
     * for the cast.
     */
    private int findTouchViewIndex(float x) {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View v = mContainer.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
            if (v.getLeft() - lp.leftMargin - getScrollX() < x && v.getRight() + lp.rightMargin - getScrollX() > x) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void fling(int velocityX) {
        // With sliding disabled, this behaves as a plain HorizontalScrollView.
        if (!itemSlidingEnable) {
            super.fling(velocityX);
            return;
        }

        if (logFlag) {
            Log.d(TAG, "fling: " + velocityX);
        }

        // E.g. at density 2 the limit is 140, so a 100 px/s fling runs at 200 with no animation,
        // while 900 or 5000 both become exactly 2000.
        if (Math.abs(velocityX) < minFlingVelocity) {
            //增大一点fling,不要动画
            super.fling(velocityX * 2);
            if (logFlag) {
                Log.d(TAG, "fling too small");
            }
            return;
        } else {
            //统一为固定的fling速度，只保留方向
            velocityX = velocityX > 0 ? flingVelocity : -flingVelocity;
        }

        //处理fling为非顺滑动画
        if (velocityX > 0) {
            // Near the right end, less than the last child's width of scroll remains, so the items
            // animate at once with v 100 instead of waiting for scrollV. The container needs at
            // least one child here.
            if (getScrollX() + mContainer.getChildAt(mContainer.getChildCount() - 1).getWidth() > mContainer.getMeasuredWidth() - getWidth()) {
                super.fling(velocityX);
                startAllChildrenAnim(100, mTouchViewIndex);
                return;
            }
        } else {
            // Within the first child's width of the left end, the items animate immediately with v
            // -100.
            if (getScrollX() < mContainer.getChildAt(0).getWidth()) {
                //此时为反弹
                startAllChildrenAnim(-100, mTouchViewIndex);
                super.fling(velocityX);//反弹,delta最大值是flingVelocity
                return;
            }
        }

        //左移元素动画
        if (velocityX > 0) {
            // Away from the edges, the animation waits 50 ms so onScrollChanged can measure
            // scrollV from the running fling. It plays only if the view is still in STATE_NORMAL.
            super.fling(velocityX);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mScrollState == STATE_NORMAL) {
                        if (logFlag) {
                            Log.d(TAG, "startAllChildrenAnim in fling,scrollV: " + scrollV);
                        }
                        startAllChildrenAnim(scrollV, mTouchViewIndex);
                    }
                }
            }, 50);
        } else {
            super.fling(velocityX);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mScrollState == STATE_NORMAL) {
                        if (logFlag) {
                            Log.d(TAG, "startAllChildrenAnim in fling,scrollV: " + scrollV);
                        }
                        startAllChildrenAnim(scrollV, mTouchViewIndex);
                    }
                }
            }, 50);
        }

    }

    /***
     * 重力感应模式滑动
     * @param xPercent
     */

    public boolean isSensorLeftAnim = false;//左滑动画是否已经进行
    public boolean isSensorRightAnim = false;//右滑动画是否已经进行
    public boolean flingInSensor = false;
    public long lastSensorScroll = 0;

    public void flingInSensorMode(float xPercent) {
        if (logFlag) {
            Log.d(TAG, "flingInSensorMode ,xPercent: " + xPercent);
        }
        // xPercent becomes a velocity of 80 dp per unit; e.g. 0.5 gives 40 dp.
        int velocityX = dip2px(80 * xPercent);
        // Tilt flings happen only while itemSlidingEnable is false; when it is true, the call does
        // nothing.
        if (!itemSlidingEnable) {
            // While an item animation runs, the edge checks are skipped and only the plain fling
            // runs.
            if (mAnimState == ANIM_STATE_NONE) {
                //处理fling为非顺滑动画
                if (velocityX > 0) {
                    // The edge zone here is a third of the end child's width, narrower than the
                    // one in fling.
                    if (getScrollX() + mContainer.getChildAt(mContainer.getChildCount() - 1).getWidth() / 3 > mContainer.getMeasuredWidth() - getWidth()) {
                        super.fling(velocityX);
                        // Each edge animation plays once until a tilt in the opposite direction,
                        // made outside its own edge zone, clears the matching flag.
                        if (!isSensorRightAnim) {
                            isSensorRightAnim = true;
                            // Starts from the last child with twice the velocity, which
                            // startAllChildrenAnim clamps to flingVelocity.
                            startAllChildrenAnim(velocityX * 2, mContainer.getChildCount() - 1);
                        }
                        return;
                    } else {
                        isSensorLeftAnim = false;
                    }
                } else {
                    if (getScrollX() < mContainer.getChildAt(0).getWidth() / 3) {
                        super.fling(velocityX);//反弹,delta最大值是flingVelocity
                        if (!isSensorLeftAnim) {
                            isSensorLeftAnim = true;
                            startAllChildrenAnim(velocityX * 2, 0);
                        }//此时为反弹
                        return;
                    } else {
                        isSensorRightAnim = false;
                    }
                }
            }

            super.fling(velocityX);
        }
    }

    private void scrollInSensor(float xPercent) {
        // Scrolls 5 px per ms per unit of xPercent over the ms since lastScrollTime; e.g. 0.2 over
        // 20 ms moves 20 px. The first call, with lastSensorScroll at 0, only records the time.
        float velocityX = 5 * xPercent;
        if (lastSensorScroll > 0) {
            smoothScrollTo(getScrollX() + (int) (velocityX * (System.currentTimeMillis() - lastScrollTime)), 0);
            lastSensorScroll = System.currentTimeMillis();
        } else {
            lastSensorScroll = System.currentTimeMillis();
        }
    }


    /**
     * Length in ms of every item animation and of the mAnimState lock.
     */
    public int duration = 500;

    /**
     * The child slides v px with an overshoot of the given tension after offset ms. Its layout
     * never changes, and without fillAfter it returns to its place when the animation ends.
     */
    public void startToAnim(View child, float v, long offset, int duration, float tension) {
        TranslateAnimation animation = new TranslateAnimation(0, v, 0, 0);
        animation.setInterpolator(new OvershootInterpolator(tension));
        animation.setDuration(duration);
        animation.setStartOffset(offset);
        child.startAnimation(animation);
    }

    //触摸状态下弹性弹出
    public void startTouchAnim(float v) {
        if (logFlag) {
            Log.d(TAG, "startTouchAnim v: " + v);
        }
        //弹出阻力系数设置
        float tension = Math.abs(v) / 7 + 50;
        if (tension > maxTension) {
            tension = maxTension;
        }

        //找到当前触摸的View
        int childIndex = mTouchViewIndex;
        // With no item under the finger at down, nothing plays and mAnimState is left unchanged.
        if (childIndex < 0) {
            if (logFlag) {
                Log.w(TAG, "in startTouchAnim: child index invalid");
            }
            return;
        }

        // Items move 2 px in the direction of the finger's velocity.
        float v_ = 0;
        if (v > 0) {
            v_ = maxV * 0.4f;
        } else {
            v_ = -maxV * 0.4f;
        }

        //先设置未移出屏幕的view
        for (int i = childIndex; i >=0; i--) {
            if (i <= childIndex) {
                long offset = (long) (getRatio(childIndex - i) * 50);
                startToAnim(mContainer.getChildAt(i), v_, offset, duration, tension);
            }
        }

        //后移出屏幕的view
        for (int i = childIndex; i < mContainer.getChildCount(); i++) {
            if (i > childIndex) {
                long offset = (long) (getRatio(i - childIndex) * 50);
                startToAnim(mContainer.getChildAt(i), v_, offset, duration, tension);
            }
        }

        mAnimState = (v > 0) ? ANIM_STATE_TOUCH_RIGHT : ANIM_STATE_TOUCH_LEFT;

        // Allows the next touch animation once this one's duration has passed.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mAnimState = ANIM_STATE_NONE;
            }
        }, duration);

    }


    public void startAllChildrenAnim(float v, int touchIndex) {
        // Clamps the magnitude to flingVelocity and keeps the sign.
        if (Math.abs(v) > flingVelocity) {
            if (v > 0) {
                v = flingVelocity;
            } else {
                v = -flingVelocity;
            }
        }

        if (logFlag) {
            Log.d(TAG, "startAllChildrenAnim velocity: " + v);
        }

        //弹出阻力系数设置
        float tension = Math.abs(v) / 8 + 100;
        int delay = (int) Math.abs(v) / 280;

        // A positive v moves items 2 px toward negative x, the reverse of the sign rule in
        // startTouchAnim.
        float v_ = 0;
        if (v > 0) {
            v_ = -maxV * 0.4f;
        } else {
            v_ = maxV * 0.4f;
        }

        //先设置未移出屏幕的view
        for (int i = mContainer.getChildCount() - 1; i > touchIndex; i--) {
            if (i >= 0 && i <= mContainer.getChildCount() - 1) {
                long offset = delay + (long) (getRatio(i - touchIndex) * 50);
                startToAnim(mContainer.getChildAt(i), v_, offset, duration, tension);
            }
        }

        //后移出屏幕的view
        for (int i = touchIndex; i >= 0; i--) {
            if (i >= 0 && i <= mContainer.getChildCount() - 1) {
                long offset = delay + (long) (getRatio(touchIndex - i) * 50);
                startToAnim(mContainer.getChildAt(i), v_, offset, duration, tension);
            }
        }

        // This state blocks startTouchAnim until it is reset.
        mAnimState = ANIM_STATE_FLING;

        postDelayed(new Runnable() {
            @Override
            public void run() {
                mAnimState = ANIM_STATE_NONE;
            }
        }, duration);
    }

    /**
     * When false, onTouchEvent never starts startTouchAnim; fling animations still play.
     */
    public boolean enableTouchAnim = true;

    private float getRatio(int child_i) {
        return 0.1f + 0.2f * child_i;
    }


    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);

        // Speed in px/s is the scroll delta over the time since the previous call; e.g. 30 px over
        // 15 ms gives 2000. Calls within the same millisecond leave scrollV and the timestamp
        // unchanged.
        if (lastScrollTime > 0 && System.currentTimeMillis() != lastScrollTime) {
            scrollV = (float) (x - oldx) / ((System.currentTimeMillis() - lastScrollTime)) * 1000;
            lastScrollTime = System.currentTimeMillis();
        } else {
            lastScrollTime = System.currentTimeMillis();
        }

        final int scrollX = x;
        // The edges are exact: 0, and anything at or past maxScrollX. The middle state needs 20 dp
        // of clearance from both, so positions within 20 dp of an edge keep the previous state.
        final int maxScrollX = mContainer.getMeasuredWidth() - getWidth();
        if (scrollX == 0) {
            //滑动到最左侧
            if (STATE_LEFT != mScrollState && mStateChangeListener != null) {
                mStateChangeListener.onStateChange(mScrollState, STATE_LEFT);
            }
            mScrollState = STATE_LEFT;
        } else if (scrollX >= maxScrollX) {
            //滑动到最右侧
            if (STATE_RIGHT != mScrollState && mStateChangeListener != null) {
                mStateChangeListener.onStateChange(mScrollState, STATE_RIGHT);
            }
            mScrollState = STATE_RIGHT;
        } else if (scrollX > dip2px(20) && scrollX < (maxScrollX - dip2px(20))) {
            //滑动到中间
            if (STATE_NORMAL != mScrollState && mStateChangeListener != null) {
                mStateChangeListener.onStateChange(mScrollState, STATE_NORMAL);
            }
            mScrollState = STATE_NORMAL;
        }
    }

    private VelocityTracker getVelocityTracker() {

        try {
            Class<HorizontalScrollView> clazz = HorizontalScrollView.class;
            // Reads HorizontalScrollView's private tracker on each call; it is null when the
            // superclass holds none, and onTouchEvent then returns false.
            Field field = clazz.getDeclaredField("mVelocityTracker");
            field.setAccessible(true);
            mVelocityTracker = (VelocityTracker) field.get(this);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return mVelocityTracker;

    }

    /**
     * Called from onScrollChanged with the previous and new STATE_* values, only when the state
     * changes, before mScrollState is updated.
     */
    public interface StateChangeListener {
        void onStateChange(int oldSate, int newState);
    }

    /***
     * 兼容屏幕分辨率异常等的转换
     */
    public int dip2px(float dip) {
        try {
            // Rounds to the nearest pixel; e.g. 20 dp at density 2.75 gives 55.5, which truncates
            // to 55. Any exception yields 0, which sets the limits built from it to zero.
            int px = (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
            return px;
        } catch (Exception e) {
            return 0;
        }
    }

}
