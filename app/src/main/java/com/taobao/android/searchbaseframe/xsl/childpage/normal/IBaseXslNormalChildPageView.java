/*
 * View contract rooted in a FrameLayout, paired with the child page presenter, adding no methods.
 */
package com.taobao.android.searchbaseframe.xsl.childpage.normal;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseXslNormalChildPageView extends IView<FrameLayout, IBaseXslNormalChildPagePresenter> {
}
