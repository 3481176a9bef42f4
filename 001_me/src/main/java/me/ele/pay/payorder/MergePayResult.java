/*
 * Holds a merged-payment response read by Gson and exposes it through the PaymentResult and
 * PaymentDetails getters. Status, message and per-channel results come from the nested
 * mergePayResult object. URLs, pay data, token and password-lock figures come from the ext object.
 * Each getter tolerates a missing section, returning null for objects and 0 for numbers.
 */
package me.ele.pay.payorder;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import me.ele.pay.model.OrderBrief;
import me.ele.pay.model.PayMethod;
import me.ele.pay.model.PayStatusProvider;
import me.ele.pay.model.PaymentDetails;
import me.ele.pay.model.PaymentResult;

public class MergePayResult extends PaymentResult implements PaymentDetails {
    @SerializedName("baseUrl")
    private String baseUrl;
    @SerializedName("mergePayResult")
    private MergePayResultData mergePayResult;
    @SerializedName("ext")
    private MergePayExt ext;

    @Override
    public PayStatusProvider.PayStatus getPayStatus() {
        // This is null only when the whole mergePayResult section is absent. Once that section
        // exists the status is never null, because MergePayResultData falls back to NOT_PAY.
        return mergePayResult == null ? null : mergePayResult.getPayStatus();
    }

    @Override
    public String getPayResultMsg() {
        return mergePayResult == null ? null : mergePayResult.getPayResultMsg();
    }

    @Override
    public PayStatusProvider[] getPayInfos() {
        // The PayInfo[] array is returned typed as PayStatusProvider[] through array covariance,
        // so each element is a PayInfo.
        return mergePayResult == null ? null : mergePayResult.getPayInfos();
    }

    @Override
    public Map getPayUrls() {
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
        // A missing ext yields 0, the same value as a server-sent 0, so callers cannot tell the
        // two apart.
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

    public static class MergePayResultData {

        @SerializedName("transOrderInfos")
        private OrderBrief[] transOrderInfos;
        @SerializedName("payInfos")
        private PayInfo[] payInfos;
        @SerializedName("payResultMsg")
        private String payResultMsg;
        @SerializedName("payStatus")
        private String payStatus;

        /**
         * The single-letter code maps as follows: "S" gives SUCCESS and "F" gives FAILURE.
         * Anything else, including null or a lowercase "s", gives NOT_PAY.
         */
        public PayStatusProvider.PayStatus getPayStatus() {
            if ("S".equals(payStatus)) {
                return PayStatusProvider.PayStatus.SUCCESS;
            } else if ("F".equals(payStatus)) {
                return PayStatusProvider.PayStatus.FAILURE;
            }
            return PayStatusProvider.PayStatus.NOT_PAY;
        }

        public PayInfo[] getPayInfos() {
            return payInfos;
        }


        public String getPayResultMsg() {
            return payResultMsg;
        }

    }

    /**
     * One entry per pay channel in the response. Only the method and the status are exposed.
     */
    public static class PayInfo implements PayStatusProvider {
        @SerializedName("payCode")
        private PayMethod payCode;

        @SerializedName("payAmount")
        private long payAmount;

        @SerializedName("payChannel")
        private String payChannel;

        @SerializedName("payCuryCode")
        private String payCuryCode;

        @SerializedName("payOrderNo")
        private String payOrderNo;

        @SerializedName("payStatus")
        private String payStatus;


        @Override
        public PayMethod getPayMethod() {
            return payCode;
        }

        @Override
        public PayStatus getPayStatus() {
            // This applies the same mapping as MergePayResultData.getPayStatus to this channel's
            // own status.
            if ("S".equals(payStatus)) {
                return PayStatus.SUCCESS;
            } else if ("F".equals(payStatus)) {
                return PayStatus.FAILURE;
            }
            return PayStatus.NOT_PAY;
        }
    }

    /**
     * The outer class reads these fields directly instead of through the getters below.
     */
    public static class MergePayExt {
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
