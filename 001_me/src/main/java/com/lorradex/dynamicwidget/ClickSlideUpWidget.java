/*
 * Builds a bottom-anchored ClickSlideUpView that shows slide text and a button label from the ad
 * config, and sends animation start and stop straight to that view.
 */
package com.lorradex.dynamicwidget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.lorradex.meta.VersionInfo;
import com.lorradex.drawable.DensityUtils;
import com.lorradex.vt.DynamicBaseWidget;
import com.adsdk.model.AdConfig;
import com.lorradex.cul.ClickSlideUpView;

@VersionInfo(version = {0, 1, 1046, 72})
public class ClickSlideUpWidget extends SlideUpWidget<ClickSlideUpView> {

    public ClickSlideUpWidget(Context context, DynamicBaseWidget dynamicBaseWidget, AdConfig config) {
        super(context, dynamicBaseWidget, config);
        // Runs after the base constructor, whose call to initView is a no-op in this class, so
        // slideView is first set here.
        configureView(config);
    }

    private void configureView(AdConfig config) {
        slideView = new ClickSlideUpView(this.context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Uses the configured margin as given, with no fallback based on readiness, so a margin of
        // 0 places the view flush with the parent's bottom.
        layoutParams.bottomMargin = (int) DensityUtils.dp2px(this.context, config.getBottomMargin());
        slideView.setLayoutParams(layoutParams);
        slideView.setSlideText(this.config.getText());
        if (slideView instanceof ClickSlideUpView) {
            ((ClickSlideUpView) slideView).setButtonText(this.config.getButtonText());
        }
    }

    @Override
    public void startAnimation() {
        slideView.startAnimation();
    }

    @Override
    public void stopAnimation() {
        slideView.stopAnimation();
    }

    // The view is built by configureView instead.
    @Override
    public void initView() {
        ;
    }
}
