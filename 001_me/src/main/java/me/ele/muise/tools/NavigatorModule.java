/*
 * Routes the navigator module's "open" and "close" calls through custom handling and passes every
 * other method to the built-in navigator module unchanged. For "open", a first argument containing
 * the app scheme is sent to the parent's "push" method instead. For "close", a page hosted in a
 * WeexPopupActivity closes its popup on the main thread; any other host falls back to the parent's
 * close.
 */
package me.ele.muise.tools;

import android.annotation.SuppressLint;

import com.taobao.android.weex.WeexInstanceImpl;
import com.taobao.android.weex.WeexValue;
import com.taobao.android.weex_framework.module.builtin.WXNavigatorModule;
import com.taobao.android.weex_framework.util.RunnableEx;

import me.ele.muise.page.WeexPopupActivity;

@SuppressLint("RestrictedApi")
public class NavigatorModule extends WXNavigatorModule {
    /**
     * Reuses the parent's exported method list, so this subclass registers no extra method names.
     */
    public static final String[] METHODS = WXNavigatorModule.METHODS;

    @Override
    public WeexValue callModuleMethod(WeexInstanceImpl instance, String module, String method, WeexValue[] args) throws Exception {
        switch (method) {
            case "open":
                return open(instance, module, method, args);
            case "close":
                return close(instance, module, method, args);
            default:
                return super.callModuleMethod(instance, module, method, args);
        }
    }

    protected WeexValue open(WeexInstanceImpl instance, String module, String method, WeexValue[] args) throws Exception {
        // App scheme URLs are routed through the native "push" navigation
        if (args != null && args.length > 0 && args[0].toStringValue().contains("eleme://")) {
            return super.callModuleMethod(instance, module, "push", args);
        } else {
            return super.callModuleMethod(instance, module, method, args);
        }
    }


    protected WeexValue close(final WeexInstanceImpl instance, String module, String method, WeexValue[] args) throws Exception {
        if (instance.getContext() instanceof WeexPopupActivity) {
            // Closing an activity is UI work, so it is posted to the main thread through the
            // parent's helper rather than run on the calling thread.
            executeInMain(new RunnableEx() {
                @Override
                public void safeRun() throws Exception {
                    ((WeexPopupActivity) instance.getContext()).close();
                }
            });
            // Returns at once with no value, because the popup closes later on the main thread.
            return null;
        } else {
            return super.callModuleMethod(instance, module, method, args);
        }
    }
}
