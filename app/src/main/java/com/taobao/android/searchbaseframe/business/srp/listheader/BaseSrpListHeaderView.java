/*
 * Provides a vertical LinearLayout that stacks the list header views. The widget adds and removes
 * each header's view here through a ViewSetter. getView and getListHeaderContainer return the same
 * container built in createView.
 */
package com.taobao.android.searchbaseframe.business.srp.listheader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseSrpListHeaderView
    extends AbsView<LinearLayout, IBaseSrpListHeaderPresenter>
    implements IBaseSrpListHeaderView {

  private LinearLayout mListHeaderContainer;

  @Override
  public LinearLayout createView(Context context, @Nullable ViewGroup parent) {
    mListHeaderContainer = new LinearLayout(context);
    // Full width, with the height wrapping the stacked headers.
    mListHeaderContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    mListHeaderContainer.setOrientation(LinearLayout.VERTICAL);
    return mListHeaderContainer;
  }

  @Override
  public LinearLayout getView() {
    return mListHeaderContainer;
  }

  @Override
  public ViewGroup getListHeaderContainer() {
    return mListHeaderContainer;
  }

  @Override
  public void addToListHeader(View view, int index) {
    // The view is appended after the existing children, so headers appear in the order they are
    // added.
    mListHeaderContainer.addView(view);
  }

  @Override
  public void removeListHeader(View view) {
    mListHeaderContainer.removeView(view);
  }
}
