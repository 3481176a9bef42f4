/*
 * Drives a shop child page. On init it registers for global, widget and scope events, builds the
 * view and list, and hands the list's RecyclerView to the drag and half-fold containers. bindData
 * either starts the first request or, once the first search is done, posts a bind event one time
 * and renders the category and half-fold header modules from the last result. Search-completion
 * events render those modules again, all of them for a new search or only the named parts for a
 * partial one. mHasBind stops repeated binding or requesting, and mTabRetry, set by onTabChanged,
 * lets the next bindData request again after a failed tab switch.
 */
package com.taobao.android.searchbaseframe.eleshop.childpage.normal;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.eleshop.childpage.event.EleShopChildPageEvent;
import com.taobao.android.searchbaseframe.eleshop.childpage.uikit.EleDragPageLayout;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopDatasource;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopSearchResult;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

import de.greenrobot.event.EventBus;

/**
 * Desc: 店内子页面Presenter逻辑
 */
public class BaseEleShopNormalChildPagePresenter extends AbsPresenter<IBaseEleShopNormalChildPageView, BaseEleShopNormalChildPageWidget>
        implements IBaseEleShopNormalChildPagePresenter, EleDragPageLayout.IDragCallback {

    private static final String LOG_TAG = "BaseXslNormalChildPagePresenter";

    /**
     * Set once a request has been started or data bound; tryRequestOrBind returns early while it
     * is true, and changeThisBindState lets other code reset it.
     */
    private boolean mHasBind = false;
    /**
     * Set only by onTabChanged and cleared by the next bindData, so each tab change gets at most
     * one retry check.
     */
    private boolean mTabRetry = false;

    @Override
    public void init() {
        // Registration failures are swallowed so the view setup below still runs.
        try {
            EventBus.getDefault().register(this);
            ((WidgetModelAdapter)getWidget().getModel()).getScopeDatasource().subscribe(this);
            getWidget().subscribeEvent(this);
            getWidget().subscribeScopeEvent(this, "childPageWidget");
        } catch (Exception ignored) {
        }

        // The view and list are created first because the lines below read the view's containers
        // and the list's RecyclerView.
        getWidget().ensureView();
        getWidget().createListWidget();
        getWidget().postEvent(CommonChildPageEvent.ChildPageWidgetCreate.create((BaseSrpWidget) getWidget()));
        // Drag gestures on the list container call back into onPullDown, canPullDown, canPullUp
        // and onPullUp here.
        getWidget().getIView().getListContainer().setDragCallback(this);
        getWidget().getIView().getHalfFoldContainer().setOuterRecyclerView(getWidget().getRecyclerView());
        getWidget().getIView().getListContainer().setRecyclerView(getWidget().getRecyclerView());
    }

    /**
     * Reads the scope datasource's last result and adds nothing when it is null or failed; each
     * flag adds one module, for example (false, true, false) adds only the second category widget
     * from the "secondCate" mod.
     */
    private void handleResult(boolean firstCate, boolean secondCate, boolean halfFold) {
        EleShopSearchResult result = (EleShopSearchResult)((WidgetModelAdapter)getWidget().getModel()).getScopeDatasource().getLastSearchResult();
        if (result == null) {
            return;
        }

        if (result.isFailed()) {
            return;
        }

        if (firstCate) {
            BaseTypedBean banner = result.getMod("firstCate");
            getWidget().addFirstCateWidget(banner);
        }

        if (secondCate) {
            BaseTypedBean secondCateData = result.getMod("secondCate");
            getWidget().addSecondCateWidget(secondCateData);
        }

        if (halfFold) {
            // The half-fold header mod is looked up by the name the layout info gives, not by a
            // fixed key.
            BaseTypedBean tipData = result.getMod(result.getLayoutInfo().halfFoldHeader);
            getWidget().addHalfFoldHeader(tipData);
        }
    }

    /**
     * Section decoration is refreshed on every search completion, but the modules are added again
     * only for a new search.
     */
    public void onEventMainThread(SearchEvent.After after) {
        getWidget().refreshSectionDecoration();
        if (!after.isNew()) {
            return;
        }

        handleResult(true, true, true);
    }

    /**
     * The partial config names the changed parts; a config holding "listItems" and "secondCate"
     * refreshes the decoration and adds only the second category widget.
     */
    public void onEventMainThread(SearchEvent.PartialAfter after) {
        if (after == null || after.getPartialConfig() == null) {
            return;
        }

        // 记得刷新粘性头缓存
        if (after.getPartialConfig().contains("listItems")) {
            getWidget().refreshSectionDecoration();
        }

        handleResult(
                after.getPartialConfig().contains("firstCate"),
                after.getPartialConfig().contains("secondCate"),
                after.getPartialConfig().contains("halfFoldHeader")
        );
    }

    @Override
    public void bindData() {
        // The scope datasource is cast to EleShopDatasource, so this presenter expects that type
        // in its scope.
        EleShopDatasource offerDatasource = (EleShopDatasource)((WidgetModelAdapter)getWidget().getModel()).getScopeDatasource();
        tryRequestOrBind(offerDatasource);

        // 处理Tab切换逻辑
        if (mTabRetry) {
            mTabRetry = false;
            // No retry while the scope datasource is still the initial one.
            if (((WidgetModelAdapter)getWidget().getModel()).getScopeDatasource() == ((WidgetModelAdapter)getWidget().getModel()).getInitDatasource()) {
                return;
            }

            // Until the first search has finished, tryRequestOrBind has already requested, so
            // there is nothing to retry.
            if (!offerDatasource.isFirstSearchDone()) {
                return;
            }

            // 判断是否切换Tab失败
            EleShopSearchResult originResult = offerDatasource.getTotalSearchResult();
            // A failed total result after a tab switch triggers one more first-page request; in
            // prevent-request mode it is skipped when mHasBind is already set.
            if (originResult != null && originResult.isFailed()) {
                // 新Tab失败时补偿一次请求
                requestFirstPageData(offerDatasource);
            }
        }
    }

    /**
     * First call requests data; later calls bind only once, posting BindData to the
     * "childPageWidget" scope and then adding all modules.
     */
    private void tryRequestOrBind(EleShopDatasource offerDatasource) {
        if (!offerDatasource.isFirstSearchDone()) {
            // 第一次BindData
            requestFirstPageData(offerDatasource);
        } else {
            // 第N次BindData

            // 避免重复发送绑定数据事件给Widget
            if (mHasBind) {
                return;
            }

            mHasBind = true;
            getWidget().postScopeEvent(CommonChildPageEvent.BindData.create(), "childPageWidget");

            handleResult(true, true, true);
        }
    }

    public void changeThisBindState(boolean hasBind) {
        mHasBind = hasBind;
    }

    /**
     * Page config "EleShopPageConfig_PreventRequest" (false by default) picks the mode: prevent
     * mode posts a data-request event at most once and not while a request event is fired or a
     * task runs; normal mode searches at once when the parameters are ready, otherwise it posts a
     * parameter request and leaves mHasBind false so a later bindData tries again.
     */
    private void requestFirstPageData(EleShopDatasource offerDatasource) {
        boolean preventRequest = ((WidgetModelAdapter)getWidget().getModel()).getPageModel().getPageConfigBool("EleShopPageConfig_PreventRequest", false);
        if (preventRequest) {
            if (mHasBind) {
                return;
            }

            if (offerDatasource.isJsRequestEventFired() || offerDatasource.isTaskRunning()) {
                c().log().e(LOG_TAG, "BindData in childPage while (datasource.isJsRequestEventFired() == true)");
                return;
            }

            requestJsRequest(offerDatasource);

            mHasBind = true;
        } else {
            // 正常情况直接发起下载请求即可
            if (offerDatasource.isJsParamReady()) {
                mHasBind = true;
                offerDatasource.doNewSearch();
            } else {
                requestJsParams(offerDatasource);
            }
        }
    }

    @Override
    public void onTabChanged() {
        mTabRetry = true;
    }

    @Override
    public void destroy() {
        // Undoes the registrations from init; failures are swallowed so super.destroy and
        // destroyDs still run.
        try {
            EventBus.getDefault().unregister(this);
            getWidget().unsubscribeEvent(this);
            getWidget().unsubscribeScopeEvent(this, "childPageWidget");
            ((WidgetModelAdapter)getWidget().getModel()).getScopeDatasource().unsubscribe(this);
        } catch (Exception ignored) {
        }
        super.destroy();
        getWidget().destroyDs();
    }

    private void requestJsParams(EleShopDatasource datasource) {
        // The event carries the datasource's current tab index.
        getWidget().postEvent(EleShopChildPageEvent.RequestDatasourceParams.create(datasource.getCurrentTabIndex()));
    }

    private void requestJsRequest(EleShopDatasource datasource) {
        getWidget().postEvent(EleShopChildPageEvent.RequestDatasourceData.create(datasource.getCurrentTabIndex(), 1));
    }

    @Override
    public void onPullDown() {
        getWidget().postEvent(EleShopChildPageEvent.PagePullDown.create());
    }

    @Override
    public boolean canPullDown() {
        // Pull-down is refused when there is no result or no layout info; otherwise the result
        // decides.
        EleShopSearchResult result = (EleShopSearchResult)((WidgetModelAdapter)getWidget().getModel()).getScopeDatasource().getLastSearchResult();
        if (result == null) {
            return false;
        }

        if (result.getLayoutInfo() == null) {
            return false;
        }

        return result.canPullDown();
    }

    @Override
    public boolean canPullUp() {
        // Pull-up is always refused, so onPullUp below is left empty.
        return false;
    }

    @Override
    public void onPullUp() {
        //do nothing
    }
}
