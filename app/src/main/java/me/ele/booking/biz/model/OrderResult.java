/*
 * Gson model of the reply to placing an order. It carries the order id, whether the total changed,
 * whether and how the user must be verified, and which step follows: order detail, cashier desk,
 * or direct, balance or gift card payment. The nested enums map JSON strings to constants through
 * @SerializedName, and three of them turn a constant back into that string by reading the
 * annotation reflectively. Apart from makeOrderDialog, which has a setter, fields are filled only
 * by deserialisation.
 */
package me.ele.booking.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderResult implements Serializable {
    /**
     * Each OrderResult method first checks this hook for its string key and, if supported, returns
     * what ipc$dispatch yields instead of the field.
     */
    private static transient IpChange $ipChange;
    /**
     * Fixed so that Java-serialized instances stay readable across builds.
     */
    private static final long serialVersionUID = 3295915289172564680L;
    @SerializedName("balance_pay_result_code")
    private String balancePayResultCode;
    /**
     * Filled from order_total_changed; false when the key is absent.
     */
    @SerializedName("order_total_changed")
    private boolean isPriceChanged;
    @SerializedName("makeOrderDialog")
    private String makeOrderDialog;
    @SerializedName("need_validation")
    private boolean needValidation;
    @SerializedName("next_step")
    private NextStep nextStep;
    @SerializedName("unique_id")
    private String orderId;
    @SerializedName("password_token")
    private String passwordToken;
    /**
     * Integer from pay_remain_seconds; defaults to 0 when absent, which callers cannot tell apart
     * from an explicit 0.
     */
    @SerializedName("pay_remain_seconds")
    private int payRemindSeconds;
    @SerializedName("reset_password_scheme")
    private String resetPassScheme;
    @SerializedName("validation_phone")
    private String validationPhone;
    @SerializedName("validation_token")
    private String validationToken;
    @SerializedName("validation_type_v2")
    private ValidationType validationType;
    @SerializedName("verify_reason")
    private String verifyReason;
    @SerializedName("verify_type")
    private ValidationType verifyType;

    /**
     * Step that follows ordering. An unmatched or missing next_step makes getNextStep return null,
     * so callers must handle null.
     */
    public enum NextStep {
        @SerializedName("order_detail")
        ORDER_DETAIL,
        @SerializedName("cashier_desk")
        CASHIER_DESK,
        @SerializedName("direct_pay")
        DIRECT_PAY,
        @SerializedName("balance_pay")
        BALANCE_PAY,
        @SerializedName("gift_card_pay")
        GIFT_CARD_PAY
    }

    public enum ValidationType {
        @SerializedName("sms_review")
        MOBILE_SMS_REVIEW,
        @SerializedName("voice_first")
        MOBILE_VOICE_FIRST,
        @SerializedName("voice_review")
        MOBILE_VOICE_REVIEW,
        @SerializedName("voice_new_device")
        MOBILE_VOICE_NEW_DEVICE,
        @SerializedName("sms_new_device")
        MOBILE_SMS_NEW_DEVICE,
        @SerializedName("bind_mobile")
        MOBILE_NEED_BIND;

        public String getValidationType() {
            try {
                return ValidationType.class.getField(name()).getAnnotation(SerializedName.class).value();
            } catch (NoSuchFieldException e) {
                return "";
            }
        }
    }

    public enum VerifyReason {
        @SerializedName("review")
        REVIEW,
        @SerializedName("new_user")
        NEW_USER,
        @SerializedName("new_device")
        NEW_DEVICE,
        @SerializedName("bind_mobile")
        BIND_MOBILE;

        /**
         * Same reflective lookup as ValidationType; for example, NEW_DEVICE gives "new_device".
         */
        public String getVerifyReason() {
            try {
                return VerifyReason.class.getField(name()).getAnnotation(SerializedName.class).value();
            } catch (NoSuchFieldException e) {
                return "";
            }
        }
    }

    public enum VerifyType {
        @SerializedName("sms")
        SMS,
        @SerializedName("voice")
        VOICE;

        /**
         * Same lookup again; for example, VOICE gives "voice".
         */
        public String getVerifyType() {
            try {
                return VerifyType.class.getField(name()).getAnnotation(SerializedName.class).value();
            } catch (NoSuchFieldException e) {
                return "";
            }
        }
    }

    public String getOrderId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31367") ? (String) ipChange.ipc$dispatch("31367", new Object[]{this}) : this.orderId;
    }

    public String getValidationToken() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31374") ? (String) ipChange.ipc$dispatch("31374", new Object[]{this}) : this.validationToken;
    }

    public boolean isPriceChanged() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31377") ? ((Boolean) ipChange.ipc$dispatch("31377", new Object[]{this})).booleanValue() : this.isPriceChanged;
    }

    public boolean isNeedValidation() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31376") ? ((Boolean) ipChange.ipc$dispatch("31376", new Object[]{this})).booleanValue() : this.needValidation;
    }

    public ValidationType getValidationType() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31375") ? (ValidationType) ipChange.ipc$dispatch("31375", new Object[]{this}) : this.validationType;
    }

    public String getValidationPhone() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31372") ? (String) ipChange.ipc$dispatch("31372", new Object[]{this}) : this.validationPhone;
    }

    public String getPasswordToken() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31368") ? (String) ipChange.ipc$dispatch("31368", new Object[]{this}) : this.passwordToken;
    }

    public NextStep getNextStep() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31366") ? (NextStep) ipChange.ipc$dispatch("31366", new Object[]{this}) : this.nextStep;
    }

    public String getResetPassScheme() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31371") ? (String) ipChange.ipc$dispatch("31371", new Object[]{this}) : this.resetPassScheme;
    }

    public int getPayRemindSeconds() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31369") ? ((Integer) ipChange.ipc$dispatch("31369", new Object[]{this})).intValue() : this.payRemindSeconds;
    }

    public String getBalancePayResultCode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31363") ? (String) ipChange.ipc$dispatch("31363", new Object[]{this}) : this.balancePayResultCode;
    }

    public String getMakeOrderDialog() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31365") ? (String) ipChange.ipc$dispatch("31365", new Object[]{this}) : this.makeOrderDialog;
    }

    /**
     * Only setter on this model; replaces the dialog string after deserialisation.
     */
    public void setMakeOrderDialog(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31378")) {
            ipChange.ipc$dispatch("31378", new Object[]{this, str});
            return;
        }
        this.makeOrderDialog = str;
    }
}
