/*
 * Fills one shop row of the search results from a Shop2: logo, cart count badge, name, rating and
 * sales, status label, fees, distance and time, delivery badges, coupon and recommendation lines,
 * a discount food gallery, folding shops, promotions and recommended items. bind stores the shop
 * and then runs every update step against it; the two onEvent methods later refresh only the cart
 * count or the status when the event's shop id matches the bound shop. Promotions use two fixed
 * rows, while further rows are added to the container on expand and removed by their tag on
 * collapse, with the expanded flag written back onto the shop. A row click runs an optional
 * outside listener, opens the shop's scheme, reports bidding and records the click.
 */
package me.ele.shopping.ui.search.shop;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ActionRouter;
import me.ele.ClickTracker;
import me.ele.CartChangeEvent;
import me.ele.CheapFoodService;
import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.ContextUtils;
import me.ele.DebounceClickListener;
import me.ele.DeliveryMode;
import me.ele.DisplayUtils;
import me.ele.EventTracker;
import me.ele.FeeFormatter;
import me.ele.Footprint;
import me.ele.FoodItem3;
import me.ele.FoodUpdateEvent;
import me.ele.LocationProvider;
import me.ele.NumberUtils;
import me.ele.Promotion;
import me.ele.Promotion2;
import me.ele.R;
import me.ele.Recommend;
import me.ele.shopping.biz.model.Recommendation;
import me.ele.ResourceUtils2;
import me.ele.SafeClickListener;
import me.ele.shopping.biz.model.Shop2;
import me.ele.StringUtils;
import me.ele.TagUtils;
import me.ele.ViewUtils2;
import me.ele.ViewUtils3;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.cart.CartManager;
import me.ele.component.widget.HummingBirdTextView;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.ShopLifecycle;
import me.ele.shopping.ui.holderfeedback.FeedbackViewHolder;
import me.ele.shopping.ui.home.ShopItemPromotionView;
import me.ele.shopping.ui.home.ShopLogoView;
import me.ele.shopping.ui.home.ShopNameView;
import me.ele.shopping.ui.home.foldingshops.ShopListItemFoldingShopsView;
import me.ele.shopping.ui.shop.ChoiceStatusPresenter;
import me.ele.shopping.ui.shop.FoodGalleryItemView;
import me.ele.shopping.ui.shop.FoodGalleryView;
import me.ele.shopping.ui.shop.ShopRecommendationView;
import me.ele.shopping.widget.RatingBar;

public abstract class BaseSearchShopViewHolder extends FeedbackViewHolder {

    /**
     * Number of promotions shown in the fixed first and second rows; extra rows start at this
     * index, so with 5 promotions indices 2, 3 and 4 become added rows.
     */
    private static final int MAX_PREVIEW_PROMOTIONS = 2;

    @BindView(R.id.root)
    protected FrameLayout vRootView;
    @BindView(R.id.logo)
    protected ShopLogoView vLogoView;
    @BindView(R.id.food_num)
    protected TextView vFoodNumView;
    @BindView(me.ele.R.id.new_shop_indicator)
    protected View vNewShopIndicatorView;
    @BindView(me.ele.R.id.shop_name)
    protected ShopNameView vNameView;
    @BindView(me.ele.R.id.rate)
    protected RatingBar vRating;
    @BindView(me.ele.R.id.score)
    protected TextView vScoreView;
    @BindView(me.ele.R.id.sale)
    protected TextView vSaleView;
    @BindView(me.ele.R.id.reach_on_time)
    protected View vReachOnTimeView;
    @BindView(me.ele.R.id.humming_bird)
    protected HummingBirdTextView vHummingBirdView;
    @BindView(me.ele.R.id.fee_info)
    protected TextView vFeeInfoView;
    @BindView(me.ele.R.id.distance_time)
    protected SpanTextView vDistanceTimeView;
    @BindView(me.ele.R.id.dashed_line)
    protected View vDashedLineView;
    @BindView(me.ele.R.id.more_promotion_indicator)
    protected TextView vAskMorePromotionView;
    @BindView(me.ele.R.id.first_promotion)
    protected ShopItemPromotionView vFirstPromotionView;
    @BindView(me.ele.R.id.second_promotion)
    protected ShopItemPromotionView vSecondPromotionView;
    @BindView(me.ele.R.id.promotion_container)
    protected LinearLayout vPromotionContainer;
    @BindView(me.ele.R.id.coupon_text)
    protected TextView vCouponText;
    @BindView(me.ele.R.id.recommend_text)
    protected TextView vRecText;
    @BindView(R.id.folding_shops)
    protected ShopListItemFoldingShopsView vFoldingShopsView;
    @BindView(R.id.recommendation)
    protected ShopRecommendationView vRecommendationView;
    @BindView(R.id.suggested_food_gallery_view)
    FoodGalleryView vDiscountFoodsView;

