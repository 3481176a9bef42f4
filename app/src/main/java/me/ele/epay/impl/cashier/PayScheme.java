package me.ele.epay.impl.cashier;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Lists the payment schemes, each with a wire value, a description, a PayChannel and a PayMode.
 * For example, ALIPAY_AGREEMENTPAY_ESCROW maps to channel ALIPAY and mode ESCROW, and
 * ELEME_BALANCE maps to ELEME and BALANCE. The nested enums have the same value, description and
 * from structure, so callers can resolve a scheme string and then read its channel and mode
 * directly.
 */
public enum PayScheme {
    ALIPAY_BATCH_ESCROW_APP("ALIPAY_BATCH_ESCROW_APP", "支付宝收银台", PayChannel.ALIPAY, PayMode.OTHERS),
    ALIPAY_BATCH_ESCROW_WAP("ALIPAY_BATCH_ESCROW_WAP", "支付宝收银台WAP", PayChannel.ALIPAY, PayMode.OTHERS),
    ALIPAY_HUABEI_ESCROW_APP("ALIPAY_HUABEI_ESCROW_APP", "普通花呗", PayChannel.ALIPAY, PayMode.OTHERS),
    ALIPAY_CHIBEI_ESCROW_APP("ALIPAY_CHIBEI_ESCROW_APP", "吃呗花呗", PayChannel.ALIPAY, PayMode.OTHERS),
    ALIPAY_AGREEMENTPAY_ESCROW("ALIPAY_AGREEMENTPAY_ESCROW", "支付宝代扣", PayChannel.ALIPAY, PayMode.ESCROW),
    ALIPAY_CHIBEI_AGREEMENTPAY_ESCROW("ALIPAY_CHIBEI_AGREEMENTPAY_ESCROW", "吃呗花呗免密", PayChannel.ALIPAY, PayMode.ESCROW),
    WECHAT_APP("WECHAT_APP", "微信收银台", PayChannel.WEIXIN, PayMode.OTHERS),
    WECHAT_WAP("WECHAT_WAP", "微信收银台WAP", PayChannel.WEIXIN, PayMode.OTHERS),
    WECHAT_PUBLIC("WECHAT_PUBLIC", "微信公众号", PayChannel.WEIXIN, PayMode.OTHERS),
    WECHAT_APPLET("WECHAT_APPLET", "微信小程序", PayChannel.WEIXIN, PayMode.OTHERS),
    /**
     * The wire value "ELEME_BALANCE" differs from PayMethod's "ELE_BALANCE", so PayScheme.from and
     * PayMethod.from do not accept each other's strings.
     */
    ELEME_BALANCE("ELEME_BALANCE", "饿了么余额", PayChannel.ELEME, PayMode.BALANCE);

    @NonNull
    public final String value;
    @NonNull
    public final String description;
    /**
     * Each constant's channel is fixed at declaration; the mapping holds the six ALIPAY_ schemes
     * under ALIPAY and the four WECHAT_ schemes under WEIXIN.
     */
    @NonNull
    public final PayChannel channel;
    @NonNull
    public final PayMode mode;

    PayScheme(@NonNull String value, @NonNull String description, @NonNull PayChannel channel, @NonNull PayMode mode) {
        this.value = value;
        this.description = description;
        this.channel = channel;
        this.mode = mode;
    }

    @Override
    public String toString() {
        // channel and mode are appended through their own toString, so they print as nested
        // {value, description} objects.
        return "{value: " + value + ", description: " + description + ", channel: " + channel + ", mode: " + mode + "}";
    }

    @Nullable
    public static PayScheme from(@Nullable String value) {
        // This is a linear scan with exact, case-sensitive equals; an unknown string or null
        // returns null.
        for (PayScheme payScheme : values()) {
            if (payScheme.value.equals(value)) {
                return payScheme;
            }
        }
        return null;
    }

    /**
     * Groups schemes by how they charge; only the two agreement-pay schemes use ESCROW, and only
     * ELEME_BALANCE uses BALANCE.
     */
    public enum PayMode {
        BALANCE("BALANCE", "余额支付"),
        ESCROW("ESCROW", "免密支付"),
        OTHERS("OTHERS", "其他支付");

        @NonNull
        public final String value;
        @NonNull
        public final String description;

        PayMode(@NonNull String value, @NonNull String description) {
            this.value = value;
            this.description = description;
        }

        @Override
        public String toString() {
            return "{value: " + value + ", description: " + description + "}";
        }

        @Nullable
        public static PayMode from(@NonNull String value) {
            // The argument is marked @NonNull, but equals is called on the constant's value, so
            // null simply finds no match and returns null.
            for (PayMode payMode : values()) {
                if (payMode.value.equals(value)) {
                    return payMode;
                }
            }
            return null;
        }
    }

    public enum PayChannel {
        ALIPAY("ALIPAY", "支付宝支付"),
        WEIXIN("WEIXIN", "微信支付"),
        ELEME("ELEME", "饿了么支付");

        @NonNull
        public final String value;
        @NonNull
        public final String description;

        PayChannel(@NonNull String value, @NonNull String description) {
            this.value = value;
            this.description = description;
        }

        @Override
        public String toString() {
            return "{value: " + value + ", description: " + description + "}";
        }

        @Nullable
        public static PayChannel from(@NonNull String value) {
            // As in PayMode.from, a string that matches no value returns null rather than
            // throwing.
            for (PayChannel payChannel : values()) {
                if (payChannel.value.equals(value)) {
                    return payChannel;
                }
            }
            return null;
        }
    }
}
