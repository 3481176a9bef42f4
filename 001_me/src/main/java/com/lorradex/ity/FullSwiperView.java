/*
 * Hosts a full-screen, non-looping pager of ad item views whose pages change only from code, with
 * per-page timers that either show the activity's close countdown or schedule an automatic move to
 * the next page. Callers set items, sizes and position id through the chained setters, then call
 * loadItems, which builds one FullSwiperItemView per item that has ad check data and renders the
 * first one. The lists durations, remainingDurations and startTimes are indexed by page, and
 * pauseCurrent and resumeCurrent use them to continue a timer after an interruption. User
 * interaction, held in userInteracted, decides together with the swipe mode whether automatic
 * swiping goes on.
 */
package com.lorradex.ity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorradex.video.TTBaseVideoActivity;
import com.lorradex.autotest.AdChecks2;
import com.lorradex.autotest.AdHelper2;
import com.lorradex.autotest.AdInfo;
import com.lorradex.throttle.SwipeFrequency;
import com.lorradex.meta.VersionInfo;
import com.lorradex.zw.BaseSwiper;
import com.lorradex.zw.PageChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@VersionInfo(value = {0, 1, 382, 782})
public class FullSwiperView extends FrameLayout {
    public List<SwiperItem> items;
    public TTBaseVideoActivity activity;
    public float itemWidth;
    public float itemHeight;
    public String posId;
    public BaseSwiper<ViewGroup> swiper;
    public int currentIndex;
    public List<FullSwiperItemView> itemViews;
    // Per-page display time in milliseconds from the ad check data, one entry per built item view,
    // in the same order as itemViews.
    public List<Integer> durations;
    // 每页剩余时长
    public List<Integer> remainingDurations;
    // 开始时间
    public List<Long> startTimes;
    // 是否已离开首页并记录
    public boolean firstPageReported = false;
    // True until the first resumeCurrent call that reaches the remaining-time check, so that first
    // call schedules no swipe.
    public boolean firstShow = true;
    // Stays true until the first page selection other than page 1, so the first selection of page
    // 1 is ignored.
    public boolean canPlay = true;
    // Set when an item reports interaction and cleared when a page starts a close countdown;
    // outside swipe mode 1 a true value stops automatic swiping.
    public AtomicBoolean userInteracted = new AtomicBoolean(false);

    public FullSwiperView(TTBaseVideoActivity context) {
        super(context);
        this.activity = context;
        durations = new ArrayList<>();
        remainingDurations = new ArrayList<>();
        startTimes = new ArrayList<>();
        swiper = new SwiperView(activity);
        itemViews = new ArrayList<>();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(swiper, params);
    }

    public FullSwiperView setItems(List<SwiperItem> items) {
        this.items = items;
        return this;
    }

    public FullSwiperView setItemWidth(float itemWidth) {
        this.itemWidth = itemWidth;
        return this;
    }

    public FullSwiperView setItemHeight(float itemHeight) {
        this.itemHeight = itemHeight;
        return this;
    }

