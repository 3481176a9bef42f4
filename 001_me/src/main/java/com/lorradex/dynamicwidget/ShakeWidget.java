/*
 * Builds a full-size shake prompt for an ad and turns a detected shake into an interaction report
 * plus a click on the hosting widget's dynamic click listener. The style code decides whether the
 * shake layout can also be tapped, and the listener gets extra info before the view is made.
 * Animation calls and hideContainer act on the shake view or on its parent.
 */
package com.lorradex.dynamicwidget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorradex.animation3.ViewFactory;
import com.lorradex.meta.VersionInfo;
import com.lorradex.drawable.DensityUtils;
import com.lorradex.vt.DynamicBaseWidget;
import com.adsdk.listener.DynamicClickListener;
import com.adsdk.model.AdConfig;
import com.lorradex.fat.AdModel;
import com.lorradex.cul.ShakeAnimationView;

import org.json.JSONObject;

@VersionInfo(version = {0, 1, 1046, 101})
public class ShakeWidget implements DataSource, AdDislikeImpl {

    public ShakeAnimationView shakeView;
    public Context context;
    public DynamicBaseWidget widget;
    public AdConfig config;
    public String styleCode;
    public AdModel actionConfig;
    public boolean shakeEnabled = true;
    public int shakeStrength;

    public ShakeWidget(Context context, DynamicBaseWidget widget, AdConfig config, String str, AdModel adModel, boolean z, int i) {
        this.context = context;
        this.widget = widget;
        this.config = config;
        this.styleCode = str;
        this.actionConfig = adModel;
        this.shakeEnabled = z;
        this.shakeStrength = i;
        setupShakeView();
    }

    private void setupShakeView() {
        // Read once and captured by the shake callback below. It may be null, which the callback
        // checks.
        final DynamicClickListener listener = widget.getDynamicClickListener();
        try {
            JSONObject param = new JSONObject();
            param.put("convertActionType", 1);
            // Any failure here, including a null listener, is swallowed so that the view is still
            // built.
            listener.setExtraInfo(param);
        } catch (Throwable throwable) {
        }
        // Only style code "16" gets the clickable layout with a tap listener. Any other code, null
        // included, gets the plain layout, which reaches the listener only through the shake
        // callback.
        if ("16".equals(styleCode)) {
            shakeView = new ShakeAnimationView(context, ViewFactory.createClickableShakeLayout(context), actionConfig, this.shakeEnabled, this.shakeStrength);
            if (shakeView.getShakeLayout() != null) {
                shakeView.getShakeLayout().setOnClickListener((View.OnClickListener) listener);
            }
        } else {
            shakeView = new ShakeAnimationView(context, ViewFactory.createShakeLayout(context), actionConfig, this.shakeEnabled, this.shakeStrength);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        shakeView.setGravity(Gravity.CENTER);
        layoutParams.gravity = Gravity.CENTER;
        shakeView.setLayoutParams(layoutParams);
        // The config translation is in dp and is converted to pixels, which shifts the centred
        // view up or down.
        shakeView.setTranslationY(DensityUtils.dp2px(this.context, config.getTranslationY()));
        shakeView.setShakeText(this.config.getText());
        shakeView.setClipChildren(false);
        shakeView.setOnShakeViewListener(new ShakeAnimationView.OnShakeViewListener() {
            @Override
            public void onShake(boolean z) {
                if (listener != null) {
                    listener.onInteract(z, ShakeWidget.this);
                }
                // The listener is attached only when a shake happens, so taps on shakeView before
                // the first shake do not reach it.
                shakeView.setOnClickListener((View.OnClickListener) listener);
                shakeView.performClick();
                // In single-click mode the listener is removed right after this click, so later
                // taps on shakeView are ignored until the next shake attaches it again.
                if (config != null && config.isSingleClick()) {
                    shakeView.setOnClickListener(null);
                }
            }
        });
    }

    @Override
    public void startAnimation() {
        shakeView.startAnimation();
    }

    @Override
    public void stopAnimation() {
        shakeView.clearAnimation();
    }

    @Override
    public void hideContainer() {
        if (shakeView.getParent() != null) {
            ((ViewGroup)shakeView.getParent()).setVisibility(View.GONE);
        }
    }

    @Override
    public ViewGroup getView() {
        return getShakeView();
    }

    public ShakeAnimationView getShakeView() {
        return shakeView;
    }
}
