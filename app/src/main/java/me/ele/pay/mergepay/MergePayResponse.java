/*
 * Gson model of a merged-payment reply, exposed through the MergePayData interface. Fields are
 * filled by name from the JSON keys; the top-level getters delegate to the nested result and ext
 * objects and return null, or 0 for numbers, when that object was absent from the reply, so
 * callers must handle those defaults. Status strings from the server are mapped to PayStatus when
 * read rather than during parsing, both for the overall result and for each pay item.
 */
package me.ele.pay.mergepay;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import me.ele.pay.model.MergePayData;
import me.ele.pay.model.OrderBrief;
import me.ele.pay.model.PayStatusProvider;
import me.ele.pay.model.PayStatusProvider.PayStatus;
import me.ele.pay.model.PayMethod;
import me.ele.pay.model.PayResult;

public class MergePayResponse extends PayResult implements MergePayData {

    @SerializedName("mergePayResult")
    private MergePayResult mergePayResult;

    @SerializedName("ext")
    private MergePayExt ext;

    @SerializedName("baseUrl")
    private String baseUrl;

    @Override
    public PayStatusProvider[] getPayInfos() {
        // The MergePayItem array is returned as PayStatusProvider[] through Java array covariance,
        // so storing a different provider type into it would throw ArrayStoreException.
        return mergePayResult == null ? null : mergePayResult.getPayInfos();
    }

    @Override
    public PayStatus getPayStatus() {
        return mergePayResult == null ? null : mergePayResult.getStatus();
    }

    @Override
    public String getPayResultMsg() {
        return mergePayResult == null ? null : mergePayResult.getPayResultMsg();
    }

    @Override
    public Map getPayUrls() {
        return ext == null ? null : ext.getPayUrls();
    }

    @Override
    public Map getPayData() {
        return ext == null ? null : ext.getPayData();
    }

    @Override
    public String getToken() {
        return ext == null ? null : ext.getToken();
    }

    @Override
    public long getPaymentPwdLockRemainTime() {
        // Reads the field directly because MergePayExt has no getter for it; as a nested class
        // member, its private field is accessible here.
        return ext == null ? 0 : ext.paymentPwdLockRemainTime;
    }

    @Override
    public int getRestAttempts() {
        return ext == null ? 0 : ext.getRestAttempts();
    }

    @Override
    public String getBaseUrl() {
        // Unlike the other getters this does not depend on ext or mergePayResult; it is null when
        // the key is missing.
        return baseUrl;
    }

    public static class MergePayResult {

        @SerializedName("payStatus")
        private String payStatus;

        @SerializedName("payInfos")
        private MergePayItem[] payInfos;

        @SerializedName("transOrderInfos")
        private OrderBrief[] transOrderInfos;

        @SerializedName("payResultMsg")
        private String payResultMsg;

        // "S" is success, "F" is failure, anything else counts as not paid
        public PayStatus getStatus() {
            // The literal is on the left, so a missing payStatus (null) falls through to NOT_PAY
            // without throwing.
            if ("S".equals(payStatus)) {
                return PayStatus.SUCCESS;
            } else if ("F".equals(payStatus)) {
                return PayStatus.FAILURE;
            } else {
                return PayStatus.NOT_PAY;
            }
        }

        public MergePayItem[] getPayInfos() {
            return payInfos;
        }

        public String getPayResultMsg() {
            return payResultMsg;
        }
    }

    public static class MergePayExt {
        @SerializedName("payUrls")
        private Map payUrls;

        @SerializedName("payData")
        private Map payData;

        @SerializedName("token")
        private String token;

        @SerializedName("paymentPwdLockRemainTime")
        private long paymentPwdLockRemainTime;

        /**
         * Stays 0 when the key is missing, which getRestAttempts cannot tell apart from a real
         * zero.
         */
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

    public static class MergePayItem implements PayStatusProvider {

        @SerializedName("payAmount")
        private long payAmount;

        @SerializedName("payCuryCode")
        private String payCuryCode;

        @SerializedName("payStatus")
        private String payStatus;

        /**
         * Gson converts the string into the PayMethod enum by constant name, the same name() form
         * MergePayParams sends as payCode.
         */
        @SerializedName("payCode")
        private PayMethod payCode;

        @SerializedName("payChannel")
        private String payChannel;

        @SerializedName("payOrderNo")
        private String payOrderNo;

        @Override
        public PayMethod getChannel() {
            // Reports the parsed payCode, so this is null if the server sent a code with no
            // matching constant.
            return payCode;
        }

        // "S" is success, "F" is failure, anything else counts as not paid
        @Override
        public PayStatus getStatus() {
            if ("S".equals(payStatus)) {
                return PayStatus.SUCCESS;
            } else if ("F".equals(payStatus)) {
                return PayStatus.FAILURE;
            } else {
                return PayStatus.NOT_PAY;
            }
        }
    }

}