    public FullSwiperView setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public void loadItems() {
        // Nothing is built for a null or empty list; later, itemViews.get(0) needs at least one
        // item carrying both AdInfo and AdChecks.
        if (items == null || items.size() <= 0) return;

        // Autoplay, looping, indicator and manual swiping are all off, so pages move only through
        // the scheduleNext and goToItem calls made here.
        swiper.setAutoPlay(false).setIndicator("dot").setLoop(false)
                .setIndicatorVisible(false).setSwipeEnabled(false);
        swiper.setOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageScrolled(boolean userSwiping, int curPos, float offset, int offsetPixels) {

            }

            @Override
            public void onPageSelected(boolean scrolling, int pos, int index, boolean appearance, boolean sticky) {
                // 首次选中第 1 页时忽略
                if (canPlay && pos == 1) return;
                canPlay = false;

                currentIndex = pos;

                // Entering any page except 0 calls handleClose(false) on it, while page 0 gets
                // handleClose(true) once it has rendered.
                FullSwiperItemView itemView = getItemView(pos);
                if (itemView != null && currentIndex != 0) {
                    itemView.handleClose(false);
                }

                // 处理播放暂停
                FullSwiperItemView lastItemView = getItemView(pos - 1);
                if (lastItemView != null) {
                    lastItemView.pauseVideo();
                    lastItemView.cancelTimeout();
                }
                // Prepares the following page ahead of time; getItemView returns null past the
                // end, so nothing happens from the last page.
                activateItem(pos + 1);

                // The hit is recorded once, on the first move past page 0.
                if (!firstPageReported && pos > 0) {
                    firstPageReported = true;
                    SwipeFrequency.recordHit(posId);
                }

                // A page with no positive duration gets no countdown and no timer.
                int duration = durations.get(pos);
                if (duration <= 0) return;

                // The last page has nowhere to go, so it gets no timer.
                if (pos == itemViews.size() - 1) return;

                startTimes.add(pos, System.currentTimeMillis());
                // Example: a countdown of 5 and a duration of 8000 ms give closeAfter = min(5, 8)
                // = 5 and btnDelay = 8 - 5 = 3; with a countdown of 0, closeAfter is 0 and the
                // page swipes on its own.
                int closeAfter = Math.min(AdHelper2.getCloseCountdown(false), duration / 1000);
                int btnDelay = Math.max(duration / 1000 - AdHelper2.getCloseCountdown(false), 0);
                if (closeAfter > 0) {
                    userInteracted.set(false);
                    activity.showCloseCountdown(-1, closeAfter, btnDelay);
                } else {
                    // Swipe mode 1 auto-swipes even after interaction; any other mode does so only
                    // while the user has not interacted.
                    if (AdHelper2.getSwipeMode() == 1) {
                        autoSwipeAfter(duration);
                    } else {
                        if (!userInteracted.get()) {
                            autoSwipeAfter(duration);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(boolean scrolling, int pos) {

            }
        });

        // Items without AdInfo or AdChecks are skipped, so page indexes count built views rather
        // than list entries, and the three lists stay aligned with itemViews.
        for (final SwiperItem item : items) {
            AdInfo adData = item.getAdInfo();
            if (adData != null) {
                AdChecks2 ad = adData.getAdChecks();
                if (ad != null) {
                    int duration = (int) ad.getDuration();
                    durations.add(duration);
                    remainingDurations.add(0);
                    startTimes.add(System.currentTimeMillis());
                    FullSwiperItemView itemView = new FullSwiperItemView(activity, item, itemWidth, itemHeight);
                    itemView.setOnSwiperItemInteractListener(new FullSwiperItemView.SwiperInteractListener() {
                        @Override
                        public void onInteract() {
                            // In mode 0 interaction cancels the pending swipe and notifies the
                            // activity; the flag is set in every mode.
                            if (AdHelper2.getSwipeMode() == 0) {
                                stopSwiper();
                                activity.onSwiperInteract();
                            }
                            userInteracted.set(true);
                        }
                    });
                    swiper.addItem(itemView);
                    itemViews.add(itemView);
                }
            }
        }

        final FullSwiperItemView itemView = itemViews.get(0);
        // The first page's timing starts only once it has rendered, and a single page gets no
        // countdown or timer.
        itemView.setOnSwiperItemRenderResultListener(new FullSwiperItemView.RenderResultListener() {
            @Override
            public void onRenderResult(View view, float width, float height) {
                int duration = durations.get(0);
                if (duration <= 0) {
                    swiper.resetIfDateChanged();
                } else {
                    startTimes.add(0, System.currentTimeMillis());
                    swiper.resetIfDateChanged();
                    int swCount = itemViews.size();
                    if (swCount > 1) {
                        int closeAfter = Math.min(AdHelper2.getCloseCountdown(false), duration / 1000);
                        int btnDelay = Math.max(duration / 1000 - AdHelper2.getCloseCountdown(false), 0);
                        if (closeAfter > 0) {
                            activity.showCloseCountdown(-1, closeAfter, btnDelay);
                        } else {
                            autoSwipeAfter(duration);
                        }
                    }
                }
                // The first page is the one handleClose(true) is used on; the second page is then
                // set up in advance.
                itemView.handleClose(true);
                activateItem(1);
            }
        });
        itemView.setupExpressView();
    }

    private void activateItem(int position) {
        FullSwiperItemView itemView = getItemView(position);
        if (itemView != null) {
            itemView.setupExpressView();
        }
    }

    public void pauseCurrent() {
        FullSwiperItemView itemView = getItemView(currentIndex);
        if (itemView != null) {
            itemView.pauseVideo();
        }
        // 记录当前页剩余时长
        if (startTimes != null && currentIndex < startTimes.size()) {
            // Example: a 10000 ms page started 4000 ms ago leaves 6000 ms, which resumeCurrent
            // reads back at the same index.
            int currentDuration = (int) (System.currentTimeMillis() - startTimes.get(currentIndex));
            int remaining = durations.get(currentIndex) - currentDuration;
            remainingDurations.add(currentIndex, remaining);
        }
        // 停止自动动画
        stopSwiper();
    }

    public void resumeCurrent() {
        FullSwiperItemView itemView = getItemView(currentIndex);
        if (itemView != null) {
            itemView.resumeVideo();
        }

        // The last page gets no navigation or timer on resume.
        if (currentIndex == itemViews.size() - 1) {
            return;
        }
        swiper.goToItem(currentIndex);

        // 非首次恢复时按剩余时长继续自动翻页
        if (remainingDurations != null && currentIndex < remainingDurations.size()) {
            if (!firstShow) {
                // Same rule as on page selection: mode 1 resumes the timer regardless of
                // interaction.
                if (!userInteracted.get() || AdHelper2.getSwipeMode() == 1) {
                    int remainingTime = remainingDurations.get(currentIndex);
                    autoSwipeAfter(remainingTime);
                }
            }
            firstShow = false;
        }
    }

    public void stopPlayback() {
        stopSwiper();
    }

    public void resumeItems() {
        // Restarts the video of every built page, not just the current one.
        for (FullSwiperItemView item : itemViews) {
            if (item != null) {
                item.restartVideo();
            }
        }
    }

    // Returns null for out-of-range indexes so callers can pass pos - 1 or pos + 1 at the edges.
    private FullSwiperItemView getItemView(int index) {
        if (itemViews != null && index >= 0 && index < itemViews.size()) {
            return itemViews.get(index);
        }
        return null;
    }

    public int getCurrentPosition() {
        return currentIndex;
    }

    // 判断是否需要显示倒计时关闭按钮而决定是否跳转
    public void autoSwipeAfter(int duration) {
        // duration is in milliseconds and the countdown in seconds; a positive closeAfter means
        // the countdown button handles the page, so only a non-positive countdown or a duration
        // under 1000 ms schedules a swipe.
        int closeAfter = Math.min(AdHelper2.getCloseCountdown(false), duration / 1000);
        if (closeAfter > 0) return;

        if (swiper != null) {
            swiper.scheduleNext(duration);
        }
    }

    public void stopSwiper() {
        if (swiper != null) {
            swiper.cancelNext();
        }
    }

    public void scrollToNext() {
        if (swiper != null) {
            // Moves one page forward from the page last recorded by onPageSelected.
            swiper.goToItem(currentIndex + 1);
        }
    }
}
