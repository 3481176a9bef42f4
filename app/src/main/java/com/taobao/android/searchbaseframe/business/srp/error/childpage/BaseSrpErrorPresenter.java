/*
 * Shows or hides the error view of a search child page based on the scope datasource's total
 * search result. init subscribes the presenter to the datasource, to widget events and to
 * "childPageWidget" scope events. SearchEvent.Before hides the view, while After (new searches
 * only), RefreshList and BindData all go through handleResult. The header-height event computes
 * the space left below the header and stores it in mHeight, which updateHeight applies to the
 * view. Both the result paths and the height event call updateHeight, so the height is applied in
 * either order.
 */
package com.taobao.android.searchbaseframe.business.srp.error.childpage;

import com.taobao.android.searchbaseframe.Constant;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.uikit.IImmersiveSwitchProvider;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

/**
 * 默认的错误提示实现
 */
public class BaseSrpErrorPresenter extends AbsPresenter<IBaseSrpErrorView, BaseSrpErrorWidget> implements IBaseSrpErrorPresenter {
    @Override
    public void init() {
        ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().subscribe(this);
        getWidget().subscribeEvent(this);
        getWidget().subscribeScopeEvent(this, "childPageWidget");
    }

    @Override
    public void onButtonClicked() {
        ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().doNewSearch();
    }

    protected void handleResult(boolean isNewSearch) {
        // Results that are not from a new search never show an error; the view is just hidden.
        if(!isNewSearch){
            getIView().setVisibility(false);
            return;
        }

        BaseSearchDatasource scopeDatasource =
                (BaseSearchDatasource) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
        BaseSearchResult result = (BaseSearchResult) scopeDatasource.getTotalSearchResult();
        // With no result at all, a program error is shown without attaching the widget or setting
        // its height.
        if (result == null) {
            getIView().setVisibility(true);

            getIView().showProgramError("no result returned");
            return;
        }

        if (result.isFailed()) {
            // Attach before sizing, because updateHeight does nothing until the widget's view
            // exists.
            getWidget().attachToContainer();
            updateHeight();

            getIView().setVisibility(true);
            ResultError error = result.getError();
            // Network failures and other failures use different messages; both also show the
            // numeric error code below.
            if (error.isNetError()) {
                getIView().showNetError(error.toString());
            } else {
                getIView().showProgramError(error.toString());
            }
            getIView().showErrorCode(String.valueOf(error.getErrorCode()));
            return;
        }

        // A successful result with no list items shows the empty state; any result with items
        // hides the view.
        if (!result.hasListResult()) {
            getWidget().attachToContainer();
            updateHeight();

            getIView().setVisibility(true);
            getIView().showNoProduct();
        } else {
            getIView().setVisibility(false);
        }
    }

    public void onEventMainThread(SearchEvent.After event) {
        handleResult(event.isNew());
    }

    public void onEventMainThread(SearchEvent.RefreshList event) {
        handleResult(true);
    }

    public void onEventMainThread(SearchEvent.Before event) {
        getIView().setVisibility(false);
    }

    public void onEventMainThread(PageEvent.SyncHeaderHeight event) {
        // When the activity reports an immersive status bar, content reaches under it, so its
        // height is counted as 0.
        int statusBarHeight = getWidget().getActivity() instanceof IImmersiveSwitchProvider
                && ((IImmersiveSwitchProvider) getWidget().getActivity()).isImmersiveStatusBarEnabled() ? 0
                : Constant.status_bar_height;
        // Example: logic screen height 2000, header 300, non-immersive status bar 60 gives 2000 -
        // 300 - 60 = 1640.
        int height = Constant.getLogicScreenHeight(getWidget().getActivity())
                - event.height - statusBarHeight;
        // Re-applies the height only when it changes, so repeated events with the same header
        // height do no layout work.
        boolean layoutChanged = mHeight != height;
        mHeight = height;
        if (layoutChanged) {
            updateHeight();
        }
    }

    public void updateHeight() {
        // 0 means no header height has arrived yet; the check also skips the call until the
        // widget's view is created.
        if (mHeight != 0 && getWidget().isViewCreated()) {
            getIView().setHeight(mHeight);
        }
    }

    public void onEventMainThread(CommonChildPageEvent.BindData event) {
        handleResult(true);
    }

    /**
     * Height available below the header, set by the header-height event; 0 until the first such
     * event.
     */
    protected int mHeight;
}
