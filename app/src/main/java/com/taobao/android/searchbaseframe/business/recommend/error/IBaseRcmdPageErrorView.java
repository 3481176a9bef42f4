/*
 * View contract over a FrameLayout that shows network, program, no-product or error-code states
 * and lets its presenter adjust visibility, height and top margin.
 */
package com.taobao.android.searchbaseframe.business.recommend.error;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseRcmdPageErrorView extends IView<FrameLayout, IBaseRcmdPageErrorPresenter> {
  void showNetError(String errorMsg);
  void showProgramError(String errorMsg);
  void showNoProduct();
  void showErrorCode(String errorCode);
  void setVisibility(boolean visible);
  void setHeight(final int height);
  void setMarginTop(int margin);
}
