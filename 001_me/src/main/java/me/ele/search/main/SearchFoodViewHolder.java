/*
 * Binds one search result row that shows a shop header and up to six of its matching foods, which
 * fold down to two with an expand/collapse toggle. bind hands the model to bindShop, which fills
 * the header through the update* helpers and then builds the food list through updateExpandState,
 * updateFoods and addFoodViews. Food rows come from a static pool shared by every holder and are
 * returned to it each time the list is rebuilt. Expanded and collapsed heights are measured once
 * and cached on the ShopWithFoods model, and the toggle animates between them. Clicks and
 * exposures are reported through the search tracking helpers and the ad tracker.
 */
package me.ele.search.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.NumberUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.component.widget.RoundButton;
import me.ele.component.widget.SpanTextView;
import me.ele.search.items.SearchFoodItemModel;
import me.ele.search.biz.model.SearchDeliveryMode;
import me.ele.search.biz.model.SearchFood;
import me.ele.search.biz.model.SearchPromotion;
import me.ele.search.biz.model.SearchShop;
import me.ele.search.biz.model.SearchTheme;
import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.components.CellHummingBirdTextView;
import me.ele.search.utils.EMViewHolder2;
import me.ele.search.utils.SearchType;
import me.ele.search.utils.SearchStatusHelper;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchEntryRefer;
import me.ele.search.utils.SearchSessionManager;
import me.ele.search.views.FoodItemView;
import me.ele.search.views.ShopItemPromotionView;
import me.ele.search.SearchExposeListener;
import me.ele.router.UrlRouter;
import me.ele.o2oads.tracking.AdTracker;
import me.ele.service.address.AddressService;

public class SearchFoodViewHolder extends EMViewHolder2<SearchFoodItemModel> {

    /**
     * Static pool of detached food rows used as a stack: recycleFoodViews pushes and
     * obtainFoodView pops. Every holder shares it, and it is cleared when a parent created through
     * create leaves the window.
     */
    private final static LinkedList<FoodItemView> recycledViews = new LinkedList<>();
    LinearLayout itemContainer;
    RelativeLayout shopItemLayout;
    TextView shopName;
    EleImageView shopLogo;
    FrameLayout expandLayout;
    TextView expandText;
    SpanTextView deliverInfo;
    SpanTextView feeInfo;
    CellHummingBirdTextView hummingBirdText;
    protected ImageView brandIndicator;
    protected View dashedLineUp;
    protected RoundButton statusButton;
    protected View adIndicator;
    protected ShopItemPromotionView promotionView;
    protected AddressService shopService;
    private List<String> highlightWords;
    /**
     * Cap on how many foods are ever shown. With 9 foods the row shows 6 when expanded, 2 when
     * collapsed, and the toggle counts 6 - 2 = 4 hidden foods.
     */
    private final int maxFoodCount = 6;

    private SearchEntryRefer exposeTracker = new SearchEntryRefer();
    private SearchStatusHelper statusHelper;

    public SearchFoodViewHolder(View itemView) {
        super(itemView);
        shopService = BaseApplication.getInstance(AddressService.class);
        itemContainer = (LinearLayout) itemView.findViewById(R.id.item_container);
        shopItemLayout = (RelativeLayout) itemView.findViewById(R.id.shop_item_layout);
        shopName = (TextView) itemView.findViewById(R.id.shop_name);
        shopLogo = (EleImageView) itemView.findViewById(R.id.shop_logo);
        expandLayout = (FrameLayout) itemView.findViewById(R.id.expand_layout);
        expandText = (TextView) itemView.findViewById(R.id.tv_expand);
        deliverInfo = (SpanTextView) itemView.findViewById(R.id.deliver_info);
        feeInfo = (SpanTextView) itemView.findViewById(R.id.fee_info);
        hummingBirdText = (CellHummingBirdTextView) itemView.findViewById(R.id.humming_bird);
        brandIndicator = (ImageView) itemView.findViewById(R.id.brand_indicator);
        dashedLineUp = itemView.findViewById(R.id.dashed_line_up);
        statusButton = (RoundButton) itemView.findViewById(R.id.status);
        adIndicator = itemView.findViewById(R.id.ad_indicator);
        promotionView = (ShopItemPromotionView) itemView.findViewById(R.id.promotion);
        statusHelper = new SearchStatusHelper();
    }

