/*
 * Drives the pricing round trips of the checkout screen. init records the shop, the local cart,
 * the cart foods and the selected actions, and each submit method gathers the current selections
 * into a CheckoutBody and asks BookingService to price it. A request goes out only after
 * CheatInfoHelper returns device data asynchronously. The result comes back to a CheckoutCallback,
 * whose applyCheckout stores the new CheckoutInfo here, copies parts of it into OrderCache and
 * notifies the single listener. OrderCache holds the user's local choices across requests and is
 * partly reset when the shop changes. Most mutators need a CheckoutInfo from an earlier round
 * trip, so the expected order is init, checkout, then the submit or set methods.
 */
package me.ele.booking.biz;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.lbs.waimai.antispam.CheatInfoHelper;
import com.crashlytics.android.Crashlytics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.AnalyticsTracker;
import me.ele.CartService;
import me.ele.CollectionUtils;
import me.ele.ResourceUtils;
import me.ele.ResultCallback;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.base.EventBus2;
import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;
import me.ele.base.ui.DialogBuilder;
import me.ele.base.utils.DeviceUtils;
import me.ele.booking.CartItemConverter;
import me.ele.booking.R;
import me.ele.booking.biz.api.CheckoutApi;
import me.ele.booking.biz.biz.BookingService;
import me.ele.booking.biz.exception.CheckoutInfoException;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.GiftInfo;
import me.ele.booking.biz.model.PayMethod;
import me.ele.booking.biz.model.SkuQuantity;
import me.ele.booking.ui.TipDialogs;
import me.ele.booking.ui.checkout.CheckoutActivity;
import me.ele.booking.ui.pindan.PindanCartRestorer;
import me.ele.booking.widget.IllegalFoodItemAdapter;
import me.ele.design.dialog.DesignDialog;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.booking.model.CheckoutFood;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.booking.model.Invoice;
import me.ele.service.booking.model.CartFoodItem;
import me.ele.service.cart.CartResultCallback;
import me.ele.service.cart.ServerCartService;
import me.ele.service.cart.model.LocalCartFood;
import me.ele.service.shopping.model.CartFoodBuilder;
import me.ele.service.shopping.model.ServerCartFoodItem;

import org.parceler.Parcels;

@Singleton
public class CheckoutManager {

    /**
     * The singleton comes from the base ServiceLocator and is not constructed here;
     * CheckoutCallback relies on this to reach the same instance that init configured.
     */
    public static CheckoutManager getInstance() {
        return ServiceLocator.getInstance(CheckoutManager.class);
    }

    /**
     * Keys read from the map that CheatInfoHelper passes to submitOrder; their values are
     * forwarded in the request body as the cheat-from and cheat-info fields.
     */
    public static final String CHEAT_INFO = "cheatinfo";
    public static final String CHEAT_FROM = "cheatfrom";
    @Inject
    protected BookingService restaurantApi;

    @Inject
    protected UserService2 userService;

    @Inject
    protected UserService locationService;

    @Inject
    protected OrderCache orderCache;

    @Inject
    protected PindanCartRestorer pindanManager;

    @Inject
    protected CartService cartService;

    @Inject
    protected ServerCartService cartApi;

    /**
     * cartFoods feeds the tying foods of the first pricing request. localCartFoods supplies the
     * main cart entries and is pruned in place when illegal foods are removed. selectedIds is sent
     * as additional actions on every request.
     */
    private List<CheckoutFood> cartFoods;
    private List<CheckoutFood> localCartFoods;
    private List<Integer> selectedIds;
    private String restaurantId;
    /**
     * Last priced result. It is null until a round trip succeeds or state is restored, and while
     * it is null checkCheckout throws.
     */
    private CheckoutInfo checkoutInfo;
    /**
     * Only one listener is held; setting another replaces it.
     */
    private CheckoutInfoCallback listener;

