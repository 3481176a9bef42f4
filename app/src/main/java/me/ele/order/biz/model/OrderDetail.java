/*
 * Holds one order's detail as Gson maps it from JSON, using the key named in each SerializedName
 * annotation. Nested static classes cover the line items, the extra charges and discounts, the
 * badges, the invoices, the basket and the price rows. Most members are plain accessors. The logic
 * sits in a few derived getters: integer flags turn into booleans, pin-dan state needs both a
 * top-level flag and the nested info, and the contact phone falls back from one field to another.
 * Basket also builds a CartData through ShoppingCartConverter, and OrderFood joins spec, attribute
 * and package text for display. One getter, getExtraWithHongbao, changes the basket's stored list
 * in place, so its effect persists across calls.
 */
package me.ele.order.biz.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
import me.ele.order.ui.detail.status.ShoppingCartConverter;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;
import me.ele.service.shopping.CartData;

/**
 * An instance is normally filled by Gson and not through a constructor, so any field whose key is
 * absent keeps its Java default: null, 0, 0.0 or false.
 */
public class OrderDetail {

    /**
     * Read only by isOrderTypeOne, which compares it with 1. The default 0 and every other value
     * give false.
     */
    @SerializedName("order_type")
    private int orderType;

    /**
     * isShowLiangpiaoRemind treats only positive values as on, so zero and negative values both
     * read as off.
     */
    @SerializedName("show_liangpiao_remind")
    private int showLiangpiaoRemind;
    @SerializedName("pick_up_code")
    private String pickUpCode;
    @SerializedName("pick_up_time")
    private String pickUpTime;

    @SerializedName("restaurant_address")
    private String restaurantAddress;

    @SerializedName("multiple_orders_gift")
    private BatchOrderTextInfo multipleOrdersGift;

    @SerializedName("mission")
    private MissionInfo2 mission;
    /**
     * Kept as a raw Gson array and not a typed list. getFirstMission hands back its first element
     * as an object.
     */
    @SerializedName("missions")
    private JsonArray missions;
    /**
     * Kept as a raw JsonObject and passed through its getter and setter unchanged.
     */
    @SerializedName("mistTemplateMap")
    private JsonObject mistTemplateMap;
    @SerializedName("buyer_phone")
    private String buyerPhone;
    @SerializedName("discount_sum")
    private double discountSum;
    @SerializedName("extraDeliveryFeeTip")
    private StyledText extraDeliveryFeeTip;
    @SerializedName("deliveryInstruction")
    private String deliveryInstruction;

    /**
     * Boolean flag from "isPinDan". It is separate from the int isPindan field read from
     * "is_pindan"; each has its own getter and nothing here makes them agree.
     */
    @SerializedName("isPinDan")
    private boolean pinDan;
    /**
     * Consulted only while isInPinDan is true. Otherwise shouldShowMap ignores it.
     */
    @SerializedName("isShowMap")
    private boolean showMap;

    @SerializedName("alscStoreId")
    private String alscStoreId;

    @SerializedName("pinDanInfo")
    private PinDanInfo pinDanInfo;

    @SerializedName("id")
    private String orderId;
    @SerializedName("restaurant_id")
    private String restaurantId;
    @SerializedName("restaurant_name")
    private String restaurantName;
    @SerializedName("restaurant_image_hash")
    private String restaurantImageHash;
    @SerializedName("total_amount")
    private double totalAmount;
    @SerializedName("address")
    private String address;
    @SerializedName("phone")
    private String phone;
    @SerializedName("description")
    private String description;
    @SerializedName("deliver_time")
    private String deliverTime;
    @SerializedName("formatted_created_at")
    private String formattedCreatedAt;

    @SerializedName("invoice_scheme")
    private String invoiceScheme;
    @SerializedName("invoice_v2")
    private InvoiceV2 invoiceV2;

    /**
     * Set independently of useInvoiceV3. Nothing in this class checks that the flag and the object
     * agree.
     */
    @SerializedName("tInvoiceV3")
    private InvoiceV3 invoiceV3;

    @SerializedName("useInvoiceV3")
    private boolean useInvoiceV3;

    @SerializedName("consignee")
    private String consignee;

