/*
 * Lists the ways a payment dialog can end. Each constant carries a value code and a readable
 * description; for PASSWORD_ENTERED and PAY_TIMEOUT the code differs from the constant's name.
 */
package me.ele.epay.impl.ui.dialog;

import androidx.annotation.NonNull;

public enum PayDialogResult {

    USER_CANCELED("USER_CANCELED", "用户取消"), PASSWORD_ENTERED("PASSWORD", "密码键入"), PAY_TIMEOUT("TIMEOUT", "支付超时"), PASSWORD_FORGOT("PASSWORD_FORGOT", "忘记密码");

    @NonNull
    public final String value;

    @NonNull
    public final String description;

    private PayDialogResult(@NonNull String value, @NonNull String description) {
        this.value = value;
        this.description = description;
    }

    @Override
    public String toString() {
        // For example, PAY_TIMEOUT prints {value: TIMEOUT, description: 支付超时}.
        return "{value: " + value + ", description: " + description + "}";
    }
}
