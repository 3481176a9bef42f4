package com.taobao.android.searchbaseframe.business.srp.example;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.taobao.android.searchbaseframe.widget.IView;

/**
 * The example widget's view.
 */
public interface IBaseSrpExampleView extends IView<CoordinatorLayout, IBaseSrpExamplePresenter> {
}
