/*
 * Creates a fixed-size press-to-interact prompt in the middle of its FrameLayout parent, shows the
 * config text as its guide, and passes start, stop and getView on to that view.
 */
package com.lorradex.dynamicwidget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorradex.meta.VersionInfo;
import com.lorradex.drawable.DensityUtils;
import com.lorradex.vt.DynamicBaseWidget;
import com.adsdk.model.AdConfig;
import com.lorradex.cul.PressInteractView;

@VersionInfo(version = {0, 1, 1046, 149})
public class PressInteractWidget implements AdDislikeImpl {

    public PressInteractView pressView;

    public PressInteractWidget(Context context, DynamicBaseWidget widget, AdConfig config){
        pressView = new PressInteractView(context);
        FrameLayout.LayoutParams pressLayoutParams = new FrameLayout.LayoutParams(
                (int) DensityUtils.dp2px(context,180f),
                (int) DensityUtils.dp2px(context,180f));
        pressLayoutParams.gravity = Gravity.CENTER;
        // With centre gravity a FrameLayout adds the left margin to the centred position, so the
        // square sits 20dp right of true centre.
        pressLayoutParams.leftMargin = (int) DensityUtils.dp2px(context,20);
        pressView.setLayoutParams(pressLayoutParams);
        pressView.setGuideText(config.getText());
    }

    @Override
    public void startAnimation() {
        pressView.startAnimation();
    }

    @Override
    public void stopAnimation() {
        pressView.stopAnimation();
    }

    @Override
    public ViewGroup getView() {
        return getPressView();
    }

    public PressInteractView getPressView() {
        return pressView;
    }
}
