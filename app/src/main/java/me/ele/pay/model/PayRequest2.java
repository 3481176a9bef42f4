/*
 * Request body mapped by Gson, with a fixed "APP" trade type, the chosen pay method and, for
 * Alipay, an app scheme. The three-argument constructor first runs the one-argument one, then
 * records an amount and an extra string and flags the request as extended.
 */
package me.ele.pay.model;

import com.google.gson.annotations.SerializedName;

import me.ele.pay.thirdparty.AlipayPayApi;

public class PayRequest2 {

    @SerializedName("payTradeType")
    final String tradeType = "APP";

    @SerializedName("appScheme")
    String appScheme;

    @SerializedName("payMethod")
    PayMethod payMethod;

    private boolean extended;

    private long amount;

    public PayRequest2(PayMethod payMethod) {
        this.payMethod = payMethod;

        // appScheme stays null unless the method is Alipay and AlipayPayApi.isAlipayInstalled
        // reports the app as present.
        if (PayMethod.isAlipay(payMethod) && AlipayPayApi.isAlipayInstalled()) {
            appScheme = AlipayPayApi.getAuthority();
        }
    }

    public PayRequest2(PayMethod payMethod, long amount, String extra) {
        this(payMethod);
        this.extended = true;
        this.amount = amount;
        this.extra = extra;
    }

    public String getAppScheme() {
        return appScheme;
    }

    public PayMethod getPayMethod() {
        return payMethod;
    }

    private String extra;

    public String getExtra() {
        return extra;
    }

    public boolean isExtended() {
        return extended;
    }

    public long getAmount() {
        return amount;
    }
}
