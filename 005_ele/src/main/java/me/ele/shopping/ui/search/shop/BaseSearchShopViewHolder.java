/*
 * Fills one shop row of a search result list from a Shop model. bind stores the shop and then runs
 * a fixed series of update methods, each setting the content and visibility of one group of bound
 * views, so views reused from a previous shop are overwritten. Promotions after the first two are
 * added as extra views tagged with their PromotionItem and removed by that tag on collapse, while
 * the expand state is written to the Shop. Cart and shop-status events refresh the food count and
 * status badge when their shop id matches. A row click runs an optional extra listener, routes to
 * the shop scheme and reports bidding.
 */
package me.ele.shopping.ui.search.shop;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.BiddingManager;
import me.ele.BaseClickListener;
import me.ele.CartChangedEvent;
import me.ele.ClickTracker;
import me.ele.EventTracker;
import me.ele.ListUtils;
import me.ele.NumberFormatUtils;
import me.ele.PromotionItem;
import me.ele.SafeClickListener;
import me.ele.SchemeRouter;
import me.ele.ActivityUtils;
import me.ele.ColorUtils;
import me.ele.ResourceUtils;
import me.ele.ScreenUtils;
import me.ele.StringUtils;
import me.ele.TextSpanUtils;
import me.ele.TouchAreaUtils;
import me.ele.ViewUtils;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.cart.CartManager;
import me.ele.component.widget.HummingBirdTextView;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;
import me.ele.shopping.ShopService;
import me.ele.shopping.biz.CouponBiz;
import me.ele.shopping.biz.model.CategoryPromotion;
import me.ele.shopping.biz.model.DeliveryMode;
import me.ele.shopping.biz.model.Dish;
import me.ele.shopping.biz.model.Footprint;
import me.ele.shopping.biz.model.Recommend;
import me.ele.shopping.biz.model.RecommendedShop;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.event.ShopStatusEvent;
import me.ele.shopping.ui.holderfeedback.FeedbackHolder;
import me.ele.shopping.ui.home.ShopItemPromotionView;
import me.ele.shopping.ui.home.ShopLogoView;
import me.ele.shopping.ui.home.ShopNameView;
import me.ele.shopping.ui.home.foldingshops.ShopListItemFoldingShopsView;
import me.ele.shopping.ui.shop.FoodGalleryItemView;
import me.ele.shopping.ui.shop.FoodGalleryView;
import me.ele.shopping.ui.shop.ShopRecommendationView;
import me.ele.shopping.ui.shop.ShopStatusHelper;
import me.ele.shopping.utils.ShopFeeUtils;
import me.ele.shopping.widget.RatingBar;

public abstract class BaseSearchShopViewHolder extends FeedbackHolder {

    private static final int VISIBLE_PROMOTION_COUNT = 2;

    @BindView(R.id.navigation_header_container)
    protected TextView vRecText;

    @BindView(R.id.error_icon)
    protected TextView vFeeInfoView;

    @BindView(R.id.order_detail_deliver_sheet)
    ShopRecommendationView vRecommendationView;
    @BindView(R.id.refresh_indicator)
    FoodGalleryView vDiscountFoodsView;

