/*
 * Renders one shop row in a list: bindShop (or bind, which also wires the more icon) copies a
 * Shop2 into logo, name, cart count, labels, delivery info, rating, fee text, promotions, tags,
 * discount foods, folding shops and recommendations. Each bind step resets or overwrites its
 * views, so a recycled holder shows none of the previous shop's data. Tag layout shares the
 * tagWidthUsed counter across bindTag and bindTagList. Promotion expansion is kept on the Shop2
 * itself through keepExpandStatusAs and is toggled by PromotionToggleListener. EventBus2 delivers
 * cart and open events that rebind only the affected parts, and ItemClickListener handles row
 * clicks with tracking, routing or a ModelEvent post depending on ShopSource.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.BlockWordsChecker;
import me.ele.CollectionUtils;
import me.ele.CartChangedEvent;
import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.NumberUtils;
import me.ele.OutScopeShopProviderFactory;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.ViewUtils;
import me.ele.ViewUtils2;
import me.ele.ActivityUtils;
import me.ele.UrlRouter;
import me.ele.ClickTracker;
import me.ele.UserService2;
import me.ele.base.EventBus2;
import me.ele.cart.CartManager;
import me.ele.component.widget.SpanTextView;
import me.ele.PromotionItem;
import me.ele.shopping.R;
import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.model.ShopActivity2;
import me.ele.shopping.biz.model.Recommendation;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.FoodSummary;
import me.ele.shopping.biz.model.TagStyle;
import me.ele.shopping.biz.model.TagStyle2;
import me.ele.shopping.biz.model.TextStyled;
import me.ele.shopping.event.ModelEvent;
import me.ele.shopping.event.OpenEvent;
import me.ele.shopping.ui.holderfeedback.FeedbackAdapter;
import me.ele.shopping.ui.holderfeedback.FeedbackViewHolder;
import me.ele.shopping.ui.home.foldingshops.ShopListItemFoldingShopsView;
import me.ele.shopping.ui.shop.FoodGalleryItemView;
import me.ele.shopping.ui.shop.FoodGalleryView;
import me.ele.shopping.ui.shop.ShopRecommendationView;
import me.ele.shopping.ui.shop.ShopStatusHelper;
import me.ele.shopping.utils.DeliveryUtils;
import me.ele.shopping.widget.DividerFrameLayout;
import me.ele.shopping.widget.RatingBar;

public class ShopViewHolder extends FeedbackViewHolder {

    /**
     * Width available for tags: screen width minus the left and right info margins, computed once
     * when the class loads; tags that would push the running width to this value or past it are
     * not shown.
     */
    private static final int CONTENT_WIDTH = DisplayUtils.getScreenWidth() - ResourceUtils.getDimenPixelSize(R.dimen.sp_shop_info_margin_left) - ResourceUtils.getDimenPixelSize(R.dimen.sp_shop_info_margin_right);
    private static final int TAG_MARGIN = ResourceUtils.getDimenPixelSize(R.dimen.shop_cell_tag_margin);
    /**
     * Number of promotions that always get the fixed views; the expand toggle appears only when
     * there are more than this.
     */
    private static final int MIN_PROMOTION_COUNT = 2;

    protected Shop2 shop;

    private Context context;
    /**
     * Chooses the click tracking events and whether a click on an invalid favorite shop posts a
     * ModelEvent instead of opening it.
     */
    private ShopViewHolder.ShopSource source;
    /**
     * Adapter position of the last bind; it hides the divider at 0 and is sent as sort_index on
     * home clicks.
     */
    private int position;
    private ItemClickListener itemClickListener = new ItemClickListener();
    /**
     * Running width taken by tags in the current bind; resetTags zeroes it and bindTag and
     * bindTagList add to it.
     */
    private int tagWidthUsed = 0;
    /**
     * One rounding object per holder, mutated by the logo load callbacks and reapplied to the
     * hierarchy each time.
     */
    private RoundingParams logoRoundingParams = RoundingParams.fromCornersRadius(DisplayUtils.dp2px(2.0f));
    private ShopStatusHelper dividerHelper;

    protected
    @Inject
    ObjectUuidRegistry listIdHelper;
    /**
     * Sent as rank_id in the home click tracking map.
     */
    protected String rankId;
    /**
     * Passed to the recommendation view on each bind; set it before bindShop for it to take
     * effect.
     */
    private String recommendSource;

    protected
    @Inject
    UserService2 biddingHelper;

    protected
    @Inject
    ShopDataService biddingService;

    /**
     * The field initializer for promotionToggleListener runs before this body, so it is already
     * non-null when it is attached below.
     */
    public ShopViewHolder(View itemView, ShopSource source, String rankId) {
        super(itemView);
        this.context = itemView.getContext();
        this.source = source;
        this.rankId = rankId;
        // Storing the holder as the view's tag lets code that only has the row view get back to
        // its holder and shop.
        itemView.setTag(this);
        rootView.setOnClickListener(itemClickListener);
        askMorePromotionView.setOnClickListener(promotionToggleListener);
        // Enlarges the hit area of the small toggle and more icons so they are easier to tap
        // without changing their layout.
        ViewUtils.expandTouchArea(askMorePromotionView, 50, 10, 0, 10);
        ViewUtils.expandTouchArea(moreIcon, 0, 30, 0, 30);

        dividerHelper = ShopStatusHelper.create(this);
    }

    /**
     * Inflates the row without attaching it (the parent's RecyclerView or list does that) and
     * registers the holder for CartChangedEvent and OpenEvent.
     */
    @NonNull
    public static ShopViewHolder create(@NonNull ViewGroup parent, @NonNull ShopSource source,
                                        @Nullable String rankId) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_shop_list_item,
                parent, false);
        final ShopViewHolder holder = new ShopViewHolder(view, source, rankId);
        EventBus2.getInstance().register(holder);
        // The holder stays subscribed until the parent leaves the window; each created holder adds
        // its own listener, and all of them unregister at that detach.
        parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus2.getInstance().unregister(holder);
            }
        });
        return holder;
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    public void setRecommendSource(String recommendSource) {
        this.recommendSource = recommendSource;
    }

    public Shop2 getShop() {
        return shop;
    }

    /**
     * The listener runs before this class's own tracking and routing on every row click.
     */
    public void setClickListener(View.OnClickListener listener) {
        itemClickListener.setListener(listener);
    }

    @BindView(R.id.minus)
    protected DividerFrameLayout rootView;
    @BindView(R.id.iv_zone_right)
    protected View moreIcon;
    @BindView(R.id.btn_dismiss)
    protected View reachOnTimeView;
    @BindView(R.id.total_weight_view)
    protected ShopNameView nameView;

    @BindView(R.id.status_and_rating_parent)
    protected CellHummingBirdTextView hummingBirdView;

    @BindView(R.id.bottom_tip_view)
    protected TextView saleView;
    @BindView(R.id.shop_name_container)
    protected TextView feeInfoView;

    protected
    @Inject
    CartManager cartManager;

    @BindView(2131821532)
    protected TextView foodNumView;

    @BindView(2131820878)
    protected RatingBar rating;

    @BindView(2131820879)
    protected TextView scoreView;

    @BindView(2131820883)
    protected SpanTextView distanceTimeView;
    @BindView(2131820886)
    protected LinearLayout promotionContainer;
    @BindView(2131821538)
    protected ShopItemPromotionView recommendTag;
    @BindView(2131821535)
    protected TagView firstTagView;
    @BindView(2131821536)
    protected TagView secondTagView;
    @BindView(2131821537)
    protected LinearLayout dynamicTagsContainer;
    @BindView(2131821540)
    protected ShopItemPromotionView firstPromotionView;
    @BindView(2131821541)
    protected ShopItemPromotionView secondPromotionView;
    @BindView(2131821539)
    protected ImageView askMorePromotionView;
    @BindView(2131821542)
    protected FoodGalleryView discountFoodsView;
    @BindView(2131821543)
    protected ShopListItemFoldingShopsView foldingShopsView;
    @BindView(2131821544)
    protected ShopRecommendationView recommendationView;

    @BindView(2131821201)
    protected ShopLogoView logoView;
    @BindView(2131821531)
    protected TextView shopLabel;

    /**
     * The shop and position must be assigned first because resetPromotions and every bind step
     * read this.shop.
     */
    public void bindShop(Shop2 shop, int position) {
        this.shop = shop;
        this.position = position;

        // A shop outside the delivery area without out-of-area ordering disables the row;
        // bindRatingAndSale also masks it in that case.
        boolean isShopBusiness = shop.isInDeliveryArea() || shop.isEnableOutDeliveryArea();
        rootView.setEnabled(isShopBusiness);

        // Clears promotion state before bindPromotions runs; collapsePromotions inside it also
        // sets the new shop's expand flag to false.
        resetPromotions();

        bindLogo();
        bindFoodNum();
        bindLabel();
        bindName();
        bindDistanceTime();
        bindRatingAndSale();
        bindFeeInfo();
        bindReachOnTime();
        bindHummingBird();
        bindDiscountFoods();
        bindFoldingShops();
        bindRecommendTag();
        bindPromotions();
        bindRecommendations();
        bindTags();

        updateDivider(position);
    }

    /**
     * The first row never shows a divider; subclasses can turn dividers off for other rows by
     * overriding shouldShowDivider.
     */
    protected void updateDivider(int position) {
        rootView.setShowDivider(position != 0 && shouldShowDivider());
    }

    protected boolean shouldShowDivider() {
        return true;
    }


    /**
     * Tags come from the shop using dividerHelper; an empty or null list leaves both fixed tag
     * views hidden and the dynamic container empty after resetTags.
     */
    private void bindTags() {
        resetTags();
        List<TagStyle> tagStyles = shop.getTags(dividerHelper);
        if (CollectionUtils.isNotEmpty(tagStyles)) {
            bindTagList(tagStyles);
        }
    }

    /**
     * The first two tags reuse fixed views and count only their width; later tags are built fresh
     * and count width plus TAG_MARGIN. With CONTENT_WIDTH 300, TAG_MARGIN 8 and widths 100, 120,
     * 60, 20, the total goes 100, 220, 288 (third added), then 316, which stops the loop so the
     * fourth and any after it are dropped.
     */
    private void bindTagList(@NonNull List<TagStyle> tagStyles) {
        int size = CollectionUtils.size(tagStyles);
        if (size > 0) {
            TagStyle tag = tagStyles.get(0);
            bindTag(tag, firstTagView);
        }
        if (size > 1) {
            TagStyle tag = tagStyles.get(1);
            bindTag(tag, secondTagView);
        }

        if (size > 2) {
            for (int i = 2; i < size; ++i) {
                TagStyle tagStyle = tagStyles.get(i);
                TagView tagView = createTag(tagStyle.buildTagView());
                int tagWidth = tagStyle.measureWidth(tagView);
                tagWidthUsed += tagWidth + TAG_MARGIN;
                // Returning here means that once one dynamic tag overflows, no later tag is tried,
                // even a narrower one.
                if (tagWidthUsed >= CONTENT_WIDTH) {
                    return;
                } else {
                    dynamicTagsContainer.addView(tagView);
                }
            }
        }
    }

    /**
     * The fixed view is filled and measured before the width check; if the running total has
     * reached CONTENT_WIDTH it stays GONE from resetTags but its width still counts.
     */
    private void bindTag(@NonNull TagStyle tag, @NonNull TagView tagView) {
        tagView.bind(tag.buildTagView());
        tagWidthUsed += tag.measureWidth(tagView);
        if (tagWidthUsed < CONTENT_WIDTH) {
            tagView.setVisibility(View.VISIBLE);
        }
    }

    private void resetTags() {
        tagWidthUsed = 0;
        firstTagView.setVisibility(View.GONE);
        secondTagView.setVisibility(View.GONE);
        dynamicTagsContainer.removeAllViews();
    }

    /**
     * The left margin here matches the TAG_MARGIN that bindTagList adds to the running width for
     * each dynamic tag.
     */
    private TagView createTag(TagView.Builder builder) {
        TagView tag = builder.build(itemView.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = TAG_MARGIN;
        tag.setLayoutParams(params);
        return tag;
    }

    private void bindRecommendTag() {
        if (shop.isShowRecommendTag()) {
            recommendTag.setPromotion(shop.getRecommend());
            recommendTag.setVisibility(View.VISIBLE);
        } else {
            recommendTag.setVisibility(View.GONE);
        }
    }

    /**
     * Full bind used when the row may show the more icon; a null listener hides that icon.
     */
    public void bind(Shop2 shop, int position, @Nullable FeedbackAdapter.OnHolderAttachedListener listener) {
        bindShop(shop, position);
        bindMoreIcon(listener);
    }

    private void bindMoreIcon(@Nullable final FeedbackAdapter.OnHolderAttachedListener listener) {
        if (listener != null) {
            moreIcon.setVisibility(View.VISIBLE);
            // SafeClickListener routes clicks to onSingleClick; the listener receives this holder
            // so it can act on the row, and a tracking exception is only printed so it cannot
            // break the click.
            moreIcon.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSingleClick(View v) {
                    listener.onHolderAttached(ShopViewHolder.this);
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            moreIcon.setVisibility(View.GONE);
        }
    }

    /**
     * A new Fresco controller per bind loads the shop's image URL; the callbacks change only the
     * rounding border, not the image.
     */
    private void bindLogo() {
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(shop.getDecodeImageUrl())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        logoRoundingParams.setBorderWidth(0);
                        GenericDraweeHierarchy hierarchy = (GenericDraweeHierarchy) ShopViewHolder.this.logoView.getHierarchy();
                        hierarchy.setRoundingParams(logoRoundingParams);
                    }

                    @Override
                    public void onFinalImageSet(String id, @javax.annotation.Nullable ImageInfo imageInfo, @javax.annotation.Nullable Animatable animatable) {
                        applyLoadedBorder(id, imageInfo, animatable);
                    }

                    // After the final image is set, a 1-pixel border in a fixed color is added to
                    // the same rounding params and reapplied.
                    public void applyLoadedBorder(String id, @javax.annotation.Nullable ImageInfo imageInfo, @javax.annotation.Nullable Animatable animatable) {
                        logoRoundingParams.setBorder(0xFFE6E6E6, 1);
                        GenericDraweeHierarchy hierarchy = (GenericDraweeHierarchy) ShopViewHolder.this.logoView.getHierarchy();
                        hierarchy.setRoundingParams(logoRoundingParams);
                    }
                })
                .build();
        logoView.setController(controller);
    }

    /**
     * Shows the total quantity of all foods in this shop's cart, or hides the badge when
     * CartManager has no cart for the shop id; CartChangedEvent reruns this.
     */
    private void bindFoodNum() {
        if (cartManager.hasCart(shop.getId())) {
            String num = String.valueOf(cartManager.getCart(shop.getId()).quantityOfAllFoods());
            foodNumView.setText(num);
            foodNumView.setVisibility(View.VISIBLE);
        } else {
            foodNumView.setVisibility(View.GONE);
        }
    }

    private void bindLabel() {
        String labelText = shop.getLabelText();
        if (StringUtils2.isNotBlank(labelText)) {
            shopLabel.setText(labelText);
            shopLabel.setTextColor(shop.getLabelTextColor());
            ViewUtils2.setBackground(shopLabel, ResourceUtils.getDrawable(shop.getLabelBackground()));
            shopLabel.setVisibility(View.VISIBLE);
        } else {
            shopLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the span text from scratch each bind: reset clears old spans, the delivery minutes
     * and a " | " separator are added only when getDeliverSpent is positive, the distance is
     * always added, and commit shows the result.
     */
    private void bindDistanceTime() {
        String formatDistance = shop.getFormatDistance();
        distanceTimeView.reset();
        if (shop.getDeliverSpent() > 0) {
            distanceTimeView
                    .addSpan(SpanTextView.newSpan(ResourceUtils.getString(R.string.sp_xx_minute, shop.getDeliverSpent())).textSize(11).textColor(ResourceUtils.getColor(R.color.color_6)))
                    .addSpan(SpanTextView.newSpan(" | ").textSize(11).textColor(ColorUtils.parseColor("#dddddd"))
                    );
        }
        distanceTimeView.addSpan(SpanTextView.newSpan(formatDistance).textSize(11).textColor(ResourceUtils.getColor(R.color.color_6)));
        distanceTimeView.commit();
    }

    /**
     * The fee line is the delivery tip text followed by the average cost text; "|" is passed as
     * the only span word with the color "#dddddd".
     */
    private void bindFeeInfo() {
        List<String> spanWords = new ArrayList<String>();
        spanWords.add("|");
        BlockWordsChecker.setColoredText(feeInfoView, DeliveryUtils.getDeliveryTipText(shop) + DeliveryUtils.getAverageCostText(shop), spanWords, "#dddddd");
    }

    private void bindReachOnTime() {
        reachOnTimeView.setVisibility(shop.isReachOnTimeAvail() ? View.VISIBLE : View.GONE);
    }

    /**
     * Text and gradient are set even when the view is hidden; a null gradient leaves whatever
     * colors the view already had.
     */
    private void bindHummingBird() {
        hummingBirdView.setVisibility(shop.canShowDelivery() ? View.VISIBLE : View.GONE);
        hummingBirdView.setText(shop.getDeliveryMode().getText());
        TagStyle2.Gradient gradient = shop.getDeliveryMode().getGradient();
        if (gradient != null) {
            hummingBirdView.setGradientColors(gradient.getRgbFrom(), gradient.getRgbTo());
        }
    }

    private void bindName() {
        nameView.bindShop(shop);
    }

    /**
     * The mask foreground uses the same condition that disabled the row in bindShop; null removes
     * a mask left from a previous shop.
     */
    private void bindRatingAndSale() {
        if (!shop.isInDeliveryArea() && !shop.isEnableOutDeliveryArea()) {
            rootView.setForeground(ResourceUtils.getDrawable(R.color.sp_color_mask));
        } else {
            rootView.setForeground(null);
        }

        // The rating bar is always shown, while the numeric score appears only for a positive
        // rating, rounded to one decimal by NumberUtils.round.
        rating.setVisibility(View.VISIBLE);
        rating.setRating(shop.getRating());
        if (shop.getRating() > 0) {
            scoreView.setVisibility(View.VISIBLE);
            scoreView.setText(String.valueOf(NumberUtils.round(shop.getRating(), 1)));
        } else {
            scoreView.setVisibility(View.GONE);
        }

        // A blank popularity string hides the sale text instead of showing an empty view.
        String recentFoodPopularityStr = shop.getRecentFoodPopularityStr();
        if (StringUtils2.isBlank(recentFoodPopularityStr)) {
            saleView.setVisibility(View.GONE);
        } else {
            saleView.setVisibility(View.VISIBLE);
            saleView.setText(recentFoodPopularityStr);
        }
    }

    /**
     * Deselects and hides the toggle, hides both fixed promotion views and removes added rows, so
     * bindPromotions starts from an empty state.
     */
    private void resetPromotions() {
        askMorePromotionView.setSelected(false);
        askMorePromotionView.setVisibility(View.GONE);
        firstPromotionView.setVisibility(View.GONE);
        secondPromotionView.setVisibility(View.GONE);
        collapsePromotions();
    }

    /**
     * Compound drawables on the description view are cleared before setting the promotion, so no
     * icon from an earlier bind remains.
     */
    private void bindPromotionView(ShopItemPromotionView promotionView, TextStyled promotion) {
        promotionView.setVisibility(View.VISIBLE);
        promotionView.getDesView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        promotionView.setPromotion(promotion);
    }

    /**
     * Up to two promotions go into the fixed views; with five promotions, indices 0 and 1 are
     * bound, the toggle shows because 5 is at least 3, and indices 2 to 4 are added only if the
     * shop is expanded.
     */
    private void bindPromotions() {
        List<ShopActivity2> promotions = shop.getPromotions();
        int size = CollectionUtils.size(promotions);
        if (size == 0) {
            return;
        }

        bindPromotionView(firstPromotionView, promotions.get(0));

        if (size > 1) {
            bindPromotionView(secondPromotionView, promotions.get(1));
        }

        if (size >= MIN_PROMOTION_COUNT + 1) {
            askMorePromotionView.setVisibility(View.VISIBLE);
            if (shop.isExpanded()) {
                expandPromotions();
            } else {
                askMorePromotionView.setSelected(false);
            }
        } else {
            askMorePromotionView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a standalone promotion row with its compound drawables cleared, the same way
     * bindPromotionView prepares the fixed views.
     */
    private View createPromotionView(TextStyled promotion) {
        ShopItemPromotionView promotionView = new ShopItemPromotionView(context);
        promotionView.getDesView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        promotionView.setPromotion(promotion);
        return promotionView;
    }

    /**
     * Stores the expanded flag on the shop, selects the toggle, and appends one new row for each
     * promotion from index MIN_PROMOTION_COUNT on, each with a 6dp top margin and the promotion
     * set as its tag.
     */
    private void expandPromotions() {
        shop.keepExpandStatusAs(true);
        askMorePromotionView.setSelected(true);
        int margin = DisplayUtils.dp2px(6);
        List<ShopActivity2> promotions = shop.getPromotions();
        int size = CollectionUtils.size(promotions);
        for (int i = MIN_PROMOTION_COUNT; i < size; ++i) {
            TextStyled promotion = promotions.get(i);
            View promotionView = createPromotionView(promotion);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = margin;
            promotionContainer.addView(promotionView, params);
            promotionView.setTag(promotion);

        }
    }

    /**
     * Walks children from last to first so removing one does not shift the indices still to be
     * visited; only children whose tag is a PromotionItem are removed.
     */
    private void collapsePromotions() {
        shop.keepExpandStatusAs(false);
        askMorePromotionView.setSelected(false);
        for (int i = promotionContainer.getChildCount() - 1; i >= 0; i--) {
            if (promotionContainer.getChildAt(i).getTag() instanceof PromotionItem) {
                promotionContainer.removeViewAt(i);
            }
        }
    }

    /**
     * Folding shops get the parent shop id and brand along with the list; an empty or null list
     * hides the view.
     */
    private void bindFoldingShops() {
        if (CollectionUtils.isNotEmpty(shop.getFoldingShops())) {
            foldingShopsView.setVisibility(View.VISIBLE);
            foldingShopsView.bindShops(shop.getId(), shop.getFoldingShops(), shop.getFoldingRestaurantBrand());
        } else {
            foldingShopsView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the given recommendations at once; the next bindShop replaces them with the shop's own
     * list or hides the view.
     */
    public void setRecommendations(List<Recommendation> recommendations, String source) {
        this.recommendationView.setVisibility(View.VISIBLE);
        this.recommendationView.setRecommendations(recommendations, source);
    }

    private void bindRecommendations() {
        if (CollectionUtils.isEmpty(shop.getRecommendations())) {
            recommendationView.setVisibility(View.GONE);

        } else {
            this.recommendationView.setVisibility(View.VISIBLE);
            this.recommendationView.setRecommendations(shop.getRecommendations(), this.recommendSource);
        }
    }

    /**
     * The gallery is shown only when the shop has exactly three discount foods; any other count
     * hides it.
     */
    private void bindDiscountFoods() {
        if (CollectionUtils.isNotEmpty(shop.getShopDiscountFoodList())
                && shop.getShopDiscountFoodList().size() == 3) {
            discountFoodsView.setVisibility(View.VISIBLE);
            discountFoodsView.bindFoods(shop.getShopDiscountFoodList(), new FoodGalleryItemView.FoodClickListener() {
                @Override
                public void onFoodClick(FoodSummary food) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("dish_id", food.getId());
                    map.put("restaurant_id", ShopViewHolder.this.shop.getId());
                    TrackUtils.trackEvent(ActivityUtils.getActivity(ShopViewHolder.this.context), 3731, map);
                }
            });

        } else {
            discountFoodsView.setVisibility(View.GONE);
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Only a cart change for the shop currently bound updates the badge; before any bind the shop
     * id is null and the check uses that null.
     */
    public void onEvent(CartChangedEvent event) {
        if (StringUtils2.isEqual(event.getShopId(), shop != null ? shop.getId() : null)) {
            bindFoodNum();
        }
    }

    /**
     * An OpenEvent for the bound shop rebuilds the tags only, starting again from resetTags.
     */
    public void onEvent(OpenEvent event) {
        if (StringUtils2.isEqual(event.getShopId(), shop != null ? shop.getId() : null)) {
            bindTags();
        }
    }


    /**
     * Sends one exposure event with all discount food ids, but only when the gallery is visible,
     * which after bindShop means the list had exactly three items.
     */
    public void trackDiscountFoodsExposure() {
        if (discountFoodsView.getVisibility() == View.VISIBLE && CollectionUtils.isNotEmpty(shop.getShopDiscountFoodList())) {
            ArrayList<String> ids = new ArrayList<String>();
            for (int i = 0; i < shop.getShopDiscountFoodList().size(); i++) {
                ids.add(shop.getShopDiscountFoodList().get(i).getId());
            }
            Map<String, List<String>> map = new HashMap<String, List<String>>();
            map.put("dish_id", ids);
            TrackUtils.trackEvent(itemView, 3730, map);
        }
    }

    /**
     * Submits the bidding action only when the shop has a non-empty bidding value and the user is
     * logged in; the shop id is passed as both the first and the last argument.
     */
    protected void requestBidding() {
        if (!TextUtils.isEmpty(shop.getBidding()) && biddingHelper.isLogin()) {
            biddingService.submitShopAction(shop.getId(), biddingHelper.getUserId(), shop.getBidding(), shop.getId());
        }
    }

    /**
     * HOME, SIMILAR_SHOP and FAVORITE_SHOPS change click behavior in this class; the other values
     * take the default path.
     */
    public enum ShopSource {
        HOME, SHOP_LIST, FAVORITE_SHOPS, SEARCH, FOOTPRINT, IN_DELIVERY_FAVOR, PREFER_SHOPS, BUY_NEAR_BY, SIMILAR_SHOP
    }

    private class ItemClickListener extends SafeClickListener {
        private View.OnClickListener listener;

        public void setListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSingleClick(View v) {
            if (listener != null) {
                listener.onClick(v);
            }
            // For home rows the tracking map holds restaurant id, position, whether the shop has
            // bidding (as "1" or "0"), recommend track, list uuid and rankId; the map is also
            // stored on the clicked view's tag.
            if (source == ShopSource.HOME) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("restaurant_id", shop.getId());
                map.put("sort_index", String.valueOf(position));
                map.put("type", shop.hasBidding() ? "1" : "0");
                map.put("content", shop.getRecommendTrack());
                map.put("list_id", listIdHelper.getUuid(context).toString());
                map.put("rank_id", rankId);
                TrackUtils.trackEvent(ActivityUtils.getActivity(context), 160, map);
                v.setTag(map);
            }

            if (source == ShopSource.SIMILAR_SHOP) {
                TrackUtils.trackEvent(ActivityUtils.getActivity(context), 102348, "restaurant_id", shop.getId());
            }

            // An invalid shop in the favorites list is not opened; a ModelEvent carrying it is
            // posted instead, and no bidding request is made.
            if (source == ShopSource.FAVORITE_SHOPS && !shop.isValid()) {
                EventBus2.getInstance().post(new ModelEvent(shop));
            } else {
                // Valid shops open through their scheme URL, and only on this path is
                // requestBidding called.
                UrlRouter.create(context, shop.getScheme()).open();
                requestBidding();
            }

            try {
                ClickTracker.trackClick(v, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private final class PromotionToggleListener extends OutScopeShopProviderFactory {
        @Override
        public void onSingleClick(View v) {
            if (CollectionUtils.size(shop.getPromotions()) > MIN_PROMOTION_COUNT) {
                if (shop.isExpanded()) {
                    collapsePromotions();
                } else {
                    expandPromotions();
                }
                if (source == ShopSource.HOME) {
                    TrackUtils.trackEvent(ActivityUtils.getActivity(context), 159);
                }
            }
            try {
                ClickTracker.trackClick(v, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private PromotionToggleListener promotionToggleListener = new PromotionToggleListener();
}