    /**
     * Starts a new checkout and drops any previous CheckoutInfo, so every call that needs checkout info throws
     * CheckoutRequiredException until a submit succeeds or state is restored. The lists are kept
     * by reference.
     */
    public void init(String restaurantId, List<CheckoutFood> localCartFoods, List<CheckoutFood> cartFoods, List<Integer> selectedIds) {
        this.restaurantId = restaurantId;
        this.selectedIds = selectedIds;
        this.localCartFoods = localCartFoods;
        this.cartFoods = cartFoods;
        this.checkoutInfo = null;
        // Runs after the fields are assigned because it compares the cached shop against the new
        // restaurantId.
        resetIfRestaurantChanged();
    }

    public void clearCartFoods() {
        cartFoods = null;
    }

    public void clearSelectedIds() {
        selectedIds = null;
    }

    /**
     * Remarks, remark data, tableware and the green-plan choice are dropped only when the cached
     * shop id differs from the new one, so they never carry over to another shop; a null
     * restaurantId always counts as a change.
     */
    private void resetIfRestaurantChanged() {
        if (!orderCache.getShopId().equals(restaurantId)) {
            orderCache.clearRemarks();
            orderCache.clearRemarkData();
            orderCache.clearTableware();
            orderCache.resetJoinGreenPlan();
            orderCache.setShopId(restaurantId);
        }
    }

    public void clear() {
        orderCache.clear();
    }


    /**
     * True when the shared pindan cart belongs to the current shop. This switches submitOrder to
     * the pindan request and changes what the illegal-food dialog does.
     */
    public boolean hasPindan() {
        return pindanManager.isCurrentShop(restaurantId);
    }

    public void clearPindan() {
        pindanManager.clearCart();
    }