    /**
     * The injected services are used as follows: cartManager feeds the item count badge, while
     * biddingManager and biddingTracker supply the location and report bidding in bidAndTrack.
     */
    @Inject
    protected ShopLifecycle shopService;
    @Inject
    protected CartManager cartManager;
    @Inject
    protected LocationProvider biddingManager;
    @Inject
    protected CheapFoodService biddingTracker;
    /**
     * The shop currently shown, read by every update step and both listeners; it is null until the
     * first bind.
     */
    protected Shop2 shop;
    /**
     * One request object with the default logo placeholder, reused and reconfigured by each
     * loadLogo call.
     */
    private ImageRequest imageRequest;
    private Context context;
    /**
     * Supplies the status text and color for the label over the logo.
     */
    private ChoiceStatusPresenter statusHelper;
    /**
     * Both listeners are created once per holder and stay attached across rebinds, so they always
     * act on the current shop field.
     */
    private PromotionToggleListener promotionToggleListener = new PromotionToggleListener();
    private ItemClickListener clickListener = new ItemClickListener();
    protected String sourceTag;
    /**
     * Passed to the recommendation view when the shop carries recommendations, so it should be set
     * before bind.
     */
    private String keyword;

    public BaseSearchShopViewHolder(View itemView, String sourceTag) {
        super(itemView);
        this.context = itemView.getContext();
        this.sourceTag = sourceTag;
        // Every later logo load starts from this placeholder setup and only changes size, url and
        // listener.
        imageRequest = ImageLoader.getInstance().withPlaceholder(R.drawable.sp_shop_logo_default);
        // Tagging the item view with the holder lets code holding only the view get back to this
        // holder.
        itemView.setTag(this);
        itemView.setOnClickListener(clickListener);
        vAskMorePromotionView.setOnClickListener(promotionToggleListener);
        // Widens the tap area of the small toggle label so it is easier to hit than its text
        // bounds.
        ViewUtils2.expandTouchArea(vAskMorePromotionView, 0, 20, 0, 20);
        statusHelper = ChoiceStatusPresenter.create(this);
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Shop2 getShop() {
        return shop;
    }

    /**
     * Stores the listener inside the shared item listener rather than replacing it, so routing and
     * tracking still run after it.
     */
    public void setClickListener(View.OnClickListener listener) {
        this.clickListener.setListener(listener);
    }

    public void hideDashedLine() {
        vDashedLineView.setVisibility(View.INVISIBLE);
    }

    /**
     * The shop must be assigned first because every step reads the field. resetPromotions comes
     * before updatePromotions so that hidden rows and rows added for a previously bound shop in
     * this recycled view are cleared before the new ones are set.
     */
    public void bind(Shop2 shop, int position) {
        this.shop = shop;
        // A row is tappable when the shop delivers to the user or allows ordering from outside its
        // area; updateRating adds a mask under the opposite condition.
        this.vRootView.setEnabled(shop.isInDeliveryArea() || shop.isEnableOutDeliveryArea());
        resetPromotions();
        loadLogo();
        updateFoodNum();
        updateNewShopIndicator();
        updateName();
        updateDistanceTime();
        updateRating();
        updateStatus();
        updateFeeInfo();
        updateReachOnTime();
        updateHummingBird();
        updateCoupon();
        updateRecommendText();
        updateDiscountFoods();
        updateFoldingShops();
        updatePromotions();
        updateRecommendations();
    }

    private void loadLogo() {
        imageRequest.size(ResourceUtils2.getDimensionPixelSize(R.dimen.sp_shop_icon_size))
                .url(shop.getImageUrl())
                .listener(new ImageLoadListener() {
                    // No border while the image loads; a 1px grey border is added once the logo
                    // has arrived.
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        vLogoView.setBorderWidth(0.0f);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Drawable loadedImage) {
                        vLogoView.setBorderWidth(1.0f);
                        vLogoView.setBorderColor(ResourceUtils2.getColor(R.color.color_ccc));
                    }
                }).into(vLogoView);
    }

