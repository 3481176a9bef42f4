/*
 * Describes one payment option for checkout, mapped by fastjson and Gson: its pay code, channel,
 * icon, colored description texts and selection state. Each kind check compares payCode against
 * fixed strings, so one method can match more than one check. For example, GCARD_PAY counts as
 * both balance pay and gift-card pay. Selection comes from the select_state enum, while isActive
 * reads the separate is_active number, and isBalanceLack combines the balance check with isActive.
 */
package me.ele.booking.biz.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.ele.booking.ui.checkout.dynamic.CheckoutDescription;

public class PaymentMethod implements Serializable {

    private static final long serialVersionUID = 3288082335134352880L;
    @JSONField(name = "id")
    @SerializedName("id")
    private long id;
    @JSONField(name = "name")
    @SerializedName("name")
    private String name;
    @JSONField(name = "is_online_payment")
    @SerializedName("is_online_payment")
    private int isOnlinePayment;
    @JSONField(name = "icon")
    @SerializedName("icon")
    private String icon;
    @JSONField(name = "description")
    @SerializedName("description")
    private List<ColoredText> descriptionList;
    /**
     * Any nonzero value makes isActive true.
     */
    @JSONField(name = "is_active")
    @SerializedName("is_active")
    private int isActive;
    /**
     * Decoded from the numbers 1, 0 and -1 through the annotations on SelectState. A missing key
     * leaves this null, so both isSelected and isDisable return false and the method counts as
     * enabled.
     */
    @JSONField(name = "select_state")
    @SerializedName("select_state")
    private SelectState selectState;
    @JSONField(name = "selected_description_v2")
    @SerializedName("selected_description_v2")
    private List<ColoredText> selectedDescription;
    @JSONField(name = "promotion_text")
    @SerializedName("promotion_text")
    private List<ColoredText> promotionText;
    @JSONField(name = "pay_code")
    @SerializedName("pay_code")
    private String payCode;
    @JSONField(name = "pay_channel")
    @SerializedName("pay_channel")
    private String payChannel;
    @JSONField(name = "right_selected_description")
    @SerializedName("right_selected_description")
    private CheckoutDescription rightDescription;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isOnlinePay() {
        return "ONLINE_PAY".equals(payCode);
    }

    /**
     * @return 支付宝直付
     */
    public boolean isAliDirectPay() {
        // Two pay codes count as this kind; any other code, or a null payCode, gives false.
        return "ALI_DIRECT_PAY".equals(payCode) || "ALIPAY_AGREEMENTPAY_ESCROW".equals(payCode);
    }

    public boolean isChibeiPay() {
        return "CHIBEI_PAY".equals(payCode);
    }

    public boolean isBalancePay() {
        // Also true for GCARD_PAY, so a gift-card method passes both this check and isGiftCardPay.
        return "INTERNAL_ACCT".equals(payCode) || "GCARD_PAY".equals(payCode);
    }

    public boolean isGiftCardPay() {
        return "GCARD_PAY".equals(payCode);
    }

    public List<ColoredText> getDescriptionList() {
        return descriptionList;
    }

    public boolean isSelected() {
        return selectState == SelectState.SELECTED;
    }

    /**
     * Only DISABLED makes a method not enabled; NOT_SELECTED and a null state both count as
     * enabled.
     */
    public boolean isEnable() {
        return !isDisable();
    }

    public boolean isActive() {
        return this.isActive != 0;
    }

    public boolean isDisable() {
        return selectState == SelectState.DISABLED;
    }

    /**
     * 储值余额不足
     */
    public boolean isBalanceLack() {
        // For example, payCode INTERNAL_ACCT with is_active 0 gives true; is_active 1, or any code
        // that is not a balance code, gives false.
        return isBalancePay() && !isActive();
    }

    public String getIcon() {
        return icon;
    }

    public List<ColoredText> getSelectedDescription() {
        return selectedDescription;
    }

    public List<ColoredText> getPromotionText() {
        return promotionText;
    }

    public String getPayCode() {
        return payCode;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public CheckoutDescription getRightDescription() {
        return rightDescription;
    }

    public void setRightDescription(CheckoutDescription rightDescription) {
        this.rightDescription = rightDescription;
    }

    /**
     * Both libraries match these constants to the JSON values 1, 0 and -1, not to their names.
     */
    public enum SelectState {
        @SerializedName("1")
        @JSONField(name = "1") SELECTED, // 已选
        @SerializedName("0")
        @JSONField(name = "0") NOT_SELECTED, // 未选
        @SerializedName("-1")
        @JSONField(name = "-1") DISABLED // 不可选
    }

    /**
     * A text fragment with its color string, both taken unchanged from JSON.
     */
    public static class ColoredText implements Serializable {

        private static final long serialVersionUID = -3442919581753164665L;
        @JSONField(name = "color")
        @SerializedName("color")
        private String color;
        @JSONField(name = "text")
        @SerializedName("text")
        private String text;

        public String getColor() {
            return color;
        }

        public String getText() {
            return text;
        }
    }
}
