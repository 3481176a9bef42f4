/*
 * Supplies the two vertical offsets the channel page reserves above its content; both collapse to
 * zero when the boolean argument is true. BlankItemFactory adds them together to size its shop
 * blank item.
 */
package me.ele.foodchannel.util;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.ScreenUtils2;
import me.ele.foodchannel.widgets.tablayout.ChannelTabLayout;

public class ChannelHeights {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1722760341);
    }

    /**
     * Private constructor, since only the static methods are meant to be called.
     */
    private ChannelHeights() {
    }

    /**
     * Action bar height for the activity, or 0 when z is true.
     */
    public static int getTopOffset(Activity activity, boolean z) {
        if (AndroidInstantRuntime.support($ipChange, "4076")) {
            return ((Integer) $ipChange.ipc$dispatch("4076", new Object[]{activity, Boolean.valueOf(z)})).intValue();
        } else if (z) {
            return 0;
        } else {
            return ScreenUtils2.getActionBarHeight(activity);
        }
    }

    /**
     * Tab layout height from ChannelTabLayout, or 0 when z is true.
     */
    public static int getTabOffset(boolean z) {
        if (AndroidInstantRuntime.support($ipChange, "4064")) {
            return ((Integer) $ipChange.ipc$dispatch("4064", new Object[]{Boolean.valueOf(z)})).intValue();
        } else if (z) {
            return 0;
        } else {
            return ChannelTabLayout.getTabLayoutHeight();
        }
    }
}
