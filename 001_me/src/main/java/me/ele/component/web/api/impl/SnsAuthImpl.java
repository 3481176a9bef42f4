/*
 * Connects two web-page account actions to ThirdPartyLoginApi. bindSNS starts a social login of
 * the type the page names, under the fixed tag js_bind_sns, and reports whether a phone was bound
 * or unbound. authBySNS starts a login for a channel and source URL and reports the trust login
 * URL. Both pass the stored activity to the service and turn its callback into a JsObject for the
 * page's ResultCallback. setActivity swaps that activity for later calls.
 */
package me.ele.component.web.api.impl;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.web.api.SnsApi;
import me.ele.component.web.api.model.JsObject;
import me.ele.jsbridge.ResultCallback;
import me.ele.service.account.AuthCallback2;
import me.ele.service.account.InputCallback;
import me.ele.service.account.ThirdPartyLoginApi;

public class SnsAuthImpl implements SnsApi {
    private static transient IpChange $ipChange;
    /**
     * Protected, so subclasses can reach the service directly.
     */
    protected ThirdPartyLoginApi accountService;
    /**
     * Read when a flow starts; replacing it through setActivity does not affect a flow already
     * running.
     */
    private Activity activity;

    static {
        ReportUtil.addClassCallTime(2040438637);
        ReportUtil.addClassCallTime(433554098);
    }

    public SnsAuthImpl(Activity activity, ThirdPartyLoginApi accountService) {
        this.activity = activity;
        this.accountService = accountService;
    }

    @Override
    public void setActivity(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "54122")) {
            $ipChange.ipc$dispatch("54122", new Object[]{this, activity});
        } else {
            this.activity = activity;
        }
    }

    @Override
    public void bindSNS(JsObject params, final ResultCallback<JsObject> callback) {
        if (AndroidInstantRuntime.support($ipChange, "54115")) {
            $ipChange.ipc$dispatch("54115", new Object[]{this, params, callback});
            return;
        }
        // type is read from params without checks, so params must not be null.
        String type = params.getString("type");
        InputCallback inputCallback = new InputCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1938522950);
                ReportUtil.addClassCallTime(-1944583143);
            }

            @Override
            public void onPhoneBound(String retCode) {
                if (AndroidInstantRuntime.support($ipChange, "54093")) {
                    $ipChange.ipc$dispatch("54093", new Object[]{this, retCode});
                    return;
                }
                // The bound and unbound answers have the same shape; only the retCode value
                // reaches the page, not which callback fired.
                JsObject result = new JsObject();
                result.put("retCode", retCode);
                callback.onResult(result);
            }

            @Override
            public void onPhoneUnbound(String retCode) {
                if (AndroidInstantRuntime.support($ipChange, "54085")) {
                    $ipChange.ipc$dispatch("54085", new Object[]{this, retCode});
                    return;
                }
                JsObject result = new JsObject();
                result.put("retCode", retCode);
                callback.onResult(result);
            }
        };
        // js_bind_sns is a fixed tag passed with every bind request, separate from the
        // page-supplied type.
        this.accountService.startSocialLogin(type, "js_bind_sns", this.activity, inputCallback);
    }

    @Override
    public void authBySNS(JsObject params, final ResultCallback<JsObject> callback) {
        if (AndroidInstantRuntime.support($ipChange, "54111")) {
            $ipChange.ipc$dispatch("54111", new Object[]{this, params, callback});
            return;
        }
        AuthCallback2 authCallback = new AuthCallback2() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1938522949);
                ReportUtil.addClassCallTime(-1362338950);
            }

            @Override
            public void onSuccess(String trustLoginUrl) {
                if (AndroidInstantRuntime.support($ipChange, "54209")) {
                    $ipChange.ipc$dispatch("54209", new Object[]{this, trustLoginUrl});
                    return;
                }
                // On success the page receives only the trust login URL under trustLoginUrl.
                JsObject result = new JsObject();
                result.put("trustLoginUrl", trustLoginUrl);
                callback.onResult(result);
            }

            @Override
            public void onFailure(String jsFailureCode) {
                if (AndroidInstantRuntime.support($ipChange, "54202")) {
                    $ipChange.ipc$dispatch("54202", new Object[]{this, jsFailureCode});
                    return;
                }
                // The failure code is dropped; the page receives null and cannot see why the login
                // failed.
                callback.onResult(null);
            }
        };
        String sourceUrl = params.getString("sourceUrl");
        String channel = params.getString("channel");
        // The channel goes before the source URL here, the reverse of the order in which they are
        // read, followed by the fixed flags true and false.
        this.accountService.startLogin(this.activity, channel, sourceUrl, true, false, authCallback);
    }
}
