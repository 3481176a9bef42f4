package me.ele.epay.impl.cashier;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Payment tools, each with a wire value and a Chinese description; from turns a wire value back
 * into its constant by linear search.
 */
public enum PayTool {
    ALIPAY_SDK("ALIPAY_SDK", "支付宝SDK"),
    WECHAT_SDK("WECHAT_SDK", "微信SDK"),
    ELE_BALANCE("ELE_BALANCE", "饿了么余额"),
    FAST_PAY("FAST_PAY", "免密支付"),
    NEED_QUERY("NEED_QUERY", "轮询结果");

    @NonNull
    public final String value;
    @NonNull
    public final String description;

    PayTool(@NonNull final String value, @NonNull final String description) {
        this.value = value;
        this.description = description;
    }

    @NonNull
    @Override
    public String toString() {
        return "{value: " + this.value + ", description: " + this.description + "}";
    }

    @Nullable
    public static PayTool from(@Nullable final String value) {
        for (PayTool payTool : values()) {
            if (payTool.value.equals(value)) {
                return payTool;
            }
        }
        return null;
    }
}
