/*
 * A ThirdPay whose pay2 and pay3 do nothing locally: unless the IpChange hook supports the
 * method's id and takes the call, each returns at once. Unlike FallbackThirdPay, it reports no
 * result to the listener or to PayManager, so a caller waiting on either hears nothing.
 */
package me.ele.pay.thirdparty;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.pay.callback.PayResultListener;

/**
 * Holds no state and has only the implicit public constructor, so every instance behaves the same.
 */
public class NoopThirdPay implements ThirdPay {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1363608632);
        ReportUtil.addClassCallTime(803556858);
    }

    @Override // me.ele.pay.thirdparty.ThirdPay
    public void pay3(Activity activity, String payMethodName, String urls, String params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63025")) {
            ipChange.ipc$dispatch("63025", new Object[]{this, activity, payMethodName, urls, params});
        }
    }

    @Override // me.ele.pay.thirdparty.ThirdPay
    public void pay2(Activity activity, String payMethodName, String urls, String params, PayResultListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63032")) {
            ipChange.ipc$dispatch("63032", new Object[]{this, activity, payMethodName, urls, params, listener});
        }
    }
}
