/*
 * Keeps a search result page's collapsible header (app bar, header list, auction area, sticky
 * container, scene mask) in step with the outer tab container as the list scrolls. Views are
 * looked up lazily from the layout or the scene child page and cached in fields, so each getter
 * can return null until its view exists. syncHeaderScroll decides from the header's pin bottom,
 * current offset and list scroll whether to pass dy on to the tab container, then aligns top
 * margins. setIgnoreNextScroll skips exactly one such call.
 */
package me.ele.search.page.result;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.childpage.normal.BaseSrpNormalChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.BaseSrpSceneChildPageView;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;

import me.ele.R;
import me.ele.base.utils.LogUtils2;
import me.ele.search.XSearchActivity;
import me.ele.search.page.result.tabs.XSearchTabContainerLayout;
import me.ele.search.utils.SearchPageUtils;
import me.ele.search.xsearch.mbox.MainSearchAppBarLayout;

public class SearchMBoxHelper {
    private static final String TAG = "MBoxHelper";

    @NonNull
    private final XSearchLayout layout;
    @NonNull
    private final XSearchActivity activity;

    private MainSearchAppBarLayout headerRoot;
    private PartnerRecyclerView headerListView;
    private View auctionArea;
    private View stickyContainer;
    private View sceneMask;

    /**
     * Defaults to 1.0f; here it is only stored by setOffsetRatio and returned by getOffsetRatio.
     */
    private float offsetRatio = 1.0f;
    /**
     * One-shot flag, cleared by the next syncHeaderScroll call that it skips.
     */
    private boolean ignoreNextScroll = false;

    public SearchMBoxHelper(XSearchLayout layout, XSearchActivity activity) {
        this.layout = layout;
        this.activity = activity;
    }

    public void setIgnoreNextScroll(boolean ignoreNextScroll) {
        this.ignoreNextScroll = ignoreNextScroll;
    }

