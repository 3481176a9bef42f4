package me.ele.epay.impl.cashier;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Lists the payment methods, each with a wire value string and a Chinese description. from matches
 * a string against value by a linear scan and returns null when nothing matches, null input
 * included. Calling equals on the constant's value avoids a NullPointerException when the argument
 * is null.
 */
public enum PayMethod {
    ALIPAY_SDK("ALIPAY_SDK", "支付宝SDK"),
    WECHAT_SDK("WECHAT_SDK", "微信SDK"),
    ELE_BALANCE("ELE_BALANCE", "饿了么余额"),
    FAST_PAY("FAST_PAY", "免密支付"),
    NEED_QUERY("NEED_QUERY", "轮询结果"),
    UNIONPAY_SDK("UNIONPAY_SDK", "云闪付SDK"),
    WECHAT_MINI_APP("WECHAT_MINI_APP", "微信间连"),
    ANTOM_PAY("ANTOM_PAY", "跨境支付");

    @NonNull
    public final String value;
    @NonNull
    public final String description;

    PayMethod(@NonNull String value, @NonNull String description) {
        this.value = value;
        this.description = description;
    }

    @Override
    public String toString() {
        // Prints value and description, not the constant's name.
        return "{value: " + value + ", description: " + description + "}";
    }

    @Nullable
    public static PayMethod from(@Nullable String value) {
        for (PayMethod payMethod : values()) {
            if (payMethod.value.equals(value)) {
                return payMethod;
            }
        }
        return null;
    }
}
