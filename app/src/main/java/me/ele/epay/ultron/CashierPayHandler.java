/*
 * Reacts to the "requestPay" checkout event by reading a serialized pay-parameter string from the
 * event fields and passing it to CashierLauncher together with a callback. The callback then
 * drives the hosting CashierPostUltronActivity, but only while that activity is still alive.
 * Success marks the payment done and finishes the activity. A UnionPay failure whose result query
 * is unknown marks the payment unknown and shows a dialog that finishes the activity once
 * acknowledged. Any other failure or an abort only shows an error toast. Each use of the shared
 * activity field is guarded by a null check and an isFinishing check.
 */
package me.ele.epay.ultron;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.log.LogUtil2;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.design.dialog.DesignDialog;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierCallback;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.api.CashierLauncher;
import me.ele.epay.impl.cashier.PayStage;
import me.ele.epay.impl.util.ToastUtils2;
import me.ele.wm.utils.WmLogger;

/**
 * Handles the requestPay event by launching the cashier.
 */
public class CashierPayHandler extends AlscTradeEventHandler {
    private static final String TAG = "c";

    private static final String EVENT_NAME = "requestPay";
    /**
     * May be null, which is why every use below checks it for null and for isFinishing before
     * touching it.
     */
    private CashierPostUltronActivity activity;

    public CashierPayHandler(CashierPostUltronActivity activity, @NonNull CheckoutPage checkoutPage) {
        super(checkoutPage);
        this.activity = activity;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String s, BaseModel2 model, JSONObject fields) {
        // When this field is absent the cashier is not launched and only the log line at the end
        // runs; an empty string still launches it.
        String payParamsString = fields.getString("payParamsString");
        if (payParamsString != null) {
            if (activity != null && !activity.isFinishing()) {
                activity.markIgnoreMonitor();
            }
            //调起收银台支付
            CashierLauncher.launch(this.activity, payParamsString, new CashierCallback() {
                @Override
                public void onSucceeded(@Nullable Bundle bundle) {
                    LogUtil2.error("me.ele.hd", "---pay success-->");
                    if (activity != null && !activity.isFinishing()) {
                        activity.markPayDone();
                        CashierPayHandler.this.activity.finish();
                    }
                }

                @Override
                public void onFailed(@NonNull CashierErrorCause cashierErrorCause, @NonNull String s, @Nullable Bundle bundle) {
                    LogUtil2.error("me.ele.hd", "---pay onFailed-->" + s);
                    if (bundle != null) {
                        String params = bundle.getString("params");
                        // Only params naming both UNIONPAY_SDK and QUERY_RESULT_UNKNOWN are
                        // treated as a pending result; for example, params holding only
                        // UNIONPAY_SDK fall through to the plain error toast.
                        if (!TextUtils.isEmpty(params) && params.contains("UNIONPAY_SDK")
                            && params.contains("QUERY_RESULT_UNKNOWN")) {
                            WmLogger.log(TAG, "find UNIONPAY_SDK and QUERY_RESULT_UNKNOWN");
                            if (activity != null && !activity.isFinishing()) {
                                activity.markPayUnknown();
                                showPayConfirmingDialog();
                            }
                        } else {
                            ToastUtils2.showError(s);
                        }
                    } else {
                        ToastUtils2.showError(s);
                    }

                }

                @Override
                public void onAborted(@NonNull CashierAbortCause cashierAbortCause, @NonNull String s, @Nullable Bundle bundle) {
                    // An abort only shows the message and leaves the activity open.
                    ToastUtils2.showError(s);

                }
            }, null, PayStage.POST.value, ((CashierPostPresenter) getAlscUltronPresenter()).getFromSource());
        }
        LogUtil2.error("me.ele.hd", "--payParams-->" + payParamsString);

    }

    /**
     * Builds a title-less dialog without a close button; its one positive button is the only path
     * shown here that finishes the activity after a pending result.
     */
    private void showPayConfirmingDialog() {
        if (activity != null && !activity.isFinishing()) {
            DesignDialog.Builder builder = DesignDialog.builder(this.activity)
                .setMessage("支付结果确认中，请稍后在订单详情页查看")
                .setPositiveText("知道了")
                .setCancelable(true)
                .setPositiveClickListener(new DesignDialog.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        // Finishing after dismissal closes the checkout page once the user has
                        // acknowledged that the result is still being confirmed.
                        dialog.dismiss();
                        activity.finish();
                    }
                });
            DesignDialog dialog = builder.setShowClose(false)
                .setTitleVisible(false)
                .build();
            dialog.show();
        }
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
