/*
 * Renders one shop row of food search results: shop header details, a list of matching dishes that
 * can be expanded or collapsed, and click and exposure tracking. bind fills the header through the
 * bind* helpers and then calls bindExpand, which decides how many dishes to show and passes them
 * to bindFoods. bindFoods either renders straight away or drives a height animation around
 * renderFoods. The expanded flag and the measured heights for both states live on the
 * SearchShopItem, so they are kept when the holder is rebound. Dish views come from a static pool
 * that every holder shares and that is emptied when the list's parent leaves the window.
 */
package me.ele.shopping.ui.search.food;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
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

import butterknife.BindView;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.ActionRouter;
import me.ele.ClickTracker;
import me.ele.LocationProvider;
import me.ele.CheapFoodService;
import me.ele.DeliveryMode;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.Recommend;
import me.ele.shopping.biz.model.Shop2;
import me.ele.SearchShopItem;
import me.ele.component.widget.BaseViewHolder;
import me.ele.component.widget.HummingBirdTextView;
import me.ele.component.widget.RoundButton;
import me.ele.component.widget.SpanTextView;
import me.ele.CollectionUtils;
import me.ele.SafeClickListener;
import me.ele.DisplayUtils;
import me.ele.NumberUtils;
import me.ele.ResourceUtils2;
import me.ele.StringUtils;
import me.ele.EventTracker;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.image.ImageLoadListener;
import me.ele.shopping.ShopLifecycle;
import me.ele.shopping.ui.home.ShopLogoView;
import me.ele.shopping.ui.search.SearchShopCallback;
import me.ele.shopping.ui.shop.ChoiceStatusPresenter;

public class SearchFoodViewHolder extends BaseViewHolder {

    @BindView(R.id.time_line_item_msg2)
    LinearLayout vContainer;

    @BindView(R.id.takeAwayList)
    RelativeLayout vShopItemLayout;

    @BindView(me.ele.shopping.R.id.btn_capture)
    TextView vShopName;

    @BindView(R.id.address_container)
    ShopLogoView vShopLogo;

    @BindView(R.id.tvName)
    FrameLayout vExpandLayout;

    @BindView(R.id.tvPrice)
    TextView vExpandText;

    @BindView(R.id.cbRedPacketCheck)
    SpanTextView vDeliverInfo;

    @BindView(R.id.location_icon)
    SpanTextView vFeeInfo;

    @BindView(R.id.tvRedPacketValue)
    HummingBirdTextView vHummingBird;

    @BindView(R.id.ivRedPacketDate)
    protected View vBrandIndicator;

    @BindView(R.id.ivFoodIcon)
    protected View vDashLineUp;

    @BindView(R.id.welcome_container)
    protected RoundButton vStatus;

    @BindView(R.id.address_summary)
    protected TextView vRecText;

    /**
     * Stack of detached dish views shared by every holder; views are pushed and popped at the
     * head, and the parent-detach listener set in create empties it.
     */
    private static final LinkedList<FoodItemView> recycledViews = new LinkedList<>();

    private final int defaultFoodCount = 5;//每家店最多显示5个

    /**
     * One image request reused for every bound logo, with a placeholder and a size of 30 set once
     * in the constructor.
     */
    private ImageRequest shopLogoLoader;

    private ChoiceStatusPresenter statusFormatter;

    /**
     * Keywords from the latest bind, kept here because renderFoods also runs later from an
     * animation-end callback.
     */
    private List<String> keywords;

    @Inject
    protected ShopLifecycle shopService;

    @Inject
    protected LocationProvider userSession;
    @Inject
    protected CheapFoodService biddingTracker;

    /**
     * The logo loader and status presenter are built once per holder and reused across binds.
     */
    public SearchFoodViewHolder(View itemView) {
        super(itemView);
        shopLogoLoader = ImageLoader.create().placeholder(me.ele.shopping.R.drawable.sp_shop_logo_default).size(30);
        statusFormatter = ChoiceStatusPresenter.of(this);
    }

