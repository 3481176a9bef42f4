/*
 * Lists the payment methods named in serialized data, each carrying a payer object, an optional
 * result handler (null for every constant here) and normal and disabled icon resources. Gson maps
 * the serialized names onto constants, callers read a constant's payer and icons, and static
 * helpers classify or resolve the Alipay-family methods.
 */
package me.ele.pay.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import me.ele.R;
import me.ele.pay.thirdparty.AlipayPayApi;
import me.ele.pay.thirdparty.DefaultThirdPartyPayer;
import me.ele.pay.thirdparty.NoopThirdPartyPayer;
import me.ele.pay.thirdparty.PayResultHandler;
import me.ele.pay.thirdparty.ThirdPartyPayer;
import me.ele.pay.thirdparty.WeixinPayHandler;

public enum PayMethod {

    @SerializedName("INTERNAL_ACCT")
    INTERNAL_ACCT(DefaultThirdPartyPayer.getInstance(), null, R.drawable.pay_icon_balance, R.drawable.pay_icon_balance_disabled),
    @SerializedName("GCARD_PAY")
    GCARD_PAY(DefaultThirdPartyPayer.getInstance(), null, R.drawable.pay_icon_gcard, R.drawable.pay_icon_gcard_disabled),
    @SerializedName("ALI_PAY")
    ALI_PAY(AlipayPayApi.getInstance(), null, R.drawable.pay_icon_alipay, R.drawable.pay_icon_alipay_disable),
    @SerializedName("PROMOTION_PAY")
    PROMOTION_PAY(new NoopThirdPartyPayer(), null, R.drawable.pay_icon_alipay, R.drawable.pay_icon_alipay_disable),
    @SerializedName("HUABEI_PAY")
    HUABEI_PAY(AlipayPayApi.getInstance(), null, R.drawable.pay_icon_huabei, R.drawable.pay_icon_huabei_disable),
    @SerializedName("ANTC_PAY")
    ANTC_PAY(AlipayPayApi.getInstance(), null, R.drawable.pay_icon_loan, R.drawable.pay_icon_loan_disabled),
    @SerializedName("WEIXIN_PAY")
    WEIXIN_PAY(WeixinPayHandler.getInstance(), null, R.drawable.pay_icon_wechat, R.drawable.pay_icon_wechat_disable),
    @SerializedName("WECHAT_MINI_APP")
    WECHAT_MINI_APP(WeixinPayHandler.getInstance(), null, R.drawable.pay_icon_wechat, R.drawable.pay_icon_wechat_disable);

    private ThirdPartyPayer api;

    @Nullable
    private PayResultHandler resultHandler;

    private int icon;
    private int iconDisabled;

    public int getIconDisabled() {
        // Zero means no disabled icon was given, as the three-argument constructor leaves it, so
        // the normal icon is returned instead.
        return iconDisabled == 0 ? icon : iconDisabled;
    }

    public int getIcon() {
        return icon;
    }

    public ThirdPartyPayer getApi() {
        return api;
    }

    @Nullable
    public PayResultHandler getResultHandler() {
        return resultHandler;
    }

    public boolean isNativePay() {
        // Reference comparison with the shared instance; true for INTERNAL_ACCT and GCARD_PAY as
        // long as getInstance returns the same object each time.
        return api == DefaultThirdPartyPayer.getInstance();
    }

    /**
     * Leaves iconDisabled at 0, so getIconDisabled falls back to icon.
     */
    PayMethod(ThirdPartyPayer payer, PayResultHandler handler, int resId) {
        this.api = payer;
        this.icon = resId;
        this.resultHandler = handler;
    }

    PayMethod(ThirdPartyPayer payer, PayResultHandler handler, int resId, int iconDisabled) {
        this.api = payer;
        this.icon = resId;
        this.iconDisabled = iconDisabled;
        this.resultHandler = handler;
    }

    public static boolean isAlipay(PayMethod payMethod) {
        return payMethod == PayMethod.ALI_PAY || payMethod == PayMethod.HUABEI_PAY ||
                payMethod == PayMethod.ANTC_PAY;
    }

    // 默认如果没有找到，则返回ALI_PAY
    public static PayMethod getAliPayMethod(String paymethod) {
        // Matches the enum name exactly and case-sensitively; a null argument throws
        // NullPointerException here. Any name outside the three Alipay-family methods, such as
        // "WEIXIN_PAY", falls through to ALI_PAY.
        if (paymethod.equals(PayMethod.ALI_PAY.name())) {
            return PayMethod.ALI_PAY;
        }

        if (paymethod.equals(PayMethod.HUABEI_PAY.name())) {
            return PayMethod.HUABEI_PAY;
        }

        if (paymethod.equals(PayMethod.ANTC_PAY.name())) {
            return PayMethod.ANTC_PAY;
        }

        return PayMethod.ALI_PAY;
    }
}
