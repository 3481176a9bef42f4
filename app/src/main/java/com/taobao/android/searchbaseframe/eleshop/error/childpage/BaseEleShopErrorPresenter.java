/*
 * Shows or hides a child-page error screen based on the outcome of the scope datasource's latest
 * search. SearchEvent.Before hides the view. SearchEvent.After and CommonChildPageEvent.BindData
 * both run handleResult, which reads the total search result and picks the network, no-product or
 * program message. updateHeight keeps mHeight at the logical screen height minus the status bar.
 */
package com.taobao.android.searchbaseframe.eleshop.error.childpage;

import com.taobao.android.searchbaseframe.Constant;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseEleShopErrorPresenter extends AbsPresenter<IBaseEleShopErrorView, BaseEleShopErrorWidget> implements IBaseEleShopErrorPresenter {

    /**
     * Last computed error-page height in pixels; while it is 0 the view is never resized.
     */
    protected int mHeight = 0;

    @Override
    public void init() {
        ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().subscribe(this);
        getWidget().subscribeEvent(this);
        getWidget().subscribeScopeEvent(this, "childPageWidget");
    }

    /**
     * When isNew is false the view is simply hidden. Otherwise a null result shows a program error
     * without any code, a failed result attaches the widget and shows a message, and success hides
     * the view.
     */
    protected void handleResult(boolean isNew) {
        if (isNew) {
            BaseSearchResult error = (BaseSearchResult) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().getTotalSearchResult();

            if (error == null) {
                getIView().setVisibility(true);
                getIView().showProgramError("no result returned");
                return;
            }

            if (error.isFailed()) {
                getWidget().attachToContainer();
                updateHeight();

                getIView().setVisibility(true);

                ResultError resultError = error.getError();
                // 网络错误
                if (resultError.isNetError()) {
                    getIView().showNetError(resultError.toString());
                } else {
                    // 铁定是数据为空了
                    if (error.getError().getErrorCode() == 9) {
                        getIView().showNoProduct();
                    } else {
                        getIView().showProgramError(resultError.toString());
                        getIView().setVisibility(false);
                    }
                }
                // Every failure branch reaches this line, so the numeric code is shown under
                // whichever message was chosen, for example "9" with the no-product text.
                getIView().showErrorCode(String.valueOf(resultError.getErrorCode()));
            } else {
                // 渲染成功；
                getIView().setVisibility(false);
            }
        } else {
            getIView().setVisibility(false);
        }
    }

    public void onEventMainThread(SearchEvent.After event) {
        handleResult(event.isNew());
        // 更新高度
        updateHeight();
    }

    public void onEventMainThread(SearchEvent.Before event) {
        getIView().setVisibility(false);
    }

    /**
     * Example: a logical height of 2000 and a status bar of 60 give 1940. setHeight runs only when
     * this differs from the stored value, is non-zero and the view exists, so the repeat call
     * after handleResult changes nothing.
     */
    public void updateHeight() {
        int statusBarHeight = Constant.status_bar_height;
        int realScreenHeight = Constant.getLogicScreenHeight(getWidget().getActivity());
        realScreenHeight = realScreenHeight - statusBarHeight;
        boolean changed = !(mHeight == realScreenHeight);
        mHeight = realScreenHeight;
        if (changed && mHeight != 0 && getWidget().isViewCreated())
            getIView().setHeight(mHeight);
    }


    public void onEventMainThread(CommonChildPageEvent.BindData event) {
        handleResult(true);
    }
}
