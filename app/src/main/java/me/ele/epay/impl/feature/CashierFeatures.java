/*
 * Holds one set of cashier feature objects that the whole process shares: a PaymentFeature, an
 * ErrorFeature, five ResultFeature route executors and nine CallbackFeature payment handlers. All
 * of them are created once in the private constructor. Callers get the single instance through
 * getInstance(), which returns SingletonHolder.INSTANCE, and then pick a feature with a getter.
 * Every public method first offers the call to the $ipChange hook through
 * AndroidInstantRuntime.support and returns the ipc$dispatch result when that check passes. Every
 * field is final, so the set never changes after construction.
 */
package me.ele.epay.impl.feature;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.impl.feature.callback.CallbackFeature;
import me.ele.epay.impl.feature.error.ErrorFeature;
import me.ele.epay.impl.feature.impl.balance.AlipayPayment;
import me.ele.epay.impl.feature.impl.balance.BalancePayment;
import me.ele.epay.impl.feature.impl.balance.NoticePaymentFeature;
import me.ele.epay.impl.feature.impl.balance.PostPaymentFeature;
import me.ele.epay.impl.feature.impl.balance.PrePaymentFeature;
import me.ele.epay.impl.feature.impl.balance.QueryPaymentFeature;
import me.ele.epay.impl.feature.impl.balance.UnionPayment;
import me.ele.epay.impl.feature.impl.balance.WeixinMiniPayment;
import me.ele.epay.impl.feature.impl.balance.WeixinPayment;
import me.ele.epay.impl.feature.impl.base.MergePayExecutor;
import me.ele.epay.impl.feature.impl.base.PasswordPageBackRouteExecutor;
import me.ele.epay.impl.feature.impl.base.PostGetUrlRouteExecutor;
import me.ele.epay.impl.feature.impl.base.PostRouteExecutor;
import me.ele.epay.impl.feature.impl.base.StandardPayRouteExecutor;
import me.ele.epay.impl.feature.impl.launcher.LauncherImpl;
import me.ele.epay.impl.feature.impl.cashier.TransactorImpl;
import me.ele.epay.impl.feature.payment.PaymentFeature;
import me.ele.epay.impl.feature.result.ResultFeature;

public class CashierFeatures {

    /**
     * Static hook read at the top of every public method below; nothing in this class assigns it.
     */
    private static transient IpChange $ipChange;

    /**
     * Built as a LauncherImpl and handed out by getPayFeature.
     */
    private final PaymentFeature payFeature;
    /**
     * Typed as ErrorFeature but built as a TransactorImpl; AlipayPayment reports launch, success,
     * failure and abort to this object through getCashierFeature.
     */
    private final ErrorFeature cashierFeature;

    /**
     * The five ResultFeature fields hold route executors, each created exactly once in the
     * constructor.
     */
    private final ResultFeature launchFeature;
    private final ResultFeature resultFeature;
    private final ResultFeature cancelFeature;
    private final ResultFeature errorFeature;
    private final ResultFeature refundFeature;

    /**
     * The nine CallbackFeature fields hold per-channel payment handlers; checkFeature is the
     * AlipayPayment instance.
     */
    private final CallbackFeature queryFeature;
    private final CallbackFeature checkFeature;
    private final CallbackFeature noticeFeature;
    private final CallbackFeature retryFeature;
    private final CallbackFeature timeoutFeature;
    private final CallbackFeature rewardFeature;
    private final CallbackFeature monitorFeature;
    private final CallbackFeature logFeature;
    private final CallbackFeature tagFeature;

    /**
     * Private, so the only instance is the one SingletonHolder creates. Every feature is built
     * eagerly here, so all of them exist once the first getInstance call returns, and every caller
     * shares them from then on.
     */
    private CashierFeatures() {
        payFeature = new LauncherImpl();
        cashierFeature = new TransactorImpl();

        launchFeature = new PostRouteExecutor();
        resultFeature = new PostGetUrlRouteExecutor();
        errorFeature = new PasswordPageBackRouteExecutor();
        cancelFeature = new MergePayExecutor();
        refundFeature = new StandardPayRouteExecutor();

        queryFeature = new PrePaymentFeature();
        checkFeature = new AlipayPayment();
        noticeFeature = new NoticePaymentFeature();
        retryFeature = new UnionPayment();
        timeoutFeature = new WeixinPayment();
        rewardFeature = new WeixinMiniPayment();
        monitorFeature = new BalancePayment();
        logFeature = new QueryPaymentFeature();
        tagFeature = new PostPaymentFeature();
    }

