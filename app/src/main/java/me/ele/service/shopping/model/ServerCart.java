/*
 * Models the cart as the server returns it: Gson fills the fields from the JSON keys named in
 * @SerializedName, and @Parcel lets Parceler carry the object between Android components. The
 * nested enums and classes describe the shop, its delivery styling and fee rules, and a delivery
 * tip. The outer getters combine those parts into cart-level answers: merged item lists and
 * counts, invalid items, price gaps, discounts and whether the shop can take an order. Most of
 * these answers are computed fresh on each call from the stored fields, so they stay in step with
 * whatever was last deserialized.
 */
package me.ele.service.shopping.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.service.booking.model.CartFoodItem;
import me.ele.service.CommonUtils2;

import org.parceler.Parcel;

@Parcel
public class ServerCart implements Serializable {
    /**
     * Shop status decoded from the JSON string codes "1", "2", "4", "5", "8" and "9", so
     * "status":"5" becomes BOOK_ONLY. Codes 3, 6 and 7 have no constant. Gson leaves the field
     * null for an unmatched code, and BookingShop.getStatus then reports REST. isInBusiness counts
     * OPEN, BUSY, BOOK_ONLY and CLOSING as in business, while shopCanOrder leaves out BUSY.
     */
    public enum ShopStatus {
        @SerializedName("1")
        OPEN,
        @SerializedName("2")
        BUSY,
        @SerializedName("4")
        REST,
        @SerializedName("5")
        BOOK_ONLY,
        @SerializedName("8")
        RESTING,
        @SerializedName("9")
        CLOSING
    }


    /**
     * On-time delivery state decoded from the string codes "0" to "2". getOnTimeStatus passes the
     * field through with no default, so callers must handle null when the key is missing or holds
     * another code.
     */
    public enum OnTimeStatus {
        @SerializedName("0")
        UN_AVAIL,
        @SerializedName("1")
        AVAIL_NOT_IN_USE,
        @SerializedName("2")
        AVAIL_IN_USE;
    }

    /**
     * Receiving mode decoded from the codes "0", "1" and "2". Both getReceivingMode methods fall
     * back to RECEIVEING_DELIVERY when no value was set, so callers never see null from them.
     */
    public enum ReceivingMode {
        @SerializedName("0")
        RECEIVEING_DELIVERY,
        @SerializedName("1")
        RECEIVEING_MULTI,
        @SerializedName("2")
        RECEIVEING_SELF
    }

    /**
     * Styling for the shop's delivery badge: a text colour, a name and a list of background
     * colours that the two colour getters reduce to a start and an end value.
     */
    @Parcel
    public static class DeliveryType implements Serializable {
        /**
         * Static and shared by every DeliveryType instance. Java serialization skips it, so it is
         * never written with the object.
         */
        private static transient IpChange $ipChange;

        @SerializedName("text_color")
        protected String textColor;

        /**
         * Only the first two entries are ever read, by getStartColor and getEndColor. Any later
         * entries are ignored.
         */
        @SerializedName("bg_colors")
        protected List<String> colors;

        @SerializedName("name")
        protected String name;

        public String getTextColor() {
            // When the shared $ipChange hook is set and AndroidInstantRuntime.support accepts this
            // method's key, the call and its result are routed through ipc$dispatch. Otherwise the
            // field is returned directly. Every method in this file opens with this same check,
            // and primitive results are unboxed from the dispatched object.
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "151327") ? (String) ipChange.ipc$dispatch("151327", new Object[]{this}) : textColor;
        }

