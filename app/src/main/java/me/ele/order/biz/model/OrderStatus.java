/*
 * Holds one order's state as Gson reads it from JSON, with nested types for the sub-objects and
 * enums for coded values. Most integer fields are turned into booleans, but the tests differ: most
 * use != 0, some use == 1 or > 0, and some codes are split across two methods (operationCancel,
 * operationClaim, operationRefundV2). Getters return what was parsed, so nested objects and enum
 * fields are null when the key is absent; only Remind replaces null with NONE. The only setter is
 * setRemind, so the rest of the state is fixed once parsing is done.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.StringUtils2;
import me.ele.service.booking.model.OrderRequest;

public class OrderStatus {

    /**
     * Read only through getRatedPoint; it is 0 when the key is absent.
     */
    @SerializedName("rated_point")
    private int ratedPoint2;
    /**
     * A code rather than a flag. 1 and 2 both mean cancel is allowed and 3 means cancel was
     * accepted. Any other value, including 0 from an absent key, satisfies neither isCancelAllowed
     * nor isCancelAccepted.
     */
    @SerializedName("operation_cancel")
    private int operationCancel;
    @SerializedName("is_new_pay")
    private int newPay;
    @SerializedName("operation_pay")
    private int operationPay;
    @SerializedName("in_processing")
    private int inProcessing;
    /**
     * Left null when the key is absent or its string matches no ContactType, because Gson's enum
     * mapping yields null then. getCouldContact passes that null on, unlike Remind.getContactType.
     */
    @SerializedName("could_contact")
    private ContactType couldContact;
    @SerializedName("chat_status")
    private ChatStatus chatStatus;
    @SerializedName("need_alert_cancellation_rejection")
    private int needAlertCancellationRejection;
    @SerializedName("operation_rebuy")
    private int operationRebuy;
    @SerializedName("operation_confirm")
    private int operationConfirm;
    @SerializedName("operation_rate")
    private int operationRate;
    /**
     * Two distinct states: 1 is reported by isOperationClaim and 2 by isOperationClaimSecond.
     * Neither method is true for both.
     */
    @SerializedName("operation_claim")
    private int operationClaim;
    @SerializedName("operation_refund_cancel")
    private int operationRefundCancel;

    @SerializedName("operation_upload_photo")
    private int operationUploadPhoto;

    @SerializedName("timeline_node")
    private TimelineNode timelineNode;

    /**
     * Tested with == 1, not != 0, so a value such as 2 reads as unsupported.
     */
    @SerializedName("support_online_refund")
    private int supportOnlineRefund;

    @SerializedName("operation_cancellation_cancel")
    private int operationCancellationCancel;

    @SerializedName("rated_status")
    private RatedStatus ratedStatus;

    @SerializedName("pay_remain_seconds")
    private long payRemainSeconds;

    @SerializedName("rst_process_seconds")
    private long rstProcessSeconds;

    /**
     * Value 1 drives hasRefundButton, together with a non-null refundButtonType. Value 2 is tested
     * by isRefundV2Type2.
     */
    @SerializedName("operation_refund_v2")
    private int operationRefundV2;

    @SerializedName("refund_button_type")
    private RefundButtonType refundButtonType;

    @SerializedName("remind")
    private Remind remind;

    @SerializedName("refund_detail_url")
    private String refundDetailUrl;

    /**
     * Gson runs the implicit no-arg constructor, so this 1 survives when the JSON omits
     * restaurant_valid, and isRestaurantValid then returns true. An explicit 0 or any other value
     * gives false.
     */
    @SerializedName("restaurant_valid")
    private int restaurantValid = 1;

    @SerializedName("cs_intervention")
    private CsIntervention csIntervention;

    @SerializedName("credit_card_info")
    private CreditCardInfo creditCardInfo;

    @SerializedName("operation_random_game")
    private int operationRandomGame;

    @SerializedName("transactions")
    private OrderRequest transactions;

    @SerializedName("intervention_button")
    private InterventionButton interventionButton;

    @SerializedName("claim_card")
    private ClaimCard claimCard;

    @SerializedName("status_remark")
    private StatusRemark statusRemark;

    public int getRatedPoint() {
        return ratedPoint2;
    }

    public boolean isOperationRate() {
        return operationRate != 0;
    }

    /**
     * Both conditions must hold. A null ratedStatus from an absent or unknown code gives false,
     * and so do PARTLY_RATED and ALL_RATED.
     */
    public boolean canRate() {
        return isOperationRate() && getRatedStatus() == RatedStatus.NOT_RATED;
    }

    public boolean isOperationUploadPhoto() {
        return operationUploadPhoto != 0;
    }

    public TimelineNode getTimelineNode() {
        return timelineNode;
    }

    public boolean isInProcessing() {
        return inProcessing != 0;
    }

    public ContactType getCouldContact() {
        return couldContact;
    }

    public boolean isNeedAlertCancellationRejection() {
        return needAlertCancellationRejection != 0;
    }

    public boolean isOperationPay() {
        return operationPay != 0;
    }

    public boolean isOperationConfirm() {
        return operationConfirm != 0;
    }

    public boolean isCancelAllowed() {
        return operationCancel == 1 || operationCancel == 2;
    }

    public boolean isCancelAccepted() {
        return operationCancel == 3;
    }

    public boolean isRefundV2Type2() {
        return operationRefundV2 == 2;
    }

    public boolean isSupportOnlineRefund() {
        return supportOnlineRefund == 1;
    }

    public RefundButtonType getRefundButtonType() {
        return refundButtonType;
    }

    /**
     * Example: operation_refund_v2 = 1 with refund_button_type "1" gives true, and
     * getRefundButtonType() returns REFUND. With the type missing the result is false, so a true
     * result means getRefundButtonType() is not null.
     */
    public boolean hasRefundButton() {
        return operationRefundV2 == 1 && refundButtonType != null;
    }

    public long getPayRemainSeconds() {
        return payRemainSeconds;
    }

    public long getRstProcessSeconds() {
        return rstProcessSeconds;
    }

    public RatedStatus getRatedStatus() {
        return ratedStatus;
    }

    public Remind getRemind() {
        return remind;
    }

    public void setRemind(Remind v) {
        remind = v;
    }

    public boolean isOperationRebuy() {
        return operationRebuy != 0;
    }

    public boolean isOperationRandomGame() {
        return operationRandomGame != 0;
    }

    public boolean isNewPay() {
        return newPay != 0;
    }

    public boolean isOperationCancellationCancel() {
        return operationCancellationCancel != 0;
    }

    public boolean isOperationRefundCancel() {
        return operationRefundCancel != 0;
    }

    public boolean isOperationClaim() {
        return operationClaim == 1;
    }

    public boolean isOperationClaimSecond() {
        return operationClaim == 2;
    }

    /**
     * Lets callers check the URL before opening it. getRefundDetailUrl itself returns the raw
     * value, which may be null.
     */
    public boolean hasRefundDetailUrl() {
        return StringUtils2.isNotEmpty(refundDetailUrl);
    }

    public String getRefundDetailUrl() {
        return refundDetailUrl;
    }

    public boolean isRestaurantValid() {
        return restaurantValid == 1;
    }

    /**
     * All four strings must pass StringUtils2.isNotEmpty, so if any one fails the whole block is
     * invalid. A null csIntervention short-circuits before any getter is called.
     */
    public boolean isCsInterventionValid() {
        return csIntervention != null && StringUtils2.isNotEmpty(csIntervention.getFirstLine()) && StringUtils2.isNotEmpty(csIntervention.getSecondLine()) && StringUtils2.isNotEmpty(csIntervention.getHighlightText()) && StringUtils2.isNotEmpty(csIntervention.getUrl());
    }

    public CsIntervention getCsIntervention() {
        return csIntervention;
    }

    public CreditCardInfo getCreditCardInfo() {
        return creditCardInfo;
    }

    public OrderRequest getTransactions() {
        return transactions;
    }

    /**
     * Needs both the button text and the card URL. A null creditCardInfo returns false without
     * reaching the getters.
     */
    public boolean isCreditCardInfoValid() {
        return creditCardInfo != null && StringUtils2.isNotEmpty(creditCardInfo.getButtonText()) && StringUtils2.isNotEmpty(creditCardInfo.getCardUrl());
    }

    public ChatStatus getChatStatus() {
        return chatStatus;
    }

    public InterventionButton getInterventionButton() {
        return interventionButton;
    }

    public ClaimCard getClaimCard() {
        return claimCard;
    }

    public StatusRemark getStatusRemark() {
        return statusRemark;
    }

    /**
     * NONE has no serialized name, so Gson matches it only from the literal "NONE". It is the
     * fallback Remind.getContactType returns for a null field.
     */
    public enum ContactType {
        @SerializedName("restaurant")
        SHOP, @SerializedName("rider")
        RIDER, @SerializedName("station")
        STATION, NONE
    }

    /**
     * Codes are matched as strings, so both a JSON 0 and "0" give NOT_RATED. Any other code leaves
     * ratedStatus null.
     */
    public enum RatedStatus {
        @SerializedName("0")
        NOT_RATED, @SerializedName("1")
        PARTLY_RATED, @SerializedName("2")
        ALL_RATED
    }

    /**
     * Each constant carries a fixed display label that getText returns. The label comes from the
     * constant, not from the JSON.
     */
    public enum RefundButtonType {
        @SerializedName("0")
        AFTER_SALE("申请售后"), @SerializedName("1")
        REFUND("申请退款");

        private String text;

        private RefundButtonType(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * title, description and subDescription are package-private, unlike deliverInfo, so classes in
     * this package can read them without the getters.
     */
    public static class TimelineNode {
        @SerializedName("title")
        String title;
        @SerializedName("description")
        String description;
        @SerializedName("sub_description")
        String subDescription;
        @SerializedName("deliver_info")
        private RiderContact deliverInfo;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getSubDescription() {
            return subDescription;
        }

        public RiderContact getDeliverInfo() {
            return deliverInfo;
        }
    }

    /**
     * Unlike the outer getters, getStatus and getContactType never return null: an absent or
     * unknown code becomes NONE.
     */
    public static class Remind {

        @SerializedName("is_available")
        private int available;

        @SerializedName("status")
        private RemindStatus status;

        @SerializedName("contact_type")
        private ContactType contactType;

        public boolean isAvailable() {
            return available != 0;
        }

        public RemindStatus getStatus() {
            return status == null ? RemindStatus.NONE : status;
        }

        public ContactType getContactType() {
            return contactType == null ? ContactType.NONE : contactType;
        }

        /**
         * The codes are not contiguous (0, 2, 3, 11, 12). NONE has no code and stands for anything
         * else.
         */
        public enum RemindStatus {
            @SerializedName("0")
            REMIND_ABLE, @SerializedName("11")
            REMIND_NOT_ALLOW, @SerializedName("12")
            REMIND_BOOKING_ORDER, @SerializedName("2")
            REMIND_TOO_FREQUENT, @SerializedName("3")
            MULTI_REMIND, NONE;

            /**
             * Mirrors the serialized codes for callers that hold a raw int. For example, get(11)
             * returns REMIND_NOT_ALLOW, while get(1) or get(-1) falls to default and returns NONE.
             */
            public static RemindStatus get(int value) {
                switch (value) {
                    case 0:
                        return REMIND_ABLE;
                    case 11:
                        return REMIND_NOT_ALLOW;
                    case 12:
                        return REMIND_BOOKING_ORDER;
                    case 2:
                        return REMIND_TOO_FREQUENT;
                    case 3:
                        return MULTI_REMIND;
                    default:
                        return NONE;
                }
            }
        }
    }

    public static class CreditCardInfo {

        @SerializedName("button_text")
        private String buttonText;

        @SerializedName("card_url")
        private String cardUrl;

        public String getButtonText() {
            return buttonText;
        }

        public String getCardUrl() {
            return cardUrl;
        }

    }

    /**
     * The two int flags use > 0, so a negative value reads as false, just like 0 or an absent key.
     */
    public static class ClaimCard {

        @SerializedName("title")
        private String title;

        @SerializedName("description")
        private String description;

        @SerializedName("url")
        private String url;

        @SerializedName("is_display")
        private int display;

        @SerializedName("is_claiming")
        private int claiming;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }

        public boolean isDisplayed() {
            return display > 0;
        }

        public boolean isClaiming() {
            return claiming > 0;
        }

    }

    /**
     * Each enum and object field is null when its key is absent or its code is unknown. Only
     * displayOntimeIcon has a non-null default, which reads as false.
     */
    public static class StatusRemark {

        @SerializedName("title")
        private String title;

        @SerializedName("description")
        private StatusDescription description;

        @SerializedName("operator")
        private OperatorType operator;

        @SerializedName("claim_type")
        private ClaimType claimType;

        @SerializedName("ontime_label")
        private OntimeLabel ontimeLabel;

        @SerializedName("display_ontime_icon")
        private int displayOntimeIcon;

        @SerializedName("e_ontime_status")
        private EOntimeStatus eOntimeStatus;

        public String getTitle() {
            return title;
        }

        public StatusDescription getDescription() {
            return description;
        }

        public OperatorType getOperator() {
            return operator;
        }

        public ClaimType getClaimType() {
            return claimType;
        }

        public OntimeLabel getOntimeLabel() {
            return ontimeLabel;
        }

        public boolean isDisplayOntimeIcon() {
            return displayOntimeIcon > 0;
        }

        public EOntimeStatus getEOntimeStatus() {
            return eOntimeStatus;
        }

        public static class EOntimeStatus {

            @SerializedName("description")
            private String description;

            @SerializedName("highlight")
            private int highlight;

            public String getDescription() {
                return description;
            }

            public boolean isHighlight() {
                return highlight > 0;
            }
        }

        /**
         * text is read through getText2. highlightFields is null, not an empty list, when the key
         * is absent.
         */
        public static class StatusDescription {

            @SerializedName("text")
            private String text;

            @SerializedName("highlight_fields")
            private List<String> highlightFields;

            public String getText2() {
                return text;
            }

            public List<String> getHighlightFields() {
                return highlightFields;
            }

        }

        /**
         * Code 0 maps to NONE explicitly, whereas an absent key leaves getOperator returning null.
         */
        public enum OperatorType {
            @SerializedName("0")
            NONE, @SerializedName("1")
            SHOP, @SerializedName("2")
            RIDER, @SerializedName("3")
            CUSTOMER_SERVICE
        }

        public enum ClaimType {
            @SerializedName("0")
            ON_TIME, @SerializedName("1")
            ON_TIME_PLUS
        }

        public enum OntimeLabel {
            @SerializedName("0")
            NOT_SUPPORTED, @SerializedName("1")
            PAY_BACK_DISABLE, @SerializedName("2")
            PAY_BACK_ENABLE
        }
    }

    public static class CsIntervention {

        @SerializedName("line1")
        String firstLine;

        @SerializedName("line2")
        String secondLine;

        @SerializedName("highlight_text")
        String highlightText;

        @SerializedName("url")
        String url;

        public String getFirstLine() {
            return firstLine;
        }

        public String getSecondLine() {
            return secondLine;
        }

        public String getHighlightText() {
            return highlightText;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * isDisplayed tests only is_display > 0 and does not look at url.
     */
    public static class InterventionButton {

        @SerializedName("is_display")
        private int display;

        @SerializedName("url")
        private String url;

        public boolean isDisplayed() {
            return display > 0;
        }

        public String getUrl() {
            return url;
        }

    }

}
