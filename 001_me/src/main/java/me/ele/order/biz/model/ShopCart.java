/*
 * Gson-mapped models for a shop's cart: the shop id plus nested types for promotion groups, foods,
 * fees, extra lines, promotions and colored tags. Gson fills the fields from the JSON keys in each
 * SerializedName, and most getters hand the stored values straight back. A few getters derive
 * values instead. CartPromotions turns its food groups into CartData through CartItemConverter,
 * adds the hongbao item into the extras list and collects fees. CartFood builds spec and
 * ingredient summaries with fallbacks, and TagStyle parses color strings into ints.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.order.ui.detail.status.CartItemConverter;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;
import me.ele.service.shopping.CartData;

/**
 * The only field here is the shop id; the nested static classes are separate models that do not
 * reach it.
 */
public class ShopCart {

    /**
     * The JSON key is plain "id", stored under the name shopId.
     */
    @SerializedName("id")
    private String shopId;

    // region methods
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopId() {
        return shopId;
    }
    // endregion

    public static class CartPromotions {
        /**
         * Each inner list is one group of foods. getShoppingPromotion and hasDiscountedItem read
         * both this and packageGroup.
         */
        @SerializedName("group")
        private List<List<CartFood>> groups;

        @SerializedName("package_group")
        private List<MethodMainTipsData> packageGroup;

        /**
         * A plain int, so it stays 0 when the key is absent.
         */
        @SerializedName("group_item_show_num")
        private int groupItemShowNum;

        @SerializedName("full_gift_items")
        private List<CartFood> fullGiftItems;

        @SerializedName("pindan_map")
        private List<String> pindanMap;

        @SerializedName("extra")
        private List<ShopExtraItem> extraItems;

        @SerializedName("deliver_fee")
        private ShopExtraItem deliverFee;

        @SerializedName("packing_fee")
        private ShopExtraItem packingFee;

        /**
         * Kept as its own field, but getExtraItems also puts it into the extras list.
         */
        @SerializedName("hongbao")
        private ShopExtraItem hongbao;

        @SerializedName("abandoned_extra")
        private List<ShopExtraItem> abandonedExtra;

        @SerializedName("conditional_extra")
        private List<ConditionalExtra> conditionalExtra;

        @SerializedName("tying_group")
        private List<ShopExtraItem> tyingGroup;

        @SerializedName("order_price_promotions")
        private List<PromotionItem> orderPricePromotions;

        public List<PromotionItem> getOrderPricePromotions() {
            return orderPricePromotions;
        }

        public void setOrderPricePromotions(List<PromotionItem> orderPricePromotions) {
            this.orderPricePromotions = orderPricePromotions;
        }

        /**
         * Builds a new CartData on each call from the current groups and packageGroup, passing
         * them to the converter as they are, null included.
         */
        public CartData getShoppingPromotion() {
            return CartItemConverter.createCartRequest(groups, packageGroup);
        }

        public List<ShopExtraItem> getTyingGroup() {
            return tyingGroup;
        }

        public List<List<CartFood>> getGroups() {
            return groups;
        }

        public List<MethodMainTipsData> getPackageGroup() {
            return packageGroup;
        }

        public int getGroupItemShowNum() {
            return groupItemShowNum;
        }

        public void setGroupItemShowNum(int groupItemShowNum) {
            this.groupItemShowNum = groupItemShowNum;
        }

        public List<CartFood> getFullGiftItems() {
            return fullGiftItems;
        }

        public List<String> getPindanMap() {
            return pindanMap;
        }

        /**
         * Mutates and returns the stored list, so callers share it with later calls. If "extra"
         * was absent it creates a list; then it adds hongbao once. Example: extra [a, b] with
         * hongbao h gives [a, b, h]; extra absent with hongbao h gives [h]; both absent gives an
         * empty list.
         */
        public List<ShopExtraItem> getExtraItems() {
            if (extraItems == null) {
                // The initial capacity is 1 when hongbao will be added and 0 otherwise.
                extraItems = new ArrayList<>(hongbao != null ? 1 : 0);
            }
            // The contains check keeps repeated calls from adding hongbao twice. ShopExtraItem
            // does not override equals, so the match is by identity.
            if (hongbao != null && !extraItems.contains(hongbao)) {
                extraItems.add(hongbao);
            }
            return extraItems;
        }

