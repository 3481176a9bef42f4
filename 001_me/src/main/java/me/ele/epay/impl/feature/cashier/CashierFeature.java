/*
 * Defines the cashier calls that payment channels make to report progress and outcome:
 * launchThirdPay when a third-party SDK starts, then succeed, abort or fail when it reports back,
 * plus transact for an intermediate result. launchThirdPay, succeed, abort and fail all take
 * __from__, __context__ and __token__, and AlipayPayment passes on the values it received in
 * Payable.pay. Each of succeed, abort and fail has three overloads, which add an optional Bundle
 * and then a secureType int. PaymentFeatures supplies the implementation through getCashier.
 */
package me.ele.epay.impl.feature.cashier;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.impl.params.PayParams;
import me.ele.epay.impl.intermediate.IntermediateResult;
import me.ele.epay.impl.params2.PaymentParams;

public interface CashierFeature {
    /**
     * Bundle key for the ignore-monitor flag.
     */
    String IGNORE_MONITOR_KEY = "IGNORE_MONITOR";
    /**
     * Bundle key for the raw third-party error code.
     */
    String THIRD_PARTY_ERROR_CODE_KEY = "THRIDPARTY_ERROR_CODE";

    /**
     * Takes an IntermediateResult with the __from__ and __token__ strings and returns a non-null
     * String; unlike the other methods it has no __context__ or callerIdentity argument.
     */
    @NonNull
    String transact(@NonNull Context context,
                    @NonNull IntermediateResult result,
                    @NonNull String __from__,
                    @NonNull String __token__);

    /**
     * AlipayPayment calls this from onPayStart with type "alipay", before any succeed, abort or
     * fail for the same payment; params may be null.
     */
    void launchThirdPay(@NonNull Context context,
                        @Nullable PayParams<? extends PaymentParams> params,
                        @NonNull String type,
                        @NonNull String __from__,
                        @NonNull String __context__,
                        @NonNull String __token__);

    /**
     * callerIdentity is a free-form description of who reports the outcome; AlipayPayment builds
     * it from its class and callback names plus successMessage(bizCode, rawCode, message).
     */
    boolean succeed(@NonNull Context context,
                    @NonNull String callerIdentity,
                    @Nullable PayParams<? extends PaymentParams> params,
                    @NonNull String __from__,
                    @NonNull String __context__,
                    @NonNull String __token__);

    boolean succeed(@NonNull Context context,
                    @NonNull String callerIdentity,
                    @Nullable PayParams<? extends PaymentParams> params,
                    @NonNull String __from__,
                    @NonNull String __context__,
                    @NonNull String __token__,
                    @Nullable Bundle bundle);

    /**
     * Widest success overload: bundle may be null, and AlipayPayment forwards the SDK's secureType
     * here, which is 0 when the SDK used the three-argument callback.
     */
    boolean succeed(@NonNull Context context,
                    @NonNull String callerIdentity,
                    @Nullable PayParams<? extends PaymentParams> params,
                    @NonNull String __from__,
                    @NonNull String __context__,
                    @NonNull String __token__,
                    @Nullable Bundle bundle,
                    int secureType);

    /**
     * actualMessage is separate from callerIdentity; AlipayPayment passes an empty actualMessage
     * for PAY_THIRD_PARTY_USER_CANCEL and a non-empty one for pending or unknown results.
     */
    boolean abort(@NonNull Context context,
                  @NonNull CashierAbortCause cause,
                  @NonNull String actualMessage,
                  @NonNull String callerIdentity,
                  @Nullable PayParams<? extends PaymentParams> params,
                  @NonNull String __from__,
                  @NonNull String __context__,
                  @NonNull String __token__);

    boolean abort(@NonNull Context context,
                  @NonNull CashierAbortCause cause,
                  @NonNull String actualMessage,
                  @NonNull String callerIdentity,
                  @Nullable PayParams<? extends PaymentParams> params,
                  @NonNull String __from__,
                  @NonNull String __context__,
                  @NonNull String __token__,
                  @Nullable Bundle bundle);

    boolean abort(@NonNull Context context,
                  @NonNull CashierAbortCause cause,
                  @NonNull String actualMessage,
                  @NonNull String callerIdentity,
                  @Nullable PayParams<? extends PaymentParams> params,
                  @NonNull String __from__,
                  @NonNull String __context__,
                  @NonNull String __token__,
                  @Nullable Bundle bundle,
                  int secureType);

    /**
     * cause is a CashierErrorCause, not the CashierAbortCause that abort takes; AlipayPayment
     * picks PAY_PENDING, QUERY_RESULT_UNKNOWN or PAY_THIRD_PARTY from the SDK's bizCode.
     */
    boolean fail(@NonNull Context context,
                 @NonNull CashierErrorCause cause,
                 @NonNull String actualMessage,
                 @NonNull String callerIdentity,
                 @Nullable PayParams<? extends PaymentParams> params,
                 @NonNull String __from__,
                 @NonNull String __context__,
                 @NonNull String __token__);

    boolean fail(@NonNull Context context,
                 @NonNull CashierErrorCause cause,
                 @NonNull String actualMessage,
                 @NonNull String callerIdentity,
                 @Nullable PayParams<? extends PaymentParams> params,
                 @NonNull String __from__,
                 @NonNull String __context__,
                 @NonNull String __token__,
                 @Nullable Bundle bundle);

    /**
     * Widest failure overload; AlipayPayment calls it with a Bundle holding
     * THIRD_PARTY_ERROR_CODE_KEY and with the SDK's secureType.
     */
    boolean fail(@NonNull Context context,
                 @NonNull CashierErrorCause cause,
                 @NonNull String actualMessage,
                 @NonNull String callerIdentity,
                 @Nullable PayParams<? extends PaymentParams> params,
                 @NonNull String __from__,
                 @NonNull String __context__,
                 @NonNull String __token__,
                 @Nullable Bundle bundle,
                 int secureType);
}
