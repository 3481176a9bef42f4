/*
 * Presenter contract binding the page view to its widget, with separate standard and Xsl create
 * processes.
 */
package com.taobao.android.searchbaseframe.business.recommend.page;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseRcmdPagePresenter extends IPresenter<IBaseRcmdPageView, BaseRcmdPageWidget> {
	void startCreateProcess();
	void startXslCreateProcess();
}
