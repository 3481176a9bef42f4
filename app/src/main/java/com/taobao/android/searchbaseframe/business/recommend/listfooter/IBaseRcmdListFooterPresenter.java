/*
 * Presenter contract tying the footer view to BaseRcmdListFooterWidget, adding nothing beyond
 * IPresenter.
 */
package com.taobao.android.searchbaseframe.business.recommend.listfooter;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseRcmdListFooterPresenter extends IPresenter<IBaseRcmdListFooterView, BaseRcmdListFooterWidget> {
}
