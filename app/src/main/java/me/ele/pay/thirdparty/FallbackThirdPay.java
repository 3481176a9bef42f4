/*
 * Stands in as a ThirdPay that reports every payment as successful without contacting any
 * provider. pay2 tells the given listener it succeeded, and pay3 completes through
 * PayManager.succeedPayment with null. The single shared instance also holds a pendingParams
 * string that only its accessors read or write. Every method first checks for a dispatch redirect
 * before running its own body.
 */
package me.ele.pay.thirdparty;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.pay.PayManager;
import me.ele.pay.callback.PayResultListener;
import me.ele.pay.callback.PayResultNotifier;

public class FallbackThirdPay implements ThirdPay {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Built eagerly in the static block, so getInstance's own path never returns null and all
     * callers share one pendingParams value.
     */
    private static final FallbackThirdPay instance;
    private String pendingParams;

    static {
        ReportUtil.addClassCallTime(280985351);
        ReportUtil.addClassCallTime(803556858);
        instance = new FallbackThirdPay();
    }

    private FallbackThirdPay() {
    }

    public static FallbackThirdPay getInstance() {
        IpChange ipChange = $ipChange;
        // When support returns true for this id, the call goes to ipc$dispatch with the arguments
        // packed in an array, and the body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "63014")) {
            return (FallbackThirdPay) ipChange.ipc$dispatch("63014", new Object[0]);
        }
        return instance;
    }

    @Override // me.ele.pay.thirdparty.ThirdPay
    public void pay2(Activity activity, String payMethodName, String urls, String params, PayResultListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63024")) {
            ipChange.ipc$dispatch("63024", new Object[]{this, activity, payMethodName, urls, params, listener});
        } else {
            // Reports success with code "1" and two empty strings whatever the method, urls or
            // params are.
            PayResultNotifier.notifySuccess(listener, "1", "", "");
        }
    }

    @Override // me.ele.pay.thirdparty.ThirdPay
    public void pay3(Activity activity, String payMethodName, String urls, String params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63028")) {
            ipChange.ipc$dispatch("63028", new Object[]{this, activity, payMethodName, urls, params});
        } else {
            // Completes the payment with null instead of a listener, ignoring every argument.
            PayManager.succeedPayment(null);
        }
    }

    public String getPendingParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63017")) {
            return (String) ipChange.ipc$dispatch("63017", new Object[]{this});
        }
        return this.pendingParams;
    }

    public void setPendingParams(String pendingParams2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63035")) {
            ipChange.ipc$dispatch("63035", new Object[]{this, pendingParams2});
        } else {
            this.pendingParams = pendingParams2;
        }
    }
}
