/*
 * Holds one process-wide set of payment components: a launcher, a cashier, five ResultCallback
 * notifiers and eight Payable channels. The private constructor builds each of them once, on the
 * first getInstance call, and the getters return those same objects for the life of the process.
 * Payment classes such as AlipayPayment call getInstance().getCashier() to report how a payment
 * ended.
 */
package me.ele.epay.impl.feature;

import androidx.annotation.NonNull;

import me.ele.epay.impl.feature.cashier.CashierFeature;
import me.ele.epay.impl.feature.impl.launcher.LauncherImpl;
import me.ele.epay.impl.feature.impl.payment.AlipayPayment;
import me.ele.epay.impl.feature.impl.payment.BalancePayment;
import me.ele.epay.impl.feature.impl.payment.FastPayment;
import me.ele.epay.impl.feature.impl.payment.MethodMainData;
import me.ele.epay.impl.feature.impl.payment.PostPayment;
import me.ele.epay.impl.feature.impl.payment.QueryPayment;
import me.ele.epay.impl.feature.impl.payment.UnionPayPayment;
import me.ele.epay.impl.feature.impl.payment.WeixinMiniPayment;
import me.ele.epay.impl.feature.impl.route.DefaultRouteExecutor;
import me.ele.epay.impl.feature.impl.route.PostGetUrlRouteExecutor;
import me.ele.epay.impl.feature.impl.route.PostRouteExecutor;
import me.ele.epay.impl.feature.impl.route.StandardPayRouteExecutor;
import me.ele.epay.impl.feature.impl.route.ThirdPartyRouteExecutor;
import me.ele.epay.impl.feature.impl.transact.TransactorImpl;
import me.ele.epay.impl.feature.launcher.Launcher;
import me.ele.epay.impl.feature.payment.Payable;
import me.ele.epay.impl.feature.route.ResultCallback;

public class PaymentFeatures {
    private final Launcher launcher;
    private final CashierFeature cashier;
    private final ResultCallback notifier;
    private final ResultCallback errorNotifier;
    private final ResultCallback successNotifier;
    private final ResultCallback abortNotifier;
    private final ResultCallback payNotifier;

    /**
     * Each Payable field is bound in the constructor to one fixed class, and the field name does
     * not say which: query holds an AlipayPayment, withhold a QueryPayment and cancel a
     * MethodMainData. Read the constructor to know what a getter returns.
     */
    private final Payable payment;
    private final Payable query;
    private final Payable refund;
    private final Payable cancel;
    private final Payable sign;
    private final Payable withhold;

    private final Payable unbind;

    private final Payable bind;

    /**
     * Private, so the only instance is the one SingletonHolder creates; every field is final and
     * assigned here, so no getter returns null or a replaced object later.
     */
    private PaymentFeatures() {
        launcher = new LauncherImpl();
        cashier = new TransactorImpl();
        notifier = new PostRouteExecutor();
        errorNotifier = new PostGetUrlRouteExecutor();
        successNotifier = new ThirdPartyRouteExecutor();
        abortNotifier = new DefaultRouteExecutor();
        payNotifier = new StandardPayRouteExecutor();
        payment = new FastPayment();
        query = new AlipayPayment();
        refund = new UnionPayPayment();
        cancel = new MethodMainData();
        bind = new WeixinMiniPayment();
        sign = new BalancePayment();
        withhold = new QueryPayment();
        unbind = new PostPayment();
    }

    /**
     * The JVM runs this holder's static initializer once, on the first getInstance call, so
     * INSTANCE is built lazily and all first callers receive the same object.
     */
    private static class SingletonHolder {
        private static final PaymentFeatures INSTANCE = new PaymentFeatures();

        /**
         * Throws, so even a reflective call cannot create a holder; only its static field is used.
         */
        private SingletonHolder() {
            throw new UnsupportedOperationException();
        }
    }

    public static PaymentFeatures getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @NonNull
    public Launcher getLauncher() {
        return launcher;
    }

    @NonNull
    public CashierFeature getCashier() {
        return cashier;
    }

    /**
     * Returns the PostRouteExecutor built in the constructor; the error, abort, pay and success
     * getters likewise return the PostGetUrl, Default, StandardPay and ThirdParty route executors.
     */
    @NonNull
    public ResultCallback getNotifier() {
        return notifier;
    }

    @NonNull
    public ResultCallback getErrorNotifier() {
        return errorNotifier;
    }

    @NonNull
    public ResultCallback getAbortNotifier() {
        return abortNotifier;
    }

    @NonNull
    public ResultCallback getPayNotifier() {
        return payNotifier;
    }

    @NonNull
    public ResultCallback getSuccessNotifier() {
        return successNotifier;
    }

    //payment
    @NonNull
    public Payable getPayment() {
        return payment;
    }

    @NonNull
    public Payable getQuery() {
        return query;
    }

    @NonNull
    public Payable getRefund() {
        return refund;
    }

    @NonNull
    public Payable getCancel() {
        return cancel;
    }

    @NonNull
    public Payable getSign() {
        return sign;
    }

    @NonNull
    public Payable getWithhold() {
        return withhold;
    }

    public Payable getUnbind() {
        return unbind;
    }

    public Payable getBind() {
        return bind;
    }
}
