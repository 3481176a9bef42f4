/*
 * Holds one retail shopping cart as mapped from server JSON by Gson, and is also marked for
 * Parceler and Java serialization. Nested types describe the shop, an optional server action and
 * the shop and on-time status codes. Methods turn the raw amounts into totals, gaps to the minimum
 * order and a manjian discount, and combine shop status, the address-distance flag and the cart
 * contents into yes/no checks for whether an order can be placed. Item counting and validation
 * walk the nested cartGroups lists and read each entry as a ServerCartFoodItem.
 */
package me.ele.retail.ui.carts;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.service.CommonUtils2;
import me.ele.service.booking.model.CartFoodItem;
import me.ele.service.shopping.model.CartAbandonedExtraItem;
import me.ele.service.shopping.model.CartPindan;
import me.ele.service.shopping.model.ServerCartExtras;
import me.ele.service.shopping.model.ServerCartFoodItem;

import org.parceler.Parcel;

/**
 * Each field is filled from the JSON key named in its SerializedName annotation, and Parceler
 * generates the parcel code from these public fields.
 */
@Parcel
public class RetailCart implements Serializable {

    @SerializedName(value = "id")
    public String id;
    @SerializedName(value = "group")
    public List<List<RetailCartItemGroup>> cartGroups;
    @SerializedName(value = "restaurant")
    public BookingShop shop;
    @SerializedName(value = "extra")
    public ServerCartExtras extraFees;
    @SerializedName(value = "tying_groups")
    public List<CartFoodItem> tyingItems;
    @SerializedName(value = "deliver_amount")
    public double cartAmount;
    @SerializedName(value = "total_sum")
    public double tyingTotal;
    @SerializedName(value = "discount_amount_sum")
    public double discountAmount;
    @SerializedName(value = "original_total")
    public double originalTotal;
    @SerializedName(value = "minimum_order_amount")
    public double minimumOrderAmount;
    @SerializedName(value = "total")
    public double total;

    @SerializedName(value = "total_weight")
    public int totalWeight;
    @SerializedName(value = "max_weight")
    public int maxWeight;

    @SerializedName(value = "pindan")
    public CartPindan cartPindan;
    @SerializedName(value = "abandoned_extra")
    public List<CartAbandonedExtraItem> cartAbandonedExtraItems;

    /**
     * Integer flag where any nonzero value means the delivery address is out of range.
     */
    @SerializedName(value = "is_address_too_far")
    public int isAddressTooFar;
    /**
     * Has no SerializedName, so Gson matches it by the field name "action"; setAction can also
     * replace it.
     */
    public Action2 action;
    @SerializedName(value = "ontime_status")
    public OnTimeStatus onTimeStatus;
    @SerializedName(value = "ontime_promotion_text")
    public String onTimeAvailTip;
    @SerializedName(value = "ontime_unavailable_reason")
    public String onTimeUnavailReason;
    @SerializedName(value = "deliver_time")
    public String deliveryScheduledTime;
    @SerializedName(value = "service_fee_explanation")
    public String serviceFeeExplanation;
    @SerializedName(value = "sig")
    public String sig;


    public static class Action2 {
        public static final String MEDICINE_AUTHORIZED = "medicine_authorized";

        @SerializedName(value = "action")
        public String action;
        @SerializedName(value = "text")
        public String text;

        public String getAction2() {
            return action;
        }

        public String getText() {
            return text;
        }

        /**
         * TextUtils.equals compares null safely, so a null action gives false rather than an
         * exception.
         */
        public boolean isMedicineAuthorized() {
            return TextUtils.equals(action, MEDICINE_AUTHORIZED);
        }
    }

    /**
     * Maps the numeric status strings from the server onto constants; a missing status leaves the
     * field null, which BookingShop.getStatus reads as REST.
     */
    public static enum ShopStatus {
        @SerializedName(value = "1")
        OPEN,
        @SerializedName(value = "2")
        BUSY,
        @SerializedName(value = "4")
        REST,
        @SerializedName(value = "5")
        BOOK_ONLY,
        @SerializedName(value = "8")
        RESTING, // 休息中
        @SerializedName(value = "9")
        CLOSING
    }

    public static enum OnTimeStatus {
        @SerializedName(value = "0")
        UN_AVAIL,
        @SerializedName(value = "1")
        AVAIL_NOT_IN_USE,
        @SerializedName(value = "2")
        AVAIL_IN_USE;
    }

