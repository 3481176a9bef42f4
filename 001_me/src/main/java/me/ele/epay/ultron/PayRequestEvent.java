/*
 * Handles the checkout page's "requestPay" event by reading a payment parameter string from the
 * event params and passing it to CashierLauncher with a callback that drives the host activity. On
 * success the activity is marked paid and closed. On failure a notice is shown, except when a
 * union-pay result is still unknown; then the activity is marked and a blocking confirmation
 * dialog appears, and its button closes the activity. An abort only shows the message. Each method
 * first asks AndroidInstantRuntime whether $ipChange supports its key, and if so forwards the call
 * there and skips its own body.
 */
package me.ele.epay.ultron;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.log.Logger2;
import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.design.dialog.ElemeDialog;
import me.ele.echeckout.ultronage.base.AlscBaseEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierCallback;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.api.CashierLauncher;
import me.ele.epay.impl.params.PayStage;
import me.ele.epay.impl.password.ToastHelper;
import me.ele.wm.utils.LogUtils2;

public class PayRequestEvent extends AlscBaseEventHandler {
    private static transient IpChange $ipChange;

    private static final String tag = "c";
    private static final String eventName = "requestPay";
    /**
     * Before use in the callbacks and in showPayConfirmDialog it is checked for null and
     * isFinishing, so nothing is marked or finished on an activity that is already closing.
     */
    private CashierPostUltronActivity activity;

    public PayRequestEvent(CashierPostUltronActivity activity, @NonNull CheckoutPage page) {
        super(page);
        this.activity = activity;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String event, BaseModel2 data, JSONObject param) {
        if (AndroidInstantRuntime.support($ipChange, "15737")) {
            $ipChange.ipc$dispatch("15737", new Object[]{this, eventHost, view, event, data, param});
            return;
        }
        // If the key is absent this is null, no payment is launched, and only the log line at the
        // end runs.
        final String payParamsString = param.getString("payParamsString");
        if (payParamsString != null) {
            if (activity != null && !activity.isFinishing()) {
                // Marked before the launch, so the flag is already set while the cashier is
                // running.
                activity.markIgnoreMonitor();
            }
            // The presenter must implement FromSourceProvider, or the cast in the last argument
            // throws ClassCastException before the cashier is launched.
            CashierLauncher.launch(activity, payParamsString, new CashierCallback() {

                private static transient IpChange $ipChange;

                @Override
                public void onSucceeded(@Nullable Bundle params) {
                    if (AndroidInstantRuntime.support($ipChange, "15778")) {
                        $ipChange.ipc$dispatch("15778", new Object[]{this, params});
                        return;
                    }
                    Logger2.error("me.ele.hd", "---pay success-->");
                    if (activity != null && !activity.isFinishing()) {
                        // The paid flag is set before finish so the activity records it while
                        // still alive.
                        activity.markPayDone();
                        activity.finish();
                    }
                }

                @Override
                public void onFailed(@NonNull CashierErrorCause cause, @NonNull String message, @Nullable Bundle params) {
                    if (AndroidInstantRuntime.support($ipChange, "15765")) {
                        $ipChange.ipc$dispatch("15765", new Object[]{this, cause, message, params});
                        return;
                    }
                    Logger2.error("me.ele.hd", "---pay onFailed-->" + message);
                    if (params != null) {
                        // Any extra failure detail is carried as a string under the "params" key
                        // of the bundle.
                        String extraData = params.getString("params");
                        if (!TextUtils.isEmpty(extraData)) {
                            //银联支付触发发起支付exception，但并不一定失败，会在弹出结果确认对话框
                            if (extraData.contains("UNIONPAY_SDK") && extraData.contains("QUERY_RESULT_UNKNOWN")) {
                                LogUtils2.logInfo(tag, "find UNIONPAY_SDK and QUERY_RESULT_UNKNOWN");
                                if (activity != null && !activity.isFinishing()) {
                                    activity.markPayUnknown();
                                    showPayConfirmDialog();
                                }
                                // Returns even when the activity is null or finishing, so in that
                                // case neither the dialog nor a notice is shown.
                                return;
                            }
                        }
                    }
                    // Reached when the bundle is null, its detail string is empty, or either
                    // marker is missing.
                    ToastHelper.showNotice(message);
                }

                @Override
                public void onAborted(@NonNull CashierAbortCause cause, @NonNull String message, @Nullable Bundle params) {
                    if (AndroidInstantRuntime.support($ipChange, "15755")) {
                        $ipChange.ipc$dispatch("15755", new Object[]{this, cause, message, params});
                        return;
                    }
                    // An abort leaves the activity open and unmarked; the user only sees the
                    // message.
                    ToastHelper.showNotice(message);
                }
            }, null, PayStage.POST.value, ((FromSourceProvider) getAlscUltronPresenter()).getFromSource());
        }
        // Runs whether or not a launch happened, so a missing key logs "null".
        Logger2.error("me.ele.hd", "--payParams-->" + payParamsString);
    }

    private void showPayConfirmDialog() {
        if (AndroidInstantRuntime.support($ipChange, "15742")) {
            $ipChange.ipc$dispatch("15742", new Object[]{this});
            return;
        }
        if (activity != null && !activity.isFinishing()) {
            // The dialog cannot be cancelled or dismissed by an outside touch; its positive button
            // listener dismisses it and finishes the activity.
            ElemeDialog.newBuilder(activity).setContent((CharSequence) "支付结果确认中，请稍后在订单详情页查看").setPositiveText("知道了").setCloseVisible(true)
                    .setPositiveClickListener(new ElemeDialog.PositiveClickListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onClick(ElemeDialog dialog) {
                            if (AndroidInstantRuntime.support($ipChange, "15798")) {
                                $ipChange.ipc$dispatch("15798", new Object[]{this, dialog});
                                return;
                            }
                            dialog.dismiss();
                            activity.finish();
                        }
                    }).setCancelable(false).setOutsideTouchable(false).build().show();
        }
    }

    @Override
    protected String getEventName() {
        // Returns the constant "requestPay" unless the runtime hook supplies the value.
        return AndroidInstantRuntime.support($ipChange, "15731")
                ? (String) $ipChange.ipc$dispatch("15731", new Object[]{this})
                : eventName;
    }
}
