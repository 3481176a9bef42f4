/*
 * Wraps a blue press interaction view for a dynamic widget and sizes it from the widget's width
 * and the config's scale. It places the view centred in a FrameLayout, moved by the config's
 * offsets. show and hide start and stop the view's animation, and getView returns the view for the
 * caller to attach.
 */
package com.lorradex.dynamicwidget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.drawable.DensityUtils;
import com.lorradex.vt.DynamicBaseWidget;
import com.lorradex.cul.BluePressInteractView;
import com.lorradex.model.InteractConfig;

@VersionInfo(value = {0, 1, 1046, 39})
public class BluePressWidget implements AdDislikeImpl {
  public BluePressInteractView blueView;

  public BluePressWidget(Context context, DynamicBaseWidget widget, InteractConfig config) {
    // A zero scale is treated as 1.
    double scaleX = config.getScaleX();
    // A zero scale from the config would shrink the view to nothing, so it falls back to 1.
    if (scaleX == 0) {
      scaleX = 1f;
    }
    double scaleY = config.getScaleY();
    if (scaleY == 0) {
      scaleY = 1f;
    }
    // Both sides come from the dynamic width, so equal scales give a square: a width of 300 with
    // scale 1 gives 300 × 0.32 = 96 px, with the fraction cut off by the int cast.
    int width = (int) (widget.getDynamicWidth() * 0.32 * scaleX);
    int height = (int) (widget.getDynamicWidth() * 0.32 * scaleY);
    blueView = new BluePressInteractView(context, width, height);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            width, height);
    params.gravity = Gravity.CENTER;
    // The offsets shift the centred view by dp; a top offset of 10 gives a 3 dp top margin,
    // converted to pixels.
    params.topMargin = (int) DensityUtils.dp2px(context, config.getTopOffset() - 7);
    params.leftMargin = (int) DensityUtils.dp2px(context, config.getLeftOffset() - 3);
    blueView.setLayoutParams(params);
  }

  @Override
  public void show() {
    blueView.startAnimation();
  }

  @Override
  public void hide() {
    blueView.stopAnimation();
  }

  @Override
  public ViewGroup getView() {
    return blueView;
  }
}
