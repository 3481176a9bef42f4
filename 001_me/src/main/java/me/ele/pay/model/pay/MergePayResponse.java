/*
 * Models the result of a merged payment as Gson parses it, with the outcome nested in a
 * MergeResult and extra data in an ExtInfo. The MergeInfo getters reach into those two nested
 * objects and return null, or zero for numbers, when the nested object is absent, so callers need
 * not check them. Status letters from the server are turned into TransactResult.PayStatus values
 * by the nested classes, with anything other than "S" or "F" read as NOT_PAY.
 */
package me.ele.pay.model.pay;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import me.ele.pay.model.MergeInfo;
import me.ele.pay.model.OrderBrief;
import me.ele.pay.model.PayMethod;
import me.ele.pay.model.PayResult;
import me.ele.pay.model.TransactResult;

public class MergePayResponse extends PayResult implements MergeInfo {

    @SerializedName("baseUrl")
    private String baseUrl;

    @SerializedName("mergePayResult")
    private MergeResult mergePayResult;

    @SerializedName("ext")
    private ExtInfo ext;


    @Override
    public TransactResult[] getPayInfos() {
        // A response with no mergePayResult key yields null here, not an empty array.
        return mergePayResult == null ? null : mergePayResult.getPayInfos();
    }

    @Override
    public TransactResult.PayStatus getPayStatus() {
        return mergePayResult == null ? null : mergePayResult.getPayResult();
    }

    @Override
    public String getPayResultMsg() {
        return mergePayResult == null ? null : mergePayResult.getPayResultMsg();
    }


    @Override
    public Map getPayUrls() {
        // Reads the ExtInfo field directly rather than through its getter; the raw Map carries no
        // key or value types.
        return ext == null ? null : ext.payUrls;
    }

    @Override
    public Map getPayData() {
        return ext == null ? null : ext.payData;
    }

    @Override
    public String getToken() {
        return ext == null ? null : ext.token;
    }

    @Override
    public long getPaymentPwdLockRemainTime() {
        // Zero when ext is missing, which a caller cannot tell apart from a server value of zero.
        return ext == null ? 0 : ext.paymentPwdLockRemainTime;
    }

    @Override
    public int getRestAttempts() {
        return ext == null ? 0 : ext.restAttempts;
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }


    public static class MergeResult {

        @SerializedName("payStatus")
        private String payStatus;
        @SerializedName("payResultMsg")
        private String payResultMsg;
        @SerializedName("payInfos")
        private PayInfo[] payInfos;
        @SerializedName("transOrderInfos")
        private OrderBrief[] transOrderInfos;

        /**
         * Uses "S".equals so a null payStatus falls through to NOT_PAY instead of throwing; the
         * match is case-sensitive, so "F" gives FAILURE but "s" or null gives NOT_PAY.
         */
        public TransactResult.PayStatus getPayResult() {
            if ("S".equals(payStatus)) {
                return TransactResult.PayStatus.SUCCESS;
            } else if ("F".equals(payStatus)) {
                return TransactResult.PayStatus.FAILURE;
            } else {
                return TransactResult.PayStatus.NOT_PAY;
            }
        }

        public PayInfo[] getPayInfos() {
            return payInfos;
        }

        public String getPayResultMsg() {
            return payResultMsg;
        }

    }

    /**
     * One payment leg of the merge; because it implements TransactResult, each element of
     * getPayInfos can be handed on as that interface, and its getPayResult maps its own payStatus
     * by the same rules as MergeResult.
     */
    public static class PayInfo implements TransactResult {

        @SerializedName("payCode")
        private PayMethod payCode;
        @SerializedName("payChannel")
        private String payChannel;
        @SerializedName("payAmount")
        private long payAmount;
        @SerializedName("payOrderNo")
        private String payOrderNo;
        @SerializedName("payStatus")
        private String payStatus;
        @SerializedName("payCuryCode")
        private String payCuryCode;

        @Override
        public PayMethod getPayCode() {
            return payCode;
        }

        @Override
        public PayStatus getPayResult() {
            if ("S".equals(payStatus)) {
                return PayStatus.SUCCESS;
            } else if ("F".equals(payStatus)) {
                return PayStatus.FAILURE;
            } else {
                return PayStatus.NOT_PAY;
            }
        }

    }

    /**
     * paymentPwdLockRemainTime has no getter here, so it is reached only through MergePayResponse,
     * which reads these fields directly.
     */
    public static class ExtInfo {
        @SerializedName("payUrls")
        private Map payUrls;
        @SerializedName("payData")
        private Map payData;
        @SerializedName("token")
        private String token;
        @SerializedName("paymentPwdLockRemainTime")
        private long paymentPwdLockRemainTime;
        @SerializedName("restAttempts")
        private int restAttempts;

        public Map getPayUrls() {
            return payUrls;
        }

        public Map getPayData() {
            return payData;
        }

        public int getRestAttempts() {
            return restAttempts;
        }

        public String getToken() {
            return token;
        }
    }

}
