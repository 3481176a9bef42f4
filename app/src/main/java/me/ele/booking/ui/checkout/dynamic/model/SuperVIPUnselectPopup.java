/*
 * Holds a popup's title, message and discount total, read by Gson or fastjson under the same JSON
 * keys. When the title or message is empty, the getters return fallbacks: a fixed title, or a
 * string resource filled with the formatted discount total.
 */
package me.ele.booking.ui.checkout.dynamic.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;

public class SuperVIPUnselectPopup implements Serializable {
    @SerializedName("title")
    @JSONField(name = "title")
    private String title;

    @SerializedName("message")
    @JSONField(name = "message")
    private String message;

    @SerializedName("discountTotal")
    @JSONField(name = "discountTotal")
    private double discountTotal;

    public String getTitle() {
        if (StringUtils2.isEmpty(title)) {
            return "确认放弃优惠？";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        if (StringUtils2.isEmpty(message)) {
            // Needs the BaseApplication instance available; a missing discountTotal stays 0, so
            // that zero is what gets formatted into the text.
            return BaseApplication.get().getResources().getString(R.string.bk_checkout_tying_dialog_content, StringUtils2.formatPrice(discountTotal));
        }
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isValid() {
        // Tests the raw fields rather than the getters, so the result is false only when both are
        // empty, even though both getters would still return fallback text.
        return !StringUtils2.isEmpty(title) || !StringUtils2.isEmpty(message);
    }

    public double getDiscountTotal() {
        return discountTotal;
    }

    public void setDiscountTotal(double discountTotal) {
        this.discountTotal = discountTotal;
    }
}