        /**
         * Gives the first background colour, or null when the list is missing or empty.
         */
        public String getStartColor() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151322")) {
                return (String) ipChange.ipc$dispatch("151322", new Object[]{this});
            }
            // The size check keeps get(0) from throwing on an empty list.
            if (colors != null && colors.size() >= 1) {
                return colors.get(0);
            }
            return null;
        }

        /**
         * Gives the second colour, falling back to the first when only one exists. ["a","b","c"]
         * gives "b", ["a"] gives "a", and a null or empty list gives null. A one-colour list
         * therefore yields the same start and end.
         */
        public String getEndColor() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151300")) {
                return (String) ipChange.ipc$dispatch("151300", new Object[]{this});
            }
            if (colors != null && colors.size() >= 1) {
                if (colors.size() >= 2) {
                    return colors.get(1);
                }
                return colors.get(0);
            }
            return null;
        }

        public String getName() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "151313") ? (String) ipChange.ipc$dispatch("151313", new Object[]{this}) : name;
        }
    }

    /**
     * Holds the "rules" array found under the shop's "piecewise_agent_fee" key. It is not
     * Serializable, unlike BookingShop, which holds it.
     */
    @Parcel
    public static class DeliveryRuleSet {
        private static transient IpChange $ipChange;

        /**
         * Can be null when the key is missing. getDeliveryRules passes it through as it is.
         */
        @SerializedName("rules")
        protected List<DeliveryRule> deliveryRuleList;

        public List<DeliveryRule> getDeliveryRuleList() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "151476") ? (List) ipChange.ipc$dispatch("151476", new Object[]{this}) : deliveryRuleList;
        }
    }

    /**
     * One price and fee pair from the rule list. Both are doubles, so a missing key reads as 0.0.
     */
    @Parcel
    public static class DeliveryRule {
        private static transient IpChange $ipChange;

        @SerializedName("price")
        protected double price;

        @SerializedName("fee")
        protected double fee;

        public double getPrice() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "151923") ? ((Double) ipChange.ipc$dispatch("151923", new Object[]{this})).doubleValue() : price;
        }

        public double getFee() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "151921") ? ((Double) ipChange.ipc$dispatch("151921", new Object[]{this})).doubleValue() : fee;
        }
    }

    /**
     * The "restaurant" block of the cart. Integer flags from the JSON are turned into booleans by
     * the getters, and nullable enums get defaults. ServerCart reads several fields here directly,
     * without going through the getters.
     */
    @Parcel
    public static class BookingShop implements Serializable {
        private static transient IpChange $ipChange;

        /**
         * Seconds left until closing, returned unchanged here and through
         * ServerCart.getStoreCloseRemainTime. Reads as 0 when absent.
         */
        @SerializedName("closing_remain_seconds")
        protected int remainSeconds;

        @SerializedName("next_business_time")
        protected String storeOpenTime;

        @SerializedName("id")
        protected String id;

        @SerializedName("type")
        protected int type;

        @SerializedName("image_path")
        protected String logo;

        /**
         * Can be null when the key is missing or the code has no constant. Read it through
         * getStatus, which substitutes REST.
         */
        @SerializedName("status")
        protected ShopStatus status;

        @SerializedName("delivery_type")
        protected DeliveryType deliveryType;

        @SerializedName("delivery_name")
        protected String deliveryName;

        @SerializedName("address")
        protected String address;

        @SerializedName("phone")
        protected String phone;

        @SerializedName("latitude")
        protected double latitude;

        @SerializedName("longitude")
        protected double longitude;

        @SerializedName("name")
        protected String name;

        /**
         * Only the exact value 1 makes isClosed true. 0 and any other number count as open.
         */
        @SerializedName("is_closed")
        protected int isClosed; // 1 表示当前时间已打烊

        @SerializedName("receivingMode")
        protected ReceivingMode receivingMode;

        /**
         * Any non-zero value makes supportTakeBySelf true. For example, 2 counts the same as 1.
         */
        @SerializedName("take_by_self")
        protected int takeBySelf; // 非 0 支持自提

        @SerializedName("scheme")
        protected String restaurantScheme;

        /**
         * Read by isHummingBird here, and also directly by ServerCart.isHummingBird. Any non-zero
         * value counts as set.
         */
        @SerializedName("is_fengniao")
        protected int isFengniao;

        /**
         * Read only by ServerCart.onlyUsePoi, which treats any non-zero value as true.
         */
        @SerializedName("only_use_poi")
        protected int onlyUsePoi;

        /**
         * Can be null. ServerCart.getDeliveryRules checks for null before reading the rule list.
         */
        @SerializedName("piecewise_agent_fee")
        protected DeliveryRuleSet deliveryRuleSet;

        @SerializedName("activities")
        protected List<TagCO> gCartActivitys;

        @SerializedName("recent_order_num")
        protected EngineCallback gCartRecentSoldNum;

        @SerializedName("shopBusinessStatusDetail")
        protected StatusBadge gCartBusinessStatusVO;

        @SerializedName("delivery_time")
        protected EngineCallback gCartDeliverTime;

        /**
         * A no-argument constructor that Gson and Parceler can call reflectively. It is protected,
         * so other code outside the package or subclasses cannot create an empty shop directly.
         */
        protected BookingShop() {
        }

        /**
         * True for any non-zero takeBySelf value.
         */
        public boolean supportTakeBySelf() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "152038") ? ((Boolean) ipChange.ipc$dispatch("152038", new Object[]{this})).booleanValue() : takeBySelf != 0;
        }

        public double getLatitude() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "151972") ? ((Double) ipChange.ipc$dispatch("151972", new Object[]{this})).doubleValue() : latitude;
        }

        public double getLongitude() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "151975") ? ((Double) ipChange.ipc$dispatch("151975", new Object[]{this})).doubleValue() : longitude;
        }

        public String getName() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "151978") ? (String) ipChange.ipc$dispatch("151978", new Object[]{this}) : name;
        }

        /**
         * True only when isClosed equals 1.
         */
        public boolean isClosed() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "152032") ? ((Boolean) ipChange.ipc$dispatch("152032", new Object[]{this})).booleanValue() : isClosed == 1;
        }

        public int getRemainSeconds() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "151996") ? ((Integer) ipChange.ipc$dispatch("151996", new Object[]{this})).intValue() : remainSeconds;
        }

        public String getStoreOpenTime() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "152009") ? (String) ipChange.ipc$dispatch("152009", new Object[]{this}) : storeOpenTime;
        }

        public String getId() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "151969") ? (String) ipChange.ipc$dispatch("151969", new Object[]{this}) : id;
        }

        public DeliveryType getDeliveryType() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "151967") ? (DeliveryType) ipChange.ipc$dispatch("151967", new Object[]{this}) : deliveryType;
        }

        public int getType() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "152013") ? ((Integer) ipChange.ipc$dispatch("152013", new Object[]{this})).intValue() : type;
        }

        /**
         * Gives the same answer as isInBusiness, with no extra conditions.
         */
        public boolean isAvailable() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "152029") ? ((Boolean) ipChange.ipc$dispatch("152029", new Object[]{this})).booleanValue() : isInBusiness();
        }

        public String getLogo() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "151974") ? (String) ipChange.ipc$dispatch("151974", new Object[]{this}) : logo;
        }

        /**
         * True for any non-zero isFengniao value.
         */
        public boolean isHummingBird() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "152034") ? ((Boolean) ipChange.ipc$dispatch("152034", new Object[]{this})).booleanValue() : isFengniao != 0;
        }

        /**
         * Goes through getStatus rather than the field, so a missing status reads as REST and
         * gives false. REST and RESTING give false. OPEN, BUSY, BOOK_ONLY and CLOSING give true.
         */
        public boolean isInBusiness() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "152036") ? ((Boolean) ipChange.ipc$dispatch("152036", new Object[]{this})).booleanValue() : getStatus() == ShopStatus.OPEN
                    || getStatus() == ShopStatus.BOOK_ONLY
                    || getStatus() == ShopStatus.BUSY
                    || getStatus() == ShopStatus.CLOSING;
        }

        /**
         * REST is the default for a null status, so a shop whose status could not be decoded reads
         * as not in business and unable to order.
         */
        public ShopStatus getStatus() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "152006")) {
                return (ShopStatus) ipChange.ipc$dispatch("152006", new Object[]{this});
            }
            return status == null ? ShopStatus.REST : status;
        }

        public String getDeliveryName() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "151961") ? (String) ipChange.ipc$dispatch("151961", new Object[]{this}) : deliveryName;
        }

        public String getAddress() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "151957") ? (String) ipChange.ipc$dispatch("151957", new Object[]{this}) : address;
        }

        public String getPhone() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "151987") ? (String) ipChange.ipc$dispatch("151987", new Object[]{this}) : phone;
        }

        public DeliveryRuleSet getDeliveryRuleSet() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "151963") ? (DeliveryRuleSet) ipChange.ipc$dispatch("151963", new Object[]{this}) : deliveryRuleSet;
        }

        public String getRestaurantScheme() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "152001") ? (String) ipChange.ipc$dispatch("152001", new Object[]{this}) : restaurantScheme;
        }

        /**
         * Defaults to RECEIVEING_DELIVERY when the key was absent or its code did not match.
         */
        public ReceivingMode getReceivingMode() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151992")) {
                return (ReceivingMode) ipChange.ipc$dispatch("151992", new Object[]{this});
            }
            return receivingMode == null ? ReceivingMode.RECEIVEING_DELIVERY : receivingMode;
        }

        public List<TagCO> getgCartActivitys() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "152018") ? (List) ipChange.ipc$dispatch("152018", new Object[]{this}) : gCartActivitys;
        }

        public StatusBadge getgCartBusinessStatusVO() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "152022") ? (StatusBadge) ipChange.ipc$dispatch("152022", new Object[]{this}) : gCartBusinessStatusVO;
        }

        public EngineCallback getgCartDeliverTime() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "152025") ? (EngineCallback) ipChange.ipc$dispatch("152025", new Object[]{this}) : gCartDeliverTime;
        }

        public EngineCallback getgCartRecentSoldNum() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "152027") ? (EngineCallback) ipChange.ipc$dispatch("152027", new Object[]{this}) : gCartRecentSoldNum;
        }
    }

    /**
     * A tip shown with the cart: its text, a colour and a scheme string. All three getters return
     * the raw fields, which may be null.
     */
    @Parcel
    public static class DeliveryTip {
        private static transient IpChange $ipChange;

        @SerializedName("content")
        protected String content;

        @SerializedName("color")
        protected String color;

        @SerializedName("scheme")
        protected String scheme;

        public String getContent() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "151413") ? (String) ipChange.ipc$dispatch("151413", new Object[]{this}) : content;
        }

        public String getColor() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "151410") ? (String) ipChange.ipc$dispatch("151410", new Object[]{this}) : color;
        }

        public String getScheme() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "151416") ? (String) ipChange.ipc$dispatch("151416", new Object[]{this}) : scheme;
        }
    }

    /**
     * Hook shared by all ServerCart instances and checked at the start of each outer method. Being
     * static, it is never serialized.
     */
    private static transient IpChange $ipChange;

    /**
     * Compared with minimumOrderAmount in canOrder and deliveryFeeGap, and returned by
     * totalCost(false).
     */
    @SerializedName("deliver_amount")
    protected double deliveryAmount;

    /**
     * Returned by totalCost(true) and getTotalPrice, and used by orderDifference against the
     * minimum order.
     */
    @SerializedName("total")
    protected double total;

    /**
     * Each outer entry is one group of items. getCartGroups merges these with the combo and
     * ingredient groups, and the quantity and invalid-item methods scan all three.
     */
    @SerializedName("group")
    protected List<List<ServerCartFoodItem>> foodGroups;

    @SerializedName("ingredient_group")
    protected List<List<ServerCartFoodItem>> ingredientGroup;

    @SerializedName("package_group")
    protected List<List<ServerCartFoodItem>> comboGroup;

    @SerializedName("id")
    protected String id;

    @SerializedName("restaurant")
    protected BookingShop shop;

    /**
     * Can be null when "extra" is absent. getExtrasV3 returns null in that case.
     */
    @SerializedName("extra")
    protected ServerCartExtras extraFees;

    @SerializedName("sig")
    protected String sig;

    @SerializedName("minimum_order_amount")
    protected double minimumOrderAmount;

    /**
     * Weight limit and current weight are returned as the server sent them. Nothing in this class
     * compares the two.
     */
    @SerializedName("max_weight")
    protected int maxWeight;

    @SerializedName("total_weight")
    protected int totalWeight;

    @SerializedName("ontime_logo")
    protected String onTimeLogo;

    @SerializedName("ontime_description_scheme")
    protected String onTimeDescScheme;

    @SerializedName("required_food_scheme")
    protected String requiredFoodScheme;

    @SerializedName("ontime_status")
    protected OnTimeStatus onTimeStatus;

    @SerializedName("ontime_promotion_text")
    protected String onTimeAvailTip;

    @SerializedName("ontime_unavailable_reason")
    protected String onTimeUnavailReason;

    @SerializedName("deliver_time")
    protected String deliveryScheduledTime;

    @SerializedName("original_total")
    protected double originalTotal;

    /**
     * Can arrive negative. getDiscountAmount always hands out its magnitude.
     */
    @SerializedName("discount_amount")
    protected double discountAmount;

    /**
     * Drives isLocked, isPindaning and the four share getters. Each of these returns false or an
     * empty string when it is null.
     */
    @SerializedName("pindan")
    protected CartPindan cartPindan;

    @SerializedName("delivery_tip")
    protected DeliveryTip deliveryTip;

    /**
     * Boxed so that a missing key stays null instead of reading as 0.
     */
    @SerializedName("category")
    protected Integer category;

    /**
     * isAddressTooFar treats any non-zero value as too far, and that result blocks shopAvailable.
     */
    @SerializedName("is_address_too_far")
    protected int isAddressTooFar;

    /**
     * When these two lists are missing, their getters return a new empty list instead of null.
     */
    @SerializedName("abandoned_extra")
    protected List<CartAbandonedExtraItem> cartAbandonedExtraItems;

    @SerializedName("conditional_extra")
    protected List<CartConditionalExtraItem> cartConditionalExtras;

    @SerializedName("bottom_tip")
    protected String bottomTip;

    @SerializedName("service_fee_explanation")
    protected String serviceFeeExplanation;


    @SerializedName("pick_up_time")
    protected String pickUpTime;

    /**
     * Returned as is by getSelectedTyingProducts, so it may be null, whereas tyingFoods below is
     * replaced with an empty list.
     */
    @SerializedName("tying_groups")
    protected List<CartFoodItem> tyingProducts;

    @SerializedName("tying_sku_group")
    protected List<CartFoodItem> tyingFoods;

    /**
     * Both tying totals come straight from the server and are not recomputed from the lists.
     */
    @SerializedName("total_sum")
    protected double tyingProductTotal;

    @SerializedName("tying_sku_total")
    protected double tyingFoodTotal;

    @SerializedName("agentFeeTipV2")
    protected List<EngineCallback> gCartAgentFeeTipV2;

    @SerializedName("addon_tip")
    protected SchemeTips gCartAddonPopup;

    @SerializedName("showLimit")
    protected int gCartShowLimit;

    public String getPickUpTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151705") ? (String) ipChange.ipc$dispatch("151705", new Object[]{this}) : pickUpTime;
    }

    public String getBottomTip() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151546") ? (String) ipChange.ipc$dispatch("151546", new Object[]{this}) : bottomTip;
    }

    /**
     * Can return null when "tying_groups" was absent. Check before iterating.
     */
    public List<CartFoodItem> getSelectedTyingProducts() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151730") ? (List) ipChange.ipc$dispatch("151730", new Object[]{this}) : tyingProducts;
    }

    /**
     * When the field is null, a new ArrayList is returned on each call. Items added to it are not
     * kept by the cart.
     */
    public List<CartFoodItem> getSelectedTyingFoods() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151723")) {
            return (List) ipChange.ipc$dispatch("151723", new Object[]{this});
        }
        List<CartFoodItem> list = tyingFoods;
        return list == null ? new ArrayList() : list;
    }

    /**
     * Adds up item quantities over getCartGroups, which merges the food, combo and ingredient
     * groups. Food quantities 2 and 1 plus a combo of 1 give 4. An empty cart gives 0, because
     * getCartGroups then returns an empty outer list.
     */
    public int totalQuantity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151859")) {
            return ((Integer) ipChange.ipc$dispatch("151859", new Object[]{this})).intValue();
        }
        int numCount = 0;
        for (List<ServerCartFoodItem> items : getCartGroups()) {
            for (ServerCartFoodItem item : items) {
                numCount += item.getQuantity();
            }
        }
        return numCount;
    }

    public List<List<ServerCartFoodItem>> getFoodGroups() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151636") ? (List) ipChange.ipc$dispatch("151636", new Object[]{this}) : foodGroups;
    }

    public List<List<ServerCartFoodItem>> getIngredientGroup() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151670") ? (List) ipChange.ipc$dispatch("151670", new Object[]{this}) : ingredientGroup;
    }

    public List<List<ServerCartFoodItem>> getComboGroup() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151600") ? (List) ipChange.ipc$dispatch("151600", new Object[]{this}) : comboGroup;
    }

    /**
     * Wraps each gift from the extras in a new ServerCartFoodItem, keeping their order. A new list
     * is built on each call, so editing it does not change the extras.
     */
    public List<ServerCartFoodItem> getGiftItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151640")) {
            return (List) ipChange.ipc$dispatch("151640", new Object[]{this});
        }
        List<ServerCartFoodItem> serverCartFoodItems = new ArrayList<>();
        List<ExtraGiftItem> extraGiftItems = extraFees.getGiftItems();
        if (extraGiftItems != null && !extraGiftItems.isEmpty()) {
            for (ExtraGiftItem extraGiftItem : extraGiftItems) {
                serverCartFoodItems.add(new ServerCartFoodItem(extraGiftItem));
            }
        }
        return serverCartFoodItems;
    }

    /**
     * Flattens every inner list into one combined list, in the order food, combo, ingredient. The
     * result has at most one element. For example, food [[a,b],[c]] with combo [[d]] gives
     * [[a,b,c,d]].
     */
    public List<List<ServerCartFoodItem>> getCartGroups() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151561")) {
            return (List) ipChange.ipc$dispatch("151561", new Object[]{this});
        }
        List<List<ServerCartFoodItem>> result = new ArrayList<>();
        List<ServerCartFoodItem> mergeItems = new ArrayList<>();
        // isNotEmpty skips a null or empty group field, so any of the three may be missing.
        if (CommonUtils2.isNotEmpty(foodGroups)) {
            for (List<ServerCartFoodItem> list : foodGroups) {
                mergeItems.addAll(list);
            }
        }
        if (CommonUtils2.isNotEmpty(comboGroup)) {
            for (List<ServerCartFoodItem> list : comboGroup) {
                mergeItems.addAll(list);
            }
        }
        if (CommonUtils2.isNotEmpty(ingredientGroup)) {
            for (List<ServerCartFoodItem> list : ingredientGroup) {
                mergeItems.addAll(list);
            }
        }
        // The merged list is added only when it holds items, so an empty cart gives [] rather than
        // [[]]. Loops over the result then do nothing.
        if (CommonUtils2.isNotEmpty(mergeItems)) {
            result.add(mergeItems);
        }
        return result;
    }

    public double getTyingFoodTotal() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151795") ? ((Double) ipChange.ipc$dispatch("151795", new Object[]{this})).doubleValue() : tyingFoodTotal;
    }

    public String getOnTimeAvailTip() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151684") ? (String) ipChange.ipc$dispatch("151684", new Object[]{this}) : onTimeAvailTip;
    }

    public String getDeliveryScheduledTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151605") ? (String) ipChange.ipc$dispatch("151605", new Object[]{this}) : deliveryScheduledTime;
    }

    public String getOnTimeUnavailReason() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151698") ? (String) ipChange.ipc$dispatch("151698", new Object[]{this}) : onTimeUnavailReason;
    }

    public List<EngineCallback> getgCartAgentFeeTipV2() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151809") ? (List) ipChange.ipc$dispatch("151809", new Object[]{this}) : gCartAgentFeeTipV2;
    }

    public SchemeTips getgCartAddonPopup() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151805") ? (SchemeTips) ipChange.ipc$dispatch("151805", new Object[]{this}) : gCartAddonPopup;
    }

    public Integer getCategory() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151594") ? (Integer) ipChange.ipc$dispatch("151594", new Object[]{this}) : category;
    }

    public int getgCartShowLimit() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151813") ? ((Integer) ipChange.ipc$dispatch("151813", new Object[]{this})).intValue() : gCartShowLimit;
    }

    public String getId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151646") ? (String) ipChange.ipc$dispatch("151646", new Object[]{this}) : id;
    }

    /**
     * Gives an empty string rather than null when there is no shop. It reads shop.id directly.
     */
    public String getShopId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151742")) {
            return (String) ipChange.ipc$dispatch("151742", new Object[]{this});
        }
        return shop == null ? "" : shop.id;
    }

    public double getOriginalTotal() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151701") ? ((Double) ipChange.ipc$dispatch("151701", new Object[]{this})).doubleValue() : originalTotal;
    }

    /**
     * Turns null, empty or whitespace-only text into an empty string, so callers can display the
     * result without a null check.
     */
    public String getServiceFeeExplanation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151733")) {
            return (String) ipChange.ipc$dispatch("151733", new Object[]{this});
        }
        return CommonUtils2.isNotBlank(serviceFeeExplanation) ? serviceFeeExplanation : "";
    }

    public double getTyingProductTotal() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151801") ? ((Double) ipChange.ipc$dispatch("151801", new Object[]{this})).doubleValue() : tyingProductTotal;
    }

    /**
     * Math.abs makes a stored -5.0 come back as 5.0, so callers always get a non-negative
     * discount.
     */
    public double getDiscountAmount() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151621") ? ((Double) ipChange.ipc$dispatch("151621", new Object[]{this})).doubleValue() : Math.abs(discountAmount);
    }

    public CartPindan getCartPindan() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151575") ? (CartPindan) ipChange.ipc$dispatch("151575", new Object[]{this}) : cartPindan;
    }

    /**
     * With livePay true this returns total. Otherwise it returns deliveryAmount. No other
     * arithmetic is done.
     */
    public double totalCost(boolean livePay) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151857") ? ((Double) ipChange.ipc$dispatch("151857", new Object[]{this, Boolean.valueOf(livePay)})).doubleValue() : livePay ? total : deliveryAmount;
    }

    /**
     * How much more total is needed to reach the minimum, clamped at zero. A minimum of 20 with a
     * total of 15 gives 5. A total of 25 gives 0, not -5.
     */
    public double orderDifference() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151850")) {
            return ((Double) ipChange.ipc$dispatch("151850", new Object[]{this})).doubleValue();
        }
        double dif = minimumOrderAmount - total;
        return dif > 0 ? dif : 0;
    }

    /**
     * The same clamped gap as orderDifference, but measured against deliveryAmount. A minimum of
     * 20 with a deliveryAmount of 12.5 gives 7.5. This gap is 0 exactly when the amount test in
     * canOrder passes.
     */
    public double deliveryFeeGap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151538")) {
            return ((Double) ipChange.ipc$dispatch("151538", new Object[]{this})).doubleValue();
        }
        double dif = minimumOrderAmount - deliveryAmount;
        return dif > 0 ? dif : 0;
    }

    public double getMinimumOrderAmount() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151679") ? ((Double) ipChange.ipc$dispatch("151679", new Object[]{this})).doubleValue() : minimumOrderAmount;
    }

    /**
     * Adds up every other-extra price that is zero or below, then returns the magnitude. Prices
     * -3, -2 and +4 give a sum of -5 and a result of 5. Positive prices are skipped. Zero prices
     * are included but add nothing.
     */
    public double getCartManJianDiscount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151569")) {
            return ((Double) ipChange.ipc$dispatch("151569", new Object[]{this})).doubleValue();
        }
        double manJianDiscount = 0;
        for (ServerCartExtras.Extra otherExtra : getExtraFees().getOthersExtra()) {
            if (otherExtra.getPrice() <= 0) {
                manJianDiscount += otherExtra.getPrice();
            }
        }
        return Math.abs(manJianDiscount);
    }

    /**
     * Gives the extras' V3 list, or null when there is no extras block.
     */
    public List<ServerCartExtras.Extra> getExtrasV3() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151631")) {
            return (List) ipChange.ipc$dispatch("151631", new Object[]{this});
        }
        if (extraFees != null) {
            return this.extraFees.getOtherExtraV3();
        }
        return null;
    }

    public BookingShop getShop() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151739") ? (BookingShop) ipChange.ipc$dispatch("151739", new Object[]{this}) : shop;
    }

    /**
     * Gives an empty string instead of null when the shop block is missing. The name field is read
     * directly.
     */
    public String getShopName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151748") ? (String) ipChange.ipc$dispatch("151748", new Object[]{this}) : shop == null ? "" : shop.name;
    }

    /**
     * Gives an empty string without a shop. Otherwise the shop's scheme is returned, which itself
     * may be null.
     */
    public String getRestaurantScheme() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151715") ? (String) ipChange.ipc$dispatch("151715", new Object[]{this}) : shop == null ? "" : shop.getRestaurantScheme();
    }

    /**
     * False without a shop. Otherwise it relies on getStatus, so a missing status, read as REST,
     * is not BOOK_ONLY.
     */
    public boolean isBookOnly() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151826") ? ((Boolean) ipChange.ipc$dispatch("151826", new Object[]{this})).booleanValue() : shop != null && shop.getStatus() == ShopStatus.BOOK_ONLY;
    }

    /**
     * False when there is no pindan block. Otherwise the answer comes from the pindan.
     */
    public boolean isLocked() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151838") ? ((Boolean) ipChange.ipc$dispatch("151838", new Object[]{this})).booleanValue() : cartPindan == null ? false : cartPindan.isLocked();
    }

    /**
     * Reads the shop's flag field directly instead of calling BookingShop.isHummingBird. False
     * when there is no shop.
     */
    public boolean isHummingBird() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151834") ? ((Boolean) ipChange.ipc$dispatch("151834", new Object[]{this})).booleanValue() : shop != null && shop.isFengniao != 0;
    }

    /**
     * This and the next three share getters return an empty string when either the pindan or its
     * share object is missing. Otherwise they return the share's own value unchanged.
     */
    public String getCartShareTitle() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151590") ? (String) ipChange.ipc$dispatch("151590", new Object[]{this}) : cartPindan == null || cartPindan.getCartShare() == null ? "" : cartPindan.getCartShare().getTitle();
    }

    public String getCartShareDescription() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151582") ? (String) ipChange.ipc$dispatch("151582", new Object[]{this}) : cartPindan == null || cartPindan.getCartShare() == null ? "" : cartPindan.getCartShare().getDescription();
    }

    public String getCartShareUrl() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151592") ? (String) ipChange.ipc$dispatch("151592", new Object[]{this}) : cartPindan == null || cartPindan.getCartShare() == null ? "" : cartPindan.getCartShare().getUrl();
    }

    public String getCartShareImagePath() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151587") ? (String) ipChange.ipc$dispatch("151587", new Object[]{this}) : cartPindan == null || cartPindan.getCartShare() == null ? "" : cartPindan.getCartShare().getImagePath();
    }

    /**
     * False when there is no pindan block. Otherwise the answer comes from the pindan.
     */
    public boolean isPindaning() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151841") ? ((Boolean) ipChange.ipc$dispatch("151841", new Object[]{this})).booleanValue() : cartPindan != null && cartPindan.isPindan();
    }

    /**
     * Returns a new empty list when the key was absent, so callers can iterate without a null
     * check. Additions to that list are lost.
     */
    public List<CartAbandonedExtraItem> getCartAbandonedExtraItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151550")) {
            return (List) ipChange.ipc$dispatch("151550", new Object[]{this});
        }
        if (cartAbandonedExtraItems == null) {
            return new ArrayList<>();
        }

        return cartAbandonedExtraItems;
    }

    /**
     * Follows the same rule as the abandoned extras: a fresh empty list when absent, otherwise the
     * stored list itself.
     */
    public List<CartConditionalExtraItem> getCartConditionalExtraItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151552")) {
            return (List) ipChange.ipc$dispatch("151552", new Object[]{this});
        }
        if (cartConditionalExtras == null) {
            return new ArrayList<>();
        }

        return cartConditionalExtras;
    }

    /**
     * True only when a shop exists and its onlyUsePoi flag is non-zero.
     */
    public boolean onlyUsePoi() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151847") ? ((Boolean) ipChange.ipc$dispatch("151847", new Object[]{this})).booleanValue() : shop != null && shop.onlyUsePoi != 0;
    }

    /**
     * False without a shop. Otherwise it uses BookingShop.isInBusiness, so BUSY counts as in
     * business here.
     */
    public boolean shopInBusiness() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151856") ? ((Boolean) ipChange.ipc$dispatch("151856", new Object[]{this})).booleanValue() : shop != null && shop.isInBusiness();
    }

    /**
     * Any non-zero value means the address is too far.
     */
    public boolean isAddressTooFar() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151819") ? ((Boolean) ipChange.ipc$dispatch("151819", new Object[]{this})).booleanValue() : isAddressTooFar != 0;
    }

    /**
     * Returned with no default, so the result may be null.
     */
    public OnTimeStatus getOnTimeStatus() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151696") ? (OnTimeStatus) ipChange.ipc$dispatch("151696", new Object[]{this}) : onTimeStatus;
    }

    public String getSig() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151753") ? (String) ipChange.ipc$dispatch("151753", new Object[]{this}) : sig;
    }

    public DeliveryTip getDeliveryTip() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151609") ? (DeliveryTip) ipChange.ipc$dispatch("151609", new Object[]{this}) : deliveryTip;
    }

    /**
     * Null when there is no shop. Otherwise the shop's delivery styling, which may also be null.
     */
    public DeliveryType getDeliveryType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151615")) {
            return (DeliveryType) ipChange.ipc$dispatch("151615", new Object[]{this});
        }
        if (shop == null) {
            return null;
        }
        return shop.getDeliveryType();
    }

    /**
     * Null when the shop has no rule set. Otherwise the rule list, which may itself be null.
     */
    public List<DeliveryRule> getDeliveryRules() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151603")) {
            return (List) ipChange.ipc$dispatch("151603", new Object[]{this});
        }
        return shop.getDeliveryRuleSet() == null ? null : shop.getDeliveryRuleSet().getDeliveryRuleList();
    }

    /**
     * Only OPEN, BOOK_ONLY and CLOSING allow an order. BUSY is left out even though isInBusiness
     * accepts it. A missing status reads as REST and gives false.
     */
    public boolean shopCanOrder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151855")) {
            return ((Boolean) ipChange.ipc$dispatch("151855", new Object[]{this})).booleanValue();
        }
        ShopStatus status = getShop().getStatus();
        return status == ShopStatus.OPEN || status == ShopStatus.BOOK_ONLY || status == ShopStatus.CLOSING;
    }

    /**
     * The && chain stops early, so shopCanOrder is reached only after shopInBusiness has confirmed
     * there is a shop. The statuses shopCanOrder accepts are a subset of those isInBusiness
     * accepts. The result is true only for OPEN, BOOK_ONLY or CLOSING with an address that is not
     * too far.
     */
    public boolean shopAvailable() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151852") ? ((Boolean) ipChange.ipc$dispatch("151852", new Object[]{this})).booleanValue() : shopInBusiness() && !isAddressTooFar() && shopCanOrder();
    }

    public double getTotalPrice() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151778") ? ((Double) ipChange.ipc$dispatch("151778", new Object[]{this})).doubleValue() : total;
    }

    /**
     * Adds up item quantities over food, combo and ingredient groups, in that order. Food
     * quantities 2 and 1 plus an ingredient of 3 give 6. haveNoFood and canOrder depend on this
     * count.
     */
    public int foodQuantity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151541")) {
            return ((Integer) ipChange.ipc$dispatch("151541", new Object[]{this})).intValue();
        }
        if (cartPindan == null) {
            return 0;
        }
        // When all three groups are null or empty, the result is 0 and no loop runs.
        if (CommonUtils2.isEmpty(foodGroups) && CommonUtils2.isEmpty(ingredientGroup) && CommonUtils2.isEmpty(comboGroup)) {
            return 0;
        }
        int numCount = 0;
        if (CommonUtils2.isNotEmpty(foodGroups)) {
            for (List<ServerCartFoodItem> items : foodGroups) {
                for (ServerCartFoodItem item : items) {
                    numCount += item.getQuantity();
                }
            }
        }
        if (CommonUtils2.isNotEmpty(comboGroup)) {
            for (List<ServerCartFoodItem> items2 : comboGroup) {
                for (ServerCartFoodItem item2 : items2) {
                    numCount += item2.getQuantity();
                }
            }
        }
        if (CommonUtils2.isNotEmpty(ingredientGroup)) {
            for (List<ServerCartFoodItem> items3 : ingredientGroup) {
                for (ServerCartFoodItem item3 : items3) {
                    numCount += item3.getQuantity();
                }
            }
        }
        return numCount;
    }

    public ServerCartExtras getExtraFees() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151627") ? (ServerCartExtras) ipChange.ipc$dispatch("151627", new Object[]{this}) : extraFees;
    }

    /**
     * True exactly when foodQuantity reports zero, so it follows every rule that method uses.
     */
    public boolean haveNoFood() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151815") ? ((Boolean) ipChange.ipc$dispatch("151815", new Object[]{this})).booleanValue() : foodQuantity() == 0;
    }

    /**
     * Needs a non-zero foodQuantity and a deliveryAmount of at least the minimum. An amount equal
     * to the minimum passes: with a minimum of 20, 20.0 allows the order and 19.5 does not.
     */
    public boolean canOrder() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151532") ? ((Boolean) ipChange.ipc$dispatch("151532", new Object[]{this})).booleanValue() : !haveNoFood() && deliveryAmount >= minimumOrderAmount;
    }

    public int getMaxWeight() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151675") ? ((Integer) ipChange.ipc$dispatch("151675", new Object[]{this})).intValue() : maxWeight;
    }

    public int getTotalWeight() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151787") ? ((Integer) ipChange.ipc$dispatch("151787", new Object[]{this})).intValue() : totalWeight;
    }

    /**
     * Collects every item flagged invalid, sold out, beyond its sale time or under stock, checking
     * groups and items in order. An item with several of these flags is still added once. A null
     * or empty group list gives an empty result.
     */
    private List<ServerCartFoodItem> getIllegalItems(List<List<ServerCartFoodItem>> items) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151657")) {
            return (List) ipChange.ipc$dispatch("151657", new Object[]{this, items});
        }
        List<ServerCartFoodItem> invalidFoodItems = new ArrayList<>();
        if (CommonUtils2.isNotEmpty(items)) {
            for (List<ServerCartFoodItem> groups : items) {
                for (ServerCartFoodItem item : groups) {
                    if (item.isInvalid() || item.isSoldOut() || item.isBeyondSaleTime() || item.isUnderStock()) {
                        invalidFoodItems.add(item);
                    }
                }
            }
        }
        return invalidFoodItems;
    }

    /**
     * Combines the invalid items of food, then ingredient, then combo. This differs from the order
     * getCartGroups uses, so positions in the two lists do not line up.
     */
    public List<ServerCartFoodItem> getIllegalItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151664")) {
            return (List) ipChange.ipc$dispatch("151664", new Object[]{this});
        }
        List<ServerCartFoodItem> illegalItems = new ArrayList<>();
        illegalItems.addAll(getIllegalItems(foodGroups));
        illegalItems.addAll(getIllegalItems(ingredientGroup));
        illegalItems.addAll(getIllegalItems(comboGroup));
        return illegalItems;
    }

    /**
     * Leaves out combo items. Together with getIllegalComboItems it covers the same items as
     * getIllegalItems, with food before ingredient.
     */
    public List<ServerCartFoodItem> getIllegalFoodItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151652")) {
            return (List) ipChange.ipc$dispatch("151652", new Object[]{this});
        }
        List<ServerCartFoodItem> illegalItems = new ArrayList<>();
        illegalItems.addAll(getIllegalItems(foodGroups));
        illegalItems.addAll(getIllegalItems(ingredientGroup));
        return illegalItems;
    }

    /**
     * Combo items only, copied into a new list that callers can change freely.
     */
    public List<ServerCartFoodItem> getIllegalComboItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151648")) {
            return (List) ipChange.ipc$dispatch("151648", new Object[]{this});
        }
        List<ServerCartFoodItem> illegalItems = new ArrayList<>();
        illegalItems.addAll(getIllegalItems(comboGroup));
        return illegalItems;
    }

    /**
     * False without a shop. Otherwise true only when the shop's closed flag equals 1.
     */
    public boolean isStoreClosed() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151844") ? ((Boolean) ipChange.ipc$dispatch("151844", new Object[]{this})).booleanValue() : shop != null && shop.isClosed();
    }

    /**
     * Passes the shop's seconds until closing through unchanged.
     */
    public int getStoreCloseRemainTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151763") ? ((Integer) ipChange.ipc$dispatch("151763", new Object[]{this})).intValue() : shop.getRemainSeconds();
    }

    /**
     * Gives the shop's next business time string as it was received.
     */
    public String getStoreOpenTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151770") ? (String) ipChange.ipc$dispatch("151770", new Object[]{this}) : shop.getStoreOpenTime();
    }

    public String getOnTimeLogo() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151692") ? (String) ipChange.ipc$dispatch("151692", new Object[]{this}) : onTimeLogo;
    }

    public String getOnTimeDescScheme() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151688") ? (String) ipChange.ipc$dispatch("151688", new Object[]{this}) : onTimeDescScheme;
    }

    public String getRequiredFoodScheme() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151711") ? (String) ipChange.ipc$dispatch("151711", new Object[]{this}) : requiredFoodScheme;
    }

    /**
     * RECEIVEING_DELIVERY when there is no shop. Otherwise the shop's getter, which uses the same
     * default for a missing mode, so the result is never null.
     */
    public ReceivingMode getReceivingMode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151707") ? (ReceivingMode) ipChange.ipc$dispatch("151707", new Object[]{this}) : shop == null ? ReceivingMode.RECEIVEING_DELIVERY : shop.getReceivingMode();
    }
}
