/*
 * Presenter contract linking the normal child page view and widget, with data binding and
 * tab-change hooks.
 */
package com.taobao.android.searchbaseframe.xsl.childpage.normal;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseXslNormalChildPagePresenter extends IPresenter<IBaseXslNormalChildPageView, BaseXslNormalChildPageWidget> {
    /**
     * 监听到DS回调，或者本地有结果了，就自己绑定起来
     */
    void bindData();

    void onTabChanged();
}