    private void updateFoodNum() {
        // Shows the total quantity of all foods in this shop's cart, for example 3 for two of one
        // dish and one of another; with no cart the badge is removed.
        if (cartManager.hasCart(shop.getId())) {
            String countTxt = String.valueOf(cartManager.getCart(shop.getId()).quantityOfAllFoods());
            vFoodNumView.setText(countTxt);
            vFoodNumView.setVisibility(View.VISIBLE);
        } else {
            vFoodNumView.setVisibility(View.GONE);
        }
    }

    private void updateNewShopIndicator() {
        vNewShopIndicatorView.setVisibility(shop.isNew() ? View.VISIBLE : View.GONE);
    }

    private void updateDistanceTime() {
        String distance = shop.getFormatDistance();
        // The view is reused across rows, so old spans are cleared first or they would pile up
        // after the new ones.
        vDistanceTimeView.clearSpans();
        vDistanceTimeView.addSpan(SpanTextView.newSpan(distance).textSize(10)
                .textColor(ResourceUtils2.getColor(R.color.color_9)));
        // The minutes part and its light grey " | " separator only appear when a positive delivery
        // time is known; otherwise only the distance is shown.
        if (shop.getDeliverSpent() > 0) {
            vDistanceTimeView.addSpan(SpanTextView.newSpan(" | ").textSize(10)
                    .textColor(ColorUtils.parseColor("#dddddd")))
                    .addSpan(SpanTextView.newSpan(ResourceUtils2.getString(R.string.sp_xx_minute, shop.getDeliverSpent()))
                            .textSize(10)
                            .textColor(ResourceUtils2.getColor(R.color.color_9)));
        }
        vDistanceTimeView.applySpans();
    }

    private void updateFeeInfo() {
        // Each "|" in the joined base and extra fee text is drawn in light grey, and the fee parts
        // keep the view's own color.
        List<String> separators = new ArrayList<String>();
        separators.add("|");
        TagUtils.colorizeSeparators(vFeeInfoView, FeeFormatter.getFeeText(shop) + FeeFormatter.getExtraFeeText(shop),
                separators, "#dddddd");
    }

    private void updateReachOnTime() {
        vReachOnTimeView.setVisibility(shop.isReachOnTimeAvail() ? View.VISIBLE : View.GONE);
    }

    private void updateHummingBird() {
        vHummingBirdView.setVisibility(shop.isDeliveredByHummingBird() ? View.VISIBLE : View.GONE);
        // Text and gradient are set even when the badge is hidden; when the mode has no gradient
        // the previous colors are left as they were.
        vHummingBirdView.setText(shop.getDeliveryMode().getText());
        DeliveryMode.Gradient gradient = shop.getDeliveryMode().getGradient();
        if (gradient != null) {
            vHummingBirdView.setGradientColors(gradient.getStartColor(), gradient.getEndColor());
        }
    }

    private void updateName() {
        vNameView.setShop(shop);
    }

