/*
 * Binds one shop row in the search results: a shop header with the keyword-highlighted name, an
 * optional gallery of three dishes, and a collapsible list of dish rows with an expand/collapse
 * footer. bind stores the item, keywords and rank id, then wires the shop click and lays out the
 * foods. showFoods rebuilds the dish rows on every bind and toggle, taking row holders from a
 * static pool that all instances share. The expanded and collapsed container heights are measured
 * once, cached on the SearchShopItem, and animated between. Clicks and gallery binds report
 * through EventTracker.
 */
package me.ele.shopping.ui.search.shop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.ele.ActionRouter;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.ContextUtils;
import me.ele.DisplayUtils;
import me.ele.EventTracker;
import me.ele.FoodItem3;
import me.ele.search.utils.PinyinHighlighter;
import me.ele.R;
import me.ele.ResourceUtils2;
import me.ele.shopping.biz.model.Shop2;
import me.ele.SearchShopItem;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.StringUtils;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.ui.search.SearchShopCallback;
import me.ele.shopping.ui.search.SearchTracker;
import me.ele.shopping.ui.shop.FoodGalleryItemView;
import me.ele.shopping.ui.shop.FoodGalleryView;
import me.ele.shopping.widget.CountLabelDrawable;

public class SearchShopViewHolder extends BaseSearchShopViewHolder {

    // Food row holders kept for reuse; cleared when the parent detaches
    private static final LinkedList<SimpleFoodViewHolder> recycledFoodHolders = new LinkedList<>();

    @BindView(R.id.search_food_container)
    protected LinearLayout vFoodContainer;

    @BindView(R.id.expand_foods_footer)
    protected View vExpandFoodsFooter;

    @BindView(R.id.expand_foods_footer_title)
    protected TextView vExpandFoodsFooterTip;

    @BindView(R.id.suggested_food_gallery_view)
    protected FoodGalleryView vSuggestedFoodGalleryView;

    /**
     * Item from the latest bind; showFoods and the footer click read its foods, its expand flag
     * and its cached heights from here.
     */
    private SearchShopItem shopItem;

    private List<String> keywords;

    /**
     * Keyword from the latest bind; the gallery and the dish rows send it in their tracking maps
     * (highlighting uses keywords instead).
     */
    private String keyword2 = "";

    /**
     * Used to inflate dish rows, resolve the activity for tracking and fetch the list id.
     */
    private Context context2;

    private SearchShopViewHolder(View itemView) {
        super(itemView, null);
        this.context2 = itemView.getContext();
        hideDashedLine();
    }

