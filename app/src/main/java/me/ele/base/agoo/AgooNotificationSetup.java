/*
 * Sets up push handling at startup: init takes the application context, registers a handler for
 * the "me.ele.scheme" message type, registers the dispatch and clear-message actions, then builds
 * a default notification configuration. The calls run in that fixed order from init.
 */
package me.ele.base.agoo;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.push.PushManager;
import me.ele.push.PushNotification;
import me.ele.push.action.ClearMessageAction;

/**
 * Holds only static setup code; the private constructor prevents instances.
 */
public class AgooNotificationSetup {

    /**
     * Checked first in every method: when AndroidInstantRuntime supports the method's key, the
     * arguments go to ipc$dispatch and the method's own body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    public static final String SCHEME_TYPE = "me.ele.scheme";

    static {
        // Runs once when the class loads, reporting the load through ReportUtil.
        ReportUtil.addClassCallTime(1606571077);
    }

    private AgooNotificationSetup() {
    }

    public static void init(Context context) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "58027")) {
            // The application context is used because the handlers registered below keep it beyond
            // this call.
            Context appContext = context.getApplicationContext();

            PushManager.getGson();

            registerSchemeHandler(appContext);
            registerClearActions(appContext);
            configureDefaultNotification();
        } else {
            ipChange.ipc$dispatch("58027", new Object[]{context});
        }
    }

    private static void configureDefaultNotification() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58036")) {
            ipChange.ipc$dispatch("58036", new Object[0]);
            return;
        }
        PushNotification pushNotification = new PushNotification();
        // The object is passed to setDefaults before its channel, vibrate and lights fields are
        // filled in below.
        PushNotification.setDefaults(pushNotification);
        pushNotification.channel = "system";
        pushNotification.vibrate = new long[]{0, 500};
        pushNotification.lights = new PushNotification.LedSettings();
        pushNotification.lights.argb = "#0000FF";
        pushNotification.lights.onMs = 1000;
        pushNotification.lights.offMs = 4000;
    }

    private static void registerSchemeHandler(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58043")) {
            ipChange.ipc$dispatch("58043", new Object[]{context});
        } else {
            // Messages of type SCHEME_TYPE are read as PushNotification and handed to
            // SchemeMessageHandler.
            PushManager.registerTransmissionHandler(SCHEME_TYPE, PushNotification.class, new SchemeMessageHandler(context));
        }
    }

    private static void registerClearActions(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58041")) {
            ipChange.ipc$dispatch("58041", new Object[]{context});
            return;
        }
        DispatchSchemeAction.register(context);
        // Clear-message events go to a ReportClearActionHandler bound to the same context.
        ClearMessageAction.register(new ReportClearActionHandler(context));
    }
}