    public void saveState(Bundle outState) {
        // A failure here is logged and not rethrown, so saving never interrupts the caller.
        try {
            outState.putParcelable("checkout_info", Parcels.wrap(checkoutInfo));
            orderCache.saveToBundle(outState);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Returns false when nothing was saved or restoring throws. The cache is restored before
     * applyCheckoutInfo, so the restored info's address, invoice support and delivery mode
     * override what the bundle held, and the listener is notified last.
     */
    public boolean restoreState(Bundle savedInstanceState) {
        try {
            CheckoutInfo restoredCheckout = Parcels.unwrap(savedInstanceState.getParcelable("checkout_info"));
            if (restoredCheckout == null) {
                return false;
            }
            setCheckoutInfo(restoredCheckout);
            orderCache.restoreFromBundle(savedInstanceState);
            applyCheckoutInfo();
            notifyCheckoutChanged();
            return true;
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return false;
    }

    public void setListener(CheckoutInfoCallback listener) {
        this.listener = listener;
    }

    public void removeListener(CheckoutInfoCallback listener) {
        // Identity check, so a screen that was replaced cannot unregister the listener of the
        // screen that replaced it.
        if (listener == this.listener) {
            this.listener = null;
        }
    }

    /**
     * Reached only after checkoutInfo is set (restoreState, applyCheckout, or after
     * checkCheckout), because trackCheckout dereferences it.
     */
    private void notifyCheckoutChanged() {
        if (listener != null) {
            listener.onCheckoutInfo(checkoutInfo);
        }

        trackCheckout(checkoutInfo, orderCache);
    }

    /**
     * Builds one analytics event from the shop, the server cart id and the delivery address.
     * Address fields become empty strings when no address is set, memo is added only for non-empty
     * remarks, and if_hb records whether a hongbao is applied.
     */
    private void trackCheckout(CheckoutInfo checkoutInfo, OrderCache orderCache) {
        Map<String, Object> track = new HashMap<>();
        track.put("restaurant_id", restaurantId);
        track.put("restaurant_address", checkoutInfo.getShopAddress());
        track.put("cart_id", checkoutInfo.getServerCartId());
        track.put("restaurant_phoneA", checkoutInfo.getShopPhone());
        DeliverAddress address = checkoutInfo.getDeliverAddress();
        track.put("phone_number", address == null ? "" : address.getPhone());
        track.put("order_address", address == null ? "" : address.getFullAddress());
        track.put("name", address == null ? "" : address.getName());
        if (!TextUtils.isEmpty(orderCache.getRemarksOrEmpty())) {
            track.put("memo", orderCache.getRemarksOrEmpty());
        }
        track.put("if_hb", !TextUtils.isEmpty(checkoutInfo.getHongbaoSn()));
        AnalyticsTracker.trackEvent("WM_GWC_ANDROID", track);
    }

    /**
     * Without prior info this is the first request. The address and remark come from OrderCache;
     * the pay method, hongbao, coupon and delivery time are null; and the raw cartFoods are
     * converted to booking items and passed in the tying-foods slot. With info, every current
     * selection is resent unchanged.
     */
    public void checkout(CheckoutCallback callback) {
        if (!hasCheckoutInfo()) {
            submitOrder(orderCache.getDeliverAddressId(), null, null, null, null, null, orderCache.getRemarksOrEmpty() == null ? "" : orderCache.getRemarksOrEmpty(), null, orderCache.isAddressSelectedByUser(), null, CartItemConverter.toBookingItems(cartFoods), selectedIds, callback);
        } else {
            submitOrder(checkoutInfo.getDeliverAddressId(), Long.valueOf(checkoutInfo.getSelectedPayMethodId()), checkoutInfo.getHongbaoSn(), toAction(checkoutInfo.getHongbaoAction()), checkoutInfo.getCouponId(), toAction(checkoutInfo.getCouponAction()), orderCache.getRemarksOrEmpty(), checkoutInfo.getDeliveryScheduledTime(), orderCache.isAddressSelectedByUser(), checkoutInfo.getSelectedTyingProducts(), checkoutInfo.getSelectedTyingFoods(), selectedIds, callback);
        }
    }

    /**
     * Nothing is sent until the device data arrives. The body is built inside that callback, so
     * checkoutInfo's tying rank id is read at that later moment, not when this method was called.
     * The outcome reaches the caller only through callback.
     */
    private void submitOrder(final long deliverAddress, @Nullable final Long payMethodId, @Nullable final String hbSn, @Nullable final Integer hbAction, @Nullable final String couponId, @Nullable final Integer couponAction, final String remark, final String deliveryTime, final boolean manual, final List<SkuQuantity> tyingProducts, final List<CartFoodItem> tyingFoods, final List<Integer> selectedIds, final CheckoutCallback callback) {
        // The lookup is keyed by the device id taken from the Application context.
        CheatInfoHelper.getAsyncCheatData(DeviceUtils.getDeviceId(BaseApplication.get()), new CheatInfoHelper.CheatInfoCallback() {
            @Override
            public void onComplete(HashMap<String, String> cheatInfoMap) {
                String cheatInfo = cheatInfoMap.get(CHEAT_INFO);
                String cheatFrom = cheatInfoMap.get(CHEAT_FROM);
                // For a pindan cart the entities are empty; the server identifies the cart by the
                // restorer's sig and cart id, and pricing goes through queryPrice instead of
                // queryPriceForUser.
                if (pindanManager.isCurrentShop(restaurantId)) {
                    final CheckoutApi.CheckoutBody body = CheckoutApi.CheckoutBody.builder(restaurantId, userService.getGeohash(), deliverAddress, locationService.getUserId())
                            .setEntities(Collections.<List<CartFoodBuilder>>emptyList())
                            .setSig(pindanManager.getSig())
                            .setPaymethodId(payMethodId)
                            .setHongbaoSn(hbSn)
                            .setAdditionalActions(selectedIds)
                            .setHongbaoAction(hbAction)
                            .setDescription(remark)
                            .setMerchantCouponId(couponId)
                            .setTyingEntities(tyingProducts)
                            .setTyingSkuEntities(CartItemConverter.toShoppingItemGroups(tyingFoods))
                            .setMerchantCouponAction(couponAction)
                            .setDeliverTime(deliveryTime)
                            .setAddressSelectBy(manual)
                            .setBdwmCheetFrom(cheatFrom)
                            .setBdwmCheetInfo(cheatInfo)
                            .setTyingSkuRankId(checkoutInfo != null ? checkoutInfo.getTyingFoodRankId() : null)
                            .build();
                    restaurantApi.queryPrice(restaurantId,
                            pindanManager.getCartId(),
                            body, callback);
                } else {
                    // For the shop's own cart, the local foods are sent as a single group inside
                    // the outer list.
                    List<List<CartFoodBuilder>> shoppingItems = new LinkedList<>();
                    shoppingItems.add(CartItemConverter.toShoppingItems(localCartFoods));
                    CheckoutApi.CheckoutBody body = CheckoutApi.CheckoutBody.builder(restaurantId, userService.getGeohash(), deliverAddress, locationService.getUserId())
                            .setEntities(shoppingItems)
                            .setTyingEntities(tyingProducts)
                            .setTyingSkuEntities(CartItemConverter.toShoppingItemGroups(tyingFoods))
                            .setHongbaoAction(hbAction)
                            .setHongbaoSn(hbSn)
                            .setMerchantCouponAction(couponAction)
                            .setAdditionalActions(selectedIds)
                            .setMerchantCouponId(couponId)
                            .setPaymethodId(payMethodId)
                            .setDeliverTime(deliveryTime)
                            .setAddressSelectBy(manual)
                            .setDescription(remark)
                            .setBdwmCheetFrom(cheatFrom)
                            .setBdwmCheetInfo(cheatInfo)
                            .setTyingSkuRankId(checkoutInfo != null ? checkoutInfo.getTyingFoodRankId() : null)
                            .build();
                    restaurantApi.queryPriceForUser(restaurantId, body, callback);

                }
            }
        });
    }

    public CheckoutInfo getCheckoutInfo() {
        return checkoutInfo;
    }

    public OrderCache getOrderCache() {
        return orderCache;
    }

    public boolean hasCheckoutInfo() {
        return checkoutInfo != null;
    }

    /**
     * Each of these calls requires checkout info and resends every current selection, replacing
     * only the one field it is named after.
     */
    public void submitWithPayMethod(PayMethod payMethod, CheckoutCallback callback) throws CheckoutRequiredException {
        checkCheckout();
        submitOrder(checkoutInfo.getDeliverAddressId(), payMethod.getId(), checkoutInfo.getHongbaoSn(), toAction(checkoutInfo.getHongbaoAction()), checkoutInfo.getCouponId(), toAction(checkoutInfo.getCouponAction()), orderCache.getRemarksOrEmpty(), checkoutInfo.getDeliveryScheduledTime(), orderCache.isAddressSelectedByUser(), checkoutInfo.getSelectedTyingProducts(), checkoutInfo.getSelectedTyingFoods(), selectedIds, callback);
    }

    public void setAddress(DeliverAddress deliverAddress, CheckoutCallback callback) throws CheckoutRequiredException {
        checkCheckout();
        // The reset happens before the remark and the address-selected flag are read for the
        // request, so those values reflect the cache after the reset.
        orderCache.reset();
        // The new address id is sent but not stored; OrderCache's address changes only when a
        // successful response is applied.
        submitOrder(deliverAddress.getId(), checkoutInfo.getSelectedPayMethodId(), checkoutInfo.getHongbaoSn(), toAction(checkoutInfo.getHongbaoAction()), checkoutInfo.getCouponId(), toAction(checkoutInfo.getCouponAction()), orderCache.getRemarksOrEmpty(), checkoutInfo.getDeliveryScheduledTime(), orderCache.isAddressSelectedByUser(), checkoutInfo.getSelectedTyingProducts(), checkoutInfo.getSelectedTyingFoods(), selectedIds, callback);
    }

    public void clearAddress(CheckoutCallback callback) throws CheckoutRequiredException {
        checkCheckout();
        orderCache.reset();
        // Same as setAddress, but sends address id 0 in place of a chosen address.
        submitOrder(0, checkoutInfo.getSelectedPayMethodId(), checkoutInfo.getHongbaoSn(), toAction(checkoutInfo.getHongbaoAction()), checkoutInfo.getCouponId(), toAction(checkoutInfo.getCouponAction()), orderCache.getRemarksOrEmpty(), checkoutInfo.getDeliveryScheduledTime(), orderCache.isAddressSelectedByUser(), checkoutInfo.getSelectedTyingProducts(), checkoutInfo.getSelectedTyingFoods(), selectedIds, callback);
    }

    public void submitWithHongbao(String hongbaoSn, Integer hongbaoAction, CheckoutCallback callback) throws CheckoutRequiredException {
        checkCheckout();
        // Choosing a hongbao sends a null coupon id with coupon action 0, so any merchant coupon
        // is dropped from this request; submitWithCoupon does the reverse.
        submitOrder(checkoutInfo.getDeliverAddressId(), checkoutInfo.getSelectedPayMethodId(), hongbaoSn, hongbaoAction, null, 0, orderCache.getRemarksOrEmpty(), checkoutInfo.getDeliveryScheduledTime(), orderCache.isAddressSelectedByUser(), checkoutInfo.getSelectedTyingProducts(), checkoutInfo.getSelectedTyingFoods(), selectedIds, callback);
    }

    public void submitWithRemark(String remark, CheckoutCallback callback) throws CheckoutRequiredException {
        checkCheckout();
        // The remark passed here is sent but not stored in OrderCache, so later requests go back
        // to the cached remark.
        submitOrder(checkoutInfo.getDeliverAddressId(), checkoutInfo.getSelectedPayMethodId(), checkoutInfo.getHongbaoSn(), toAction(checkoutInfo.getHongbaoAction()), checkoutInfo.getCouponId(), toAction(checkoutInfo.getCouponAction()), remark, checkoutInfo.getDeliveryScheduledTime(), orderCache.isAddressSelectedByUser(), checkoutInfo.getSelectedTyingProducts(), checkoutInfo.getSelectedTyingFoods(), selectedIds, callback);
    }

    /**
     * Invoice, gift info, tableware and anonymity are local only: they update OrderCache and
     * notify the listener again without a pricing request.
     */
    public void setInvoiceInfo(@Nullable Invoice invoice) throws CheckoutRequiredException {
        checkCheckout();
        orderCache.setInvoice(invoice);
        notifyCheckoutChanged();
    }

    public void updateOrderRemark(GiftInfo orderRemark) throws CheckoutRequiredException {
        checkCheckout();
        orderCache.setGiftInfo(orderRemark);
        notifyCheckoutChanged();
    }

    public void setTableware(@Nullable String tableware, boolean joinGreenPlan) throws CheckoutRequiredException {
        checkCheckout();
        orderCache.setTableware(tableware);
        orderCache.setJoinGreenPlan(joinGreenPlan);
        notifyCheckoutChanged();
    }

    public void submitWithCoupon(String couponId, Integer couponAction, CheckoutCallback callback) throws CheckoutRequiredException {
        checkCheckout();
        // Choosing a coupon sends a null hongbao with action 0, which drops the hongbao from this
        // request.
        submitOrder(checkoutInfo.getDeliverAddressId(), checkoutInfo.getSelectedPayMethodId(), null, 0, couponId, couponAction, orderCache.getRemarksOrEmpty(), checkoutInfo.getDeliveryScheduledTime(), orderCache.isAddressSelectedByUser(), checkoutInfo.getSelectedTyingProducts(), checkoutInfo.getSelectedTyingFoods(), selectedIds, callback);
    }

    public void setDeliverTime(String deliverTime, CheckoutCallback callback) throws CheckoutRequiredException {
        checkCheckout();
        // The new time exists only in the request; checkoutInfo keeps the old scheduled time until
        // a successful response replaces the whole info.
        submitOrder(checkoutInfo.getDeliverAddressId(), checkoutInfo.getSelectedPayMethodId(), checkoutInfo.getHongbaoSn(), toAction(checkoutInfo.getHongbaoAction()), checkoutInfo.getCouponId(), toAction(checkoutInfo.getCouponAction()), orderCache.getRemarksOrEmpty(), deliverTime, orderCache.isAddressSelectedByUser(), checkoutInfo.getSelectedTyingProducts(), checkoutInfo.getSelectedTyingFoods(), selectedIds, callback);
    }

    public void setFlag(boolean anonymous) throws CheckoutRequiredException {
        checkCheckout();
        orderCache.setAnonymous(anonymous);
        notifyCheckoutChanged();
    }

    public void submitWithTyingProducts(List<SkuQuantity> tyingProducts, CheckoutCallback callback) throws CheckoutRequiredException {
        checkCheckout();
        // Tying products and tying foods are separate slots; each of these two calls replaces one
        // list and resends the other from checkoutInfo.
        submitOrder(checkoutInfo.getDeliverAddressId(), checkoutInfo.getSelectedPayMethodId(), checkoutInfo.getHongbaoSn(), toAction(checkoutInfo.getHongbaoAction()), checkoutInfo.getCouponId(), toAction(checkoutInfo.getCouponAction()), orderCache.getRemarksOrEmpty(), checkoutInfo.getDeliveryScheduledTime(), orderCache.isAddressSelectedByUser(), tyingProducts, checkoutInfo.getSelectedTyingFoods(), selectedIds, callback);
    }

    public void submitWithTyingFoods(List<CartFoodItem> tyingFoods, CheckoutCallback callback) throws CheckoutRequiredException {
        checkCheckout();
        submitOrder(checkoutInfo.getDeliverAddressId(), checkoutInfo.getSelectedPayMethodId(), checkoutInfo.getHongbaoSn(), toAction(checkoutInfo.getHongbaoAction()), checkoutInfo.getCouponId(), toAction(checkoutInfo.getCouponAction()), orderCache.getRemarksOrEmpty(), checkoutInfo.getDeliveryScheduledTime(), orderCache.isAddressSelectedByUser(), checkoutInfo.getSelectedTyingProducts(), tyingFoods, selectedIds, callback);
    }

    /**
     * CheckoutInfo carries the hongbao and coupon actions as numeric text; null stays null.
     */
    private static Integer toAction(String action) {
        // Example: "1" becomes 1. Text that is not a whole number throws NumberFormatException,
        // which the submit methods do not catch.
        return action == null ? null : Integer.valueOf(action);
    }

    /**
     * Guard for every public method that reads checkoutInfo. Because the exception is checked,
     * callers must handle the case where no round trip has succeeded yet.
     */
    private void checkCheckout() throws CheckoutRequiredException {
        if (!hasCheckoutInfo()) {
            throw new CheckoutRequiredException();
        }
    }

    private void setCheckoutInfo(CheckoutInfo checkoutInfo) {
        this.checkoutInfo = checkoutInfo;
    }

    /**
     * Copies server decisions into OrderCache: the invoice is cleared when the shop does not
     * support one, and the address and delivery mode are overwritten by the response. It does
     * nothing while checkoutInfo is null.
     */
    private void applyCheckoutInfo() {
        if (hasCheckoutInfo()) {
            if (!checkoutInfo.isSupportInvoice()) {
                orderCache.setInvoice((Invoice) null);
            }
            orderCache.setDeliverAddress(checkoutInfo.getDeliverAddress());
            orderCache.setDeliveryByHummingBird(checkoutInfo.isHummingBird());
        }
    }

    /**
     * Receives a pricing result for a given Activity. Subclasses implement onCheckoutReady and may
     * override onIllegalFoodException.
     */
    public static abstract class CheckoutCallback extends ResultCallback<CheckoutInfo> {

        /**
         * Fetched when the callback is constructed, so the singleton must already be available
         * from the ServiceLocator at that point.
         */
        private CheckoutManager manager = getInstance();

        private Activity activity;

        public CheckoutCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSuccess(CheckoutInfo checkoutInfo) {
            // A failed minimum-amount check shows the warning and stops there: the result is
            // neither applied nor tracked, and the previous checkoutInfo stays.
            boolean amountValid = isAmountValid(checkoutInfo);
            if (!amountValid) {
                showFeeIllegalDialog();
            } else {
                // The illegal-food dialog does not stop the flow; the result is still applied
                // below while the dialog is open.
                if (hasIllegalFood(checkoutInfo)) {
                    onIllegalFoodException(new CheckoutInfoException(checkoutInfo));
                }
                // This must run before applyCheckout, which overwrites the cached delivery flag,
                // because the notice compares the previous flag with the new result.
                if (needsSelfDeliveryNotice(checkoutInfo)) {
                    showDeliveryBySelfDialog();
                }
                showToastTips(activity, checkoutInfo);
                applyCheckout(checkoutInfo);

                // Tracked only for results that pass the amount check.
                TrackUtils.track(activity, 102281, "cart_id", checkoutInfo.getServerCartId());
            }
        }

        /**
         * Stores the info, syncs OrderCache, lets the subclass react, then notifies the listener
         * and sends analytics.
         */
        public final void applyCheckout(CheckoutInfo checkoutInfo) {
            manager.setCheckoutInfo(checkoutInfo);
            manager.applyCheckoutInfo();
            onCheckoutReady(checkoutInfo);
            manager.notifyCheckoutChanged();
        }

        private boolean isAmountValid(CheckoutInfo checkoutInfo) {
            return checkoutInfo.verifyMiniAmount();
        }

        /**
         * Dismissing the tip closes the checkout screen through FinishEvent.
         */
        private void showFeeIllegalDialog() {
            TipDialogs.showWarningWithAction(activity, ResourceUtils.getString(R.string.bk_checkout_agent_fee_illegal_content), new DesignDialog.DialogClickListener() {
                @Override
                public void onClick(DesignDialog dialog) {
                    postRefreshEvent();
                }
            }, null);
        }

        private void showDeliveryBySelfDialog() {
            TipDialogs.showWarning(activity, ResourceUtils.getString(R.string.bk_checkout_delivery_by_shop_self), null);
        }

        public void onIllegalFoodException(CheckoutInfoException exception) {
            showIllegalFoodDialog(exception.getCheckoutInfo());
        }

        /**
         * Builds a list dialog of the response's illegal items that cannot be dismissed by
         * cancelling. For the shop's own cart, either button removes those items from the local
         * list, from the shop cart and through the server cart; the negative button then reprices
         * with this same callback, and the positive button closes checkout. For a pindan cart both
         * buttons only close checkout.
         */
        private void showIllegalFoodDialog(final CheckoutInfo checkoutInfo) {
            FrameLayout frameLayout = new FrameLayout(activity);
            ListView listView = new ListView(activity);
            listView.setDivider(null);
            frameLayout.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            IllegalFoodItemAdapter adapter = new IllegalFoodItemAdapter(activity) {
                @Override
                public FoodItemViewHolder newFoodItemViewHolder(View view) {
                    return new FoodItemViewHolder(view) {
                        @Override
                        public void update(Object item) {
                            // Each row hides the quantity and shows one status, checked in
                            // priority order: invalid (with separate text for flash-sale items),
                            // sold out, under stock, then outside sale time. An item with none of
                            // these gets empty text.
                            if (item instanceof ServerCartFoodItem) {
                                ServerCartFoodItem foodItem = (ServerCartFoodItem) item;
                                contentTV.setText(foodItem.getName());
                                quantityTV.setVisibility(View.GONE);
                                String text = "";
                                if (foodItem.isInvalid()) {
                                    text = foodItem.getSaleMode() == ServerCartFoodItem.SaleMode.Flash ? "活动过期" : "已下架";
                                } else if (foodItem.isSoldOut()) {
                                    text = "已售完";
                                } else if (foodItem.isUnderStock()) {
                                    text = "库存不足";
                                } else if (foodItem.isBeyondSaleTime()) {
                                    text = "商品不在售卖时间范围";
                                }
                                priceTV.setText(text);
                            }
                        }
                    };
                }
            };
            List<ServerCartFoodItem> illegalCartInfos = checkoutInfo.getIllegalFoodItems();
            adapter.notifyDataChanged(illegalCartInfos);
            listView.setAdapter(adapter);
            new DialogBuilder(activity)
                    .cancelable(false)
                    .customView(frameLayout, false)
                    .title(R.string.bk_product_unavailable)
                    .positiveText(R.string.bk_change_product)
                    .negativeText(R.string.bk_delete_those_products)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            if (!manager.hasPindan()) {
                                removeIllegalFoods();
                            }
                            postRefreshEvent();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            if (!manager.hasPindan()) {
                                removeIllegalFoods();
                                // Reprices with this same callback, so its onSuccess runs again on
                                // the new result and can show this dialog again if illegal items
                                // remain.
                                manager.checkout(CheckoutCallback.this);
                            } else {
                                postRefreshEvent();
                            }
                        }

                        private void removeIllegalFoods() {
                            // For each illegal item, a clearCart request for the whole shop is
                            // sent and its result is ignored.
                            for (ServerCartFoodItem food : checkoutInfo.getIllegalFoodItems()) {
                                removeFromCart(food);
                                removeFromShopCart(checkoutInfo.getShopId(), food);
                                getInstance().cartApi.clearCart(checkoutInfo.getShopId(), new CartResultCallback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onFailure() {
                                    }
                                });
                            }
                        }
                    })
                    .show();
        }

