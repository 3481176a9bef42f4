/*
 * Starts a popup request for a page model and does nothing when the context or page model is null.
 * showPopup forwards to showPopupWithFlags with autoShow on, no callback, filtering off and no
 * filter key. showPopupWithFlags turns its flag and key into a new PopFilterConfig, while
 * showPopupWithConfig takes a ready config. Both build a PopShowRequest, set autoShow and then
 * call request().
 */
package me.ele.component.pops2.helper;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.magex.model.PageModel2;
import me.ele.component.pops2.request.PopShowRequest;
import me.ele.pops2.PopFilterConfig;

public class PopupLauncher {

    /**
     * Static and shared by every method here: when AndroidInstantRuntime.support accepts it for a
     * method's string key, that method passes its arguments to ipc$dispatch and skips its own
     * body.
     */
    private static transient IpChange $ipChange;

    public static void showPopup(Context context, String scene, PageModel2 pageModel2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41166")) {
            ipChange.ipc$dispatch("41166", new Object[]{context, scene, pageModel2});
            return;
        }
        showPopupWithFlags(context, scene, pageModel2, true, (PopShowRequest.PopShowCallback) null, false, (String) null);
    }

    public static void showPopupWithFlags(Context context, String scene, PageModel2 pageModel2, boolean autoShow, PopShowRequest.PopShowCallback popShowCallback, boolean filterEnabled, String filterKey) {
        boolean autoShowValue = autoShow;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41177")) {
            ipChange.ipc$dispatch("41177", new Object[]{context, scene, pageModel2, Boolean.valueOf(autoShow), popShowCallback, Boolean.valueOf(filterEnabled), filterKey});
        } else if (context != null && pageModel2 != null) {
            PopFilterConfig popFilterConfig = new PopFilterConfig();
            popFilterConfig.setEnabled(filterEnabled);
            popFilterConfig.setKey(filterKey);
            PopShowRequest popShowRequest = new PopShowRequest(context, scene, pageModel2, popFilterConfig, popShowCallback);
            // autoShow is not a constructor argument, so it is set on the built request before
            // request() is called.
            popShowRequest.setAutoShow(autoShowValue);
            popShowRequest.request();
        }
    }

    public static void showPopupWithConfig(Context context, String scene, PageModel2 pageModel2, boolean autoShow, PopShowRequest.PopShowCallback popShowCallback, PopFilterConfig popFilterConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41189")) {
            ipChange.ipc$dispatch("41189", new Object[]{context, scene, pageModel2, Boolean.valueOf(autoShow), popShowCallback, popFilterConfig});
        } else if (context != null && pageModel2 != null) {
            PopShowRequest popShowRequest = new PopShowRequest(context, scene, pageModel2, popFilterConfig, popShowCallback);
            popShowRequest.setAutoShow(autoShow);
            popShowRequest.request();
        }
    }
}
