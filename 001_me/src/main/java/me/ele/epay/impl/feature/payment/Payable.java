/*
 * Single entry point each payment channel implements: start a payment from an Activity with its
 * parameters and the __from__, __context__ and __token__ strings.
 */
package me.ele.epay.impl.feature.payment;

import android.app.Activity;

import androidx.annotation.NonNull;

import me.ele.epay.impl.params.PayParams;
import me.ele.epay.impl.params2.PaymentParams;

public interface Payable {
    void pay(@NonNull Activity activity,
             @NonNull PayParams<? extends PaymentParams> params,
             @NonNull String __from__,
             @NonNull String __context__,
             @NonNull String __token__);
}