    @Parcel
    public static class BookingShop implements Serializable {
        @SerializedName(value = "id")
        public String id;
        @SerializedName(value = "name")
        public String name;
        @SerializedName(value = "image_path")
        public String logo;
        @SerializedName(value = "status")
        public ShopStatus status;
        @SerializedName(value = "delivery_name")
        public String deliveryName;

        @SerializedName(value = "type")
        public int type;

        @SerializedName(value = "address")
        public String address;
        @SerializedName(value = "phone")
        public String phone;

        // 是否只支持位置可售
        @SerializedName(value = "only_use_poi")
        public int onlyUsePoi;

        // 0:非蜂鸟配送 其他:蜂鸟配送
        @SerializedName(value = "is_fengniao")
        public int isFengniao;

        public int getType() {
            return type;
        }

        public boolean isAvailable() {
            return isInBusiness();
        }

        public String getLogo() {
            return logo;
        }

        /**
         * REST and RESTING are the statuses left out here, so a shop with no status counts as not
         * in business.
         */
        public boolean isInBusiness() {
            return getStatus() == ShopStatus.OPEN || getStatus() == ShopStatus.BOOK_ONLY || getStatus() == ShopStatus.BUSY || getStatus() == ShopStatus.CLOSING;
        }

        public ShopStatus getStatus() {
            return status == null ? ShopStatus.REST : status;
        }

        public String getDeliveryName() {
            return deliveryName;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }
    }

    public void setAction(Action2 action) {
        this.action = action;
    }

    public Action2 getAction() {
        return action;
    }

    public List<CartFoodItem> getPickedTyingItems() {
        return tyingItems;
    }

    public List<List<RetailCartItemGroup>> getCartGroups() {
        // Returns a new empty list when the field is null, so adding to it does not change this
        // cart.
        return cartGroups == null ? new ArrayList<List<RetailCartItemGroup>>() : cartGroups;
    }

    public String getOnTimeAvailTip() {
        return onTimeAvailTip;
    }

    public String getDeliveryScheduledTime() {
        return deliveryScheduledTime;
    }

    public String getOnTimeUnavailReason() {
        return onTimeUnavailReason;
    }

    public String getId() {
        return id;
    }

    public String getShopId() {
        return shop == null ? "" : shop.id;
    }

    public double getOriginalTotal() {
        return originalTotal;
    }

    public String getServiceFeeExplanation() {
        return CommonUtils2.isNotEmpty(serviceFeeExplanation) ? serviceFeeExplanation : "";
    }

