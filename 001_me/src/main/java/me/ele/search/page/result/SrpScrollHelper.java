/*
 * Coordinates vertical scrolling on a search result page. It decides when a scroll moves the tab
 * container rather than the header, clamps how far the app bar may scroll against the scene mask
 * and fold container, and reports a visible/collapsed result state to the presenter. The app bar,
 * header list, scene mask, sticky container and auction area are looked up lazily and cached in
 * fields. After each tab scroll, the app bar and auction area top margins are set to the current
 * top offset. Changes to progress or pinned refresh the status bar style through nudgeList.
 */
package me.ele.search.page.result;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.srp.childpage.normal.BaseSrpNormalChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.BaseSrpSceneChildPageView;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.singletab.BaseSrpSingleChildPresenter;
import com.taobao.android.searchbaseframe.business.srp.singletab.BaseSrpSingleChildWidget;

import me.ele.R;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.flag.PageFeatureSwitch;
import me.ele.search.page.result.tabs.XSearchTabContainerLayout;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.xsearch.mbox.MainSearchAppBarLayout;
import me.ele.search.xsearch.mbox.MboxChildPagePresenter;
import me.ele.search.xsearch.widgets.Pinnable;

public class SrpScrollHelper {

    private static final String TAG = "SrpScrollHelper";

    /**
     * Threshold for updateCollapseState: fake toolbar height plus its translation plus tab height
     * must be at most this for the result to count as visible.
     */
    public static final int zeroPx = ScreenUtil2.dpToPx(0.0F);

    /**
     * One-shot flag: the next handleVerticalScroll call clears it and returns false without doing
     * anything else.
     */
    private boolean skipScroll = false;
    private float progress = 1.0F;
    private boolean pinned = false;
    /**
     * Set by any handleVerticalScroll call with dy > 0 that is not skipped, even when the empty
     * state is showing; only reset clears it.
     */
    private boolean scrolledDown = false;

    @NonNull
    private final XSearchLayout layout;
    @NonNull
    private final XSearchActivity activity;

    public SrpScrollHelper(@NonNull XSearchLayout layout, @NonNull XSearchActivity activity) {
        this.layout = layout;
        this.activity = activity;
    }

    public void setSkipScroll(boolean skip) {
        skipScroll = skip;
    }

    /**
     * Back to the state of a new helper: no pending skip, fully expanded (progress 1), not pinned
     * and not scrolled down.
     */
    public void reset() {
        skipScroll = false;
        progress = 1.0F;
        pinned = false;
        scrolledDown = false;
        // Restored values are pushed to the status bar style just as setProgress and setPinned do.
        nudgeList();
    }

