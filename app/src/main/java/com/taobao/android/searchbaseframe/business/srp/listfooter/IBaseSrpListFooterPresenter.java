package com.taobao.android.searchbaseframe.business.srp.listfooter;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Fills the list footer area from the theme of each new result.
 */
public interface IBaseSrpListFooterPresenter extends IPresenter<IBaseSrpListFooterView, BaseSrpListFooterWidget> {
}
