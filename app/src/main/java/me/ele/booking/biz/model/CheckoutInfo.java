/*
 * Holds the checkout response that Gson fills through the SerializedName keys; Parceler and Java
 * serialization can also carry it. Most methods read from the nested server cart or another
 * sub-object and return a fallback such as "", 0, -1, null or a fresh empty list when that object
 * is absent. Several cart-based methods do not check for a missing cart, so they need it to be
 * present. Some getters also change state: getTyingProducts flags picked items, getTyingFoods
 * copies quantities from the cart's selection, and getRemark creates its object when it is
 * missing. getSelectedTyingFoods and getSelectedTyingFoodIds read the quantities that
 * getTyingFoods writes, so they reflect the cart only after that call.
 */
package me.ele.booking.biz.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.booking.model.SerialItem;
import me.ele.service.booking.model.Invoice;
import me.ele.service.booking.model.CartFoodItem;
import me.ele.service.shopping.model.CartAbandonedExtraItem;
import me.ele.service.shopping.model.CartConditionalExtraItem;
import me.ele.service.shopping.model.ServerCart;
import me.ele.service.shopping.model.ServerCartExtras;
import me.ele.service.shopping.model.ServerCartFoodItem;

import org.parceler.Parcel;

@Parcel
public class CheckoutInfo implements Serializable {

    /**
     * Read only by haveAddress, which counts any positive value as having an address. It is
     * separate from currentAddress.
     */
    @SerializedName("account_address_count")
    protected int addressCount;
    /**
     * Backs most of the delegating getters. Many of them fall back when this is null, but
     * getShopLatitude, getShopLongitude, isStoreClosed, getStoreRemainTime, getStoreOpenTime,
     * hasTypingFoods and the tying selection lookups dereference it directly.
     */
    @SerializedName("cart")
    protected ServerCart serverCart;
    @SerializedName("buyer_phone")
    protected ContactInfo buyerPhone;
    @SerializedName("deliver_times_extra")
    protected DeliverTimesExtra deliverTimesExtra;
    /**
     * Source for the coupon and hongbao getters, each of which has its own fallback for a missing
     * value.
     */
    @SerializedName("hongpon_info")
    protected Coupon discountInfo;
    /**
     * Tying products are matched to the cart's selection by id and flagged as picked. The tying
     * SKU foods below are matched by equals and take their quantities from the cart.
     */
    @SerializedName("tying_products_v2")
    protected List<CartFoodItem> tyingProducts;
    @SerializedName("tying_sku_products")
    protected List<CartFoodItem> tyingFoods;
    @SerializedName("tying_sku_rank_id")
    protected String tyingFoodRankId;
    @SerializedName("gift_cash_option")
    protected GiftCashInfo retailGiftMoney;
    @SerializedName("deliver_times")
    protected List<DeliveryDay> deliveryDates;
    @SerializedName("current_address")
    protected DeliverAddress currentAddress;
    /**
     * Kept unfiltered. getDirectPayMethods removes APPLE_PAY entries from a copy, but
     * getSelectedPayMethod scans this raw list.
     */
    @SerializedName("pay_methods_v2")
    protected List<PayMethod> directPayMethods;
    /**
     * When this is null, isActivityCompatible reports the version as compatible.
     */
    @SerializedName("app_abandoned_info")
    protected DeprecatedVersionInfo compatibility;
    @SerializedName("invoice")
    protected EInvoiceInfo checkoutInvoice;
    @SerializedName("mifan_tip")
    protected String friendlyTip;
    @SerializedName("insurance")
    protected ArticleBanner insurance;
    @SerializedName("phone")
    protected String phone;
    @SerializedName("shop_distance_desc")
    protected String distanceDesc;
    @SerializedName("business_type")
    protected int businessType;
    /**
     * Backs the tableware and green plan getters, which all return false or "" when this is null.
     */
    @SerializedName("number_of_meals")
    protected GreenPlanInfo tablewares;
    @SerializedName("tying_bottom_bar")
    protected ProductBadge checkoutBottomTip;
    @SerializedName("phone_protection")
    protected TitledStatus phone_protection;
    @SerializedName("announcement")
    protected String announcement;
    @SerializedName("eat_chant")
    protected EatChantInfo eatChant;
    @SerializedName("svip_subscribe_remind")
    protected BannerInfo superVipHint;
    @SerializedName("svip_mission_cell")
    protected MissionCard superVipMission;
    @SerializedName("gift_option")
    protected GiftPhoneInfo giftOption;
    @SerializedName("ninja_option")
    protected AnonymousSettings anonymous;
    /**
     * Created on first access by getRemark, so the getter never hands out null.
     */
    @SerializedName("order_note_option")
    protected GiftInfo remark;
    @SerializedName("total_promotion_tip")
    protected TipsInfo totalPromotionTip;
    @SerializedName("merchant_promise")
    protected ServicePromise merchantPromise;
    @SerializedName("service_remind_cell")
    protected ServiceRemindItem serviceRemindItem;
    @SerializedName("delivery_reach_time")
    protected String deliveryReachTime;
    @SerializedName("toast")
    protected String toastTips;
    @SerializedName("pay_method_extra")
    protected PayMethodExtra payMethodExtra;
    @SerializedName("popup_layer")
    protected String popupLayerUrl;

