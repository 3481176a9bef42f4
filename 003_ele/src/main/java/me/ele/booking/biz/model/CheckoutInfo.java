/*
 * Holds the data of an order checkout, filled by Gson from server JSON under the SerializedName
 * keys and made parcelable through Parceler's @Parcel. Most accessors read through to the nested
 * serverCart or to a small nested object. When that object is absent they return a fallback such
 * as an empty string, 0, -1, null or a new empty list. Tying items come in two lists.
 * getTyingProducts marks items as picked from the cart's selection, and getSelectedTyingProducts
 * then reports the picked items. getTyingFoods copies the cart's quantities in, and
 * getSelectedTyingFoods and getSelectedTyingFoodIds keep the items whose quantity is nonzero.
 * These getters change list items in place, so later calls see the results of earlier ones.
 */
package me.ele.booking.biz.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;
import me.ele.StringUtils2;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.booking.model.CartFoodItem;
import me.ele.service.shopping.model.CartAbandonedExtraItem;
import me.ele.service.shopping.model.ServerCart;
import me.ele.service.shopping.model.ServerCartExtras;
import me.ele.service.shopping.model.ServerCartFoodItem;

import org.parceler.Parcel;

@Parcel
public class CheckoutInfo implements Serializable {

    @SerializedName("number_of_meals")
    protected GreenPlan tablewares;

    @SerializedName("cart")
    protected ServerCart serverCart;

    @SerializedName("svip_subscribe_remind")
    protected MemberPrompt superVipHint;

    @SerializedName("invoice")
    protected AvailabilityStatus checkoutInvoice;

    /**
     * Count of the account's addresses; haveAddress only checks that it is above zero.
     */
    @SerializedName("account_address_count")
    protected int addressCount;

    @SerializedName("tying_sku_rank_id")
    protected String tyingFoodRankId;

    /**
     * Selection in this list is tracked by quantity, while selection in tyingProducts is tracked
     * by a picked flag.
     */
    @SerializedName("tying_sku_products")
    protected List<CartFoodItem> tyingFoods;

    @SerializedName("tying_products_v2")
    protected List<CartFoodItem> tyingProducts;

    @SerializedName("tying_bottom_bar")
    protected RichTip checkoutBottomTip;

    @SerializedName("hongbao_info")
    protected Hongbao hongbao;

    @SerializedName("merchant_coupon_info")
    protected Coupon couponInfo;

    @SerializedName("app_abandoned_info")
    protected DeprecationNotice compatibility;

    @SerializedName("pay_methods_v2")
    protected List<PayMethod> directPayMethods;

    @SerializedName("current_address")
    protected DeliverAddress currentAddress;

    @SerializedName("delivery_reach_time")
    protected String deliveryReachTime;

    @SerializedName("deliver_times")
    protected List<DeliveryDay> deliveryDates;

    @SerializedName("book_hongbao_promotion_tips")
    protected String hongbaoPromotionTip;

    @SerializedName("total_promotion_tip")
    protected Tips totalPromotionTip;

    /**
     * Kept as the raw int from JSON; isSupportAnonymous treats only the value 1 as true.
     */
    @SerializedName("is_support_ninja")
    protected int isSupportAnonymous;

    @SerializedName("mifan_tip")
    protected String friendlyTip;

    @SerializedName("merchant_promise")
    protected PromiseService merchantPromise;

    @SerializedName("toast")
    protected String toastTips;

    /**
     * Takes no arguments so that Gson and the Parcelable wrapper in this package can build an
     * instance and then set its fields directly.
     */
    protected CheckoutInfo() {

    }

    public MemberPrompt getSuperVipHint() {
        return superVipHint;
    }

    public RichTip getTyingBottomTip() {
        return checkoutBottomTip;
    }

    /**
     * Returns the first item whose popup is available. tyingProducts is searched before
     * tyingFoods, so a match in the first list hides any match in the second. Returns null when
     * neither list has one.
     */
    public CartFoodItem getTyingPopupInfo() {
        // 拼单弹窗（新）
        if (CollectionUtils.isNotEmpty(tyingProducts)) {
            for (CartFoodItem tyingProduct : tyingProducts) {
                if (tyingProduct.isPopupAvailable()) return tyingProduct;
            }
        }
        // 拼单弹窗(老)
        if (CollectionUtils.isNotEmpty(tyingFoods)) {
            for (CartFoodItem tyingFood : tyingFoods) {
                if (tyingFood.isPopupAvailable()) return tyingFood;
            }
        }
        return null;
    }

    public String getTyingFoodRankId() {
        return tyingFoodRankId;
    }

