/*
 * Header presenter for the mbox result page. It wraps the base init with failure reporting and
 * reacts to bus events delivered to the onEventMainThread overloads: resizing the scene-layer
 * mask, moving the app bar, and clearing or filling the fold, half-sticky, sticky and bottom-fold
 * areas. The offsetPending flag is shared between the QuadHolder handler, which sets it, and the
 * header layout listener. That listener copies this view's app bar offset onto the host page's app
 * bar once. dragAppBar moves an app bar within a range and scrolls its partner by the same
 * distance.
 */
package me.ele.search.xsearch.mbox;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.android.searchbaseframe.business.srp.HeaderFactory;
import com.taobao.android.searchbaseframe.business.srp.header.BaseSrpHeaderPresenter;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

import java.util.HashMap;

import me.ele.base.BaseApplication;
import me.ele.search.biz.holder.SearchStateHolders;
import me.ele.search.page.result.SrpScrollHelper;
import me.ele.search.utils.ApfMonitor;
import me.ele.search.xsearch.SearchGlobals;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.XSearchInit;
import me.ele.search.xsearch.muise.SearchMuiseWidget;
import me.ele.search.xsearch.widgets.header.FullFilterWidget;

public class MboxHeaderPresenter extends BaseSrpHeaderPresenter {
    /**
     * Factory used by the search frame; each call returns a new presenter.
     */
    public static final Creator<Void, MboxHeaderPresenter> CREATOR = new Creator<Void, MboxHeaderPresenter>() {
        @NonNull
        @Override
        public MboxHeaderPresenter create(Void aVoid) {
            return new MboxHeaderPresenter();
        }
    };

    /**
     * True after an "enabled" QuadHolder event until the next header layout, which syncs the host
     * app bar offset and clears it.
     */
    private boolean offsetPending;

