/*
 * Decides from an app's and a page's start parameters whether the GNB title bar applies, and if so
 * builds one by reflection. useGNBTitleIfNeed first checks the app flag, then the page's channel
 * code, and only when either holds asks createGNBTitleBar to load the class named by
 * getGNBTitleBarName and call its static factory. Each method first offers the call to the
 * $ipChange hook, which takes over when it supports that method's id.
 */
package com.alibaba.lriver.ui.titlebar.gnb;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.ReflectUtils;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class GNBProxy {

    private static transient IpChange $ipChange;

    /**
     * True only when "useGNBar" is "YES" in any letter case, e.g. "yes" passes; any other value,
     * or null, gives false.
     */
    public static boolean isGNBThemeApp(Bundle startParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58061")) {
            return ((Boolean) ipChange.ipc$dispatch("58061", new Object[]{startParams})).booleanValue();
        }
        return "YES".equalsIgnoreCase(BundleUtils.getString(startParams, "useGNBar"));
    }

    /**
     * True for any non-empty "channelCode"; TextUtils.isEmpty treats null as empty, so a missing
     * value gives false.
     */
    public static boolean isGNBThemePage(Bundle startParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58066")) {
            return ((Boolean) ipChange.ipc$dispatch("58066", new Object[]{startParams})).booleanValue();
        }
        return !TextUtils.isEmpty(BundleUtils.getString(startParams, "channelCode"));
    }

    private static ITitleBar createGNBTitleBar(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58056")) {
            return (ITitleBar) ipChange.ipc$dispatch("58056", new Object[]{context});
        }
        // Any failure, such as the class being absent or lacking a static
        // getUsableTitleBar(Context), is logged and becomes null, so callers must handle a null
        // bar.
        try {
            return (ITitleBar) ReflectUtils.invokeStaticMethod(Class.forName(getGNBTitleBarName()), "getUsableTitleBar", new Class[]{Context.class}, new Object[]{context});
        } catch (Throwable t) {
            RVLogger.w("LRiver_", "createGNBTitleBar error: " + Log.getStackTraceString(t));
            return null;
        }
    }

    public static ITitleBar useGNBTitleIfNeed(Page page, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58070")) {
            return (ITitleBar) ipChange.ipc$dispatch("58070", new Object[]{page, context});
        } else if (page == null) {
            return null;
        } else {
            // page.getApp() must be non-null here; the page's channel code is only read when the
            // app flag is off.
            if (!isGNBThemeApp(page.getApp().getStartParams()) && !isGNBThemePage(page.getStartParams())) {
                return null;
            }
            return createGNBTitleBar(context);
        }
    }

    private static String getGNBTitleBarName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "58059") ? (String) ipChange.ipc$dispatch("58059", new Object[0]) : "me.ele.eriver.elmc.ui.titlebar.gnb.GNBTitleBar";
    }
}
