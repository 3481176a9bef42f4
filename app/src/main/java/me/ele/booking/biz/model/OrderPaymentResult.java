/*
 * Carries the server's answer to an order pre-submission: the order id, whether the total changed,
 * whether and how the user must verify, tokens, a reset-password scheme, a balance-pay result
 * code, the next step, a payment countdown and dialog data. Gson fills the fields from the
 * annotated JSON keys, and the enums map string values to constants. The three nested enums that
 * expose a getter read each constant's SerializedName value back by reflection, so the wire string
 * and the constant stay defined in one place. Getters and the one setter defer to the static
 * IpChange handler when the runtime supports their key.
 */
package me.ele.booking.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 下单预处理结果
 */

public class OrderPaymentResult implements Serializable {

    private static transient IpChange $ipChange;

    /**
     * Pins the Java serialization version, so a stored or passed instance still deserializes after
     * compatible field changes.
     */
    private static final long serialVersionUID = 3295915289172564680L;

    @SerializedName("unique_id")
    private String orderId;
    /**
     * A missing key leaves this false, which reads as no price change.
     */
    @SerializedName("order_total_changed")
    private boolean isPriceChanged; // 是否有价格变化
    @SerializedName("need_validation")
    private boolean needValidation;
    @SerializedName("validation_phone")
    private String validationPhone;
    /**
     * Gson maps a known string such as "voice_first" to MOBILE_VOICE_FIRST; a string with no
     * matching constant leaves the field null.
     */
    @SerializedName("validation_type_v2")
    private ValidationType validationType;
    @SerializedName("verify_type")
    private ValidationType verifyType;
    @SerializedName("verify_reason")
    private String verifyReason;
    @SerializedName("validation_token")
    private String validationToken;
    @SerializedName("password_token")
    private String passwordToken;
    @SerializedName("reset_password_scheme")
    private String resetPassScheme;
    @SerializedName("balance_pay_result_code")
    private String balancePayResultCode; // 余额支付结果码
    @SerializedName("next_step")
    private NextStep nextStep;

    /**
     * Missing from the response, this stays 0.
     */
    @SerializedName("pay_remain_seconds")
    private int payRemindSeconds;

    /**
     * The only JSON key here in camelCase, and the only field with a setter, so callers can
     * replace the dialog data after parsing.
     */
    @SerializedName("makeOrderDialog")
    private String makeOrderDialog;

    public String getOrderId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13013")) {
            return (String) change.ipc$dispatch("13013", new Object[]{this});
        }
        return orderId;
    }

    public String getValidationToken() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13037")) {
            return (String) change.ipc$dispatch("13037", new Object[]{this});
        }
        return validationToken;
    }

    public boolean isPriceChanged() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13057")) {
            // The dispatched result is cast to Boolean and unboxed, so the handler must return a
            // non-null value.
            return (Boolean) change.ipc$dispatch("13057", new Object[]{this});
        }
        return isPriceChanged;
    }

    public boolean isNeedValidation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13047")) {
            return (Boolean) change.ipc$dispatch("13047", new Object[]{this});
        }
        return needValidation;
    }

    public ValidationType getValidationType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13043")) {
            return (ValidationType) change.ipc$dispatch("13043", new Object[]{this});
        }
        return validationType;
    }

    public String getValidationPhone() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13034")) {
            return (String) change.ipc$dispatch("13034", new Object[]{this});
        }
        return this.validationPhone;
    }

    public String getPasswordToken() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13016")) {
            return (String) change.ipc$dispatch("13016", new Object[]{this});
        }
        return passwordToken;
    }

    public NextStep getNextStep() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13006")) {
            return (NextStep) change.ipc$dispatch("13006", new Object[]{this});
        }
        return nextStep;
    }

    public String getResetPassScheme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13024")) {
            return (String) change.ipc$dispatch("13024", new Object[]{this});
        }
        return resetPassScheme;
    }

    public int getPayRemindSeconds() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13022")) {
            return (Integer) change.ipc$dispatch("13022", new Object[]{this});
        }
        return payRemindSeconds;
    }

    public String getBalancePayResultCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12997")) {
            return (String) change.ipc$dispatch("12997", new Object[]{this});
        }
        return balancePayResultCode;
    }

    /**
     * Gson chooses the constant from the "next_step" string, for example "cashier_desk" becomes
     * CASHIER_DESK.
     */
    public enum NextStep {
        @SerializedName("order_detail") ORDER_DETAIL,
        @SerializedName("cashier_desk") CASHIER_DESK,
        @SerializedName("direct_pay") DIRECT_PAY,
        @SerializedName("balance_pay") BALANCE_PAY,
        @SerializedName("gift_card_pay") GIFT_CARD_PAY
    }

    public enum ValidationType {
        @SerializedName("sms_review") MOBILE_SMS_REVIEW,
        @SerializedName("voice_first") MOBILE_VOICE_FIRST,
        @SerializedName("voice_review") MOBILE_VOICE_REVIEW,
        @SerializedName("voice_new_device") MOBILE_VOICE_NEW_DEVICE,
        @SerializedName("sms_new_device") MOBILE_SMS_NEW_DEVICE,
        @SerializedName("bind_mobile") MOBILE_NEED_BIND;

        public String getValidationType() {
            String type = "";
            try {
                // Looks up the public static field that backs this constant and returns its
                // annotation value, so MOBILE_SMS_REVIEW gives "sms_review"; each constant needs a
                // SerializedName annotation, or getAnnotation returns null and value() throws
                // NullPointerException.
                type = ValidationType.class.getField(this.name()).getAnnotation(SerializedName.class).value();
            } catch (NoSuchFieldException e) {
                // do nothing
            }
            return type;
        }
    }

    public enum VerifyType {
        @SerializedName("sms") SMS, @SerializedName("voice") VOICE;

        /**
         * Uses the same reflection lookup as ValidationType, so VOICE gives "voice".
         */
        public String getVerifyType() {
            String type = "";
            try {
                type = VerifyType.class.getField(this.name()).getAnnotation(SerializedName.class).value();
            } catch (NoSuchFieldException e) {
                // do nothing
            }
            return type;
        }
    }

    public enum VerifyReason {
        @SerializedName("review") REVIEW,
        @SerializedName("new_user") NEW_USER,
        @SerializedName("new_device") NEW_DEVICE,
        @SerializedName("bind_mobile") BIND_MOBILE;

        /**
         * Same lookup again, so NEW_DEVICE gives "new_device"; the catch only yields "" if the
         * named field could not be found.
         */
        public String getVerifyReason() {
            String type = "";
            try {
                type = VerifyReason.class.getField(this.name()).getAnnotation(SerializedName.class).value();
            } catch (NoSuchFieldException e) {
                // do nothing
            }
            return type;
        }
    }

    public String getMakeOrderDialog() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13003")) {
            return (String) change.ipc$dispatch("13003", new Object[]{this});
        }
        return makeOrderDialog;
    }

    public void setMakeOrderDialog(String makeOrderDialog) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13063")) {
            // After the handler takes the call, the method returns at once, so the field itself is
            // not written in that case.
            change.ipc$dispatch("13063", new Object[]{this, makeOrderDialog});
            return;
        }
        this.makeOrderDialog = makeOrderDialog;
    }
}
