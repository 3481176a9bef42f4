/*
 * Places a press-button interaction view at the right edge of a dynamic widget, centred vertically
 * in a FrameLayout. show and hide start and stop the button's animations. getView and
 * getPressButton return the same view.
 */
package com.lorradex.dynamicwidget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.vt.DynamicBaseWidget;
import com.lorradex.cul.PressButtonInteractView;
import com.lorradex.model.InteractConfig;

@VersionInfo(value = {0, 1, 1046, 29})
public class PressButtonWidget implements AdDislikeImpl {
  public PressButtonInteractView pressButton;

  @Override
  public ViewGroup getView() {
    return getPressButton();
  }

  public PressButtonWidget(Context context, DynamicBaseWidget widget, InteractConfig config) {
    pressButton = new PressButtonInteractView(context);
    // Both sides use the widget's dynamic height, so the button is a square as tall as the widget.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widget.getDynamicHeight(), widget.getDynamicHeight());
    // END puts the button on the trailing side, which is the left side in right-to-left layouts.
    params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
    pressButton.setLayoutParams(params);
  }

  @Override
  public void show() {
    pressButton.startAnimations();
  }

  @Override
  public void hide() {
    pressButton.stopAnimations();
  }

  public PressButtonInteractView getPressButton() {
    return pressButton;
  }
}
