/*
 * Builds a combined slide-up and shake prompt for an ad: a bottom-anchored ClickSlideUpShakeView
 * whose embedded shake view reports to the hosting widget's dynamic click listener. The inherited
 * constructor calls initView, which is emptied here, so the view is built afterwards by
 * setupViews. hideContainer later hides whatever parent the view was added to.
 */
package com.lorradex.dynamicwidget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorradex.meta.VersionInfo;
import com.lorradex.drawable.DensityUtils;
import com.lorradex.vt.DynamicBaseWidget;
import com.adsdk.model.AdConfig;
import com.lorradex.fat.AdModel;
import com.lorradex.erj.AppContextUtils;
import com.lorradex.cul.ClickSlideUpShakeView;
import com.lorradex.cul.ShakeAnimationView;
import com.lorradex.cul.ShakeClickView;

@VersionInfo(version = {0, 1, 1046, 67})
public class ClickSlideUpShakeWidget extends SlideUpWidget<ClickSlideUpShakeView> implements DataSource {

    public ClickSlideUpShakeWidget(Context context, DynamicBaseWidget widget, AdConfig config, AdModel actionConfig, boolean shakeEnabled, int shakeStrength) {
        super(context, widget, config);
        this.context = context;
        this.config = config;
        this.widget = widget;
        // Runs after super, whose call to initView did nothing in this class, so slideView is
        // first assigned inside setupViews.
        setupViews(actionConfig, config, shakeEnabled, shakeStrength);
    }

    private void setupViews(AdModel actionConfig, AdConfig config, boolean shakeEnabled, int shakeStrength) {
        slideView = new ClickSlideUpShakeView(context, actionConfig, shakeEnabled, shakeStrength);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, (int) DensityUtils.dp2px(context, 300.0f));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // A positive configured margin wins. Otherwise the margin is 0dp when
        // AppContextUtils.isReady() is true and 120dp when it is not, so a configured 0 with
        // isReady false gives 120dp.
        layoutParams.bottomMargin = (int) DensityUtils.dp2px(context, (config.getBottomMargin() > 0 ? config.getBottomMargin() : (AppContextUtils.isReady()?0 : 120)));
        slideView.setLayoutParams(layoutParams);
        slideView.setClipChildren(false);
        slideView.setSlideText(this.config.getText());
        if (slideView instanceof ClickSlideUpShakeView) {
            ((ClickSlideUpShakeView) slideView).setShakeText(this.config.getShakeText());
            final ShakeClickView shakeClickView = ((ClickSlideUpShakeView) slideView).getShakeView();
            if (shakeClickView != null) {
                shakeClickView.setOnShakeViewListener(new ShakeAnimationView.OnShakeViewListener() {
                    @Override
                    public void onShake(boolean z) {
                        if (widget.getDynamicClickListener() != null) {
                            widget.getDynamicClickListener().onInteract(z, ClickSlideUpShakeWidget.this);
                        }
                        // Firing a click on the shake view passes the shake on to the click
                        // listener attached below, so one shake is reported both as an interaction
                        // and as a click.
                        shakeClickView.performClick();
                    }
                });
                shakeClickView.setOnClickListener((View.OnClickListener) widget.getDynamicClickListener());
            }
        }
    }

    @Override
    public void hideContainer() {
        // Hides the whole parent container rather than the view itself, and does nothing if the
        // view was never attached.
        if (slideView.getParent() != null) {
            ((ViewGroup)slideView.getParent()).setVisibility(View.GONE);
        }
    }

    // The view is built by setupViews instead.
    @Override
    public void initView() {
        ;
    }
}
