/*
 * Base class for the bottom slide-up prompts. It stores the construction arguments, builds a
 * SlideUpView in initView, and passes start, stop and getView on to whatever slideView holds.
 * Subclasses override initView and create their own view afterwards.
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
import com.lorradex.cul.SlideUpView;

@VersionInfo(version = {0, 1, 1046, 230})
public class SlideUpWidget<T extends SlideUpView> implements AdDislikeImpl {
    public Context context;
    public DynamicBaseWidget widget;
    public SlideUpView slideView;
    public AdConfig config;
    // Subtracted from the default 100dp bottom margin, and the three-argument constructor passes
    // 0.
    public int bottomOffset;

    public SlideUpWidget(Context context, DynamicBaseWidget dynamicBaseWidget, AdConfig adConfig, int i) {
        // Set before initView runs, because initView reads it for the margin.
        this.bottomOffset = i;
        this.context = context;
        this.widget = dynamicBaseWidget;
        this.config = adConfig;
        // Dispatches to a subclass override before that subclass's constructor body has run.
        initView();
    }

    public SlideUpWidget(Context context, DynamicBaseWidget dynamicBaseWidget, AdConfig adConfig) {
        this(context, dynamicBaseWidget, adConfig, 0);
    }

    public void initView() {
        slideView = new SlideUpView(this.context, config.getSlideType());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, (int) DensityUtils.dp2px(this.context, 200));

        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // An offset of 0 gives 100dp, and an offset of 30 gives 70dp.
        layoutParams.bottomMargin = (int) DensityUtils.dp2px(this.context, 100 - bottomOffset);
        slideView.setLayoutParams(layoutParams);
        try {
            // Any error from the text setter is caught, so construction still completes.
            slideView.setGuideText(config.getText());
        } catch (Throwable e) {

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

    @Override
    public ViewGroup getView() {
        return getSlideView();
    }

    public T getSlideView() {
        // Unchecked cast: with type erasure, a mismatched view only fails where the caller uses
        // the result as T.
        return (T) slideView;
    }
}
