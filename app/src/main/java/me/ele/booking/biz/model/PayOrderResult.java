/*
 * Response of placing an order, read by Gson. It carries the order id, a price-changed flag,
 * validation details, a password token, the next step, a reset-password scheme, remaining pay
 * seconds, a balance-pay result code and dialog text. Enum values are matched to JSON strings
 * through @SerializedName on each constant. VerifyReason, VerifyType and ValidationType read that
 * annotation back by reflection to recover the wire string for a constant.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayOrderResult implements Serializable {

    /**
     * Pins the Java serialization identifier so it is not computed from the class shape.
     */
    private static final long serialVersionUID = 3295915289172564680L;
    @SerializedName("unique_id")
    private String orderId;
    @SerializedName("order_total_changed")
    private boolean isPriceChanged;
    @SerializedName("need_validation")
    private boolean needValidation;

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
         * getField(name()) finds the public static field backing this constant, and its
         * SerializedName value is the wire string; for example NEW_DEVICE yields "new_device".
         * Every constant here is annotated, so the lookup finds a value.
         */
        public String getVerifyReason() {
            String verifyReason = "";
            try {
                verifyReason = VerifyReason.class.getField(this.name())
                        .getAnnotation(SerializedName.class).value();
            } catch (NoSuchFieldException ignore) {
            }
            return verifyReason;
        }
    }

    public enum VerifyType {
        @SerializedName("sms")
        SMS,
        @SerializedName("voice")
        VOICE;

        /**
         * Same reflective lookup as VerifyReason: SMS yields "sms", VOICE yields "voice".
         */
        public String getVerifyType() {
            String verifyType = "";
            try {
                verifyType = VerifyType.class.getField(this.name())
                        .getAnnotation(SerializedName.class).value();
            } catch (NoSuchFieldException ignore) {
            }
            return verifyType;
        }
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

        /**
         * Same reflective lookup; for example MOBILE_VOICE_FIRST yields "voice_first" and
         * MOBILE_NEED_BIND yields "bind_mobile".
         */
        public String getValidationType() {
            String validationType = "";
            try {
                validationType = ValidationType.class.getField(this.name())
                        .getAnnotation(SerializedName.class).value();
            } catch (NoSuchFieldException ignore) {
            }
            return validationType;
        }
    }

    /**
     * Gson's enum adapter matches the validation_type_v2 string against the annotations above. A
     * missing key, or a string no constant declares, leaves this null.
     */
    @SerializedName("validation_type_v2")
    private ValidationType validationType;
    @SerializedName("validation_token")
    private String validationToken;
    @SerializedName("validation_phone")
    private String validationPhone;
    @SerializedName("password_token")
    private String passwordToken;

    /**
     * Decoded from next_step the same way; the field is null when the server sends a value not
     * listed here.
     */
    public enum NextStep {
        @SerializedName("order_detail")
        ORDER_DETAIL,
        @SerializedName("cashier_desk")
        CASHIER_DESK,
        @SerializedName("direct_pay")
        DIRECT_PAY,
        @SerializedName("balance_pay")
        BALANCE_PAY, // 余额支付
        @SerializedName("gift_card_pay")
        GIFT_CARD_PAY //礼品卡支付
    }

    @SerializedName("next_step")
    private NextStep nextStep;

    @SerializedName("reset_password_scheme")
    private String resetPassScheme;

    @SerializedName("verify_reason")
    private String verifyReason;
    /**
     * verify_type is typed as ValidationType, not VerifyType. Its JSON value must therefore match
     * strings such as "sms_review", not "sms" or "voice".
     */
    @SerializedName("verify_type")
    private ValidationType verifyType;

    /**
     * Remaining seconds to pay; 0 when the key is absent.
     */
    @SerializedName("pay_remain_seconds")
    private int payRemindSeconds;

    @SerializedName("balance_pay_result_code")
    private String balancePayResultCode;

    /**
     * The JSON key is camelCase, unlike the snake_case keys above. The setter lets the value be
     * replaced after parsing.
     */
    @SerializedName("makeOrderDialog")
    private String makeOrderDialog;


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

    public String getMakeOrderDialog() {
        return makeOrderDialog;
    }

    public void setMakeOrderDialog(String makeOrderDialog) {
        this.makeOrderDialog = makeOrderDialog;
    }
}
