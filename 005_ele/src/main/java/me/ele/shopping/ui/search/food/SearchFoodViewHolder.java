/*
 * Binds one shop search result, a RestaurantListItem, into a list row. The row shows the name,
 * logo, ad and brand badges, delivery and fee text, status, the first promotion, and up to five
 * matching dishes that collapse to two. Dish rows are FoodItemView instances kept in a static pool
 * shared by all holders. populateFoodItems returns the current children to the pool and pops views
 * back out, and the pool is emptied when a parent passed to create detaches. Expanded and
 * collapsed container heights are measured once and stored on the item, so later toggles animate
 * between those stored numbers. Shop and dish clicks open the shop or send tracking events.
 */
package me.ele.shopping.ui.search.food;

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

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.NumberUtils;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.UserService2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.component.widget.BaseViewHolder;
import me.ele.component.widget.RoundButton;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;
import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.model.BadgeInfo;
import me.ele.shopping.biz.model.FoodItem;
import me.ele.shopping.biz.model.RestaurantListItem;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.ShopActivity2;
import me.ele.shopping.biz.model.TagStyle2;
import me.ele.shopping.ui.home.CellHummingBirdTextView;
import me.ele.shopping.ui.home.ShopItemPromotionView;
import me.ele.shopping.ui.home.ShopLogoView;
import me.ele.shopping.ui.search.ShopSearchCallback;
import me.ele.shopping.ui.shop.ShopStatusHelper;

public class SearchFoodViewHolder extends BaseViewHolder {

    @BindView(R.id.item_container)
    LinearLayout vContainer;

    @BindView(R.id.shop_item_layout)
    RelativeLayout vShopItemLayout;

    @BindView(R.id.shop_name)
    TextView vShopName;

    @BindView(R.id.shop_logo)
    ShopLogoView vShopLogo;

    @BindView(R.id.expand_layout)
    FrameLayout vExpandLayout;

    @BindView(R.id.tv_expand)
    TextView vExpandText;

    @BindView(R.id.deliver_info)
    SpanTextView vDeliverInfo;

    @BindView(R.id.fee_info)
    SpanTextView vFeeInfo;

    @BindView(R.id.humming_bird)
    CellHummingBirdTextView vHummingBird;

    @BindView(R.id.brand_indicator)
    protected View vBrandIndicator;

    @BindView(R.id.dashed_line_up)
    protected View vDashLineUp;

    @BindView(R.id.status)
    protected RoundButton vStatus;

    /**
     * getUuid on this registry supplies the list_id value for both the shop click event and the
     * dish click event.
     */
    @Inject
    protected ObjectUuidRegistry listIdManager;

    /**
     * Consulted on each shop click: a bidding action is submitted only while isLogin is true,
     * using getUserId.
     */
    @Inject
    protected UserService2 accountManager;

    /**
     * Receives submitShopAction only for shops whose bidding string is non-empty.
     */
    @Inject
    protected ShopDataService biddingManager;

    @BindView(R.id.ad_indicator)
    protected View vAdIndicator;

    @BindView(R.id.promotion)
    protected ShopItemPromotionView vPromotion;

    // Food item views shared between holders for reuse; cleared when the parent detaches
    private static final LinkedList<FoodItemView> viewPool = new LinkedList();
    private final int maxFoodCount = 5;
    /**
     * Replaced on every bind and handed to each FoodItemView through bindFood. bind therefore sets
     * it before updateFoodList runs, because populateFoodItems reads it.
     */
    private List<String> keywords;
    /**
     * Built once per holder with a 1.0f border in color_e, then reapplied to the logo hierarchy on
     * every bind.
     */
    private RoundingParams roundingParams;
    /**
     * Created against this holder, and used by bindStatus for both the status text and the badge
     * color.
     */
    private ShopStatusHelper shopStatusHelper;

