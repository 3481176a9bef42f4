/*
 * Server reply that decides whether paying for an order needs extra verification and which step
 * follows. It carries order id, tokens, phone, price-change flag, remaining pay seconds and a
 * balance result code. Wire strings map to enums through SerializedName. ValidationType,
 * VerifyReason and VerifyType also read that string back by reflection, so a constant and its wire
 * value stay in one place.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentValidation implements Serializable {
    private static final long serialVersionUID = 3295915289172564680L;

    @SerializedName("unique_id")
    private String orderId;
    @SerializedName("validation_token")
    private String validationToken;
    @SerializedName("order_total_changed")
    private boolean isPriceChanged;
    @SerializedName("validation_phone")
    private String validationPhone;
    @SerializedName("password_token")
    private String passwordToken;
    @SerializedName("need_validation")
    private boolean needValidation;
    /**
     * validation_type_v2 and verify_type both parse into ValidationType, so verify_type values
     * must match ValidationType's wire strings.
     */
    @SerializedName("validation_type_v2")
    private ValidationType validationType;
    @SerializedName("verify_type")
    private ValidationType verifyType;
    @SerializedName("verify_reason")
    private String verifyReason;
    @SerializedName("next_step")
    private NextStep nextStep;
    @SerializedName("reset_password_scheme")
    private String resetPassScheme;
    /**
     * Seconds left to pay, as sent by the server.
     */
    @SerializedName("pay_remain_seconds")
    private int payRemindSeconds;
    @SerializedName("balance_pay_result_code")
    private String balancePayResultCode;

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
        /**
         * Shares the wire string "bind_mobile" with VerifyReason.BIND_MOBILE.
         */
        @SerializedName("bind_mobile")
        MOBILE_NEED_BIND;

        public String getValidationType() {
            try {
                // Every enum constant is a public static field, so getField(name()) finds it and
                // its SerializedName gives the wire string; e.g. MOBILE_VOICE_FIRST gives
                // "voice_first". NoSuchFieldException is checked and must be caught, and "" is the
                // fallback.
                String value = ValidationType.class.getField(name()).getAnnotation(SerializedName.class).value();
                return value;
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

        public String getVerifyReason() {
            try {
                // Same reflection lookup as ValidationType; e.g. NEW_DEVICE gives "new_device".
                String value = VerifyReason.class.getField(name()).getAnnotation(SerializedName.class).value();
                return value;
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

        public String getVerifyType() {
            try {
                // Same lookup; SMS gives "sms" and VOICE gives "voice".
                String value = VerifyType.class.getField(name()).getAnnotation(SerializedName.class).value();
                return value;
            } catch (NoSuchFieldException e) {
                return "";
            }
        }
    }

    /**
     * Where the flow goes after validation; the trailing comma after the last constant is legal
     * Java.
     */
    public static enum NextStep {
        @SerializedName("order_detail")
        ORDER_DETAIL,
        @SerializedName("cashier_desk")
        CASHIER_DESK,
        @SerializedName("direct_pay")
        DIRECT_PAY,
        @SerializedName("balance_pay")
        BALANCE_PAY,
        @SerializedName("gift_card_pay")
        GIFT_CARD_PAY,
    }

    public String getOrderId() {
        return orderId;
    }

    public String getValidationToken() {
        return validationToken;
    }

    public boolean isPriceChanged() {
        return isPriceChanged;
    }

    public boolean isNeedValidation() {
        return needValidation;
    }

    public ValidationType getValidationType() {
        return validationType;
    }

    public String getValidationPhone() {
        return validationPhone;
    }

    public String getPasswordToken() {
        return passwordToken;
    }

    public NextStep getNextStep() {
        return nextStep;
    }

    public String getResetPassScheme() {
        return resetPassScheme;
    }

    public int getPayRemindSeconds() {
        return payRemindSeconds;
    }

    public String getBalancePayResultCode() {
        return balancePayResultCode;
    }
}
