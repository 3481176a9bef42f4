/*
 * Builds a click-and-slide-up view that fills its parent and is anchored to the bottom centre,
 * with a button labelled by the config's guide text. It relies on the SlideUpWidget superclass for
 * the context, config and slideView fields. The view is built after the superclass constructor
 * returns. show and hide start and cancel its animation.
 */
package com.lorradex.dynamicwidget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.vt.DynamicBaseWidget;
import com.lorradex.cul.ClickSlideUpView;
import com.lorradex.cul.ClickSlideUpView2;
import com.lorradex.model.InteractConfig;

@VersionInfo(value = {0, 1, 1046, 21})
public class ClickSlideUpWidget2 extends SlideUpWidget<ClickSlideUpView> {
   public ClickSlideUpWidget2(Context context, DynamicBaseWidget widget, InteractConfig config) {
    super(context, widget, config);
    // initButton reads context and this.config, so it runs after super has taken them.
    initButton(config);
  }

  private void initButton(InteractConfig config) {
     // The field is typed as ClickSlideUpView but holds a ClickSlideUpView2, so setting the button
     // text needs the cast below.
     slideView = new ClickSlideUpView2(context);

    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    // With MATCH_PARENT on both sides, the gravity matters only if the parent gives the view less
    // room than it asks for.
    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    slideView.setLayoutParams(params);
    if (slideView instanceof ClickSlideUpView2) {
      ((ClickSlideUpView2) slideView).setButtonText(this.config.getGuideText());
    }
  }

  @Override
  public void initView() {
    // The view is created in the constructor.
  }

  @Override
  public void show() {
    slideView.startAnimation();
  }

  @Override
  public void hide() {
    slideView.cancelAnimation();
  }
}
