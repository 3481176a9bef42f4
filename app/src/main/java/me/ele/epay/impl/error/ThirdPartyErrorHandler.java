/*
 * Contract for handling outcomes from third-party payments. describeError builds a non-null
 * message from an intermediate result, a submit method and an action. The tryHandle, handleAbort
 * and handleError methods each come in a plain form and a WithBundle form that adds nullable
 * Bundle extras. Every handling method returns a boolean and accepts null cashier params, while
 * cashierType, payStatus and errorCode must be non-null.
 */
package me.ele.epay.impl.error;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.payment2.ParsableParams;
import me.ele.epay.impl.result.IntermediateResult;

public interface ThirdPartyErrorHandler {

    /**
     * Interface fields are implicitly public static final; these key strings must be used exactly
     * as written wherever the values are stored or read.
     */
    String thirdPartyErrorCodeKey = "THRIDPARTY_ERROR_CODE";
    String ignoreMonitorKey = "IGNORE_MONITOR";

    @NonNull
    String describeError(@NonNull Context context,
                         @NonNull IntermediateResult intermediateResult,
                         @NonNull String submitMethod,
                         @NonNull String action);

    /**
     * cashierParams may be null, so implementations cannot rely on parsed payment data being
     * present.
     */
    boolean tryHandle(@NonNull Context context,
                      @NonNull String cashierOrigin,
                      @Nullable CashierParams<? extends ParsableParams> cashierParams,
                      @NonNull String cashierType,
                      @NonNull String payStatus,
                      @NonNull String errorCode);

    /**
     * Same inputs as tryHandle plus an optional Bundle that may be null.
     */
    boolean tryHandleWithBundle(@NonNull Context context,
                                @NonNull String cashierOrigin,
                                @Nullable CashierParams<? extends ParsableParams> cashierParams,
                                @NonNull String cashierType,
                                @NonNull String payStatus,
                                @NonNull String errorCode,
                                @Nullable Bundle extras);

    /**
     * Takes a CashierAbortCause and the payAction and axbtPayExtra strings; unlike the tryHandle
     * and handleError forms, it has no cashier origin argument.
     */
    boolean handleAbort(@NonNull Context context,
                        @NonNull CashierAbortCause cause,
                        @NonNull String payAction,
                        @NonNull String axbtPayExtra,
                        @Nullable CashierParams<? extends ParsableParams> cashierParams,
                        @NonNull String cashierType,
                        @NonNull String payStatus,
                        @NonNull String errorCode);

    /**
     * Same inputs as handleAbort plus an optional Bundle that may be null.
     */
    boolean handleAbortWithBundle(@NonNull Context context,
                                  @NonNull CashierAbortCause cause,
                                  @NonNull String payAction,
                                  @NonNull String axbtPayExtra,
                                  @Nullable CashierParams<? extends ParsableParams> cashierParams,
                                  @NonNull String cashierType,
                                  @NonNull String payStatus,
                                  @NonNull String errorCode,
                                  @Nullable Bundle extras);

    /**
     * Adds a CashierErrorCause and a non-null errorMessage to the inputs of tryHandle.
     */
    boolean handleError(@NonNull Context context,
                        @NonNull CashierErrorCause cause,
                        @NonNull String cashierOrigin,
                        @NonNull String errorMessage,
                        @Nullable CashierParams<? extends ParsableParams> cashierParams,
                        @NonNull String cashierType,
                        @NonNull String payStatus,
                        @NonNull String errorCode);

    /**
     * Same inputs as handleError plus an optional Bundle that may be null.
     */
    boolean handleErrorWithBundle(@NonNull Context context,
                                  @NonNull CashierErrorCause cause,
                                  @NonNull String cashierOrigin,
                                  @NonNull String errorMessage,
                                  @Nullable CashierParams<? extends ParsableParams> cashierParams,
                                  @NonNull String cashierType,
                                  @NonNull String payStatus,
                                  @NonNull String errorCode,
                                  @Nullable Bundle extras);
}
