package me.ele.epay.impl.ui.flow;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.countdown.CountDownProvider;
import me.ele.epay.impl.cashier.CheckoutParams;
import me.ele.epay.impl.mtop.PostBizData;
import me.ele.epay.impl.mtop.PostConsult4eleMtop;
import me.ele.epay.impl.ui.event.ListenerRegistry;
import me.ele.epay.impl.ui.view.post.CashierOrderPost;
import me.ele.epay.impl.util.LogUtils2;
import me.ele.epay.utils.CashierUtils;
import me.ele.epay.xele.mtop.Callback;

/**
 * Drives the post-pay cashier page. Each {@link Action} is reported to the listeners whose key is
 * the action's value: first start, then one of abort, error or done. INIT and RESET consult the
 * cashier for the order. The consult answer is not turned into a {@link CashierOrderPost} here
 * (no post model builder for this page is written), so INIT and RESET end in error, with the
 * request's own error message when the consult fails.
 */
public final class CashierFlow extends ListenerRegistry<CashierOrderPost> {

    private static final String TAG = "CashierFlow";
    private static final String EMPTY = "";

    @NonNull
    private final Activity activity;
    @NonNull
    private final String from;
    @NonNull
    private final String requestId;
    @NonNull
    private final CheckoutParams params;
    /**
     * Hears the order's countdown, which starts with a post built from the consult answer.
     */
    @NonNull
    private final CountDownProvider.CountDownListener countDownListener;

    private boolean destroyed = false;

    public CashierFlow(@NonNull Activity activity, @NonNull String from, @NonNull String requestId,
                       @NonNull CheckoutParams params, @NonNull CountDownProvider.CountDownListener countDownListener) {
        this.activity = activity;
        this.from = from;
        this.requestId = requestId;
        this.params = params;
        this.countDownListener = countDownListener;
    }

    /**
     * The terminal parameters sent with each post-pay request as part of deviceExtParams.
     */
    @NonNull
    public static String getTerminalParams() {
        return CashierUtils.getPayTerminalParams();
    }

    public void start() {
        consult(Action.INIT);
    }

    public void retry() {
        consult(Action.RESET);
    }

    /**
     * Drops every listener; answers that arrive later reach no one.
     */
    public synchronized void destroy() {
        destroyed = true;
        clear();
    }

    private void consult(@NonNull Action action) {
        start(action, EMPTY, null, null);
        new PostConsult4eleMtop(
                new PostConsult4eleMtop.RequestData(
                        params.checkoutOrderNos,
                        params.termNos,
                        params.returnUrl,
                        params.payEntrance
                ),
                new Callback<PostBizData>() {
                    @Override
                    public boolean available() {
                        return !destroyed && !activity.isFinishing();
                    }

                    @Override
                    public void onSucceeded(@NonNull PostBizData data, @NonNull OriginSuccess success) {
                        LogUtils2.warn(TAG, "---[" + action.value + "]---consult-succeeded---from---" + from
                                + "---requestId---" + requestId + "---data---" + data);
                        error(action, Callback.Error.DATA.message, null, null);
                    }

                    @Override
                    public void onFailed(@NonNull Callback.Error error, @NonNull OriginFailure failure) {
                        LogUtils2.error(TAG, "---[" + action.value + "]---consult-failed---" + error);
                        error(action, error.message, null, null);
                    }
                }
        ).send();
    }

    // An action's phases go to Registry2.Listener's callbacks: start to onShow, error to onHide,
    // abort to onCancel (aborts are the cancel causes), done to onDismiss.
    private void start(@NonNull Action action, @NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
        notifyShow(action.value, message, data, extras);
    }

    private void error(@NonNull Action action, @NonNull String message, @Nullable CashierOrderPost data, @Nullable Bundle extras) {
        notifyHide(action.value, message, data, extras);
    }

    public enum Action {
        INIT("INIT"),
        RESET("RESET"),
        UNFOLD("UNFOLD"),
        SELECT("SELECT"),
        SUBMIT("SUBMIT"),
        PAY("PAY");

        @NonNull
        public final String value;

        Action(@NonNull String value) {
            this.value = value;
        }
    }
}
