/*
 * Builds a slide-right guide view for a dynamic widget, shows the config's guide text on it and
 * forwards clicks to the widget's click listener. The constructor stores the context, widget and
 * config before calling initView, which reads all three. show and hide start and stop the
 * animation only once the view exists.
 */
package com.lorradex.dynamicwidget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.drawable.DensityUtils;
import com.lorradex.vt.DynamicBaseWidget;
import com.lorradex.cul.SlideRightView;
import com.lorradex.model.InteractConfig;

@VersionInfo(value = {0, 1, 1046, 262})
public class SlideRightWidget implements AdDislikeImpl {
  public SlideRightView slideView;
  public DynamicBaseWidget widget;
  public Context context;
  public InteractConfig config;

  public SlideRightWidget(Context context, DynamicBaseWidget widget, InteractConfig config) {
    this.context = context;
    this.widget = widget;
    this.config = config;
    initView();
  }

  private void initView() {
    slideView = new SlideRightView(context);

    // The view is 120 dp tall, and its width follows its content.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) DensityUtils.dp2px(context, 120f));
    params.gravity = Gravity.CENTER;
    slideView.setLayoutParams(params);
    // Turning off clipping lets child views draw past the view's own bounds.
    slideView.setClipChildren(false);
    slideView.setGuideText(config.getGuideText());
    // With no widget, the view gets no click listener. The widget's listener is cast to
    // View.OnClickListener, and the cast fails at runtime if the object is not one.
    if (widget != null) {
      slideView.setOnClickListener((View.OnClickListener) widget.getDynamicClickListener());
    }
  }

  @Override
  public void show() {
    if (slideView != null) {
      slideView.startAnimation();
    }
  }

  @Override
  public void hide() {
    if (slideView != null) {
      slideView.stopAnimation();
    }
  }

  @Override
  public ViewGroup getView() {
    return slideView;
  }
}
