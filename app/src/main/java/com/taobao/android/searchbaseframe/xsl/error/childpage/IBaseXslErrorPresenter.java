/*
 * Presenter contract that pairs the error view interface with the BaseXslErrorWidget it serves.
 */
package com.taobao.android.searchbaseframe.xsl.error.childpage;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseXslErrorPresenter extends IPresenter<IBaseXslErrorView, BaseXslErrorWidget> {
}
