/*
 * Holds one payment method parsed by Gson from JSON. Its selection state maps from the JSON
 * strings "1", "0" and "-1" onto SelectState. The getters replace a null name or description with
 * "" and a null promotion list with an empty list, so callers need no null checks. Each promotion
 * supplies its text and parsed color through the FilterItem interface.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.ColorUtils;
import me.ele.FilterItem;

public class PaymentOption implements Serializable {
    private static final long serialVersionUID = -2076549540131288259L;

    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("select_state")
    private SelectState selectState;
    @SerializedName("is_online_payment")
    private boolean isOnlinePayment;
    @SerializedName("promotion")
    private List<PaymentPromotion> promotions;
    @SerializedName("description")
    private String description;
    @SerializedName("disabled_reason")
    private String disabledReason;

    public enum SelectState {
        @SerializedName("1")
        SELECTED, // 已选中
        @SerializedName("0")
        NOT_SELECTED, // 未选中，可选
        @SerializedName("-1")
        DISABLED; // 不可选
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * A null selectState, as when the key is absent, counts as not selected.
     */
    public boolean isSelected() {
        return selectState == SelectState.SELECTED;
    }

    /**
     * A null selectState counts as enabled, since only DISABLED makes isDisable true.
     */
    public boolean isEnable() {
        return !isDisable();
    }

    public boolean isDisable() {
        return selectState == SelectState.DISABLED;
    }

    public boolean isOnlinePayment() {
        return isOnlinePayment;
    }

    public boolean isAliDirectPay() {
        return id == 2;
    }

    public List<PaymentPromotion> getPromotions() {
        // A new empty list is made on each call, so adding to it leaves this option unchanged,
        // while a non-null list is the field itself.
        return promotions == null ? new ArrayList<PaymentPromotion>() : promotions;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public static class PaymentPromotion implements Serializable, FilterItem {
        private static final long serialVersionUID = -6616949040016988509L;

        @SerializedName("text")
        private String text;
        @SerializedName("hexcolor")
        private String hexColor;

        @Override
        public String getCharacter() {
            return text == null ? "" : text;
        }

        @Override
        public int getBackgroundColor() {
            return ColorUtils.parseColor(hexColor);
        }

        @Override
        public boolean isSolid() {
            return false;
        }
    }
}
