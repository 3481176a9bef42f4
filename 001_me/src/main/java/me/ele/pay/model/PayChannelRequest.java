/*
 * Holds the payment method chosen for a channel request, which Gson writes out under the annotated
 * names, along with payTradeType fixed at "APP". The one-argument constructor fills appScheme from
 * AlipayApi only when the method is Alipay and the Alipay app is installed. The three-argument
 * constructor also stores a timestamp and extra text and sets hasExtra.
 */
package me.ele.pay.model;

import com.google.gson.annotations.SerializedName;
import me.ele.pay.thirdparty.AlipayApi;

public class PayChannelRequest {
    @SerializedName("payMethod")
    PayMethod payMethod;
    @SerializedName("appScheme")
    String appScheme;
    @SerializedName("payTradeType")
    final String payTradeType = "APP";

    private String extra;
    private boolean hasExtra;
    private long timestamp;

    public PayChannelRequest(PayMethod payMethod) {
        this.payMethod = payMethod;
        // Otherwise appScheme stays null, and Gson leaves null fields out of its JSON by default.
        if (PayMethod.isAlipay(payMethod) && AlipayApi.isAlipayInstalled())
            appScheme = AlipayApi.getAlipayAuthority();
    }

    public PayChannelRequest(PayMethod payMethod, long timestamp, String extra) {
        // Runs the one-argument constructor first, so appScheme is chosen by the same rule before
        // the extra fields are set.
        this(payMethod);
        this.hasExtra = true;
        this.timestamp = timestamp;
        this.extra = extra;
    }

    public String getAppScheme() {
        return this.appScheme;
    }

    public PayMethod getPayMethod() {
        return this.payMethod;
    }

    public String getExtra() {
        return this.extra;
    }

    public boolean isHasExtra() {
        return hasExtra;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