    /**
     * Set by bind and null before it. Only the two onEvent handlers check for null, so every other
     * method, including the click listeners, needs bind to have run.
     */
    protected Shop shop;
    protected String sourceTag;
    @Inject
    protected ShopService shopService;
    @Inject
    protected CartManager cartManager;
    @Inject
    protected BiddingManager biddingManager;
    @BindView(2131820870)
    protected FrameLayout vRootView;
    @BindView(R.id.arrow_image)
    protected ShopLogoView vLogoView;
    @BindView(R.id.item_origin_price)
    protected ShopNameView vNameView;
    @BindView(R.id.payOnline_setPassword_layout)
    protected TextView vScoreView;
    @BindView(R.id.payOnline_setPassword_textView)
    protected TextView vSaleView;
    @BindView(R.id.fragment_payment_verify_phone_sms_code)
    protected RatingBar vRating;
    @BindView(R.id.avatar_layout)
    protected SpanTextView vDistanceTimeView;
    @BindView(R.id.detail_view)
    protected TextView vFoodNumView;
    @BindView(R.id.short_name)
    protected View vReachOnTimeView;
    @BindView(R.id.add_goods)
    protected HummingBirdTextView vHummingBirdView;
    @BindView(R.id.delivery_progress_tips)
    protected TextView vCouponText;
    @BindView(R.id.pay_description)
    protected View vNewShopIndicatorView;
    @BindView(R.id.rename)
    protected View vDashedLineView;
    @BindView(R.id.label_layout)
    protected LinearLayout vPromotionContainer;
    @BindView(R.id.outside_map_ads)
    protected ShopItemPromotionView vFirstPromotionView;
    @BindView(R.id.inside_map_ads)
    protected ShopItemPromotionView vSecondPromotionView;
    @BindView(R.id.delivery_indicator)
    protected TextView vAskMorePromotionView;
    @BindView(R.id.dismiss_indicator)
    protected ShopListItemFoldingShopsView vFoldingShopsView;
    @Inject
    protected CouponBiz adTracker;
    private PromotionToggleListener promotionToggleListener;
    private ShopItemClickListener clickListener;
    private String recommendTag;
    private Context context;
    /**
     * There is one request per holder, carrying the default logo placeholder; loadLogo sets its
     * size, URL and listener again on each bind.
     */
    private ImageRequest imageRequest;
    private ShopStatusHelper shopStatusHelper;

