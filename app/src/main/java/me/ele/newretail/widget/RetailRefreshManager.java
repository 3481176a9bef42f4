/*
 * Extends the refresh manager so its stage gets a white title and a background taken from a theme
 * color string. setThemeColor stores the string and applies it at once, and createStage applies
 * the stored value again, so the color can arrive before or after the stage exists. Both paths
 * send the same fallback, #FD4160, to ColorUtil.parseColorOr.
 */
package me.ele.newretail.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.android.emagex.container.widget.refresh.NewRefreshManager;
import me.ele.base.utils.ResourceHelper;
import me.ele.newretail.utils.ColorUtil;

public class RetailRefreshManager extends NewRefreshManager {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Holds the stage from the most recent createStage call. Here it is only assigned and then
     * returned.
     */
    private View rootView;

    /**
     * Stays null until setThemeColor runs, and is handed to parseColorOr as it is.
     */
    private String themeColor;

    public RetailRefreshManager(Context context) {
        super(context);
    }

    public RetailRefreshManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View createStage(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9497")) {
            return (View)ipChange.ipc$dispatch("9497", new Object[]{
                this,
                parent
            });
        }
        // The parent builds the stage first. Both colors are set only after that.
        rootView = super.createStage(parent);
        setTitleColor(ResourceHelper.getColor(R.color.white));
        setBackgroundColor(ColorUtil.parseColorOr(themeColor, Color.parseColor("#FD4160")));
        return rootView;
    }

    public void setThemeColor(String themeColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9505")) {
            ipChange.ipc$dispatch("9505", new Object[]{this, themeColor});
            return;
        }
        this.themeColor = themeColor;
        // Applying the color right away covers a stage that already exists. The stored copy covers
        // a stage that createStage builds later.
        setBackgroundColor(ColorUtil.parseColorOr(themeColor, Color.parseColor("#FD4160")));
    }
}
