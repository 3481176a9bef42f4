/*
 * A strip of up to two coupon summaries: one slot for normal red packets and one for every other
 * type, each showing value text with the amount highlighted and a take-or-taken label.
 * bindRestaurant stores the restaurant id and fills the strip from a CartSnapshot cached in
 * ObjectRegistry under that id. Later, a SimpleEvent tagged with the same id triggers a refetch
 * through shopBiz, and the result goes through the same showCoupons. The view listens on EventBus2
 * only while attached, and bindRestaurant must run before a matching event arrives because onEvent
 * compares against restaurantId.
 */
package me.ele.shopping.ui.shop.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import javax.inject.Inject;

import me.ele.DisplayUtils;
import me.ele.TrackUtils;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.RedPacket;
import me.ele.shopping.event.SimpleEvent;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.utils.ObjectRegistry;

/**
 * ShopHeaderCouponView是商户页面顶部的红包说明模块。
 */
public class ShopHeaderCouponView extends LinearLayout {

    @BindView(R.id.coupon_take)
    TextView vTake;
    @BindView(R.id.coupon_value)
    TextView vValue;
    @BindView(R.id.vip_coupon_take)
    TextView vVipTake;
    @BindView(R.id.vip_coupon_value)
    TextView vVipValue;

    @Inject
    ShopDataService shopBiz;

    /**
     * Set only by bindRestaurant; used as the cache key, the event filter and the fetch argument.
     */
    private String restaurantId;

    public ShopHeaderCouponView(Context context) {
        this(context, null);
    }

    public ShopHeaderCouponView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopHeaderCouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_item_shop_header_coupon_layout, this);
        ViewInjector.bind(this);
        ViewInjector.inject((Object) this);
        // Replaces any layout params from the parent with full width and a fixed 24 dp height.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(24.0f)));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus2.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus2.getInstance().unregister(this);
    }

    /**
     * Ignores events for other restaurants; the tag must equal restaurantId exactly.
     */
    public void onEvent(SimpleEvent event) {
        if (restaurantId.equals(event.getTag())) {
            loadCoupons();
        }
    }

    public void bindRestaurant(String restaurantId) {
        this.restaurantId = restaurantId;
        // Uses the cached activities when present; without a cache entry the strip keeps its
        // current state until an event triggers a fetch.
        final CartSnapshot cartSnapshot = (CartSnapshot) ObjectRegistry.get(restaurantId);
        if (cartSnapshot != null) {
            showCoupons(cartSnapshot.getActivities());
        }
    }

    private void loadCoupons() {
        shopBiz.fetchShopSummary(restaurantId, new ToastCallback<List<RedPacket>>() {
            @Override
            protected void onSuccess(List<RedPacket> redPackets) {
                showCoupons(redPackets);
            }
        });
    }

    /**
     * A null list changes nothing, but any non-null list, even an empty one, makes the strip
     * visible and sends a tracking event. Packets are applied in order, so when two share a slot
     * the last one's text wins, and a slot absent from the list keeps its earlier visibility.
     */
    private void showCoupons(List<RedPacket> redPackets) {
        if (redPackets != null) {
            setVisibility(View.VISIBLE);
            for (RedPacket redPacket : redPackets) {
                if (redPacket.getType() == RedPacket.RedPacketType.NORMAL) {
                    vValue.setText(buildCouponText(redPacket, 0xFFFF5339));
                    vTake.setText(redPacket.getStatus() == RedPacket.RedPacketStatus.AVAILABLE ? "领取" : "已领");
                    vValue.setVisibility(View.VISIBLE);
                    vTake.setVisibility(View.VISIBLE);
                } else {
                    vVipValue.setText(buildCouponText(redPacket, 0xFF594519));
                    vVipValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sp_coupon_vip_icon, 0, 0, 0);
                    vVipValue.setCompoundDrawablePadding(DisplayUtils.dp2px(2.0f));
                    vVipTake.setText(redPacket.getStatus() == RedPacket.RedPacketStatus.AVAILABLE ? "领取" : "已领");
                    vVipTake.setVisibility(View.VISIBLE);
                    vVipValue.setVisibility(View.VISIBLE);
                }
            }
            TrackUtils.track(this, 102051, "restaurant_id", restaurantId);
        }
    }

    /**
     * Highlights the first occurrence of the value inside the description with the given color, a
     * 14 sp size and bold. For example, description "Save 5 on 30" with value "5" gives pos 5, and
     * the spans cover 5 to 6. If the value is absent, the plain description is returned.
     */
    private SpannableString buildCouponText(RedPacket info, int color) {
        final String valueText = info.getDescription();
        final String highlightText = info.getValue();
        final SpannableString spannableString = new SpannableString(valueText);
        final int pos = valueText.indexOf(highlightText);
        if (pos >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(color), pos, pos + highlightText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(14f)), pos, pos + highlightText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), pos, pos + highlightText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

}