    @Override
    public void init() {
        // A failing base init is caught. Init flags and whether the header factory holds the
        // expected widget creators are gathered as "1"/"0" strings and reported under
        // "search_srp_error_count" with code 10000, and setup continues.
        try {
            super.init();
        } catch (Exception e) {
            e.printStackTrace();
            HashMap<String, Object> params = new HashMap<>();
            params.put("init", XSearchInit.sInit ? "1" : "0");
            params.put("initEnd", XSearchInit.sInitEnd ? "1" : "0");
            params.put("inMainThread", XSearchInit.sInitInMainThread ? "1" : "0");
            params.put("core", SearchGlobals.searchCore != null ? "1" : "0");
            // Without a search core only "core" = "0" is recorded, since the creator checks need
            // the header factory.
            if (SearchGlobals.searchCore != null) {
                params.put("searchBarWidget", ((HeaderFactory) SearchGlobals.searchCore.factory().header()).searchBarWidget != null ? ((HeaderFactory) SearchGlobals.searchCore.factory().header()).searchBarWidget.toString() : "null");
                params.put("searchBarWidgetClass", FullFilterWidget.creator != null ? FullFilterWidget.creator.toString() : "null");
                // Compared by reference: "1" only when the factory's registered creator is exactly
                // FullFilterWidget.creator.
                params.put("sameSearchBarWidget", ((HeaderFactory) SearchGlobals.searchCore.factory().header()).searchBarWidget == FullFilterWidget.creator ? "1" : "0");
                params.put("muiseModWidget", ((HeaderFactory) SearchGlobals.searchCore.factory().header()).sceneLayerMuiseModWidget != null ? ((HeaderFactory) SearchGlobals.searchCore.factory().header()).sceneLayerMuiseModWidget.toString() : "null");
                params.put("muiseModWidgetClass", SearchMuiseWidget.CREATOR != null ? SearchMuiseWidget.CREATOR.toString() : "null");
                params.put("sameMuiseModWidget", ((HeaderFactory) SearchGlobals.searchCore.factory().header()).sceneLayerMuiseModWidget == SearchMuiseWidget.CREATOR ? "1" : "0");
            }
            // Runs the search initialisation if it has not happened yet, before the failure is
            // reported.
            if (!XSearchInit.sInit) {
                XSearchInit.init(BaseApplication.get());
            }
            System.out.println(JSON.toJSONString(params));
            ApfMonitor.getInstance().recordResult("search_srp_error_count", params, new ApfMonitor.MonitorException(10000, e, ""), getWidget().getActivity());
        }
        // Registered even when super.init threw, so the offset sync still works after a reported
        // failure.
        this.getIView().addHeaderLayoutListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                XSearchDatasource datasource = (XSearchDatasource) getWidget().getModel().getScopeDatasource();
                // Inactive datasources or pages without a host are skipped, as is the case where
                // the helper has no app bar or header list.
                if (!datasource.isInactive() && datasource.getHostPage() != null) {
                    SrpScrollHelper helper = datasource.getHostPage().getMBoxHelper();
                    MainSearchAppBarLayout appBarLayout = helper.getAppBarLayout();
                    PartnerRecyclerView partnerRecyclerView = helper.getHeaderListRecycler();
                    if (appBarLayout != null && partnerRecyclerView != null) {
                        // The pending flag is cleared before syncing, so one QuadHolder event
                        // causes at most one offset copy.
                        if (MboxHeaderPresenter.this.offsetPending) {
                            MboxHeaderPresenter.this.offsetPending = false;
                            // The source is this presenter's own view's app bar, and the target is
                            // the host page's MainSearchAppBarLayout.
                            appBarLayout.setOffset(MboxHeaderPresenter.this.getIView().getAppBarLayout().getCurrentOffset());
                        }
                    }
                }
            }
        });
    }

    /**
     * QuadHolder carries the mask height in first, an "enabled" flag and a target offset in third.
     */
    public void onEventMainThread(SearchStateHolders.QuadHolder head) {
        View maskView = getIView().getSceneLayerMask();
        XSearchDatasource datasource = (XSearchDatasource) getWidget().getModel().getScopeDatasource();
        // All of the event, the mask view, an active datasource and a host page are required, and
        // then an app bar and header list as well.
        if (head != null && maskView != null && !datasource.isInactive() && datasource.getHostPage() != null) {
            SrpScrollHelper helper = datasource.getHostPage().getMBoxHelper();
            MainSearchAppBarLayout appBarLayout = helper.getAppBarLayout();
            PartnerRecyclerView partnerRecyclerView = helper.getHeaderListRecycler();
            if (appBarLayout != null && partnerRecyclerView != null) {
                maskView.getLayoutParams().height = head.first;
                // Re-setting the mutated layout params is what makes the view relayout with the
                // new height.
                maskView.setLayoutParams(maskView.getLayoutParams());

                // The enabled path moves the app bar to offset 0, marks the offset for syncing on
                // the next layout and returns, so third is ignored.
                if (head.enabled) {
                    offsetPending = true;
                    dragAppBar(appBarLayout, 0, -appBarLayout.getHeight(), 0);
                    return;
                }

                // Otherwise third is the target offset, clamped by dragAppBar into [-appBarHeight,
                // 0].
                int dis = head.third;
                dragAppBar(appBarLayout, dis, -appBarLayout.getHeight(), 0);
            }
        }
    }

    /**
     * Resets all four header areas and the pin-bottom state of the host app bar when the
     * datasource is active and has a host page.
     */
    public void onEventMainThread(SearchStateHolders.ClearStateHolder event) {
        XSearchDatasource datasource = (XSearchDatasource) getWidget().getModel().getScopeDatasource();
        if (event != null && !datasource.isInactive() && datasource.getHostPage() != null) {
            getIView().clearFold();
            getIView().clearHalfSticky();
            getIView().clearSticky();
            getIView().clearBottomFold();
            MainSearchAppBarLayout appBarLayout = datasource.getHostPage().getMBoxHelper().getAppBarLayout();
            if (appBarLayout != null) {
                appBarLayout.clearPinBottom();
            }
        }
    }

    /**
     * Each non-null group is appended to its area; every call receives the group's total size, not
     * the item's index.
     */
    public void onEventMainThread(SearchStateHolders.WidgetGroupHolder groups) {
        if (groups.fold != null) {
            int size = groups.fold.size();
            for (IViewWidget widget : groups.fold) {
                getIView().addToFold(widget.getView(), size);
            }
        }
        if (groups.halfSticky != null) {
            int size = groups.halfSticky.size();
            for (IViewWidget widget : groups.halfSticky) {
                getIView().addToHalfSticky(widget.getView(), size);
            }
        }
        if (groups.sticky != null) {
            int size = groups.sticky.size();
            for (IViewWidget widget : groups.sticky) {
                getIView().addToSticky(widget.getView(), size);
            }
        }
        if (groups.bottomFold != null) {
            int size = groups.bottomFold.size();
            for (IViewWidget widget : groups.bottomFold) {
                getIView().addToBottomFold(widget.getView(), size);
            }
        }
    }

    /**
     * 在 [minOffset, maxOffset] 范围内把 AppBar 移到 target，并让 partner 滚动相同的距离
     */
    public int dragAppBar(@NonNull MainSearchAppBarLayout appBarLayout, int target, int minOffset, int maxOffset) {
        // Example: app bar 300 px high (min -300, max 0), current -100, target -250, so the new
        // offset is -250 and consumed = -100 - (-250) = 150, and the partner scrolls by 150. When
        // minOffset is 0 or the current offset is outside the range, nothing moves and consumed is
        // 0, though the partner is still stopped.
        int currentOffset = appBarLayout.getCurrentOffset();
        int consumed;
        if (minOffset != 0 && currentOffset >= minOffset && currentOffset <= maxOffset) {
            int newOffset = clamp(target, minOffset, maxOffset);
            if (currentOffset != newOffset) {
                appBarLayout.setOffset(newOffset);
                consumed = currentOffset - newOffset;
            } else {
                consumed = 0;
            }
        } else {
            consumed = 0;
        }
        // The drag-self flag is true only while the partner is stopped and scrolled.
        appBarLayout.setDragSelf(true);
        SearchAppBarLayout.AppBarPartner partner = appBarLayout.getPartner();
        if (partner != null) {
            // Any running partner scroll is stopped first, then the partner is scrolled by exactly
            // the distance the app bar moved.
            partner.stopScroll();
            partner.scrollBy(0, consumed);
        }
        appBarLayout.setDragSelf(false);
        return consumed;
    }

    private static int clamp(int value, int min, int max) {
        // Values below min become min; the rest are capped at max.
        return value >= min ? Math.min(value, max) : min;
    }
}
