/*
 * Gson-bound model classes for a cart or order payload, each field filled from the JSON key named
 * in its SerializedName annotation. CartItem carries only an id, while its nested static classes
 * describe foods, priced gift and fee lines, label styles, categories and an order-level
 * promotions aggregate. Most getters return fields as stored, but several derive display text
 * (spec description, ingredient names, display weight) or parse color strings into ints on each
 * call. OrderPromotions ties the pieces together, turning its food groups and package group into
 * CartData through ReorderCartConverter. Its getExtra also folds the hongbao item into the extra
 * list the first time it is read.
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
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.order.ui.detail.status.ReorderCartConverter;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;
import me.ele.service.shopping.CartData;

public class CartItem {

    /**
     * Bound to the JSON key "id", so the Java name and the wire name differ.
     */
    @SerializedName("id")
    private String itemId;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }

    /**
     * One food line of a cart group, as found in OrderPromotions.group and fullGiftItems.
     */
    public static class CartFood {

        @SerializedName("id")
        private String foodId;

        @SerializedName("sku_id")
        private String skuId;

        @SerializedName("promotion_icon")
        protected PromotionIcon promotionIcon;

        @SerializedName("ingredient_items")
        protected List<PackageItem> ingredientItems;

        @SerializedName("name")
        protected String foodName;

        /**
         * Defaults to -1 as a "no original price" marker. When the key is absent and Gson builds
         * the object through the implicit no-arg constructor, the value stays -1.
         * hasDiscountedItem treats any value of 0 or more as a discounted line.
         */
        @SerializedName("original_price")
        private double originalPrice = -1;

        @SerializedName("price")
        protected double price;
        @SerializedName("new_specs")
        protected List<FoodSpec> specs;
        @SerializedName("attrs")
        protected Set<FoodAttr> attrs;

        @SerializedName("quantity")
        protected int quantity;

        @SerializedName("image_hash")
        protected String imageHash;

        @SerializedName("image_url")
        protected String imageUrl;
        @SerializedName("current_price")
        protected double currentPrice;
        @SerializedName("sub_title")
        private String subTitle;
        @SerializedName("display_weight")
        private String displayWeight;
        @SerializedName("weight_change_text")
        private String weightChangeText;
        @SerializedName("weight_change_popup")
        private WeightChangePopup weightChangePopup;

        @SerializedName("gift")
        protected String gift;

        @SerializedName("gift_quantity")
        protected int giftQuantity;

        /**
         * Joins spec and attribute values in getSpecDescription, whose final trim removes exactly
         * SEPARATOR.length() (3) characters.
         */
        private static final String SEPARATOR = " / ";

        public PromotionIcon getPromotionIcon() {
            return promotionIcon;
        }

        public void setPromotionIcon(PromotionIcon promotionIcon) {
            this.promotionIcon = promotionIcon;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getFoodId() {
            return foodId;
        }

        public String getSkuId() {
            return skuId;
        }

        public List<PackageItem> getIngredientItems() {
            return ingredientItems;
        }

        public String getFoodName() {
            return foodName;
        }

        public double getPrice() {
            return price;
        }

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
            // Falls back to the formatted od_multi_size resource filled with quantity when the
            // server sends no display_weight, so the result is never empty on that path.
            return StringUtils2.isEmpty(displayWeight) ? ResourceHelper.getFormattedString(R.string.od_multi_size, quantity) : displayWeight;
        }

        public List<FoodSpec> getSpecs() {
            return specs;
        }

        public Set<FoodAttr> getAttrs() {
            // Never returns null: a missing attrs field becomes an immutable empty set.
            // getSpecDescription reads the field directly and does its own null check instead.
            return this.attrs == null ? Collections.<FoodAttr>emptySet() : this.attrs;
        }

        /**
         * Builds specs values first, then attribute values, each followed by " / ". For example,
         * spec "Large" and attribute "Spicy" give "Large / Spicy / ", which the trim below turns
         * into "Large / Spicy". Attribute order follows the Set's iteration order.
         */
        public String getSpecDescription() {
            StringBuilder sb = new StringBuilder();

            if (specs != null && !specs.isEmpty()) {
                for (FoodSpec spec : specs) {
                    sb.append(spec.getValue()).append(SEPARATOR);
                }
            }
            if (attrs != null && !attrs.isEmpty()) {
                for (FoodAttr attr : attrs) {
                    sb.append(attr.getValue()).append(SEPARATOR);
                }
            }

            // Drops the trailing separator. When neither list added anything, the method returns
            // null rather than "".
            if (sb.length() > 0) {
                return sb.substring(0, sb.length() - SEPARATOR.length());
            }

            return null;
        }

        /**
         * Prefers the full URL and otherwise returns the hash, which may itself be null.
         */
        public String getDisplayImage() {
            if (StringUtils2.isNotEmpty(imageUrl)) {
                return imageUrl;
            }

            return imageHash;
        }

        public String getGift() {
            return gift;
        }

        public int getGiftQuantity() {
            return giftQuantity;
        }

        /**
         * 套餐打包项的原料列表
         *
         * @return 打包项的原料
         */
        public String getIngredientNames() {
            // Unlike getSpecDescription, an empty or null ingredient list yields "" rather than
            // null.
            if (CollectionUtils2.isCollectionEmpty(ingredientItems)) {
                return "";
            }
            final StringBuilder builder = new StringBuilder();
            for (final PackageItem packageItem : ingredientItems) {
                builder.append(packageItem.getFoodName());
                //规格
                String specsText = packageItem.getSpecsText();
                if (StringUtils2.isNotEmpty(specsText)) {
                    // Cuts the last character of specsText before wrapping it. For example,
                    // "Large," becomes "(Large", and with the closing parenthesis the item reads
                    // "Burger(Large)".
                    builder.append(String.format("(%s)", specsText.substring(0, specsText.length() - 1)));
                }
                //拼接分割符
                builder.append("/");
            }
            // Every loop pass ends with '/', so the builder is non-empty here. Removing the last
            // '/' turns "A/B(X)/" into "A/B(X)".
            if (builder.charAt(builder.length() - 1) == '/') {
                builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        }

        public String getWeightChangeText() {
            return weightChangeText;
        }

        public WeightChangePopup getWeightChangePopup() {
            return weightChangePopup;
        }

        /**
         * Title and body of a popup that goes with weightChangeText; both come straight from JSON.
         */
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

        /**
         * Raw text and color strings for a food's promotion badge. Unlike TagStyle, the colors are
         * returned unparsed.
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
    }

    /**
     * Generic priced line used for extras, the hongbao, the delivery and packing fees, and the
     * tying group. iconV2 and iconV3 are two alternative label styles, and nameV2 sits beside
     * name.
     */
    public static class GiftItem {

        @SerializedName("description")
        protected String description;

        @SerializedName("price")
        protected double price;

        @SerializedName("name")
        protected String name;

        @SerializedName("quantity")
        protected int quantity;

        @SerializedName("exchange_bonus")
        protected float exchangeBonus;

        @SerializedName("type")
        protected int type;

        @SerializedName("icon_v2")
        protected TagStyle iconV2;

        @SerializedName("name_v2")
        protected String nameV2;

        @SerializedName("icon_v3")
        protected LabelStyle iconV3;

        @SerializedName("scheme")
        protected String scheme;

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

        public void setPrice(double price) {
            this.price = price;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setNameV2(String nameV2) {
            this.nameV2 = nameV2;
        }

        public LabelStyle getIconV3() {
            return this.iconV3;
        }

        public void setIconV3(LabelStyle iconV3) {
            this.iconV3 = iconV3;
        }
    }

    /**
     * Adds a description color string. It appears only in OrderPromotions.conditionalExtra.
     */
    public static class ColoredGiftItem extends GiftItem {

        @SerializedName("description_color")
        protected String descriptionColor;

        public String getDescriptionColor() {
            return descriptionColor;
        }

    }

    /**
     * Text with foreground and background color strings, kept as sent. It is used by
     * GiftItem.iconV3 and CategoryItem.icon.
     */
    public static class LabelStyle {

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
     * Colors are stored as strings and parsed through ColorUtils2.parseColor on every getter call,
     * so nothing is cached.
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
         * Returns a fresh array in the same order as bgColors. For example, two color strings give
         * a two-element int array, and a missing list gives an empty array, never null.
         */
        public int[] getBgColors() {
            int[] result;
            if (bgColors != null) {
                result = new int[bgColors.size()];
                for (int i = 0; i < bgColors.size(); i++) {
                    result[i] = ColorUtils2.parseColor(bgColors.get(i));
                }
            } else {
                result = new int[0];
            }
            return result;
        }
    }

    /**
     * One entry of the order-level price promotions list, with its own label style and price.
     */
    public static class CategoryItem {

        @SerializedName("category_id")
        private int categoryId;

        @SerializedName("type")
        private int type;

        @SerializedName("icon")
        private LabelStyle icon;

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

        public LabelStyle getIcon() {
            return icon;
        }

        public void setIcon(LabelStyle icon) {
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
     * Order-level aggregate: food groups, package items, extras, fees, gifts and promotion
     * categories, all read from one JSON object.
     */
    public static class OrderPromotions {

        /**
         * Each inner list is one group of foods. getFeeSummary and hasDiscountedItem walk the
         * groups together with packageGroup.
         */
        @SerializedName("group")
        private List<List<CartFood>> group;

        public List<CategoryItem> getOrderPricePromotions() {
            return orderPricePromotions;
        }

        public void setOrderPricePromotions(List<CategoryItem> orderPricePromotions) {
            this.orderPricePromotions = orderPricePromotions;
        }

        @SerializedName("order_price_promotions")
        private List<CategoryItem> orderPricePromotions;

        /**
         * Builds a new CartData from group and packageGroup on every call, so callers that need it
         * repeatedly should keep the result.
         */
        public CartData getFeeSummary() {
            return ReorderCartConverter.toCartRequest(group, packageGroup);
        }

        @SerializedName("tying_group")
        private List<GiftItem> tyingGroup;

        public List<GiftItem> getTyingGroup() {
            return tyingGroup;
        }

        public List<List<CartFood>> getGroup() {
            return group;
        }

        public List<PackageItem> getPackageGroup() {
            return packageGroup;
        }

        @SerializedName("package_group")
        private List<PackageItem> packageGroup;

        public int getGroupItemShowNum() {
            return groupItemShowNum;
        }

        public void setGroupItemShowNum(int groupItemShowNum) {
            this.groupItemShowNum = groupItemShowNum;
        }

        /**
         * Maps "group_item_show_num"; the value is only stored and returned here.
         */
        @SerializedName("group_item_show_num")
        private int groupItemShowNum;

        @SerializedName("full_gift_items")
        private List<CartFood> fullGiftItems;

        public List<CartFood> getFullGiftItems() {
            return fullGiftItems;
        }

        @SerializedName("pindan_map")
        private List<String> pindanMap;

        public List<String> getPindanMap() {
            return pindanMap;
        }

        @SerializedName("extra")
        private List<GiftItem> extra;

        // 将红包项并入额外项列表
        public List<GiftItem> getExtra() {
            // Lazily replaces a missing list. The capacity is 1 when a hongbao will be added and 0
            // otherwise. This writes the field, so later calls return the same list object.
            if (extra == null) {
                extra = new ArrayList<>(hongbao != null ? 1 : 0);
            }

            // GiftItem does not override equals, so contains compares by identity. Repeated calls
            // find the same hongbao instance and add it only once. A hongbao that first appears
            // after extra was created is still appended on the next call.
            if (hongbao != null && !extra.contains(hongbao)) {
                extra.add(hongbao);
            }

            return extra;
        }

        public GiftItem getHongbao() {
            return hongbao;
        }

        @SerializedName("hongbao")
        private GiftItem hongbao;

        @SerializedName("deliver_fee")
        private GiftItem deliverFee;

        @SerializedName("packing_fee")
        private GiftItem packingFee;

        public GiftItem getDeliverFee() {
            return deliverFee;
        }

        public GiftItem getPackingFee() {
            return packingFee;
        }

        /**
         * Returns a new list on each call, with the delivery fee before the packing fee. Null fees
         * are skipped, so the result is empty when neither is present.
         */
        public List<GiftItem> getFeeList() {
            List<GiftItem> feeList = new ArrayList<>();
            if (deliverFee != null) {
                feeList.add(deliverFee);
            }
            if (packingFee != null) {
                feeList.add(packingFee);
            }
            return feeList;
        }

        /**
         * Returns true as soon as any food in any group, or any package item, has an original
         * price of 0 or more. For example, foods with original prices -1 and 12.0 stop the scan at
         * the second food. When both collections are empty or null, the result is false.
         */
        public boolean hasDiscountedItem() {
            if (CollectionUtils2.isCollectionEmpty(group) && CollectionUtils2.isCollectionEmpty(packageGroup)) {
                return false;
            } else {
                if (CollectionUtils2.isCollectionNotEmpty(group)) {
                    for (List<CartFood> foodList :
                            group) {
                        for (CartFood cartFood : foodList) {
                            if (cartFood.getOriginalPrice() >= 0) {
                                return true;
                            }
                        }
                    }
                }
                // Reached only when no food in group qualified, so package items are checked last.
                if (CollectionUtils2.isCollectionNotEmpty(packageGroup)) {
                    for (PackageItem pack : packageGroup
                            ) {
                        if (pack.getOriginalPrice() >= 0) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        @SerializedName("conditional_extra")
        private List<ColoredGiftItem> conditionalExtra;

        public List<ColoredGiftItem> getConditionalExtra() {
            return conditionalExtra;
        }

        @SerializedName("abandoned_extra")
        private List<GiftItem> abandonedExtra;
    }

    /**
     * Text with color, link and size. The fields are public and also exposed through getters, so
     * JSON binding and direct access see the same values.
     */
    public static class ActionText {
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