    /**
     * These three getters read serverCart without a null check, so the cart must be present; a
     * null cart throws NullPointerException.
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
     * Returns null for a null or empty list. Otherwise it returns the same list instance after
     * setting picked on each item whose id is among the cart's selected ids. It never clears a
     * flag, so an item picked earlier stays picked. For example, items with ids 5, 7 and 9 and a
     * cart selection of [7] mark only item 7.
     */
    public List<CartFoodItem> getTyingProducts() {
        if (CollectionUtils.isEmpty(tyingProducts)) return null;
        List<Long> selectedIds = getSelectedTyingProductIds();
        if (CollectionUtils.isEmpty(selectedIds)) return tyingProducts;
        for (CartFoodItem tyingProduct : tyingProducts) {
            if (selectedIds.contains(tyingProduct.getId())) tyingProduct.setPicked(true);
        }
        return tyingProducts;
    }

    /**
     * Collects the ids of the cart's selected items, or returns null when there are none, which
     * makes getTyingProducts skip marking. serverCart must be non-null here.
     */
    private List<Long> getSelectedTyingProductIds() {
        List<CartFoodItem> tyingFoods = serverCart.getSelectedTyingProducts();
        if (CollectionUtils.isEmpty(tyingFoods)) return null;
        List<Long> tyingFoodsId = new ArrayList<>();
        for (CartFoodItem tyingFood : tyingFoods) {
            tyingFoodsId.add(tyingFood.getId());
        }
        return tyingFoodsId;
    }

    /**
     * Builds SkuQuantity entries from the items whose picked flag is set, for example by
     * getTyingProducts. Returns null for a null or empty source list, but an empty list when items
     * exist and none is picked.
     */
    public List<SkuQuantity> getSelectedTyingProducts() {
        if (CollectionUtils.isEmpty(tyingProducts)) return null;
        List<SkuQuantity> list = new ArrayList<>();
        for (CartFoodItem tyingProduct : tyingProducts) {
            if (tyingProduct.isPicked())
                list.add(new SkuQuantity(tyingProduct.getId(), tyingProduct.getCategoryId(), tyingProduct.getQuantity()));
        }
        return list;
    }

    /**
     * Copies quantities onto matching entries, so whether an item matches depends on
     * CartFoodItem.equals. If several selections match, the last one wins. The list is changed in
     * place and the same instance is returned.
     */
    public List<CartFoodItem> getTyingFoods() {
        if (CollectionUtils.isEmpty(tyingFoods)) return null;
        // serverCart is dereferenced here, so the cart must be present whenever tyingFoods is
        // non-empty.
        List<CartFoodItem> selectedTyingFoods = serverCart.getSelectedTyingFoods();
        if (CollectionUtils.isEmpty(selectedTyingFoods)) return tyingFoods;
        for (CartFoodItem tyingFood : tyingFoods) {
            for (CartFoodItem selectedTyingFood : selectedTyingFoods) {
                if (selectedTyingFood.equals(tyingFood)) {
                    tyingFood.setQuantity(selectedTyingFood.getQuantity());
                }
            }
        }
        return tyingFoods;
    }

    /**
     * Keeps items with any nonzero quantity, negative ones included, and returns the same item
     * objects. Returns null only when tyingFoods is null or empty.
     */
    public List<CartFoodItem> getSelectedTyingFoods() {
        if (CollectionUtils.isEmpty(tyingFoods)) return null;
        List<CartFoodItem> list = new ArrayList<>();
        for (CartFoodItem tyingFood : tyingFoods) {
            if (tyingFood.getQuantity() != 0) list.add(tyingFood);
        }
        return list;
    }

    /**
     * Joins the ids of items with a nonzero quantity using commas; ids 12 and 34 give "12,34". If
     * no item qualifies the result is an empty string, while a null or empty list gives null.
     */
    public String getSelectedTyingFoodIds() {
        if (CollectionUtils.isEmpty(tyingFoods)) return null;
        List<String> tyingFoodsId = new ArrayList<>();
        for (CartFoodItem tyingFood : tyingFoods) {
            if (tyingFood.getQuantity() != 0) tyingFoodsId.add(String.valueOf(tyingFood.getId()));
        }
        return TextUtils.join(",", tyingFoodsId);
    }

    public String getCartSign() {
        if (serverCart == null) {
            return "";
        }

        return serverCart.getSig();
    }

    public List<DeliveryDay> getDeliveryDates() {
        return deliveryDates;
    }

    /**
     * True when there is more than one day, or exactly one day offering more than one time. For
     * example, one day with times [a, b] is valid, one day with a single time is not, and two days
     * are valid whatever their time lists hold.
     */
    public boolean isDeliveryDatesValid() {
        return CollectionUtils.isNotEmpty(deliveryDates) && ((deliveryDates.size() == 1 && deliveryDates.get(0).getTimeList() != null && deliveryDates.get(0).getTimeList().size() > 1) || deliveryDates.size() > 1);
    }

    public double getOriginalTotal() {
        return serverCart == null ? 0 : serverCart.getOriginalTotal();
    }

