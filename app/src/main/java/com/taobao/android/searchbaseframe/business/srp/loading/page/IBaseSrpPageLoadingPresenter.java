/*
 * Presenter contract pairing the page loading view with its widget, plus one click callback.
 */
package com.taobao.android.searchbaseframe.business.srp.loading.page;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseSrpPageLoadingPresenter extends IPresenter<IBaseSrpPageLoadingView, BaseSrpPageLoadingWidget> {
    /**
     * Click handler; each implementation decides how to respond.
     */
    public void onClick();
}
