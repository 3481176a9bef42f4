/*
 * Abstract FrameLayout carousel that puts a ViewPager subclass inside a container layer and can
 * add a page indicator on top, while subclasses supply each page through createView. Callers chain
 * the setters and then call start, startWithoutAutoPlay or goToItem. Each of these applies the
 * layout and transformer config, installs a SwiperAdapter once and registers this swiper for the
 * pager's yb, st and ju callbacks. In loop mode the adapter reports 1024 pages and starts near
 * index 512, and each pager index is mapped to an item through LoopIndex. Auto-play is a Runnable
 * that reposts itself on this view every interval, and touches pause and resume it. setIndicator
 * must run before any indicator setter, setLoop or addItem, because those use the indicator field
 * directly.
 */
package com.lorradex.zw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.wm.BaseIndicator;
import com.lorradex.wm.DotIndicator;
import com.lorradex.wm.RectangleIndicator;
import com.lorradex.layout.AnimationContext;
import com.lorradex.oq.ViewPager;
import com.lorradex.transformer.VerticalPageTransformer;
import com.lorradex.transformer.cube;
import com.lorradex.transformer.fade;
import com.lorradex.transformer.linear;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 通用轮播器
 *
 * @param <T> 数据项类型
 */
@VersionInfo({0, 1, 776, 961})
public abstract class BaseSwiper<T> extends FrameLayout implements ViewPager.hu {
    public Context context;
    public FrameLayout container;
    public ViewPager viewPager;
    public BaseIndicator indicator;
    public SwiperAdapter pagerAdapter;
    // Page data. It is a CopyOnWriteArrayList, so addItem can append while callbacks are reading
    // items by index.
    public List<T> items = new CopyOnWriteArrayList<>();
    // -1 means no custom delay. restartAutoPlay uses this value only when it is above zero and
    // useCustomInterval is still true.
    public int customInterval = -1;

    // Milliseconds between auto-play steps, passed to postDelayed.
    public int interval = 2000;
    public int switchDuration = 500;
    // FixedDurationScroller reads this field at every scroll start, so a new value takes effect
    // without building a new scroller.
    public int scrollDuration = 500;
    public int pageMargin = 0;
    // Negative means unset. applyConfig pads the pager only when paddingStart or paddingEnd is
    // above zero.
    public int paddingStart = -1;
    public int paddingEnd = -1;
    public String transformer = "normal";
    // The adapter returns 1 / pageScale for each page, and applyConfig truncates it for the
    // offscreen limit, so 2.5 gives 0.4 and a limit of 2.
    public float pageScale = 1;
    public boolean indicatorVisible = true;
    public boolean stopOnScroll;
    public boolean autoPlay = true;
    public boolean loop = true;
    public boolean swipeEnabled = true;
    // Clamped to 0 by start when it is outside the item range.
    public int startPosition=0;
    public int extraCount=0;
    public int extraOffset=0;

    // Created once by setScrollDuration and then reused on each later call.
    public Scroller scroller;

    public PageChangeListener pageChangeListener;
    public boolean twoItems;//选中项只有两项
    public int orientation=0;// 1 为垂直滑动

    /**
     * 创建页面视图
     */
    public abstract View createView(int position);



    // The container fills this view and holds the centred pager. setIndicator adds the indicator
    // after the container, so the indicator is drawn above it.
    public BaseSwiper(Context context) {
        super(context);
        this.context = context;

        container = new FrameLayout(context);
        viewPager = createViewPager();

        FrameLayout.LayoutParams viewPagerLayoutParams= new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewPagerLayoutParams.gravity= Gravity.CENTER;

        container.addView(viewPager, viewPagerLayoutParams);

        addView(container);

    }

    // Called from the constructor, so an override runs before any subclass field initialisers.
    public ViewPager createViewPager() {
        return new SwiperViewPager(getContext());
    }