        private void removeFromCart(ServerCartFoodItem food) {
            // Edits the list handed to init in place, so the retry in onNegative sends the reduced
            // cart. An entry is removed when either its food id or its sku id matches.
            List<CheckoutFood> cartFoods = getInstance().localCartFoods;
            if (CollectionUtils.isNotEmpty(cartFoods)) {
                for (Iterator<CheckoutFood> iterator = cartFoods.iterator(); iterator.hasNext(); ) {
                    CheckoutFood cartFood = iterator.next();
                    if (cartFood != null && (food.getFoodId().equals(cartFood.getFoodId()) || food.getSkuId().equals(cartFood.getSkuID()))) {
                        iterator.remove();
                    }
                }
            }
        }

        private void removeFromShopCart(String shopId, ServerCartFoodItem food) {
            // The key for the local shop cart is built from both the food id and the sku id.
            getInstance().cartService.removeFood(shopId, LocalCartFood.ID.newID(food.getFoodId(), food.getSkuId()));
        }

        private void postRefreshEvent() {
            EventBus2.getInstance().post(new CheckoutActivity.FinishEvent());
        }

        protected void onNotice(String notice) {
        }

        private boolean hasIllegalFood(CheckoutInfo checkoutInfo) {
            return CollectionUtils.isNotEmpty(checkoutInfo.getIllegalFoodItems());
        }