    public static CashierFeatures getInstance() {

        IpChange ipChange = $ipChange;
        // When support accepts the hook for this key, ipc$dispatch supplies the result and
        // SingletonHolder is not touched by this call.
        if (AndroidInstantRuntime.support(ipChange, "33354")) {
            return (CashierFeatures) ipChange.ipc$dispatch("33354", new Object[0]);
        }

        // Reading INSTANCE makes the JVM initialize SingletonHolder on first use, once only, so
        // construction is lazy and happens a single time even with concurrent callers.
        return SingletonHolder.INSTANCE;
    }

    @NonNull
    public PaymentFeature getPayFeature() {

        IpChange ipChange = $ipChange;
        // Same redirect pattern as getInstance, with this as the only dispatch argument; each
        // getter below repeats it under its own key.
        if (AndroidInstantRuntime.support(ipChange, "33365")) {
            return (PaymentFeature) ipChange.ipc$dispatch("33365", new Object[]{this});
        }

        return payFeature;
    }

    @NonNull
    public ErrorFeature getCashierFeature() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33404")) {
            return (ErrorFeature) ipChange.ipc$dispatch("33404", new Object[]{this});
        }

        // AlipayPayment's callbacks call launchThirdPay, succeed, fail and abort on the object
        // returned here.
        return cashierFeature;
    }

    @NonNull
    public ResultFeature getLaunchFeature() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33390")) {
            return (ResultFeature) ipChange.ipc$dispatch("33390", new Object[]{this});
        }

        return launchFeature;
    }

    @NonNull
    public ResultFeature getResultFeature() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33381")) {
            return (ResultFeature) ipChange.ipc$dispatch("33381", new Object[]{this});
        }

        return resultFeature;
    }

    @NonNull
    public ResultFeature getErrorFeature() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33369")) {
            return (ResultFeature) ipChange.ipc$dispatch("33369", new Object[]{this});
        }

        // Returns the field built as a MergePayExecutor.
        return cancelFeature;
    }

    @NonNull
    public ResultFeature getCancelFeature() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33399")) {
            return (ResultFeature) ipChange.ipc$dispatch("33399", new Object[]{this});
        }

        // Returns the field built as a StandardPayRouteExecutor.
        return refundFeature;
    }

    @NonNull
    public ResultFeature getRefundFeature() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33377")) {
            return (ResultFeature) ipChange.ipc$dispatch("33377", new Object[]{this});
        }

        // Returns the field built as a PasswordPageBackRouteExecutor.
        return errorFeature;
    }

    @NonNull
    public CallbackFeature getQueryFeature() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33349")) {
            return (CallbackFeature) ipChange.ipc$dispatch("33349", new Object[]{this});
        }

        return queryFeature;
    }

    @NonNull
    public CallbackFeature getCheckFeature() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33309")) {
            return (CallbackFeature) ipChange.ipc$dispatch("33309", new Object[]{this});
        }

        // Returns the AlipayPayment instance.
        return checkFeature;
    }

    @NonNull
    public CallbackFeature getNoticeFeature() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33408")) {
            return (CallbackFeature) ipChange.ipc$dispatch("33408", new Object[]{this});
        }

        // Returns the field built as a UnionPayment.
        return retryFeature;
    }

    @NonNull
    public CallbackFeature getRetryFeature() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33419")) {
            return (CallbackFeature) ipChange.ipc$dispatch("33419", new Object[]{this});
        }

        // Returns the field built as a WeixinPayment.
        return timeoutFeature;
    }

    @NonNull
    public CallbackFeature getTimeoutFeature() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33346")) {
            return (CallbackFeature) ipChange.ipc$dispatch("33346", new Object[]{this});
        }

        // Returns the field built as a BalancePayment.
        return monitorFeature;
    }

    @NonNull
    public CallbackFeature getMonitorFeature() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33393")) {
            return (CallbackFeature) ipChange.ipc$dispatch("33393", new Object[]{this});
        }

        // Returns the field built as a QueryPaymentFeature.
        return logFeature;
    }

    public CallbackFeature getRewardFeature() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33387")) {
            return (CallbackFeature) ipChange.ipc$dispatch("33387", new Object[]{this});
        }

        // Returns the field built as a PostPaymentFeature.
        return tagFeature;
    }

    public CallbackFeature getLogFeature() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33414")) {
            return (CallbackFeature) ipChange.ipc$dispatch("33414", new Object[]{this});
        }

        // Returns the field built as a WeixinMiniPayment.
        return rewardFeature;
    }

    public CallbackFeature getTagFeature() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33342")) {
            return (CallbackFeature) ipChange.ipc$dispatch("33342", new Object[]{this});
        }

        // Returns the field built as a NoticePaymentFeature.
        return noticeFeature;
    }

    private static class SingletonHolder {

        /**
         * Created when SingletonHolder is first initialized, which in this class only getInstance
         * triggers.
         */
        private static final CashierFeatures INSTANCE = new CashierFeatures();

        private SingletonHolder() {
            // The holder exists only to carry INSTANCE; constructing it throws.
            throw new UnsupportedOperationException();
        }
    }
}