        public ShopExtraItem getHongbao() {
            return hongbao;
        }

        public ShopExtraItem getDeliverFee() {
            return deliverFee;
        }

        public ShopExtraItem getPackingFee() {
            return packingFee;
        }

        /**
         * Returns a new list on each call: deliverFee first, then packingFee, skipping whichever
         * is null. It is empty when both are absent and never holds hongbao or the extras.
         */
        public List<ShopExtraItem> getAllFees() {
            List<ShopExtraItem> results = new ArrayList<>();
            if (deliverFee != null) {
                results.add(deliverFee);
            }
            if (packingFee != null) {
                results.add(packingFee);
            }
            return results;
        }

        /**
         * True as soon as any food in any group, or any package item, has an original price of 0
         * or more.
         */
        public boolean hasDiscountedItem() {
            // Returns early when both lists are null or empty, so neither loop runs.
            if (CollectionUtils2.isEmpty(groups) && CollectionUtils2.isEmpty(packageGroup)) {
                return false;
            }
            if (CollectionUtils2.isNotEmpty(groups)) {
                for (List<CartFood> cartGroup : groups) {
                    for (CartFood item : cartGroup) {
                        // CartFood's originalPrice starts at -1, so a food whose JSON lacks
                        // original_price never counts here; a value of 0 does count.
                        if (item.getOriginalPrice() >= 0) {
                            return true;
                        }
                    }
                }
            }
            if (CollectionUtils2.isNotEmpty(packageGroup)) {
                for (MethodMainTipsData item : packageGroup) {
                    if (item.getOriginalPrice() >= 0) {
                        return true;
                    }
                }
            }
            return false;
        }

        public List<ConditionalExtra> getConditionalExtra() {
            return conditionalExtra;
        }
    }

    /**
     * One cart line as sent in JSON. Apart from plain getters, it derives display text for weight,
     * specs, image and ingredients.
     */
    public static class CartFood {

        /**
         * getSpecSummary puts this after every value and then cuts its length, 3 characters, off
         * the end.
         */
        private static final String SEPARATOR = " / ";

        /**
         * 主键ID
         */
        @SerializedName("id")
        private String foodId;

        @SerializedName("sku_id")
        private String skuId;

        /**
         * 原价
         */
        @SerializedName("original_price")
        private double originalPrice = -1;

        /**
         * 现价
         */
        @SerializedName("current_price")
        protected double currentPrice;

        /**
         * 数量
         */
        @SerializedName("quantity")
        protected int quantity;

        /**
         * 食物名字
         */
        @SerializedName("name")
        protected String name;

        /**
         * 食物规格，可能有多种
         */
        @SerializedName("new_specs")
        protected List<FoodSpec> newSpecs;

        /**
         * Held as a Set, so the order of attrs in getSpecSummary follows the set's iteration
         * order.
         */
        @SerializedName("attrs")
        protected Set<FoodAttr> attrs;

        /**
         * 食物的图片hash, 与imageUrl对应, 最好优先使用imageUrl
         */
        @SerializedName("image_hash")
        protected String imageHash;

        /**
         * 赠送的商品名
         */
        @SerializedName("gift")
        protected String gift;

        /**
         * 赠送的商品数量
         */
        @SerializedName("gift_quantity")
        protected int giftQuantity;

        /**
         * Read only by getIngredientSummary and its getter.
         */
        @SerializedName("ingredient_items")
        protected List<MethodMainTipsData> ingredientItems;

        @SerializedName("price")
        protected double price;

        @SerializedName("display_weight")
        private String displayWeight;

        @SerializedName("promotion_icon")
        protected PromotionIcon promotionIcon;

        @SerializedName("image_url")
        protected String imageUrl;

        @SerializedName("sub_title")
        private String subTitle;

        public PromotionIcon getPromotionIcon() {
            return promotionIcon;
        }

        public void setPromotionIcon(PromotionIcon promotionIcon) {
            this.promotionIcon = promotionIcon;
        }

        @SerializedName("weight_change_text")
        private String weightChangeText;

        public String getSubTitle() {
            return subTitle;
        }

        public String getFoodId() {
            return foodId;
        }

        public String getSkuId() {
            return skuId;
        }

