/*
 * Applies one background colour to a pull-to-refresh layout. The layout's first child gets the
 * colour. Its refresh manager, when present, gets the same background, a white title and fixed
 * trigger and refresh icons.
 */
package me.ele.newretail.loader;

import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ResourceUtil;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.components.refresh.NewRefreshManager;

public class RefreshStyler {
    private static transient IpChange $ipChange;

    public static void applyBackgroundColor(final EMSwipeRefreshLayout refreshLayout, @ColorInt int backgroundColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4769")) {
            ipChange.ipc$dispatch("4769", new Object[]{refreshLayout, new Integer(backgroundColor)});
            return;
        }
        // A null layout or one without children is left untouched. The first child is cast to
        // FrameLayout and the refresh manager to NewRefreshManager, so a layout built with other
        // types throws ClassCastException here.
        if (refreshLayout != null && refreshLayout.getChildCount() > 0) {
            FrameLayout contentLayout = (FrameLayout) refreshLayout.getChildAt(0);
            if (contentLayout == null) {
                return;
            }
            contentLayout.setBackgroundColor(backgroundColor);
            NewRefreshManager layoutRefreshManager2 = (NewRefreshManager) refreshLayout.getRefreshManager();
            if (layoutRefreshManager2 != null) {
                layoutRefreshManager2.setTitleColor(ResourceUtil.getColor(R.color.white));
                layoutRefreshManager2.setBackgroundColor(backgroundColor);
                layoutRefreshManager2.setTriggerRefreshIcon(ContextCompat.getDrawable(refreshLayout.getContext(), R.drawable.newretail_new_static_refresh_icon));
                layoutRefreshManager2.setRefreshIcon("ele_new_refresh_icon.png");
            }
        }
    }
}
