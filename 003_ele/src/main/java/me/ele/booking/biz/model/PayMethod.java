/*
 * A payment method returned by the server, classified mainly by its payCode string. The is*
 * predicates compare payCode to fixed codes, selection comes from PaymentOption.SelectState, and
 * the is_active int is read as a flag. isBalanceLack combines the code check with that flag.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PayMethod implements Serializable {
    private static final long serialVersionUID = 3288082335134352880L;

    @SerializedName("id")
    private long id;
    @SerializedName("pay_code")
    private String payCode;
    @SerializedName("pay_channel")
    private String payChannel;
    @SerializedName("name")
    private String name;
    @SerializedName("icon")
    private String icon;
    @SerializedName("select_state")
    private PaymentOption.SelectState selectState;
    @SerializedName("is_active")
    private int isActive;
    /**
     * The three DescriptionTag lists have no null default, so their getters can return null.
     */
    @SerializedName("description")
    private List<DescriptionTag> descriptionList;
    @SerializedName("is_online_payment")
    private int isOnlinePayment;
    @SerializedName("selected_description_v2")
    private List<DescriptionTag> selectedDescription;
    @SerializedName("promotion_text")
    private List<DescriptionTag> promotionText;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The constant is compared against payCode, so a null payCode makes every code check return
     * false.
     */
    public boolean isOnlinePay() {
        return "ONLINE_PAY".equals(payCode);
    }

    public boolean isOfflinePay() {
        return "OFFLINE_PAY".equals(payCode);
    }

    public boolean isAliDirectPay() {
        return "ALI_DIRECT_PAY".equals(payCode);
    }

    public boolean isBalancePay() {
        // Both the internal-account and gift-card codes count as balance pay, so any method for
        // which isGiftCardPay is true is also balance pay.
        return "INTERNAL_ACCT".equals(payCode) || "GCARD_PAY".equals(payCode);
    }

    public boolean isGiftCardPay() {
        return "GCARD_PAY".equals(payCode);
    }

    public List<DescriptionTag> getDescriptionList() {
        return descriptionList;
    }

    public boolean isSelected() {
        return selectState == PaymentOption.SelectState.SELECTED;
    }

    /**
     * Anything other than DISABLED counts as enabled, including a null selectState.
     */
    public boolean isEnable() {
        return !isDisable();
    }

    public boolean isActive() {
        // Any nonzero value counts as active.
        return isActive != 0;
    }

    public boolean isDisable() {
        return selectState == PaymentOption.SelectState.DISABLED;
    }

    public boolean isBalanceLack() {
        // True for a balance or gift-card method whose is_active is 0; e.g. payCode "GCARD_PAY"
        // with is_active 0 gives true, and with is_active 1 gives false.
        return isBalancePay() && !isActive();
    }

    public String getIcon() {
        return icon;
    }

    public List<DescriptionTag> getSelectedDescription() {
        return selectedDescription;
    }

    public List<DescriptionTag> getPromotionText() {
        return promotionText;
    }

    public String getPayCode() {
        return payCode;
    }

    public String getPayChannel() {
        return payChannel;
    }

    /**
     * A text and color pair, both kept as strings exactly as received.
     */
    public static class DescriptionTag implements Serializable {
        private static final long serialVersionUID = -3442919581753164665L;

        @SerializedName("text")
        private String text;
        @SerializedName("color")
        private String color;

        public String getColor() {
            return color;
        }

        public String getText() {
            return text;
        }
    }
}