    /**
     * Returns false when skipped, when the empty state is shown, when the result view is not an
     * XSearchTabContainerLayout, or when the app bar, header list or auction area is missing.
     * Otherwise it returns true, whether or not the tab actually scrolled.
     */
    public boolean handleVerticalScroll(int dy) {
        if (skipScroll) {
            skipScroll = false;
            return false;
        }
        if (dy > 0) {
            scrolledDown = true;
        }

        if (SearchGlobal.getInstance(activity).isShowEmpty()) {
            return false;
        }
        ViewGroup resultView = SearchViewUtils.getResultView(activity);
        if (!(resultView instanceof XSearchTabContainerLayout) || getAppBarLayout() == null || getHeaderListRecycler() == null || getAuctionArea2() == null) {
            return false;
        }
        boolean adjustScrollDown = false;
        // Height that stays visible when pinned: the app bar's pin bottom plus the sticky
        // container.
        int pinTotalHeight = getAppBarLayout().getPinBottom() + getStickyContainer2().getHeight();
        int totalScrollOffset = getHeaderListRecycler().getTotalScrollOffset();
        int topOffset = getAppBarLayout().getCurrentOffset();
        int appBarTotalHeight = getAppBarLayout().getHeight();
        int sceneMaskHeight = getSceneMask() != null ? getSceneMask().getHeight() : 0;
        // When the scene mask fills the whole app bar, the sticky container is counted as part of
        // it; e.g. mask 300, app bar 300, sticky 40 gives 340.
        if (sceneMaskHeight > 0 && sceneMaskHeight == appBarTotalHeight) {
            appBarTotalHeight += getStickyContainer2().getHeight();
        }
        // On an upward scroll with the list at its top and the tab not fully shown, dy becomes the
        // negative tab top offset so the tab is revealed in one step. With a zero-height app bar,
        // only the list offset is checked.
        if (dy < 0) {
            if (appBarTotalHeight > 0) {
                if (topOffset == 0 && totalScrollOffset == 0 && ((XSearchTabContainerLayout) resultView).getTabHeight(false) < XSearchTabContainerLayout.REAL_TAB_HEIGHT) {
                    dy = -SearchViewUtils.getTopOffsetWithTab(activity, true);
                    adjustScrollDown = true;
                }
            } else if (totalScrollOffset == 0) {
                dy = -SearchViewUtils.getTopOffsetWithTab(activity, true);
                adjustScrollDown = true;
            }
        }
        // The tab scrolls on a forced adjustment, on any upward scroll, when nothing pins and the
        // scene mask has zero height, or when the pinned area plus the scrolled distance covers
        // the app bar; e.g. pin 100, offset -250, app bar 340 gives 350 >= 340.
        if (adjustScrollDown
            || pinTotalHeight == 0 && getSceneMask() != null && getSceneMask().getHeight() == 0
            || dy < 0 || pinTotalHeight - topOffset >= appBarTotalHeight) {
            ((XSearchTabContainerLayout) resultView).scrollTab(dy);
            // Scrolling the tab can change the top offset, so both margins are re-synced. Layout
            // params are only reassigned on change, which avoids a relayout on every scroll event.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getAppBarLayout().getLayoutParams();
            int offset = SearchViewUtils.getTopOffset(activity);
            if (layoutParams.topMargin != offset) {
                layoutParams.topMargin = offset;
                getAppBarLayout().setLayoutParams(layoutParams);
            }
            ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) getAuctionArea2().getLayoutParams();
            if (layoutParams2.topMargin != offset) {
                layoutParams2.topMargin = offset;
                getAuctionArea2().setLayoutParams(layoutParams2);
            }
        }
        return true;
    }

    /**
     * Returns the pixels consumed by scrollTab. It returns 0 when the tab is not showing or any
     * needed view is missing. With showTab, dy is replaced by the negative full tab height so the
     * tab opens completely.
     */
    public int scrollTabContent(int dy, boolean showTab) {
        int consumed = 0;
        ViewGroup resultLayout = SearchViewUtils.getResultView(activity);
        if (!(resultLayout instanceof XSearchTabContainerLayout)) {
            return 0;
        }
        if (!((XSearchTabContainerLayout) resultLayout).isTabShowing()) {
            return 0;
        }
        if (getAppBarLayout() == null || getHeaderListRecycler() == null || getAuctionArea2() == null || getSceneMask() == null) {
            return 0;
        }
        if (showTab) {
            dy = -XSearchTabContainerLayout.REAL_TAB_HEIGHT;
        }
        consumed = ((XSearchTabContainerLayout) resultLayout).scrollTab(dy);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getAppBarLayout().getLayoutParams();
        int offset = SearchViewUtils.getTopOffset(activity);
        if (layoutParams.topMargin != offset) {
            layoutParams.topMargin = offset;
            getAppBarLayout().setLayoutParams(layoutParams);
        }
        ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) getAuctionArea2().getLayoutParams();
        if (layoutParams2.topMargin != offset) {
            layoutParams2.topMargin = offset;
            getAuctionArea2().setLayoutParams(layoutParams2);
        }
        return consumed;
    }

    /**
     * Moves the presenter content opposite to the fake toolbar's translation (toolbar at -60 gives
     * content +60), then recomputes the collapse state. Nothing happens without a toolbar or
     * presenter.
     */
    public void syncHeaderTranslation(boolean force) {
        if (activity.fakeToolBar != null) {
            if (getPresenter() != null) {
                getPresenter().setContentTranslationY(- activity.fakeToolBar.getTranslationY());
                updateCollapseState(force);
            }
        }
    }

    /**
     * Acts only while the header list is settling from a fling and type is 1. Going down, the
     * fling stops once the list cannot scroll further. Going up, it stops once both the list and
     * the app bar are at offset 0.
     */
    public void stopScrollAtEdge(int dy, int type) {
        if (getHeaderListRecycler() == null || getAppBarLayout() == null) {
            return;
        }
        if (getHeaderListRecycler().getScrollState() == RecyclerView.SCROLL_STATE_SETTLING && type == 1) {
            if (dy > 0) {
                if (!getHeaderListRecycler().canScrollVertically(1)) {
                    getHeaderListRecycler().stopScroll();
                }
            } else if (dy < 0 && getHeaderListRecycler().getTotalScrollOffset() == 0 && getAppBarLayout().getCurrentOffset() == 0) {
                getHeaderListRecycler().stopScroll();
            }
        }
    }

    // 校准 Tab 滚动偏移
    public int adjustScrollDown(int dy) {
        // Only for upward scrolls (dy < 0). The result is the dy to apply, clamped so the app
        // bar's hidden distance does not drop below scrollMin. Example without half sticky: height
        // 500, mask 200, pin 100 gives showHeight 200 and scrollMin 300. At offset -400, dy -150
        // gives diff 250 < 300, so -100 is returned and scrolling stops at -300. dy -50 passes
        // through unchanged, and at offset -250 the result is 0.
        ViewGroup result = SearchViewUtils.getResultView(activity);
        boolean needAdjust = dy < 0 && result instanceof XSearchTabContainerLayout && getAppBarLayout() != null && getSceneMask() != null;
        if (!needAdjust) {
            return 0;
        }
        // In half-sticky mode with the V2 style enabled, the floor is the app bar height minus its
        // half-sticky height, not minus the shown height.
        if (SearchGlobal.getInstance(activity).isHalfStickyEnabled() && AbTestManager.getInstance(activity).isEnabled(PageFeatureSwitch.ComprehensiveStyleV2)) {
            int showHeight = getAppBarLayout().getHeight() - getSceneMask().getHeight() - getAppBarLayout().getPinBottom();
            int scrollMin = getAppBarLayout().getHeight() - getAppBarLayout().getHalfStickyHeight();
            int offset = getAppBarLayout().getCurrentOffset();
            if (showHeight > 0 && -offset > scrollMin) {
                int diff = dy - offset;
                if (diff < scrollMin) {
                    dy = scrollMin + offset;
                }
            } else {
                dy = 0;
            }
        } else {
            int showHeight = getAppBarLayout().getHeight() - getSceneMask().getHeight() - getAppBarLayout().getPinBottom();
            int scrollMin = getAppBarLayout().getHeight() - showHeight;
            int offset = getAppBarLayout().getCurrentOffset();
            if (showHeight > 0 && -offset > scrollMin) {
                int diff = dy - offset;
                if (diff < scrollMin) {
                    dy = scrollMin + offset;
                }
            } else {
                dy = 0;
            }
        }
        return dy;
    }

    /**
     * Limits a downward scroll to the part of the scene mask still visible. Example: mask 200,
     * offset -150, dy 80 gives 230 > 200, so 50 is returned; dy 30 is returned as is; at offset
     * -200 or beyond, the result is 0. Upward scrolls, missing views and a zero-height mask also
     * give 0.
     */
    public int consumeDownScroll(int dy) {
        ViewGroup resultView = SearchViewUtils.getResultView(activity);
        if (dy > 0 && resultView instanceof XSearchTabContainerLayout && getAppBarLayout() != null && getSceneMask() != null) {
            int overflowHeight = getSceneMask().getHeight();
            int offset = getAppBarLayout().getCurrentOffset();
            if (overflowHeight <= 0) {
                return 0;
            } else if (-offset >= overflowHeight) {
                return 0;
            } else if (dy - offset > overflowHeight) {
                return overflowHeight + offset;
            }
        } else {
            return 0;
        }
        return dy;
    }

    /**
     * Limits a downward scroll to the fold container's remaining height. Scroll covering the scene
     * mask is not counted toward the fold.
     */
    public int consumeFoldScroll(int dy) {
        ViewGroup resultView = SearchViewUtils.getResultView(activity);
        if (dy > 0 && resultView instanceof XSearchTabContainerLayout && getAppBarLayout() != null && getAppBarLayout().getFoldContainer() != null) {
            int overflowHeight = getAppBarLayout().getFoldContainer().getHeight();
            int offset = getAppBarLayout().getCurrentOffset();
            if (overflowHeight <= 0) {
                return 0;
            } else {
                // Part of the fold already hidden, e.g. offset -250 with mask 200 gives 50. With
                // fold 120 and dy 100, 150 > 120, so 70 is returned.
                int hide = -offset - (getSceneMask() != null ? getSceneMask().getHeight() : 0);
                if (hide >= overflowHeight) {
                    return 0;
                } else if (dy + hide > overflowHeight) {
                    return overflowHeight - hide;
                }
            }
        } else {
            return 0;
        }
        return dy;
    }

    /**
     * Runs only while the empty state is shown and every view, the presenter, the search view
     * behavior and the data source exist; otherwise the presenter is not updated.
     */
    public void updateCollapseState(boolean forceUpdate) {
        ViewGroup resultView = SearchViewUtils.getResultView(activity);
        if (SearchGlobal.getInstance(activity).isShowEmpty() && resultView != null && getAppBarLayout() != null
            && getPresenter() != null && activity.fakeToolBar != null && activity.getSearchViewBehavior() != null && layout.getDataSource() != null) {
            int sceneMaskHeight = getSceneMask() != null ? getSceneMask().getHeight() : 0;
            int tabHeaderHeight = activity.fakeToolBar.getHeight();
            int scrollY = getAppBarLayout().getCurrentOffset();
            int trans = (int) activity.fakeToolBar.getTranslationY();
            int tabHeight = resultView instanceof XSearchTabContainerLayout ? ((XSearchTabContainerLayout) resultView).getTabHeight(false) : 0;
            // Visible requires three things: scrolled past the whole scene mask, collapse not
            // disabled by the data source, and the toolbar fully translated away with no tab
            // height left. Example: height 100, translation -100, tab 0 gives 0.
            boolean visible = -scrollY >= sceneMaskHeight && !layout.getDataSource().disableCollapse && (tabHeaderHeight + trans + tabHeight <= zeroPx);
            getPresenter().setResultVisible(visible, forceUpdate);
        }
    }

    /**
     * Applies only when FPS is enabled. The header list's bottom margin becomes the status bar
     * height when hasFps is set and 0 otherwise, and it is reassigned only on change.
     */
    public void updateBottomMargin(boolean hasFps) {
        if (SearchGlobal.getInstance(activity).isFpsEnabled() && getHeaderListRecycler() != null && getHeaderListRecycler().getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getHeaderListRecycler().getLayoutParams();
            int bMargin = hasFps ? activity.getStatusBarHeightValue() : 0;
            if (bMargin != lp.bottomMargin) {
                lp.bottomMargin = bMargin;
                getHeaderListRecycler().setLayoutParams(lp);
            }
        }
    }

    public void setProgress(float progress) {
        this.progress = progress;
        nudgeList();
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
        nudgeList();
    }

    /**
     * Skips the update when another result page with a different data source is current, so a
     * background layout cannot restyle the status bar. A null result page does not block it.
     */
    private void nudgeList() {
        if (SearchViewUtils.getResultPage(activity) != null && SearchViewUtils.getResultPage(activity).getDataSource() != layout.getDataSource()) {
            return;
        }
        SearchViewUtils.updateStatusBarStyle(activity);
    }

    public float getProgress() {
        return progress;
    }

    public boolean getPinned() {
        return pinned;
    }

    /**
     * A one-pixel scroll down and back leaves the list where it was but runs its scroll handling
     * once after attach. Any exception is printed and ignored.
     */
    public void onAttached() {
        DebugLog.logDebug(TAG, "onAttachedToWindow tab:" + layout.getTabId());
        if (layout.getSrpPageWidget() == null || getHeaderListRecycler() == null) {
            return;
        }
        try {
            getHeaderListRecycler().scrollBy(0, 1);
            getHeaderListRecycler().scrollBy(0, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前 Presenter 唯一实例
     */
    private MboxChildPagePresenter cachedPresenter;

    /**
     * The presenter is cached once found and never cleared, even by reset. Until the widget's
     * presenter is an MboxChildPagePresenter, null is returned and the search repeats on the next
     * call.
     */
    public MboxChildPagePresenter getPresenter() {
        if (cachedPresenter != null) {
            return cachedPresenter;
        }
        if (layout.getSrpPageWidget() != null) {
            BaseSrpNormalChildPageWidget presetNormalChildPageWidget = layout.getSrpPageWidget().searchWidget(BaseSrpNormalChildPageWidget.class);
            if (presetNormalChildPageWidget != null) {
                if (presetNormalChildPageWidget.getPresenter() instanceof MboxChildPagePresenter) {
                    cachedPresenter = (MboxChildPagePresenter) presetNormalChildPageWidget.getPresenter();
                }
            }
        }
        return cachedPresenter;
    }

    /**
     * Returns the single-child widget found in the page widget, or null when there is no page
     * widget or no such widget.
     */
    public BaseSrpSingleChildWidget getSingleChildWidget() {
        if (layout.getSrpPageWidget() != null) {
            BaseSrpSingleChildWidget widget = layout.getSrpPageWidget().searchWidget(BaseSrpSingleChildWidget.class);
            if (widget != null) {
                if (widget.getPresenter() instanceof BaseSrpSingleChildPresenter) {
                }
            }
            return widget;
        }
        return null;
    }

    /**
     * An existing container with no children counts as 0, whatever its measured height.
     */
    public int getStickyHeight() {
        if (getStickyContainer2() != null) {
            if (getStickyContainer2() instanceof ViewGroup && ((ViewGroup) getStickyContainer2()).getChildCount() == 0 ) {
                return 0;
            }
            return getStickyContainer2().getHeight();
        }
        return 0;
    }

    /**
     * Cached after the first successful findViewById; while not found it stays null and the lookup
     * repeats.
     */
    private MainSearchAppBarLayout appBarLayout;

    public MainSearchAppBarLayout getAppBarLayout() {
        if (appBarLayout == null) {
            appBarLayout = layout.findViewById(R.id.libsf_srp_header_root);
        }
        return appBarLayout;
    }

    private View auctionArea;
    /**
     * Taken from the scene child page view and cached. It stays null, and is retried, while the
     * page view is not a BaseSrpSceneChildPageView.
     */
    public View getAuctionArea2() {
        if (auctionArea == null && getSceneChildPageView() != null) {
            auctionArea = getSceneChildPageView().getAuctionArea();
        }
        return auctionArea;
    }

    private View stickyContainer;
    /**
     * Same lazy caching as getAuctionArea2, reading the sticky container of the scene child page
     * view.
     */
    public View getStickyContainer2() {
        if (stickyContainer == null && getSceneChildPageView() != null) {
            stickyContainer = getSceneChildPageView().getStickyContainer();
        }
        return stickyContainer;
    }

    /**
     * Not cached: the widget tree is searched on each call. Returns null unless the normal child
     * page widget's view is a BaseSrpSceneChildPageView.
     */
    private BaseSrpSceneChildPageView getSceneChildPageView() {
        if (layout.getSrpPageWidget() != null) {
            BaseSrpNormalChildPageWidget presetNormalChildPageWidget = layout.getSrpPageWidget().searchWidget(BaseSrpNormalChildPageWidget.class);
            if (presetNormalChildPageWidget != null
                && presetNormalChildPageWidget.getIView() instanceof BaseSrpSceneChildPageView) {
                return (BaseSrpSceneChildPageView) presetNormalChildPageWidget.getIView();
            }
        }
        return null;
    }

    // * Header list related *

    private PartnerRecyclerView headerListRecycler;

    public PartnerRecyclerView getHeaderListRecycler() {
        if (headerListRecycler == null) {
            headerListRecycler = layout.findViewById(R.id.libsf_srp_header_list_recycler);
        }
        return headerListRecycler;
    }

    private View sceneMask;

    /**
     * Lazily found and cached like the app bar; callers must handle null when the layout has no
     * scene mask.
     */
    private View getSceneMask() {
        if (sceneMask == null) {
            sceneMask = layout.findViewById(R.id.libsf_srp_header_scene_mask);
        }
        return sceneMask;
    }

    public int getSceneMaskHeight() {
        if (getSceneMask() == null) {
            return 0;
        }
        return getSceneMask().getHeight();
    }

    /**
     * Disables the app bar's scroll reset only when isHeaderCollapsed reports false.
     */
    public void disableResetScroll() {
        if (getAppBarLayout() != null && !isHeaderCollapsed()) {
            getAppBarLayout().setDisableResetScroll(true);
        }
    }

    public boolean getScrolledDown() {
        return scrolledDown;
    }

    /**
     * Returns 0 unless the header list exists and the header frame is enabled.
     */
    public int getHeaderFrameHeight() {
        if (getHeaderListRecycler() != null && SearchGlobal.getInstance(activity).isHeaderFrameEnabled()) {
            return getHeaderListRecycler().getHeaderFrame().getHeight();
        }
        return 0;
    }

    /**
     * Reports true when the header frame has a positive height, and false when the list is
     * missing.
     */
    private boolean isHeaderCollapsed() {
        PartnerRecyclerView view = getHeaderListRecycler();
        if (view == null) {
            return false;
        }
        return view.getHeaderFrame().getHeight() <= 0 ? false : true;
    }

    /**
     * Sums heights one level deeper than the view's direct children. Leaf children and Pinnable
     * children count their own height. Other groups contribute the heights of their children. The
     * folder part container is first unwrapped to its first child; if that child is not a group,
     * it is skipped. Non-group input gives 0.
     */
    public static int sumVisibleHeight(View view) {
        if (!(view instanceof ViewGroup)) {
            return 0;
        }
        int h = 0;
        int childrenCount = ((ViewGroup) view).getChildCount();
        for (int i = 0; i < childrenCount; i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (!(child instanceof ViewGroup) || child instanceof Pinnable) {
                h += measureViewHeight(((ViewGroup) view).getChildAt(i));
                continue;
            }
            if (child.getId() == R.id.libsf_srp_header_folder_part_container && ((ViewGroup) child).getChildCount() > 0) {
                child = ((ViewGroup) child).getChildAt(0);
                if (!(child instanceof ViewGroup)) {
                    continue;
                }
            }
            int childCount = ((ViewGroup) child).getChildCount();
            for (int j = 0; j < childCount; j++) {
                h += measureViewHeight(((ViewGroup) child).getChildAt(j));
            }
        }
        return  h;
    }

    /**
     * Only visible views count. The measured height is used first. Before layout, the fallbacks in
     * order are a Pinnable's fixed height, an Integer fixed-height tag, and the layout param
     * height, with negative values such as MATCH_PARENT clamped to 0.
     */
    public static int measureViewHeight(View child) {
        if (child != null && child.getVisibility() == View.VISIBLE) {
            if (child.getHeight() > 0) {
                return child.getHeight();
            } else if (child instanceof Pinnable) {
                return ((Pinnable) child).getFixedHeight();
            } else if (child.getTag(R.id.xs_mod_fixed_height) instanceof Integer) {
                return (Integer) child.getTag(R.id.xs_mod_fixed_height);
            } else if (child.getLayoutParams() != null) {
                return Math.max(child.getLayoutParams().height, 0);
            }
        }
        return 0;
    }
}