    private void updateRating() {
        // Shops that cannot take this user's order get a mask drawn over the whole row, matching
        // the disabled root from bind.
        if (shop.isInDeliveryArea() || shop.isEnableOutDeliveryArea()) {
            vRootView.setForeground(null);
        } else {
            vRootView.setForeground(ResourceUtils2.getDrawable(R.color.sp_color_mask));
        }
        vRating.setVisibility(View.VISIBLE);
        vRating.setRating(shop.getRating());
        // A rating of 0 or less hides the numeric score while the stars stay visible; a rating of
        // 4.76 is shown as 4.8.
        if (shop.getRating() > 0) {
            vScoreView.setVisibility(View.VISIBLE);
            vScoreView.setText(String.valueOf(NumberUtils.round(shop.getRating(), 1)));
        } else {
            vScoreView.setVisibility(View.GONE);
        }

        String sale = shop.getRecentFoodPopularityStr();
        // A blank sales string hides the sales view instead of showing empty space.
        if (StringUtils.isBlank(sale)) {
            vSaleView.setVisibility(View.GONE);
        } else {
            vSaleView.setVisibility(View.VISIBLE);
            vSaleView.setText(sale);
        }
    }

    private void updateStatus() {
        // An empty or null status text hides the label over the logo.
        if (TextUtils.isEmpty(statusHelper.getStatusText(shop))) {
            vLogoView.getStatusView().setVisibility(View.GONE);
        } else {
            vLogoView.getStatusView().setVisibility(View.VISIBLE);
            vLogoView.getStatusView().setText(statusHelper.getStatusText(shop));
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            // Radii come in top-left, top-right, bottom-right, bottom-left pairs, so only the two
            // bottom corners are rounded, by 2px.
            drawable.setCornerRadii(new float[]{0, 0, 0, 0, 2, 2, 2, 2});
            drawable.setColor(statusHelper.getStatusColor(shop));
            // The background is as wide as the logo and 14dp tall.
            drawable.setBounds(0, 0, ResourceUtils2.getDimensionPixelSize(R.dimen.sp_shop_icon_size),
                    DisplayUtils.dp2px(14f));
            ViewUtils3.setBackground(vLogoView.getStatusView(), drawable);
        }
    }

