/*
 * Contract for a payment handler started from an Activity with cashier params and three string
 * identifiers. AlipayPayment passes bizId, payToken and cashierType in these slots.
 */
package me.ele.epay.impl.feature.callback;

import android.app.Activity;

import androidx.annotation.NonNull;

import me.ele.epay.impl.params.CashierOutcome;
import me.ele.epay.impl.cashier.CashierParams;

public interface CallbackFeature {
    void pay(@NonNull Activity activity, @NonNull CashierParams<? extends CashierOutcome> params, @NonNull String type,
             @NonNull String packageName, @NonNull String aisle);
}
