package com.alibaba.security.tools.flexible.build;

import android.view.View;

import java.math.BigDecimal;

/**
 * Scales what the padding, layout and text scalers leave: a view's minimum width and height.
 */
public class ExtraScaler implements ScaleAction {

    @Override
    public void scaleView(View v, BigDecimal ratio) {
        if (v.getMinimumWidth() > 0) {
            v.setMinimumWidth(FlexibleLayoutScaler.INSTANCE.scaleInt(ratio, v.getMinimumWidth()));
        }
        if (v.getMinimumHeight() > 0) {
            v.setMinimumHeight(FlexibleLayoutScaler.INSTANCE.scaleInt(ratio, v.getMinimumHeight()));
        }
    }
}
