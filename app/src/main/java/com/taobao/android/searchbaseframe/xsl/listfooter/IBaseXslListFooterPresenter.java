/*
 * Presenter contract that pairs the list footer view with its widget and adds no methods of its
 * own.
 */
package com.taobao.android.searchbaseframe.xsl.listfooter;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseXslListFooterPresenter extends IPresenter<IBaseXslListFooterView, BaseXslListFooterWidget> {

}
