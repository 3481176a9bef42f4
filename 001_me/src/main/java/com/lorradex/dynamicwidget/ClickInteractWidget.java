/*
 * Builds a click interaction view for a dynamic widget and centres it in a FrameLayout. show
 * starts the view's animation, and hide cancels it. getView and getClickView return the same view.
 */
package com.lorradex.dynamicwidget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.vt.DynamicBaseWidget;
import com.lorradex.cul.ClickInteractView;
import com.lorradex.model.InteractConfig;

@VersionInfo(value = {0, 1, 1046, 23})
public class ClickInteractWidget implements AdDislikeImpl {
  public ClickInteractView clickView;

  @Override
  public ViewGroup getView() {
    return getClickView();
  }

  public ClickInteractWidget(Context context,DynamicBaseWidget widget, InteractConfig config) {
    clickView = new ClickInteractView(context);
    // Both sides use the widget's dynamic height, so the view is a square as tall as the widget.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widget.getDynamicHeight(), widget.getDynamicHeight());
    params.gravity = Gravity.CENTER;
    clickView.setLayoutParams(params);

  }

  @Override
  public void show() {
    clickView.startAnimation();
  }

  @Override
  public void hide() {
    clickView.cancelAnimation();
  }

  public ClickInteractView getClickView() {
    return clickView;
  }
}
