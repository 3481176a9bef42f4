/*
 * Sets up and drives the search result page header: search bar, tab widget, loading widget, and an
 * app bar whose fold, half-sticky, sticky, bottom-fold and scene-layer sections are filled from
 * child-page events. init reads the showSceneLayer page config, builds the sub-widgets, subscribes
 * to the initial datasource and the widget's events, and installs listeners that report header
 * height and app bar movement as page events. Other handlers expand the header on new searches,
 * reset its offset, bind a scroll partner and switch header scrolling on or off.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import android.view.View;

import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageEvent;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.ISceneLayerHeightProvider;
import com.taobao.android.searchbaseframe.business.srp.header.event.HeaderEvent;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.uikit.appbar.SlideFrameLayout;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

public class BaseSrpHeaderPresenter extends AbsPresenter<IBaseSrpHeaderView, BaseSrpHeaderWidget>
        implements IBaseSrpHeaderPresenter {

    private static final String LOG_TAG = "BaseSrpHeaderPresenter";
    /**
     * Decides which height event layout changes post and whether the scene layer mask gets a
     * height.
     */
    private boolean mShowSceneLayer = false;

    /* ---- init ----*/
    @Override
    public void init() {
        Object showSceneLayer = ((WidgetModelAdapter) getWidget().getModel()).getPageModel()
                .getPageConfig("showSceneLayer");
        // A missing key or a non-Boolean value, such as the string "true", leaves this false.
        mShowSceneLayer = showSceneLayer instanceof Boolean && ((Boolean) showSceneLayer).booleanValue();
        WidgetModelAdapter model = (WidgetModelAdapter) getWidget().getModel();
        BaseSearchDatasource datasource = model.getInitDatasource();

        getIView().setStickySearchBar(model.isStickySearchBar());
        getWidget().attachToContainer();
        if (model.isCreateSearchBar()) {
            getWidget().createSearchBar();
        }
        if (!model.isSingleChildMode()) {
            getWidget().createTabWidget();
        }
        getWidget().createLoadingWidget();
        datasource.subscribe(this);

        // 头部布局变化时同步高度
        getIView().addHeaderLayoutListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (mShowSceneLayer) {
                    // Posts the laid-out header height plus the app bar's translationY; a height
                    // of 400 with a translation of -150 posts 250. With the scene layer on it goes
                    // out as SyncAppbarHeight, so a SyncHeaderHeight handler such as the error
                    // page's does not get it.
                    getWidget().postEvent(PageEvent.SyncAppbarHeight.create((int) (bottom - top +
                            getIView().getAppBarLayout().getTranslationY())));
                } else {
                    getWidget().postEvent(PageEvent.SyncHeaderHeight.create((int) (bottom - top +
                            getIView().getAppBarLayout().getTranslationY())));
                }
            }
        });

        //上下滑动联动
        getIView().getAppBarLayout().setAppBarMoveListner(new SlideFrameLayout.AppBarMoveListner() {
            @Override
            public void onAppBarMove(int movedHeight) {
                // Forwards each app bar move as a page event carrying the moved height.
                getWidget().postEvent(PageEvent.AppBarMove.create(movedHeight));
            }
        });

        getWidget().subscribeEvent(this);
    }

    /* ---- interface method ----*/
    @Override
    public boolean isEnterBotSearch() {
        // All three of these flags are fixed at false in this presenter.
        return false;
    }

    @Override
    public boolean isImmersed() {
        return false;
    }

    @Override
    public boolean isImmersedStatusBar() {
        return false;
    }

    public void onEventMainThread(HeaderEvent.ExpandAll event) {
        getIView().expandAll();
    }

    public void onEventMainThread(PageEvent.BindPartner event) {
        SearchAppBarLayout.AppBarPartner partner = event.partner;
        getIView().bindPartner(partner);
        // A null partner is still passed to the view; only the back-link from partner to app bar
        // is skipped.
        if (partner != null) {
            partner.setPartner(getIView().getAppBarLayout());
        }
    }

    public void onEventMainThread(SearchEvent.Before event) {
        // Only new searches expand the header; other searches keep its current fold state.
        if (!event.isNew()) {
            return;
        }
        getIView().expandAll();
    }

    public void onEventMainThread(ChildPageEvent.HeaderWidgetChanged event) {
        new SafeRunnable() {
            private boolean mDone;
            @Override
            public void runSafe() {
                if (mDone) {
                    return;
                }
                mDone = true;

                // All four sections are cleared first so the event replaces the previous header
                // layout; a null list leaves that section empty.
                getIView().clearFold();
                getIView().clearHalfSticky();
                getIView().clearSticky();
                getIView().clearBottomFold();
                if (event.foldWidgets != null) {
                    // Every view in a list gets the same index, the list size, not its own
                    // position; three fold widgets are each added with index 3.
                    int index = event.foldWidgets.size();
                    for (IViewWidget iViewWidget : event.foldWidgets) {
                        getIView().addToFold(iViewWidget.getView(), index);
                    }
                }
                if (event.halfStickyWidgets != null) {
                    int index = event.halfStickyWidgets.size();
                    for (IViewWidget iViewWidget : event.halfStickyWidgets) {
                        getIView().addToHalfSticky(iViewWidget.getView(), index);
                    }
                }
                if (event.stickyWidgets != null) {
                    int index = event.stickyWidgets.size();
                    for (IViewWidget iViewWidget : event.stickyWidgets) {
                        getIView().addToSticky(iViewWidget.getView(), index);
                    }
                }
                if (event.bottomFoldWidgets != null) {
                    int index = event.bottomFoldWidgets.size();
                    for (IViewWidget iViewWidget : event.bottomFoldWidgets) {
                        getIView().addToBottomFold(iViewWidget.getView(), index);
                    }
                }
                //场景层
                View v = getIView().getSceneLayerMask();
                if (v == null) {
                    return;
                }
                // Reset to 0 on every change, so the mask stays collapsed when there are no scene
                // layer widgets or showSceneLayer is off.
                v.getLayoutParams().height = 0;
                if (event.sceneLayerWidgets == null || event.sceneLayerWidgets.isEmpty()) {
                    return;
                }
                // Only the first scene layer widget sizes the mask.
                IViewWidget iViewWidget = event.sceneLayerWidgets.get(0);
                if (mShowSceneLayer) {
                    // Uses the widget's ISceneLayerHeightProvider height if it has one, else the
                    // view's current height, which is 0 before the view has been laid out.
                    v.getLayoutParams().height = iViewWidget instanceof ISceneLayerHeightProvider ?
                            ((ISceneLayerHeightProvider) iViewWidget).getSceneLayerHeight() : iViewWidget.getView()
                            .getHeight();
                }
            }
        }.run();
    }

    public void onEventMainThread(PageEvent.ShowHeader event) {
        if (getIView().getView() == null) {
            return;
        }
        // An offset of 0 shows the header fully, and the AppBarMove of 0 tells listeners it has
        // moved back.
        getIView().getView().setOffset(0);
        getWidget().postEvent(PageEvent.AppBarMove.create(0));
    }

    public void onEventMainThread(PageEvent.SetupSceneLayerMask event) {
        SearchAppBarLayout appBarLayout = getIView().getView();
        if (appBarLayout == null) {
            return;
        }

        // Only the first visible child that has layout params gets stopScroll; gone children are
        // skipped and the loop ends after that child.
        for (int i = 0, n = appBarLayout.getChildCount(); i < n; i++) {
            final View child = appBarLayout.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // The cast assumes the child carries SearchAppBarLayout.LayoutParams.
            SearchAppBarLayout.LayoutParams layoutParams = (SearchAppBarLayout.LayoutParams) child.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.stopScroll = event.stopHeaderScroll;
                break;
            }
        }
    }
}
