/*
 * Serializable model of one payment option at checkout, readable by both fastjson and Gson through
 * paired field-name annotations. Its type checks compare payCode against fixed code strings. Its
 * selection checks read the three-valued selectState, and isBalanceLack combines a type check with
 * the active flag. The description, promotion and selected-description lists share one small item
 * type holding text and colour. The right-side description is the only field with a setter.
 */
package me.ele.booking.biz.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.ele.booking.ui.checkout.dynamic.CheckoutDescription;

public class PayMethod implements Serializable {
    /**
     * Pay-code values compared against payCode. Some checks accept more than one: isAliDirectPay
     * matches ALI_DIRECT_PAY or ALIPAY_AGREEMENTPAY_ESCROW, and isBalancePay matches INTERNAL_ACCT
     * or GCARD_PAY.
     */
    private static final String ALIPAY_AGREEMENTPAY_ESCROW = "ALIPAY_AGREEMENTPAY_ESCROW";
    private static final String ALI_DIRECT_PAY = "ALI_DIRECT_PAY";
    private static final String CHIBEI_PAY = "CHIBEI_PAY";
    private static final String GCARD_PAY = "GCARD_PAY";
    private static final String INTERNAL_ACCT = "INTERNAL_ACCT";
    private static final String ONLINE_PAY = "ONLINE_PAY";
    /**
     * Patch hook: each PayMethod method hands its call to ipc$dispatch when
     * AndroidInstantRuntime.support accepts the method's key.
     */
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = 3288082335134352880L;
    @JSONField(name = "description")
    @SerializedName("description")
    private List<DescriptionItem> descriptionList;
    @JSONField(name = "icon")
    @SerializedName("icon")
    private String icon;
    @JSONField(name = "id")
    @SerializedName("id")
    private long id;
    /**
     * Integer flag. isActive() treats any non-zero value as true, so 1, 2 or -1 are all active,
     * and only 0 (also the default) is inactive.
     */
    @JSONField(name = "is_active")
    @SerializedName("is_active")
    private int isActive;
    @JSONField(name = "is_online_payment")
    @SerializedName("is_online_payment")
    private int isOnlinePayment;
    @JSONField(name = "name")
    @SerializedName("name")
    private String name;
    @JSONField(name = "pay_channel")
    @SerializedName("pay_channel")
    private String payChannel;
    @JSONField(name = "pay_code")
    @SerializedName("pay_code")
    private String payCode;
    @JSONField(name = "promotion_text")
    @SerializedName("promotion_text")
    private List<DescriptionItem> promotionText;
    @JSONField(name = "right_selected_description")
    @SerializedName("right_selected_description")
    private CheckoutDescription rightDescription;
    /**
     * Filled from "1", "0" or "-1". A missing key leaves it null, which makes isSelected and
     * isDisable both false and isEnable true.
     */
    @JSONField(name = "select_state")
    @SerializedName("select_state")
    private SelectState selectState;
    @JSONField(name = "selected_description_v2")
    @SerializedName("selected_description_v2")
    private List<DescriptionItem> selectedDescription;

    /**
     * Text and colour pair shared by the description, promotion and selected-description lists.
     * Both values stay raw strings, and nothing here parses the colour.
     */
    public static class DescriptionItem implements Serializable {
        private static transient IpChange $ipChange;
        private static final long serialVersionUID = -3442919581753164665L;
        @JSONField(name = "color")
        @SerializedName("color")
        private String color;
        @JSONField(name = "text")
        @SerializedName("text")
        private String text;

