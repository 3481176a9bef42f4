/*
 * Implements share by starting a third-party OAuth flow through SnsLauncher for the given platform
 * and URL. The activity comes from a weak reference resolved at call time. The single auth result,
 * a code or an error, is relayed to the page as one JSObject2.
 */
package me.ele.component.web.api.impl;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component.web.api.ShareApi;
import me.ele.component.web.api.internal.WebUtils;
import me.ele.component.web.api.model.JSObject2;
import me.ele.jsbridge.ResponseCallback;
import me.ele.service.account.AuthListener;
import me.ele.service.account.SnsLauncher;

/**
 * @modulename : 支持第三方登录
 */
public class SnsAuthHandler implements ShareApi {


    /**
     * Launcher used for the OAuth flow; share calls it without a null check.
     */
    private SnsLauncher accountService;

    private WeakReference<Activity> activityRef;

    public SnsAuthHandler(WeakReference<Activity> activityRef, SnsLauncher accountService) {
        this.activityRef = activityRef;
        this.accountService = accountService;
    }


    /**
     * @param platform 平台名字
     * @param url      三方登录url
     */
    @Override
    public void share(String platform, String url, final ResponseCallback<JSObject2> callback) {
        accountService.launchOAuth(platform, url, WebUtils.resolveActivity(activityRef), new AuthListener() {
            @Override
            public void onAuthResult(String authCode, String error) {
                JSObject2 args = new JSObject2();
                // Both keys are always written, authCode and erro, whichever of the two values the
                // listener supplies. The page checks which one is set.
                args.put("authCode", authCode);
                args.put("erro", error);
                callback.onResult(args);
            }
        });
    }

    @Override
    public void setActivity(WeakReference<Activity> activityRef) {
        // Later share calls resolve the activity from this new reference.
        this.activityRef = activityRef;
    }
}
