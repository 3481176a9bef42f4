package com.taobao.android.searchbaseframe.business.srp.listheader;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Fills the list header area from the theme of each new result.
 */
public interface IBaseSrpListHeaderPresenter extends IPresenter<IBaseSrpListHeaderView, BaseSrpListHeaderWidget> {
}
