/*
 * Starts payment from an activity with already-built CashierParams. Origin, cashier type and pay
 * status are passed separately as non-null strings, whereas the matching fields inside
 * CashierParams are nullable.
 */
package me.ele.epay.impl.pay;

import android.app.Activity;

import androidx.annotation.NonNull;

import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.payment2.ParsableParams;

public interface PayStarter {
    void start(@NonNull Activity activity,
               @NonNull CashierParams<? extends ParsableParams> cashierParams,
               @NonNull String origin,
               @NonNull String cashierType,
               @NonNull String payStatus);
}