    // Only "rectangle" selects RectangleIndicator. Every other value, null included, gives a
    // DotIndicator. Each call adds a new indicator view, and the field keeps only the latest one.
    public BaseSwiper setIndicator(String indicatorType) {
        if (TextUtils.equals(indicatorType, "rectangle")) {
            indicator = new RectangleIndicator(context);
        } else {
            indicator = new DotIndicator(context);
        }
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    // Needs setIndicator first. The float is truncated, so 12.9 becomes 12.
    public BaseSwiper setIndicatorWidth(float indicatorWidth) {
        indicator.setIndicatorWidth((int) indicatorWidth);
        return this;
    }

    public BaseSwiper setIndicatorHeight(float indicatorHeight) {
        indicator.setIndicatorHeight((int) indicatorHeight);
        return this;
    }

    public BaseSwiper setIndicatorX(float x) {
        indicator.setIndicatorX(x);
        return this;
    }

    public BaseSwiper setIndicatorY(float y) {
        indicator.setIndicatorY(y);
        return this;
    }

    public BaseSwiper initIndicator() {
        indicator.postRefresh();
        return this;
    }

    public BaseSwiper setIndicatorDirection(String indicatorDirection) {
        indicator.setIndicatorDirection(indicatorDirection);
        return this;
    }

    public BaseSwiper setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    // restartAutoPlay posts the runnable even when autoPlay is false. The runnable then does
    // nothing and does not repost, which ends the cycle.
    public BaseSwiper setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        restartAutoPlay();
        return this;
    }

    public BaseSwiper setSwitchDuration(int switchDuration) {
        this.switchDuration = switchDuration;
        return this;
    }

