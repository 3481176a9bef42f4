package me.ele.epay.impl.feature.impl.balance;

import android.app.Activity;

import androidx.annotation.NonNull;

import me.ele.base.utils.DialogDisplayer;
import me.ele.design.dialog.DesignDialog;
import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.cashier.params.TagFeatureParams;
import me.ele.epay.impl.feature.CashierFeatures;
import me.ele.epay.impl.params.CashierOutcome;
import me.ele.epay.impl.util.EPayLogger;
import me.ele.epay.log.LoggerFactory2;

/**
 * 提示支付: the response carries only a notice. It is shown in a dialog, and the transaction ends
 * as pending once the user dismisses it, since nothing was paid here.
 */
public final class NoticePaymentFeature extends AbstractPayment {
    private static final String TAG = "NoticePayment";

    private static final LoggerFactory2.Logger2 LOGGER = EPayLogger.getModule(TAG);

    public NoticePaymentFeature() {
        super(TAG);
    }

    @Override
    public void pay(@NonNull Activity activity,
                    @NonNull CashierParams<? extends CashierOutcome> params,
                    @NonNull String from, @NonNull String context, @NonNull String token) {
        super.pay(activity, params, from, context, token);
        if (!CashierParamsChecker.check(TAG, activity, params, TagFeatureParams.class, from, context, token)) {
            LOGGER.warn("---[pay]--CashierParamsChecker.check-return-false---");
            return;
        }

        final TagFeatureParams notice = (TagFeatureParams) params.paymentParams;
        DesignDialog dialog = DesignDialog.builder(activity)
                .title((CharSequence) "温馨提示")
                .content(notice.message)
                .positiveText("知道了")
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .autoDismiss(true)
                .build();
        dialog.setOnDismissListener(d -> CashierFeatures.getInstance().getCashierFeature()
                .abort(activity, CashierAbortCause.PAY_PENDING, "",
                        "[NoticePayment.pay].abort...notice.dismissed...",
                        params, from, context, token));
        DialogDisplayer.showDialog(dialog);
    }
}
