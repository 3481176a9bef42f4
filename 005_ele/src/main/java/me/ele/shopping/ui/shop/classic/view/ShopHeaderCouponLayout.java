/*
 * Shows a shop's red packets as a row of coupon views under a notice title, and animates both as
 * the header scrolls. bindShop builds the row from a cart snapshot stored in ObjectRegistry under
 * the shop id. While the layout is attached, a SimpleEvent tagged with that id triggers a refetch,
 * and the result rebinds the existing views by type rather than adding new ones. setScrollFraction
 * first slides the whole layout from its initial offset, then slides the title and row into place
 * and fades the title in.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import butterknife.BindView;

import java.util.List;

import javax.inject.Inject;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.RedPacket;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.event.SimpleEvent;
import me.ele.shopping.ui.shop.widget.RangeInterpolator;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.utils.ObjectRegistry;

public class ShopHeaderCouponLayout extends LinearLayout {

    @BindView(R.id.coupons_container)
    LinearLayout vCouponContainer;
    @BindView(R.id.notice_title)
    View vNoticeTitle;

    /**
     * Height given to every coupon item view added to the container.
     */
    private final int originHeight = ResourceUtils.getDimen(R.dimen.sp_shop_header_coupon_origin_height);
    /**
     * Only addCouponViews sets this; if bindShop finds no cart snapshot it keeps its prior value,
     * which is false on a new layout.
     */
    private boolean isEmpty;
    private String shopId;
    /**
     * Each of these holds the last view created for its packet type; with two packets of one type
     * only the later view is kept, so refreshes reach only that one.
     */
    private ShopHeaderCouponItemView normalCouponView;
    private ShopHeaderCouponItemView vipCouponView;
    private ShopHeaderCouponItemView yearEndCouponView;
    @Inject
    ShopDataService shopDataService;

    /**
     * Kept so setInitialTranslationYFraction can scale this offset down to zero.
     */
    private float initialTranslationY;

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
        inflate(getContext(), R.layout.sp_shop_header_coupon_layout, this);
        ViewInjector.bind(this);
        ViewInjector.inject(this);
        setOrientation(VERTICAL);
    }

    /**
     * Maps the overall scroll fraction into the sub-ranges used by the two animation stages.
     */
    private RangeInterpolator interpolator = new RangeInterpolator();

    /**
     * shopId must be set here before a SimpleEvent arrives, since onEvent calls equals on it.
     */
    public void bindShop(Shop2 shop) {
        shopId = shop.getId();
        CartSnapshot cartSnapshot = (CartSnapshot) ObjectRegistry.get(shop.getId());
        if (cartSnapshot != null) {
            List<RedPacket> redPackets = cartSnapshot.getActivities();
            addCouponViews(redPackets);
        }
        // The 8dp bottom padding separating the title from the row is applied only when there are
        // coupons.
        vNoticeTitle.setPadding(0, 0, 0, isEmpty ? 0 : DisplayUtils.dp(8.0f));
        // Measuring with unspecified specs gives the title a height before layout, which the
        // translations below and setFraction depend on.
        vNoticeTitle.measure(0, 0);
        // Starting state matches setFraction(0): title and row are both shifted up by the title
        // height, e.g. -40 for a 40px title.
        vNoticeTitle.setTranslationY(-vNoticeTitle.getMeasuredHeight());
        vCouponContainer.setTranslationY(-vNoticeTitle.getMeasuredHeight());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the unregister in onDetachedFromWindow, so events are delivered only while
        // attached.
        EventBus2.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus2.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEvent(SimpleEvent event) {
        // Events tagged for other shops are ignored.
        if (shopId.equals(event.getTag())) {
            loadCoupons();
        }
    }

    private void loadCoupons() {
        // Only the success path is handled here; on success the existing views are rebound.
        shopDataService.fetchShopSummary(shopId, new ToastCallback<List<RedPacket>>() {
            @Override
            protected void onSuccess(List<RedPacket> redPackets) {
                updateCouponViews(redPackets);
            }
        });
    }

    private void addCouponViews(List<RedPacket> redPackets) {
        // Reset to true, then cleared by the first loop pass, so it ends true exactly when there
        // are no packets.
        isEmpty = true;
        int size = CollectionUtils.size(redPackets);
        for (int position = 0; position < size; position++) {
            isEmpty = false;
            // A 5dp Space goes before every coupon but the first, so three coupons give five
            // children: coupon, space, coupon, space, coupon.
            if (position > 0) {
                // add spacing as needed
                Space spacingView = new Space(getContext());
                vCouponContainer.addView(spacingView,
                        new ViewGroup.LayoutParams(DisplayUtils.dp(5.0f), ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            RedPacket redPacket = redPackets.get(position);
            ShopHeaderCouponItemView currentCouponView = new ShopHeaderCouponItemView(getContext());
            currentCouponView.bindCoupon(redPacket);
            vCouponContainer.addView(currentCouponView, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, originHeight));
            // Packets of other types still get a view but no reference, so later refreshes never
            // update them.
            if (redPacket.getType() == RedPacket.RedPacketType.NORMAL) {
                normalCouponView = currentCouponView;
            } else if (redPacket.getType() == RedPacket.RedPacketType.VIP) {
                vipCouponView = currentCouponView;
            } else if (redPacket.getType() == RedPacket.RedPacketType.YEAR_END_BONUS) {
                yearEndCouponView = currentCouponView;
            }
        }
    }

    /**
     * No views are added or removed; a packet whose type has no stored view is dropped.
     */
    private void updateCouponViews(List<RedPacket> redPackets) {
        int size = CollectionUtils.size(redPackets);
        for (int position = 0; position < size; position++) {
            RedPacket redPacket = redPackets.get(position);
            if (redPacket.getType() == RedPacket.RedPacketType.NORMAL && normalCouponView != null) {
                normalCouponView.bindCoupon(redPacket);
            } else if (redPacket.getType() == RedPacket.RedPacketType.VIP && vipCouponView != null) {
                vipCouponView.bindCoupon(redPacket);
            } else if (redPacket.getType() == RedPacket.RedPacketType.YEAR_END_BONUS && yearEndCouponView != null) { // 年终红包
                yearEndCouponView.bindCoupon(redPacket);
            }
        }
    }

    /**
     * At fraction 0 the title and row sit one title height up and the title is transparent; at 1
     * both are in place and opaque. With a 40px title, 0.5 gives -20 and alpha 0.5.
     */
    private void setFraction(@FloatRange(from = 0.0f, to = 1.0f) float fraction) {
        int childCount = vCouponContainer.getChildCount();
        for (int childPosition = 0; childPosition < childCount; childPosition++) {
            View currentChild = vCouponContainer.getChildAt(childPosition);
            // The type check skips the Space spacers between coupons.
            if (currentChild instanceof ShopHeaderCouponItemView) {
                ((ShopHeaderCouponItemView) currentChild).setFraction(fraction);
            }
        }
        // move the notice title and coupons, fade in the notice title
        vNoticeTitle.setTranslationY(vNoticeTitle.getMeasuredHeight() * (fraction - 1));
        vCouponContainer.setTranslationY(vNoticeTitle.getMeasuredHeight() * (fraction - 1));
        vNoticeTitle.setAlpha(fraction);
    }

    /**
     * Relies on measured heights, so it is meaningful only after a measure pass.
     */
    public int getHeightDiff() {
        return vCouponContainer.getMeasuredHeight() - vNoticeTitle.getMeasuredHeight();
    }

    public void setInitialTranslationY(float initialTranslationY) {
        this.initialTranslationY = initialTranslationY;
        setTranslationY(initialTranslationY);
    }

    public void setInitialTranslationYFraction(@FloatRange(from = 0.0f, to = 1.0f) float fraction) {
        // Fraction 0 keeps the initial offset and 1 removes it; an initial 100 at fraction 0.25
        // gives 75.
        setTranslationY(this.initialTranslationY * (1 - fraction));
    }

    /**
     * Passes the interpolator the bounds 0–0.45 for the layout offset and 0.45–0.6 for the title
     * and coupon stage.
     */
    public void setScrollFraction(float scrollFraction) {
        setInitialTranslationYFraction(interpolator.computeProgress(scrollFraction, 0f, 0.45f));
        setFraction(interpolator.computeProgress(scrollFraction, 0.45f, 0.6f));
    }

    public void updateNoticeVisibility() {
        // INVISIBLE rather than GONE keeps the title's space in layout.
        vNoticeTitle.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
    }

    public boolean isEmpty() {
        return isEmpty;
    }

}
