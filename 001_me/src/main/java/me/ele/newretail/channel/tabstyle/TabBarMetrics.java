/*
 * Supplies the vertical space reserved above the channel content. When the bar is transparent both
 * methods return 0; otherwise they return the action bar height for the activity and the tab
 * layout height.
 */
package me.ele.newretail.channel.tabstyle;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.ScreenUtils2;
import me.ele.newretail.channel.widget.tablayout.ChannelTabLayout;

/**
 * Helper class for the top inset and tab bar height.
 */

public class TabBarMetrics {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(137477534);
    }

    /**
     * Private constructor; the class offers only static lookups.
     */
    private TabBarMetrics() {
    }


    public static int getTopInset(Activity activity, boolean isTransparent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14906")) {
            return (Integer) change.ipc$dispatch("14906", new Object[]{activity, isTransparent});
        }
        if (isTransparent) {
            return 0;
        }
        return ScreenUtils2.getActionBarHeight(activity);
    }

    /**
     * The result depends only on the transparency flag, not on any activity.
     */
    public static int getTabBarHeight(boolean isTransparent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14899")) {
            return (Integer) change.ipc$dispatch("14899", new Object[]{isTransparent});
        }
        if (isTransparent) {
            return 0;
        }
        return ChannelTabLayout.getTabLayoutHeight();
    }
}
