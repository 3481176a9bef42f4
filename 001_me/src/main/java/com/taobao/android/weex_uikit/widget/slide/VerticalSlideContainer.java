/*
 * Hosts a vertical pager inside the slide container and ties video playback to paging. When a page
 * is selected, the video in that page starts, the video in the page left behind stops, and a
 * "slidechange" event with the two indices is fired on the node. When a video finishes, the pager
 * moves to the next page if auto slide is on; otherwise the current video plays again. While a
 * video plays, a repeating runnable redraws its UI node. The constructor puts this pager into the
 * parent's private "viewPager" field, then initViewPager registers the page listener and selects
 * page 0 by hand.
 */
package com.taobao.android.weex_uikit.widget.slide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.ui.MUSView;
import com.taobao.android.weex_uikit.widget.video.IMUSVideoCalback;

import java.lang.reflect.Field;

import me.ele.base.http.MainHandler2;
import me.ele.muise.video.WeexVideoView;

@SuppressLint("ViewConstructor")
public class VerticalSlideContainer extends SlideContainer {
    /**
     * Each method first asks AndroidInstantRuntime.support whether this field handles the method's
     * key. If it does, the call goes to ipc$dispatch and the rest of the method body is skipped.
     */
    private static transient IpChange $ipChange;
    private final MUSDKInstance mInstance;
    private final int mNodeId;
    private final VerticalSlideViewPager mViewPager;
    /**
     * A value of -1 means no page has been selected yet, and it is reported as a null fromIndex.
     */
    private int mCurrentIndex = -1;
    private boolean mIsAutoSlide = true;
    /**
     * Set only by setCurrentIsAuto just before an automatic page move. It is read once in
     * onPageSelected and then cleared.
     */
    private boolean mCurrentIsAuto = false;
    private final ViewPager.OnPageChangeListener mPagerListener = new ViewPager.SimpleOnPageChangeListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onPageSelected(int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "63533")) {
                ipChange.ipc$dispatch("63533", new Object[]{this, position});
            } else if (VerticalSlideContainer.this.mCurrentIndex != position) {
                WeexVideoView newVideoView = VerticalSlideContainer.this.getWeexVideoView(position);
                // The new view is stored before play() is called, so the redraw runnable started
                // from onVideoStart sees this view.
                VerticalSlideContainer.this.mCurrentVideoView = newVideoView;
                if (newVideoView != null) {
                    newVideoView.setCallback(VerticalSlideContainer.this.mVideoCallback);
                    newVideoView.play();
                }
                // The old view is looked up from mCurrentIndex before that field is overwritten
                // below.
                WeexVideoView oldVideoView = VerticalSlideContainer.this.getWeexVideoView(VerticalSlideContainer.this.mCurrentIndex);
                if (oldVideoView != null) {
                    oldVideoView.reallyStop();
                    oldVideoView.setCallback(null);
                }
                // For example, an automatic move from page 2 to page 3 fires {toIndex: 3,
                // fromIndex: 2, isAutoSlide: true}. The first selection fires fromIndex null.
                JSONObject obj = new JSONObject();
                obj.put("toIndex", (Object) Integer.valueOf(position));
                obj.put("fromIndex", (Object) (VerticalSlideContainer.this.mCurrentIndex != -1 ? Integer.valueOf(VerticalSlideContainer.this.mCurrentIndex) : null));
                obj.put("isAutoSlide", (Object) Boolean.valueOf(VerticalSlideContainer.this.mCurrentIsAuto));
                VerticalSlideContainer.this.mInstance.fireEventOnNode(VerticalSlideContainer.this.mNodeId, "slidechange", obj);
                // Cleared so that a later manual swipe reports isAutoSlide false.
                VerticalSlideContainer.this.mCurrentIsAuto = false;
                VerticalSlideContainer.this.mCurrentIndex = position;
            }
        }
    };
    private final IMUSVideoCalback mVideoCallback = new SimpleMUSVideoCallback() {
        private static transient IpChange $ipChange;

        @Override
        public void onVideoFinish() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "63237")) {
                ipChange.ipc$dispatch("63237", new Object[]{this});
                return;
            }
            // The decision is posted to the main handler because it changes the pager and plays
            // views.
            MainHandler2.MAIN_HANDLER.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "63245")) {
                        ipChange.ipc$dispatch("63245", new Object[]{this});
                    } else if (!VerticalSlideContainer.this.mIsAutoSlide || !VerticalSlideContainer.this.mViewPager.scrollToNext(VerticalSlideContainer.this)) {
                        WeexVideoView weexVideoView = VerticalSlideContainer.this.getWeexVideoView(VerticalSlideContainer.this.mViewPager.getCurrentItem());
                        if (weexVideoView != null) {
                            weexVideoView.play();
                        }
                    }
                }
            });
        }

        @Override
        public void onVideoStart() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "63239")) {
                ipChange.ipc$dispatch("63239", new Object[]{this});
                return;
            }
            super.onVideoStart();
            // Starts the per-frame redraw loop for the current video.
            MainHandler2.MAIN_HANDLER.post(VerticalSlideContainer.this.mVideoRunnable);
        }

        @Override
        public void onVideoStop() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "63241")) {
                ipChange.ipc$dispatch("63241", new Object[]{this});
                return;
            }
            super.onVideoStop();
            // Stops the redraw loop. The loop also ends by itself once the current video is no
            // longer playing.
            MainHandler2.MAIN_HANDLER.removeCallbacks(VerticalSlideContainer.this.mVideoRunnable);
        }
    };
    private final Runnable mVideoRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "63540")) {
                ipChange.ipc$dispatch("63540", new Object[]{this});
            } else if (VerticalSlideContainer.this.mCurrentVideoView != null && VerticalSlideContainer.this.mCurrentVideoView.isPlaying()) {
                VerticalSlideContainer.this.mCurrentVideoView.getEleVideoUINode().invalidate();
                // The runnable posts itself again after 16 ms, so redraws continue for as long as
                // the current video keeps playing.
                MainHandler2.MAIN_HANDLER.postDelayed(VerticalSlideContainer.this.mVideoRunnable, 16);
            }
        }
    };
    private WeexVideoView mCurrentVideoView;

    public VerticalSlideContainer(@NonNull Context context, MUSDKInstance instance, int nodeId) {
        super(context);
        this.mInstance = instance;
        this.mNodeId = nodeId;
        this.mViewPager = new VerticalSlideViewPager(context, instance);
        // Clears whatever the parent constructor added, so this pager is the only child. The -1,
        // -1 layout params fill the container.
        removeAllViews();
        addView(this.mViewPager, new FrameLayout.LayoutParams(-1, -1));
        setKeepScreenOn(true);
        try {
            // Replaces the parent's private pager with this one so inherited code drives it. If
            // this fails, only a stack trace is printed and the parent keeps its own pager.
            Field field = SlideContainer.class.getDeclaredField("viewPager");
            field.setAccessible(true);
            field.set(this, this.mViewPager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViewPager();
    }

    @Override
    protected void updateEffect(JSONObject effectObj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63290")) {
            ipChange.ipc$dispatch("63290", new Object[]{this, effectObj});
            return;
        }
        this.mViewPager.setPageTransformer(true, new VerticalSlideViewPager.VerticalPageTransformer());
    }

    public void setIsAutoSlide(boolean isAuto) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63283")) {
            ipChange.ipc$dispatch("63283", new Object[]{this, Boolean.valueOf(isAuto)});
            return;
        }
        this.mIsAutoSlide = isAuto;
    }

    public void setCurrentIsAuto() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63281")) {
            ipChange.ipc$dispatch("63281", new Object[]{this});
            return;
        }
        this.mCurrentIsAuto = true;
    }

    @Nullable
    private WeexVideoView getWeexVideoView(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63268")) {
            return (WeexVideoView) ipChange.ipc$dispatch("63268", new Object[]{this, Integer.valueOf(index)});
        }
        MUSView musSlideChild = (MUSView) this.mViewPager.findViewWithTag("slide-child-" + index);
        if (musSlideChild != null) {
            return (WeexVideoView) musSlideChild.findViewWithTag("weexVideo");
        }
        return null;
    }

    private void initViewPager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63275")) {
            ipChange.ipc$dispatch("63275", new Object[]{this});
            return;
        }
        // Removing the listener before adding it keeps repeated calls from registering it twice.
        this.mViewPager.removeOnPageChangeListener(this.mPagerListener);
        this.mViewPager.addOnPageChangeListener(this.mPagerListener);
        // Posted so that it runs after the pager has been attached and laid out. The listener is
        // then called directly for page 0, which plays the first video and fires the first event
        // with fromIndex null.
        this.mViewPager.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "63552")) {
                    ipChange.ipc$dispatch("63552", new Object[]{this});
                    return;
                }
                VerticalSlideContainer.this.mPagerListener.onPageSelected(0);
                VerticalSlideContainer.this.mViewPager.updateState(0);
            }
        });
    }
}
