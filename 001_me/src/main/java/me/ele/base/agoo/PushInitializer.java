/*
 * Sets up push handling once at startup with the application context: it registers a handler for
 * scheme-type transmissions, registers dispatch and clear-message actions, then installs a
 * notification payload with sound, vibration and light settings. Each method first checks the
 * shared $ipChange hook and, when it applies, forwards the call and skips its own body.
 */
package me.ele.base.agoo;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.push.PushManager2;
import me.ele.push.PushPayload2;
import me.ele.push.action.ClearMessageAction;

public class PushInitializer {
    /**
     * When AndroidInstantRuntime reports support for a method's id, that method passes its
     * arguments to this object and returns at once.
     */
    private static transient IpChange $ipChange;

    public static final String SCHEME = "me.ele.scheme"; // 收到消息的类型是SCHEME

    /**
     * Private so the class is used only through its static methods.
     */
    private PushInitializer() {
    }

    public static void init(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59784")) {
            change.ipc$dispatch("59784", new Object[]{context});
            return;
        }
        // Handlers below receive the application context rather than the caller's.
        context = context.getApplicationContext();
        // The returned value is discarded.
        PushManager2.getGson();

        registerSchemeHandler(context);
        registerActionHandlers(context);

        setupNotificationStyle();
    }


    private static void setupNotificationStyle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59794")) {
            change.ipc$dispatch("59794", new Object[0]);
            return;
        }
        PushPayload2 payload = new PushPayload2();

        // The payload is passed in before its fields are set; the writes below go to that same
        // object.
        PushManager2.setNotificationMessageCallback(payload);
        payload.sound = "system";
        payload.vibrate = new long[]{0, 500};
        payload.lights = new PushPayload2.LightSettings();
        payload.lights.argb = "#0000FF";
        payload.lights.onMs = 1000;
        payload.lights.offMs = 4000;
    }

    // 注册一个通知收到消息的回调
    private static void registerSchemeHandler(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59806")) {
            change.ipc$dispatch("59806", new Object[]{context});
            return;
        }
        // Transmissions tagged "me.ele.scheme" are read as PushPayload2 and given to
        // SchemeMessageHandler.
        PushManager2.registerTransmissionHandler(SCHEME, PushPayload2.class, new SchemeMessageHandler(context));
    }

    private static void registerActionHandlers(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59798")) {
            change.ipc$dispatch("59798", new Object[]{context});
            return;
        }
        DispatchSchemeAction.register(context);
        ClearMessageAction.register(new ReportClearActionHandler(context));
    }
}