        public List<MethodMainTipsData> getIngredientItems() {
            return this.ingredientItems;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        /**
         * Returns -1 when the JSON had no original_price, because that is the field's initial
         * value.
         */
        public double getOriginalPrice() {
            return originalPrice;
        }

        public double getCurrentPrice() {
            return currentPrice;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getDisplayWeight() {
            // Falls back to the localized od_multi_size string, formatted with quantity, when
            // displayWeight is null or empty. Example: quantity 2 gives that resource formatted
            // with 2.
            return StringUtils2.isEmpty(this.displayWeight) ? ResourceUtil.getString(R.string.od_multi_size, quantity) : displayWeight;
        }

        public List<FoodSpec> getNewSpecs() {
            return newSpecs;
        }

        public Set<FoodAttr> getAttrs() {
            // Never returns null; a missing attrs field gives an empty set.
            return attrs == null ? Collections.emptySet() : attrs;
        }

        /**
         * Appends every spec value and then every attr value, each followed by SEPARATOR, and
         * strips the final separator. Example: specs [Large] and attrs {Spicy} give "Large /
         * Spicy". It returns null, not "", when neither collection has entries.
         */
        public String getSpecSummary() {
            StringBuilder specSummary = new StringBuilder();
            if (newSpecs != null && !newSpecs.isEmpty()) {
                for (FoodSpec foodSpec : newSpecs) {
                    specSummary.append(foodSpec.getValue())
                            .append(SEPARATOR);
                }
            }
            if (attrs != null && !attrs.isEmpty()) {
                for (FoodAttr foodAttr : attrs) {
                    specSummary.append(foodAttr.getValue())
                            .append(SEPARATOR);
                }
            }

            int length = specSummary.length();
            // Cuts exactly one trailing separator; the separators between values stay.
            return length > 0 ? specSummary.substring(0, length - SEPARATOR.length()) : null;
        }

        /**
         * Prefers imageUrl when it is non-empty, otherwise returns imageHash, which may itself be
         * null.
         */
        public String getDisplayImage() {
            if (StringUtils2.isNotEmpty(imageUrl)) {
                return imageUrl;
            } else {
                return imageHash;
            }
        }

        public String getGift() {
            return gift;
        }

        public int getGiftQuantity() {
            return giftQuantity;
        }

        /**
         * Joins ingredient names with "/", putting a non-empty description in parentheses after
         * its name with the description's last character dropped. Example: items A with
         * description "xy." and B with none give "A(xy)/B". It returns "" for a null or empty
         * list.
         */
        public String getIngredientSummary() {
            if (CollectionUtils2.isEmpty(ingredientItems)) {
                return "";
            }


            StringBuilder sb = new StringBuilder();

            for (MethodMainTipsData d : this.ingredientItems) {
                sb.append(d.getName());

                String ingredientDesc = d.getDescription();
                if (StringUtils2.isNotEmpty(ingredientDesc)) {
                    // substring drops the final character of the description, whatever that
                    // character is.
                    sb.append(String.format("(%s)",ingredientDesc.substring(0, ingredientDesc.length() - 1)));
                }

                sb.append("/");
            }

            // Each loop pass ends with "/", and the list is non-empty here, so the builder always
            // ends with '/' and exactly that one is removed.
            if (sb.charAt((sb.length() - 1)) == '/') {
                sb.deleteCharAt(sb.length() - 1);
            }

            return sb.toString();
        }

        public String getWeightChangeText() {
            return weightChangeText;
        }

        /**
         * Gson maps this field by its annotation, so its place among the methods does not matter.
         */
        @SerializedName("weight_change_popup")
        private WeightChangePopup weightChangePopup;

        public WeightChangePopup getWeightChangePopup() {
            return weightChangePopup;
        }

        /**
         * Keeps its colors as raw strings, unlike TagStyle, whose getters parse them into ints.
         */
        public static class PromotionIcon {
            @SerializedName("text")
            private String text;

            @SerializedName("color")
            private String color;

            @SerializedName("background_color")
            private String backgroundColor;

            public String getText() {
                return text;
            }

            public String getColor() {
                return color;
            }

            public String getBackgroundColor() {
                return backgroundColor;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public void setBackgroundColor(String backgroundColor) {
                this.backgroundColor = backgroundColor;
            }
        }

        public static class WeightChangePopup {
            @SerializedName("title")
            private String title;

            @SerializedName("content")
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }

    /**
     * A plain data holder for one entry of CartPromotions.orderPricePromotions.
     */
    public static class PromotionItem {
        @SerializedName("category_id")
        private int categoryId;

        @SerializedName("type")
        private int type;

        @SerializedName("icon")
        private ColoredText icon;

        @SerializedName("name")
        private String name;

        @SerializedName("price")
        private double price;

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public ColoredText getIcon() {
            return icon;
        }

        public void setIcon(ColoredText icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }

    /**
     * Text with raw color strings, used as PromotionItem's icon and ShopExtraItem's iconV3.
     */
    public static class ColoredText {
        @SerializedName("text")
        private String text;

        @SerializedName("color")
        private String color;

        @SerializedName("background_color")
        private String backgroundColor;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }
    }

    /**
     * Keeps colors as strings and parses them on every getter call through ColorUtils2.parseColor;
     * nothing is cached.
     */
    public static class TagStyle {
        @SerializedName("text")
        private String text;

        @SerializedName("text_color")
        private String textColor;

        @SerializedName("frame_color")
        private String frameColor;

        @SerializedName("bg_colors")
        private List<String> bgColors;

        public String getText() {
            return text;
        }

        public int getTextColor() {
            return ColorUtils2.parseColor(textColor);
        }

        public int getFrameColor() {
            return ColorUtils2.parseColor(frameColor);
        }

        /**
         * Returns one parsed int per string, in list order, or an empty array when bg_colors was
         * absent, so the result is never null.
         */
        public int[] getBackgroundColors() {
            int[] colors;
            if (bgColors != null) {
                colors = new int[bgColors.size()];
                for (int i = 0; i < bgColors.size(); i++) {
                    colors[i] = ColorUtils2.parseColor(bgColors.get(i));
                }
            } else {
                colors = new int[0];
            }
            return colors;
        }
    }

    /**
     * One priced line outside the food groups. CartPromotions uses it for delivery and packing
     * fees, hongbao, extras, abandoned extras and tying groups.
     */
    public static class ShopExtraItem {
        @SerializedName("type")
        protected int type;

        @SerializedName("price")
        protected double price;

        @SerializedName("quantity")
        protected int quantity;

        @SerializedName("name")
        protected String name;

        @SerializedName("name_v2")
        protected String nameV2;

        @SerializedName("description")
        protected String description;

        /**
         * Stored as a float, while price is a double.
         */
        @SerializedName("exchange_bonus")
        protected float exchangeBonus;

        @SerializedName("scheme")
        protected String scheme;

        @SerializedName("icon_v2")
        protected TagStyle iconV2;

        @SerializedName("icon_v3")
        protected ColoredText iconV3;

        public String getScheme() {
            return scheme;
        }

        public String getDescription() {
            return description;
        }

        public double getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }

        public int getQuantity() {
            return quantity;
        }

        public TagStyle getIconV2() {
            return iconV2;
        }

        public float getExchangeBonus() {
            return exchangeBonus;
        }

        public int getType() {
            return type;
        }

        public String getNameV2() {
            return nameV2;
        }

        public void setNameV2(String nameV2) {
            this.nameV2 = nameV2;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public ColoredText getIconV3() {
            return iconV3;
        }

        public void setIconV3(ColoredText iconV3) {
            this.iconV3 = iconV3;
        }
    }

    /**
     * Adds only a description color to ShopExtraItem. Gson also fills the inherited fields from
     * the same JSON object.
     */
    public static class ConditionalExtra extends ShopExtraItem {
        @SerializedName("description_color")
        protected String descriptionColor;

        public String getDescriptionColor() {
            return descriptionColor;
        }
    }

    /**
     * Its fields are public, so callers can read them directly as well as through the getters.
     */
    public static class LinkText {
        @SerializedName("text")
        public String text;

        @SerializedName("color")
        public String color;

        @SerializedName("url")
        public String url;

        @SerializedName("size")
        public int size;

        public String getText() {
            return text;
        }

        public String getColor() {
            return color;
        }

        public String getUrl() {
            return url;
        }

        public int getSize() {
            return size;
        }
    }

}
