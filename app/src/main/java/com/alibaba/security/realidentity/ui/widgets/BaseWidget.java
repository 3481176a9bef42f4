/*
 * Base class for RelativeLayout widgets whose visibility is driven through Showable. Each show or
 * hide call first runs the subclass hook and then switches visibility between VISIBLE and GONE.
 * After inflation, setup runs before the first onShow.
 */
package com.alibaba.security.realidentity.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alibaba.security.realidentity.Showable;
import com.alibaba.security.realidentity.ui.view.ALBiometricsActivityParentView;

public abstract class BaseWidget extends RelativeLayout implements Showable {
  /**
   * Stays null until setOnBioMainHandlerListener is called, so subclasses that use it must handle
   * the null case.
   */
  public ALBiometricsActivityParentView.OnBioMainHandlerListener listener;

  public BaseWidget(Context context) {
    super(context);
    init();
  }

  public BaseWidget(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public BaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
  }

  @Override
  public void show(String... workFlowList) {
    onShow();
    setVisibility(VISIBLE);
  }

  @Override
  public void hide(String... workFlowList) {
    onHide();
    setVisibility(GONE);
  }

  @Override
  public boolean isShown(String... workFlowList) {
    // The workflow arguments are ignored, and an INVISIBLE widget also counts as not shown.
    return getVisibility() == VISIBLE;
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    setup();
    // Visibility is not changed here, so an inflated widget keeps the visibility its layout
    // declared.
    onShow();
  }

  public abstract void onShow();

  public abstract void onHide();

  public void reset() {
  }

  public abstract void setup();

  public void setOnBioMainHandlerListener(ALBiometricsActivityParentView.OnBioMainHandlerListener listener) {
    this.listener = listener;
  }
}
