/*
 * A FrameLayout that also carries the AUViewInterface type and adds no behavior; its three
 * constructors pass straight to FrameLayout's, so it can be built in code or inflated from XML.
 */
package me.ele.warlock.o2olifecircle.autui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 实现 AUViewInterface 的帧布局
 */
public class AUFrameLayout extends FrameLayout implements AUViewInterface {

  public AUFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public AUFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AUFrameLayout(Context context) {
    super(context);
  }
}
