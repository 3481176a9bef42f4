/*
 * Scales the text size of TextView instances by the ratio and by FlexibleLayoutScaler's fontScale;
 * other views are skipped.
 */
package com.alibaba.security.tools.flexible.build;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * @ClassName:TextSizeScaler
 * @Description: 缩放文字大小
 */

public class TextSizeScaler implements ScaleAction {
    @Override
    public void scaleView(View v, BigDecimal fromat) {
        // getTextSize returns pixels, so the result is set in pixels: 30px at ratio 1.44 and
        // fontScale 1.0 becomes 43.2px.
        if (v instanceof TextView) {
            TextView textView = (TextView) v;
            // 获取原始大小
            float textSize = textView.getTextSize();
            // 缩放
            textSize = FlexibleLayoutScaler.INSTANCE.scaleFloat(fromat, textSize);
            //设置
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * FlexibleLayoutScaler.INSTANCE.fontScale);
        }
    }
}
