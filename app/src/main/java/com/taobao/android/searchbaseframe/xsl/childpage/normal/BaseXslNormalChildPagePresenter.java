/*
 * Drives one child page of a tabbed search. On init it builds the view and list and announces that
 * they exist. On each bind it either starts the first search of the scope datasource or, once that
 * search is done, posts one scoped BindData event. mHasBind blocks repeated binds and requests,
 * and mTabRetry, set by onTabChanged, makes the next bindData re-request when a finished search
 * failed.
 */
package com.taobao.android.searchbaseframe.xsl.childpage.normal;

import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopDatasource;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopSearchResult;

public class BaseXslNormalChildPagePresenter
        extends AbsPresenter<IBaseXslNormalChildPageView, BaseXslNormalChildPageWidget>
        implements IBaseXslNormalChildPagePresenter {

    private static final String LOG_TAG = "BaseXslNormalChildPagePresenter";
    //是否已经首次绑定了数据
    private boolean mHasBind = false;
    //tab切换后请求失败情况
    private boolean mTabRetry = false;

    @Override
    public void init() {
        // 创建View
        getWidget().ensureView();
        //创建List
        getWidget().createListWidget();
        //通知创建完成
        getWidget().postEvent(CommonChildPageEvent.ChildPageWidgetCreate.create(getWidget()));
    }

    @Override
    public void bindData() {
        //判断是否应该下发数据
        EleShopDatasource datasource = (EleShopDatasource) getWidget().getModel().getScopeDatasource();
        tryRequestOrBind(datasource);
        //tab切换后，若上一次请求失败则重试
        if (mTabRetry) {
            // Cleared first, so the retry check runs once per tab change whatever its outcome.
            mTabRetry = false;
            //scope数据源就是初始数据源时不重试
            if (getWidget().getModel().getScopeDatasource() == getWidget().getModel().getInitDatasource()) {
                return;
            }
            //未请求过，肯定会走上面的if，这里只考虑请求过的
            if (!datasource.isFirstSearchDone()) {
                return;
            }
            //拿到真正的result，判断失败与否
            EleShopSearchResult searchResult = datasource.getTotalSearchResult();
            //失败则重试
            if (searchResult != null && searchResult.isFailed()) {
                requestFirstPageData(datasource);
            }
        }
    }

    /**
     * There are three cases: with no finished first search it requests; when finished and already
     * bound it does nothing; when finished and not yet bound it marks bound and posts BindData to
     * the "childPageWidget" scope, which matches the widget's getScopeTag.
     */
    private void tryRequestOrBind(EleShopDatasource datasource) {
        if (!datasource.isFirstSearchDone()) {
            //首次请求
            requestFirstPageData(datasource);
            return;
        }
        if (mHasBind) {
            return;
        }
        mHasBind = true;
        getWidget().postScopeEvent(CommonChildPageEvent.BindData.create(), "childPageWidget");
    }


    private void requestFirstPageData(EleShopDatasource datasource) {
        // When "XslPageConfig_PreventRequest" is true, a page-1 RequestDatasourceData event is
        // posted, but only if none was fired and no task runs. Otherwise the datasource searches
        // itself once its params are ready, or a RequestDatasourceParams event asks for them.
        if (getWidget().getModel().getPageModel().getPageConfigBool("XslPageConfig_PreventRequest", false)) {
            //避免重复请求
            if (mHasBind) {
                return;
            }
            if (!datasource.isJsRequestEventFired() && !datasource.isTaskRunning()) {
                requestJsRequest(datasource);
                mHasBind = true;
            } else {
                c().log().e(LOG_TAG, "BindData in childPage while (datasource.isJsRequestEventFired() == true)");
            }
        } else {
            if (datasource.isJsParamReady()) {
                mHasBind = true;
                datasource.doNewSearch();
            } else {
                requestJsParams(datasource);
            }
        }
    }

    @Override
    public void onTabChanged() {
        //标记tab切换，下次bindData时检查是否需要重试
        mTabRetry = true;
    }

    @Override
    public void destroy() {
        super.destroy();
        getWidget().destroyDs();
    }

    private void requestJsParams(EleShopDatasource datasource) {
        getWidget().postEvent(XslChildPageEvent.RequestDatasourceParams.create(datasource.getCurrentTabIndex()));
    }

    private void requestJsRequest(EleShopDatasource datasource) {
        getWidget().postEvent(XslChildPageEvent.RequestDatasourceData.create(datasource.getCurrentTabIndex(), 1));
    }

}
