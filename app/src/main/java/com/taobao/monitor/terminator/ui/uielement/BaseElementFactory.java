/*
 * Fills a BaseInfo from a live view: class simple name, absolute position within its root view,
 * size and a background color.
 */
package com.taobao.monitor.terminator.ui.uielement;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.taobao.monitor.terminator.utils.ViewUtils;

public class BaseElementFactory {

    /**
     * Translucent palette handed out in turn to views whose background is a drawable but not a
     * plain color.
     */
    private static int[] colors = new int[]{0x99FF6EB4, 0x99FFE4E1, 0x99B22222, 0x998A8A8A, 0x997A378B};

    private static int i = 0;

    public static BaseElement.BaseInfo createBaseInfo(View view) {
        if (view == null) {
            throw new IllegalArgumentException();
        }


        BaseElement.Builder builder = new BaseElement.Builder();

        // Index 0 is used as left and index 1 as top.
        int[] location = ViewUtils.getAbsLocationInWindow(view, view.getRootView());

        builder.setTypeId(view.getClass().getSimpleName());

        builder.setTop(location[1]);
        builder.setLeft(location[0]);
        builder.setWidth(view.getWidth());
        builder.setHeight(view.getHeight());

        if (view.getBackground() instanceof ColorDrawable) {
            builder.setBackground(((ColorDrawable) view.getBackground()).getColor());
        } else if (view.getBackground() != null) {
            // The static counter cycles through the five colors across all calls, so the first and
            // sixth such views both get colors[0].
            builder.setBackground(colors[(i++) % colors.length]);
        } else {
            builder.setBackground(Color.WHITE);
        }


        return builder.build();
    }
}
