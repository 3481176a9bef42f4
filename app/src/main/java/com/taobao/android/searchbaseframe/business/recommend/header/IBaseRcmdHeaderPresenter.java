/*
 * Presenter contract pairing IBaseRcmdHeaderView with BaseRcmdHeaderWidget; it declares no members
 * of its own.
 */
package com.taobao.android.searchbaseframe.business.recommend.header;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseRcmdHeaderPresenter extends IPresenter<IBaseRcmdHeaderView, BaseRcmdHeaderWidget> {
}