    public SearchFoodViewHolder(View view) {
        super(view);
        roundingParams = new RoundingParams().setBorder(ResourceUtils.getColor(R.color.color_e), 1.0f);
        shopStatusHelper = ShopStatusHelper.create(this);
    }

    /**
     * Inflates the row without attaching it, so the RecyclerView can attach it later. It also
     * registers a listener on the parent so the shared dish pool is emptied when that parent
     * leaves the window. A new listener is added on every call.
     */
    static SearchFoodViewHolder create(ViewGroup parent) {
        SearchFoodViewHolder holder = new SearchFoodViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_search_food_shop_item_layout, parent, false));
        parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewDetachedFromWindow(View view) {
                viewPool.clear();
            }

            public void onViewAttachedToWindow(View view) {

            }
        });
        return holder;
    }

    /**
     * Order matters: keywords must be stored before updateFoodList, and every click listener is
     * replaced, so a recycled holder never keeps handlers that captured an earlier item, keyword
     * or position.
     */
    public void bind(List<String> keywordList, String keyword, RestaurantListItem item, final int position, final ShopSearchCallback callback) {
        vBrandIndicator.setVisibility(item.getShop().isBrand() ? View.VISIBLE : View.GONE);
        vShopName.setText(item.getShop().getName());
        // Requests the logo at size 36. The rounding border is set on the hierarchy before the
        // controller is attached.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(ImageUrlBuilder.from(item.getShop().getImageUrl()).size(36).build()).build();
        ((GenericDraweeHierarchy) vShopLogo.getHierarchy()).setRoundingParams(roundingParams);
        vShopLogo.setController(controller);
        keywords = keywordList;
        updateAdIndicator(item.getShop());
        bindDeliveryMode(item.getShop());
        bindFeeInfo(item.getShop());
        bindDeliveryInfo(item.getShop());
        bindStatus(item.getShop());
        updateFoodList(item, keyword, false);
        bindPromotion(item.getShop().getPromotions());
        // The expand flag lives on the item rather than the holder, so a rebound row reopens in
        // the state the user left it in. The toggle re-renders with animation, and ClickTracker
        // errors are printed and ignored.
        vExpandLayout.setOnClickListener(new SafeClickListener() {
            public void onSafeClick(View v) {
                item.setExpand(!item.isExpand());
                updateFoodList(item, keyword, true);
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Opens the shop's scheme first. Then, if the shop has a bidding string and the user is
        // logged in, it reports a bidding action. Finally it sends event 2878 with the shop,
        // keyword, rank, bind position and one of two type labels chosen by
        // isAssociatedSearchResult.
        vShopItemLayout.setOnClickListener(new SafeClickListener() {

            public void onSafeClick(View v) {
                UrlRouter.from(v.getContext(), item.getShop().getScheme()).go();
                if (!TextUtils.isEmpty(item.getShop().getBidding()) && accountManager.isLogin()) {
                    biddingManager.submitShopAction(item.getShop().getId(), accountManager.getUserId(), item.getShop().getBidding(), item.getShop().getId());
                }
                Map<String, Object> params = new ArrayMap();
                params.put("restaurant_id", item.getShop().getId());
                params.put("list_id", listIdManager.getUuid(v.getContext()).toString());
                params.put("keyword", keyword);
                params.put("rank_id", item.getRankId());
                params.put("type", item.isAssociatedSearchResult() ? "推荐列表" : "美食结果");
                params.put("sort_index", String.valueOf(position));
                params.put("content", item.getShop().getRecommendTrack());
                // The view's context is cast to Activity, so this row must be inflated under an
                // Activity context or the cast throws ClassCastException.
                TrackUtils.trackEvent((Activity) v.getContext(), 2878, params);
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (item.getShop() != null && StringUtils2.isNotEmpty(item.getShop().getBidding())) {
            // Only shops with a bidding string get this listener. The callback then receives the
            // item each time the row attaches, until the listener removes itself on the first
            // detach.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public void onViewDetachedFromWindow(View v) {
                    itemView.removeOnAttachStateChangeListener(this);
                }

                public void onViewAttachedToWindow(View v) {
                    if (callback != null) {
                        callback.onResultReceived(item);
                    }
                }
            });
        }
    }

    /**
     * Shows the ad badge only when the recommend badge exists and isAd is true. A null badge hides
     * it.
     */
    private void updateAdIndicator(Shop2 shop) {
        BadgeInfo badgeInfo = shop.getRecommend();
        if (badgeInfo == null || !badgeInfo.isAd()) {
            this.vAdIndicator.setVisibility(View.GONE);
        } else {
            this.vAdIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caps the dish count at five; the expand button appears only above two. Example: 7 foods
     * gives foodCount 5, the collapsed state renders 2 with a button reporting 5 - 2 = 3 more, and
     * the expanded state renders 5. With 2 foods, both render and the button is hidden. With 0
     * foods, no rows render and the upper dashed line is hidden.
     */
    private void updateFoodList(RestaurantListItem item, String keyword, boolean needAnimation) {
        int foodCount = Math.min(5, CollectionUtils.size(item.getFoods()));
        if (foodCount > 2) {
            updateExpandButton(item.isExpand(), foodCount, 2);
            if (item.isExpand()) {
                renderFoods(item, keyword, foodCount, needAnimation);
            } else {
                renderFoods(item, keyword, 2, needAnimation);
            }
            vExpandLayout.setVisibility(View.VISIBLE);
        } else {
            renderFoods(item, keyword, foodCount, needAnimation);
            vExpandLayout.setVisibility(View.GONE);
        }
        if (foodCount > 0) {
            vDashLineUp.setVisibility(View.VISIBLE);
        } else {
            vDashLineUp.setVisibility(View.GONE);
        }
    }

    /**
     * When expanding, the new rows are added first and the container then grows from the collapsed
     * height to the expanded height. When collapsing, the container shrinks first and only the
     * animation-end listener swaps in the shorter list, so the extra rows stay visible while the
     * container shrinks. Without animation, the rows are simply repopulated.
     */
    private void renderFoods(RestaurantListItem item, String keyword, int foodCount, boolean needAnimation) {
        if (item.isExpand()) {
            populateFoodItems(item, keyword, foodCount);
            if (needAnimation) {
                animateContainerHeight(item.getPackUpHeight(), item.getExpandHeight(), null);
            }
        } else if (needAnimation) {
            // Collapse first, then replace the children once the animation is done
            animateContainerHeight(item.getExpandHeight(), item.getPackUpHeight(), new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    populateFoodItems(item, keyword, foodCount);
                }
            });
        } else {
            populateFoodItems(item, keyword, foodCount);
        }
    }

    /**
     * Returns the current children to the pool, then adds foodCount views. Each dish click
     * captures its own index i for tracking, and the last row hides its dashed line.
     */
    private void populateFoodItems(final RestaurantListItem item, final String keyword, int foodCount) {
        recycleFoodItems();
        for (int i = 0; i < foodCount; i++) {
            final int orderInList = i;
            FoodItemView childView = obtainFoodItemView();
            childView.bindFood(item.getShop(), item.getFoods().get(i), keywords, new FoodItemView.OnFoodClickListener() {
                public void onClick(View v) {
                    trackFoodClick(item.getShop(), item.getFoods().get(orderInList), item.getRankId(), item.isAssociatedSearchResult(), keyword, orderInList);
                }
            });
            if (i == foodCount - 1) {
                childView.hideDashedLine();
            }
            vContainer.addView(childView);
        }
        // Remember the measured heights of both states for the expand/collapse animation
        if (item.isExpand() && item.getExpandHeight() == 0) {
            // A measure spec of 0 is UNSPECIFIED with size 0, so the container reports its natural
            // content height. Because a height is measured only while the stored value is 0, the
            // first render in each state fixes that number for the item.
            vContainer.measure(0, 0);
            item.setExpandHeight(vContainer.getMeasuredHeight());
        } else if (!item.isExpand() && item.getPackUpHeight() == 0) {
            vContainer.measure(0, 0);
            item.setPackUpHeight(vContainer.getMeasuredHeight());
        }
        // Pins the layout height to the stored value for the current state, and requests layout
        // only when the height actually changes.
        if (item.isExpand() && vContainer.getLayoutParams().height != item.getExpandHeight()) {
            vContainer.getLayoutParams().height = item.getExpandHeight();
            vContainer.requestLayout();
        } else if (!item.isExpand() && vContainer.getLayoutParams().height != item.getPackUpHeight()) {
            vContainer.getLayoutParams().height = item.getPackUpHeight();
            vContainer.requestLayout();
        }
    }

    /**
     * Walks the children from last to first. Each child's tag is the view itself (set in
     * obtainFoodItemView), which is how the child is recovered. The contains check keeps a view
     * from being pooled twice, and removeAllViews detaches the children so they can be added to
     * another holder's container.
     */
    private void recycleFoodItems() {
        for (int i = vContainer.getChildCount() - 1; i >= 0; i--) {
            FoodItemView tag = (FoodItemView) vContainer.getChildAt(i).getTag();
            if (tag != null && !viewPool.contains(tag)) {
                viewPool.push(tag);
            }
        }
        vContainer.removeAllViews();
    }

    /**
     * LinkedList push and pop both work at the head, so the most recently recycled view is reused
     * first. A new view tags itself, which recycleFoodItems relies on.
     */
    private FoodItemView obtainFoodItemView() {
        FoodItemView childView;
        if (!viewPool.isEmpty()) {
            childView = (FoodItemView) viewPool.pop();
        } else {
            childView = new FoodItemView(itemView.getContext());
            childView.setTag(childView);
        }
        return childView;
    }

    /**
     * Animates over 300 ms at a constant rate, writing the animated value into the layout height
     * and requesting layout on each frame. The end listener is optional.
     */
    private void animateContainerHeight(int startHeight, int endHeight, AnimatorListenerAdapter animatorListenerAdapter) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[]{startHeight, endHeight});
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                vContainer.getLayoutParams().height = ((Integer) animation.getAnimatedValue()).intValue();
                vContainer.requestLayout();
            }
        });
        if (animatorListenerAdapter != null) {
            valueAnimator.addListener(animatorListenerAdapter);
        }
        valueAnimator.start();
    }

    /**
     * The distance is always shown. The separator and minutes text are appended only when
     * deliverSpent is above 0; for example, 0 leaves the distance alone. All pieces use text size
     * 10.
     */
    private void bindDeliveryInfo(Shop2 shop) {
        String distance = shop.getFormatDistance();
        vDeliverInfo.reset();
        vDeliverInfo.append(SpanTextView.newPiece(distance).textSize(10).textColor(-13421773));
        if (shop.getDeliverSpent() > 0) {
            vDeliverInfo.append(SpanTextView.newPiece(" | ").textSize(10).textColor(-2236963)).append(SpanTextView.newPiece(ResourceUtils.getString(R.string.sp_xx_minute, Integer.valueOf(shop.getDeliverSpent()))).textSize(10).textColor(-13421773));
        }
        vDeliverInfo.display();
    }

    private void bindFeeInfo(Shop2 shop) {
        vFeeInfo.reset();
        String star = ResourceUtils.getString(R.string.sp_comment);
        String feeInfo = shop.getRecentFoodPopularityStr();
        String deliveryFee = shop.getDeliveryFeeTips();
        // Builds a single line of rating, popularity and delivery fee separated by " | ". The
        // rating goes through NumberUtils.formatNumber with 1 and is prefixed by the sp_comment
        // string.
        vFeeInfo.append(SpanTextView.newPiece((star + String.valueOf(NumberUtils.formatNumber(shop.getRating(), 1)))).textSize(10).textColor(-13421773)).append(SpanTextView.newPiece(" | ").textSize(10).textColor(-2236963)).append(SpanTextView.newPiece(feeInfo).textSize(10).textColor(-13421773)).append(SpanTextView.newPiece(" | ").textSize(10).textColor(-2236963)).append(SpanTextView.newPiece(deliveryFee).textSize(10).textColor(-13421773));
        vFeeInfo.display();
    }

    private void bindDeliveryMode(Shop2 shop) {
        // Visibility depends on canShowDelivery, but the text is set and the gradient applied
        // whether or not the view is visible.
        vHummingBird.setVisibility(shop.canShowDelivery() ? View.VISIBLE : View.GONE);
        vHummingBird.setText(shop.getDeliveryMode().getText());
        TagStyle2.Gradient gradient = shop.getDeliveryMode().getGradient();
        if (gradient != null) {
            vHummingBird.setGradientColors(gradient.getRgbFrom(), gradient.getRgbTo());
        }
    }

    /**
     * A null or empty status text hides the button. Otherwise the helper supplies both the text
     * and the background color.
     */
    private void bindStatus(Shop2 shop) {
        if (TextUtils.isEmpty(shopStatusHelper.getStatusText(shop))) {
            vStatus.setVisibility(View.GONE);
            return;
        }
        vStatus.setVisibility(View.VISIBLE);
        vStatus.setText(shopStatusHelper.getStatusText(shop));
        vStatus.setBackgroundColor(shopStatusHelper.getBadgeColor(shop));
    }

    /**
     * isUp means the list is expanded. In that state it shows an up arrow and the collapse text;
     * otherwise it shows a down arrow and the number of hidden dishes, foodCount - limitNum.
     */
    private void updateExpandButton(boolean isUp, int foodCount, int limitNum) {
        Drawable drawable;
        if (isUp) {
            drawable = ResourceUtils.getDrawable(R.drawable.sp_icon_up_arrow);
            vExpandText.setText(ResourceUtils.getString(R.string.sp_search_food_pack_back));
        } else {
            drawable = ResourceUtils.getDrawable(R.drawable.sp_icon_down_arrow);
            vExpandText.setText(ResourceUtils.getString(R.string.sp_search_food_filter_expand_total_foods, Integer.valueOf(foodCount - limitNum)));
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to the drawable's minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        vExpandText.setCompoundDrawables(null, null, drawable, null);
    }

    private void bindPromotion(List<ShopActivity2> promotions) {
        // Only the first promotion in the list is shown. A null or empty list hides the view.
        if (CollectionUtils.isNotEmpty(promotions)) {
            vPromotion.setVisibility(View.VISIBLE);
            vPromotion.setPromotion((ShopActivity2) promotions.get(0));
            return;
        }
        vPromotion.setVisibility(View.GONE);
    }

    /**
     * Sends event 2877 for a dish click. sort_index is the dish's index in the list, and pic is 1
     * when the dish has an image URL and 0 otherwise.
     */
    private void trackFoodClick(Shop2 shop, FoodItem food, String rankId, boolean associatedSearchResult, String keyword, int sortIndex) {
        Map<String, Object> params = new ArrayMap(3);
        params.put("restaurant_id", shop.getId());
        params.put("dish_id", food.getId());
        params.put("keyword", keyword);
        params.put("list_id", listIdManager.getUuid(itemView.getContext()).toString());
        params.put("content", shop.getRecommendTrack());
        params.put("rank_id", rankId);
        params.put("sort_index", String.valueOf(sortIndex));
        params.put("pic", Integer.valueOf(StringUtils2.isEmpty(food.getImageUrl()) ? 0 : 1));
        params.put("type", associatedSearchResult ? "推荐列表" : "美食结果");
        TrackUtils.trackEvent((Activity) itemView.getContext(), 2877, params);
    }
}
