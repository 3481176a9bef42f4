/*
 * Runs a UnionPay payment. Callers first store a callback and a transaction number in static
 * fields, then open this activity. Its onCreate shows a transfer layout and starts the UnionPay
 * SDK payment with that number. When the SDK returns, onActivityResult reads the "pay_result"
 * extra, maps "success", "fail" and "cancel" to calls on the stored PayCallback, records a trace
 * event keyed by the transaction number, and finishes. Because the state is static, setPayCallback
 * and setTN must run before the activity starts, and a later call replaces the values for every
 * instance.
 */
package me.ele.epay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.unionpay.UPPayAssistEx;

import me.ele.R;
import me.ele.base.log.LogUtil2;
import me.ele.epay.utils.SlsUtils;
import me.ele.pay.callback.PayCallback;
import me.ele.wm.utils.WmLogger;

public class UnionPayEntryActivity extends Activity {
    /**
     * When a replacement is held here and supports a method's key, each method passes its
     * arguments to it and skips its own body; otherwise the body runs.
     */
    private static transient IpChange $ipChange;

    private String TAG = "UnionPayEntryActivity";

    /**
     * Shared by all instances and never cleared here, so the callback from the last setPayCallback
     * call gets every result; while null, results are only traced.
     */
    private static PayCallback mPayCallback;

    public static void setPayCallback(PayCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32445")) {
            change.ipc$dispatch("32445", new Object[]{callback});
            return;
        }
        mPayCallback = callback;
    }

    /**
     * Transaction number handed to the SDK and attached to every trace; it stays empty until setTN
     * runs.
     */
    private static String mTN = "";

    public static void setTN(String tn) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32453")) {
            change.ipc$dispatch("32453", new Object[]{tn});
            return;
        }
        mTN = tn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32424")) {
            change.ipc$dispatch("32424", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        WmLogger.log(TAG, "onCreate 2");
        setContentView(R.layout.transfer_layout);
        SlsUtils.traceExtra("tryUnionPay",  "",  "TN", mTN);
        // Runs on every onCreate, a recreated activity included. The returned code is only logged;
        // the outcome arrives later in onActivityResult.
        int payResult = UPPayAssistEx.startPay(this, null, null, mTN, "00");
        WmLogger.log(TAG, "startPay payResult=" + payResult);
    }

    @Override
    protected void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32433")) {
            change.ipc$dispatch("32433", new Object[]{this});
            return;
        }
        super.onResume();
        WmLogger.log(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32429")) {
            change.ipc$dispatch("32429", new Object[]{this});
            return;
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32439")) {
            change.ipc$dispatch("32439", new Object[]{this});
            return;
        }
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32400")) {
            change.ipc$dispatch("32400", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        WmLogger.log(TAG, "onActivityResult");
        // A missing result intent counts as a failure: the callback gets the same arguments as an
        // explicit "fail".
        if (null == data) {
            if (mPayCallback != null) {
                mPayCallback.onPayRetry("0", "fail", "支付失败", 0);
            }
            SlsUtils.traceExtra("unionPayDataNull", "",  "TN", mTN);
            finish();
            return;
        }
        // Missing extras or a missing "pay_result" both leave str empty, and an empty str matches
        // none of the branches below.
        String str = "";
        if (data.getExtras() != null) {
            str = data.getExtras().getString("pay_result");
        }
        if (str == null) {
            str = "";
        }
        WmLogger.log(TAG, "str=" + str);

        SlsUtils.traceExtra("unionPayDataNull", str, "TN", mTN);

        // Matching ignores case. "success" goes to onPayRetry with status "unknown", not to a
        // finished-payment call. "cancel" goes to onPayTimeout with code "2". Any other value
        // calls no callback, but the activity still finishes.
        if (str.equalsIgnoreCase("success")) {
            if (mPayCallback != null) {
                mPayCallback.onPayRetry("0", "unknown", "支付未决", 0);
            }
            LogUtil2.error("me.ele.hd", "---union pay success--->");
            SlsUtils.traceExtra("unionPaySuccess", "", "TN", mTN);
        } else if (str.equalsIgnoreCase("fail")) {
            if (mPayCallback != null) {
                mPayCallback.onPayRetry("0", "fail", "支付失败", 0);
            }
            SlsUtils.traceExtra("unionPayFail", "", "TN", mTN);
        } else if (str.equalsIgnoreCase("cancel")) {
            if (mPayCallback != null) {
                mPayCallback.onPayTimeout("2", "cancel", "用户取消", 0);
            }
            SlsUtils.traceExtra("unionPayCancel", "",  "TN", mTN);
        }
        finish();
    }
}
