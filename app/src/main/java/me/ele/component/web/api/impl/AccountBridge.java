/*
 * Bridges web-page requests for social-account binding and secondary authentication to an
 * SnsLauncher. It reads JSObject2 arguments into launcher calls and turns the launcher's listener
 * results back into JSObject2 replies on the ResponseCallback. The activity is held weakly and
 * resolved through WebUtils.resolveActivity on each call, so setActivity can replace it between
 * requests. Both operations return right after starting the flow, and the callback fires later
 * from the listener.
 */
package me.ele.component.web.api.impl;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component.web.api.SnsApi;
import me.ele.component.web.api.internal.WebUtils;
import me.ele.component.web.api.model.JSObject2;
import me.ele.jsbridge.ResponseCallback;
import me.ele.service.account.AccountListener;
import me.ele.service.account.BindProgressListener;
import me.ele.service.account.SnsLauncher;

/**
 * @modulename : 账户操作
 */
public class AccountBridge implements SnsApi {

    /**
     * Launcher that runs the bind and auth flows; both public methods call it without a null
     * check.
     */
    protected SnsLauncher accountService;
    private WeakReference<Activity> activityRef;

    public AccountBridge(WeakReference<Activity> activityRef, SnsLauncher accountService) {
        this.activityRef = activityRef;
        this.accountService = accountService;
    }

    @Override
    public void setActivity(WeakReference<Activity> activityRef) {
        // Later bindSNS and authBySNS calls resolve the activity from this new reference.
        this.activityRef = activityRef;
    }

    @Override
    public void bindSNS(JSObject2 args, final ResponseCallback<JSObject2> callback) {
        String type = args.getString("type");
        // Fixed tag passed to the launcher on every bind request.
        final String entrance = "js_bind_sns";
        BindProgressListener bindListener = new BindProgressListener() {


            @Override
            public void onSuccess(String token) {
                JSObject2 args = new JSObject2();
                // Success and failure both reply under retCode, so the page can tell them apart
                // only by the value: a token or an error string.
                args.put("retCode", token);
                callback.onResult(args);
            }

            @Override
            public void onFailure(String err) {
                JSObject2 args = new JSObject2();
                args.put("retCode", err);
                callback.onResult(args);
            }
        };

        accountService.launchSnsBind(type, entrance, WebUtils.resolveActivity(activityRef), bindListener);
    }

    /**
     * @param args     {
     *                 "sourceUrl" : "二次登录完毕跳转的地址"
     *                 "channel" : "校验渠道"
     *                 }
     * @param callback 失败时回调 null
     */
    @Override
    public void authBySNS(JSObject2 args, final ResponseCallback<JSObject2> callback) {
        AccountListener authListener = new AccountListener() {

            @Override
            public void onSuccess(String trustLoginUrl) {
                JSObject2 args = new JSObject2();
                args.put("trustLoginUrl", trustLoginUrl);
                callback.onResult(args);
            }

            @Override
            public void onFailure(String err) {
                // Failure replies with null instead of an object, which matches the documented
                // contract.
                callback.onResult(null);
            }
        };

        String sourceUrl = args.getString("sourceUrl");
        String channelName = args.getString("channel");
        // The two trailing flags are passed as true and false on every call.
        accountService.launchAuth(WebUtils.resolveActivity(activityRef), channelName, sourceUrl, true, false, authListener);
    }

}