    private void updateCoupon() {
        // Hidden first so that the early return leaves no text from the previous shop on screen.
        vCouponText.setVisibility(View.GONE);
        Shop2.CouponInfo couponInfo = shop.getCouponInfo();
        if (couponInfo == null || TextUtils.isEmpty(couponInfo.getText())) {
            return;
        }

        vCouponText.setVisibility(View.VISIBLE);
        vCouponText.setText(couponInfo.getText());
        // The icon arrives asynchronously; until then the text shows without it, and on load it is
        // placed left of the text with a 4dp gap.
        ImageLoader.getInstance().load(couponInfo.getIconUrl()).listener(new ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Drawable loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                vCouponText.setCompoundDrawablePadding(DisplayUtils.dp2px(4));
                vCouponText.setCompoundDrawablesWithIntrinsicBounds(loadedImage, null, null, null);
            }
        }).fetch();
    }

    /**
     * A Recommend takes precedence: the footprint is used only when there is no Recommend at all,
     * so a Recommend with empty text leaves the line hidden.
     */
    private void updateRecommendText() {
        vRecText.setVisibility(View.GONE);
        if (shop.getRecommend() != null) {
            Recommend recommend = shop.getRecommend();
            if (!TextUtils.isEmpty(recommend.getText())) {
                vRecText.setVisibility(View.VISIBLE);
                vRecText.setText(recommend.getText());
                ImageLoader.getInstance().load(recommend.getIconUrl()).listener(new ImageLoadListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Drawable loadedImage) {
                        applyRecommendIcon(loadedImage);
                    }
                }).fetch();
            }
        } else if (shop.getFootprint() != null) {
            Footprint footprint = shop.getFootprint();
            if (!TextUtils.isEmpty(footprint.getContent())) {
                vRecText.setVisibility(View.VISIBLE);
                vRecText.setText(footprint.getContent());
                // A resource id of 0 means the footprint has no icon, and the text shows alone.
                if (footprint.getIconResId() != 0) {
                    applyRecommendIcon(ResourceUtils2.getDrawable(footprint.getIconResId()));
                }
            }
        }

    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the drawable is sized to its intrinsic
     * width and height; a null drawable clears any icon.
     */
    private void applyRecommendIcon(Drawable drawable) {
        if (drawable == null) {
            vRecText.setCompoundDrawables(null, null, null, null);
        } else {
            drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable
                    .getIntrinsicHeight()));
            vRecText.setCompoundDrawablePadding(DisplayUtils.dp2px(4));
            vRecText.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Returns the promotion area to its empty state: no dashed line, no toggle, no fixed rows and
     * no added rows.
     */
    private void resetPromotions() {
        vDashedLineView.setVisibility(View.GONE);
        vAskMorePromotionView.setSelected(false);
        vAskMorePromotionView.setVisibility(View.GONE);
        vFirstPromotionView.setVisibility(View.GONE);
        vSecondPromotionView.setVisibility(View.GONE);
        collapsePromotions();
    }

    private void bindPromotion(ShopItemPromotionView promotionView, Promotion promotion) {
        promotionView.setVisibility(View.VISIBLE);
        // Clears any drawables left on the description view before the new promotion is applied.
        promotionView.getDesView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        promotionView.setPromotion(promotion);
    }

    /**
     * Count 0 leaves the area empty, 1 fills the first row, 2 fills both rows without a toggle,
     * and 3 or more also shows a toggle carrying the total count, for example 4 with two rows kept
     * for expanding.
     */
    private void updatePromotions() {
        final List<Promotion2> promotions = shop.getPromotions();
        int count = CollectionUtils.size(promotions);
        if (count == 0) {
            return;
        }
        vDashedLineView.setVisibility(View.VISIBLE);
        bindPromotion(vFirstPromotionView, promotions.get(0));
        if (count > 1) {
            bindPromotion(vSecondPromotionView, promotions.get(1));
        }
        if (count < 3) {
            vAskMorePromotionView.setVisibility(View.GONE);
            return;
        }
        vAskMorePromotionView.setVisibility(View.VISIBLE);
        vAskMorePromotionView.setText(context.getString(R.string.sp_promotion_number, count));
        // Rows past the first two are only added when the shop is marked expanded; otherwise the
        // toggle shows its collapsed state.
        if (shop.isExpanded()) {
            expandPromotions();
        } else {
            vAskMorePromotionView.setSelected(false);
        }
    }

    private View createPromotionView(Promotion p) {
        ShopItemPromotionView pView = new ShopItemPromotionView(context);
        pView.getDesView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        pView.setPromotion(p);
        return pView;
    }

    /**
     * Records the expanded state on the shop, then adds one row with a 6dp top margin for each
     * promotion from index 2 to the end.
     */
    private void expandPromotions() {
        shop.keepExpandStatusAs(true);
        vAskMorePromotionView.setSelected(true);
        final int topMargin = DisplayUtils.dp2px(6);
        final List<Promotion2> promotions = shop.getPromotions();
        int count = CollectionUtils.size(promotions);
        for (int i = MAX_PREVIEW_PROMOTIONS; i < count; i++) {
            Promotion p = promotions.get(i);
            View pView = createPromotionView(p);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = topMargin;
            vPromotionContainer.addView(pView, lp);
            // The tag marks the extra rows so that collapsing can remove them again.
            pView.setTag(p);
        }
    }

    /**
     * Walks children from last to first so that removing one does not shift the indices still to
     * be visited; only children tagged with a Promotion are removed, leaving the fixed rows in
     * place.
     */
    private void collapsePromotions() {
        shop.keepExpandStatusAs(false);
        vAskMorePromotionView.setSelected(false);
        for (int i = vPromotionContainer.getChildCount() - 1; i >= 0; i--) {
            if (vPromotionContainer.getChildAt(i).getTag() instanceof Promotion) {
                vPromotionContainer.removeViewAt(i);
            }
        }
    }

    private void updateFoldingShops() {
        // Folding shops are bound with the shop id and brand only when the list has entries;
        // otherwise the view is hidden.
        if (CollectionUtils.isNotEmpty(shop.getFoldingShops())) {
            vFoldingShopsView.setVisibility(View.VISIBLE);
            vFoldingShopsView.bind(shop.getId(), shop.getFoldingShops(), shop
                    .getFoldingRestaurantBrand());
        } else {
            vFoldingShopsView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the given items with the caller's keyword; the next bind replaces them based on the
     * shop's own recommendations.
     */
    public void showRecommendations(List<Recommendation> recommendItems, String keyword) {
        vRecommendationView.setVisibility(View.VISIBLE);
        vRecommendationView.setRecommendations(recommendItems, keyword);
    }

    private void updateRecommendations() {
        if (CollectionUtils.isEmpty(shop.getRecommendations())) {
            vRecommendationView.setVisibility(View.GONE);
        } else {
            vRecommendationView.setVisibility(View.VISIBLE);
            vRecommendationView.setRecommendations(shop.getRecommendations(), keyword);
        }
    }

    private void updateDiscountFoods() {
        // The gallery is shown only when the shop has exactly three discount foods; any other
        // number hides it.
        if (CollectionUtils.isNotEmpty(shop.getShopDiscountFoodList()) && shop.getShopDiscountFoodList
                ().size() == 3) {
            vDiscountFoodsView.setVisibility(View.VISIBLE);
            vDiscountFoodsView.bindItems(shop.getShopDiscountFoodList(), new FoodGalleryItemView
                    .ItemBindListener() {
                @Override
                public void onItemBind(FoodItem3 foodItem) {
                    // Each time a gallery item is bound, an exposure event is recorded with the
                    // dish id and the restaurant id.
                    Map<String, Object> params = new HashMap<>();
                    params.put("dish_id", foodItem.getId());
                    params.put("restaurant_id", shop.getId());
                    EventTracker.track(ContextUtils.getActivity(context), 3731, params);
                }
            });
        } else {
            vDiscountFoodsView.setVisibility(View.GONE);
        }
    }

    public View getRootView() {
        return vRootView;
    }

    /**
     * Events can arrive before the first bind, so a null shop is compared as a null id; only the
     * matching shop's badge is refreshed.
     */
    public void onEvent(CartChangeEvent event) {
        if (StringUtils.isEqual(event.getShopId(), shop != null ? shop.getId() : null)) {
            updateFoodNum();
        }
    }

    /**
     * Food changes can alter the open or sold-out status, so only the status label is redrawn for
     * the matching shop.
     */
    public void onEvent(FoodUpdateEvent event) {
        if (StringUtils.isEqual(event.getShopId(), shop != null ? shop.getId() : null)) {
            updateStatus();
        }
    }

    /**
     * Toggles between showing two promotions and all of them, doing nothing when there are 2 or
     * fewer; the debounce base class filters rapid repeated taps.
     */
    private final class PromotionToggleListener extends DebounceClickListener {

        @Override
        public void onDebounceClick(View v) {
            if (CollectionUtils.size(shop.getPromotions()) > MAX_PREVIEW_PROMOTIONS) {
                if (shop.isExpanded()) {
                    collapsePromotions();
                } else {
                    expandPromotions();
                }
            }
            // Click tracking is wrapped so that a failure there is only logged and cannot undo the
            // toggle that already ran.
            try {
                ClickTracker.trackClick(v, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports bidding only when the shop carries a non-empty bidding value and a location is
     * available; the shop id is passed in two argument positions.
     */
    protected void bidAndTrack() {
        if (!TextUtils.isEmpty(shop.getBidding()) && biddingManager.hasLocation()) {
            biddingTracker.reportBidding(shop.getId(), biddingManager.getLocation(), shop.getBidding(),
                    shop.getId());
        }
    }

    /**
     * Runs the outside listener first, then opens the shop by its scheme, reports bidding and
     * finally records the click, with tracking errors only logged.
     */
    private class ItemClickListener extends SafeClickListener {
        private View.OnClickListener listener;

        public void setListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSafeClick(View v) {
            if (this.listener != null) {
                this.listener.onClick(v);
            }
            ActionRouter.create(v.getContext(), shop.getScheme()).open();
            bidAndTrack();
            try {
                ClickTracker.trackClick(v, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
