/*
 * Binds one shop row of the food search results: shop header details, fee and delivery text,
 * status, promotion, and a column of up to five FoodItemView rows that collapses to two behind an
 * animated expand toggle. Expand state and the measured collapsed and expanded heights live on the
 * ShopItem, so they survive rebinding, while FoodItemView rows are pooled in a static list shared
 * by every holder and emptied when the list's parent leaves the window. Clicks on the shop or a
 * food are tracked with the keyword, rank id and position.
 */
package me.ele.shopping.ui.search.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.RoundingParams;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.BiddingManager;
import me.ele.CollectionUtils;
import me.ele.NumberUtils;
import me.ele.R;
import me.ele.ResourceUtils;
import me.ele.Router2;
import me.ele.StringUtils;
import me.ele.TrackUtils;
import me.ele.order.listener.ViewClickListener;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.component.widget.RoundButton;
import me.ele.component.widget.SpanTextView;
import me.ele.search.utils.ListIdProvider;
import me.ele.shopping.biz.BiddingService;
import me.ele.shopping.biz.model.DeliveryModeInfo;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.Promotion;
import me.ele.shopping.biz.model.Recommend;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.biz.model.ShopFeature;
import me.ele.shopping.biz.model.ShopItem;
import me.ele.shopping.ui.home.CellHummingBirdTextView;
import me.ele.shopping.ui.home.ShopItemPromotionView;
import me.ele.shopping.ui.search.OnAttachListener;
import me.ele.shopping.ui.search.items.SearchFoodItem;
import me.ele.shopping.ui.search.views.FoodItemView;
import me.ele.shopping.ui.shop.ShopStatusHelper;
import me.ele.shopping.utils.ExposureReporter;
import me.ele.shopping.utils.ListViewHolder;

public class SearchFoodViewHolder extends ListViewHolder<SearchFoodItem> {
    LinearLayout vContainer;
    FrameLayout vExpandLayout;

    protected View vAdIndicator;
    protected ShopItemPromotionView vPromotion;
    protected RoundButton vStatus;

    @Inject
    protected ListIdProvider listIdProvider;
    @Inject
    protected BiddingManager userSession;
    @Inject
    protected BiddingService bizService;

    /**
     * Caps the food rows shown when expanded; collapsed shows two whenever there are more than
     * two.
     */
    private final int maxVisibleFoods = 5;
    /**
     * One light-gray 1px border applied to every shop logo this holder binds.
     */
    private RoundingParams roundingParams = new RoundingParams().setBorder(ResourceUtils.getColor(R.color.light_gray), 1f);
    /**
     * Pool of detached FoodItemView rows shared across all holders; push and pop both work at the
     * head, so the most recently recycled row is reused first.
     */
    private static final LinkedList<FoodItemView> recycledViews = new LinkedList<>();
    protected TextView vExpandText;
    protected SpanTextView vFeeInfo;
    /**
     * Keyword list from the last bind, handed to every FoodItemView that renderFoods binds,
     * including renders run at the end of a collapse animation.
     */
    private List<String> keywords;
    protected SpanTextView vDeliverInfo;
    AppDraweeView vShopLogo;
    TextView vShopName;
    protected View vBrandIndicator;
    CellHummingBirdTextView vHummingBird;
    RelativeLayout vShopItemLayout;
    protected View vDashLineUp;
    private ShopStatusHelper statusHelper;

    public SearchFoodViewHolder(View itemView) {
        super(itemView);
        // The status helper is created once per holder and reused by bindStatus for every shop.
        this.statusHelper = ShopStatusHelper.create(this);
    }