    /**
     * Inflates the row without attaching it, since the RecyclerView attaches rows itself.
     */
    static SearchFoodViewHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(me.ele.shopping.R.layout.sp_search_food_shop_item_layout, parent, false);
        SearchFoodViewHolder holder = new SearchFoodViewHolder(itemView);
        // When the parent leaves the window, the shared pool is cleared so pooled views stop
        // referencing the old context.
        parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                recycledViews.clear();
            }
        });
        return holder;
    }

    /**
     * position is the row index reported as sort_index. keyword goes into tracking and dish
     * rendering, while the keywords list is passed to each dish view.
     */
    public void bind(final List<String> keywords, final String keyword, final SearchShopItem item, final int position, final SearchShopCallback callback) {
        vBrandIndicator.setVisibility(item.getShop().isBrand() ? View.VISIBLE : View.GONE);

        vShopName.setText(item.getShop().getName());
        shopLogoLoader.url(item.getShop().getImageUrl()).into(vShopLogo);

        // Stored before bindExpand because renderFoods reads the field, not a parameter.
        this.keywords = keywords;
        bindRecommend(item.getShop());
        bindHummingBird(item.getShop());
        bindFeeInfo(item.getShop());
        bindDeliverInfo(item.getShop());
        bindStatus(item.getShop());
        bindExpand(item, keyword, false);

        // Toggling changes the flag on the item, so the state stays with the data when the holder
        // is recycled. The second bindExpand call is animated, unlike the first bind.
        vExpandLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                item.setExpand(!item.isExpand());
                bindExpand(item, keyword, true);
                // Tracking failures are caught so that a tracking error cannot undo the toggle.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        vShopItemLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ActionRouter.from(v.getContext(), item.getShop().getScheme()).open();
                // A bidding click is reported only when the shop carries a non-empty bidding
                // string and a location is known.
                if (!TextUtils.isEmpty(item.getShop().getBidding())
                        && userSession.hasLocation()) {
                    biddingTracker.trackBiddingClick(item.getShop().getId(),
                            userSession.getLocation(), item.getShop().getBidding(), item.getShop().getId());
                }
                Map<String, Object> params = new ArrayMap<>();
                params.put("restaurant_id", item.getShop().getId());
                params.put("list_id", shopService.getListId(v.getContext()).toString());
                params.put("keyword", keyword);
                params.put("rank_id", item.getRankId());
                // type is one of two fixed labels, chosen by whether the item came from an
                // associated search.
                params.put("type", item.isAssociatedSearchResult() ? "推荐列表" : "美食结果");
                params.put("sort_index", String.valueOf(position));
                params.put("content", item.getShop().getRecommendTrack());
                // The cast assumes the view's context is an Activity.
                EventTracker.track((Activity) v.getContext(), 2878, params);
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // For bidding shops, onShopExposed fires each time the row is attached to the window,
        // until the first detach removes the listener.
        if (item.getShop() != null && StringUtils.isNotEmpty(item.getShop().getBidding())) {
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (callback != null) {
                        callback.onShopExposed(item);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    itemView.removeOnAttachStateChangeListener(this);
                }
            });
        }
    }

    private void bindRecommend(Shop2 shop) {
        Recommend recommend = shop.getRecommend();
        // The tag is shown only when the recommend name equals this one fixed label. Any other
        // name, or no recommend, hides it.
        if (recommend == null || !"广告".equals(recommend.getName())) {
            vRecText.setVisibility(View.GONE);
        } else {
            vRecText.setVisibility(View.VISIBLE);
            vRecText.setText(recommend.getName());
            // The icon loads asynchronously and is applied only on success, so the text can appear
            // without its icon first.
            ImageLoader.create().url(recommend.getIconUrl()).listener(new ImageLoadListener() {
                @Override
                public void onSuccess(String url, View view, Drawable drawable) {
                    SearchFoodViewHolder.this.setRecommendDrawable(drawable);
                }
            }).fetch();
        }
    }

    /**
     * A null drawable clears the left icon. Otherwise the icon goes on the left with 4dp padding
     * between it and the text.
     */
    private void setRecommendDrawable(Drawable drawable) {
        if (drawable == null) {
            vRecText.setCompoundDrawables(null, null, null, null);
        } else {
            drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
            vRecText.setCompoundDrawablePadding(DisplayUtils.dp2px(4.0f));
            vRecText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * The dish count is capped at defaultFoodCount. If more than two remain, only two show while
     * collapsed and the toggle appears. For example, 7 dishes cap at 5: collapsed shows 2 with a
     * "3 more" style label, expanded shows 5. With two or fewer dishes, all are shown and the
     * toggle is hidden.
     */
    private void bindExpand(final SearchShopItem item, final String keyword, boolean animated) {

        int totalFoodCount = CollectionUtils.size(item.getFoods());
        int foodCount = totalFoodCount > defaultFoodCount ? defaultFoodCount : totalFoodCount;
        if (foodCount > 2) {
            updateExpandText(item.isExpand(), foodCount, 2);
            if (item.isExpand()) {
                bindFoods(item, keyword, foodCount, animated);
            } else {
                bindFoods(item, keyword, 2, animated);
            }
            vExpandLayout.setVisibility(View.VISIBLE);
        } else {
            bindFoods(item, keyword, foodCount, animated);
            vExpandLayout.setVisibility(View.GONE);
        }
        // The dashed separator appears only when at least one dish is shown.
        if (foodCount > 0) {
            vDashLineUp.setVisibility(View.VISIBLE);
        } else {
            vDashLineUp.setVisibility(View.GONE);
        }
    }

    /**
     * On expand, the full list is rendered first and then the container grows from the collapsed
     * height to the expanded one. On collapse, the container shrinks first and the shorter list is
     * rendered only when the animation ends, so the extra dishes stay visible while it shrinks.
     */
    private void bindFoods(final SearchShopItem item, final String keyword, final int foodCount, boolean animated) {
        if (item.isExpand()) {
            renderFoods(item, keyword, foodCount);
            if (animated) {
                animateContainerHeight(item.getPackUpHeight(), item.getExpandHeight(), null);
            }
        } else {
            if (animated) {
                animateContainerHeight(item.getExpandHeight(), item.getPackUpHeight(), new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        renderFoods(item, keyword, foodCount);
                    }
                });
            } else {
                renderFoods(item, keyword, foodCount);
            }
        }
    }

    /**
     * Rebuilds the dish list from pooled views. It then caches this state's natural height on the
     * item, where 0 means not yet measured, and pins the container to the cached height so that
     * animateContainerHeight has fixed start and end values.
     */
    private void renderFoods(final SearchShopItem item, final String keyword, int foodCount) {
        recycleFoodItems();
        for (int i = 0; i < foodCount; i++) {
            final FoodItemView itemView = obtainFoodItemView();
            final int index = i;
            // The callback captures index so a click reports that dish and its position within the
            // shop.
            itemView.bind(item.getShop(), item.getFoods().get(index), keywords, new FoodItemView.OnClickCallback() {
                @Override
                public void onClick(View v) {
                    trackDishClick(item.getShop(), item.getFoods().get(index), item.getRankId(),
                            item.isAssociatedSearchResult(), keyword, index);
                }
            });
            // The last dish shown hides its bottom dashed line, which keeps the list from ending
            // with a separator.
            if (i == foodCount - 1) {
                itemView.hideDashedLine();
            }
            vContainer.addView(itemView);
        }
        if (item.isExpand() && item.getExpandHeight() == 0) {
            // MeasureSpec 0 is UNSPECIFIED, so the measured height is the natural height of the
            // children just added.
            vContainer.measure(0, 0);
            item.setExpandHeight(vContainer.getMeasuredHeight());
        } else if (!item.isExpand() && item.getPackUpHeight() == 0) {
            vContainer.measure(0, 0);
            item.setPackUpHeight(vContainer.getMeasuredHeight());
        }
        // layoutParams.height is written only when it differs, which avoids a needless layout pass
        // on a plain rebind.
        if (item.isExpand() && vContainer.getLayoutParams().height != item.getExpandHeight()) {
            vContainer.getLayoutParams().height = item.getExpandHeight();
            vContainer.requestLayout();
        } else if (!item.isExpand() && vContainer.getLayoutParams().height != item.getPackUpHeight()) {
            vContainer.getLayoutParams().height = item.getPackUpHeight();
            vContainer.requestLayout();
        }
    }

    /**
     * Moves every tagged child into the shared pool before removing them all. Children without a
     * tag are dropped, and the contains check stops a view from being pooled twice.
     */
    private void recycleFoodItems() {
        // Walking backwards while pushing at the head leaves child 0 on top, so the next render
        // pops views in their old order.
        for (int i = vContainer.getChildCount() - 1; i >= 0; i--) {
            View childView = vContainer.getChildAt(i);
            FoodItemView foodView = (FoodItemView) childView.getTag();
            if (foodView != null) {
                if (!recycledViews.contains(foodView)) {
                    recycledViews.push(foodView);
                }
            }
        }
        vContainer.removeAllViews();
    }

    /**
     * Reuses the pool head when one is available; otherwise it creates a view whose tag is itself,
     * which is how recycleFoodItems recognises it.
     */
    private FoodItemView obtainFoodItemView() {
        FoodItemView itemView;
        if (!recycledViews.isEmpty()) {
            itemView = recycledViews.pop();
        } else {
            itemView = new FoodItemView(this.itemView.getContext());
            itemView.setTag(itemView);
        }
        return itemView;
    }

    /**
     * Animates the container's layout height linearly from start to end over 300 ms. The listener,
     * which may be null, is how a caller runs work when the animation ends.
     */
    private void animateContainerHeight(final int start, final int end, AnimatorListenerAdapter listener) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the height straight into the layout params, and requestLayout
                // makes the new height take effect.
                vContainer.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                vContainer.requestLayout();
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * The distance is always shown. The separator and the minutes text are added only when the
     * delivery time is above 0, so a value of 0 leaves just the distance.
     */
    private void bindDeliverInfo(Shop2 shop) {
        String distance = shop.getFormatDistance();
        vDeliverInfo.reset();
        vDeliverInfo.addSpan(SpanTextView.newSpan(distance).textSize(10).textColor(ResourceUtils2.getColor(me.ele.shopping.R.color.color_9)));
        if (shop.getDeliverSpent() > 0) {
            vDeliverInfo.addSpan(SpanTextView.newSpan(" | ").textSize(10).textColor(0xffdddddd)).
                    addSpan(SpanTextView.newSpan(ResourceUtils2.formatString(me.ele.shopping.R.string.sp_xx_minute, shop.getDeliverSpent())).textSize(10).textColor(ResourceUtils2.getColor(me.ele.shopping.R.color.color_9)));
        }
        vDeliverInfo.commit();
    }

    /**
     * Builds three values separated by light grey bars: a string-resource prefix plus the rating,
     * the popularity string, and the delivery fee tips.
     */
    private void bindFeeInfo(Shop2 shop) {
        vFeeInfo.reset();
        String oneMore = ResourceUtils2.getString(me.ele.shopping.R.string.sp_comment);
        String avgPrice = shop.getRecentFoodPopularityStr();
        String deliverFee = shop.getDeliveryFeeTips();
        vFeeInfo.addSpan(SpanTextView.newSpan(oneMore + String.valueOf(NumberUtils.round(shop.getRating(), 1))).textSize(10).textColor(0xFF666666)).
                addSpan(SpanTextView.newSpan(" | ").textSize(10).textColor(0xffdddddd)).
                addSpan(SpanTextView.newSpan(avgPrice).textSize(10).textColor(0xFF666666)).
                addSpan(SpanTextView.newSpan(" | ").textSize(10).textColor(0xffdddddd)).
                addSpan(SpanTextView.newSpan(deliverFee).textSize(10).textColor(0xFF666666));
        vFeeInfo.commit();
    }

    /**
     * The text always comes from the delivery mode. The gradient is applied only when the mode has
     * one.
     */
    private void bindHummingBird(Shop2 shop) {
        vHummingBird.setVisibility(shop.isDeliveredByHummingBird() ? View.VISIBLE : View.GONE);
        vHummingBird.setText(shop.getDeliveryMode().getText());
        DeliveryMode.Gradient gradient = shop.getDeliveryMode().getGradient();
        if (gradient != null) {
            vHummingBird.setGradientColors(gradient.getStartColor(), gradient.getEndColor());
        }
    }

    /**
     * The status button is hidden when the presenter gives empty or null text. Otherwise it shows
     * that text on the presenter's colour.
     */
    private void bindStatus(Shop2 shop) {
        if (TextUtils.isEmpty(statusFormatter.getStatusText(shop))) {
            vStatus.setVisibility(View.GONE);
        } else {
            vStatus.setVisibility(View.VISIBLE);
            vStatus.setText(statusFormatter.getStatusText(shop));
            vStatus.setBackgroundColor(statusFormatter.getStatusColor(shop));
        }
    }

    /**
     * defaultCount is the collapsed count, so the collapsed label shows how many dishes are
     * hidden, for example 5 - 2 = 3.
     */
    private void updateExpandText(boolean expand, int foodCount, int defaultCount) {
        Drawable drawable;
        if (expand) {
            drawable = ResourceUtils2.getDrawable(me.ele.shopping.R.drawable.sp_icon_up_arrow);
            vExpandText.setText(ResourceUtils2.getString(me.ele.shopping.R.string.sp_search_food_pack_back));
        } else {
            drawable = ResourceUtils2.getDrawable(me.ele.shopping.R.drawable.sp_icon_down_arrow);
            vExpandText.setText(ResourceUtils2.formatString(me.ele.shopping.R.string.sp_search_food_filter_expand_total_foods,
                    foodCount - defaultCount));
        }
        // setCompoundDrawables uses the drawable's existing bounds, so they must be set here or
        // the arrow would draw at zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        vExpandText.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Reports a dish click as event 2877. position is the dish's index within this shop, not the
     * row index.
     */
    private void trackDishClick(Shop2 shop, FoodItem2 food, String rankId, boolean isRecommend, String keyword, int position) {
        Map<String, Object> params = new ArrayMap<>(3);
        params.put("restaurant_id", shop.getId());
        params.put("dish_id", food.getId());
        params.put("keyword", keyword);
        params.put("list_id", shopService.getListId(itemView.getContext()).toString());
        params.put("content", shop.getRecommendTrack());
        params.put("rank_id", rankId);
        params.put("sort_index", String.valueOf(position));
        // pic is 1 when the dish has an image URL and 0 when it is empty or null.
        params.put("pic", StringUtils.isEmpty(food.getImageUrl()) ? 0 : 1);
        params.put("type", isRecommend ? "推荐列表" : "美食结果");
        EventTracker.track((Activity) itemView.getContext(), 2877, params);
    }

}
