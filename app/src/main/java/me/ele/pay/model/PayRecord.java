/*
 * One payment result that Gson reads from JSON: channel, amount and a local status enum. It
 * implements PayStatusProvider, exposing payMethod as getChannel and translating its own two-value
 * PayStatus into the provider's enum in getStatus.
 */
package me.ele.pay.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PayRecord implements PayStatusProvider {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1238318354);
        ReportUtil.addClassCallTime(-83645246);
    }

    /**
     * JSON-facing status values, kept separate from PayStatusProvider.PayStatus. getStatus
     * converts between the two enums.
     */
    public enum PayStatus {
        @SerializedName(value = "SUCCESS")
        SUCCESS, //支付成功 0
        @SerializedName(value = "NOTPAY")
        NOTPAY  // 未支付 1
    }

    @SerializedName(value = "payMethod")
    private PayMethod payMethod;

    /**
     * Read as an int and returned unchanged by getPayAmount, with no AmountUtil conversion.
     */
    @SerializedName(value = "payAmount")
    private int payAmount;

    @SerializedName(value = "payStatus")
    private PayStatus payStatus;

    @Override
    public PayMethod getChannel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63267")) {
            return (PayMethod) ipChange.ipc$dispatch("63267", new Object[]{this});
        }
        return this.payMethod;
    }


    public int getPayAmount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63260")) {
            return ((Integer) ipChange.ipc$dispatch("63260", new Object[]{this})).intValue();
        }
        return this.payAmount;
    }

    @Override
    public PayStatusProvider.PayStatus getStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63289")) {
            return (PayStatusProvider.PayStatus) ipChange.ipc$dispatch("63289", new Object[]{this});
        }

        // Only SUCCESS maps to SUCCESS. NOTPAY and a null status, for example when payStatus is
        // absent or holds a name Gson cannot match, both give NOT_PAY.
        if (payStatus == PayStatus.SUCCESS) {
            return PayStatusProvider.PayStatus.SUCCESS;
        }
        return PayStatusProvider.PayStatus.NOT_PAY;
    }
}
