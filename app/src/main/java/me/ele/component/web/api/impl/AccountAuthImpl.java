/*
 * Bridges a web page's login request to a third-party OAuth flow. callNative passes the channel,
 * source URL and stored Activity to the account service. When the service answers, it wraps the
 * returned data and error into a JsObject for the JavaScript callback. setActivity can replace the
 * stored Activity, and later OAuth starts use the newer one.
 */
package me.ele.component.web.api.impl;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.web.api.LoginApi;
import me.ele.component.web.api.model.JsObject;
import me.ele.jsbridge.ResultCallback;
import me.ele.service.account.ThirdPartyLoginApi;

public class AccountAuthImpl implements LoginApi {
    private static transient IpChange $ipChange;
    /**
     * Read on each callNative call, so a replacement set through setActivity takes effect for the
     * next OAuth start.
     */
    private Activity activity;
    private ThirdPartyLoginApi accountService;

    static {
        ReportUtil.addClassCallTime(-1249368380);
        ReportUtil.addClassCallTime(-988250721);
    }

    public AccountAuthImpl(Activity activity, ThirdPartyLoginApi accountService) {
        this.activity = activity;
        this.accountService = accountService;
    }

    @Override
    public void callNative(String channel, String sourceUrl, final ResultCallback<JsObject> callback) {
        // When the runtime reports a replacement for key 54220, the call goes through $ipChange
        // with the original arguments, and no OAuth starts here.
        if (AndroidInstantRuntime.support($ipChange, "54220")) {
            $ipChange.ipc$dispatch("54220", new Object[]{this, channel, sourceUrl, callback});
        } else {
            this.accountService.startOAuth(channel, sourceUrl, this.activity, new me.ele.service.account.ResultCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1947830865);
                    ReportUtil.addClassCallTime(1864288081);
                }

                @Override
                public void onResult(String data, String error) {
                    if (AndroidInstantRuntime.support($ipChange, "54104")) {
                        $ipChange.ipc$dispatch("54104", new Object[]{this, data, error});
                        return;
                    }
                    // Both fields are put on every result, so the page gets one object whether
                    // OAuth succeeded or failed.
                    JsObject result = new JsObject();
                    result.put("authCode", data);
                    result.put("erro", error);
                    callback.onResult(result);
                }
            });
        }
    }

    @Override
    public void setActivity(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "54224")) {
            $ipChange.ipc$dispatch("54224", new Object[]{this, activity});
        } else {
            this.activity = activity;
        }
    }
}
