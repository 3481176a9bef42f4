/*
 * Lists the known password error codes, pairing each wire string with a readable description, and
 * maps an incoming code string back to its constant.
 */
package me.ele.epay.impl.payment.password;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public enum PasswordErrorCode {

    PASSWORD_NOT_SET("PASSWORD_NOT_SET", "支付密码未设置"),
    PASSWORD_MISMATCH("PASSWORD_MISMATCH", "支付密码输入错误"),
    PASSWORD_ATTEMPTS_EXCEEDED("PASSWORD_ATTEMPTS_EXCEEDED", "支付密码尝试次数超限");

    @NonNull
    public final String value;

    @NonNull
    public final String description;

    PasswordErrorCode(@NonNull String value, @NonNull String description) {
        this.value = value;
        this.description = description;
    }

    @Nullable
    public static PasswordErrorCode from(@Nullable String code) {
        // Linear scan with exact, case-sensitive equals; a null or unknown code such as
        // "password_mismatch" yields null, since equals on a non-null string is false for null.
        for (PasswordErrorCode errorCode : values()) {
            if (errorCode.value.equals(code)) {
                return errorCode;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "{code: " + value + ", description: " + description + "}";
    }
}
