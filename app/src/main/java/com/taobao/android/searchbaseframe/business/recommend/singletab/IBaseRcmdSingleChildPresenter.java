/*
 * Presenter contract that ties the single-tab child view type to BaseRcmdSingleChildWidget and
 * adds no methods of its own.
 */
package com.taobao.android.searchbaseframe.business.recommend.singletab;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseRcmdSingleChildPresenter extends IPresenter<IBaseRcmdSingleChildView, BaseRcmdSingleChildWidget> {
}
