package com.alibaba.security.tools.flexible.build;

import android.view.View;

import java.math.BigDecimal;

/**
 * Scales one aspect of a view (padding, layout size, text size ...) by the given ratio.
 */
public interface ScaleAction {
    void scaleView(View v, BigDecimal ratio);
}
