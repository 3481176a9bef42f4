/*
 * Turns the horizontal ViewPager into a vertical one. Touch coordinates are swapped before they
 * reach the inherited paging logic, and a page transformer converts horizontal page offsets into
 * vertical ones. On the last page, an upward drag is damped into a negative translationY of at
 * most OVER_SCROLL_LENGTH. After release, an OverScroller animates the translation back to 0.
 * setAdapter swaps any non-null adapter for a VerticalSlideAdapter and writes it into the parent's
 * private "adapter" field; scrollToNext, refresh and onTouchEvent all rely on that adapter.
 */
package com.taobao.android.weex_uikit.widget.slide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;

import java.lang.reflect.Field;
import java.util.List;

import me.ele.base.http.MainHandler2;
import me.ele.base.utils.ScreenUtil2;

@SuppressLint("ViewConstructor")
public class VerticalSlideViewPager extends SlideViewPager {
    private static transient IpChange $ipChange;
    /**
     * The furthest the pager may be pulled up past the last page, 80 dp converted to pixels.
     */
    private static final int OVER_SCROLL_LENGTH = ScreenUtil2.dpToPx(80.0f);
    /**
     * Raw screen Y where the current drag on the last page began. A value of 0 means it is not set
     * yet.
     */
    private float mDampingStartY;
    /**
     * Fixed Y given to swapped touch events, so ViewPager sees a purely horizontal drag.
     */
    private float mInitialMotionY = 0.0f;
    private boolean mInfinite;
    private final MUSDKInstance mInstance;
    /**
     * Runs after release on the last page. If the pager is still pulled up, it animates back to 0;
     * for example, a translationY of -50.7 becomes startAutoScroll(-50, 0).
     */
    private final Runnable mOnStopRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "63488")) {
                ipChange.ipc$dispatch("63488", new Object[]{this});
                return;
            }
            float currentY = VerticalSlideViewPager.this.getTranslationY();
            if (currentY < 0.0f) {
                VerticalSlideViewPager.this.startAutoScroll((int) currentY, 0);
            }
        }
    };
    private OverScroller mOverScroller;
    private float mPreX = 0.0f;
    private VerticalSlideAdapter mViewPagerAdapter;
    /**
     * On each animation frame, applies the scroller's current Y as translationY and posts itself
     * again until computeScrollOffset returns false.
     */
    private final Runnable autoScrollRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "63380")) {
                ipChange.ipc$dispatch("63380", new Object[]{this});
            } else if (VerticalSlideViewPager.this.mOverScroller != null && VerticalSlideViewPager.this.mOverScroller.computeScrollOffset()) {
                VerticalSlideViewPager.this.setTranslationY((float) VerticalSlideViewPager.this.mOverScroller.getCurrY());
                ViewCompat.postOnAnimation(VerticalSlideViewPager.this, this);
            }
        }
    };

    public VerticalSlideViewPager(Context context, MUSDKInstance instance) {
        super(context);
        this.mInstance = instance;
        // Keeps only the current page and its immediate neighbours alive. Pages further away may
        // not exist when the container looks them up by tag.
        setOffscreenPageLimit(1);
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63343")) {
            ipChange.ipc$dispatch("63343", new Object[]{this, adapter});
        } else if (adapter == null) {
            super.setAdapter(null);
        } else {
            // A non-null argument is not used itself. A new VerticalSlideAdapter bound to
            // mInstance is created on every call.
            this.mViewPagerAdapter = new VerticalSlideAdapter(this.mInstance);
            super.setAdapter(this.mViewPagerAdapter);
            try {
                // Makes inherited code that uses the parent's private adapter field see the same
                // VerticalSlideAdapter.
                Field field = SlideViewPager.class.getDeclaredField("adapter");
                field.setAccessible(true);
                field.set(this, this.mViewPagerAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean scrollToNext(VerticalSlideContainer container) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63329")) {
            return ((Boolean) ipChange.ipc$dispatch("63329", new Object[]{this, container})).booleanValue();
        } else if (this.mViewPagerAdapter == null || !this.mViewPagerAdapter.canScrollToNext(getCurrentItem())) {
            return false;
        } else {
            // Marks the move as automatic before setCurrentItem, so the flag is already set when
            // the page-selected callback runs.
            container.setCurrentIsAuto();
            setCurrentItem(getCurrentItem() + 1, true);
            return true;
        }
    }

    @Override
    protected void mount(MUSDKInstance instance, List<MUSRenderManager> children, boolean infinite, boolean bounces, boolean asyncInit, int cacheTop, int cacheBottom, int renderSpeedOnInit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63273")) {
            ipChange.ipc$dispatch("63273", new Object[]{this, instance, children, Boolean.valueOf(infinite), Boolean.valueOf(bounces), Boolean.valueOf(asyncInit), Integer.valueOf(cacheTop), Integer.valueOf(cacheBottom), Integer.valueOf(renderSpeedOnInit)});
            return;
        }
        super.mount(instance, children, infinite, bounces, asyncInit, cacheTop, cacheBottom, renderSpeedOnInit);
        // Stored so that refresh can pass the same infinite setting to the adapter.
        this.mInfinite = infinite;
    }

    @Override
    void refresh(MUSDKInstance instance, List<MUSRenderManager> children, int cacheTop) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63320")) {
            ipChange.ipc$dispatch("63320", new Object[]{this, instance, children, Integer.valueOf(cacheTop)});
            return;
        }
        // instance and cacheTop are ignored here. This needs a non-null adapter from setAdapter
        // first.
        this.mViewPagerAdapter.refresh(children, this.mInfinite);
    }

    /**
     * ViewPager lays pages out side by side. For positions from -1 to 1, translationX of -position
     * times width cancels the horizontal offset, and translationY of position times height places
     * the page above or below. For example, at 0.5 on a 1080x1920 page, tx is -540 and ty is 960.
     * Pages beyond ±1 are hidden with alpha 0.
     */
    public static class VerticalPageTransformer implements ViewPager.PageTransformer {
        private static transient IpChange $ipChange;

        @Override
        public void transformPage(@NonNull View view, float position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "63481")) {
                ipChange.ipc$dispatch("63481", new Object[]{this, view, Float.valueOf(position)});
            } else if (position < -1.0f) {
                view.setAlpha(0.0f);
            } else if (position <= 1.0f) {
                view.setAlpha(1.0f);
                view.setTranslationX(view.getWidth() * (-position));
                view.setTranslationY(view.getHeight() * position);
            } else {
                view.setAlpha(0.0f);
            }
        }
    }

    /**
     * Swaps the axes while scaling to the view's aspect ratio, changing the event in place. With a
     * width of 1000 and height of 2000, (200, 1000) becomes (500, 400), and a second call restores
     * (200, 1000).
     */
    private MotionEvent swapXY(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63368")) {
            return (MotionEvent) ipChange.ipc$dispatch("63368", new Object[]{this, event});
        }
        float width = (float) getWidth();
        float height = (float) getHeight();
        event.setLocation((event.getY() / height) * width, (event.getX() / width) * height);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63296")) {
            return ((Boolean) ipChange.ipc$dispatch("63296", new Object[]{this, event})).booleanValue();
        }
        boolean superReturn = super.onInterceptTouchEvent(swapXY(event));
        // The event now carries swapped coordinates, so getX is the vertical position scaled to
        // the width. A move of more than 80 of these pixels from the down point intercepts the
        // gesture, taking it away from children.
        if (event.getAction() == 0) {
            this.mPreX = event.getX();
            this.mInitialMotionY = event.getY();
        } else if (Math.abs(event.getX() - this.mPreX) > 80.0f) {
            return true;
        }
        // Swaps the coordinates back so children receive the original event.
        swapXY(event);
        return superReturn;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63309")) {
            return ((Boolean) ipChange.ipc$dispatch("63309", new Object[]{this, event})).booleanValue();
        }
        // Damping only applies on the last page.
        if (getCurrentItem() == this.mViewPagerAdapter.getCount() - 1) {
            // The start point is captured on the down event, or on the first move after a reset.
            if (event.getAction() == 0 || this.mDampingStartY == 0.0f) {
                this.mDampingStartY = event.getRawY();
            } else if (event.getAction() == 1 || event.getAction() == 3) {
                MainHandler2.MAIN_HANDLER.removeCallbacks(this.mOnStopRunnable);
                MainHandler2.MAIN_HANDLER.postDelayed(this.mOnStopRunnable, 45);
                this.mDampingStartY = 0.0f;
            } else if (event.getRawY() - this.mDampingStartY < 0.0f) {
                float value = (event.getRawY() - this.mDampingStartY) / 3.0f;
                float div = Math.max((getTranslationY() / ((float) OVER_SCROLL_LENGTH)) + 1.0f, 0.5f);
                float value2 = value * div;
                if (value2 < 0.0f && value2 > ((float) (-OVER_SCROLL_LENGTH))) {
                    setTranslationY(value2);
                }
                return true;
            }
        }
        swapTouchXY(event);
        if (event.getAction() == 0) {
            this.mInitialMotionY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    private void swapTouchXY(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63364")) {
            ipChange.ipc$dispatch("63364", new Object[]{this, event});
            return;
        }
        float width = (float) getWidth();
        float height = (float) getHeight();
        // x takes the vertical position scaled to the width, and y is pinned to mInitialMotionY.
        // The event is not restored afterwards.
        event.setLocation((event.getY() / height) * width, this.mInitialMotionY);
    }

    private void startAutoScroll(int fromY, int toY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63361")) {
            ipChange.ipc$dispatch("63361", new Object[]{this, Integer.valueOf(fromY), Integer.valueOf(toY)});
            return;
        }
        // The scroller is created lazily on first use.
        if (this.mOverScroller == null) {
            this.mOverScroller = new OverScroller(getContext());
        }
        // A new spring-back starts only after the previous one finishes. It runs for 400 ms with
        // dy equal to toY - fromY, for example 50 when going from -50 to 0.
        if (this.mOverScroller.isFinished()) {
            removeCallbacks(this.autoScrollRunnable);
            this.mOverScroller.startScroll(0, fromY, 0, toY - fromY, 400);
            ViewCompat.postOnAnimation(this, this.autoScrollRunnable);
        }
    }
}
