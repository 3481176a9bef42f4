/*
 * Holds one promotion entry that Gson fills from the JSON keys named in the @SerializedName
 * annotations, and that Java serialization can store. It also serves as a FilterItem: the icon
 * text acts as the filter character and the parsed icon color as its background. Most getters
 * return the stored field unchanged. getColor parses the color string on each call, and
 * getPromotionText joins the quantity text onto a caller-supplied suffix.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.FilterItem;

public class PromotionInfo implements Serializable, FilterItem {

    /**
     * Fixed value; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -3109020175047707211L;

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("image_text")
    private String imageText; // 前端icon展示文字

    @SerializedName("description")
    private String description;

    @SerializedName("icon_color")
    private String color; // 服务端返回给前端的颜色

    /**
     * Stays 0 when the JSON omits the key.
     */
    @SerializedName("quantity_condition")
    private int promotionThreshold; // 商品门槛 比如说购买两件

    @SerializedName("benefit_text")
    private String benefitText;

    @SerializedName("quantity_text")
    private String quantityText;

    @SerializedName("applicable_quantity_text")
    private String maxPromotionQuantityText; // 最大适用门槛 比如"限购2件"

    @SerializedName("new_customer_tag")
    private String newCustomTag;

    @SerializedName("must_shop_vip")
    private boolean isMustShopVip;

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

    /**
     * Parses the raw color string on every call; nothing is cached, so callers in loops pay the
     * parse each time.
     */
    public int getColor() {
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

    /**
     * Example: quantity text "2件" with argument " 商品" gives "2件 商品"; with empty quantity text only
     * the argument is returned.
     */
    public String getPromotionText(String strGoodWithSpace) {
        return StringUtils2.isNotEmpty(getQuantityText()) ? getQuantityText() + strGoodWithSpace : strGoodWithSpace;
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
     * Returns false for every promotion, whatever its fields hold.
     */
    @Override
    public boolean isSolid() {
        return false;
    }
}