    /**
     * Being protected, instances are only built by subclasses, the package, or deserialization.
     */
    protected CheckoutInfo() {}

    public EatChantInfo getEatChant() {
        return this.eatChant;
    }

    public ContactInfo getBuyerPhone() {
        return this.buyerPhone;
    }

    public DeliverTimesExtra getDeliverTimesExtra() {
        return this.deliverTimesExtra;
    }

    public ArticleBanner getInsurance() {
        return this.insurance;
    }

    public TitledStatus getPhoneProtection() {
        return this.phone_protection;
    }

    public String getAnnouncement() {
        return this.announcement;
    }

    /**
     * Returns "" only when there is no cart. Otherwise it passes through whatever the cart
     * reports, which may be null.
     */
    public String getCartBottomTip() {
        if (serverCart == null) {
            return "";
        }
        return serverCart.getBottomTip();
    }

    public BannerInfo getSuperVipHint() {
        return this.superVipHint;
    }

    public MissionCard getSuperVipMission() {
        return this.superVipMission;
    }

    /**
     * Needs superVipHint to be non-null, whereas getSuperVipHint just returns the field.
     */
    public BannerInfo.PopupInfo getSuperVipPopupInfo() {
        return superVipHint.getPopupInfo();
    }

    /**
     * With no cart, getCartBottomTip yields "", so the tying tip is returned. A non-empty cart tip
     * such as "Add 5 more" makes this return null.
     */
    public ProductBadge getTyingBottomTip() {
        // The cart's own bottom tip takes precedence over the tying bottom tip
        if (StringUtils2.isNotEmpty(getCartBottomTip())) {
            return null;
        } else {
            return checkoutBottomTip;
        }
    }

    /**
     * Searches tyingProducts first and then tyingFoods, and returns the first item whose popup is
     * available. The result is null when neither list has such an item.
     */
    public CartFoodItem getTyingPopupInfo() {
        if (CollectionUtils.isNotEmpty(tyingProducts)) {
            for (CartFoodItem tyingFood : tyingProducts) {
                if (tyingFood.isPopupAvailable()) {
                    return tyingFood;
                }
            }
        }
        if (CollectionUtils.isNotEmpty(tyingFoods)) {
            for (CartFoodItem tyingFood : tyingFoods) {
                if (tyingFood.isPopupAvailable()) {
                    return tyingFood;
                }
            }
        }
        return null;
    }

    public String getTyingFoodRankId() {
        return tyingFoodRankId;
    }

    public String getDistanceDesc() {
        return distanceDesc;
    }

    public int getBusinessType() {
        return businessType;
    }

    public String getPhone() {
        return phone;
    }

    public String getPickUpTime() {
        return serverCart == null ? "" : serverCart.getPickUpTime();
    }

    /**
     * Needs a non-null cart. If the shop is missing, this gives 0 rather than failing, and the
     * longitude getter below does the same.
     */
    public double getShopLatitude() {
        return serverCart.getShop() == null ? 0d : serverCart.getShop().getLatitude();
    }

