/*
 * Shows a full-page error view after a new search ends with no result or a failed result, and
 * hides it otherwise. init subscribes this presenter to the initial datasource and to the widget's
 * events. The SearchEvent.After handler then reads the scope datasource's total result, attaches
 * the widget, applies the stored height and fills the view with the error text and code. The
 * height comes from header-height sync events and reaches the view only once it is nonzero and the
 * view exists.
 */
package com.taobao.android.searchbaseframe.business.srp.error.page;

import com.taobao.android.searchbaseframe.Constant;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseSrpPageErrorPresenter
        extends AbsPresenter<IBaseSrpPageErrorView, BaseSrpPageErrorWidget>
        implements IBaseSrpPageErrorPresenter {

    /**
     * Error page height in pixels: logical screen height minus header height minus status bar
     * height; 0 means no header sync has arrived yet.
     */
    protected int mHeight;

    /* ---- init ----*/
    @Override
    public void init() {
        ((WidgetModelAdapter) getWidget().getModel()).getInitDatasource().subscribe(this);
        getWidget().subscribeEvent(this);
    }

    /* ---- interface method ----*/
    @Override
    public void onButtonClicked() {
        ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().doNewSearch();
    }

    public void onEventMainThread(SearchEvent.After event) {
        if (event.isNew()) {
            BaseSearchResult result = (BaseSearchResult) ((WidgetModelAdapter) getWidget().getModel())
                    .getScopeDatasource().getTotalSearchResult();
            // A null result is shown as a program error with a fixed message and no error code.
            if (result == null) {
                getWidget().attachToContainer();
                updateHeight();
                getIView().setVisibility(true);
                getIView().showProgramError("no result returned");
            } else if (result.isFailed()) {
                getWidget().attachToContainer();
                updateHeight();
                getIView().setVisibility(true);
                ResultError error = result.getError();
                if (error.isNetError()) {
                    getIView().showNetError(error.toString());
                } else {
                    getIView().showProgramError(error.toString());
                }
                getIView().showErrorCode(String.valueOf(error.getErrorCode()));
            } else {
                // On success the view is hidden and the presenter stops listening to the initial
                // datasource; its widget event subscription stays.
                getIView().setVisibility(false);
                ((WidgetModelAdapter) getWidget().getModel()).getInitDatasource().unsubscribe(this);
            }
        }
    }

    /**
     * Hides the error page before every search, new or not.
     */
    public void onEventMainThread(SearchEvent.Before event) {
        getIView().setVisibility(false);
    }

    public void onEventMainThread(PageEvent.SyncHeaderHeight event) {
        // Example: a logical screen height of 2000, a header of 300 and a status bar of 60 give
        // 1640.
        int height = Constant.getLogicScreenHeight(getWidget().getActivity()) - event.height
                - Constant.status_bar_height;
        // The new value is stored even when unchanged, so a later attach in the After handler
        // applies it through updateHeight.
        boolean changed = mHeight != height;
        mHeight = height;
        if (changed) {
            updateHeight();
        }
    }

    public void updateHeight() {
        // Skips a height of 0 and views not yet created; the After handler calls this right after
        // attaching the container.
        if (mHeight != 0 && getWidget().isViewCreated()) {
            getIView().setHeight(mHeight);
        }
    }
}
