/*
 * Starts a payment from an activity using a cashier data string and reports through the given
 * CashierCallback; all three arguments are non-null.
 */
package me.ele.epay.impl.launch;

import android.app.Activity;

import androidx.annotation.NonNull;

import me.ele.epay.api.CashierCallback;

public interface PayLauncher {
    void launch(@NonNull Activity activity, @NonNull String cashierData, @NonNull CashierCallback cashierCallback);
}
