/*
 * Presenter contract that ties the list header view interface to the concrete header widget class.
 */
package com.taobao.android.searchbaseframe.business.recommend.listheader;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseRcmdListHeaderPresenter
        extends IPresenter<IBaseRcmdListHeaderView, BaseRcmdListHeaderWidget> {
}
