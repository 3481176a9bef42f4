/*
 * A Gson-mapped, serializable promotion tag for a food. It also acts as a CornerMark: its image
 * text becomes the mark's character and its parsed icon color becomes the background. The quantity
 * texts feed the promotion-text builder, and the VIP flags and new-customer tag are exposed as
 * they are parsed.
 */
package me.ele.cartv2.ui.food;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.l.CornerMark;

public class FoodPromotionTag implements Serializable, CornerMark {

    /**
     * A fixed serialVersionUID keeps Java serialization compatible across builds as long as the
     * field layout matches.
     */
    private static final long serialVersionUID = -3109020175047707211L;
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("image_text")
    private String imageText;
    @SerializedName("icon_color")
    private String color;
    @SerializedName("benefit_text")
    private String benefitText;
    @SerializedName("description")
    private String description;
    /**
     * Gson accepts either the camel-case or the snake-case key for the threshold, and the value
     * defaults to 0 when neither is present.
     */
    @SerializedName(value = "quantityCondition", alternate = {"quantity_condition"})
    private int promotionThreshold;
    @SerializedName("applicable_quantity_text")
    private String maxPromotionQuantityText;
    @SerializedName("quantity_text")
    private String quantityText;
    @SerializedName("must_super_vip")
    private boolean isMustSuperVip;
    @SerializedName("must_shop_vip")
    private boolean isMustShopVip;
    @SerializedName("new_customer_tag")
    private String newCustomTag;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageText() {
        return imageText;
    }

    /**
     * The color string is parsed on each call instead of being cached. What an absent or invalid
     * string returns depends on ColorUtils2.parseColor.
     */
    public int getColor() {
        return ColorUtils2.parseColor(color);
    }

    /**
     * The CornerMark character is the image text.
     */
    @Override
    public String getCharacter() {
        return getImageText();
    }

    @Override
    public int getBackgroundColor() {
        return getColor();
    }

    public String getDescription() {
        return description;
    }

    public int getPromotionThreshold() {
        return promotionThreshold;
    }

    public String getMaxPromotionQuantityText() {
        return maxPromotionQuantityText;
    }

    public String getQuantityText() {
        return quantityText;
    }

    public String getBenefitText() {
        return benefitText;
    }

    /**
     * Prefixes the quantity text when it is non-empty. For example, quantity text "2 items" with
     * formatStr " off" gives "2 items off", while an empty quantity text returns " off" alone.
     */
    public String getPromotionText(String formatStr) {
        return StringUtils2.isNotEmpty(getQuantityText()) ? getQuantityText() + formatStr : formatStr;
    }


    public boolean isMustSuperVip() {
        return isMustSuperVip;
    }

    public boolean isMustShopVip() {
        return isMustShopVip;
    }

    public String getNewCustomTag() {
        return newCustomTag;
    }

    /**
     * Always false, so corner marks from this tag are never drawn as solid.
     */
    @Override
    public boolean isSolid() {
        return false;
    }
}
