/*
 * Bridge plugin with one action, showSharedMenu. It maps the JSON params onto a ShareUrlBuilder
 * with Gson, builds a share URL from it, and opens that URL through SchemeDispatcher using the web
 * view's context. Empty params, a null callback or any other action make execute return false.
 */
package me.ele.component.webcontainer.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.component.webcontainer.share.ShareUrlBuilder;

public class WebAppSharedPlugin extends WVApiPlugin {
    private static transient IpChange $ipChange;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66447")) {
            return (Boolean) change.ipc$dispatch("66447", new Object[]{this, action, params, callback});
        } else if (TextUtils.isEmpty(params) || callback == null || !"showSharedMenu".equals(action)) {
            return false;
        } else {
            showSharedMenu(params, callback);
            return true;
        }
    }

    private void showSharedMenu(String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66451")) {
            change.ipc$dispatch("66451", new Object[]{this, params, callback});
            return;
        }
        ShareUrlBuilder shareUrlBuilder = new Gson().fromJson(params, ShareUrlBuilder.class);
        // Gson returns null when params hold no JSON value. That case and an empty built URL both
        // get an error reply before anything is dispatched.
        if (shareUrlBuilder == null) {
            callback.error();
            return;
        }
        String shareUrl = ShareUrlBuilder.buildShareUrl(shareUrlBuilder);
        if (TextUtils.isEmpty(shareUrl)) {
            callback.error();
            return;
        }
        // Dispatch needs both the web view and its context to be present; the success reply below
        // is sent in either case.
        if (!(callback.getWebview() == null || callback.getWebview()._getContext() == null)) {
            SchemeDispatcher.dispatchUrl(callback.getWebview()._getContext(), shareUrl);
        }
        callback.success();
    }
}
