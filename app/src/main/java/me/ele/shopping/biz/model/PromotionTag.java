/*
 * Holds one promotion tag read from JSON by Gson and also serves it as a corner mark. The icon
 * colour is kept as the raw string and parsed each time it is read. The corner-mark methods reuse
 * the image text as the mark's character and the parsed icon colour as its background, and the
 * mark is never solid.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.l.CornerMark;

public class PromotionTag implements Serializable, CornerMark {

    /**
     * A fixed serial id keeps serialized tags readable while the fields stay compatible.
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

    @SerializedName("benefit_text")
    private String benefitText;

    @SerializedName("quantity_text")
    private String quantityText;

    /**
     * The JSON key differs from the field name, so only the annotation binds them.
     */
    @SerializedName("applicable_quantity_text")
    private String maxPromotionQuantityText;

    /**
     * Stays 0 when the key is absent, since it is a primitive.
     */
    @SerializedName("quantity_condition")
    private int promotionThreshold;

    @SerializedName("must_shop_vip")
    private boolean isMustShopVip;

    @SerializedName("must_super_vip")
    private boolean isMustSuperVip;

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
     * Parses the stored string anew on every call; nothing is cached.
     */
    public int getColor() {
        return ColorUtils2.parseColor(color);
    }

    @Override
    public String getCharacter() {
        return getImageText();
    }

    @Override
    public boolean isSolid() {
        return false;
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
     * Prefixes the quantity text when it is not empty: "2 items" plus " save 5" gives "2 items
     * save 5". Otherwise the description is returned unchanged.
     */
    public String getPromotionText(String description) {
        return StringUtils2.isNotEmpty(getQuantityText()) ? (getQuantityText() + description) : description;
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
