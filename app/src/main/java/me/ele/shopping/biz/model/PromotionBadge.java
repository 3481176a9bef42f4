/*
 * Describes a promotion badge read from JSON and serves it as a BadgeStyle. The badge character is
 * image_text, the background is icon_color parsed to an int, and isSolid is always false. It also
 * carries the quantity threshold and texts, the benefit text, the new-customer tag and the two
 * independent VIP requirements.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.badge.BadgeStyle;

public class PromotionBadge implements Serializable, BadgeStyle {
    /**
     * A fixed stream version keeps earlier Java-serialized badges readable across changes to the
     * class.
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
    @SerializedName("description")
    private String description;
    @SerializedName("quantity_condition")
    private int promotionThreshold;//促销活动门槛
    @SerializedName("applicable_quantity_text")
    private String maxPromotionQuantityText;
    @SerializedName("quantity_text")
    private String quantityText;

    @SerializedName("benefit_text")
    private String benefitText;

    @SerializedName("new_customer_tag")
    private String newCustomTag;
    /**
     * The shop-VIP flag and the super-VIP flag are read separately, so both can be true or both
     * false. Each defaults to false when its key is absent.
     */
    @SerializedName("must_shop_vip")
    private boolean isMustShopVip;
    //必须是超级VIP才能享受当前优惠时为true
    @SerializedName("must_super_vip")
    private boolean isMustSuperVip;


    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageText() {
        return imageText;
    }

    public int getColor() {
        // The color string is parsed again on every call, including every getBackgroundColor call.
        return ColorUtils2.parseColor(color);
    }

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


    public String getPromotionText(String what) {
        // The quantity text is prefixed directly with no separator. For example, quantityText "Buy
        // 2 " and what "get 10% off" give "Buy 2 get 10% off", while an empty quantityText returns
        // what unchanged.
        return StringUtils2.isNotEmpty(getQuantityText()) ? getQuantityText() + what : what;
    }

    @Override
    public boolean isSolid() {
        return false;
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

}
