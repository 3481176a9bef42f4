/*
 * Builds a horizontal row of coupon item views for one shop from the cached coupon list, after
 * splicing an ALSC card coupon into the list when the cached shelf offers one. update() clears and
 * rebuilds the row. Each NORMAL and VIP view is remembered so that a ShopCouponTakenEvent for the
 * same shop can refetch coupons and refresh those views in place without re-laying out the row. An
 * optional listener is told once when a freshly built VIP view is first laid out. update() must
 * run before any event arrives, because the event handler and the refetch use the shop id it
 * stores.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Space;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ViewUtils2;
import me.ele.homepage.log.ErrorReporter;
import me.ele.shopping.biz.ShopBiz;
import me.ele.shopping.biz.callback.BizCallback;
import me.ele.shopping.biz.model.Coupon;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.biz.model.alsc.AlscCardCoupon;
import me.ele.shopping.event.ShopCouponTakenEvent;
import me.ele.shopping.utils.ShopCache;
import me.ele.shopping.utils.ShopCache2;

public class ShopHeaderCouponLayout extends LinearLayout {

    private final int SCREEN_WIDTH = DensityUtils.getScreenWidth();
    private final int SPACE_WIDTH = DensityUtils.dp2px(10.0f);
    private final int ORIGIN_COUPON_HEIGHT = ResourceUtils.getDimensionPixelSize(2131165969);
    /**
     * Splits the screen, less two edge dimensions and one gap, between two coupons. For example, a
     * 1080 px screen with 40 px edges and a 30 px gap gives (1080 - 80 - 30) / 2 = 485 px per
     * coupon. These sizes are read once per instance, at construction.
     */
    private final int ORIGIN_COUPON_WIDTH = (DensityUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(2131165970) * 2 - SPACE_WIDTH)
            / 2;

    /**
     * Filled by ViewInjector.inject in initView. request() calls it without a null check, so
     * injection has to happen first.
     */
    @Inject
    public ShopBiz mShopBiz;

    private Shop shop;
    /**
     * Hold the last item view built for each source. updateCoupons2 reuses them for in-place
     * refreshes.
     */
    private ShopHeaderCouponItemView vNormalCoupon;
    private ShopHeaderCouponItemView vVipCoupon;

    private String mShopId;

    /**
     * Written only as a side effect of adjustShopCouponInfoList when an instance is passed. When a
     * later shelf lacks these values, the previous ones are kept.
     */
    private AlscCardCoupon.ShopShelfResult shopShelfResult;
    private List<AlscCardCoupon.ItemVO> itemList;

    private VipCouponLayoutListener listener;

    public ShopHeaderCouponLayout(@NonNull Context context) {
        this(context, null);
    }

    public ShopHeaderCouponLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopHeaderCouponLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        ViewInjector.inject(this);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
    }

    /**
     * Rebuilds the row from the ShopCache entry for this shop. The row is hidden when there is no
     * entry or when the list is still empty after the ALSC coupon is added. A non-empty shelf
     * alone therefore keeps it from being hidden.
     */
    public void update(Shop shop) {
        this.shop = shop;
        mShopId = shop.getId();
        removeAllViews();
        ShopCache2 shopCache2 = (ShopCache2) ShopCache.get(mShopId);
        if (shopCache2 != null) {
            List<Coupon> coupons = shopCache2.getCoupons();
            // Has to run before updateCoupons, because it fills the itemList and shopShelfResult
            // fields that the next call passes on.
            coupons = adjustShopCouponInfoList(this, shopCache2.getAlscCardCoupon(), coupons);
            if (CollectionUtils2.isNotEmpty(coupons)) {
                updateCoupons(shopCache2.getShop(), coupons, itemList, shopShelfResult);
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Returns a copy of the coupons with an ALSC card coupon inserted after the last VIP coupon,
     * when the shelf offers one.
     */
    public static List<Coupon> adjustShopCouponInfoList(@Nullable ShopHeaderCouponLayout instance,
                                                        @Nullable AlscCardCoupon alscCardCoupon, @NonNull List<Coupon> coupons) {
        // Works on a new list so that the insertion below never changes the list the caller passed
        // in. Empty input gives a fresh empty list.
        List<Coupon> newCoupons;
        if (CollectionUtils2.isNotEmpty(coupons)) {
            newCoupons = new ArrayList<>(coupons);
        } else {
            newCoupons = new ArrayList<>();
        }
        if (alscCardCoupon != null) {
            if (alscCardCoupon.getResult() != null) {
                AlscCardCoupon.ShopShelfResult shelf = alscCardCoupon.getResult();
                // A null instance lets callers get only the adjusted list, with no fields written.
                if (instance != null) {
                    instance.shopShelfResult = shelf;
                }
                String minimumDiscount = shelf.getMinimumDiscount();
                List<AlscCardCoupon.ItemVO> itemList = shelf.getItemList();
                if (!TextUtils.isEmpty(minimumDiscount) && CollectionUtils2.isNotEmpty(itemList)) {
                    if (instance != null) {
                        instance.itemList = itemList;
                    }
                    Coupon newCoupon = new Coupon();
                    newCoupon.setAmount(minimumDiscount);
                    newCoupon.setName("折起抵用券");
                    newCoupon.setSource(Coupon.CouponSource.ALSC);
                    newCoupon.setStatus(Coupon.CouponStatus.AVAILABLE);
                    // pos ends one past the last VIP entry, or at 0 when there is none. [NORMAL,
                    // VIP, NORMAL] gives pos 2, so the result is [NORMAL, VIP, ALSC, NORMAL].
                    // [NORMAL] gives pos 0, so ALSC goes first.
                    int pos = 0;
                    for (int i = 0; i < newCoupons.size(); i++) {
                        Coupon.CouponSource couponSource = newCoupons.get(i).getSource();
                        if (Coupon.CouponSource.VIP.equals(couponSource)) {
                            pos = i + 1;
                        }
                    }
                    newCoupons.add(pos, newCoupon);
                } else {
                    // Each missing piece is reported, and the copy comes back without an ALSC
                    // entry.
                    ErrorReporter.report("AlscCardCoupon", "CouponItems is null", new Throwable("CouponItems is null"));
                }
            } else {
                ErrorReporter.report("AlscCardCoupon", "shelf is null", new Throwable("shelf is null"));
            }
        } else {
            ErrorReporter.report("AlscCardCoupon", "coupon is null", new Throwable("coupon is null"));
        }
        return newCoupons;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister on detach, so only attached layouts receive coupon events.
        EventBus2.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus2.getDefault().unregister(this);
    }

    public void onEvent(ShopCouponTakenEvent event) {
        // Only events for this layout's shop trigger a refetch. mShopId is dereferenced here, so
        // update() must already have set it.
        if (mShopId.equals(event.getShopId())) {
            request();
        }
    }

    private void request() {
        // The result is applied to the existing item views rather than rebuilding children.
        mShopBiz.getShopCoupons(mShopId, new BizCallback<List<Coupon>>() {
            @Override
            public void onSuccess(List<Coupon> coupons) {
                applyCouponList(coupons);
            }

            public void applyCouponList(List<Coupon> coupons) {
                ShopCache2 shopCache2 = (ShopCache2) ShopCache.get(mShopId);
                if (shopCache2 != null) {
                    // Re-running the adjustment keeps each index in line with the list the views
                    // were built from, and refreshes itemList and shopShelfResult. Without a cache
                    // entry, the raw list is applied with the previous itemList.
                    coupons = adjustShopCouponInfoList(ShopHeaderCouponLayout.this, shopCache2.getAlscCardCoupon(), coupons);
                    updateCoupons2(coupons, itemList);
                } else {
                    updateCoupons2(coupons, itemList);
                }
            }
        });
    }

    private void updateCoupons(Shop shop, List<Coupon> coupons,
                               List<AlscCardCoupon.ItemVO> itemList, AlscCardCoupon.ShopShelfResult shopShelfResult) {
        // With fewer than three coupons, each is ORIGIN_COUPON_WIDTH wide with SPACE_WIDTH gaps.
        // With three or more, NORMAL coupons are 78 dp wide, the others wrap their content, and
        // gaps shrink to 4 dp.
        int size = CollectionUtils2.size(coupons);
        int couponWidth = size >= 3 ? ((SCREEN_WIDTH - DensityUtils.dp2px(16.0f) * 2) - (SPACE_WIDTH * (size - 1))) / (size) : ORIGIN_COUPON_WIDTH;
        int spaceWidth = size >= 3 ? DensityUtils.dp2px(4.0f) : SPACE_WIDTH;
        for (int i = 0; i < size; i++) {
            // A spacer goes before every coupon except the first, so n coupons get n - 1 gaps.
            if (i > 0) {
                addView(new Space(getContext()), new ViewGroup.LayoutParams(spaceWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            final Coupon coupon = coupons.get(i);
            Coupon.CouponSource couponSource = coupon.getSource();
            ShopHeaderCouponItemView couponItemView = new ShopHeaderCouponItemView(getContext());
            couponItemView.update(coupon, shop, itemList, coupons, shopShelfResult, size, i);
            addView(couponItemView,
                    size >= 3 ?
                            (couponSource == Coupon.CouponSource.NORMAL ?
                                    new CoordinatorLayout.LayoutParams(DensityUtils.dp2px(78.0f), ORIGIN_COUPON_HEIGHT) :
                                    new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ORIGIN_COUPON_HEIGHT))
                            : new CoordinatorLayout.LayoutParams(couponWidth, ORIGIN_COUPON_HEIGHT));
            // If several coupons share a source, the last one built is the one remembered.
            if (couponSource == Coupon.CouponSource.NORMAL) {
                vNormalCoupon = couponItemView;
            } else if (couponSource == Coupon.CouponSource.VIP) {
                vVipCoupon = couponItemView;
                // Fires once: after the first layout pass it reports the VIP view and coupon
                // count, then removes itself so that later layouts don't notify again. The
                // listener field is read at that moment, so one set after update() but before
                // layout still gets the call.
                vVipCoupon.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (listener != null) {
                                    listener.onCouponLaidOut(vVipCoupon, size);
                                }
                                me.ele.base.utils.ViewUtils.removeOnGlobalLayoutListener(vVipCoupon, this);
                            }
                        });
            }
        }
    }

    /**
     * Matches coupons to views by source, not by position. Coupons of any other source, such as
     * the ALSC entry, are skipped. So is a source whose view was never built. Index i and size
     * come from the new list.
     */
    private void updateCoupons2(List<Coupon> coupons, @Nullable List<AlscCardCoupon.ItemVO> itemList) {
        int size = CollectionUtils2.size(coupons);
        for (int i = 0; i < size; i++) {
            Coupon coupon = coupons.get(i);
            if (coupon.getSource() == Coupon.CouponSource.NORMAL && vNormalCoupon != null) {
                vNormalCoupon.update(coupon, shop, itemList, coupons, shopShelfResult, size, i);
            } else if (coupon.getSource() == Coupon.CouponSource.VIP && vVipCoupon != null) {
                vVipCoupon.update(coupon, shop, itemList, coupons, shopShelfResult, size, i);
            }
        }
    }

    /**
     * Replaces any previous listener; null stops the notifications.
     */
    public void setOnVIPCouponGlobalLayoutListener(VipCouponLayoutListener listener) {
        this.listener = listener;
    }

    public interface VipCouponLayoutListener {

        /**
         * Receives the VIP item view and the number of coupons in the row it was built for.
         */
        void onCouponLaidOut(View vipButton, int couponCount);
    }
}
