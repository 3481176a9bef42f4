/*
 * Shows a one-row header of a shop's coupon offers: a normal coupon and a VIP coupon, each with a
 * value text and a take-state label. bindShop fills it from the shop cached in ShopRepository.
 * Later, while the view is attached to a window, a ShopEvent for the same shop makes it refetch
 * the headers from the coupon service and redraw. Each value is styled text whose highlighted part
 * is larger, bold and coloured.
 */
package me.ele.shopping.ui.shop.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import me.ele.CheapFoodService;
import me.ele.CouponHeader;
import me.ele.DisplayUtils;
import me.ele.EventTracker;
import me.ele.R;
import me.ele.ResponseCallback;
import me.ele.shopping.event.ShopEvent;
import me.ele.ShopInfo3;
import me.ele.ShopRepository;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;

public class ShopHeaderCouponView extends LinearLayout {

    @Inject
    CheapFoodService couponService;
    @BindView(R.id.includeBenefitView)
    TextView vVipValue;
    @BindView(R.id.newPrice)
    TextView vVipTake;
    @BindView(R.id.oldPrice)
    TextView vValue;
    @BindView(R.id.addToCart)
    TextView vTake;
    /**
     * Set by bindShop; onEvent compares it with the event's shop, so bindShop must run before any
     * event arrives.
     */
    private String shopId;

    public ShopHeaderCouponView(Context context) {
        this(context, (AttributeSet) null);
    }

    public ShopHeaderCouponView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopHeaderCouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();
    }

    private void initView() {
        inflate(this.getContext(), me.ele.shopping.R.layout.sp_item_shop_header_coupon_layout, this);
        ViewInjector.bind(this);
        ViewInjector.inject(this);
        // Full width and 24 dp tall.
        this.setLayoutParams(new LayoutParams(-1, DisplayUtils.dpToPx(24.0F)));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus2.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus2.getDefault().unregister(this);
    }

    public void onEvent(ShopEvent event) {
        if (this.shopId.equals(event.getShopId())) {
            this.loadCoupons();
        }

    }

    /**
     * When the shop is not cached, only the id is stored and nothing is shown.
     */
    public void bindShop(String shopId) {
        this.shopId = shopId;
        ShopInfo3 shop = (ShopInfo3) ShopRepository.getShop(shopId);
        if (shop != null) {
            List<CouponHeader> couponHeaders = shop.getCouponHeaders();
            this.showCoupons(couponHeaders);
        }
    }

    private void loadCoupons() {
        this.couponService.fetchCouponHeaders(this.shopId, new ResponseCallback<List<CouponHeader>>() {
            @Override
            protected void onSuccess(List<CouponHeader> couponHeaders) {
                ShopHeaderCouponView.this.showCoupons(couponHeaders);
            }
        });
    }

    /**
     * A null list changes nothing, and this method never hides the view. A header of type NORMAL
     * fills the normal row and any other type fills the VIP row, so a later header of the same
     * kind overwrites an earlier one. The take label depends only on whether the status is
     * AVAILABLE. Each non-null list sends one tracking event carrying the shop id.
     */
    private void showCoupons(List<CouponHeader> couponHeaders) {
        if (couponHeaders != null) {
            this.setVisibility(0);
            Iterator<CouponHeader> iterator = couponHeaders.iterator();

            while (iterator.hasNext()) {
                CouponHeader header = iterator.next();
                if (header.getType() == CouponHeader.Type.NORMAL) {
                    this.vValue.setText(this.buildCouponText(header, -44231));
                    this.vTake.setText(header.getStatus() == CouponHeader.State.AVAILABLE ? "领取" : "已领");
                    this.vValue.setVisibility(0);
                    this.vTake.setVisibility(0);
                } else {
                    this.vVipValue.setText(this.buildCouponText(header, -10926823));
                    this.vVipValue.setCompoundDrawablesWithIntrinsicBounds(me.ele.shopping.R.drawable.sp_coupon_vip_icon, 0, 0, 0);
                    this.vVipValue.setCompoundDrawablePadding(DisplayUtils.dpToPx(2.0F));
                    this.vVipTake.setText(header.getStatus() == CouponHeader.State.AVAILABLE ? "领取" : "已领");
                    this.vVipTake.setVisibility(0);
                    this.vVipValue.setVisibility(0);
                }
            }

            EventTracker.track(this, 102051, "restaurant_id", this.shopId);
        }

    }

    /**
     * Highlights the first occurrence of the highlight text inside the full text. Example: text
     * "Save 5 now" and highlight "5" give start 5 and end 6, so only that character gets the
     * colour, the 14 sp size and the bold style. When the highlight is not found, the text comes
     * back unstyled.
     */
    private SpannableString buildCouponText(CouponHeader header, int highlightColor) {
        String text = header.getText();
        String highlight = header.getHighlight();
        SpannableString spannableString = new SpannableString(text);
        int start = text.indexOf(highlight);
        if (start >= 0) {
            int end = start + highlight.length();
            spannableString.setSpan(new ForegroundColorSpan(highlightColor), start, end, 33);
            spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.spToPx(14.0F)), start, end, 33);
            spannableString.setSpan(new StyleSpan(1), start, end, 33);
        }

        return spannableString;
    }

}