    /**
     * vAskMorePromotionView is used right after super(view), so the bound views must be injected
     * by then or this throws. setTag(this) lets code holding only the item view reach its holder.
     */
    public BaseSearchShopViewHolder(View view, String sourceTag) {
        super(view);
        this.promotionToggleListener = new PromotionToggleListener();
        this.clickListener = new ShopItemClickListener();
        this.context = view.getContext();
        this.sourceTag = sourceTag;
        this.imageRequest = ImageLoader.getInstance().placeholder(R.drawable.sp_shop_logo_default);
        view.setTag(this);
        view.setOnClickListener(this.clickListener);
        this.vAskMorePromotionView.setOnClickListener(this.promotionToggleListener);
        TouchAreaUtils.expand(this.vAskMorePromotionView, 0, 20, 0, 20);
        this.shopStatusHelper = ShopStatusHelper.create(this);
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setRecommendTag(String recommendTag) {
        this.recommendTag = recommendTag;
    }

    public Shop getShop() {
        return this.shop;
    }

    public void setExtraClickListener(View.OnClickListener listener) {
        this.clickListener.setListener(listener);
    }

    /**
     * 4 is INVISIBLE, which keeps the line's space. bind sets the line to GONE, and back to
     * VISIBLE when the shop has promotions, so this call takes effect only after bind.
     */
    public void hideDashedLine() {
        this.vDashedLineView.setVisibility(4);
    }

    /**
     * enable is true when the shop is in its delivery area or allows out-of-area delivery;
     * updateRatingAndSale uses the same test for its mask. resetPromotions runs before
     * updatePromotions, so rows added for the previous shop are removed before new ones are added.
     */
    public void bind(Shop shop, int i) {
        this.shop = shop;
        boolean enable;
        if (this.shop.isInDeliveryArea() || this.shop.isEnableOutDeliveryArea()) {
            enable = true;
        } else {
            enable = false;
        }
        this.vRootView.setEnabled(enable);
        resetPromotions();
        loadLogo();
        updateFoodNum();
        updateNewShopIndicator();
        updateName();
        updateDistanceTime();
        updateRatingAndSale();
        updateStatus();
        updateFeeInfo();
        updateReachOnTime();
        updateHummingBird();
        updateCoupon();
        updateRecommend();
        updateDiscountFoods();
        updateFoldingShops();
        updatePromotions();
        updateRecommendations();
    }

    private void loadLogo() {
        // The border is removed while loading, so the placeholder shows without one. It is set to
        // 1 in color_ccc only on success; a failed load leaves it at 0.
        this.imageRequest.size(ResourceUtils.getDimensionPixelSize(R.dimen.sp_shop_icon_size)).load(this.shop.getImageUrl()).listener(new ImageLoadListener() {
            public void onLoadingStarted(String str, View view) {
                BaseSearchShopViewHolder.this.vLogoView.setBorderWidth(0.0f);
            }

            public void onLoadingComplete(String str, View view, Drawable drawable) {
                BaseSearchShopViewHolder.this.vLogoView.setBorderWidth(1.0f);
                BaseSearchShopViewHolder.this.vLogoView.setBorderColor(ResourceUtils.getColor(R.color.color_ccc));
            }
        }).into(this.vLogoView);
    }

    /**
     * 0 and 8 are VISIBLE and GONE. The number is the cart's total quantity of all foods for this
     * shop, shown only when the cart holds any.
     */
    private void updateFoodNum() {
        if (this.cartManager.hasFoodsInCart(this.shop.getId())) {
            String foodNum = String.valueOf(this.cartManager.getCart(this.shop.getId()).quantityOfAllFoods());
            this.vFoodNumView.setText(foodNum);
            this.vFoodNumView.setVisibility(0);
            return;
        }
        this.vFoodNumView.setVisibility(8);
    }

    private void updateNewShopIndicator() {
        this.vNewShopIndicatorView.setVisibility(this.shop.isNew() ? 0 : 8);
    }

    private void updateDistanceTime() {
        // reset clears the spans left by an earlier bind before new ones are appended, and commit
        // applies them. The text is the distance, followed by a grey separator and the minutes
        // from sp_xx_minute only when getDeliverSpent is positive; with 0 minutes only the
        // distance shows.
        String distance = this.shop.getFormatDistance();
        this.vDistanceTimeView.reset();
        this.vDistanceTimeView.append(SpanTextView.newSpan(distance).textSize(10).textColor(ResourceUtils.getColor(R.color.color_9)));
        if (this.shop.getDeliverSpent() > 0) {
            this.vDistanceTimeView.append(SpanTextView.newSpan(" | ").textSize(10).textColor(ColorUtils.parseColor("#dddddd"))).append(SpanTextView.newSpan(ResourceUtils.getString(R.string.sp_xx_minute, new Object[]{Integer.valueOf(this.shop.getDeliverSpent())})).textSize(10).textColor(ResourceUtils.getColor(R.color.color_9)));
        }
        this.vDistanceTimeView.commit();
    }

    private void updateFeeInfo() {
        // The delivery fee text and minimum order text are joined directly, and "|" is passed as
        // the separator for TextSpanUtils, with color #dddddd.
        String feeMinOrder = ShopFeeUtils.getDeliveryFeeText(this.shop) + ShopFeeUtils.getMinOrderText(this.shop);
        List<String> separators = new ArrayList();
        separators.add("|");
        TextSpanUtils.setTextWithSeparators(this.vFeeInfoView, feeMinOrder, separators, "#dddddd");
    }

    private void updateReachOnTime() {
        this.vReachOnTimeView.setVisibility(this.shop.isReachOnTimeAvail() ? 0 : 8);
    }

    /**
     * Text and gradient are set even when the view is hidden, and getDeliveryMode must not be
     * null. With no gradient, the colors from an earlier bind are kept.
     */
    private void updateHummingBird() {
        this.vHummingBirdView.setVisibility(this.shop.isDeliveredByHummingBird() ? 0 : 8);
        this.vHummingBirdView.setText(this.shop.getDeliveryMode().getText());
        DeliveryMode.Gradient gradient = this.shop.getDeliveryMode().getGradient();
        if (gradient != null) {
            this.vHummingBirdView.setGradientColors(gradient.getStartColor(), gradient.getEndColor());
        }
    }

    private void updateName() {
        this.vNameView.setShop(this.shop);
    }

    /**
     * A shop that is out of its delivery area and disallows out-of-area delivery gets the mask
     * color as foreground; other shops get none. The rating bar always shows, but the numeric
     * score only for a rating above 0, formatted to one decimal. The sale text is hidden when
     * empty.
     */
    private void updateRatingAndSale() {
        if (this.shop.isInDeliveryArea() || this.shop.isEnableOutDeliveryArea()) {
            this.vRootView.setForeground(null);
        } else {
            this.vRootView.setForeground(ResourceUtils.getDrawable(R.color.sp_color_mask));
        }
        this.vRating.setVisibility(0);
        this.vRating.setRating(this.shop.getRating());
        if (this.shop.getRating() > 0.0f) {
            this.vScoreView.setVisibility(0);
            this.vScoreView.setText(String.valueOf(NumberFormatUtils.format(this.shop.getRating(), 1)));
        } else {
            this.vScoreView.setVisibility(8);
        }
        String saleInfo = this.shop.getRecentFoodPopularityStr();
        if (StringUtils.isEmpty(saleInfo)) {
            this.vSaleView.setVisibility(8);
            return;
        }
        this.vSaleView.setVisibility(0);
        this.vSaleView.setText(saleInfo);
    }

    private void updateStatus() {
        // The badge is hidden when the helper returns no text. Otherwise it gets a rectangle
        // (shape 0), 14dp high and as wide as the logo. setCornerRadii takes x/y pairs for
        // top-left, top-right, bottom-right and bottom-left, so the top corners are square and the
        // bottom corners have a radius of 2px.
        if (TextUtils.isEmpty(this.shopStatusHelper.getStatusText(this.shop))) {
            this.vLogoView.getStatusView().setVisibility(8);
            return;
        }
        this.vLogoView.getStatusView().setVisibility(0);
        this.vLogoView.getStatusView().setText(this.shopStatusHelper.getStatusText(this.shop));
        GradientDrawable bgColor = new GradientDrawable();
        bgColor.setShape(0);
        bgColor.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, 2.0f, 2.0f, 2.0f, 2.0f});
        bgColor.setColor(this.shopStatusHelper.getStatusColor(this.shop));
        bgColor.setBounds(0, 0, ResourceUtils.getDimensionPixelSize(R.dimen.sp_shop_icon_size), ScreenUtils.dpToPx(14.0f));
        ViewUtils.setBackground(this.vLogoView.getStatusView(), bgColor);
    }

    private void updateCoupon() {
        // Hidden first, so a row reused from a shop with a coupon does not keep it. It shows only
        // when the coupon has non-empty text, and the icon is attached to its left with 4dp
        // padding once it loads.
        this.vCouponText.setVisibility(8);
        Shop.CouponInfo couponInfo = this.shop.getCouponInfo();
        if (couponInfo != null) {
            if (!TextUtils.isEmpty(couponInfo.getText())) {
                this.vCouponText.setVisibility(0);
                this.vCouponText.setText(couponInfo.getText());
                ImageLoader.getInstance().load(couponInfo.getIconUrl()).listener(new ImageLoadListener() {
                    public void onLoadingComplete(String str, View view, Drawable drawable) {
                        super.onLoadingComplete(str, view, drawable);
                        BaseSearchShopViewHolder.this.vCouponText.setCompoundDrawablePadding(ScreenUtils.dpToPx(4.0f));
                        BaseSearchShopViewHolder.this.vCouponText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }
                }).start();
            }
        }
    }

    private void updateRecommend() {
        // Recommend takes precedence, and the footprint is used only when there is no Recommend at
        // all. A Recommend with empty text therefore leaves the label hidden even if a footprint
        // exists. The recommend icon loads asynchronously; the footprint icon comes from a
        // resource id and is skipped when that id is 0.
        this.vRecText.setVisibility(8);
        final Footprint footprint;
        if (this.shop.getRecommend() != null) {
            Recommend recommend = this.shop.getRecommend();
            if (!TextUtils.isEmpty(recommend.getText())) {
                this.vRecText.setVisibility(0);
                this.vRecText.setText(recommend.getText());
                ImageLoader.getInstance().load(recommend.getIconUrl()).listener(new ImageLoadListener() {
                    public void onLoadingComplete(String s, View view, Drawable drawable) {
                        BaseSearchShopViewHolder.this.setRecommendIcon(drawable);
                    }
                }).start();
            }
        } else if (this.shop.getFootprint() != null) {
            footprint = this.shop.getFootprint();
            if (!TextUtils.isEmpty(footprint.getContent())) {
                this.vRecText.setVisibility(0);
                this.vRecText.setText(footprint.getContent());
                if (footprint.getIconResId() != 0) {
                    setRecommendIcon(ResourceUtils.getDrawable(footprint.getIconResId()));
                }
            }
        }
    }

    /**
     * setCompoundDrawables uses the drawable's existing bounds, so the drawable is first given its
     * intrinsic size. A null drawable clears all four compound drawables.
     */
    private void setRecommendIcon(Drawable drawable) {
        if (drawable == null) {
            this.vRecText.setCompoundDrawables(null, null, null, null);
            return;
        }
        drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
        this.vRecText.setCompoundDrawablePadding(ScreenUtils.dpToPx(4.0f));
        this.vRecText.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Hides every promotion view and, through collapsePromotions, removes the rows added by
     * expandPromotions.
     */
    private void resetPromotions() {
        this.vDashedLineView.setVisibility(8);
        this.vAskMorePromotionView.setSelected(false);
        this.vAskMorePromotionView.setVisibility(8);
        this.vFirstPromotionView.setVisibility(8);
        this.vSecondPromotionView.setVisibility(8);
        collapsePromotions();
    }

    private void bindPromotion(ShopItemPromotionView promotionView, PromotionItem item) {
        promotionView.setVisibility(0);
        // Resource id 0 means no drawable, so compound drawables from an earlier use are cleared.
        promotionView.getDesView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        promotionView.setPromotion(item);
    }

    private void updatePromotions() {
        // With one promotion only the first view shows, with two both show, and with three or more
        // the toggle shows too, its text formatted from sp_promotion_number with the full count.
        // For five promotions, two show inline and expanding adds the other three. Zero leaves
        // everything hidden as resetPromotions left it.
        List<CategoryPromotion> promotionItems = this.shop.getPromotions();
        int promotionCount = ListUtils.size(promotionItems);
        if (promotionCount != 0) {
            this.vDashedLineView.setVisibility(0);
            bindPromotion(this.vFirstPromotionView, promotionItems.get(0));
            if (promotionCount > 1) {
                bindPromotion(this.vSecondPromotionView, promotionItems.get(1));
            }
            if (promotionCount < 3) {
                this.vAskMorePromotionView.setVisibility(8);
            } else {
                this.vAskMorePromotionView.setVisibility(0);
                this.vAskMorePromotionView.setText(this.context.getString(R.string.sp_promotion_number, Integer.valueOf(promotionCount)));
                if (this.shop.isExpanded()) {
                    expandPromotions();
                } else {
                    this.vAskMorePromotionView.setSelected(false);
                }
            }
        }
    }

    private View createPromotionView(PromotionItem promotionItem) {
        ShopItemPromotionView view = new ShopItemPromotionView(this.context);
        view.getDesView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        view.setPromotion(promotionItem);
        return view;
    }

    private void expandPromotions() {
        // Adds a row for every promotion from index 2 onward, full width and wrap-content height
        // (-1, -2), with a 6dp top gap. Each row is tagged with its item so collapsePromotions can
        // find it, and the toggle is marked selected.
        this.shop.keepExpandStatusAs(true);
        this.vAskMorePromotionView.setSelected(true);
        int verticalMargin = ScreenUtils.dpToPx(6.0f);
        List<CategoryPromotion> promotionItems = this.shop.getPromotions();
        int promotionCount = ListUtils.size(promotionItems);
        for (int i = 2; i < promotionCount; i++) {
            PromotionItem promotionItem = promotionItems.get(i);
            View promotionView = createPromotionView(promotionItem);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.topMargin = verticalMargin;
            this.vPromotionContainer.addView(promotionView, layoutParams);
            promotionView.setTag(promotionItem);
        }
    }

    private void collapsePromotions() {
        this.shop.keepExpandStatusAs(false);
        this.vAskMorePromotionView.setSelected(false);
        // Walks from the end, so removing a child does not shift the children still to be checked.
        // Only children tagged with a PromotionItem are removed; children without such a tag stay.
        for (int i = this.vPromotionContainer.getChildCount() - 1; i >= 0; i--) {
            if (this.vPromotionContainer.getChildAt(i).getTag() instanceof PromotionItem) {
                this.vPromotionContainer.removeViewAt(i);
            }
        }
    }

    private void updateFoldingShops() {
        // The view is shown with the shop id, folded shops and brand only when the folded list is
        // non-empty.
        if (ListUtils.isNotEmpty(this.shop.getFoldingShops())) {
            this.vFoldingShopsView.setVisibility(0);
            this.vFoldingShopsView.setData(this.shop.getId(), this.shop.getFoldingShops(), this.shop.getFoldingRestaurantBrand());
            return;
        }
        this.vFoldingShopsView.setVisibility(8);
    }

    /**
     * Unlike updateRecommendations, this takes the list and tag from the caller. The next bind
     * hides or replaces them based on the shop's own recommendations.
     */
    public void showRecommendations(List<RecommendedShop> recommendations, String sourceTag) {
        this.vRecommendationView.setVisibility(0);
        this.vRecommendationView.setRecommendations(recommendations, sourceTag);
    }

    private void updateRecommendations() {
        if (ListUtils.isEmpty(this.shop.getRecommendations())) {
            this.vRecommendationView.setVisibility(8);
            return;
        }
        this.vRecommendationView.setVisibility(0);
        this.vRecommendationView.setRecommendations(this.shop.getRecommendations(), this.recommendTag);
    }

    private void updateDiscountFoods() {
        // Shown only with exactly three discount foods; two or four hide it. A dish click records
        // event 3731 with the dish and restaurant ids against the host activity.
        if (!ListUtils.isNotEmpty(this.shop.getShopDiscountFoodList()) || this.shop.getShopDiscountFoodList().size() != 3) {
            this.vDiscountFoodsView.setVisibility(8);
            return;
        }
        this.vDiscountFoodsView.setVisibility(0);
        this.vDiscountFoodsView.setFoods(this.shop.getShopDiscountFoodList(), new FoodGalleryItemView.OnDishClickListener() {
            @Override
            public void onDishClick(Dish dish) {
                Map params = new HashMap<>();
                params.put("dish_id", dish.getId());
                params.put("restaurant_id", BaseSearchShopViewHolder.this.shop.getId());
                EventTracker.track(ActivityUtils.getActivity(BaseSearchShopViewHolder.this.context), 3731, params);
            }
        });
    }

    public View getRootView() {
        return this.vRootView;
    }

    /**
     * Refreshes the food count only for the shop this row shows; before bind, the id compared is
     * null.
     */
    public void onEvent(CartChangedEvent event) {
        String id;
        if (this.shop != null) {
            id = this.shop.getId();
        } else {
            id = null;
        }
        if (StringUtils.equals(event.getShopId(), id)) {
            updateFoodNum();
        }
    }

    public void onEvent(ShopStatusEvent event) {
        // Uses the same id check as the cart event, but redraws only the status badge.
        if (StringUtils.equals(event.getShopId(), this.shop != null ? this.shop.getId() : null)) {
            updateStatus();
        }
    }

    protected void trackBidding() {
        // Reports only when the shop has a bidding value and bidding is enabled; the shop id is
        // passed as both the first and the last argument.
        if (!TextUtils.isEmpty(this.shop.getBidding()) && this.biddingManager.isBiddingEnabled()) {
            this.adTracker.track(this.shop.getId(), this.biddingManager.getBiddingToken(), this.shop.getBidding(), this.shop.getId());
        }
    }

    private class ShopItemClickListener extends BaseClickListener {
        /**
         * An optional extra listener set through setExtraClickListener; it runs before routing.
         */
        private View.OnClickListener listener;

        private ShopItemClickListener() {
        }

        public void setListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        /**
         * The order is: extra listener, route to the shop's scheme, bidding report, click
         * tracking. A ClickTracker exception is printed and does not propagate.
         */
        public void onSingleClick(View v) {
            if (this.listener != null) {
                this.listener.onClick(v);
            }
            SchemeRouter.route(v.getContext(), BaseSearchShopViewHolder.this.shop.getScheme()).open();
            BaseSearchShopViewHolder.this.trackBidding();
            try {
                ClickTracker.track(v, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private final class PromotionToggleListener extends SafeClickListener {
        private PromotionToggleListener() {
        }

        public void onSafeClick(View v) {
            // Toggles only when more than two promotions exist, choosing by the shop's expanded
            // flag; the click is tracked even when nothing toggles.
            if (ListUtils.size(BaseSearchShopViewHolder.this.shop.getPromotions()) > 2) {
                if (BaseSearchShopViewHolder.this.shop.isExpanded()) {
                    BaseSearchShopViewHolder.this.collapsePromotions();
                } else {
                    BaseSearchShopViewHolder.this.expandPromotions();
                }
            }
            try {
                ClickTracker.track(v, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
