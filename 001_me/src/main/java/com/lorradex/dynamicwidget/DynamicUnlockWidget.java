/*
 * Creates a bottom-centred DynamicUnlockView sized to its content and labelled with the config
 * text. It exposes that view through the AdDislikeImpl start, stop and getView calls.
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
import com.lorradex.erj.AppContextUtils;
import com.lorradex.cul.DynamicUnlockView;

@VersionInfo(version = {0, 1, 1046, 280})
public class DynamicUnlockWidget implements AdDislikeImpl {

    // Assigned once in the constructor, and getView and getUnlockView both return this same
    // instance.
    public final DynamicUnlockView unlockView;

    public DynamicUnlockWidget(Context context, DynamicBaseWidget widget, AdConfig adConfig){
        unlockView = new DynamicUnlockView(context);
        FrameLayout.LayoutParams unlockLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        unlockLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // A positive configured margin is used directly. For zero or negative values the margin
        // falls back to 0dp when AppContextUtils.isReady() returns true and to 120dp otherwise.
        unlockLayoutParams.bottomMargin = (int) DensityUtils.dp2px(context, adConfig.getBottomMargin() > 0
                ? adConfig.getBottomMargin() : (AppContextUtils.isReady()?0 :120));
        unlockView.setLayoutParams(unlockLayoutParams);
        // Lets children of the unlock view draw past its edges instead of being cut off.
        unlockView.setClipChildren(false);
        unlockView.setText(adConfig.getText());
    }

    @Override
    public void startAnimation() {
        if(unlockView!=null){
            unlockView.startAnimation();
        }
    }

    @Override
    public void stopAnimation() {
        if(unlockView!=null){
            unlockView.stopAnimation();
        }
    }

    @Override
    public ViewGroup getView() {
        return getUnlockView();
    }

    public DynamicUnlockView getUnlockView() {
        return unlockView;
    }
}
