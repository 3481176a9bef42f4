/*
 * Lets a web page start social-account binding and social login through a shared SnsLauncher and
 * get the outcome back through its ResponseCallback. Each call reads its parameters from the
 * incoming JsObject, resolves the current Activity from the weak reference, and hands the launcher
 * an anonymous listener that turns the launcher's string result into a JsObject. setActivityRef
 * replaces the Activity reference used by later calls. Every method first offers the call to the
 * IpChange dispatch and skips its own body when the dispatch is taken.
 */
package me.ele.component.web.api.impl;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.component.web.api.SnsApi;
import me.ele.component.web.api.internal.WebUtils;
import me.ele.component.web.api.model.JsObject;
import me.ele.jsbridge.ResponseCallback;
import me.ele.service.account.BindListener;
import me.ele.service.account.LoginCallback2;
import me.ele.service.account.SnsLauncher;

public class SnsBridge implements SnsApi {
    private static transient IpChange $ipChange;
    /**
     * Resolved at each call rather than cached, so a reference replaced through setActivityRef
     * takes effect on the next bind or login request.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Protected, so subclasses can reach the same launcher that the public methods use.
     */
    protected SnsLauncher accountService;

    public SnsBridge(WeakReference<Activity> weakReference, SnsLauncher snsLauncher) {
        this.activityRef = weakReference;
        this.accountService = snsLauncher;
    }

    @Override
    public void setActivityRef(WeakReference<Activity> weakReference) {
        IpChange change = $ipChange;
        // When the runtime reports support for this change, the arguments are forwarded and the
        // assignment below is skipped.
        if (AndroidInstantRuntime.support(change, "53284")) {
            change.ipc$dispatch("53284", new Object[]{this, weakReference});
            return;
        }
        this.activityRef = weakReference;
    }

    @Override // me.ele.component.web.api.SnsApi
    public void bindSNS(JsObject jsObject, final ResponseCallback<JsObject> responseCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53270")) {
            change.ipc$dispatch("53270", new Object[]{this, jsObject, responseCallback});
            return;
        }
        // The type value is passed straight to the launcher; if the page omits it, whatever
        // getString returns for a missing key is passed on.
        String type = jsObject.getString("type");
        BindListener bindListener = new BindListener() {
            private static transient IpChange $ipChange;

            @Override // me.ele.service.account.BindListener
            public void onSuccess(String str) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "53316")) {
                    change1.ipc$dispatch("53316", new Object[]{this, str});
                    return;
                }
                // Success and failure build the same shape, a single retCode entry, so the page
                // tells the outcomes apart only by the code value.
                JsObject jsObject = new JsObject();
                jsObject.put("retCode", str);
                responseCallback.onResult(jsObject);
            }

            @Override // me.ele.service.account.BindListener
            public void onFailure(String str) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "53300")) {
                    change1.ipc$dispatch("53300", new Object[]{this, str});
                    return;
                }
                JsObject jsObject = new JsObject();
                jsObject.put("retCode", str);
                responseCallback.onResult(jsObject);
            }
        };
        // The fixed tag js_bind_sns goes to the launcher together with the type, the resolved
        // Activity and the listener that answers the page.
        this.accountService.launchUnbinding(type, "js_bind_sns", WebUtils.resolveActivity(this.activityRef), bindListener);
    }

    @Override // me.ele.component.web.api.SnsApi
    public void authBySNS(JsObject jsObject, final ResponseCallback<JsObject> responseCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53252")) {
            change.ipc$dispatch("53252", new Object[]{this, jsObject, responseCallback});
            return;
        }
        LoginCallback2 loginCallback = new LoginCallback2() {
            private static transient IpChange $ipChange;

            @Override // me.ele.service.account.LoginCallback2
            public void onSuccess(String str) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "53389")) {
                    change1.ipc$dispatch("53389", new Object[]{this, str});
                    return;
                }
                JsObject jsObject = new JsObject();
                // On success the page receives the single string from the launcher under the key
                // trustLoginUrl.
                jsObject.put("trustLoginUrl", str);
                responseCallback.onResult(jsObject);
            }

            @Override // me.ele.service.account.LoginCallback2
            public void onFailure(String str) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "53377")) {
                    change1.ipc$dispatch("53377", new Object[]{this, str});
                    return;
                }
                // Failure sends null instead of a JsObject, and the failure string is dropped, so
                // callers must handle a null result.
                responseCallback.onResult(null);
            }
        };
        // Both values are read only after the callback is built; the two boolean arguments in the
        // call below are fixed and do not come from the request.
        String sourceUrl = jsObject.getString("sourceUrl");
        String channel = jsObject.getString("channel");
        this.accountService.launchLogin(WebUtils.resolveActivity(this.activityRef), channel, sourceUrl, true, false, loginCallback);
    }
}