    public BaseSwiper setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
        if (scroller == null) {
            // The quintic ease-out interpolator is passed in here. The duration always comes from
            // the scrollDuration field.
            scroller = new FixedDurationScroller(context, scrollInterpolator);
        }
        viewPager.setScroller(scroller);
        return this;
    }

    public BaseSwiper setInterval(int interval) {
        this.interval = interval;
        restartAutoPlay();
        return this;
    }
    // Cleared by the first auto-play tick, so a custom interval only delays the first step and
    // later steps use interval.
    public boolean useCustomInterval=true;
    public BaseSwiper setCustomInterval(int customInterval) {

        // A negative value is replaced by the current interval, so -1 with interval 2000 stores
        // 2000. Zero is stored as is, and restartAutoPlay then ignores it.
        this.customInterval = customInterval<0?this.interval: customInterval;
        restartAutoPlay();
        return this;
    }

    public BaseSwiper setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
        return this;
    }

    public BaseSwiper setIndicatorVisible(boolean indicatorVisible) {
        this.indicatorVisible = indicatorVisible;
        return this;
    }

    public BaseSwiper setSelectedColor(int selectedColor) {
        indicator.setSelectedColor(selectedColor);
        return this;
    }

    public BaseSwiper setUnSelectedColor(int unSelectedColor) {
        indicator.setUnSelectedColor(unSelectedColor);
        return this;
    }

    // The indicator gets the new flag on every call. The pager is only repositioned when the flag
    // actually changes.
    public BaseSwiper setLoop(boolean loop) {
        indicator.setLoop(loop);
        if (this.loop != loop) {
            // The position is computed with the new loop value from the current pager index before
            // the field is updated. After v() the pager is moved to it.
            int realPosition = LoopIndex.toRealPosition(loop, viewPager.getCurrentItem(), items.size());
            this.loop = loop;
            if (pagerAdapter != null) {
                pagerAdapter.v();
                viewPager.setCurrentItem(realPosition);
            }
        }
        return this;
    }

    public BaseSwiper setPageScale(float pageScale) {
        this.pageScale = pageScale;
        return this;
    }

    public BaseSwiper setTransformer(String transformer) {
        this.transformer = transformer;
        applyConfig(transformer, pageMargin, paddingStart, paddingEnd, true);
        return this;
    }

    public BaseSwiper setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
        applyConfig(transformer, this.pageMargin, paddingStart, paddingEnd, true);
        return this;
    }

    public BaseSwiper<T> setPaddingStart(int paddingStart) {
        this.paddingStart = paddingStart;
        applyConfig(transformer, pageMargin, this.paddingStart, paddingEnd, true);
        return this;
    }

    public BaseSwiper setPaddingEnd(int paddingEnd) {
        this.paddingEnd = paddingEnd;
        applyConfig(transformer, pageMargin, paddingStart, this.paddingEnd, true);
        return this;
    }

    public BaseSwiper setStopOnScroll(boolean stopOnScroll) {
        this.stopOnScroll = stopOnScroll;
        return this;
    }

    // Re-run by start, goToItem and every layout setter. It reads the orientation field, so
    // setOrientation must come before these calls to have effect.
    public void applyConfig(String transformer, int pageMargin, int paddingStart, int paddingEnd, boolean refresh) {

        if (pagerAdapter != null) {
            pagerAdapter.v();
        }

        viewPager.setPageMargin(pageMargin);

        if (paddingStart > 0 || paddingEnd > 0) {
            if (orientation == 1) {
                // Padding is added on the scroll axis and includes the margin, so paddingStart 40
                // with pageMargin 10 gives 50 pixels before the first page.
                viewPager.setPadding(0, paddingStart + pageMargin, 0, paddingEnd + pageMargin);
            } else {
                viewPager.setPadding(paddingStart + pageMargin, 0, paddingEnd + pageMargin, 0);
            }
            // Clipping is turned off on the container and the pager so that neighbouring pages can
            // draw into the padding.
            container.setClipChildren(false);
            viewPager.setClipChildren(false);
            viewPager.setClipToPadding(false);
        }

        // Vertical mode ignores the named horizontal transformers and passes the name to
        // VerticalPageTransformer instead. Names that are not recognised in horizontal mode pass
        // null.
        if (orientation == 1) {
            VerticalPageTransformer verticalTransformer=new VerticalPageTransformer();
            verticalTransformer.setType(transformer);
            viewPager.yb(true, verticalTransformer);
            viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        } else if (TextUtils.equals(transformer, "linear")) {
            viewPager.yb(false, new linear());
        } else if (TextUtils.equals(transformer, "cube")) {
            viewPager.yb(false, new cube());
        } else if (TextUtils.equals(transformer, "fade")) {
            viewPager.yb(false, new fade());
        } else {
            viewPager.yb(false, null);
        }
        viewPager.setOffscreenPageLimit((int)pageScale);
    }

    public void start() {
        applyConfig(transformer, pageMargin, paddingStart, paddingEnd, true);

        if (pagerAdapter == null) {
            pagerAdapter = new SwiperAdapter();
            viewPager.yb(this);
            viewPager.setAdapter(pagerAdapter);
        }

        // Ensure start position in range
        if (startPosition < 0 || startPosition >= items.size()) {
            startPosition = 0;
        }

        // Loop mode starts in the middle of the 1024 virtual pages, so startPosition 3 becomes
        // index 515, with about 512 pages in each direction.
        int count = loop ? 512 + startPosition : startPosition;
        viewPager.yb(count, true);
        if (!loop) {
            // In non-loop mode st is called directly, so the listener and indicator receive the
            // starting page.
            st(count);
        }

        if (autoPlay) {
            restartAutoPlay();
        }
    }

    public void setTwoItems(boolean twoItems) {
        this.twoItems = twoItems;
    }
    // position is the pager index and realPosition is the item index. The content is wrapped in a
    // new FrameLayout each time.
    public View buildPageView(int position, int realPosition) {

        // With no items, a blank View keeps the adapter supplied with a page.
        if (items.size() == 0) {
            View view = new View(getContext());
            return view;
        }

        View contentView = createView(realPosition);
        FrameLayout layout = new FrameLayout(getContext());
        if (contentView instanceof ViewGroup) {
            layout.setClipChildren(true);
        }
        if (isTwoItemsMode()) {
            contentView.setTag("two_items_tag");
        }
        // An Android view can have only one parent, so a reused content view is first detached
        // from its old parent.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        layout.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // An empty full-size View is stacked above the content.
        layout.addView(new View(getContext()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (isTwoItemsMode()) {
            // The Integer tag lets the yb scroll callback find this wrapper with
            // findViewWithTag(position).
            layout.setTag(position);
        }
        return layout;
    }

    /**
     * Dynamically add a data item to the list and update indicator and adapter
     */
    public BaseSwiper<T> addItem(T item) {
        if (item != null) {
            items.add(item);
            if (indicatorVisible) {
                indicator.addIndicator();
            }
        }
        if (pagerAdapter != null) {
            pagerAdapter.v();
            indicator.selectIndicator(startPosition, viewPager.getCurrentItem());
        }
        return this;
    }

    // Page scrolled callback
    @Override
    public void yb(int position, float positionOffset, int i1) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(loop, LoopIndex.toRealPosition(loop, position, items.size()), positionOffset, i1);
        }
        if (isTwoItemsMode()) {
            preloadItem(position, findViewWithTag(position));
            if (positionOffset > 0) {
                preloadItem(position + 1, findViewWithTag(position + 1));
            }
        }
    }

    // Page selected callback
    @Override
    public void st(int position) {

        if (pageChangeListener != null) {
            int realPosition = LoopIndex.toRealPosition(loop, position, items.size());
            // The first/last flags come from the item index, so with 3 items, realPosition 2
            // reports last.
            pageChangeListener.onPageSelected(loop, realPosition, position, realPosition == 0, realPosition == items.size() - 1);
        }
        if (indicatorVisible) {
            indicator.moveSelection(position);
        }
    }

    // Scroll state callback; state 1 is dragging
    @Override
    public void ju(int state) {
        // With stopOnScroll set, a drag stops auto-play, and dispatchTouchEvent then skips the
        // restart on release.
        if (state == 1 && stopOnScroll) {
            stopAutoPlay();
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(loop, state);
        }
    }

    // Moves one page without checking autoPlay and without rescheduling. It is posted by
    // scheduleNext.
    public final Runnable nextPageRunnable = new Runnable() {
        @Override
        public void run() {
            int current = viewPager.getCurrentItem() + 1;
            if (loop) {
                // At the end of the 1024 virtual pages it jumps back to 512 without animation, for
                // example 1023 + 1 = 1024 leads to 512.
                if (current >= 1024) {
                    viewPager.yb(512, false);
                } else {
                    viewPager.yb(current, true);
                }
            } else {
                com.lorradex.oq.ne adapter = viewPager.getAdapter();
                if (adapter != null) {
                    // Past the last page in non-loop mode it returns to 0 without animation. With
                    // no adapter nothing happens.
                    if (current >= adapter.yb()) {
                        viewPager.yb(0, false);
                    } else {
                        viewPager.yb(current, true);
                    }
                }
            }
        }
    };

    // Each tick steps one page the same way as nextPageRunnable and then reposts itself with
    // interval. With autoPlay false or no adapter it stops reposting.
    public final Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (autoPlay) {
                useCustomInterval=false;

                int current = viewPager.getCurrentItem() + 1;
                if (loop) {
                    if (current >= 1024) {
                        viewPager.yb(512, false);
                    } else {
                        viewPager.yb(current, true);
                    }
                    postDelayed(autoPlayRunnable, interval);
                } else {
                    com.lorradex.oq.ne adapter = viewPager.getAdapter();
                    if (adapter != null) {
                        if (current >= adapter.yb()) {
                            viewPager.yb(0, false);
                            postDelayed(autoPlayRunnable, interval);
                        } else {
                            viewPager.yb(current, true);
                            postDelayed(autoPlayRunnable, interval);
                        }
                    }
                }
            }
        }
    };

    public void restartAutoPlay() {
        // The pending callback is removed first, so at most one auto-play callback is ever queued.
        removeCallbacks(autoPlayRunnable);
        int active_interval=interval;
        if (useCustomInterval&&customInterval>0){
            active_interval=customInterval;
        }
        postDelayed(autoPlayRunnable, active_interval);
    }

    public void stopAutoPlay() {
        removeCallbacks(autoPlayRunnable);
    }

    // Same setup as start, but st is not called and auto-play is not scheduled.
    public void startWithoutAutoPlay() {
        applyConfig(transformer, pageMargin, paddingStart, paddingEnd, true);
        if (pagerAdapter == null) {
            pagerAdapter = new SwiperAdapter();
            viewPager.yb(this);
            viewPager.setAdapter(pagerAdapter);
        }
        if (startPosition < 0 || startPosition >= items.size()) {
            startPosition = 0;
        }
        int count = loop ? 512 + startPosition : startPosition;
        viewPager.yb(count, true);
    }

    /**
     * Navigate to a specific item by index (triggers smooth scroll like auto-play)
     */
    public void goToItem(int index) {
        applyConfig(transformer, pageMargin, paddingStart, paddingEnd, true);
        if (pagerAdapter == null) {
            pagerAdapter = new SwiperAdapter();
            viewPager.yb(this);
            viewPager.setAdapter(pagerAdapter);
        }
        if (loop) {
            if (index >= 1024) {
                viewPager.yb(512, false);
            } else {
                viewPager.yb(index, true);
            }
        } else {
            if (index >= 0 && index < items.size()) {
                viewPager.yb(index, true);
            }
        }
    }

    /**
     * Schedule a move to the next page after the given delay
     */
    public void scheduleNext(int delayMillis) {
        // Removing the old callback first keeps only the latest delay pending.
        removeCallbacks(nextPageRunnable);
        postDelayed(nextPageRunnable, delayMillis);
    }

    /**
     * Cancel a scheduled move to the next page
     */
    public void cancelNext() {
        removeCallbacks(nextPageRunnable);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoPlay && swipeEnabled) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_OUTSIDE) {
                if (!stopOnScroll) {
                    restartAutoPlay();
                }
            } else if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public com.lorradex.oq.ne getAdapter() {
        return viewPager.getAdapter();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    // Computes (v-1)^5 + 1, a quintic ease-out that maps 0 to 0 and 1 to 1, so v = 0.5 gives
    // 0.96875.
    public static final Interpolator scrollInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float v) {
            v -= 1.0f;
            return v * v * v * v * v + 1.0f;
        }
    };

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    // Does nothing when the wrapper already holds content tagged "two_items_tag". Otherwise it
    // attaches the item's own view, taken from an AnimationContext or from the item itself when it
    // is a View.
    private void preloadItem(int position, View view) {
        if (view instanceof ViewGroup) {
            View contentView = view.findViewWithTag("two_items_tag");
            if (contentView != null) {
                return;
            }
            // Two-item mode requires loop, so the index is always mapped with loop set to true.
            int realPosition = LoopIndex.toRealPosition(true, position, items.size());
            T item = items.get(realPosition);
            if (item == null) {
                return;
            }

            contentView=null;

            if (item instanceof AnimationContext) {
                contentView=((AnimationContext) item).getView();
            } else if (item instanceof View) {
                contentView = (View) item;
            } else {
                return;
            }

            if (contentView == null) {
                return;
            }
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            ((ViewGroup) view).addView(contentView);
        }
    }

    private boolean isTwoItemsMode() {
        // True for 0, 1 or 2 items, but only while loop is on.
        return items.size() <= 2 && loop;
    }

    @VersionInfo({0, 1, 776, 926})
    public class SwiperAdapter extends com.lorradex.oq.ne {
        @Override
        public int yb() {
            // Loop mode reports a fixed 1024 pages. Otherwise it reports one page per item.
            return loop ? 1024 : items.size();
        }

        @Override
        public Object yb(ViewGroup container, int position) {
            int realPosition = LoopIndex.toRealPosition(loop, position, items.size());
            View view = buildPageView(position, realPosition);
            container.addView(view);
            return view;
        }

        @Override
        public void yb(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public float yb(int position) {
            // pageScale 2 gives 0.5, and pageScale 0 or below falls back to 1.0.
            return pageScale <= 0 ? 1.0f : 1 / pageScale;
        }

        @Override
        public int yb(Object object) {
            // Returns -2 for every object, whatever the data.
            return -2;
        }

        @Override
        public boolean yb(View view, Object object) {
            // A page matches an object only when they are the same View instance.
            return view == object;
        }


    }

    @VersionInfo({0, 1, 776, 1713})
    public class SwiperViewPager extends ViewPager {
        public SwiperViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!swipeEnabled) {
                return false;
            }
            try {
                if (BaseSwiper.this.orientation == 1) {
                    boolean intercepted = super.onInterceptTouchEvent(swapAxes(ev));
                    // The same MotionEvent object keeps being dispatched after interception, so a
                    // second swap puts its coordinates back.
                    swapAxes(ev);
                    return intercepted;
                } else {
                    return super.onInterceptTouchEvent(ev);
                }
            } catch (IllegalArgumentException e) {
                return false;
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!swipeEnabled) {
                return false;
            }
            try {
                if (BaseSwiper.this.orientation == 1) {
                    return super.onTouchEvent(swapAxes(ev));
                } else {
                    return super.onTouchEvent(ev);
                }
            } catch (IllegalArgumentException e) {
                return false;
            }
        }

        // Rescales y across the width and x across the height, so in a 1080 by 1920 view a touch
        // at (100, 480) becomes (270, 177.8). It changes the event in place and applying it twice
        // restores the original.
        private MotionEvent swapAxes(MotionEvent event) {
            float width = getWidth();
            float height = getHeight();
            float x = event.getY() / height * width;
            float y = event.getX() / width * height;
            event.setLocation(x, y);
            return event;
        }
    }

    @VersionInfo({0, 1, 776, 777})
    public class FixedDurationScroller extends Scroller {
        public FixedDurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }
    }


}