    public double getShopLongitude() {
        return serverCart.getShop() == null ? 0d : serverCart.getShop().getLongitude();
    }

    /**
     * Returns -1 when there is no cart, which keeps a missing cart apart from a real zero minimum.
     */
    public double getMinimumOrderAmount() {
        return serverCart == null ? -1d : serverCart.getMinimumOrderAmount();
    }

    /**
     * This and the next two store getters need a non-null cart.
     */
    public boolean isStoreClosed() {
        return serverCart.isStoreClosed();
    }

    public int getStoreRemainTime() {
        return serverCart.getStoreCloseRemainTime();
    }

    public String getStoreOpenTime() {
        return serverCart.getStoreOpenTime();
    }

    public String getFriendlyTip() {
        return friendlyTip;
    }

    /**
     * Sets picked to true on matching items of the shared list and never resets it to false, so
     * flags from earlier calls stay. Returns null for an empty or missing list, and otherwise
     * returns the field itself rather than a copy.
     */
    public List<CartFoodItem> getTyingProducts() {
        if (CollectionUtils.isEmpty(tyingProducts)) {
            return null;
        }

        // When the cart has no selected tying products, this helper returns null and the list is
        // returned without changes.
        List<Long> tyingProductIds = getSelectedTyingProductIds();
        if (CollectionUtils.isEmpty(tyingProductIds)) {
            return tyingProducts;
        }
        for (CartFoodItem tyingItem : tyingProducts) {
            if (tyingProductIds.contains(tyingItem.getId())) {
                tyingItem.setPicked(true);
            }
        }
        return tyingProducts;
    }

    /**
     * Needs a non-null cart. Returns null rather than an empty list when nothing is selected,
     * which the caller checks for.
     */
    private List<Long> getSelectedTyingProductIds() {
        List<CartFoodItem> tyingItemList = serverCart.getSelectedTyingProducts();
        if (CollectionUtils.isEmpty(tyingItemList)) {
            return null;
        }
        List<Long> ids = new ArrayList<>();
        for (CartFoodItem tyingItem : tyingItemList) {
            ids.add(tyingItem.getId());
        }
        return ids;
    }

    /**
     * Converts every tying product, whatever its picked flag, into a SkuQuantity with its id,
     * category id, quantity and operation.
     */
    public List<SkuQuantity> getSelectedTyingProducts() {
        if (CollectionUtils.isEmpty(tyingProducts)) {
            return null;
        }

        List<SkuQuantity> ids = new ArrayList<>();
        for (CartFoodItem tyingItem : tyingProducts) {
            ids.add(new SkuQuantity(tyingItem.getId(), tyingItem.getCategoryId(), tyingItem.getQuantity(), tyingItem.getOperation()));
        }
        return ids;
    }

    /**
     * For each tying food, copies the quantity of every cart-selected item equal to it, so the
     * last match wins. Foods with no match keep the quantity they had. Returns the field itself,
     * or null when it is empty.
     */
    public List<CartFoodItem> getTyingFoods() {
        if (CollectionUtils.isEmpty(tyingFoods)) {
            return null;
        }

        List<CartFoodItem> tyingItemList = serverCart.getSelectedTyingFoods();
        if (CollectionUtils.isEmpty(tyingItemList)) {
            return tyingFoods;
        }
        for (CartFoodItem item : tyingFoods) {
            for (CartFoodItem tyingItem : tyingItemList) {
                if (tyingItem.equals(item)) {
                    item.setQuantity(tyingItem.getQuantity());
                }
            }
        }
        return tyingFoods;
    }

