/*
 * Wraps a ViewPager in a RelativeLayout to show banners that can loop and advance on their own,
 * with an optional BannerIndicator child. A BannerAdapter set through setAdapter gets the loop
 * flag and a data observer, and in infinite mode the pager starts near the middle of the adapter's
 * pages. Auto scroll is a single Runnable posted on a main-looper Handler that steps one page and
 * reposts itself every interval until stopAutoScroll or detach removes it. Touches pause and
 * resume that loop, and a reflected DurationScroller lets callers scale the swipe animation time.
 */
package me.ele.components.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import androidx.core.view.MotionEventCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import me.ele.R;

/**
 * This class provides a container for ViewPager
 *
 */
public class BannerLayout extends RelativeLayout {
    /**
     * Values for direction: LEFT makes auto scroll step to lower pager positions, and any other
     * value behaves as RIGHT.
     */
    public static final int LEFT = 0, RIGHT = 1;

    /**
     * isAutoScroll is true between a start and a stop; isStopByTouch records that a touch paused
     * scrolling, so the matching release can resume it.
     */
    private boolean isInfinite, isAutoScroll, isStopByTouch, isStopScrollWhenTouch;
    /**
     * Width divided by height; the default of -1, or any value of zero or less, turns off aspect
     * sizing in onMeasure.
     */
    private float aspectRatio;
    ViewPager mViewPager;
    private BannerIndicator mIndicator;
    private long interval;
    private int direction, currentItem;
    /**
     * Built with this layout so it can read the adapter from mViewPager and map pager positions to
     * banner positions.
     */
    private BannerPageChangeListener bannerPageChangeListener = new BannerPageChangeListener(this);
    /**
     * Registered on the current adapter by setAdapter and removed when the adapter is replaced;
     * refreshes the indicator and, in infinite mode, jumps back to the starting item computed from
     * the new counts.
     */
    private DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (mIndicator != null) {
                mIndicator.notifyDataSetChanged();
            }
            if (isInfinite) {
                resetInitialItem();
            }
        }
    };
    private Context mContext;

    /**
     * Holds the scroller injected by setViewPagerScroller; it stays null if the reflection throws.
     */
    private DurationScroller scroller = null;

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read first, then the pager is added to fill the layout with the page listener
     * attached and its scroller swapped, all before any adapter exists.
     */
    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setUpAttributes(context, attrs);

        mViewPager = new ViewPager(context);
        mViewPager.setOnPageChangeListener(bannerPageChangeListener);
        addView(mViewPager, new RelativeLayout.LayoutParams(-1, -1));
        setViewPagerScroller();
        //保留两页
        setOffscreenPageLimit(2);
    }

    public void setOffscreenPageLimit(int limit) {
        mViewPager.setOffscreenPageLimit(limit);
    }

    private void setUpAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerLayout);
        aspectRatio = typedArray.getFloat(R.styleable.BannerLayout_banner_aspectRatio, -1);
        // Without the attribute the interval is DEFAULT_INTERVAL, 15000 ms.
        interval = typedArray.getInt(R.styleable.BannerLayout_banner_interval, DEFAULT_INTERVAL);
        isInfinite = typedArray.getBoolean(R.styleable.BannerLayout_banner_infinite, true);
        isStopScrollWhenTouch = typedArray.getBoolean(R.styleable.BannerLayout_banner_stopScrollWhenTouch, true);
        direction = typedArray.getInt(R.styleable.BannerLayout_banner_direction, RIGHT);
        typedArray.recycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The Handler runs on the main looper, so a pending selectNextPage would otherwise keep
        // firing for a detached view.
        mhHandler.removeCallbacks(selectNextPage);
    }

    public void addBannerPageChangeListener(ViewPager.OnPageChangeListener listener) {
        bannerPageChangeListener.addListener(listener);
    }

    public void setOnPageTouchListener(OnTouchListener listener) {
        mViewPager.setOnTouchListener(listener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The indicator is an optional child with id banner_indicator; it is null when absent and
        // each use checks for that.
        mIndicator = (BannerIndicator) findViewById(R.id.banner_indicator);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Derives one dimension from the other. With width match_parent or fixed and a ratio of
        // 2.0, a 1080 px width gives an exact 540 px height.
        if (aspectRatio > 0) {
            ViewGroup.LayoutParams params = getLayoutParams();
            // getDefaultSize returns the spec size for AT_MOST and EXACTLY but 0 for UNSPECIFIED,
            // which gives a height of 0.
            if (params.width == -1 || params.width >= 0) {
                heightMeasureSpec =
                        MeasureSpec.makeMeasureSpec((int) (getDefaultSize(0, widthMeasureSpec) / aspectRatio),
                                MeasureSpec.EXACTLY);
            } else {
                // Reached when width is wrap_content: the width becomes height times the ratio,
                // for example 400 px at 2.0 gives 800 px.
                if (params.height == -1 || params.height >= 0) {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                            (int) (getDefaultSize(0, heightMeasureSpec) * aspectRatio), MeasureSpec.EXACTLY);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static final int DEFAULT_INTERVAL = 15 * 1000;

    /**
     * Does nothing without an adapter or with fewer than two banners; the first step happens after
     * interval milliseconds.
     */
    public void startAutoScroll() {
        BannerAdapter adapter = (BannerAdapter) mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        if (adapter.getBannerCount() <= 1) {
            return;
        }
        isAutoScroll = true;
        sendScrollMessage(interval);
    }

    /**
     * Only the first step uses the given delay, because selectNextPage reposts itself with
     * interval.
     */
    public void startAutoScroll(int delayTimeInMills) {
        BannerAdapter adapter = (BannerAdapter) mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        if (adapter.getBannerCount() <= 1) {
            return;
        }
        isAutoScroll = true;
        sendScrollMessage(delayTimeInMills);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        mhHandler.removeCallbacks(selectNextPage);
    }

    /**
     * set the factor by which the duration of sliding animation will change while swiping
     */
    public void setScrollDurationFactor(double scrollFactor) {
        scroller.setScrollDurationFactor(scrollFactor);
    }

    /**
     * Removing first means repeated calls only move the next step later and never queue two runs.
     */
    private void sendScrollMessage(long delayTimeInMills) {
        /** remove messages before, keeps one message is running at most **/
        mhHandler.removeCallbacks(selectNextPage);
        mhHandler.postDelayed(selectNextPage, delayTimeInMills);
    }

    private void setViewPagerScroller() {
        try {
            // Replaces ViewPager's private mScroller with a DurationScroller; sInterpolator is
            // static, so it is read with a null target and reused to keep the same easing curve.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(mViewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        if (isStopScrollWhenTouch) {
            // Only a DOWN during auto scroll counts as a touch pause, so a touch never starts
            // scrolling that was stopped by code.
            if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
                isStopByTouch = true;
                stopAutoScroll();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (isStopByTouch) {
                    startAutoScroll();
                }
            }
        }

        /** Not allow swiping if no item **/
        BannerAdapter adapter = getAdapter();
        // With no banners the event is not passed to the pager and the parent may intercept again,
        // so nothing can be swiped.
        if (adapter == null || adapter.getBannerCount() == 0) {
            getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        }

        return super.dispatchTouchEvent(event);
    }

    public BannerAdapter getAdapter() {
        return (BannerAdapter) mViewPager.getAdapter();
    }

    /**
     * Set the BannerAdapter.
     */
    public void setAdapter(BannerAdapter adapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter's
        // changes reach this layout.
        BannerAdapter oldAdapter = (BannerAdapter) mViewPager.getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(mDataSetObserver);
        }

        mViewPager.setAdapter(adapter);
        // The loop flag is set before the start position is computed from the adapter's counts.
        adapter.setLoop(isInfinite);
        adapter.registerDataSetObserver(mDataSetObserver);
        if (isInfinite) {
            resetInitialItem();
        }
        if (mIndicator != null) {
            mIndicator.setBannerLayout(this);
        }
    }

    /**
     * Returns a multiple of bannerCount near the middle, so the start shows banner 0 with pages to
     * spare on both sides. With 3 banners and 300 pages: 300 / 3 = 100, 100 / 2 + 1 = 51, 51 * 3 =
     * 153, and 153 % 3 = 0. With no banners it falls back to count / 2.
     */
    private int getInitialItem() {
        int bannerCount = getAdapter().getBannerCount();
        int count = getAdapter().getCount();
        if (bannerCount == 0) {
            return count / 2;
        }
        return bannerCount * ((count / bannerCount) / 2 + 1);
    }

    private void resetInitialItem() {
        mViewPager.setCurrentItem(getInitialItem(), false);
    }

    boolean isFakeDragging() {
        return mViewPager.isFakeDragging();
    }

    boolean beginFakeDrag() {
        return mViewPager.beginFakeDrag();
    }

    void fakeDragBy(float xOffset) {
        mViewPager.fakeDragBy(xOffset);
    }

    void setCurrentItemInternal(int index) {
        currentItem = index;
    }

    public int getCurrentItem() {
        BannerAdapter adapter = getAdapter();
        if (adapter == null) {
            return 0;
        }

        int bannerCount = adapter.getBannerCount();
        if (bannerCount <= 0) {
            return 0;
        }
        // Folds the looping pager position back onto a banner index, for example position 155 with
        // 3 banners gives 2.
        return mViewPager.getCurrentItem() % bannerCount;
    }

    public void setCurrentItem(int index) {
        BannerAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }

        // Moves by the offset between banners from where the pager is now. At position 153 with 3
        // banners the current banner is 0, so index 2 goes to 155 instead of a far position.
        int realIndex = mViewPager.getCurrentItem();
        int bannerIndex = realIndex % adapter.getBannerCount();
        int toPosition = realIndex + (index - bannerIndex);
        mViewPager.setCurrentItem(toPosition);
    }

    void endFakeDrag() {
        mViewPager.endFakeDrag();
    }

    public long getInterval(){
        return interval;
    }

    public void setInterval(long interval){
        this.interval = interval;
    }

    public int getDirection(){
        // Reports any stored value other than LEFT as RIGHT, matching how selectNextPage treats
        // it.
        return direction == LEFT ? LEFT : RIGHT;
    }

    public void setDirection(int direction){
        this.direction = direction;
    }

    public boolean isInfinite() {
        return isInfinite;
    }

    /**
     * Reapplies the current adapter so its loop flag and start position follow the new mode.
     */
    public void setInfinite(boolean isInfinite) {
        this.isInfinite = isInfinite;
        BannerAdapter adapter = (BannerAdapter) mViewPager.getAdapter();
        if (adapter != null) {
            setAdapter(adapter);
        }
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * One auto-scroll step, moving one page in the set direction. It reads the adapter's page
     * count rather than the banner count and skips the step when there is at most one page.
     */
    private Runnable selectNextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mViewPager.getAdapter();
            if (adapter == null) {
                return;
            }

            int itemAmount = adapter.getCount();
            if (itemAmount <= 1) {
                return;
            }

            int currentItem = mViewPager.getCurrentItem();
            if (direction == LEFT) {
                currentItem--;
            } else {
                currentItem++;
            }
            // At either end a finite banner stays put, and an infinite one jumps without
            // animation: down to the last page, or up back to the middle start item.
            if (currentItem < 0) {
                if (isInfinite) {
                    mViewPager.setCurrentItem(itemAmount - 1);
                }
            } else if (currentItem == itemAmount) {
                if (isInfinite) {
                    resetInitialItem();
                }
            } else {
                mViewPager.setCurrentItem(currentItem, true);
            }

            // It keeps rescheduling itself, even at an end of a finite banner, until
            // stopAutoScroll or detach removes it.
            mhHandler.removeCallbacks(this);
            mhHandler.postDelayed(this, interval);
        }
    };

    /**
     * Bound to the main looper, so steps run on the UI thread whichever thread starts auto scroll.
     */
    private Handler mhHandler = new Handler(Looper.getMainLooper());

    public boolean isStopScrollWhenTouch() {
        return isStopScrollWhenTouch;
    }

    /**
     * if true, stop auto scroll when touched and resume its after touch event ending
     * Default true.
     */
    public void setStopScrollWhenTouch(boolean isStopScrollWhenTouch) {
        this.isStopScrollWhenTouch = isStopScrollWhenTouch;
    }

    /**
     * Takes effect at the next measure pass; this setter does not request a layout itself.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}