    /**
     * Returns false when the call is skipped or the tab container or header views are unavailable;
     * returns true once handled, even when no tab scroll was needed.
     */
    public boolean syncHeaderScroll(int dy) {

        // The flag is cleared before returning, so only one call is skipped.
        if (ignoreNextScroll) {
            ignoreNextScroll = false;
            return false;
        }

        //外层同步折叠
        ViewGroup tabContainerLayout = SearchPageUtils.getTabContainerLayout(activity);
        if (tabContainerLayout instanceof XSearchTabContainerLayout && getHeaderRoot() != null && getHeaderListView() != null && getAuctionArea2() != null) {
            // The lowest the header can collapse to; for example, a pin bottom of 100 and a sticky
            // container 40 high give 140.
            int minOffset = getHeaderRoot().getPinBottom() + getStickyContainer2().getHeight();
            int scrolledContentOffset = getHeaderListView().getTotalScrollOffset();
            int currentHeight = getHeaderRoot().getCurrentOffset();
            boolean reset = false;

            int maxOffset = getHeaderRoot().getHeight();
            // For an upward scroll with the header and list both at the top and the tab not fully
            // shown, dy is replaced by the negative full tab height so the tab expands completely;
            // reset forces that scroll through the check below.
            if (dy < 0) {
                if (maxOffset > 0) {
                    if (currentHeight == 0 && scrolledContentOffset == 0) {
                        int tabHeight = ((XSearchTabContainerLayout) tabContainerLayout).getTabHeight(false);
                        if (tabHeight < XSearchTabContainerLayout.REAL_TAB_HEIGHT) {
                            dy = -SearchPageUtils.getTabHeight(activity, true);
                            reset = true;
                        }
                    }
                } else if (scrolledContentOffset == 0) {
                    // When the header has no height, any upward scroll with the list at the top
                    // expands the tab fully.
                    dy = -SearchPageUtils.getTabHeight(activity, true);
                    reset = true;
                }
            }

            // 不需要同步折叠时直接返回
            if (!reset && (minOffset != 0 || getSceneMask() == null || getSceneMask().getHeight() != 0) && dy >= 0 && minOffset - currentHeight < maxOffset) {
                // No tab scroll happens for a non-reset, zero or downward dy while the header
                // still has room. The exception is when minOffset is 0 and the scene mask is
                // present with zero height. For example, minOffset 140, current offset 20 and
                // height 300 give 120 < 300, so true is returned without scrolling.
                return true;
            }

            ((XSearchTabContainerLayout) tabContainerLayout).scrollTab(dy);

            // 顶部间距不一致时调整
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getHeaderRoot().getLayoutParams();
            // Read after scrollTab; margins are only reassigned when they differ, which avoids
            // calling setLayoutParams on every scroll.
            int newTopMargin = SearchPageUtils.getHeaderTopMargin(activity);
            if (layoutParams.topMargin != newTopMargin) {
                layoutParams.topMargin = newTopMargin;
                getHeaderRoot().setLayoutParams(layoutParams);
            }
            // The auction area is given the same top margin as the header root.
            ViewGroup.MarginLayoutParams auctionLp = (ViewGroup.MarginLayoutParams) getAuctionArea2().getLayoutParams();
            if (auctionLp.topMargin != newTopMargin) {
                auctionLp.topMargin = newTopMargin;
                getAuctionArea2().setLayoutParams(auctionLp);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * The ratio is always stored. The refresh is skipped only when a current layout exists and its
     * data source differs from this layout's; if no current layout is found, it still refreshes.
     */
    public void setOffsetRatio(float ratio) {
        this.offsetRatio = ratio;
        // 仅当前页面的数据源一致时才刷新
        if (SearchPageUtils.getCurrentSearchLayout(activity) != null
                && SearchPageUtils.getCurrentSearchLayout(activity).getDataSource() != this.layout.getDataSource()) {
            return;
        }
        SearchPageUtils.refreshHeaderOffset(this.activity);
    }

    public float getOffsetRatio() {
        return offsetRatio;
    }

    /**
     * Scrolls the header list one pixel down and back to fire its scroll callbacks with no net
     * movement; exceptions are printed and swallowed.
     */
    public void nudgeListScroll() {
        LogUtils2.debug(TAG, "onAttachedToWindow tab:" + layout.getTabId());
        if (layout.getSrpPageWidget() != null && getHeaderListView() != null) {
            try {
                // 来回滚动一像素以触发滚动回调
                getHeaderListView().scrollBy(0, 1);
                getHeaderListView().scrollBy(0, -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 while the sticky container cannot be resolved.
     */
    public int getStickyHeight() {
        int stickyHeight = 0;
        if (getStickyContainer2() != null) {
            stickyHeight = getStickyContainer2().getHeight();
        }
        return stickyHeight;
    }

    /**
     * Cached after the first non-null lookup; a null result is looked up again on the next call.
     */
    public MainSearchAppBarLayout getHeaderRoot() {
        if (headerRoot == null) {
            headerRoot = layout.findViewById(R.id.libsf_srp_header_root);
        }
        return headerRoot;
    }

    private View getAuctionArea2() {
        if (auctionArea == null && getSceneChildPageView() != null) {
            auctionArea = getSceneChildPageView().getAuctionArea();
        }
        return auctionArea;
    }

    private View getStickyContainer2() {
        if (stickyContainer == null && getSceneChildPageView() != null) {
            stickyContainer = getSceneChildPageView().getStickyContainer();
        }
        return stickyContainer;
    }

    /**
     * Not cached; the widget is searched on every call. Returns null unless the normal child page
     * widget's view is a scene child page view.
     */
    private BaseSrpSceneChildPageView getSceneChildPageView() {
        if (layout.getSrpPageWidget() != null) {
            BaseSrpNormalChildPageWidget normalChildPageWidget
                    = layout.getSrpPageWidget().searchWidget(BaseSrpNormalChildPageWidget.class);

            if (normalChildPageWidget != null && normalChildPageWidget.getIView() instanceof BaseSrpSceneChildPageView) {
                return (BaseSrpSceneChildPageView) normalChildPageWidget.getIView();
            }
        }
        return null;
    }

    public PartnerRecyclerView getHeaderListView() {
        if (headerListView == null) {
            headerListView = layout.findViewById(R.id.libsf_srp_header_list_recycler);
        }
        return headerListView;
    }

    private View getSceneMask() {
        if (sceneMask == null) {
            sceneMask = layout.findViewById(R.id.libsf_srp_header_scene_mask);
        }
        return sceneMask;
    }

    /**
     * Reset scrolling is disabled only when the header frame is not visible, including when the
     * header list is missing.
     */
    public void disableResetScroll() {
        if (getHeaderRoot() != null && !isHeaderFrameVisible()) {
            getHeaderRoot().setDisableResetScroll(true);
        }
    }

    /**
     * Visible means the header list exists and its header frame has a positive height.
     */
    private boolean isHeaderFrameVisible() {

        PartnerRecyclerView mHeaderListView = getHeaderListView();
        if (mHeaderListView == null) {
            return false;
        }

        return mHeaderListView.getHeaderFrame().getHeight() > 0;
    }
}