    /**
     * Needs a non-null cart. Checks the cart's selection, not tyingFoods, and only counts positive
     * quantities, so a list whose quantities are all 0 gives false.
     */
    public boolean hasTypingFoods() {
        List<CartFoodItem> selectedTyingFoods = serverCart.getSelectedTyingFoods();
        if (CollectionUtils.isEmpty(selectedTyingFoods)) {
            return false;
        }
        for (CartFoodItem tyingItem : selectedTyingFoods) {
            if (tyingItem.getQuantity() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the foods whose quantity is not zero, so a negative quantity is kept too. The
     * quantities are those last written by getTyingFoods. Returns null for an empty field and an
     * empty list when no quantity is set.
     */
    public List<CartFoodItem> getSelectedTyingFoods() {
        if (CollectionUtils.isEmpty(tyingFoods)) {
            return null;
        }

        List<CartFoodItem> ids = new ArrayList<>();
        for (CartFoodItem tyingItem : tyingFoods) {
            if (tyingItem.getQuantity() != 0) {
                ids.add(tyingItem);
            }
        }
        return ids;
    }

    /**
     * Joins the ids of foods with non-zero quantity using commas. For example, ids 12 and 34 with
     * quantities 2 and 1, plus id 56 with quantity 0, give "12,34". The result is "" when no
     * quantity is set and null when the list is empty.
     */
    public String getSelectedTyingFoodIds() {
        if (CollectionUtils.isEmpty(tyingFoods)) {
            return null;
        }

        List<String> ids = new ArrayList<>();
        for (CartFoodItem tyingItem : tyingFoods) {
            if (tyingItem.getQuantity() != 0) {
                ids.add(String.valueOf(tyingItem.getId()));
            }
        }
        return TextUtils.join(",", ids);
    }

    public String getCartSign() {
        return serverCart == null ? "" : serverCart.getSig();
    }

    public List<DeliveryDay> getDeliveryDates() {
        return this.deliveryDates;
    }

    /**
     * Uses the list received from the server.
     */
    public boolean isDeliveryDatesValid() {
        return isDeliveryDatesValid(this.deliveryDates);
    }

    /**
     * Since && binds tighter than ||, the list is valid when it has more than one day, or exactly
     * one day whose time list holds more than one slot. One day with a single slot gives false,
     * and so does a null or empty list.
     */
    public static boolean isDeliveryDatesValid(List<DeliveryDay> deliveryDates) {
        return CollectionUtils.isNotEmpty(deliveryDates) && (deliveryDates.size() == 1 && deliveryDates.get(0).getTimeList() != null && deliveryDates.get(0).getTimeList().size() > 1 || deliveryDates.size() > 1);
    }

    public GreenPlanInfo getTableware() {
        return tablewares;
    }

    public boolean isTablewareAvail() {
        return tablewares != null && tablewares.isAvail();
    }

    /**
     * Reads isForceSelect straight from the field, but only after the tableware info is present
     * and reports itself available.
     */
    public boolean isForceSelectTableWare() {
        return tablewares != null && tablewares.isAvail() && tablewares.isForceSelect;
    }

    public boolean isGreenPlanAvailable() {
        return tablewares != null && tablewares.isGreenPlanAvailable();
    }

    public String getGreenPlanSlogn() {
        return tablewares != null ? tablewares.getGreenPlanSlogan() : "";
    }

    public String getReward() {
        return tablewares != null ? tablewares.getReward() : "";
    }

    /**
     * Returns the payment only when eat chant info exists, is open and has a payment. In every
     * other case it returns null.
     */
    public EatChantPayment getEatChantPayment() {
        if (getEatChant() != null && getEatChant().getOpen() && getEatChant().getEatChantPayment() != null) {
            return getEatChant().getEatChantPayment();
        }
        return null;
    }

    /**
     * False when getEatChantPayment yields null, so a closed eat chant never counts as in use.
     */
    public boolean isUseEatChant() {
        if (getEatChantPayment() != null) {
            return getEatChantPayment().isUseEatChant();
        }
        return false;
    }

    /**
     * Returns the first selected entry of the unfiltered list, which can be an APPLE_PAY entry
     * that getDirectPayMethods would hide. The result is null when nothing is selected.
     */
    public PayMethod getSelectedPayMethod() {
        if (directPayMethods != null) {
            for (PayMethod directPayMethod : directPayMethods) {
                if (directPayMethod.isSelected()) {
                    return directPayMethod;
                }
            }
        }
        return null;
    }

    /**
     * An empty or null field is passed through as it is. Otherwise a new list is built, so changes
     * to the result do not touch the stored methods.
     */
    public List<PayMethod> getDirectPayMethods() {
        if (CollectionUtils.isEmpty(directPayMethods)) {
            return directPayMethods;
        } else {
            List<PayMethod> temp = new ArrayList<>();
            for (PayMethod directPayMethod : directPayMethods) {
                // Leave out Apple Pay
                if ("APPLE_PAY".equals(directPayMethod.getPayCode())) {
                    continue;
                }
                temp.add(directPayMethod);
            }
            return temp;
        }
    }

    /**
     * Only an explicit deprecation flag makes this false.
     */
    public boolean isActivityCompatible() {
        return compatibility == null || !compatibility.isVersionDeprecated();
    }

    public DeprecatedVersionInfo getCompatibility() {
        return this.compatibility;
    }

    /**
     * Returns -1 when no pay method is selected. The lookup runs twice, once for the check and
     * once for the id.
     */
    public long getSelectedPayMethodId() {
        return getSelectedPayMethod() == null ? -1 : getSelectedPayMethod().getId();
    }

    /**
     * This and the invoice getters below use "", false, null or 0 when no invoice info was
     * received.
     */
    public String getInvoiceNotAvailableDescription() {
        return checkoutInvoice == null ? "" : checkoutInvoice.getStatusText();
    }

    public boolean isSupportInvoice() {
        return checkoutInvoice != null && checkoutInvoice.isAvailable();
    }

    public boolean isHidInvoice() {
        return checkoutInvoice != null && checkoutInvoice.isHidden();
    }

    public Invoice getAutoSelectedInvoice() {
        return checkoutInvoice != null ? checkoutInvoice.getInvoice() : null;
    }

    public String getInvoiceUrl() {
        return checkoutInvoice != null ? checkoutInvoice.getUrl() : null;
    }

    public int getEinvoiceFlag() {
        return checkoutInvoice != null ? checkoutInvoice.getEinvoiceFlag() : 0;
    }

    public DeliverAddress getDeliverAddress() {
        return currentAddress;
    }

    /**
     * Returns 0 when no address is set, so an id of 0 stands for no selection.
     */
    public long getDeliverAddressId() {
        return currentAddress == null ? 0L : currentAddress.getId();
    }

    /**
     * Replaces the current address. After this, getDeliverAddressId and hasSelectedDeliverAddress
     * reflect the new value.
     */
    public void setDeliverAddress(DeliverAddress deliverAddress) {
        this.currentAddress = deliverAddress;
    }

    public boolean hasSelectedDeliverAddress() {
        return currentAddress != null;
    }

    public double getDiscountAmount() {
        return serverCart == null ? 0d : serverCart.getDiscountAmount();
    }

    public boolean onlyUsePoi() {
        return serverCart != null && serverCart.onlyUsePoi();
    }

    public boolean isAddressTooFar() {
        return serverCart != null && serverCart.isAddressTooFar();
    }

    public String getServerCartId() {
        return serverCart == null ? "" : serverCart.getId();
    }

    public String getShopId() {
        return serverCart == null ? "" : serverCart.getShopId();
    }

    public boolean isBookOnly() {
        return serverCart != null && serverCart.isBookOnly();
    }

    /**
     * False when there is no cart. Otherwise the cart's canOrder decides.
     */
    public boolean verifyMiniAmount() {
        return serverCart != null && serverCart.canOrder();
    }

    /**
     * Returns -1 when there is no cart, which keeps it apart from a gap of 0.
     */
    public double deliveryFeeGap() {
        return serverCart != null ? serverCart.deliveryFeeGap() : -1d;
    }

    /**
     * With no cart, each call returns a new empty list, so adding to it does not reach any cart.
     * The two getters below work the same way.
     */
    public List<ServerCartFoodItem> getIllegalItems() {
        return serverCart == null ? new ArrayList<ServerCartFoodItem>() : serverCart.getIllegalItems();
    }

    public List<ServerCartFoodItem> getIllegalFoodItems() {
        return serverCart == null ? new ArrayList<ServerCartFoodItem>() : serverCart.getIllegalFoodItems();
    }

    public List<ServerCartFoodItem> getIllegalComboItems() {
        return serverCart == null ? new ArrayList<ServerCartFoodItem>() : serverCart.getIllegalComboItems();
    }

    /**
     * The flag is passed on to the cart, which decides whether tying products go into the total.
     * With no cart the total is 0.
     */
    public double totalCost(boolean includeTyingProducts) {
        return serverCart == null ? 0d : serverCart.totalCost(includeTyingProducts);
    }

    public double getTyingProductTotal() {
        return serverCart == null ? 0d : serverCart.getTyingProductTotal();
    }

    public double getTyingFoodTotal() {
        return serverCart == null ? 0d : serverCart.getTyingFoodTotal();
    }

    public String getShopName() {
        return serverCart == null ? "" : serverCart.getShopName();
    }

    /**
     * Any exception along the cart, extras, agent and price chain, including a null link, makes
     * the fee 0.
     */
    public double getAgentFee() {
        try {
            return serverCart.getExtraFees().getAgentExtra().getPrice();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Checks both the cart and the shop, unlike the latitude and longitude getters, which assume a
     * cart.
     */
    public String getShopAddress() {
        return serverCart != null && serverCart.getShop() != null ? serverCart.getShop().getAddress() : "";
    }

    public String getShopPhone() {
        return serverCart != null && serverCart.getShop() != null ? serverCart.getShop().getPhone() : "";
    }

    /**
     * Unlike the list getters, this returns null rather than an empty object when there is no
     * cart.
     */
    public ServerCartExtras getExtraFees() {
        return serverCart == null ? null : serverCart.getExtraFees();
    }

    public List<CartAbandonedExtraItem> getCartAbandonedExtraItems() {
        return serverCart == null ? new ArrayList<CartAbandonedExtraItem>() : serverCart.getCartAbandonedExtraItems();
    }

    public List<CartConditionalExtraItem> getCartConditionalExtraItems() {
        return serverCart == null ? new ArrayList<CartConditionalExtraItem>() : serverCart.getCartConditionalExtraItems();
    }

    public List<List<ServerCartFoodItem>> getCartGroups() {
        return serverCart == null ? new ArrayList<List<ServerCartFoodItem>>() : serverCart.getCartGroups();
    }

    public Coupon getDiscountInfo() {
        return discountInfo;
    }

    /**
     * Returns null when there is no coupon info, while getHongbaoSn returns "" in that case, so
     * callers must check for each fallback separately.
     */
    public String getHongbaoListScheme() {
        return discountInfo != null ? discountInfo.getScheme() : null;
    }

    /**
     * Returns -1 as the status when there is no coupon info.
     */
    public int getDiscountStatus() {
        return discountInfo == null ? -1 : discountInfo.getStatus();
    }

    public String getDiscountStatusText() {
        return discountInfo == null ? "" : discountInfo.getStatusText();
    }

    public int getAvailableDiscountCount() {
        return discountInfo != null ? discountInfo.getAvailableCount() : 0;
    }

    public float getHongponDiscountAmount() {
        return discountInfo == null ? 0.0F : discountInfo.getDiscountAmount();
    }

    /**
     * With no coupon info, these methods use fixed defaults: "invalid_normal" for the show type
     * and "1" for both actions.
     */
    public String getDiscountShowType() {
        return discountInfo == null ? "invalid_normal" : discountInfo.getShowType();
    }

    public String getHongbaoAction() {
        return discountInfo == null ? "1" : discountInfo.getHongbaoAction();
    }

    public String getCouponAction() {
        return discountInfo == null ? "1" : discountInfo.getCouponAction();
    }

    public String getCouponId() {
        return discountInfo == null ? null : discountInfo.getCouponId();
    }

    public String getHongbaoSn() {
        return discountInfo == null ? "" : discountInfo.getHongbaoSn();
    }

    public List<SerialItem> getHongbaoList() {
        return discountInfo == null ? null : discountInfo.getHongbaoList();
    }

    public GiftCashInfo getRetailGiftMoney() {
        return retailGiftMoney;
    }

    public boolean hasGiftMoney() {
        return retailGiftMoney != null && retailGiftMoney.hasGiftMoney();
    }

    /**
     * Needs retailGiftMoney to be non-null, unlike hasGiftMoney and isUseGiftMoney, which check
     * for it.
     */
    public double getDeductibleAmount() {
        return retailGiftMoney.getDeductibleAmount();
    }

    public boolean isUseGiftMoney() {
        return retailGiftMoney != null && retailGiftMoney.isUseGiftMoney();
    }

    public Coupon.DiscountTip getDiscountTip() {
        return discountInfo == null ? null : discountInfo.getDiscountTip();
    }

    public ServerCart.DeliveryTip getDeliveryTip() {
        return serverCart != null ? serverCart.getDeliveryTip() : null;
    }

    public String getDeliveryScheduledTime() {
        return serverCart != null ? serverCart.getDeliveryScheduledTime() : "";
    }

    public String getDeliveryReachTime() {
        return deliveryReachTime;
    }

    public boolean isHummingBird() {
        return serverCart != null && serverCart.isHummingBird();
    }

    public String getShopLogo() {
        return serverCart != null && serverCart.getShop() != null ? serverCart.getShop().getLogo() : "";
    }

    public boolean isGigtAvailable() {
        return giftOption != null && giftOption.isAvailable();
    }

    public GiftPhoneInfo getGiftOption() {
        return giftOption;
    }

    public String getServiceFeeExplanation() {
        return serverCart != null ? serverCart.getServiceFeeExplanation() : "";
    }

    public boolean isSupportAnonymous() {
        return anonymous != null && anonymous.isSupportAnonymous();
    }

    /**
     * Stores the new empty GiftInfo, so every later call returns the same object and edits made
     * through it are kept.
     */
    public GiftInfo getRemark() {
        if (remark == null) {
            remark = new GiftInfo();
        }
        return remark;
    }

    public boolean anonymousStatus() {
        return anonymous != null && anonymous.anonymousStatus();
    }

    public String getTips() {
        return totalPromotionTip != null ? totalPromotionTip.getTips() : "";
    }

    public String getTipsHighlight() {
        return totalPromotionTip != null ? totalPromotionTip.getTipsHighlight() : "";
    }

    public TipsInfo getTotalPromotionTip() {
        return totalPromotionTip;
    }

    public String getRestaurantScheme() {
        return serverCart != null ? serverCart.getRestaurantScheme() : "";
    }

    public ServicePromise getMerchantPromise() {
        return merchantPromise;
    }

    public boolean isPromiseAvailable() {
        return merchantPromise != null && merchantPromise.isPromiseAvailable();
    }

    /**
     * Reflects the account address count from the response, not whether a current address is set.
     */
    public boolean haveAddress() {
        return addressCount > 0;
    }

    public String getServicePromise() {
        return merchantPromise != null ? merchantPromise.getServicePromise() : "";
    }

    public String getMerchantPromiseScheme() {
        return merchantPromise != null ? merchantPromise.getScheme() : "";
    }

    public String getToastTips() {
        return toastTips;
    }

    public String getPopupLayerUrl() {
        return popupLayerUrl;
    }

    public ServiceRemindItem getServiceRemindItem() {
        return serviceRemindItem;
    }

    public PayMethodExtra getPayMethodExtra() {
        return payMethodExtra;
    }

    public boolean useDeliverTimeAPI() {
        return deliverTimesExtra != null && deliverTimesExtra.isUseNewAPI();
    }

    /**
     * Falls back to the delivery mode when there is no cart.
     */
    public ServerCart.ReceivingMode getReceivingMode() {
        return serverCart == null ? ServerCart.ReceivingMode.RECEIVEING_DELIVERY : serverCart.getReceivingMode();
    }

    /**
     * Only the multi mode makes this false, and a missing cart counts as single mode.
     */
    public boolean isSingleReceivingMode() {
        return serverCart == null || ServerCart.ReceivingMode.RECEIVEING_MULTI != serverCart.getReceivingMode();
    }


    /**
     * Carries a single flag from the response. A missing JSON key leaves it false.
     */
    public static class PayMethodExtra implements Serializable {

        @SerializedName("select_after_make_order")
        protected boolean selectAfterMakeOrder;

        public boolean isSelectAfterMakeOrder() {
            return selectAfterMakeOrder;
        }
    }

    /**
     * Read through useDeliverTimeAPI, which is false when this object is absent or the flag is
     * unset.
     */
    public static class DeliverTimesExtra implements Serializable {

        @SerializedName("use_new_api")
        protected boolean useNewAPI;

        public boolean isUseNewAPI() {
            return useNewAPI;
        }
    }
}
