/*
 * Scales a view's width and height by the given ratio, and its four margins when the params are
 * MarginLayoutParams. It then sets the params back on the view so the change takes effect.
 */
package com.alibaba.security.tools.flexible.build;

import android.view.View;
import android.view.ViewGroup;

import java.math.BigDecimal;

/**
 * LayoutParamsScaler
 * 缩放LayoutParams
 */
public class LayoutParamsScaler implements ScaleAction {

    @Override
    public void scaleView(View v, BigDecimal fromat) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp == null) {
            return;
        }
        // Only positive sizes are scaled; exactly -10 becomes 1, and other values such as
        // MATCH_PARENT (-1), WRAP_CONTENT (-2) or 0 are left unchanged.
        if (lp.width > 0) {
            // At ratio 1.44 a width of 100 becomes 144.
            lp.width = FlexibleLayoutScaler.INSTANCE.scaleInt(fromat, lp.width);
        } else if (lp.width == -10) {
            lp.width = 1;
        }

        if (lp.height > 0) {
            lp.height = FlexibleLayoutScaler.INSTANCE.scaleInt(fromat, lp.height);
        } else if (lp.height == -10) {
            lp.height = 1;
        }
        // Margins follow the same rule as width and height, with each side checked on its own.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;

            if (mlp.leftMargin > 0) {
                mlp.leftMargin = FlexibleLayoutScaler.INSTANCE.scaleInt(fromat, mlp.leftMargin);
            } else if (mlp.leftMargin == -10) {
                mlp.leftMargin = 1;
            }

            if (mlp.rightMargin > 0) {
                mlp.rightMargin = FlexibleLayoutScaler.INSTANCE.scaleInt(fromat, mlp.rightMargin);
            } else if (mlp.rightMargin == -10) {
                mlp.rightMargin = 1;
            }

            if (mlp.topMargin > 0) {
                mlp.topMargin = FlexibleLayoutScaler.INSTANCE.scaleInt(fromat, mlp.topMargin);
            } else if (mlp.topMargin == -10) {
                mlp.topMargin = 1;
            }

            if (mlp.bottomMargin > 0) {
                mlp.bottomMargin = FlexibleLayoutScaler.INSTANCE.scaleInt(fromat, mlp.bottomMargin);
            } else if (mlp.bottomMargin == -10) {
                mlp.bottomMargin = 1;
            }
        }
        // Setting the params back requests a new layout; editing the fields of the object alone
        // would not.
        v.setLayoutParams(lp);

    }
}