    public boolean isTablewareAvail() {
        return tablewares != null && tablewares.isAvail();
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

    public String getNumberOfMealsDescription() {
        return tablewares == null ? "" : tablewares.getDescription();
    }

    /**
     * Scans the unfiltered list, so it can return an entry that getDirectPayMethods leaves out.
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
     * A null or empty list is returned as it is. Otherwise the result is a new list without the
     * "APPLE_PAY" pay code, and directPayMethods itself is left unchanged.
     */
    public List<PayMethod> getDirectPayMethods() {
        if (CollectionUtils.isEmpty(directPayMethods)) return directPayMethods;
        List<PayMethod> payMethods = new ArrayList<>();
        for (PayMethod payMethod : directPayMethods) {
            if (!"APPLE_PAY".equals(payMethod.getPayCode())) payMethods.add(payMethod);
        }
        return payMethods;
    }

    /**
     * A missing notice counts as compatible.
     */
    public boolean isActivityCompatible() {
        return compatibility == null || !compatibility.isVersionDeprecated();
    }

    public DeprecationNotice getCompatibility() {
        return compatibility;
    }

    public String getHongbaoPromotionTip() {
        return hongbaoPromotionTip;
    }

    /**
     * Uses the cart's tip when the cart exists and the tip is non-empty; otherwise it returns the
     * fixed default text.
     */
    public String getOnTimeAvailTip() {
        return serverCart != null && StringUtils2.isNotEmpty(serverCart.getOnTimeAvailTip()) ? serverCart.getOnTimeAvailTip() : "超时秒赔";
    }

    /**
     * Returns -1 when nothing is selected. getSelectedPayMethod runs twice here, scanning the list
     * each time.
     */
    public long getSelectedPayMethodId() {
        return getSelectedPayMethod() == null ? -1 : getSelectedPayMethod().getId();
    }

    public String getInvoiceNotAvailableDescription() {
        return checkoutInvoice == null ? "" : this.checkoutInvoice.getStatusText();
    }

    public boolean isSupportInvoice() {
        return checkoutInvoice != null && checkoutInvoice.isAvailable();
    }

    public boolean isHidInvoice() {
        return checkoutInvoice != null && checkoutInvoice.isHidden();
    }

    public DeliverAddress getDeliverAddress() {
        return currentAddress;
    }

    public boolean isBrandMemberDeliverAddress() {
        return currentAddress != null && currentAddress.isBrandMember();
    }

    /**
     * Returns 0 when there is no address, unlike the -1 used when no pay method is selected.
     */
    public long getDeliverAddressId() {
        return currentAddress == null ? 0 : currentAddress.getId();
    }

    public void setDeliverAddress(DeliverAddress deliverAddress) {
        this.currentAddress = deliverAddress;
    }

    public boolean hasSelectedDeliverAddress() {
        return currentAddress != null;
    }

    public double getDiscountAmount() {

        return serverCart == null ? 0 : serverCart.getDiscountAmount();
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

    public boolean verifyMiniAmount() {
        return serverCart != null && serverCart.canOrder();
    }

    /**
     * Each call made without a cart returns a new empty list, so a caller that adds to it changes
     * nothing here.
     */
    public List<ServerCartFoodItem> getIllegalFoodItems() {

        return serverCart == null ? new ArrayList<>() : serverCart.getIllegalFoodItems();
    }

    public double totalCost(boolean includeDiscountSpecialFoods) {

        return serverCart == null ? 0 : serverCart.totalCost(includeDiscountSpecialFoods);
    }

    public double getTyingProductTotal() {
        return serverCart == null ? 0 : serverCart.getTyingProductTotal();
    }

    public double getTyingFoodTotal() {
        return serverCart == null ? 0 : serverCart.getTyingFoodTotal();
    }

    public String getShopName() {

        return serverCart == null ? "" : serverCart.getShopName();
    }

    /**
     * Any exception along the chain, including a null cart, null extras or a null agent entry, is
     * swallowed and the result is 0.
     */
    public double getAgentFee() {
        double money = 0;
        try {
            money = serverCart.getExtraFees().getAgentExtra().getPrice();

        } catch (Exception e) {
            // ignore
        }
        return money;
    }

    public String getShopAddress() {

        return serverCart == null || serverCart.getShop() == null ? "" : serverCart.getShop().getAddress();
    }

    public ServerCart.DeliveryType getDeliveryTypeInfo() {
        return serverCart == null || serverCart.getShop() == null ? null : serverCart.getShop().getDeliveryType();
    }

    public String getShopPhone() {

        return serverCart == null || serverCart.getShop() == null ? "" : serverCart.getShop().getPhone();
    }

    public ServerCartExtras getExtraFees() {

        return serverCart == null ? null : serverCart.getExtraFees();
    }

    public List<CartAbandonedExtraItem> getCartAbandonedExtraItems() {

        return serverCart == null ? new ArrayList<>() : serverCart.getCartAbandonedExtraItems();
    }

    public List<List<ServerCartFoodItem>> getCartGroups() {

        return serverCart == null ? new ArrayList<>() : serverCart.getCartGroups();
    }

    public String getHongbaoSn() {

        return hongbao == null ? "" : hongbao.getHongbaoSn();
    }

    public Hongbao.HongbaoStatus getHongbaoStatus() {

        return hongbao == null ? null : hongbao.getStatus();
    }

    public String getHongbaoStatusText() {

        return hongbao == null ? "" : hongbao.getStatusText();
    }

    /**
     * Returns 1 when there is no hongbao, whereas getCouponAction returns null when there is no
     * coupon.
     */
    public Integer getHongbaoAction() {

        return hongbao == null ? 1 : hongbao.getHongbaoAction().intValue();
    }

    public int getValidHongbaoCount() {

        return hongbao == null ? 0 : hongbao.getValidCount();
    }

    public String getCouponId() {

        return couponInfo == null ? null : couponInfo.getCouponId();
    }

    /**
     * True only when the status is USE or NOT_USE and at least one hongbao is valid. A null
     * hongbao gives a null status, so the result is false.
     */
    public boolean hasHongbao() {

        return (getHongbaoStatus() == Hongbao.HongbaoStatus.USE || getHongbaoStatus() == Hongbao.HongbaoStatus.NOT_USE) && getValidHongbaoCount() > 0;
    }

    public Coupon.CouponStatus getCouponStatus() {

        return couponInfo == null ? null : couponInfo.getCouponStatus();
    }

    /**
     * Unlike the hongbao text getter, a missing coupon gives null here rather than an empty
     * string.
     */
    public String getCouponStatusText() {

        return couponInfo == null ? null : couponInfo.getCouponStatusText();
    }

    public Integer getCouponAction() {

        return couponInfo == null ? null : couponInfo.getCouponAction();
    }

    public int getValidCouponCount() {

        return couponInfo == null ? 0 : couponInfo.getValidCount();
    }

    /**
     * Sum of the invalid and valid coupon counts, or 0 without coupon info.
     */
    public int getCouponCount() {

        return couponInfo == null ? 0 : couponInfo.getInValidCount() + couponInfo.getValidCount();
    }

    public Coupon.CouponTip getCouponTip() {
        return couponInfo == null ? null : couponInfo.getCouponTip();
    }

    /**
     * Without a cart the status is UN_AVAIL rather than null.
     */
    public ServerCart.OnTimeStatus getOnTimeStatus() {
        return serverCart != null ? serverCart.getOnTimeStatus() : ServerCart.OnTimeStatus.UN_AVAIL;
    }

    public ServerCart.DeliveryTip getDeliveryTip() {
        return serverCart != null ? serverCart.getDeliveryTip() : null;
    }

    public String getOnTimeUnAvailReason() {
        return serverCart != null ? serverCart.getOnTimeUnavailReason() : "";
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

    public String getServiceFeeExplanation() {
        return serverCart != null ? serverCart.getServiceFeeExplanation() : "";
    }

    /**
     * Only 1 counts as supported; 0 or any other value gives false.
     */
    public boolean isSupportAnonymous() {
        return isSupportAnonymous == 1;
    }

    public String getGeohash() {
        return currentAddress != null ? currentAddress.getGeoHash() : "";
    }

    public String getTips() {
        return totalPromotionTip != null ? totalPromotionTip.getTips() : "";
    }

    public String getTipsHighlight() {
        return totalPromotionTip != null ? totalPromotionTip.getTipsHighlight() : "";
    }

    public Tips getTotalPromotionTip() {
        return this.totalPromotionTip;
    }

    /**
     * Like the other cart-derived strings, this falls back to an empty string when there is no
     * cart.
     */
    public String getRestaurantScheme() {
        return serverCart != null ? serverCart.getRestaurantScheme() : "";
    }

    public PromiseService getMerchantPromise() {
        return merchantPromise;
    }

    public boolean isPromiseAvailable() {
        return merchantPromise != null && merchantPromise.isPromiseAvailable();
    }

    public boolean haveAddress() {
        return addressCount > 0;
    }

    public String getServicePromise() {
        return merchantPromise != null ? merchantPromise.getServicePromise() : "";
    }

    public String getMerchantPromiseScheme() {
        return merchantPromise != null ? merchantPromise.getScheme() : "";
    }

    public String getOnTimeLogo() {
        return serverCart != null ? serverCart.getOnTimeLogo() : "";
    }

    public String getOnTimeDescScheme() {
        return serverCart != null ? serverCart.getOnTimeDescScheme() : "";
    }

    public String getToastTips() {
        return toastTips;
    }
}
