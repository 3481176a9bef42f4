/*
 * Restyles a swipe-refresh layout with one background color. It paints the layout's first child
 * and sets the refresh manager to a white title, the same background, a static trigger icon and a
 * named refresh icon asset. A null layout or one with no children is left unchanged.
 */
package me.ele.newretail.helper;

import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.ResourceUtil;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.components.refresh.NewRefreshManager;

public class RefreshLayoutStyler {
    /**
     * Patch hook: when supported, applyStyle forwards its arguments to it and skips the styling
     * below.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(797664508);
    }

    public static void applyStyle(EMSwipeRefreshLayout swipeRefreshLayout, @ColorInt int backgroundColor) {
        if (AndroidInstantRuntime.support($ipChange, "19548")) {
            $ipChange.ipc$dispatch("19548", new Object[]{swipeRefreshLayout, Integer.valueOf(backgroundColor)});
        } else if (swipeRefreshLayout != null && swipeRefreshLayout.getChildCount() > 0) {
            // The first child is cast to FrameLayout, so the layout must be built with that
            // container type first or this cast throws.
            FrameLayout container = (FrameLayout) swipeRefreshLayout.getChildAt(0);
            if (container != null) {
                container.setBackgroundColor(backgroundColor);
                // Cast to the concrete manager type to reach its color and icon setters; the
                // manager's settings are applied only when the container exists.
                NewRefreshManager refreshManager = (NewRefreshManager) swipeRefreshLayout.getRefreshManager();
                if (refreshManager != null) {
                    refreshManager.setTitleColor(ResourceUtil.getColor(R.color.white));
                    refreshManager.setBackgroundColor(backgroundColor);
                    refreshManager.setTriggerRefreshIcon(ContextCompat.getDrawable(swipeRefreshLayout.getContext(), R.drawable.newretail_new_static_refresh_icon));
                    refreshManager.setRefreshIcon("ele_new_refresh_icon.png");
                }
            }
        }
    }
}