    public static SearchFoodViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_search_shopitem, parent, false);
        SearchFoodViewHolder foodViewHolder = new SearchFoodViewHolder(view);

        // Clears the shared pool when parent leaves the window, so pooled rows made with that
        // context are not reused later.
        parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // empty
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                recycledViews.clear();
            }
        });

        return foodViewHolder;
    }

    @Override
    public void onBind(SearchFoodItem searchFoodItem) {
        // Index within the section rather than the adapter: adapter position 7 with an offset of 3
        // gives 3. This becomes the exposure position and sort_index in click tracking.
        int position = getAdapterPosition() - searchFoodItem.getPositionOffset();
        bind(searchFoodItem.getKeywords(), searchFoodItem.getKeyword(), searchFoodItem.getShopItem(), position, searchFoodItem.getOnAttachListener());
        ExposureReporter.ExposureListener exposureListener = searchFoodItem.getExposureListener();
        // Exposure reporting is optional per item.
        if (exposureListener != null) {
            exposureListener.onExposure(ExposureReporter.toExposureData(searchFoodItem.getShopItem()), position, searchFoodItem.getShopItem().getRankId());
        }
    }

    public void bind(final List<String> keywordList, String keyword, final ShopItem shopItem, final int position, final OnAttachListener listener) {
        vBrandIndicator.setVisibility(shopItem.getShop().isBrand() ? View.VISIBLE : View.GONE);
        vShopName.setText(shopItem.getShop().getName());
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(ImageUrlBuilder.from(shopItem.getShop().getImageUrl()).size(36).build())
                .build();
        vShopLogo.getHierarchy().setRoundingParams(roundingParams);
        vShopLogo.setController(draweeController);
        // keywords must be set before updateExpand below, because that renders the food rows that
        // read it.
        this.keywords = keywordList;
        updateAdIndicator(shopItem.getShop());
        bindDeliveryMode(shopItem.getShop());
        bindFeeInfo(shopItem.getShop());
        bindDeliveryInfo(shopItem.getShop());
        bindStatus(shopItem.getShop());
        // Rebinding applies the stored expand state at once, without animation.
        updateExpand(shopItem, keyword, false);
        bindPromotion(shopItem.getShop().getPromotions());
        vExpandLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Flip the state on the ShopItem, not the holder, so a recycled holder rebinding
                // this item shows the same state.
                shopItem.setExpand(!shopItem.isExpand());
                updateExpand(shopItem, keyword, true);
            }
        });
        vShopItemLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                Router2.create(view.getContext(), shopItem.getShop().getScheme()).open();
                // The bidding report is sent only for shops with a bidding value and a logged-in
                // user; the shop id fills two of its arguments.
                if (!TextUtils.isEmpty(shopItem.getShop().getBidding()) && userSession.isLogin()) {
                    bizService.reportBidding(shopItem.getShop().getId(), userSession.getUserId(), shopItem.getShop().getBidding(), shopItem.getShop().getId());
                }
                Map<String, Object> params = new ArrayMap<>();
                params.put("restaurant_id", shopItem.getShop().getId());
                params.put("list_id", listIdProvider.getListId(view.getContext()).toString());
                params.put("keyword", keyword);
                params.put("rank_id", shopItem.getRankId());
                params.put("type", shopItem.isAssociatedSearchResult() ? "推荐列表" : "美食结果");
                params.put("sort_index", String.valueOf(position));
                params.put("content", shopItem.getShop().getRecommendTrack());
                // Casts the view's context to Activity, so this row must live in an Activity
                // context.
                TrackUtils.trackEvent(((Activity) view.getContext()), 2878, params);
            }
        });

        if (shopItem.getShop() != null && StringUtils.isNotEmpty(shopItem.getShop().getBidding())) {
            // Shops with a bidding value notify listener on each attach of the item view; the
            // listener removes itself on the first detach, so later attaches of a recycled view no
            // longer fire it.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) {
                        listener.onAttach(shopItem);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    itemView.removeOnAttachStateChangeListener(this);
                }
            });
        }
    }

    private void updateAdIndicator(Shop shop) {
        Recommend recommend = shop.getRecommend();
        if (recommend != null && recommend.isAd()) {
            vAdIndicator.setVisibility(View.VISIBLE);
        } else {
            vAdIndicator.setVisibility(View.GONE);
        }
    }

    private void updateExpand(ShopItem shopItem, String keyword, boolean shouldAnim) {
        // Rows the expanded state shows: 7 foods give min(5, 7) = 5, one food gives 1.
        int maxVisibleCount = Math.min(maxVisibleFoods, CollectionUtils.size(shopItem.getFoods()));

        // Only more than two rows get a toggle: 5 rows show 2 collapsed and 5 expanded, with the
        // expand label counting 5 - 2 = 3 hidden; 2 or fewer are all shown and the toggle is
        // hidden.
        if (maxVisibleCount > 2) {
            updateExpandText(shopItem.isExpand(), maxVisibleCount, 2);
            if (shopItem.isExpand()) {
                updateFoods(shopItem, keyword, maxVisibleCount, shouldAnim);
            } else {
                updateFoods(shopItem, keyword, 2, shouldAnim);
            }
            vExpandLayout.setVisibility(View.VISIBLE);
        } else {
            updateFoods(shopItem, keyword, maxVisibleCount, shouldAnim);
            vExpandLayout.setVisibility(View.GONE);
        }

        // The dashed separator above the foods is hidden when the shop has none.
        if (maxVisibleCount > 0) {
            vDashLineUp.setVisibility(View.VISIBLE);
        } else {
            vDashLineUp.setVisibility(View.GONE);
        }
    }

    private void updateFoods(final ShopItem shopItem, final String keyword, final int maxVisibleCount, boolean shouldAnim) {
        // Expanding renders the full rows first so they are revealed as the height grows from the
        // collapsed to the expanded value.
        if (shopItem.isExpand()) {
            renderFoods(shopItem, keyword, maxVisibleCount);
            if (shouldAnim) {
                int toHeight = shopItem.getExpandHeight();
                int fromHeight = shopItem.getPackUpHeight();
                animateHeight(fromHeight, toHeight, null);
            }
        } else {
            if (shouldAnim) {
                int toHeight = shopItem.getPackUpHeight();
                int fromHeight = shopItem.getExpandHeight();

                // Collapsing keeps the current rows while the height shrinks and swaps to the
                // shorter list only when the animation ends, so rows do not vanish before the
                // space closes.
                animateHeight(fromHeight, toHeight, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        renderFoods(shopItem, keyword, maxVisibleCount);
                    }
                });
            } else {
                renderFoods(shopItem, keyword, maxVisibleCount);
            }
        }
    }

    private void renderFoods(final ShopItem shopItem, final String keyword, final int maxVisibleCount) {
        // Return this container's current rows to the pool before taking rows back out, so the
        // same views can be reused for the new list.
        recycleFoodViews();

        for (int i = 0; i < maxVisibleCount; i++) {
            final FoodItemView foodView = obtainFoodView();
            // index is copied into a final local so the click listener tracks the position this
            // row was bound at.
            final int index = i;
            // get(i) stays in range because callers never pass more than min(5, food count).
            foodView.bind(shopItem.getShop(), shopItem.getFoods().get(i), keywords,
                    new FoodItemView.OnFoodClickListener() {
                        @Override
                        public void onClick(View view) {
                            trackFoodClick(shopItem.getShop(),
                                    shopItem.getFoods().get(index),
                                    shopItem.getRankId(),
                                    shopItem.isAssociatedSearchResult(),
                                    keyword, index);
                        }
                    });
            // The last visible row drops its divider.
            if (i == (maxVisibleCount - 1)) {
                foodView.hideDivider();
            }
            vContainer.addView(foodView);
        }
        // A height of 0 means not measured yet: measure(0, 0) passes UNSPECIFIED specs, giving the
        // rows' natural height, which is cached once per state on the ShopItem for later
        // animations.
        if (shopItem.isExpand() && shopItem.getExpandHeight() == 0) {
            vContainer.measure(0, 0);
            shopItem.setExpandHeight(vContainer.getMeasuredHeight());
        } else if (!shopItem.isExpand() && shopItem.getPackUpHeight() == 0) {
            vContainer.measure(0, 0);
            shopItem.setPackUpHeight(vContainer.getMeasuredHeight());
        }

        // Pin the container to the cached height for the current state, requesting layout only
        // when it actually changes.
        if (shopItem.isExpand() && vContainer.getLayoutParams().height != shopItem.getExpandHeight()) {
            vContainer.getLayoutParams().height = shopItem.getExpandHeight();
            vContainer.requestLayout();
        } else if (!shopItem.isExpand() && vContainer.getLayoutParams().height != shopItem.getPackUpHeight()) {
            vContainer.getLayoutParams().height = shopItem.getPackUpHeight();
            vContainer.requestLayout();
        }
    }

    private void recycleFoodViews() {
        // Each row's tag is the FoodItemView itself, set by obtainFoodView; the contains check
        // keeps a row from entering the pool twice.
        for (int i = vContainer.getChildCount() - 1; i >= 0; i--) {
            FoodItemView tmp = (FoodItemView) vContainer.getChildAt(i).getTag();
            if (tmp != null && !recycledViews.contains(tmp)) {
                recycledViews.push(tmp);
            }
        }
        // Rows must leave this container before the pool hands them out, since a view can have
        // only one parent.
        vContainer.removeAllViews();
    }

    private FoodItemView obtainFoodView() {
        FoodItemView foodItemView;
        // Reuse the head of the pool when possible; a new row tags itself so recycleFoodViews can
        // find it again.
        if (!recycledViews.isEmpty()) {
            foodItemView = recycledViews.pop();
        } else {
            foodItemView =
                    new FoodItemView(this.itemView.getContext());
            foodItemView.setTag(foodItemView);
        }
        return foodItemView;
    }

    private void animateHeight(int fromHeight, int toHeight, AnimatorListenerAdapter animatorListenerAdapter) {
        // Over 300 ms at a linear rate, each frame writes the animated value into the container's
        // layout height and requests a layout.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(fromHeight, toHeight);
        valueAnimator.setDuration(300L);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                vContainer.getLayoutParams().height = (int) animator.getAnimatedValue();
                vContainer.requestLayout();
            }
        });
        // The end listener is optional; only collapsing passes one.
        if (animatorListenerAdapter != null) {
            valueAnimator.addListener(animatorListenerAdapter);
        }
        valueAnimator.start();
    }

    private void bindDeliveryInfo(final Shop shop) {
        String deliveredDistance = shop.getFormatDistance();
        vDeliverInfo.clear();
        vDeliverInfo.append(SpanTextView.newSpan(deliveredDistance).textSize(10).textColor(0xff333333));
        // The distance always shows; the separator and delivery time follow only when the time is
        // positive.
        if (shop.getDeliverSpent() > 0) {
            vDeliverInfo.append(SpanTextView.newSpan(" | ").textSize(10).textColor(0xffdddddd));
            vDeliverInfo.append(SpanTextView.newSpan(ResourceUtils.formatString(R.string.delivered_spent, shop.getDeliverSpent())).textSize(10).textColor(0xff333333));
        }
        vDeliverInfo.display();
    }

    private void bindFeeInfo(final Shop shop) {
        vFeeInfo.clear();
        String globalFoodSatisfyRate = ResourceUtils.getString(R.string.global_food_satisfy_rate);
        String globalRecentOrderNum = shop.getRecentFoodPopularityStr();
        String deliveryFeeTips = shop.getDeliveryFeeTips();

        if (shop.getTheme().contains(ShopFeature.ThemeKey.GLOBAL_FOOD_SATISFY_RATE)) {
            vFeeInfo.append(SpanTextView.newSpan(globalFoodSatisfyRate + String.valueOf(NumberUtils.round(shop.getRating(), 1))).textSize(10).textColor(0xff333333));
        }

        if (shop.getTheme().contains(ShopFeature.ThemeKey.GLOBAL_RECENT_ORDER_NUM)) {
            appendDivider();
            vFeeInfo.append(SpanTextView.newSpan(globalRecentOrderNum).textSize(10).textColor(0xff333333));
        }
        // Delivery fee tips always close the line, preceded by a separator only if the rating or
        // order count came before.
        appendDivider();
        vFeeInfo.append(SpanTextView.newSpan(deliveryFeeTips).textSize(10).textColor(0xff333333));

        vFeeInfo.display();
    }

    private void appendDivider() {
        // After clear(), span 0 exists only once something is appended, so no separator leads the
        // line: with neither theme key, the text is just the fee tips.
        boolean hasChar = vFeeInfo.getSpan(0) != null;
        if (hasChar) {
            vFeeInfo.append(SpanTextView.newSpan(" | ").textSize(10).textColor(0xffdddddd));
        }
    }

    private void bindDeliveryMode(Shop shop) {
        // Visibility follows canShowDelivery, but the text is set either way and the gradient only
        // when present.
        vHummingBird.setVisibility(shop.canShowDelivery() ? View.VISIBLE : View.GONE);
        vHummingBird.setText(shop.getDeliveryMode().getText());
        final DeliveryModeInfo.Gradient gradient = shop.getDeliveryMode().getGradient();
        if (gradient != null) {
            vHummingBird.setGradientColors(gradient.getStartColor(), gradient.getEndColor());
        }
    }

    private void bindStatus(Shop shop) {
        // An empty status text hides the badge; otherwise text and background color both come from
        // the helper.
        if (TextUtils.isEmpty(statusHelper.getStatusText(shop))) {
            vStatus.setVisibility(View.GONE);
        } else {
            vStatus.setVisibility(View.VISIBLE);
            vStatus.setText(statusHelper.getStatusText(shop));
            vStatus.setBackgroundColor(statusHelper.getStatusColor(shop));
        }
    }

    private void updateExpandText(boolean isExpand, int totalFoodCount, int maximumFoodCount) {
        Drawable drawable;
        if (isExpand) {
            drawable = ResourceUtils.getDrawable(R.drawable.icon_arrow_top);
            vExpandText.setText(ResourceUtils.getString(R.string.search_collapse));
        } else {
            drawable = ResourceUtils.getDrawable(R.drawable.icon_arrow_down);
            // The label counts hidden rows: 5 visible with 2 collapsed gives 3.
            vExpandText.setText(ResourceUtils.formatString(R.string.search_expand, totalFoodCount - maximumFoodCount));
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        vExpandText.setCompoundDrawables(null, null, drawable, null);
    }

    private void bindPromotion(List<Promotion> promotions) {
        // Only the first promotion is shown.
        if (CollectionUtils.isNotEmpty(promotions)) {
            vPromotion.setVisibility(View.VISIBLE);
            vPromotion.setPromotion(promotions.get(0));
        } else {
            vPromotion.setVisibility(View.GONE);
        }
    }

    private void trackFoodClick(Shop shop, Food food, String rankId, boolean isAssociatedSearchResult, String searchQuery, int position) {
        Map<String, Object> params = new ArrayMap<>(3);
        params.put("restaurant_id", shop.getId());
        params.put("dish_id", food.getId());
        params.put("keyword", searchQuery);
        params.put("list_id", this.listIdProvider.getListId(itemView.getContext()).toString());
        params.put("content", shop.getRecommendTrack());
        params.put("rank_id", rankId);
        params.put("sort_index", String.valueOf(position));
        // pic records whether the food has an image: 0 for an empty url, 1 otherwise.
        params.put("pic", StringUtils.isEmpty(food.getImageUrl()) ? 0 : 1);
        params.put("type", isAssociatedSearchResult ? "推荐列表" : "美食结果");
        // The item view's context must be an Activity for this cast.
        TrackUtils.trackEvent(((Activity) itemView.getContext()), 2877, params);
    }
}
