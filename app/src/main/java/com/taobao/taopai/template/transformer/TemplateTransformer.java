/*
 * Scales each ViewPager page down as it moves off center: position 0 keeps full size, and position
 * 1 or -1 gives 1 - 1/7, about 0.857.
 */
package com.taobao.taopai.template.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class TemplateTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        final float scale = 1.0f - Math.abs(position) / 7;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
