/*
 * Header view contract over a FrameLayout that accepts a tab view and exposes the container
 * holding tabs.
 */
package com.taobao.android.searchbaseframe.business.recommend.header;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseRcmdHeaderView extends IView<FrameLayout, IBaseRcmdHeaderPresenter> {
  void setTab(View result);
  ViewGroup getTabContainer();
}