    /**
     * Stored as an int and exposed as a boolean by comparing with zero. Any nonzero value,
     * negative ones included, counts as true, and a missing key gives 0 and false. isBook,
     * isOnlinePaid, isNinja and isNewRestaurant follow the same rule.
     */
    @SerializedName("is_pindan")
    private int isPindan;
    @SerializedName("is_book")
    private int isBook;
    @SerializedName("pay_method")
    private String payMethod;

    /**
     * May be null when the key is missing. getShoppingBasket guards against that, but getBasket
     * returns the null as is.
     */
    @SerializedName("basket")
    private Basket basket;

    @SerializedName("rebuy_scheme_v2")
    private String rebuySchemeV2;
    @SerializedName("restaurant_phone")
    private String restaurantPhone;
    @SerializedName("is_online_paid")
    private int isOnlinePaid;
    @SerializedName("is_ninja")
    private int isNinja;
    @SerializedName("is_new_restaurant")
    private int isNewRestaurant;

    @SerializedName("restaurant_type")
    private int restaurantType;

    @SerializedName("scheme")
    private String scheme;

    public String getAlscStoreId() {
        return alscStoreId;
    }

    /**
     * Outside pin-dan this is always true; inside pin-dan it follows showMap. For example, with
     * pinDan true but pinDanInfo null, isInPinDan is false, so the map shows whatever showMap
     * holds.
     */
    public boolean shouldShowMap() {
        return isInPinDan() ? showMap : true;
    }

    /**
     * All three checks short-circuit from left to right, so pinDanInfo is tested for null before
     * its own method is called.
     */
    public boolean isInPinDan() {
        //保证pindanInfo不为空
        return pinDan && pinDanInfo != null && pinDanInfo.isInPindan();
    }

    /**
     * isInPinDan is evaluated first, so by the second call pinDanInfo is known to be non-null.
     */
    public boolean isPinDanSuccess() {
        //保证pindanInfo不为空
        return isInPinDan() && pinDanInfo.isPindanSuccess();
    }

    public PinDanInfo getPinDanInfo() {
        return pinDanInfo;
    }

    public StyledText getExtraDeliveryFeeTip() {
        return extraDeliveryFeeTip;
    }

    public String getDeliveryInstruction() {
        return deliveryInstruction;
    }

    public double getDiscountSum() {
        return discountSum;
    }

    public void setDiscountSum(double discountSum) {
        this.discountSum = discountSum;
    }

    public String getBuyerPhone() {
        return buyerPhone;
    }

