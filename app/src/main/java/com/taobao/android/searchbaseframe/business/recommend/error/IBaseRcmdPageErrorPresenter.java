/*
 * Presenter contract tying IBaseRcmdPageErrorView to BaseRcmdPageErrorWidget, with a single
 * button-click callback.
 */
package com.taobao.android.searchbaseframe.business.recommend.error;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseRcmdPageErrorPresenter extends IPresenter<IBaseRcmdPageErrorView, BaseRcmdPageErrorWidget> {
  void onButtonClicked();
}
