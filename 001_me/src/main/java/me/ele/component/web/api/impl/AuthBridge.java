/*
 * Passes a web page's request for an authorization code to the account launcher and returns the
 * outcome to the page. requestAuthCode resolves the current Activity from the weak reference,
 * starts binding through the SnsLauncher and wraps the callback's two strings in a JsObject.
 * setActivityRef swaps the reference so later requests use a different Activity. Both methods
 * first offer the call to the IpChange dispatch and skip their own body when it is taken.
 */
package me.ele.component.web.api.impl;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component.web.api.AuthApi;
import me.ele.component.web.api.internal.WebUtils;
import me.ele.component.web.api.model.JsObject;
import me.ele.jsbridge.ResponseCallback;
import me.ele.service.account.AuthCallback;
import me.ele.service.account.SnsLauncher;

public class AuthBridge implements AuthApi {
    private static transient IpChange $ipChange;
    /**
     * Held weakly so the bridge does not keep the Activity alive, and read again at each request,
     * so a reference swapped in later applies to the next call.
     */
    private WeakReference<Activity> activityRef;
    private SnsLauncher accountService;

    public AuthBridge(WeakReference<Activity> weakReference, SnsLauncher snsLauncher) {
        this.activityRef = weakReference;
        this.accountService = snsLauncher;
    }

    @Override // me.ele.component.web.api.AuthApi
    public void requestAuthCode(String str, String str2, final ResponseCallback<JsObject> responseCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53216")) {
            change.ipc$dispatch("53216", new Object[]{this, str, str2, responseCallback});
            return;
        }
        this.accountService.launchBinding(str, str2, WebUtils.resolveActivity(this.activityRef), new AuthCallback() {
            private static transient IpChange $ipChange;

            @Override // me.ele.service.account.AuthCallback
            public void onAuthResult(String str, String str2) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "53387")) {
                    change1.ipc$dispatch("53387", new Object[]{this, str, str2});
                    return;
                }
                // Both strings go through unchanged under the keys authCode and erro, with no
                // success check here, so the page must inspect the values itself.
                JsObject jsObject = new JsObject();
                jsObject.put("authCode", str);
                jsObject.put("erro", str2);
                responseCallback.onResult(jsObject);
            }
        });
    }

    @Override
    public void setActivityRef(WeakReference<Activity> weakReference) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53237")) {
            change.ipc$dispatch("53237", new Object[]{this, weakReference});
            return;
        }
        this.activityRef = weakReference;
    }
}
