/*
 * Puts a circular long-press view on a dynamic widget as a fixed-size square, centred in a
 * FrameLayout, with the config's guide text shown on it. show and hide start and stop its
 * animation. getView and getCircleView both return the same view.
 */
package com.lorradex.dynamicwidget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.drawable.DensityUtils;
import com.lorradex.vt.DynamicBaseWidget;
import com.lorradex.cul.CircleLongPressView;
import com.lorradex.model.InteractConfig;

@VersionInfo(value = {0, 1, 1046, 57})
public class CircleLongPressWidget implements AdDislikeImpl {
  public CircleLongPressView circleView;

  @Override
  public ViewGroup getView() {
    return getCircleView();
  }

  public CircleLongPressWidget(Context context, DynamicBaseWidget widget, InteractConfig config) {
    circleView = new CircleLongPressView(context);
    // The size is a fixed 180 dp on each side, converted to pixels, and does not depend on the
    // widget's own dimensions.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) DensityUtils.dp2px(context, 180f), (int) DensityUtils.dp2px(context, 180f));
    params.gravity = Gravity.CENTER;
    circleView.setLayoutParams(params);
    // The guide text from the config is passed to the view as it stands.
    circleView.setGuideText(config.getGuideText());
  }

  @Override
  public void show() {
    circleView.startAnimation();
  }

  @Override
  public void hide() {
    circleView.stopAnimation();
  }

  public CircleLongPressView getCircleView() {
    return circleView;
  }
}
