/*
 * Declares the sink that payment handlers report outcomes to: a hook before the third-party app
 * launches, then success, abort or failure. Each outcome has overloads that add an optional Bundle
 * and then an int state. Every reporting method returns a boolean and takes a Context, nullable
 * cashier params and three identifier strings. transact is the one method here that returns a
 * non-null String, built from an IntermediateResult. The two constants are keys for values carried
 * in those Bundles.
 */
package me.ele.epay.impl.feature.error;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.impl.params.CashierOutcome;
import me.ele.epay.impl.result.IntermediateResult;
import me.ele.epay.impl.cashier.CashierParams;

public interface ErrorFeature {


    /**
     * thirdparty payment error code.
     */
    String THIRDPARTY_ERROR_CODE = "THRIDPARTY_ERROR_CODE";

    String IGNORE_MONITOR = "IGNORE_MONITOR";

    /**
     * Produces a non-null String from an IntermediateResult together with the type and packageName
     * identifiers.
     */
    @NonNull
    String transact(@NonNull Context context, @NonNull IntermediateResult intermediateResult, @NonNull String type,
                    @NonNull String packageName);

    /**
     * (before pay)launch third party payment.
     */
    void launchThirdPay(@NonNull Context context, @Nullable CashierParams<? extends CashierOutcome> cashierParams,
                        @NonNull String orderInfo, @NonNull String type, @NonNull String packageName,
                        @NonNull String aisle);

    /**
     * normal success.
     */
    boolean succeed(@NonNull Context context, @NonNull String outTradeNo,
                    @Nullable CashierParams<? extends CashierOutcome> cashierParams,
                    @NonNull String type, @NonNull String packageName, @NonNull String aisle);

    /**
     * Adds an optional Bundle of extra data to the six-argument success call.
     */
    boolean succeed(@NonNull Context context, @NonNull String outTradeNo,
                    @Nullable CashierParams<? extends CashierOutcome> cashierParams,
                    @NonNull String type, @NonNull String packageName, @NonNull String aisle, @Nullable Bundle message);

    /**
     * normal success with state.
     */
    boolean succeed(@NonNull Context context, @NonNull String outTradeNo,
                    @Nullable CashierParams<? extends CashierOutcome> cashierParams,
                    @NonNull String type, @NonNull String packageName, @NonNull String aisle, @Nullable Bundle message,
                    int state);

    /**
     * normal cancel.
     */
    boolean abort(@NonNull Context context, @NonNull CashierAbortCause cause, @NonNull String message,
                  @NonNull String outTradeNo, @Nullable CashierParams<? extends CashierOutcome> cashierParams,
                  @NonNull String type, @NonNull String packageName, @NonNull String aisle);

    /**
     * Adds an optional extras Bundle to the basic abort.
     */
    boolean abort(@NonNull Context context, @NonNull CashierAbortCause cause, @NonNull String message,
                  @NonNull String outTradeNo, @Nullable CashierParams<? extends CashierOutcome> cashierParams,
                  @NonNull String type, @NonNull String packageName, @NonNull String aisle, @Nullable Bundle extras);

    /**
     * The overload AlipayPayment calls for aborts. The message may be empty for a user cancel, and
     * extras is null.
     */
    boolean abort(@NonNull Context context, @NonNull CashierAbortCause cause, @NonNull String message,
                  @NonNull String outTradeNo, @Nullable CashierParams<? extends CashierOutcome> cashierParams,
                  @NonNull String type, @NonNull String packageName, @NonNull String aisle, @Nullable Bundle extras,
                  int state);

    /**
     * normal abort on pay fail .
     */
    boolean fail(@NonNull Context context, @NonNull CashierErrorCause cause, @NonNull String message,
                 @NonNull String outTradeNo, @Nullable CashierParams<? extends CashierOutcome> cashierParams,
                 @NonNull String type, @NonNull String packageName, @NonNull String aisle);

    /**
     * Adds an optional Bundle, named message2, to the basic failure call.
     */
    boolean fail(@NonNull Context context, @NonNull CashierErrorCause cause, @NonNull String message,
                 @NonNull String outTradeNo, @Nullable CashierParams<? extends CashierOutcome> cashierParams,
                 @NonNull String type, @NonNull String packageName, @NonNull String aisle, @Nullable Bundle message2);

    /**
     * The overload AlipayPayment calls for failures. Its message2 carries the raw SDK code under
     * THIRDPARTY_ERROR_CODE.
     */
    boolean fail(@NonNull Context context, @NonNull CashierErrorCause cause, @NonNull String message,
                 @NonNull String outTradeNo, @Nullable CashierParams<? extends CashierOutcome> cashierParams,
                 @NonNull String type, @NonNull String packageName, @NonNull String aisle, @Nullable Bundle message2,
                 int state);


}
