/*
 * Decides whether the child-page error view is shown and what it says, driven by search events.
 * init subscribes this presenter to the scope datasource, the widget's own events and the
 * "childPageWidget" scope events. A Before event hides the view. After and BindData events run
 * handleResult, which reads the total search result and picks one of four displays: no result,
 * network error, empty search or program error. updateHeight keeps mHeight at logical screen
 * height minus status bar and pushes changes to the view.
 */
package com.taobao.android.searchbaseframe.xsl.error.childpage;

import com.taobao.android.searchbaseframe.Constant;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

@SuppressWarnings("Convert2Diamond")
public class BaseXslErrorPresenter extends AbsPresenter<IBaseXslErrorView, BaseXslErrorWidget> implements IBaseXslErrorPresenter {

    /**
     * Last height computed by updateHeight. It starts at 0, so the first call with a nonzero
     * height counts as a change.
     */
    protected int mHeight;

    @Override
    public void init() {
        ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().subscribe(this);
        getWidget().subscribeEvent(this);
        getWidget().subscribeScopeEvent(this, "childPageWidget");
    }


    /**
     * Shows the error page for a failed or missing result, hides it otherwise.
     */
    protected void handleResult(boolean isNew) {
        // A non-new event never shows the error page; it only hides it.
        if (isNew) {
            BaseSearchResult result = (BaseSearchResult) ((WidgetModelAdapter) getWidget().getModel())
                    .getScopeDatasource().getTotalSearchResult();
            if (result == null) {
                getIView().setVisibility(true);
                getIView().showProgramError("no result returned");
                return;
            }
            if (result.isFailed()) {
                // Attaches and sizes the widget before making it visible, so the error page
                // appears in its container at the right height.
                getWidget().attachToContainer();
                updateHeight();
                getIView().setVisibility(true);
                ResultError error = result.getError();
                if (error.isNetError()) {//网络错误码
                    getIView().showNetError(error.toString());
                } else {
                    if (result.getError().getErrorCode() == 9) { //搜索返回空
                        getIView().showNoProduct();
                    } else {
                        getIView().showProgramError(error.toString());
                        getIView().setVisibility(false);
                    }
                }
                // Runs for every failed result, after whichever message branch ran, so the numeric
                // code is always shown alongside it.
                getIView().showErrorCode(String.valueOf(error.getErrorCode()));
            } else {
                getIView().setVisibility(false);
            }

        } else {
            getIView().setVisibility(false);
        }
    }


    public void onEventMainThread(SearchEvent.After event) {
        handleResult(event.isNew());
        // Height is refreshed on every After event, even when no error is shown, so the view keeps
        // up with screen-size changes.
        updateHeight();
    }

    public void onEventMainThread(SearchEvent.Before event) {
        getIView().setVisibility(false);
    }

    public void updateHeight() {
        int status_bar_height = Constant.status_bar_height; //targetView高度减去状态栏 .
        int curHeight = Constant.getLogicScreenHeight(getWidget().getActivity()) - status_bar_height;
        // For example, a logical height of 2000 with a 60px status bar gives 1940; a second call
        // with the same values finds no change and skips setHeight.
        boolean update = (mHeight != curHeight);
        mHeight = curHeight;
        // mHeight is stored even when the push is skipped, so a change made before the view exists
        // is not pushed later unless the height changes again.
        if (update && mHeight != 0 && getWidget().isViewCreated()) {
            getIView().setHeight(mHeight);
        }
    }

    public void onEventMainThread(CommonChildPageEvent.BindData event) {
        handleResult(true);
    }

}
