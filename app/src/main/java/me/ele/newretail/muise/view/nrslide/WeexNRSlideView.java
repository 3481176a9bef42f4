/*
 * Shows a list of Weex render trees as a pager that can loop and advance on its own, built on a
 * custom ViewPager. mount copies the given managers into an adapter list with fake pages added at
 * both ends, so adapter positions run past the real pages, and toRealPosition folds them back into
 * real indexes. Paging callbacks from the inner pager come back to this view. The view tracks
 * currentPage, jumps without animation between a fake page and its real twin, and passes real
 * positions to an outer listener. A Runnable that reposts itself moves one page forward every
 * intervalTime while autoplay is on and there are at least two pages, and touches pause it.
 * setPageMargin and setInfinite change how many fake pages createItems builds, so they must be
 * called before mount.
 */
package me.ele.newretail.muise.view.nrslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.pool.mount.MUSViewPool;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.MUSView;

import java.util.ArrayList;
import java.util.List;

import me.ele.newretail.muise.view.animation.PixelUtil;

public class WeexNRSlideView extends RelativeLayout implements
        ViewPager.OnPageChangeListener {
    /**
     * Each method first asks AndroidInstantRuntime whether a replacement is registered under its
     * string key. If one is, the method forwards the call with its arguments and returns that
     * result instead of running the body below.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Delay in milliseconds between automatic page advances, used until setIntervalTime changes
     * it.
     */
    public static final long DEFAULT_INTERVAL_TIME = 2500;
    /**
     * Created in initViews; every paging callback from it arrives at this view's
     * OnPageChangeListener methods.
     */
    private WeexNrSlideViewPager viewPager;
    private PagerAdapter adapter;
    /**
     * Adapter position of the page on screen, fake pages included. onPageSelected, the autoplay
     * task and setIndex update it, and toRealPosition turns it into a real index.
     */
    private int currentPage;
    /**
     * fake pages added around the real ones when looping
     */
    private int NORMAL_COUNT = 2;

    /**
     * OnPageClickListener
     */
    public interface OnPageClickListener {
        /**
         * OnPageClickListener
         *
         * @param view view
         * @param position position
         */
        void onPageClick(View view, int position);
    }

    private WeexNRSlideView.OnPageClickListener onPageClickListener;
    /**
     * Gets scroll and selection events with positions already mapped to real indexes.
     * onPageSelected holds back selections caused by wrap jumps.
     */
    private ViewPager.OnPageChangeListener outerPageChangeListener;
    /**
     * Adapter
     */
    @NonNull
    protected List<MUSRenderManager> children;

    public WeexNRSlideView(Context context) {
        this(context, null);
    }

    public WeexNRSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeexNRSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts empty, so the list is never null before createItems fills it.
        children = new ArrayList<>(0);
        initViews(context);
    }

    /**
     * init ViewPager
     *
     * @param context context
     */
    private void initViews(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12394")) {
            ipChange.ipc$dispatch("12394", new Object[]{this, context});
            return;
        }
        // The pager fills this layout. With clipToPadding off, neighbouring pages are drawn inside
        // the side padding that setPageMargin sets.
        viewPager = new WeexNrSlideViewPager(context);
        viewPager.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.setClipToPadding(false);
        // Only this view is registered on the pager; the outer listener is fed by forwarding from
        // here.
        viewPager.addOnPageChangeListener(this);
        this.addView(viewPager);
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12500")) {
            ipChange.ipc$dispatch("12500", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // isAutoPlay() stays false until mount supplies more than one page, so attaching an empty
        // slider posts nothing.
        if (isAutoPlay()) {
            startTurning();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12511")) {
            ipChange.ipc$dispatch("12511", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Removes the pending advance so no page change runs while detached.
        if (isAutoPlay()) {
            stopTurning();
        }
    }

    public boolean isTouching() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "12457")
                ? ((Boolean) ipChange.ipc$dispatch("12457", new Object[]{this})).booleanValue()
                : viewPager.isTouching();
    }

    public void resetTouching() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12571")) {
            ipChange.ipc$dispatch("12571", new Object[]{this});
            return;
        }
        viewPager.resetTouching();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12543")) {
            ipChange.ipc$dispatch(
                    "12543", new Object[]{this, position, positionOffset, positionOffsetPixels});
            return;
        }

        // Offsets pass through unchanged and only the position is folded. For example, with three
        // pages and one fake page per side, adapter position 4 becomes real index 0.
        int realPosition = toRealPosition(position);
        if (outerPageChangeListener != null) {
            outerPageChangeListener.onPageScrolled(
                    realPosition, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12556")) {
            ipChange.ipc$dispatch("12556", new Object[]{this, position});
            return;
        }
        // Holds back selections that come from wrap jumps. With three pages and sidePage 1
        // (needCount 5), the first test matches currentPage 5, the overshoot value the autoplay
        // task sets before jumping back. The second test matches leaving item 4, the trailing copy
        // of the first page, for any other item.
        boolean isNeedReturn =
                currentPage == needCount - (sidePage - 1)
                        || (position != currentPage && needCount - currentPage == sidePage);
        // Updated even when the event is held back, so later wrap checks see the item the pager
        // really shows.
        currentPage = position;
        if (isNeedReturn) {
            return;
        }
        if (outerPageChangeListener != null) {
            outerPageChangeListener.onPageSelected(toRealPosition(position));
        }
    }

    /**
     * On Page Scroll State Changed
     *
     * @param state state
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12521")) {
            ipChange.ipc$dispatch("12521", new Object[]{this, state});
            return;
        }
        if (outerPageChangeListener != null) {
            outerPageChangeListener.onPageScrollStateChanged(state);
        }
        // Without looping there are no fake pages to swap, so only the forwarding above applies.
        if (!infinite) {
            return;
        }

        // When a drag starts on a fake page, the pager jumps silently to the real page with the
        // same content so the user can keep scrolling. With three pages and sidePage 1, item 0
        // (copy of the last page) becomes item 3, and item 4 (copy of the first) becomes item 1.
        // With sidePage 2 and needCount 7, item 1 becomes 4 and item 5 becomes 2.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            if (currentPage == sidePage - 1) {
                viewPager.setCurrentItem(currentPage + realCount, false);
            } else if (currentPage == needCount - sidePage) {
                viewPager.setCurrentItem(sidePage, false);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12376")) {
            return ((Boolean) ipChange.ipc$dispatch("12376", new Object[]{this, ev})).booleanValue();
        }

        if (isAutoPlay()) {
            // Autoplay pauses while a finger is down and restarts on release, cancel or an outside
            // touch.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    startTurning();
                    break;
                case MotionEvent.ACTION_DOWN:
                    stopTurning();
                default:
                    break;
            }
        }
        // The event is always passed on, so the pager still scrolls and pages still receive
        // touches.
        return super.dispatchTouchEvent(ev);
    }

    private void startPager(int initPosition, MUSDKInstance instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12703")) {
            ipChange.ipc$dispatch("12703", new Object[]{this, initPosition, instance});
            return;
        }

        boolean notify = true;
        // A new adapter is made on every mount so it reads the children list and counts that
        // createItems has just filled.
        adapter = new WeexNRSlideAdapter(instance);
        viewPager.setAdapter(adapter);
        // Skips the leading fake pages: index 0 with sidePage 1 opens adapter item 1, and with
        // sidePage 2 it opens item 2.
        currentPage = initPosition + sidePage;
        viewPager.setFirstLayoutToField(!notify);
        viewPager.setCurrentItem(currentPage);
        if (isAutoPlay()) {
            startTurning();
        }
    }

    /**
     * Total number of fake pages across both ends: 2 by default, 4 once setPageMargin applies side
     * padding. Field initializers run in textual order, so NORMAL_COUNT already holds 2 here.
     */
    private int needPage = NORMAL_COUNT;

    /**
     * set PageMargin
     *
     * @param leftRightPadding leftRightPadding
     * @param pageMargin pageMargin
     * @return WeexNRSlideView
     */
    public WeexNRSlideView setPageMargin(int leftRightPadding, int pageMargin) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "12659")
                ? (WeexNRSlideView)
                        ipChange.ipc$dispatch(
                                "12659",
                                new Object[] {this, Integer.valueOf(leftRightPadding), Integer.valueOf(pageMargin)})
                : setPageMargin(leftRightPadding, leftRightPadding, pageMargin);
    }

    /**
     * set the side paddings and the margin between pages.
     *
     * @param left the left side padding
     * @param right the right side padding
     * @param pageMargin use negative value is overlapping
     * @return WeexNRSlideView
     */
    public WeexNRSlideView setPageMargin(int left, int right, int pageMargin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12671")) {
            return (WeexNRSlideView)
                    ipChange.ipc$dispatch(
                            "12671",
                            new Object[] {
                                this, Integer.valueOf(left), Integer.valueOf(right), Integer.valueOf(pageMargin)
                            });
        }
        // Nonzero sides are converted from rpx to pixels; pageMargin is used in pixels as given.
        if (left != 0) {
            left = (int) PixelUtil.rpxToPx(left);
        }
        if (right != 0) {
            right = (int) PixelUtil.rpxToPx(right);
        }
        // If neither side ends up positive, nothing is changed, the fake page count stays at 2,
        // and the call only returns this.
        if (left <= 0 && right <= 0) {
            return this;
        }
        // A negative margin makes neighbouring pages overlap and turns on the overlap style. Its
        // size is added to both side paddings: sides of 20 px with a margin of -8 give 28 px of
        // padding on each side.
        viewPager.setPageMargin(pageMargin);
        viewPager.setOverlapStyle(pageMargin < 0);
        viewPager.setPadding(
                left + Math.abs(pageMargin),
                viewPager.getPaddingTop(),
                right + Math.abs(pageMargin),
                viewPager.getPaddingBottom());
        // set pre and back cache
        viewPager.setOffscreenPageLimit(2);
        // Two fake pages per end, because two neighbours per side are kept alive and can show in
        // the padding. createItems only reads this at the next mount.
        needPage = NORMAL_COUNT + NORMAL_COUNT;
        return this;
    }

    // set Page Transformer
    public WeexNRSlideView setPageTransformer(
            boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12687")) {
            return (WeexNRSlideView)
                    ipChange.ipc$dispatch("12687", new Object[]{this, reverseDrawingOrder, transformer});
        }

        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
        return this;
    }

    /**
     * Read each time the task is posted, so a change applies from the next scheduled advance.
     */
    private long intervalTime = DEFAULT_INTERVAL_TIME;

    // set intervalTime
    public WeexNRSlideView setIntervalTime(long intervalTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12623")) {
            return (WeexNRSlideView)
                    ipChange.ipc$dispatch("12623", new Object[]{this, intervalTime});
        }

        this.intervalTime = intervalTime;
        return this;
    }

    /**
     * total page count
     */
    private int realCount;
    /**
     * real satisfy condition count
     */
    private int needCount;
    /**
     * start finish fake item count
     */
    private int sidePage;

    /**
     * Read by createItems, toRealPosition and the wrap handling. Changing it alters the page list
     * only at the next mount.
     */
    private boolean infinite = true;

    /**
     * set Infinite
     *
     * @param infinite To determine whether initialization is infinite
     * @return WeexNRSlideView
     */
    public WeexNRSlideView setInfinite(boolean infinite) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12612")) {
            return (WeexNRSlideView)
                    ipChange.ipc$dispatch("12612", new Object[]{this, infinite});
        }

        this.infinite = infinite;
        return this;
    }

    private int toRealPosition(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12713")) {
            return ((Integer) ipChange.ipc$dispatch("12713", new Object[]{this, position})).intValue();
        }
        // Without looping, sidePage is 0 and adapter positions are already real indexes.
        if (!infinite) {
            return position;
        }
        // Java's % keeps the sign of the left operand, so the next line corrects it. With three
        // pages and sidePage 1, position 0 gives -1 % 3 = -1, which becomes 2, the last page;
        // position 4 gives 3 % 3 = 0. A count of zero maps to 0 so no division by zero happens.
        int realPosition =
                realCount == 0 ? 0 : (position - sidePage) % realCount;
        return realPosition < 0 ? realPosition + realCount : realPosition;
    }

    // is Scrollable
    public WeexNRSlideView setScrollable(boolean isScrollable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12698")) {
            return (WeexNRSlideView)
                    ipChange.ipc$dispatch("12698", new Object[]{this, isScrollable});
        }
        if (viewPager != null) {
            viewPager.setScrollable(isScrollable);
        }
        return this;
    }

    // set PageChangeListener
    public WeexNRSlideView setOuterPageChangeListener(
            ViewPager.OnPageChangeListener outerPageChangeListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12655")) {
            return (WeexNRSlideView)
                    ipChange.ipc$dispatch("12655", new Object[]{this, outerPageChangeListener});
        }

        this.outerPageChangeListener = outerPageChangeListener;
        return this;
    }

    /**
     * Set the scrolling duration of the pager.
     *
     * @param duration the scrolling duration
     * @return WeexNRSlideView
     */
    public WeexNRSlideView setPagerScrollDuration(int duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12693")) {
            return (WeexNRSlideView)
                    ipChange.ipc$dispatch("12693", new Object[]{this, Integer.valueOf(duration)});
        }

        viewPager.setPagerScrollDuration(duration);
        return this;
    }

    // set OffscreenPageLimit
    public WeexNRSlideView setOffscreenPageLimit(int limit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12635")) {
            return (WeexNRSlideView)
                    ipChange.ipc$dispatch("12635", new Object[]{this, limit});
        }

        viewPager.setOffscreenPageLimit(limit);
        return this;
    }

    /**
     * The user's switch only; isAutoPlay() also requires more than one page.
     */
    private boolean isAutoPlay = true;

    /**
     * set isAutoPlay
     *
     * @param isAutoPlay autoplay switch
     * @return WeexNRSlideView
     */
    @SuppressWarnings("UnusedReturnValue")
    public WeexNRSlideView setAutoPlay(boolean isAutoPlay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12575")) {
            return (WeexNRSlideView)
                    ipChange.ipc$dispatch("12575", new Object[]{this, isAutoPlay});
        }
        this.isAutoPlay = isAutoPlay;
        // Starts turning at once when enabled with several pages. Disabling does not remove a
        // pending task here, but the task checks isAutoPlay() before moving.
        if (this.isAutoPlay && realCount > 1) {
            startTurning();
        }
        return this;
    }

    /**
     * update isAutoPlay
     *
     * @param galleryAutoplay autoplay switch
     */
    public void updateAutoPlay(boolean galleryAutoplay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12719")) {
            ipChange.ipc$dispatch("12719", new Object[]{this, galleryAutoplay});
            return;
        }
        // Only records the switch and neither starts nor stops anything. It takes effect at the
        // next attach, touch release or task run.
        this.isAutoPlay = galleryAutoplay;
    }

    public void setIndex(int index, boolean loweredCase) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12588")) {
            ipChange.ipc$dispatch("12588", new Object[]{this, index, loweredCase});
            return;
        }
        try {
            if (viewPager != null) {
                // already showing the requested page
                if (viewPager.getCurrentItem() == sidePage + index) {
                    return;
                }
                if (infinite) {
                    // A wrap from the last real page to index 0 steps forward onto the trailing
                    // copy of the first page, so the scroll takes the short way: with three pages
                    // and sidePage 1, item 3 goes to item 4.
                    if (isLeftToRight(index)) {
                        viewPager.setCurrentItem(++currentPage, loweredCase);
                    } else if (isRightToLeft(index)) {
                        // A wrap from the first real page to the last steps back onto the leading
                        // copy, e.g. item 1 goes to item 0.
                        viewPager.setCurrentItem(--currentPage, loweredCase);
                    } else {
                        // On the trailing fake page, the pager first jumps without animation to
                        // its real twin. onPageSelected then updates currentPage, so the next
                        // check sees the new item.
                        if (currentPage == realCount + sidePage) {
                            viewPager.setCurrentItem(sidePage, false);
                        }
                        // On the leading fake page, the pager jumps one item past the target so
                        // the final move is a single step back: index 0 from item 0 jumps to 2,
                        // then scrolls to 1.
                        if (currentPage == sidePage - 1) {
                            viewPager.setCurrentItem(sidePage + index + 1, false);
                        }
                        viewPager.setCurrentItem(index + sidePage, loweredCase);
                    }
                } else {
                    // With sidePage 0, the index is the adapter item.
                    viewPager.setCurrentItem(index + sidePage, loweredCase);
                }
            }
        } catch (Exception e) {
            // Failures are printed and swallowed instead of reaching the caller.
            e.printStackTrace();
        }
    }

    /**
     * True only for a move from the last real page to index 0.
     */
    private boolean isLeftToRight(int index) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "12414")
                ? ((Boolean) ipChange.ipc$dispatch("12414", new Object[]{this, Integer.valueOf(index)}))
                .booleanValue()
                : toRealPosition(currentPage) == realCount - 1 && index == 0;
    }

    /**
     * True only for a move from the first real page to the last index.
     */
    private boolean isRightToLeft(int index) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "12432")
                ? ((Boolean) ipChange.ipc$dispatch("12432", new Object[]{this, Integer.valueOf(index)}))
                .booleanValue()
                : toRealPosition(currentPage) == 0 && index == realCount - 1;
    }

    // set OnPageClickListener
    public WeexNRSlideView setOnPageClickListener(
            WeexNRSlideView.OnPageClickListener onPageClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12649")) {
            return (WeexNRSlideView)
                    ipChange.ipc$dispatch("12649", new Object[]{this, onPageClickListener});
        }

        this.onPageClickListener = onPageClickListener;
        return this;
    }

    /**
     * mount the pages, starting at the given index
     *
     * @param bannerList bannerList
     * @param index index
     */
    public void mount(List<MUSRenderManager> bannerList, int index, MUSDKInstance instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12472")) {
            ipChange.ipc$dispatch(
                    "12472", new Object[]{this, bannerList, Integer.valueOf(index), instance});
            return;
        }

        // A null or empty list leaves the previous pages, counts and adapter untouched.
        if (bannerList == null || bannerList.size() == 0) {
            return;
        }
        // A start index past the end falls back to the first page.
        if (index >= bannerList.size()) {
            index = 0;
        }
        // Items must be built before the pager, because the new adapter reads children, realCount
        // and needCount.
        createItems(bannerList);
        startPager(index, instance);
    }

    /**
     * mount the pages, starting at the first one
     *
     * @param bannerList bannerList
     */
    public void mount(List<MUSRenderManager> bannerList, MUSDKInstance instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12489")) {
            ipChange.ipc$dispatch("12489", new Object[]{this, bannerList, instance});
            return;
        }

        mount(bannerList, 0, instance);
    }

    /**
     * unmount
     */
    public void unmount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12716")) {
            ipChange.ipc$dispatch("12716", new Object[]{this});
            return;
        }

        // Removes any pending advance.
        removeCallbacks(task);
        // The margin and padding reset only runs when an outer listener was set. Clip children on,
        // zero margin and zero padding undo the layout that shows neighbouring pages.
        if (viewPager != null && outerPageChangeListener != null) {
            viewPager.removeOnPageChangeListener(outerPageChangeListener);
            outerPageChangeListener = null;
            viewPager.setClipChildren(true);
            // in advance set
            viewPager.setPageMargin(0);
            viewPager.setOverlapStyle(false);
            viewPager.setPadding(0, 0, 0, 0);
        }
    }

    public boolean isAutoPlay() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "12405")
                ? ((Boolean) ipChange.ipc$dispatch("12405", new Object[]{this})).booleanValue()
                : isAutoPlay && realCount > 1;
    }

    public int getCurrentPager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12386")) {
            return ((Integer) ipChange.ipc$dispatch("12386", new Object[]{this})).intValue();
        }
        // Gives the real index of the page on screen, never below 0.
        return Math.max(toRealPosition(currentPage), 0);
    }

    /**
     * rotate task
     */
    private final Runnable task =
            new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "12731")) {
                        ipChange.ipc$dispatch("12731", new Object[]{this});
                        return;
                    }
                    // Checked on every run, so turning autoplay off or dropping to one page ends
                    // the chain at the next tick.
                    if (isAutoPlay()) {
                        int count = currentPage + 1;
                        currentPage = count;
                        // The count has passed the last item. With three pages and sidePage 1 it
                        // reaches 5, one beyond item 4, which shows the first page's copy. The
                        // pager jumps silently to item 1, which has the same content, and the task
                        // is posted again at once, so the next run scrolls from 1 to 2 without
                        // waiting a full interval on the twin.
                        if (currentPage == sidePage + realCount + 1) {
                            viewPager.setCurrentItem(sidePage, false);
                            // tricky no-smooth
                            WeexNRSlideView.this.post(WeexNRSlideView.this.task);
                        } else {
                            viewPager.setCurrentItem(currentPage);
                            // switch
                            WeexNRSlideView.this.postDelayed(WeexNRSlideView.this.task, intervalTime);
                        }
                    }
                }
            };

    public void startTurning() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12707")) {
            ipChange.ipc$dispatch("12707", new Object[]{this});
            return;
        }
        // The flag stops repeated calls, such as one per ACTION_UP, from starting extra chains;
        // the task's own reposts leave it set.
        if (isTaskPostDelayed) {
            return;
        }
        // Removes any stray pending task before posting a new one.
        stopTurning();
        this.postDelayed(task, intervalTime);
        isTaskPostDelayed = true;
    }

    /**
     * Set by startTurning and cleared by stopTurning.
     */
    private boolean isTaskPostDelayed;

    public void stopTurning() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12710")) {
            ipChange.ipc$dispatch("12710", new Object[]{this});
            return;
        }
        if (isTaskPostDelayed) {
            removeCallbacks(task);
            isTaskPostDelayed = false;
        }
    }

    private void createItems(List<MUSRenderManager> bannerList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12366")) {
            ipChange.ipc$dispatch("12366", new Object[]{this, bannerList});
            return;
        }
        if (bannerList != null && bannerList.size() != 0) {
            children.clear();
            realCount = bannerList.size();
            // Half of the fake pages go at each end: 1 by default, 2 after setPageMargin.
            sidePage = needPage / NORMAL_COUNT;
            // Without looping, all fake pages are dropped, so every slot holds a real page.
            if (!infinite) {
                NORMAL_COUNT = 0;
                needPage = NORMAL_COUNT;
                sidePage = 0;
            }
            // total need view
            needCount = realCount + needPage;

            // init adapter fetch view
            for (int i = 0; i < needCount; i++) {
                // Each slot takes the manager for its folded index, so fake slots share a manager
                // with real ones. With three pages and sidePage 1, where cN is bannerList item N,
                // the list is c2, c0, c1, c2, c0.
                MUSRenderManager info = bannerList.get(toRealPosition(i));
                children.add(info);
            }
        } else {
            realCount = 0;
            needCount = 0;
        }
    }

    /**
     * adapter
     */
    public class WeexNRSlideAdapter extends PagerAdapter {
        private static transient /* synthetic */ IpChange $ipChange;
        /**
         * The Weex instance that pooled page views are acquired for.
         */
        protected MUSDKInstance instance;

        public WeexNRSlideAdapter(MUSDKInstance instance) {
            this.instance = instance;
        }

        @Override
        public int getCount() {
            IpChange ipChange = $ipChange;
            // A single page gets no fake pages and cannot loop; ViewPager clamps the start item 1
            // from startPager back to 0.
            return AndroidInstantRuntime.support(ipChange, "12066")
                    ? ((Integer) ipChange.ipc$dispatch("12066", new Object[]{this})).intValue()
                    : realCount > 1 ? needCount : realCount;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12077")) {
                return ipChange.ipc$dispatch(
                        "12077", new Object[]{this, container, Integer.valueOf(position)});
            }
            // Each slot gets its own pooled view, marked as not a root.
            MUSView banner = MUSViewPool.acquireMUSView(instance);
            banner.setRoot(false);
            try {
                MUSRenderManager manager = children.get(position);
                // Fake and real slots share one manager, so any view that already holds it is
                // released before this view takes the tree.
                if (manager.getAttachedView() != null) {
                    manager.getAttachedView().release(true);
                }
                banner.setUiNodeTree(manager);
                banner.setScrollObserverEnabled(false);
                container.addView(banner);
            } catch (Exception e) {
                // Even on failure the view is still returned as the page object, so the pager can
                // later pass it to destroyItem.
                e.printStackTrace();
            }
            return banner;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position,
                                        @NonNull Object object) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12053")) {
                ipChange.ipc$dispatch(
                        "12053", new Object[]{this, container, Integer.valueOf(position), object});
                return;
            }
            // The page view is only detached from the pager here.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            IpChange ipChange = $ipChange;
            // Page objects are the views themselves, as returned by instantiateItem.
            return AndroidInstantRuntime.support(ipChange, "12175")
                    ? ((Boolean) ipChange.ipc$dispatch("12175", new Object[]{this, view, object}))
                    .booleanValue()
                    : view == object;
        }
    }
}