    /**
     * The constructor is private, so instances come only from here. The holder is registered on
     * EventBus2 at once, and the detach listener on the parent reverses that and empties the
     * shared pool.
     */
    public static SearchShopViewHolder create(@NonNull ViewGroup parent) {

        SearchShopViewHolder holder = new SearchShopViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(me.ele.shopping.R.layout.sp_search_shop_item, parent, false));
        EventBus2.getInstance().register(holder);
        parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus2.getInstance().unregister(holder);
                recycledFoodHolders.clear();
            }
        });
        return holder;
    }

    /**
     * Fields are set before the helpers run: bind(Shop2) highlights with keywords, and showFoods,
     * the gallery and the dish rows read shopItem, keyword2 and sourceTag.
     */
    public void bind(SearchShopItem item, int position, List<String> keywords, String keyword) {
        this.keywords = keywords;
        this.shopItem = item;
        this.sourceTag = shopItem.getRankId();
        this.keyword2 = keyword;
        bindShopClick(shopItem, position, keyword);
        bindSuggestedFoods(shopItem, position);
    }

    public void bindWithCallback(final SearchShopItem item, int position, List<String> keywords, String keyword,
                                 final SearchShopCallback callback) {
        bind(item, position, keywords, keyword);
        // Only shops with a non-empty bidding string get this listener. It passes the item to the
        // callback when the row is attached and removes itself at the next detach.
        if (item.getShop() != null && StringUtils.isNotEmpty(item.getShop().getBidding())) {
            this.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (callback != null) {
                        callback.onShopAttached(item);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    itemView.removeOnAttachStateChangeListener(this);
                }
            });
        }
    }

    /**
     * Binds the shop header and a click listener that sends event 2878. Associated results send
     * only the id, list id, keyword and rank id. Other results also send the position as
     * sort_index and the shop's recommend track as content.
     */
    private void bindShopClick(final SearchShopItem item, final int position, final String keyword) {
        vRootView.setBackgroundResource(me.ele.shopping.R.drawable.selector_text_field_without_border);
        bind(item.getShop(), position);
        setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchTracker.trackKeyword(keyword);
                Map<String, Object> map = new ArrayMap<>();
                map.put("restaurant_id", getShop().getId());
                map.put("list_id", shopService.getListId(context2).toString());
                map.put("keyword", keyword);
                map.put("rank_id", item.getRankId());
                if (item.isAssociatedSearchResult()) {
                    map.put("type", "推荐列表");
                    EventTracker.track(ContextUtils.getActivity(context2), 2878, map);
                } else {
                    map.put("type", "结果列表");
                    map.put("sort_index", String.valueOf(position));
                    map.put("content", shop.getRecommendTrack());
                    EventTracker.track(ContextUtils.getActivity(context2), 2878, map);
                }
                // An exception from ClickTracker is printed and does not propagate out of onClick.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs the base bind, then replaces the name text with a keyword-highlighted version. It reads
     * the keywords field, so bind must have set it first.
     */
    @Override
    public void bind(Shop2 shop, int position) {
        super.bind(shop, position);
        vNameView.getNameView().setText(PinyinHighlighter.getInstance().highlight(keywords, shop.getName()));
    }

    /**
     * Splits the item's foods between the gallery and the row list, then hands the row list to
     * showFoods.
     */
    private void bindSuggestedFoods(final SearchShopItem item, final int position) {
        final List<FoodItem2> foods = item.getFoods();
        int foodsSize = CollectionUtils.size(foods);
        final List<FoodItem2> suggestedFood = new ArrayList<>();
        List<FoodItem2> foods1 = new ArrayList<>();
        // The gallery is used only for the first three positions, only with at least three foods,
        // and only when hasNoFoodImages returns true. foodsSize >= 3 is checked first, so
        // hasNoFoodImages never indexes past the list.
        if (position < 3 && foodsSize >= 3 && hasNoFoodImages(foods)) {
            vSuggestedFoodGalleryView.setPadding(0, DisplayUtils.dp2px(8.0F), 0, 0);
            vSuggestedFoodGalleryView.setVisibility(View.VISIBLE);
            // The first three foods are copied into the gallery's own list. The foods from index 3
            // onward become the rows below it.
            suggestedFood.addAll(foods.subList(0, 3));
            List<FoodItem3> items = new ArrayList<>();
            for (FoodItem2 f : suggestedFood) {
                items.add(FoodItem3.newInstance(f));
            }
            vSuggestedFoodGalleryView.bindItems(items, new FoodGalleryItemView.ItemBindListener() {
                @Override
                public void onItemBind(FoodItem3 foodItem) {
                    Map<String, Object> map = new ArrayMap<>(3);
                    map.put("restaurant_id", shop.getId());
                    map.put("dish_id", foodItem.getId());
                    map.put("keyword", keyword2);
                    map.put("list_id", shopService.getListId(context2).toString());
                    map.put("content", shop.getRecommendTrack());
                    map.put("rank_id", sourceTag);
                    SearchTracker.trackKeyword(keyword2);
                    map.put("sort_index", String.valueOf(position));
                    map.put("pic", StringUtils.isEmpty(foodItem.getImage()) ? 0 : 1);
                    map.put("type", "结果列表");
                    EventTracker.track(ContextUtils.getActivity(context2), 2877, map);
                }
            });
            vSuggestedFoodGalleryView.setFoodNames(keywords);
            foods1 = item.getFoods().subList(3, foodsSize);
        } else {
            vSuggestedFoodGalleryView.setVisibility(View.GONE);
        }
        // Picks the rows: the foods after the gallery if there are any, all foods if the gallery
        // is hidden, and an empty list if the gallery took them all. For example, 5 foods with a
        // gallery give 2 rows, 3 with a gallery give 0, and 2 give both as rows.
        boolean noExtraFoods = CollectionUtils.isEmpty(foods1);
        noExtraFoods = noExtraFoods ? CollectionUtils.isEmpty(suggestedFood) : noExtraFoods;
        final List<FoodItem2> aFoods = noExtraFoods ? foods : foods1;
        showFoods(aFoods);
    }

    /**
     * Returns false as soon as one of the first three foods has an empty image URL, so true means
     * all three have one. The caller must ensure there are at least three foods.
     */
    private boolean hasNoFoodImages(List<FoodItem2> foods) {
        boolean no = true;
        for (int i = 0; i < 3; i++) {
            if (StringUtils.isEmpty(foods.get(i).getImageUrl())) {
                no = false;
                break;
            }
        }
        return no;
    }

    private void showFoods(final List<FoodItem2> foods) {
        // Returns the current rows to the shared pool and empties the container, so each call
        // rebuilds the list from nothing.
        updateFoodNum();
        int size = CollectionUtils.size(foods);
        // True when the list holds fewer foods than the item, which happens when the gallery took
        // the first three.
        boolean show1More = size != CollectionUtils.size(shopItem.getFoods());
        // The footer appears only when toggling changes something. One row under a gallery can
        // collapse to zero rows, but a single food without a gallery always shows in full.
        boolean showExpandIndicator = size > 1 || (size == 1 && show1More);
        vExpandFoodsFooter.setVisibility(showExpandIndicator ? View.VISIBLE : View.GONE);
        if (size == 0) {
            setFoodContainerHeight(0);
        } else {
            // Collapsed shows 0 rows under a gallery and 1 row otherwise; expanded shows them all.
            // For example, 4 foods with no gallery, collapsed, give count 1.
            int add = show1More ? 0 : 1;
            int count = shopItem.isExpand() ? CollectionUtils.size(foods) : add;
            int expandHeight = 0;
            for (int i = 0; i < count; i++) {
                FoodItem2 food = foods.get(i);
                SimpleFoodViewHolder holder = updateNewShopIndicator();
                holder.bind(food, shopItem.getShop(), keywords, keyword2, shopItem.isAssociatedSearchResult(), i);
                vFoodContainer.addView(holder.root);
                // measure(0, 0) passes an unspecified spec, so each row reports its natural
                // height; the sum becomes the container height.
                holder.root.measure(0, 0);
                expandHeight += holder.root.getMeasuredHeight();
            }
            setFoodContainerHeight(expandHeight);
            if (showExpandIndicator) {
                vExpandFoodsFooter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shopItem.setExpand(!shopItem.isExpand());
                        // Expanding rebuilds every row first, so the rows exist while the
                        // container grows. Collapsing animates first and rebuilds the shorter list
                        // when the animation ends, so the rows stay visible while it shrinks.
                        if (shopItem.isExpand()) {
                            showFoods(foods);
                            animateFoodContainer(shopItem.getPackUpHeight(), shopItem.getExpandHeight(), null);
                        } else {
                            animateFoodContainer(shopItem.getExpandHeight(), shopItem.getPackUpHeight(),
                                    new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            showFoods(foods);
                                        }
                                    });
                        }
                        // The type is 1 after collapsing and 0 after expanding.
                        EventTracker.trackWithParam(ContextUtils.getActivity(context2), 1105, "type",
                                !shopItem.isExpand() ? 1 : 0);
                        try {
                            ClickTracker.trackClick(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Counts the rows hidden when collapsed: 4 foods with no gallery give 4 - 1 = 3,
                // and 2 rows under a gallery give 2 - 0 = 2.
                updateExpandFooter(CollectionUtils.size(foods) - (show1More ? 0 : 1));
                // Cache the container height for the current state to animate between them later
                if (shopItem.isExpand() && shopItem.getExpandHeight() == 0) {
                    vFoodContainer.measure(0, 0);
                    shopItem.setExpandHeight(vFoodContainer.getMeasuredHeight());
                } else if (!shopItem.isExpand() && shopItem.getPackUpHeight() == 0) {
                    vFoodContainer.measure(0, 0);
                    shopItem.setPackUpHeight(vFoodContainer.getMeasuredHeight());
                }
            }
        }
    }

    /**
     * Expanded shows the pack-back text with an up arrow. Collapsed shows the formatted
     * hidden-food count with a down arrow.
     */
    private void updateExpandFooter(int num) {
        Drawable drawableRight;
        if (shopItem.isExpand()) {
            drawableRight = ResourceUtils2.getDrawable(me.ele.shopping.R.drawable.sp_icon_up_arrow);
            vExpandFoodsFooterTip.setText(ResourceUtils2.getString(me.ele.shopping.R.string.sp_search_food_pack_back));
        } else {
            drawableRight = ResourceUtils2.getDrawable(me.ele.shopping.R.drawable.sp_icon_down_arrow);
            vExpandFoodsFooterTip.setText(ResourceUtils2.formatString(me.ele.shopping.R.string.sp_see_relative_foods, num));
        }
        // setCompoundDrawables uses the bounds already on the drawable, so they are set to its
        // minimum size first.
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        vExpandFoodsFooterTip.setCompoundDrawables(null, null, drawableRight, null);
    }

    private void setFoodContainerHeight(int height) {
        // Skips requestLayout when the height is unchanged, so a rebind that keeps the same height
        // causes no extra layout pass.
        if (vFoodContainer.getLayoutParams().height != height) {
            vFoodContainer.getLayoutParams().height = height;
            vFoodContainer.requestLayout();
        }
    }

    /**
     * Moves the container's layout height from from to to over 300 ms at constant speed and
     * requests layout on every frame. The collapse path passes a listener to rebuild the rows when
     * it ends.
     */
    private void animateFoodContainer(int from, int to, AnimatorListenerAdapter listener) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                vFoodContainer.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                vFoodContainer.requestLayout();
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    private void updateFoodNum() {
        // Walks the children back to front and pushes each tagged holder onto the pool unless it
        // is already there. It then removes every child, so the pooled roots can be added to a
        // container again.
        for (int i = vFoodContainer.getChildCount() - 1; i >= 0; i--) {
            SimpleFoodViewHolder holder = (SimpleFoodViewHolder) vFoodContainer.getChildAt(i).getTag();
            if (holder != null && !recycledFoodHolders.contains(holder)) {
                recycledFoodHolders.push(holder);
            }
        }
        vFoodContainer.removeAllViews();
    }

    /**
     * Pops the most recently pooled holder or inflates a new row. The holder is stored as its
     * root's tag so updateFoodNum can find it, and showFoods adds the root to the container.
     */
    private SimpleFoodViewHolder updateNewShopIndicator() {
        SimpleFoodViewHolder holder;
        if (!recycledFoodHolders.isEmpty()) {
            holder = recycledFoodHolders.pop();
        } else {
            holder = new SimpleFoodViewHolder(
                    LayoutInflater.from(context2).inflate(me.ele.shopping.R.layout.sp_item_simple_food, vFoodContainer, false));
            holder.root.setTag(holder);
        }
        return holder;
    }

    /**
     * Views of one dish row. The class is non-static, so its tracking uses shopService and
     * sourceTag from the enclosing holder.
     */
    class SimpleFoodViewHolder {

        @BindView(R.id.food_name)
        protected TextView vFoodNameView;

        @BindView(R.id.food_price)
        protected SpanTextView vFoodPriceView;

        @BindView(R.id.food_month_sales)
        protected TextView vFoodMonthSalesView;

        protected View root;

        protected Context context;

        /**
         * The annotated fields are injected from root. The tag that links root back to this holder
         * is set by updateNewShopIndicator.
         */
        public SimpleFoodViewHolder(View root) {
            ViewInjector.inject(this, root);
            this.context = root.getContext();
            this.root = root;
        }

        public void bind(final FoodItem2 food, final Shop2 shop, List<String> keywords, final String keyword, final boolean isRecommend,
                         final int position) {
            vFoodNameView.setText(PinyinHighlighter.getInstance().highlightWithColor(keywords, food.getName(),
                    me.ele.shopping.R.color.color_333));
            // The sold-out text is set first and replaced by the remaining-stock text when the
            // food is also running out. With neither, any label left from an earlier binding of
            // this reused row is cleared.
            int count = food.getStock();
            String text = "";
            if (food.isSoldOut()) {
                text = ResourceUtils2.getString(me.ele.shopping.R.string.sp_sold_out);
            }
            if (food.isFoodRunningOut()) {
                text = ResourceUtils2.formatString(me.ele.shopping.R.string.sp_number_count_left, count);
            }
            if (TextUtils.isEmpty(text)) {
                vFoodNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                Drawable countLabelDrawable = new CountLabelDrawable(text, ColorUtils.parseColor("#ff461d"));
                vFoodNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, countLabelDrawable, null);
            }
            // reset clears spans left by an earlier binding. The struck-through original price
            // appears beside the price only when the price is lower.
            vFoodPriceView.reset().append(SpanTextView.newSpan("¥").textColor(0xffff5339).textStyle(Typeface.BOLD).textSize(10));
            if (food.getPrice() < food.getOriginPrice()) {
                vFoodPriceView.append(SpanTextView.newSpan(StringUtils.formatPrice(food.getPrice())).textColor(0xffff5339).textStyle(Typeface.BOLD).textSize(14))
                        .append(SpanTextView.newBlankSpan().setBlank(true).width(DisplayUtils.dp2px(4.0F))).append(
                                SpanTextView.newSpan(StringUtils.formatOriginPrice(food.getOriginPrice())).textColor(0xff999999).textSize(10).strikethrough());
            } else {
                vFoodPriceView.append(SpanTextView.newSpan(StringUtils.formatPrice(food.getPrice())).textColor(0xffff5339).textStyle(Typeface.BOLD).textSize(14));
            }
            vFoodPriceView.commit();
            // String.format with no Locale formats %d in the default locale.
            vFoodMonthSalesView.setText(String.format("月售%d份", food.getMonthSales()));
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the dish through its scheme before tracking. Recommended results send
                    // no sort_index or pic; result-list clicks send the position and pic 0.
                    ActionRouter.from(v.getContext(), food.getScheme()).open();
                    bidAndTrack();

                    Map<String, Object> map = new ArrayMap<>(3);
                    map.put("restaurant_id", shop.getId());
                    map.put("dish_id", food.getId());
                    map.put("keyword", keyword);
                    map.put("list_id", shopService.getListId(context).toString());
                    map.put("content", shop.getRecommendTrack());
                    map.put("rank_id", sourceTag);
                    SearchTracker.trackKeyword(keyword);
                    String type;
                    if (isRecommend) {
                        type = "推荐列表";
                    } else {
                        type = "结果列表";
                        map.put("sort_index", String.valueOf(position));
                        map.put("pic", 0);
                    }
                    map.put("type", type);
                    EventTracker.track(ContextUtils.getActivity(context), 2877, map);
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