    public double getTyingTotal() {
        return tyingTotal;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public CartPindan getCartPindan() {
        return cartPindan;
    }

    /**
     * With isPindan true and total 42.5 the result is 42.5; with false it is cartAmount instead.
     */
    public double totalCost(boolean isPindan) {
        return isPindan ? total : cartAmount;
    }

    /**
     * Clamped at zero: minimum 20 and total 15.5 give 4.5, while total 25 gives 0 rather than -5.
     */
    public double orderDifference() {
        double diff = minimumOrderAmount - total;
        return diff > 0 ? diff : 0;
    }

    public double orderOriginalDifference() {
        double diff = minimumOrderAmount - originalTotal;
        return diff > 0 ? diff : 0;
    }

    /**
     * Same clamped gap, measured against cartAmount; minimum 30 and cartAmount 28 give 2.
     */
    public double deliveryFeeGap() {
        double diff = minimumOrderAmount - cartAmount;
        return diff > 0 ? diff : 0;
    }

    /**
     * Adds up only the zero or negative prices among the other extras and returns their size, so
     * prices -3, -2 and +1 give 5; extraFees must be set because getExtraFees returns the field
     * unchecked.
     */
    public double getCartManJianDiscount() {

        double cartOthersDiscount = 0;
        for (ServerCartExtras.Extra extra : getExtraFees().getOthersExtra()) {
            if (extra.getPrice() <= 0) {
                cartOthersDiscount += extra.getPrice();
            }
        }
        return Math.abs(cartOthersDiscount);
    }

    public BookingShop getShop() {
        return shop;
    }

    public String getShopName() {
        return shop == null ? "" : shop.name;
    }

    public boolean isBookOnly() {
        return shop != null && shop.getStatus() == ShopStatus.BOOK_ONLY;
    }

    public boolean isLocked() {
        return cartPindan != null && cartPindan.isLocked();
    }

    public boolean isHummingBird() {
        return shop != null && shop.isFengniao != 0;
    }

    public String getCartShareTitle() {

        // This and the three share getters below return an empty string when there is no pindan or
        // no share data.
        return cartPindan == null || cartPindan.getCartShare() == null ? "" : cartPindan.getCartShare().getTitle();

    }

    public String getCartShareDescription() {

        return cartPindan == null || cartPindan.getCartShare() == null ? "" : cartPindan.getCartShare().getDescription();

    }

    public String getCartShareUrl() {

        return cartPindan == null || cartPindan.getCartShare() == null ? "" : cartPindan.getCartShare().getUrl();

    }

    public String getCartShareImagePath() {

        return cartPindan == null || cartPindan.getCartShare() == null ? "" : cartPindan.getCartShare().getImagePath();

    }

    public boolean isPindaning() {
        return cartPindan != null && cartPindan.isPindan();
    }

    public List<CartAbandonedExtraItem> getCartAbandonedExtraItems() {
        return cartAbandonedExtraItems == null ? new ArrayList<CartAbandonedExtraItem>() : cartAbandonedExtraItems;
    }


    public boolean onlyUsePoi() {
        return shop != null && shop.onlyUsePoi != 0;
    }

    public boolean shopInBusiness() {
        return shop != null && (shop.isInBusiness());
    }

    public boolean isAddressTooFar() {
        return isAddressTooFar != 0;
    }

    public OnTimeStatus getOnTimeStatus() {
        return onTimeStatus;
    }

    public String getSig() {
        return sig;
    }

    public boolean shopCanOrder() {
        // Reads getShop() without a null check, so a shop must be present; unlike isInBusiness,
        // BUSY does not count as orderable here.
        ShopStatus shopStatus = getShop().getStatus();
        return shopStatus == ShopStatus.OPEN || shopStatus == ShopStatus.BOOK_ONLY || shopStatus == ShopStatus.CLOSING;
    }

    public boolean shopAvailable() {
        // shopInBusiness checks for a null shop first and && stops there, so shopCanOrder only
        // runs with a shop; the result is true for OPEN, BOOK_ONLY or CLOSING when the address is
        // not too far.
        return shopInBusiness() && !isAddressTooFar() && shopCanOrder();
    }

    public double getTotalPrice() {

        // Adds the discount back onto the original total, so 30 plus a discount of 5 gives 35.
        return getOriginalTotal() + getDiscountAmount();
    }

    public int foodQuantity() {
        int foodQuantity = 0;
        // Counts only when cartPindan is present; without it the result is 0, which makes
        // haveNoFood true and canOrder false.
        if (cartPindan != null && cartGroups != null && !CommonUtils2.isEmpty(cartGroups)) {
            for (List<RetailCartItemGroup> items : cartGroups) {
                // group entries are read as food items
                for (Object element : items) {
                    // Each entry must be a ServerCartFoodItem at run time, or the cast throws
                    // ClassCastException.
                    ServerCartFoodItem item = (ServerCartFoodItem) element;
                    foodQuantity += item.getQuantity();
                }
            }
        }
        return foodQuantity;
    }

    public ServerCartExtras getExtraFees() {
        return extraFees;
    }

    public boolean haveNoFood() {
        return foodQuantity() == 0;
    }

    public boolean canOrder() {
        // Needs at least one item and cartAmount at or above the minimum, so cartAmount 20 against
        // minimum 20 can order, while 19.9 cannot.
        return !haveNoFood() && cartAmount >= minimumOrderAmount;
    }

    public int getMaxWeight() {
        return maxWeight;
    }

    public int getTotalWeight() {
        return totalWeight;
    }

    /**
     * Collects each entry that is invalid, sold out or under stock, adding it once even when
     * several flags hold; unlike foodQuantity it does not depend on cartPindan, and a null
     * cartGroups gives an empty list.
     */
    public List<ServerCartFoodItem> getIllegalFoodItems() {
        List<ServerCartFoodItem> illegalFoodItems = new ArrayList<>();
        if (cartGroups == null) {
            return illegalFoodItems;
        }

        for (List<RetailCartItemGroup> items : cartGroups) {
            for (Object element : items) {
                ServerCartFoodItem item = (ServerCartFoodItem) element;
                if (item.isInvalid() || item.isSoldOut() || item.isUnderStock()) {
                    illegalFoodItems.add(item);
                }
            }
        }

        return illegalFoodItems;
    }

}