        public String getColor() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "31354") ? (String) ipChange.ipc$dispatch("31354", new Object[]{this}) : this.color;
        }

        public String getText() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "31356") ? (String) ipChange.ipc$dispatch("31356", new Object[]{this}) : this.text;
        }
    }

    /**
     * The server's states "1", "0" and "-1" map to these constants by name annotations for both
     * parsers.
     */
    public enum SelectState {
        @JSONField(name = "1")
        @SerializedName("1")
        SELECTED,
        @JSONField(name = "0")
        @SerializedName("0")
        NOT_SELECTED,
        @JSONField(name = "-1")
        @SerializedName("-1")
        DISABLED
    }

    public long getId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31402") ? ((Long) ipChange.ipc$dispatch("31402", new Object[]{this})).longValue() : this.id;
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31403") ? (String) ipChange.ipc$dispatch("31403", new Object[]{this}) : this.name;
    }

    public boolean isOnlinePay() {
        IpChange ipChange = $ipChange;
        // Calling equals on the constant makes a null payCode give false rather than throw. The
        // same holds for every pay-code check below.
        return AndroidInstantRuntime.support(ipChange, "31419") ? ((Boolean) ipChange.ipc$dispatch("31419", new Object[]{this})).booleanValue() : ONLINE_PAY.equals(this.payCode);
    }

    public boolean isAliDirectPay() {
        IpChange ipChange = $ipChange;
        // True for either of two escrow or direct Alipay codes.
        return AndroidInstantRuntime.support(ipChange, "31412") ? ((Boolean) ipChange.ipc$dispatch("31412", new Object[]{this})).booleanValue() : ALI_DIRECT_PAY.equals(this.payCode) || ALIPAY_AGREEMENTPAY_ESCROW.equals(this.payCode);
    }

    public boolean isChibeiPay() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31415") ? ((Boolean) ipChange.ipc$dispatch("31415", new Object[]{this})).booleanValue() : CHIBEI_PAY.equals(this.payCode);
    }

    public boolean isBalancePay() {
        IpChange ipChange = $ipChange;
        // Gift-card pay counts as balance pay, so isGiftCardPay implies isBalancePay but not the
        // reverse.
        return AndroidInstantRuntime.support(ipChange, "31414") ? ((Boolean) ipChange.ipc$dispatch("31414", new Object[]{this})).booleanValue() : INTERNAL_ACCT.equals(this.payCode) || GCARD_PAY.equals(this.payCode);
    }

    public boolean isGiftCardPay() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31418") ? ((Boolean) ipChange.ipc$dispatch("31418", new Object[]{this})).booleanValue() : GCARD_PAY.equals(this.payCode);
    }

    public List<DescriptionItem> getDescriptionList() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31400") ? (List) ipChange.ipc$dispatch("31400", new Object[]{this}) : this.descriptionList;
    }

    public boolean isSelected() {
        IpChange ipChange = $ipChange;
        // Only SELECTED counts; NOT_SELECTED, DISABLED and null all give false.
        return AndroidInstantRuntime.support(ipChange, "31420") ? ((Boolean) ipChange.ipc$dispatch("31420", new Object[]{this})).booleanValue() : this.selectState == SelectState.SELECTED;
    }

    public boolean isEnable() {
        IpChange ipChange = $ipChange;
        // Defined as the negation of isDisable, so a NOT_SELECTED or null state is still enabled
        // and only DISABLED is not.
        return AndroidInstantRuntime.support(ipChange, "31417") ? ((Boolean) ipChange.ipc$dispatch("31417", new Object[]{this})).booleanValue() : !isDisable();
    }

    public boolean isActive() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31410") ? ((Boolean) ipChange.ipc$dispatch("31410", new Object[]{this})).booleanValue() : this.isActive != 0;
    }

    public boolean isDisable() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31416") ? ((Boolean) ipChange.ipc$dispatch("31416", new Object[]{this})).booleanValue() : this.selectState == SelectState.DISABLED;
    }

    public boolean isBalanceLack() {
        IpChange ipChange = $ipChange;
        // True only for a balance-type code (INTERNAL_ACCT or GCARD_PAY) whose active flag is 0.
        // For example, GCARD_PAY with is_active 0 is lacking, while ONLINE_PAY with 0 is not,
        // because it fails the balance check.
        return AndroidInstantRuntime.support(ipChange, "31413") ? ((Boolean) ipChange.ipc$dispatch("31413", new Object[]{this})).booleanValue() : isBalancePay() && !isActive();
    }

    public String getIcon() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31401") ? (String) ipChange.ipc$dispatch("31401", new Object[]{this}) : this.icon;
    }

    public List<DescriptionItem> getSelectedDescription() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31409") ? (List) ipChange.ipc$dispatch("31409", new Object[]{this}) : this.selectedDescription;
    }

    public List<DescriptionItem> getPromotionText() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31407") ? (List) ipChange.ipc$dispatch("31407", new Object[]{this}) : this.promotionText;
    }

    public String getPayCode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31406") ? (String) ipChange.ipc$dispatch("31406", new Object[]{this}) : this.payCode;
    }

    public String getPayChannel() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31405") ? (String) ipChange.ipc$dispatch("31405", new Object[]{this}) : this.payChannel;
    }

    public CheckoutDescription getRightDescription() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "31408") ? (CheckoutDescription) ipChange.ipc$dispatch("31408", new Object[]{this}) : this.rightDescription;
    }

    /**
     * Only setter on this model; replaces the right-side description in place after
     * deserialisation.
     */
    public void setRightDescription(CheckoutDescription checkoutDescription) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31421")) {
            ipChange.ipc$dispatch("31421", new Object[]{this, checkoutDescription});
            return;
        }
        this.rightDescription = checkoutDescription;
    }
}
