package com.taobao.android.searchbaseframe.business.srp.childpage.normal;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

/**
 * The frame of a normal child page.
 */
public interface IBaseSrpNormalChildPageView extends IView<FrameLayout, IBaseSrpNormalChildPagePresenter> {
}
