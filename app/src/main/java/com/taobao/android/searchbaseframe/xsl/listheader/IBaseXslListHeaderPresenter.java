/*
 * Presenter contract typed to the list-header view and BaseXslListHeaderWidget, adding no methods
 * of its own.
 */
package com.taobao.android.searchbaseframe.xsl.listheader;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseXslListHeaderPresenter extends IPresenter<IBaseXslListHeaderView, BaseXslListHeaderWidget> {
}
