/*
 * Exposes one JS bridge action to web pages: execute accepts only "cdpFeedback", parses its params
 * string as a JSON object and passes it to the CdpManager singleton, then reports success to the
 * page. Any other action, or any Throwable raised while parsing or handling, goes through failed,
 * which logs and sends an error result with a message under the "result" key. Every method first
 * checks $ipChange and, when support accepts that method's key, forwards its arguments there and
 * skips its own body.
 */
package me.ele.component.pops2;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.pops2.cdp.request.CdpManager;
import me.ele.log.D;
import me.ele.rc.RegistryModule;

/**
 * 信息反馈
 */
@RegistryModule(module = "EleWebContainer_JsBridge", stringKey = "CdpManager")
public class CdpPlugin extends WVApiPlugin {
    /**
     * Shared by every method here: when support accepts it for a method's key, that method hands
     * its arguments to ipc$dispatch and returns that outcome instead of running the code below.
     */
    private static transient IpChange $ipChange;

    /**
     * The only action execute handles; it is compared case-sensitively with equals, so other
     * spellings take the unsupported path.
     */
    public static final String FUN_FEEDBACK = "cdpFeedback";
    public static final String TAG = "CdpPlugin";
    public static final String PLUGIN_NAME = "CdpManager";

    @Override
    public void initialize(Context context, IWVWebView iWVWebView, Object o, String s) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41144")) {
            change.ipc$dispatch("41144", new Object[]{this, context, iWVWebView, o, s});
            return;
        }
        super.initialize(context, iWVWebView, o, s);
        D.log("WindVane", TAG, 4, String.format("initialize:pluginName=%s", s));
    }

    @Override
    public boolean execute(final String action, final String params, final WVCallBackContext callbackContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41139")) {
            return (Boolean) change.ipc$dispatch("41139", new Object[]{this, action, params, callbackContext});
        }
        try {
            D.log("WindVane", TAG, 4, String.format("execute:action=%s,params=%s", action, params));
            if (FUN_FEEDBACK.equals(action)) {
                // Params that are not a JSON object throw here and reach the catch, so the page
                // gets an error callback instead of success.
                JSONObject item = JSON.parseObject(params);
                CdpManager.getInstance().cdpFeedbackFromJson(item);
                // Success is sent only after cdpFeedbackFromJson has returned without throwing.
                callbackContext.success();
                return true;
            }

            final String msg = String.format("execute:action=%s, api not supported", action);
            D.log("WindVane", TAG, 4, msg);
            failed(callbackContext, msg);
            // By the time false is returned, failed has already sent the page an error callback
            // naming the unsupported action.
            return false;
        } catch (Throwable ex) {
            // Catching Throwable keeps parse or handler failures from escaping to the bridge; a
            // null exception message turns into "exception:null" through string concatenation.
            D.logError("WindVane", TAG, "execute throw exception", ex);
            failed(callbackContext, "exception:" + ex.getMessage());
            return false;
        }
    }

    /**
     * Does nothing for a null callback; otherwise logs at level 6 and calls error with msg stored
     * under "result", which is the key pages read the reason from.
     */
    private static final void failed(final WVCallBackContext cb, final String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41142")) {
            change.ipc$dispatch("41142", new Object[]{cb, msg});
            return;
        }
        if (cb == null) {
            return;
        }
        D.log("WindVane", TAG, 6, "execute: failed, msg:" + msg);
        final WVResult result = new WVResult();
        result.addData("result", msg);
        cb.error(result);
    }

    /**
     * onResume, onPause and onDestroy add nothing beyond the $ipChange check before delegating to
     * WVApiPlugin.
     */
    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41149")) {
            change.ipc$dispatch("41149", new Object[]{this});
            return;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41146")) {
            change.ipc$dispatch("41146", new Object[]{this});
            return;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41145")) {
            change.ipc$dispatch("41145", new Object[]{this});
            return;
        }
        super.onDestroy();
    }
}
