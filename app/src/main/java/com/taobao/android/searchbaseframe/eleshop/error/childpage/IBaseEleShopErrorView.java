/*
 * Declares a view contract with a FrameLayout root, paired with IBaseEleShopErrorPresenter,
 * covering three error displays, an error code display, visibility and height.
 */
package com.taobao.android.searchbaseframe.eleshop.error.childpage;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseEleShopErrorView
    extends IView<FrameLayout, IBaseEleShopErrorPresenter> {

  void showNetError(String message);

  void showNoProduct();

  void showProgramError(String message);

  /**
   * Takes a boolean flag, not an Android View visibility constant.
   */
  void setVisibility(boolean visibility);

  void setHeight(int height);

  void showErrorCode(String code);
}
