/*
 * Gson-mapped promotion exposing its name, texts and colors, and serving as a FilterItem that
 * shows the image text on its parsed icon color. Beyond plain getters it turns raw server values
 * into decisions: integer flags become booleans, a zero item cap becomes unlimited, and
 * availability needs a quantity threshold of at least one with a non-negative cap.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.ColorUtils;
import me.ele.FilterItem;
import me.ele.StringUtils2;

public class PromotionActivity implements Serializable, FilterItem {
    private static final long serialVersionUID = -3109020175047707211L;
    @SerializedName("minimum_delivery_rule")
    private int baseFareRefer;
    @SerializedName("benefit_text")
    private String benefitText;
    @SerializedName("icon_color")
    private String color;
    @SerializedName("description")
    private String description;
    @SerializedName("id")
    private int id;
    @SerializedName("image_text")
    private String imageText;
    @SerializedName("is_exclusive")
    private int isExclusive;
    @SerializedName("must_super_vip")
    private boolean isMustSuperVip;
    @SerializedName("is_price_changed")
    private boolean isPriceChanged;
    @SerializedName("is_promotion_toast_popup")
    private boolean isToastRequired;
    @SerializedName("max_quantity")
    private int maxFoodQuantityInPromotion;
    @SerializedName("applicable_quantity")
    private int maxPromotionQuantity;
    @SerializedName("applicable_quantity_detail_text")
    private String maxPromotionQuantityDetailText;
    @SerializedName("applicable_quantity_text")
    private String maxPromotionQuantityText;
    @SerializedName("applicable_quantity_text_color")
    private String maxPromotionQuantityTextColor;
    @SerializedName("name")
    private String name;
    @SerializedName("quantity_condition")
    private int promotionThreshold;
    @SerializedName("quantity_text")
    private String quantityText;

    /**
     * Only the value 1 from minimum_delivery_rule counts; 0, 2 or any other value yields false.
     */
    public boolean isBaseFareOriginalPrice() {
        return this.baseFareRefer == 1;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public boolean isPromotionToastRequired() {
        return this.isToastRequired;
    }

    public String getImageText() {
        return this.imageText;
    }

    public int getColor() {
        return ColorUtils.parseColor(this.color);
    }

    public String getCharacter() {
        return getImageText();
    }

    public int getBackgroundColor() {
        return getColor();
    }

    public boolean isPriceChanged() {
        return this.isPriceChanged;
    }

    public String getDescription() {
        return this.description;
    }

    public boolean isSolid() {
        return false;
    }

    /**
     * Any nonzero is_exclusive value, negatives included, means exclusive.
     */
    public boolean isExclusive() {
        return this.isExclusive != 0;
    }

    /**
     * Reads the raw cap rather than getMaxFoodQuantityInPromotion, so a cap of 0 passes: threshold
     * 2 with cap 0 is available, while threshold 0 or cap -1 is not.
     */
    public boolean isPromotionAvailable() {
        return this.promotionThreshold >= 1 && this.maxFoodQuantityInPromotion >= 0;
    }

    public int getPromotionThreshold() {
        return this.promotionThreshold;
    }

    // 0 stands for no limit
    public int getMaxFoodQuantityInPromotion() {
        // Mapping 0 to Integer.MAX_VALUE lets callers compare counts against the cap without a
        // special case; a negative raw cap is returned unchanged.
        return this.maxFoodQuantityInPromotion == 0 ? Integer.MAX_VALUE : this.maxFoodQuantityInPromotion;
    }

    public int getMaxPromotionQuantity() {
        return this.maxPromotionQuantity;
    }

    public String getMaxPromotionQuantityText() {
        return this.maxPromotionQuantityText;
    }

    public String getQuantityText() {
        return this.quantityText;
    }

    public String getBenefitText() {
        return this.benefitText;
    }

    public String getMaxPromotionQuantityDetailText() {
        return this.maxPromotionQuantityDetailText;
    }

    public int getMaxPromotionQuantityTextColor() {
        return ColorUtils.parseColor(this.maxPromotionQuantityTextColor);
    }

    /**
     * Puts the quantity text in front of defText with no separator, so "2 items " and "off" give
     * "2 items off"; an empty quantity text yields defText alone.
     */
    public String getPromotionText(String defText) {
        return StringUtils2.isNotEmpty(getQuantityText()) ? getQuantityText() + defText : defText;
    }

    public boolean isMustSuperVip() {
        return this.isMustSuperVip;
    }
}