    /**
     * Inflates the shop item layout without attaching it, so the RecyclerView-style parent
     * attaches it later, and registers a detach hook on the parent.
     */
    public static SearchFoodViewHolder create(ViewGroup parent) {
        final SearchFoodViewHolder foodViewHolder = new SearchFoodViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_search_food_shop_item_layout, parent, false));
        parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Drops every pooled row once the list leaves the window, so rows built for that
                // context are not reused after it.
                recycledViews.clear();
            }
        });
        return foodViewHolder;
    }

    @Override
    public void bind(SearchFoodItemModel model) {
        // The tracking index from the model is passed on as the position used in every click and
        // exposure event for this row.
        final int utIndex = model.getUTIndex().getIndex();

        bindShop(model.getHighlightWords(), model.getKeyword(), model.getShopWithFoods(), utIndex, model.getExposeListener());

    }

    /**
     * Called on every bind, so each step sets both the shown and the hidden state of its view,
     * because the view may still show data from an earlier shop.
     */
    public void bindShop(List<String> tokens, String keyword, final ShopWithFoods foods, final int position, final SearchExposeListener exposeListener) {
        brandIndicator.setVisibility(foods.getShop().isBrand() ? View.VISIBLE : View.GONE);
        shopName.setText(foods.getShop().getName());

        shopLogo.setImageUrl(ImageUrlBuilder.from(foods.getShop().getImageUrl()).size(36));
        highlightWords = tokens;

        // Runs after the brand check above, so it decides the final icon and visibility: star
        // first, then brand, then new shop, hidden if none apply.
        updateShopIcon(foods.getShop());
        updateAdIndicator(foods.getShop());

        updateDeliveryMode(foods.getShop());
        updateFeeInfo(foods.getShop());
        updateDeliveryInfo(foods.getShop());
        updateStatus(foods.getShop());

        // The first layout is built without animation so a recycled row jumps straight to the
        // cached height for the model's current expand state.
        updateExpandState(foods, keyword, false, position);

        updatePromotion(foods.getShop().getPromotions());

        // 展开/收起点击事件
        final String finalKeyword = keyword;
        expandLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The expand flag lives on the model, not the holder, so a row keeps its state
                // when it is scrolled away and bound again.
                foods.setExpand(!foods.isExpand());
                updateExpandState(foods, finalKeyword, true, position);
            }
        });
        // 店铺点击事件
        shopItemLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                UrlRouter.from(v.getContext(), foods.getShop().getScheme()).open();
                // Reports a shop header click. The association flag of the result picks which of
                // the two category labels is sent.
                SearchTrackUtils.trackClick(v, foods, foods.getShop(), null, finalKeyword, SearchSessionManager.getInstance().getSessionId(v.getContext()), foods.getRankId(), foods.getSearchEntryCode(), 2878, position, "\u54c1\u5e26\u5e97", foods.isAssociatedSearchResult() ? "\u63a8\u8350\u7ed3\u679c" : "\u7f8e\u98df\u7ed3\u679c", SearchType.FOOD);

                // Sends an ad click event with the same position and keyword as the tracking call
                // above, plus shop id, rank id and rank type.
                AdTracker.create(foods.isAssociatedSearchResult())
                        .index(position).param("shopId", foods.getShop().getId())
                        .param("rankId", foods.getRankId()).param("rankType", foods.getShop().getRankType()).param("keyWord", finalKeyword)
                        .send();
            }
        });

        // 竞价店铺曝光
        if (foods.getShop() != null && StringUtils2.isNotEmpty(foods.getShop().getBidding())) {
            // Only shops with a non-empty bidding value get this listener. It reports exposure
            // each time the row is attached, until the first detach removes it.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (exposeListener != null) {
                        exposeListener.onExpose(itemView, foods);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    itemView.removeOnAttachStateChangeListener(this);
                }
            });
        }
        // 曝光
        trackExposure(keyword, foods, position);
    }

    /**
     * Builds the per-row exposure parameters, including the food ids the model reports as exposed
     * and a fixed pic value of "0", and passes them to the entry tracker with the session id, rank
     * id and entry code.
     */
    private void trackExposure(String keyword, ShopWithFoods foods, int position) {
        if (exposeTracker == null) {
            return;
        }

        Map<String, String> args = new ArrayMap<>();
        args.put("keyword", keyword);
        args.put("type", "\u54c1\u5e26\u5e97");
        args.put("search_result_category", "\u81ea\u7136\u7ed3\u679c");
        args.put("dish_id", foods.getDishId());
        args.put("index", String.valueOf(position));
        args.put("pic", "0");
        args.put("dish_list", foods.getExposedFoodIds());

        exposeTracker.trackExpose(itemView, foods, foods.getShop(),
                SearchSessionManager.getInstance().getSessionId(itemView.getContext()), foods.getRankId(),
                foods.getSearchEntryCode(), position, args, SearchType.FOOD);
    }

    private void updateShopIcon(SearchShop shop) {
        Drawable shopTabIcon = null;

        if (shop.isStar()) {
            shopTabIcon = ResourceUtils.getDrawable(R.drawable.sc_icon_star);
        } else if (shop.isBrand()) {
            shopTabIcon = ResourceUtils.getDrawable(R.drawable.sc_premium_shop_indicator);
        } else if (shop.isNew()) {
            shopTabIcon = ResourceUtils.getDrawable(R.drawable.sc_icon_new_shop);
        }
        if (shopTabIcon == null) {
            brandIndicator.setVisibility(View.GONE);
        } else {
            brandIndicator.setImageDrawable(shopTabIcon);
            brandIndicator.setVisibility(View.VISIBLE);
        }

    }

    private void updateAdIndicator(SearchShop shop) {
        if (shop.isAd()) {
            adIndicator.setVisibility(View.VISIBLE);
        } else {
            adIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Decides how many food rows to build. For example, 5 foods collapsed builds 2 rows and the
     * toggle counts 3 more, 5 foods expanded builds 5, and 2 or fewer build them all with the
     * toggle hidden.
     */
    private void updateExpandState(ShopWithFoods foods, String query, boolean animation, int position) {
        int foodCount = CollectionUtils.size(foods.getFoods());
        if (foodCount > maxFoodCount) {
            foodCount = maxFoodCount;
        }
        // The toggle is shown only when more than two foods are left after the cap. Its label gets
        // the capped count and the fixed collapsed size of 2.
        if (foodCount > 2) { // view for expanding or collapsing
            updateExpandText(foods.isExpand(), foodCount, 2);
            if (foods.isExpand()) {
                updateFoods(foods, query, foodCount, animation, position);
            } else {
                updateFoods(foods, query, 2, animation, position);
            }
            expandLayout.setVisibility(View.VISIBLE);
        } else {
            updateFoods(foods, query, foodCount, animation, position);
            expandLayout.setVisibility(View.GONE);
        }

        // The dashed line above the food list is shown only when at least one food row is built.
        if (foodCount > 0) {
            dashedLineUp.setVisibility(View.VISIBLE);
        } else {
            dashedLineUp.setVisibility(View.GONE);
        }
    }

    /**
     * The order differs by direction. On expand the new rows are added first and the container
     * grows from the packed-up to the expanded height. On collapse the container shrinks first and
     * the extra rows are removed only when the animation ends, so they stay visible while it
     * shrinks.
     */
    private void updateFoods(final ShopWithFoods foods, final String query, final int foodCount, boolean animation, final int position) {
        if (foods.isExpand()) {
            addFoodViews(foods, query, foodCount, position);
            if (animation) {
                animateHeight(foods.getPackUpHeight(), foods.getExpandHeight(), null);
            }
        } else {
            if (animation) {
                animateHeight(foods.getExpandHeight(), foods.getPackUpHeight(),
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                addFoodViews(foods, query, foodCount, position);
                            }
                        });
            } else {
                addFoodViews(foods, query, foodCount, position);
            }
        }
    }

    /**
     * Rebuilds the list from scratch: all current rows go back to the pool, then foodCount rows
     * are taken from it and filled from the first foodCount foods of the model. Callers must not
     * pass more than the list size.
     */
    private void addFoodViews(final ShopWithFoods foods, final String query, final int foodCount, final int position) {
        recycleFoodViews();
        for (int i = 0; i < foodCount; i++) {
            FoodItemView foodItemView = obtainFoodView();
            final int index = i;
            foodItemView.update(foods.getShop(),
                    foods.getFoods().get(i), highlightWords,
                    new FoodItemView.FoodItemClickListener() {
                        @Override
                        public void onFoodClick(View v) {
                            // Each click listener captures its own index, so the click reports the
                            // food at that position and not the loop's final value.
                            SearchTrackUtils.trackClick(v, foods, foods.getShop(), foods.getFoods().get(index),
                                    query, SearchSessionManager.getInstance().getSessionId(v.getContext()), foods.getRankId(), foods.getSearchEntryCode(), 2878, position,
                                    "\u5e97\u5e26\u54c1(\u7f8e\u98df)",
                                    foods.isAssociatedSearchResult() ? "\u63a8\u8350\u7ed3\u679c" : "\u81ea\u7136\u7ed3\u679c",
                                    SearchType.FOOD);
                        }
                    });
            // The last row drops its trailing dashed line, so no separator appears under the
            // bottom food.
            if (i == foodCount - 1) {
                foodItemView.hideDashedLine();
            }
            itemContainer.addView(foodItemView);
        }

        // measure height
        if (foods.isExpand() && foods.getExpandHeight() == 0) {
            // Measured with a zero spec, which is unspecified in MeasureSpec, to get the natural
            // height of the rows just added. The result is cached on the model and reused while it
            // stays non-zero, so each state is measured only once per model.
            itemContainer.measure(0, 0);
            foods.setExpandHeight(itemContainer.getMeasuredHeight());
        } else if (!foods.isExpand() && foods.getPackUpHeight() == 0) {
            itemContainer.measure(0, 0);
            foods.setPackUpHeight(itemContainer.getMeasuredHeight());
        }
        // update height
        if (foods.isExpand() && itemContainer.getLayoutParams().height != foods.getExpandHeight()) {
            itemContainer.getLayoutParams().height = foods.getExpandHeight();
            itemContainer.requestLayout();
        } else if (!foods.isExpand() && itemContainer.getLayoutParams().height != foods.getPackUpHeight()) {
            itemContainer.getLayoutParams().height = foods.getPackUpHeight();
            itemContainer.requestLayout();
        }
    }

    /**
     * Walks the children from last to first. Each row's tag points to the row itself, set in
     * obtainFoodView, so the loop can get the FoodItemView back from the child.
     */
    private void recycleFoodViews() {
        for (int i = itemContainer.getChildCount() - 1; i >= 0; i--) {
            FoodItemView foodItemView = (FoodItemView) itemContainer.getChildAt(i).getTag();
            // The contains check stops the same row from being pushed twice, so two holders can
            // never pop and attach it at once.
            if (foodItemView != null && !recycledViews.contains(foodItemView)) {
                recycledViews.push(foodItemView);
            }
        }
        // Removing the children detaches them, so a pooled row can later be added to any holder's
        // container.
        itemContainer.removeAllViews();
    }

    private FoodItemView obtainFoodView() {
        FoodItemView foodItemView;
        if (!recycledViews.isEmpty()) {
            foodItemView = recycledViews.pop();
        } else {
            foodItemView = new FoodItemView(itemView.getContext());
            // A new row tags itself so recycleFoodViews can find it later from the container's
            // children.
            foodItemView.setTag(foodItemView);
        }

        return foodItemView;
    }

    /**
     * Runs a linear 300 ms animation over the container height. On each frame it writes the
     * animated value into the layout params and requests layout. The optional listener lets a
     * collapse finish its row swap when the animation ends.
     */
    private void animateHeight(int fromHeight, int toHeight, AnimatorListenerAdapter listener) {
        ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                itemContainer.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                itemContainer.requestLayout();
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * Distance is always shown. The separator and minutes are added only when the delivery time is
     * positive, so zero or negative times show distance alone.
     */
    private void updateDeliveryInfo(SearchShop shop) {
        String strDistance = shop.getFormatDistance();

        // distance and shipping minutes
        deliverInfo.reset();
        deliverInfo.addPiece(SpanTextView.newPiece(strDistance).setTextSize(10).setTextColor(0xFF333333));
        if (shop.getDeliverSpent() > 0) {
            deliverInfo.addPiece(SpanTextView.newPiece(" | ").setTextSize(10).setTextColor(0xFFDDDDDD))
                    .addPiece(SpanTextView.newPiece(ResourceUtils.formatString(R.string.sc_xx_minute, shop.getDeliverSpent())).setTextSize(10).setTextColor(0xFF333333));
        }
        deliverInfo.display();
    }

    private void updateFeeInfo(SearchShop shop) {
        feeInfo.reset();

        String comment = ResourceUtils.getString(R.string.sc_comment);
        String foodFollowQuantity = shop.getRecentFoodPopularityStr();
        String deliveryFeeInfo = shop.getDeliveryFeeTips();

        // The theme can hide the rating and the recent order count. The rating is rounded to one
        // decimal place and placed after the comment label.
        if (shop.getTheme().canShowComponent(SearchTheme.VanishItem.GLOBAL_FOOD_SATISFY_RATE)) {
            feeInfo.addPiece(SpanTextView.newPiece(comment + String.valueOf(NumberUtils.round(shop.getRating(), 1))).textSize(10).textColor(0xFF333333));
        }

        if (shop.getTheme().canShowComponent(SearchTheme.VanishItem.GLOBAL_RECENT_ORDER_NUM)) {
            appendSeparator();
            feeInfo.addPiece(SpanTextView.newPiece(foodFollowQuantity).setTextSize(10).setTextColor(0xFF333333));
        }

        // The delivery fee tip is always added last, after a separator if any piece came before
        // it.
        appendSeparator();
        feeInfo.addPiece(SpanTextView.newPiece(deliveryFeeInfo).setTextSize(10).setTextColor(0xFF333333));
        feeInfo.display();
    }

    /**
     * Adds a separator only when a first piece is present, so the text never starts with a bar
     * when the rating is hidden.
     */
    private void appendSeparator() {
        if (feeInfo.getPiece(0) != null) {
            feeInfo.addPiece(SpanTextView.newPiece(" | ").setTextSize(10).setTextColor(0xFFDDDDDD));
        }
    }

    private void updateDeliveryMode(SearchShop shop) {
        if (shop.canShowDelivery()) {
            hummingBirdText.setVisibility(View.VISIBLE);
            hummingBirdText.setText(shop.getDeliveryMode().getText());
            SearchDeliveryMode.Gradient gradient = shop.getDeliveryMode().getGradient();
            // Without a gradient the background is left unchanged, so it keeps whatever the view
            // already had.
            if (gradient != null) {
                hummingBirdText.updateBackground(gradient.getRgbFrom(), gradient.getRgbTo());
            }
        } else {
            hummingBirdText.setVisibility(View.GONE);
        }
    }

    private void updateStatus(SearchShop shop) {
        // A null or empty status text hides the button. Otherwise the helper supplies both the
        // text and the background color.
        if (TextUtils.isEmpty(SearchStatusHelper.getStatusText(shop))) {
            statusButton.setVisibility(View.GONE);
        } else {
            statusButton.setVisibility(View.VISIBLE);
            statusButton.setText(SearchStatusHelper.getStatusText(shop));
            statusButton.setBackgroundColor(SearchStatusHelper.getStatusColor(shop));
        }
    }

    /**
     * Here packBack means the list is expanded: it shows an up arrow and the collapse label.
     * Otherwise it shows a down arrow and the hidden count, totalFoods minus foodsFiltered.
     */
    private void updateExpandText(boolean packBack, int totalFoods, int foodsFiltered) {
        Drawable drawable;

        if (packBack) {
            drawable = ResourceUtils.getDrawable(R.drawable.sc_icon_up_arrow);
            expandText.setText(ResourceUtils.getString(R.string.sc_search_food_pack_back));
        } else {
            drawable = ResourceUtils.getDrawable(R.drawable.sc_icon_down_arrow);
            expandText.setText(ResourceUtils.formatString(R.string.sc_search_food_filter_expand_total_foods, totalFoods - foodsFiltered));
        }

        // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are set to
        // its minimum size first or the arrow may not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        expandText.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Only the first promotion is shown. A null or empty list hides the view.
     */
    private void updatePromotion(List<SearchPromotion> promotions) {
        if (CollectionUtils.isNotEmpty(promotions)) {
            promotionView.setVisibility(View.VISIBLE);
            promotionView.setPromotion(promotions.get(0));
        } else {
            promotionView.setVisibility(View.GONE);
        }
    }

}
