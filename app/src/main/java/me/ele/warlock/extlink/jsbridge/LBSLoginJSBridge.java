/*
 * Bridges a web page's login request to the native login screen and reports the result back to the
 * page. initialize subscribes the plugin to the app event bus and onDestroy unsubscribes it.
 * execute saves the page's callback and opens the login scheme. A later SimpleEventPayload
 * delivered to onEvent then completes that saved callback with the login flag.
 */
package me.ele.warlock.extlink.jsbridge;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.EventBusWrapper;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.AppLogger;
import me.ele.warlock.extlink.event.SimpleEventPayload;

@SuppressWarnings("unused")
public class LBSLoginJSBridge extends WVApiPlugin {
    /**
     * When a replacement is registered for a method's id, each method forwards its arguments to it
     * and skips its own body.
     */
    private static transient IpChange $ipChange;
    private static final String ACTION_LOGIN_POPUP = "showLoginPopup";
    private static final String TAG = "LBSLoginJSBridge";
    /**
     * Holds the callback of the most recent execute call with a non-empty action, even when that
     * action is not recognised; onEvent answers through it.
     */
    private WVCallBackContext mBackContext;

    @Override
    public void initialize(Context context, IWVWebView iWVWebView) {
        if (AndroidInstantRuntime.support($ipChange, "147895")) {
            $ipChange.ipc$dispatch("147895", new Object[]{this, context, iWVWebView});
            return;
        }
        super.initialize(context, iWVWebView);
        // Registration comes after super.initialize; without it onEvent would never receive the
        // login result.
        EventBusWrapper.getDefault().register(this);
    }

    @Override
    protected boolean execute(String str, String str2, WVCallBackContext wVCallBackContext) {
        char c;
        if (AndroidInstantRuntime.support($ipChange, "147885")) {
            return ((Boolean) $ipChange.ipc$dispatch("147885", new Object[]{this, str, str2, wVCallBackContext})).booleanValue();
        } else if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            this.mBackContext = wVCallBackContext;
            int hashCode = str.hashCode();
            // The hash comparison is only a pre-filter and equals confirms the name, so only an
            // exact ACTION_LOGIN_POPUP gives 0 and every other action returns false.
            c = (hashCode == -167532128 && str.equals(ACTION_LOGIN_POPUP)) ? (char) 0 : 65535;
            if (c != 0) {
                return false;
            }
            // Returns true without answering the callback; the answer arrives later through
            // onEvent.
            SchemeDispatcher.dispatchUrl(this.mContext, "eleme://extlink/login");
            return true;
        }
    }

    public void onEvent(SimpleEventPayload simpleEventPayload) {
        if (AndroidInstantRuntime.support($ipChange, "147910")) {
            $ipChange.ipc$dispatch("147910", new Object[]{this, simpleEventPayload});
            return;
        }
        // fastjson's getBooleanValue reads a missing login key as false.
        boolean booleanValue = simpleEventPayload.getPayload().getBooleanValue("login");
        if (this.mBackContext != null) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("success", Boolean.valueOf(booleanValue));
            WVResult wVResult = new WVResult();
            // The page receives data with key login holding an object whose success field is the
            // login flag.
            wVResult.addData("login", jSONObject);
            this.mBackContext.success(wVResult);
            AppLogger.logInfoFormat("eleme_extlink", TAG, true, "callback valid, logged event: %s", new Object[]{Boolean.valueOf(booleanValue)});
            return;
        }
        AppLogger.logInfoFormat("eleme_extlink", TAG, true, "callback invalid, logged event: %s", new Object[]{Boolean.valueOf(booleanValue)});
    }

    @Override
    public void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "147903")) {
            $ipChange.ipc$dispatch("147903", new Object[]{this});
            return;
        }
        // Unsubscribing before super.onDestroy keeps login events from reaching a destroyed
        // plugin.
        EventBusWrapper.getDefault().unregister(this);
        super.onDestroy();
    }
}
