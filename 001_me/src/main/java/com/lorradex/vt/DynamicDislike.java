/*
 * Builds the dislike widget for a dynamic layout. The constructor picks the inner view type
 * according to AppContextUtils.isReady(), attaches it with the widget layout params and registers
 * it on the root view. refreshStyle later pushes stroke, corner, colour and line-width values from
 * ServiceSlot into that view. These values reach the view only when it is a DislikeView; an
 * ImageView gets just the base styling.
 */
package com.lorradex.vt;

import android.content.Context;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.cul.DislikeView;
import com.lorradex.erj.AppContextUtils;
import com.lorradex.fat.DynamicLayoutUnit;
import com.lorradex.drawable.DensityUtils;
import com.lorradex.meta.VersionInfo;

@VersionInfo(value = {0, 1, 68, 1995})
public class DynamicDislike extends DynamicBaseWidgetImp {
    private static transient IpChange $ipChange;

    public DynamicDislike(Context context, DynamicRootView dynamicRootView, DynamicLayoutUnit dynamicLayoutUnit) {
        super(context, dynamicRootView, dynamicLayoutUnit);

        // When the app context is ready, a plain ImageView is used, and refreshStyle's DislikeView
        // branch skips it; otherwise the custom DislikeView is created.
        if (AppContextUtils.isReady()){
            widgetView = new ImageView(context);

        }else{
            widgetView = new DislikeView(context);
        }

        widgetView.setTag(3);
        addView(widgetView, getWidgetLayoutParams());
        dynamicRootView.setDislikeView(widgetView);
    }

    @Override
    public boolean refreshStyle() {
        IpChange ipChange = $ipChange;
        // If the runtime reports support for this id, the whole call is handed to ipc$dispatch and
        // its boolean is returned, so the body below never runs.
        if (AndroidInstantRuntime.support(ipChange, "219317")) {
            return (boolean) ipChange.ipc$dispatch("219317", new Object[]{this});
        }
        int strokeWidth = 0;
        super.refreshStyle();
        // Each dp value goes through dp2px, and the int cast truncates, so a result of 2.7 becomes
        // 2.
        strokeWidth = (int) DensityUtils.dp2px(context, ServiceSlot.getStrokeWidth());


        if (widgetView instanceof DislikeView) {
            ((DislikeView) widgetView).setRadius((int) DensityUtils.dp2px(context, ServiceSlot.getCornerRadius()));
            ((DislikeView) widgetView).setStrokeWidth(strokeWidth);
            ((DislikeView) widgetView).setStrokeColor(ServiceSlot.getStrokeColor());
            ((DislikeView) widgetView).setBgColor(ServiceSlot.getBackgroundColor());
            ((DislikeView) widgetView).setDislikeColor(ServiceSlot.getTextColor());
            ((DislikeView) widgetView).setDislikeWidth((int) DensityUtils.dp2px(context, 1f));
        }

        return  true;
    }
}
