/*
 * Draws a solid line as a plain child view filled with the style's background color.
 */
package com.lorradex.vt;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;
import com.lorradex.fat.DynamicLayoutUnit;

/**
 * 线
 */
@VersionInfo(version = {0, 1, 68, 136})
public class DynamicSplitLineView extends DynamicBaseWidgetImp {
    private static transient IpChange $ipChange;

    public DynamicSplitLineView(Context context, DynamicRootView mAdContainerView, DynamicLayoutUnit item) {
        super(context, mAdContainerView, item);
        // Created in the constructor so renderView can color it; its size comes from the inherited
        // layout parameters.
        widgetView = new View(context);
        addView(widgetView, getWidgetLayoutParams());
    }

    @Override
    public boolean renderView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "219284")) {
            return (Boolean) change.ipc$dispatch("219284", new Object[]{this});
        }
        super.renderView();
        // Runs after the base rendering so this color is the one applied last.
        widgetView.setBackgroundColor(widgetStyle.getBackgroundColor());
        return true;
    }
}