        private boolean needsSelfDeliveryNotice(CheckoutInfo result) {
            // True only when the cache still says hummingbird delivery but the new result does
            // not, meaning delivery has just switched away from it.
            return manager.getOrderCache().isDeliveryByHummingBird() && !result.isHummingBird();
        }

        /**
         * The second part starts two characters after the newline. If it is longer than the first
         * line, it is cut to one character fewer than the first line's length and ends with "...".
         * For example, "abcd\n-123456" gives prefix "abcd" and suffix "123456", and is shown as
         * "abcd\n123...". Any exception during trimming falls back to showing the raw text.
         */
        private void showToastTips(Context context, CheckoutInfo checkoutInfo) {
            try {
                String toastTips = checkoutInfo.getToastTips();
                if (StringUtils2.isNotEmpty(toastTips)) {
                    StringBuilder builder = new StringBuilder();
                    if (toastTips.contains("\n")) {
                        String prefix = toastTips.substring(0, toastTips.indexOf("\n"));
                        String suffix = toastTips.substring(toastTips.indexOf("\n") + 2, toastTips.length());
                        if (prefix.length() >= suffix.length()) {
                            builder.append(toastTips);
                        } else {
                            builder.append(prefix).append("\n").append(suffix.substring(0, prefix.length() - 1)).append("...");
                        }
                    } else {
                        builder.append(toastTips);
                    }
                    NaiveToast.makeText(context, builder.toString(), 2000).show();
                }
            } catch (Exception e) {
                String toastTips = checkoutInfo.getToastTips();
                if (StringUtils2.isNotEmpty(toastTips)) {
                    NaiveToast.makeText(context, toastTips, 2000).show();
                }
            }
        }

        /**
         * Called from applyCheckout after OrderCache is synced and before the listener is
         * notified.
         */
        public abstract void onCheckoutReady(CheckoutInfo checkoutInfo);
    }

}
