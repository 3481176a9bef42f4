/*
 * Wires the push stack up at startup. init takes the application context, registers a transmission
 * handler under SCHEME, registers the dispatch and clear-message actions, and then builds the
 * default notification style. The class keeps no state of its own apart from the patch hook, and
 * all its methods are static.
 */
package me.ele.base.agoo;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.push.PushManager;
import me.ele.push.PushNotification;
import me.ele.push.action.ClearMessageAction;

public class AgooPushRegistrar {

    public static final String SCHEME = "me.ele.scheme";

    /**
     * When a replacement is registered here for a method's string key, each method below forwards
     * its arguments to it and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Private, so callers reach the class only through its static methods.
     */
    private AgooPushRegistrar() {
    }

    public static void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70266")) {
            ipChange.ipc$dispatch("70266", new Object[]{context});
            return;
        }
        // The application context is used for every registration so the handlers built below get a
        // context that outlives the caller passed in.
        Context applicationContext = context.getApplicationContext();
        PushManager.getGson();
        registerSchemeHandler(applicationContext);
        registerActions(applicationContext);
        configureNotification();
    }

    private static void configureNotification() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70270")) {
            ipChange.ipc$dispatch("70270", new Object[0]);
            return;
        }
        // The same PushNotification instance is handed to setMessageCallback first, and its sound,
        // vibration and light fields are filled in afterwards. PushManager therefore sees these
        // values only if it reads them from the object after this method has returned.
        PushNotification notification = new PushNotification();
        PushManager.setMessageCallback(notification);
        notification.sound = "system";
        notification.vibrate = new long[]{0, 500};
        notification.lights = new PushNotification.LedSettings();
        notification.lights.argb = "#0000FF";
        notification.lights.onMs = 1000;
        notification.lights.offMs = 4000;
    }

    private static void registerSchemeHandler(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70275")) {
            ipChange.ipc$dispatch("70275", new Object[]{context});
            return;
        }
        // PushProcessService.sendSchemeMessage builds envelopes whose outer type is this same
        // SCHEME string.
        PushManager.registerTransmissionHandler(SCHEME, PushNotification.class, new SchemeMessageHandler(context));
    }

    private static void registerActions(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70273")) {
            ipChange.ipc$dispatch("70273", new Object[]{context});
            return;
        }
        DispatchSchemeAction.register(context);
        ClearMessageAction.register(new ReportClearActionHandler(context));
    }
}
