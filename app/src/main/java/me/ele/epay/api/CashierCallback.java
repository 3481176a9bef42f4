/*
 * Receives the cashier's outcome: success, failure with a CashierErrorCause, or abort with a
 * CashierAbortCause. onLaunchThirdPay has an empty default, so implementers may leave it out.
 */
package me.ele.epay.api;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface CashierCallback {

    default void onLaunchThirdPay(@Nullable Bundle args) {
    }

    void onSucceeded(@Nullable Bundle args);

    void onFailed(@NonNull CashierErrorCause errorCause, @NonNull String description, @Nullable Bundle extra);

    void onAborted(@NonNull CashierAbortCause abortCause, @NonNull String description, @Nullable Bundle extra);

}
