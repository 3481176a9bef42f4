/*
 * Handles the alipayAuth bridge call by passing the info and from values from the page's JSON to
 * an injected SnsLauncher, then returns the outcome asynchronously through the callback. Any other
 * action returns false.
 */
package me.ele.component.webcontainer.plugin;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import javax.inject.Inject;

import me.ele.base.LeakWatcher;
import me.ele.base.utils.ViewUtils5;
import me.ele.service.account.AuthListener;
import me.ele.service.account.SnsLauncher;

public class NVMAlipayAuth extends WVApiPlugin {

    @Inject
    protected SnsLauncher thirdPartServer;

    public NVMAlipayAuth() {
        LeakWatcher.watchObject(this);
    }

    @Override
    public boolean execute(String action, String info, WVCallBackContext callback) {
        switch (action) {
            case "alipayAuth":
                this.alipayAuth(info, callback);
                return true;
            default:
                return false;
        }
    }

    public void alipayAuth(String params, final WVCallBackContext callback) {
        callback.getWebview()._getContext();

        JSONObject object = JSON.parseObject(params);
        String info = object.getString("info");
        String from = object.getString("from");

        // Needs an Activity behind the web view's context; without one the call fails with an
        // empty error and no OAuth flow starts.
        Activity activity = ViewUtils5.getActivity(callback.getWebview()._getContext());
        if (activity == null) {
            callback.error();
            return;
        }

        this.thirdPartServer.launchOAuth(info, from, activity, new AuthListener() {
            @Override
            public void onAuthResult(String authCode, String error) {
                // auth_code and error are both added whatever their values, and the result is
                // always sent as success, so the page has to inspect error.
                final WVResult result = new WVResult();
                result.addData("auth_code", authCode);
                result.addData("error", error);
                callback.success(result);
            }
        });
    }
}
