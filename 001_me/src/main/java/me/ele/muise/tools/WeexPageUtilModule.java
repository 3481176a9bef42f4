/*
 * Extends the built-in native API module so that a few page calls behave differently, passing
 * every other method name to the base implementation unchanged. replace either reloads the hosting
 * WeexCommonFragment in place or lets the base class act and then turns off the activity
 * transition, open reroutes some URLs as push, and close shuts a WeexPopupActivity directly. toast
 * shows a native toast, and pageinteractive forwards a page timing to the APM metric listeners. UI
 * work is handed to MainHandler or executeInMain, and those calls return null without waiting for
 * it.
 */
package me.ele.muise.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex.WeexInstanceImpl;
import com.taobao.android.weex.WeexValue;
import com.taobao.android.weex_framework.module.builtin.WXNativeApiModule;
import com.taobao.android.weex_framework.monitor.MUSExceptionMonitor;
import com.taobao.android.weex_framework.util.RunnableEx;

import java.util.Iterator;

import me.ele.base.http.MainHandler;
import me.ele.muise.apm.MetricListener;
import me.ele.muise.apm.WeexApmListenerHub;
import me.ele.muise.page.WeexCommonFragment;
import me.ele.muise.page.WeexPopupActivity;
import me.ele.muise.utils.WeexUrlUtils;
import me.ele.naivetoast.NaiveToast;

@SuppressLint("RestrictedApi")
public class WeexPageUtilModule extends WXNativeApiModule {
    /**
     * Method names listed for this module; only five are handled in callModuleMethod, and the
     * rest, such as push and alert, go to the base class.
     */
    public static final String[] METHODS = new String[]{"open", "close", "push", "pop", "postNotification",
            "toast", "confirm", "prompt", "alert", "addRule", "getBoundingClientRect", "vibrate", "replace",
            "getCookie", "pageinteractive"};

    @Override
    public WeexValue callModuleMethod(WeexInstanceImpl instance, String module, String method, WeexValue[] args) throws Exception {
        // Any method not matched here, whether listed in METHODS or not, is delegated with the
        // original arguments.
        switch (method) {
            case "open":
                return open(instance, module, method, args);
            case "close":
                return close(instance, module, method, args);
            case "toast":
                return toast(instance, module, method, args);
            case "replace":
                return replace(instance, module, method, args);
            case "pageinteractive":
                // No base-class fallback: the script always gets null.
                reportPageInteractive(instance, args);
                return null;
            default:
                return super.callModuleMethod(instance, module, method, args);
        }
    }

    /**
     * Only a Weex URL in an Activity whose instance carries a WeexCommonFragment tag is handled
     * here, by reloading that fragment with the URL and the mode "replace"; if either check fails,
     * the base class does a normal replace.
     */
    protected WeexValue replace(final WeexInstanceImpl instance, String module, String method, final WeexValue[] args) throws Exception {
        if (WeexUrlUtils.isWeexUrl(getArg(args, 0).toStringValue())) {
            if (!(instance.getContext() instanceof Activity)) {
                return super.callModuleMethod(instance, module, method, args);
            }

            if (instance.getTag("WeexCommonFragment") == null) {
                return super.callModuleMethod(instance, module, method, args);
            }

            // The fragment is looked up again inside the runnable, so it reflects the tag when the
            // main thread runs it.
            MainHandler.MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    WeexCommonFragment weexCommonFragment = (WeexCommonFragment) instance.getTag("WeexCommonFragment");
                    weexCommonFragment.refreshFragment(getArg(args, 0).toStringValue(), "replace");
                }
            });

            return null;
        } else {
            // The base class runs first and its value is returned; the posted
            // overridePendingTransition(0, 0) then clears the enter and exit animations for the
            // host activity.
            final WeexValue weexValue = super.callModuleMethod(instance, module, method, args);
            MainHandler.MAIN_HANDLER.post(new Runnable() {

                @Override
                public void run() {
                    Context context = instance.getContext();
                    if (context instanceof Activity) {
                        ((Activity) context).overridePendingTransition(0, 0);
                    }
                }
            });
            return weexValue;
        }
    }

    /**
     * A first argument containing the scheme prefix checked here goes to the base class as push
     * instead of open, with args unchanged; null or empty args go straight to open.
     */
    protected WeexValue open(WeexInstanceImpl instance, String module, String method, WeexValue[] args) throws Exception {
        if (args != null && args.length > 0 && args[0].toStringValue().contains("eleme://")) {
            return super.callModuleMethod(instance, module, "push", args);
        } else {
            return super.callModuleMethod(instance, module, method, args);
        }
    }

    /**
     * Inside a WeexPopupActivity the popup closes itself through executeInMain and null is
     * returned; any other host gets the base close.
     */
    protected WeexValue close(final WeexInstanceImpl instance, String module, String method, WeexValue[] args) throws Exception {
        if (instance.getContext() instanceof WeexPopupActivity) {
            executeInMain(new RunnableEx() {

                @Override
                public void safeRun() throws Exception {
                    ((WeexPopupActivity) instance.getContext()).close();
                }
            });
            return null;
        }
        return super.callModuleMethod(instance, module, method, args);
    }

    /**
     * Reports apmInteractive from the first argument with the instance id to each listener in the
     * APM hub; null args, or an argument that throws or yields null, report nothing. An exception
     * from a listener is printed and ends the loop, so listeners after it are not called.
     */
    private void reportPageInteractive(WeexInstanceImpl instance, WeexValue[] args) {
        if (args == null) {
            return;
        }
        JSONObject params = null;
        try {
            params = getArg(args, 0).toJSONObjectOrNull();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (params != null) {
            final long apmInteractive = params.getLong("apmInteractive");
            Iterator<MetricListener> listeners = WeexApmListenerHub.getInstance().getListeners().iterator();
            if (listeners != null) {
                try {
                    while (listeners.hasNext()) {
                        MetricListener listener = listeners.next();
                        if (listener != null && instance != null) {
                            listener.onStageTimed(instance.getInstanceId(), apmInteractive);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the toast inside executeInMain; a missing context or an empty or missing message
     * shows nothing, and without a duration key 0 is passed to NaiveToast.
     */
    protected WeexValue toast(final WeexInstanceImpl instance, String module, String method, final WeexValue[] args) throws Exception {
        executeInMain(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                if (instance.getContext() == null) {
                    return;
                }
                JSONObject params = null;
                try {
                    params = getArg(args, 0).toJSONObjectOrNull();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String message = "";
                int duration = 0;
                if (params != null) {
                    try {
                        message = params.getString("message");
                        if (params.containsKey("duration")) {
                            // Worked cases: 3 becomes 3000 and 19 becomes 19000, while 20 and 1500
                            // pass through unchanged.
                            duration = params.getInteger("duration");
                            // small values are seconds, larger ones milliseconds
                            if (duration < 20) {
                                duration = duration * 1000;
                            }
                        }
                    } catch (Exception e) {
                        // message keeps whatever was read before the failure, so a valid message
                        // with a bad duration still shows, with duration 0.
                        MUSExceptionMonitor.getInstance().record("WeexPageUtilModule.toast", e);
                    }
                }

                if (TextUtils.isEmpty(message)) {
                    return;
                }
                NaiveToast.makeText(instance.getContext(), message, duration).show();
            }
        });
        return null;
    }
}
