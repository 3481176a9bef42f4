/*
 * Drives a pay-together dialog for a group of orders, with the dialog's listener callbacks
 * steering the flow. The constructor builds the PayTogetherDlg and registers this object as its
 * listener. When the dialog's view is created, or the user retries, query() requests the group's
 * tail data for the "unionPay" scene. On the main thread, it then switches the dialog from loading
 * to either bound data or an error state. When the user pays, pay() starts the cashier for the
 * user and dismisses the dialog on either outcome; success also opens the pay result page for the
 * order.
 */
package me.ele.orderlist.biz.cancel;

import android.app.Activity;
import android.app.FragmentManager;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.utils.DialogDisplayer;
import me.ele.orderlist.logging.CrashierUtils;
import me.ele.orderlist.logging.LogUtils2;
import me.ele.orderlist.logging.MainThreadUtils;
import me.ele.orderlist.logging.ToastUtils2;
import me.ele.orderlist.payment.PayResultUtils;
import me.ele.orderlist.mtop.MtopCallback2;
import me.ele.orderlist.mtop.QueryTail;
import me.ele.orderlist.ui.kb.PayTogetherDlg;

import mtopsdk.mtop.domain.BaseOutDo;

public final class PayTogetherBiz implements PayTogetherDlg.PayTogetherListener {

    private static final String TAG = "PayTogetherBiz";

    private static final boolean ENABLED = true;

    /**
     * Static counter shared by all instances, so each show() call gets its own fragment tag, such
     * as "PayTogetherBiz.0" and then "PayTogetherBiz.1".
     */
    private static int dialogCount = 0;

    /**
     * Set while a cashier session is pending and cleared in both result callbacks; pay() returns
     * at once while it is true.
     */
    private AtomicBoolean submitting = new AtomicBoolean(false);

    private Activity activity;

    private String groupId;

    private String userId;

    private String orderId;

    private PayTogetherDlg dialog;

    /**
     * Builds the dialog right away, so show() only attaches it; the listener is set here so that
     * onViewCreated can trigger the first query.
     */
    private PayTogetherBiz(@NonNull Activity activity, @NonNull String groupId, @NonNull String userId, @NonNull String orderId) {
        this.activity = activity;
        this.groupId = groupId;
        this.userId = userId;
        this.orderId = orderId;
        this.dialog = PayTogetherDlg.newInstance("以下订单需一起付款", "由于以下订单共享优惠，需要一起付款", "立即支付", true);
        this.dialog.setListener(this);
    }

    public static PayTogetherBiz create(@NonNull Activity activity, @NonNull String groupId, @NonNull String userId, @NonNull String orderId) {
        return new PayTogetherBiz(activity, groupId, userId, orderId);
    }

    public void show(FragmentManager fm) {
        // The post-increment puts the current count in the tag, then advances it for the next
        // show.
        dialog.show(fm, "PayTogetherBiz" + "." + PayTogetherBiz.dialogCount++);
    }

    private void query() {
        logInfo("---[doQuery]---------------------------------------------------------------------------");

        // Puts the dialog into its loading state before the request; both result paths call
        // stopLoading again.
        dialog.showLoading();
        dialog.startLoading();

        QueryTail.request(groupId, "unionPay", new MtopCallback2<QueryTail.Data>() {
            @Override
            public void handleData(@NonNull QueryTail.Data data, String retMsg) {
                logInfo("---[doQuery]---[onS]---------------------------------------------------------------");
                logInfo("---[doQuery]---[onS]---data---" + data);

                // Dialog updates are posted through runOnMainThread rather than run on the
                // callback's thread.
                MainThreadUtils.runOnMainThread(() -> showQueryResult(data));
            }

            private void showQueryResult(QueryTail.Data data) {
                dialog.stopLoading();
                dialog.bindData(data);
                dialog.showNormal();
            }

            @Override
            public void handleResultCode(int resultCode) {
                logInfo("---[doQuery]---[onF]---------------------------------------------------------------");
                logInfo("---[doQuery]---[onF]---code---" + resultCode);

                MainThreadUtils.runOnMainThread(() -> showQueryError(resultCode));
            }

            private void showQueryError(int code) {
                dialog.stopLoading();
                dialog.handleErrorType(code);
                dialog.showError();
            }

            @Override
            public QueryTail.Data parseData(BaseOutDo out) {
                return QueryTail.Data.from(out);
            }
        });
    }

    private void pay() {
        if (submitting.get()) {
            return;
        }

        submitting.set(true);

        CrashierUtils.PayResultCallback callback = new CrashierUtils.PayResultCallback() {
            @Override
            public void onSuccess() {
                // Uses the dialog's own activity, not the stored one, as the context for the
                // result page, the toast and the cashier.
                PayResultUtils.openPayResult(dialog.getActivity(), orderId);
                DialogDisplayer.dismissFragment(dialog);
                submitting.set(false);
            }

            @Override
            public void onFailure(@NonNull String msg) {
                ToastUtils2.showShortInContext(dialog.getActivity(), msg);
                DialogDisplayer.dismissFragment(dialog);
                // Cleared after dismissal, so a later onPay can start the cashier again.
                submitting.set(false);
            }
        };

        CrashierUtils.startCrashier(dialog.getActivity(), userId, callback);
    }

    private static void logInfo(@NonNull String msg) {
        LogUtils2.logInfo(TAG, msg);
    }

    private static void logError(@NonNull String msg) {
        LogUtils2.logWarn(TAG, msg);
    }

    /**
     * Pay button on the dialog starts the cashier flow.
     */
    @Override
    public void onPay() {
        pay();
    }

    /**
     * Retry from the error state repeats the same query.
     */
    @Override
    public void onRetry() {
        query();
    }

    /**
     * The first query runs once the dialog's view exists, so the loading and result states have a
     * view to update.
     */
    @Override
    public void onViewCreated() {
        query();
    }

}
