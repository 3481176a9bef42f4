/*
 * Puts the sign-in order empty view layout into ErrorViewHelper.LAYOUT_BY_TYPE under key 16, so
 * error-view lookups by that key find it.
 */
package me.ele.order;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.ui.ErrorViewHelper;

public class EmptyViewRegistrar {
    private static transient IpChange $ipChange;

    public static final int EMPTY_VIEW_KEY = 16;

    private EmptyViewRegistrar() {
    }

    public static void registerEmptyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29853")) {
            ipChange.ipc$dispatch("29853", new Object[0]);
            return;
        }
        // Calling this again only overwrites the same map entry.
        ErrorViewHelper.LAYOUT_BY_TYPE.put(EMPTY_VIEW_KEY, R.layout.od_empty_view_sign_in_and_see_your_orders);
    }
}
