/*
 * Presenter contract tying the loading view to its widget, adding an onClick handler.
 */
package com.taobao.android.searchbaseframe.business.recommend.loading;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseRcmdPageLoadingPresenter extends IPresenter<IBaseRcmdPageLoadingView, BaseRcmdPageLoadingWidget> {
    void onClick();
}