    /**
     * Returns buyerPhone when StringUtils2 reports it non-empty, and phone otherwise. The result
     * can still be null if both are missing.
     */
    public String getContactPhone() {
        return StringUtils2.isNotEmpty(buyerPhone) ? buyerPhone : phone;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPickUpCode() {
        return pickUpCode;
    }

    public boolean isOnlinePaid() {
        return isOnlinePaid != 0;
    }

    public boolean isNewRestaurant() {
        return isNewRestaurant != 0;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getDescription() {
        return description;
    }

    public String getDeliverTime() {
        return deliverTime;
    }

    public String getFormattedCreatedAt() {
        return formattedCreatedAt;
    }

    public InvoiceV2 getInvoiceV2() {
        return invoiceV2;
    }

    public String getConsignee() {
        return consignee;
    }

    public boolean isPindan() {
        return isPindan != 0;
    }

    public boolean isBook() {
        return isBook != 0;
    }

    public boolean isNinja() {
        return isNinja != 0;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getRestaurantPhone() {
        return restaurantPhone;
    }

    public String getRestaurantImageHash() {
        return restaurantImageHash;
    }

    public Basket getBasket() {
        return basket;
    }

    /**
     * Builds a new CartData from the basket on every call and does not cache it. Returns null when
     * there is no basket.
     */
    public CartData getShoppingBasket() {
        return basket == null ? null : basket.buildShoppingBasket();
    }

    public BatchOrderTextInfo getMultipleOrdersGift() {
        return multipleOrdersGift;
    }

    public String getRebuySchemeV2() {
        return rebuySchemeV2;
    }

    public int getRestaurantType() {
        return restaurantType;
    }

    public String getScheme() {
        return scheme;
    }

    public String getInvoiceScheme() {
        return invoiceScheme;
    }

    public String getRestaurantAddress() {
        return restaurantAddress;
    }

    public MissionInfo2 getMission() {
        return mission;
    }

    public InvoiceV3 getInvoiceV3() {
        return invoiceV3;
    }

    public void setInvoiceV3(InvoiceV3 invoiceV3) {
        this.invoiceV3 = invoiceV3;
    }

    /**
     * Returns null when missions is null or empty. Otherwise it reads element 0 with
     * getAsJsonObject, which in Gson throws IllegalStateException if that element is not a JSON
     * object.
     */
    public JsonObject getFirstMission() {
        if (missions != null && missions.size() > 0) {
            return missions.get(0).getAsJsonObject();
        }
        return null;
    }

    public void setMissions(JsonArray jsonArray) {
        this.missions = jsonArray;
    }

    public JsonObject getMistTemplateMap() {
        return mistTemplateMap;
    }

    public void setMistTemplateMap(JsonObject mistTemplateMap) {
        this.mistTemplateMap = mistTemplateMap;
    }

    public boolean isUseInvoiceV3() {
        return useInvoiceV3;
    }

    public void setUseInvoiceV3(boolean useInvoiceV3) {
        this.useInvoiceV3 = useInvoiceV3;
    }

    public boolean isOrderTypeOne() {
        return orderType == 1;
    }

    public boolean isShowLiangpiaoRemind() {
        return showLiangpiaoRemind > 0;
    }

    public String getPickUpTime() {
        return pickUpTime;
    }

    /**
     * One food line inside a basket group or the full-gift list. Its fields are protected, so
     * subclasses can read them directly.
     */
    public static class OrderFood {

        /**
         * Joins the spec and attribute values in getSpecText. Its length, three characters, is
         * also used to trim the final copy off the end.
         */
        private static final String SEPARATOR = " / ";

        @SerializedName("id")
        private String foodId;
        @SerializedName("sku_id")
        private String skuId;
        @SerializedName("name")
        protected String name;
        @SerializedName("price")
        protected double price;
        @SerializedName("current_price")
        protected double currentPrice;
        @SerializedName("quantity")
        protected int quantity;
        @SerializedName("new_specs")
        protected List<FoodSpec> specs;
        @SerializedName("attrs")
        protected Set<FoodAttr> attrs;
        @SerializedName("image_hash")
        protected String imageHash;
        @SerializedName("gift")
        protected String gift;
        @SerializedName("gift_quantity")
        protected int giftQuantity;
        @SerializedName("display_weight")
        private String displayWeight;
        @SerializedName("ingredient_items")
        protected List<PackageItem> ingredientItems;
        @SerializedName("weight_change_text")
        private String weightChangeText;
        @SerializedName("weight_change_popup")
        private WeightChangePopup weightChangePopup;
        @SerializedName("sub_title")
        private String subTitle;
        @SerializedName("promotion_icon")
        protected PromotionTag promotionIcon;
        /**
         * Starts at -1 so that a missing key can be told apart from a real price of 0. Gson keeps
         * this value because the class has an implicit no-argument constructor.
         * Basket.hasValidPromotion counts only values of 0 or more.
         */
        @SerializedName("original_price")
        private double originalPrice = -1;
        @SerializedName("image_url")
        protected String imageUrl;

        public PromotionTag getPromotionIcon() {
            return promotionIcon;
        }

        public void setPromotionIcon(PromotionTag promotionIcon) {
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

        public String getName() {
            return name;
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

        /**
         * When displayWeight is empty, quantity goes as the format argument to the od_multi_size
         * resource string. Otherwise displayWeight is shown verbatim and quantity is ignored.
         */
        public String getQuantityText() {
            return StringUtils2.isEmpty(displayWeight) ?
                    ResourceUtil.getString(R.string.od_multi_size, quantity) : displayWeight;
        }

        public List<FoodSpec> getSpecs() {
            return specs;
        }

        /**
         * Returns an immutable empty set in place of null, so callers can iterate without a check.
         * getSpecs, by contrast, can return null.
         */
        public Set<FoodAttr> getAttrs() {
            return attrs == null ? Collections.<FoodAttr>emptySet() : attrs;
        }

        /**
         * Appends every spec value and then every attribute value, each followed by SEPARATOR,
         * then strips the last separator. For example, spec "Large" and attribute "Hot" build
         * "Large / Hot / ", which becomes "Large / Hot". When nothing is appended it returns null,
         * not an empty string. Attributes come out in the set's iteration order.
         */
        public String getSpecText() {
            int length;
            StringBuilder builder = new StringBuilder();
            if (specs != null && !specs.isEmpty()) {
                for (FoodSpec spec : specs) {
                    builder.append(spec.getValue());
                    builder.append(SEPARATOR);
                }
            }
            if (attrs != null && !attrs.isEmpty()) {
                for (FoodAttr spec : attrs) {
                    builder.append(spec.getValue());
                    builder.append(SEPARATOR);
                }
            }
            // length is assigned inline and then reused. The substring removes exactly
            // SEPARATOR.length() characters, which is the separator added after the last value.
            return (length = builder.length()) > 0 ? builder.substring(0, length - SEPARATOR.length()) : null;

        }

        /**
         * A non-empty imageUrl wins. Otherwise the hash is returned, and it may be null.
         */
        public String getImageUrlOrHash() {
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
         * Returns "" for a null or empty list. Each item contributes its food name, then its specs
         * text in parentheses with the last character of that text dropped, then "/". Trace: item
         * "A" with specs text "b1" and item "C" with no specs build "A(b)/C/", and the trailing
         * slash is removed to give "A(b)/C".
         */
        public String getIngredientText() {
            if (CollectionUtils2.isEmpty(ingredientItems)) {
                return "";
            }

            StringBuilder result = new StringBuilder();
            for (PackageItem item : ingredientItems) {
                result.append(item.getFoodName());
                String units = item.getSpecsText();
                if (StringUtils2.isNotEmpty(units)) {
                    result.append(String.format("(%s)", units.substring(0, units.length() - 1)));
                }
                result.append("/");
            }

            // The list is known non-empty here, so at least one "/" has been appended and charAt
            // on the last index cannot fail. Only that single trailing slash is removed.
            if (result.charAt(result.length() - 1) == '/') {
                result.deleteCharAt(result.length() - 1);
            }
            return result.toString();
        }

        public String getWeightChangeText() {
            return weightChangeText;
        }

        public WeightChangePopup getWeightChangePopup() {
            return weightChangePopup;
        }

        /**
         * Title and body text for the popup linked to weightChangeText. Both are read-only after
         * Gson fills them.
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
         * Unlike most nested types, it has setters, so code can change the tag's text and colors
         * after parsing.
         */
        public static class PromotionTag {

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
     * One priced row used for the hongbao, the delivery and packing fees, the tying group and the
     * extra and abandoned lists. price and quantity can be overwritten after parsing.
     */
    public static class OrderExtra {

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
        protected TextBadge iconV2;
        @SerializedName("name_v2")
        protected String nameV2;
        @SerializedName("icon_v3")
        protected TextStyle iconV3;
        @SerializedName("scheme")
        protected String scheme;

        public String getScheme() {
            return scheme;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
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

        public TextBadge getIconV2() {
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

        public TextStyle getIconV3() {
            return iconV3;
        }

        public void setIconV3(TextStyle iconV3) {
            this.iconV3 = iconV3;
        }
    }

    /**
     * Adds a description color. Gson fills it only where a list is declared with this type, as
     * conditionalExtra is.
     */
    public static class ColoredExtra extends OrderExtra {
        @SerializedName("description_color")
        protected String descriptionColor;

        public String getDescriptionColor() {
            return descriptionColor;
        }
    }

    /**
     * Colors are kept as strings and parsed again on every getter call, so what a null or
     * malformed string returns depends on ColorUtils2.parseColor.
     */
    public static class TextBadge {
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
         * Returns one parsed color per string, in list order, so two strings give an int array of
         * length 2. A null list gives an empty array, never null.
         */
        public int[] getBgColorValues() {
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

    public static class TextStyle {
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
     * Invoice data read from "invoice_v2". taxType and medium are raw ints with no derived meaning
     * here.
     */
    public static class InvoiceV2 {

        @SerializedName("url")
        private String url;

        @SerializedName("header")
        private String header;

        @SerializedName("tax_number")
        private String taxNumber;

        @SerializedName("tax_type")
        private int taxType;

        @SerializedName("medium")
        private int medium;

        @SerializedName("textButtons")
        private List<TextButton> textButtons;

        public String getHeader() {
            return header;
        }

        public String getTaxNumber() {
            return taxNumber;
        }

        public int getTaxType() {
            return taxType;
        }

        public int getMedium() {
            return medium;
        }

        public String getUrl() {
            return url;
        }

        public List<TextButton> getTextButtons() {
            return textButtons;
        }
    }

    /**
     * Its fields are public and also have getters, so either path reads the same values.
     */
    public static class TextButton {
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
    /**
     * status is an Integer, not an int, so it stays null when the key is absent instead of
     * defaulting to 0.
     */
    public static class InvoiceV3 {

        @SerializedName("texts")
        private List<InvoiceText> texts;

        @SerializedName("url")
        private String url;

        @SerializedName("status")
        private Integer status;

        @SerializedName("supplyInvoiceSwitch")
        private boolean supplyInvoiceSwitch;

        @SerializedName("isSupplyment")
        private boolean isSupplyment;

        public List<InvoiceText> getTexts() {
            return texts;
        }

        public void setTexts(List<InvoiceText> texts) {
            this.texts = texts;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public boolean isSupplyInvoiceSwitch() {
            return supplyInvoiceSwitch;
        }

        public void setSupplyInvoiceSwitch(boolean supplyInvoiceSwitch) {
            this.supplyInvoiceSwitch = supplyInvoiceSwitch;
        }

        public boolean isSupplyment() {
            return isSupplyment;
        }

        public void setSupplyment(boolean supplyment) {
            isSupplyment = supplyment;
        }

        /**
         * Tests the status argument, not the status field. It returns false only when the argument
         * is -1, -4, -5 or -6 and both supplyInvoiceSwitch and isSupplyment are true; every other
         * combination returns true. For example, status -4 with the switch on but isSupplyment
         * false returns true. A caller passing getStatus() must make sure it is non-null, because
         * unboxing null throws NullPointerException.
         */
        public boolean canApplyInvoice(int status) {
            if (-1 == status || -4 == status || -5 == status || -6 == status) {
                if (supplyInvoiceSwitch && isSupplyment) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
    }

    /**
     * Holds the ordered foods in nested groups, the package items, and several lists of priced
     * rows. Only group and packageGroup go into the CartData conversion.
     */
    public static class Basket {

        @SerializedName("group")
        private List<List<OrderFood>> group;
        @SerializedName("package_group")
        private List<PackageItem> packageGroup;
        @SerializedName("full_gift_items")
        private List<OrderFood> fullGiftItems;
        @SerializedName("pindan_map")
        private List<String> pindanMap;
        @SerializedName("group_item_show_num")
        private int groupItemShowNum;
        /**
         * The JSON key "extra" fills this OrderExtra list. Despite the field name,
         * getOrderPricePromotions returns orderPricePromotionsList, the PriceItem list from
         * "order_price_promotions". This list is reached only through getExtraWithHongbao.
         */
        @SerializedName("extra")
        private List<OrderExtra> orderPricePromotions;
        @SerializedName("order_price_promotions")
        private List<PriceItem> orderPricePromotionsList;
        @SerializedName("tying_group")
        private List<OrderExtra> tyingGroup;
        @SerializedName("hongbao")
        private OrderExtra hongbao;
        @SerializedName("deliver_fee")
        private OrderExtra deliverFee;
        @SerializedName("packing_fee")
        private OrderExtra packingFee;
        @SerializedName("abandoned_extra")
        private List<OrderExtra> abandonedExtra;
        @SerializedName("conditional_extra")
        private List<ColoredExtra> conditionalExtra;

        public List<PriceItem> getOrderPricePromotions() {
            return orderPricePromotionsList;
        }

        public void setOrderPricePromotions(List<PriceItem> orderPricePromotions) {
            this.orderPricePromotionsList = orderPricePromotions;
        }

        /**
         * Passes only group and packageGroup to ShoppingCartConverter. Fees, extras and gift items
         * are left out of the resulting cart.
         */
        public CartData buildShoppingBasket() {
            return ShoppingCartConverter.toShoppingCart(group, packageGroup);
        }

        public List<OrderExtra> getTyingGroup() {
            return tyingGroup;
        }

        public List<List<OrderFood>> getGroup() {
            return group;
        }

        public List<PackageItem> getPackageGroup() {
            return packageGroup;
        }

        public int getGroupItemShowNum() {
            return groupItemShowNum;
        }

        public void setGroupItemShowNum(int groupItemShowNum) {
            this.groupItemShowNum = groupItemShowNum;
        }

        public List<OrderFood> getFullGiftItems() {
            return fullGiftItems;
        }

        public List<String> getPindanMap() {
            return pindanMap;
        }

        /**
         * Creates the list when "extra" was absent, with capacity 1 if a hongbao exists. It then
         * appends the hongbao once and returns the stored list itself, so the change persists and
         * caller edits affect the basket. contains relies on OrderExtra equality, which this class
         * does not override, so repeated calls do not add the same instance twice. Example: two
         * extras plus a hongbao give 3 entries on the first call and still 3 on the next.
         */
        public List<OrderExtra> getExtraWithHongbao() {
            if (orderPricePromotions == null) {
                orderPricePromotions = new ArrayList<>(hongbao != null ? 1 : 0);
            }
            if (hongbao != null && !orderPricePromotions.contains(hongbao)) {
                orderPricePromotions.add(hongbao);
            }
            return orderPricePromotions;
        }

        public OrderExtra getHongbao() {
            return hongbao;
        }

        public OrderExtra getDeliverFee() {
            return deliverFee;
        }

        public OrderExtra getPackingFee() {
            return packingFee;
        }

        /**
         * Builds a new list on each call: the delivery fee first, then the packing fee, skipping
         * any that are null. The result holds zero to two entries and is never null.
         */
        public List<OrderExtra> getDeliverAndPackingFees() {
            List<OrderExtra> fees = new ArrayList<>();
            if (deliverFee != null) {
                fees.add(deliverFee);
            }
            if (packingFee != null) {
                fees.add(packingFee);
            }
            return fees;
        }

        /**
         * Returns false at once when both group and packageGroup are empty or null. Otherwise it
         * returns true at the first food or package item whose originalPrice is 0 or more, since
         * -1 marks it as absent. Example: group [[food at -1], [food at 12.5]] returns true on the
         * second food.
         */
        public boolean hasValidPromotion() {
            if (CollectionUtils2.isEmpty(group) && CollectionUtils2.isEmpty(packageGroup)) {
                return false;
            }
            if (CollectionUtils2.isNotEmpty(group)) {
                for (List<OrderFood> foods : group) {
                    for (OrderFood food : foods) {
                        if (food.getOriginalPrice() >= 0) {
                            return true;
                        }
                    }
                }
            }
            if (CollectionUtils2.isNotEmpty(packageGroup)) {
                for (PackageItem item : packageGroup) {
                    if (item.getOriginalPrice() >= 0) {
                        return true;
                    }
                }
            }
            return false;
        }

        public List<ColoredExtra> getConditionalExtra() {
            return conditionalExtra;
        }
    }

    /**
     * One promotion row returned by Basket.getOrderPricePromotions. Every field has a setter, so
     * rows can be edited after parsing.
     */
    public static class PriceItem {

        @SerializedName("category_id")
        private int categoryId; // 活动类型
        @SerializedName("type")
        private int type; // 类型
        @SerializedName("icon")
        private TextStyle icon; // 标签
        @SerializedName("name")
        private String name; // 名字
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

        public TextStyle getIcon() {
            return icon;
        }

        public void setIcon(TextStyle icon) {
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
     * Declared after the nested classes but mapped from "feedbackInfo" like any other top-level
     * field. It stays null when the key is missing.
     */
    @SerializedName("feedbackInfo")
    private Questionnaire feedbackInfo;

    /**
     * The feedback questionnaire to show for the order, or null.
     */
    public Questionnaire getFeedbackInfo() {
        return feedbackInfo;
    }
}
