/*
 * Renders one shop result of a search list: the shop row with its keyword-highlighted name, an
 * optional gallery of the first three foods, and a collapsible list of the remaining foods below
 * it. Binding runs from bind(ListItem) through bindWithListener and bind. It then reaches
 * setupItemClick, which binds the shop and its click tracking, and bindFoods, which splits the
 * foods between gallery and list and hands the list to renderFoods. renderFoods rebuilds the food
 * rows from a static pool of SimpleFoodViewHolder shared by every instance and sizes the container
 * from measured row heights. It also drives the expand footer, whose clicks animate the container
 * between heights cached on the ShopItem.
 */
package me.ele.shopping.ui.search.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.ContextUtils;
import me.ele.DisplayUtils;
import me.ele.Router2;
import me.ele.ResourceUtils;
import me.ele.StringUtils;
import me.ele.TrackUtils;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.biz.model.ShopFeature;
import me.ele.shopping.biz.model.ShopItem;
import me.ele.shopping.ui.home.ShopViewHolder;
import me.ele.shopping.ui.search.OnAttachListener;
import me.ele.shopping.ui.search.SearchTracker;
import me.ele.shopping.ui.search.items.SearchShopItem;
import me.ele.shopping.ui.shop.FoodGalleryItemView;
import me.ele.shopping.ui.shop.FoodGalleryLayout;
import me.ele.shopping.utils.ExposureReporter;
import me.ele.shopping.utils.ListItem;
import me.ele.shopping.utils.PriceFormatter;
import me.ele.search.utils.PinyinHighlighter;
import me.ele.shopping.widget.TextDrawable;

public class SearchShopViewHolder extends ShopViewHolder {
    /**
     * Pool shared by all instances: updateMask pushes the row holders it removes, updateShowcase
     * pops them, and the detach listener set in create empties it when a parent list leaves the
     * window.
     */
    private static final LinkedList<SimpleFoodViewHolder> recycledFoodHolders = new LinkedList<>();
    /**
     * Context of the item view, used both to inflate food rows and to build tracking contexts.
     */
    private Context context2;
    private List<String> keywords;
    private String keyword = "";
    protected LinearLayout foodContainer;
    protected View expandFoodsFooter;
    protected TextView expandFoodsFooterTip;
    protected FoodGalleryLayout suggestedFoodGalleryView;

    /**
     * Shop entry of the current bind; renderFoods reads its full food list, its expand flag and
     * its cached heights.
     */
    private ShopItem shopItem;

    /**
     * Private so that instances come only from create, which also registers them with the event
     * bus.
     */
    private SearchShopViewHolder(View itemView) {
        super(itemView, ListScene.SEARCH, "");
        this.context2 = itemView.getContext();
    }

    public static SearchShopViewHolder create(ViewGroup parent) {
        final SearchShopViewHolder holder = new SearchShopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_list_item_search_shop, parent, false));
        EventBus2.getDefault().register(holder);
        // The holder stays registered until the parent, not the item view, is detached; that
        // detach also empties the shared food row pool, so pooled rows do not outlive the list.
        parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus2.getDefault().unregister(holder);
                recycledFoodHolders.clear();
            }
        });
        return holder;
    }

    @Override
    protected boolean shouldShowDivider() {
        // Search results draw no divider below the shop row.
        return false;
    }

    @Override
    public void bind(ListItem item) {
        SearchShopItem searchShopItem = (SearchShopItem) item;
        // Adapter position minus the header rows, so the first shop under the headers gets index
        // 0; bindFoods uses this index to decide on the gallery.
        int index = getAdapterPosition() - searchShopItem.getHeaderCount();
        bindWithListener(searchShopItem.getShopItem(), index, searchShopItem.getKeywords(), searchShopItem.getKeyword(), searchShopItem.getAttachListener());
        ExposureReporter.ExposureListener exposureListener = searchShopItem.getExposureListener();
        // Exposure is reported after binding because it reads the shopItem field that bind has
        // just set.
        if (exposureListener != null) {
            exposureListener.onExpose(ExposureReporter.buildExposure(shopItem), index, shopItem.getRankId());
        }
    }

    public void bind(ShopItem shopItem, int index, List<String> keywords, String keyword) {
        // The keywords are stored before setupItemClick runs, because bindShop highlights the shop
        // name with them; rankId and shop are fields of the parent class.
        this.keywords = keywords;
        this.shopItem = shopItem;
        this.rankId = this.shopItem.getRankId();
        this.keyword = keyword;
        this.shop = shopItem.getShop();
        setupItemClick(this.shopItem, index, keyword);
        bindFoods(this.shopItem, index);
    }

    public void bindWithListener(ShopItem shopItem, int index, List<String> keywords, String keyword, final
    OnAttachListener listener) {
        bind(shopItem, index, keywords, keyword);
        // The attach callback is added only for shops with a non-empty bidding value; it calls the
        // listener on each attach and removes itself on the first detach.
        if (shopItem.getShop() != null && StringUtils.isNotEmpty(shopItem.getShop().getBidding())) {
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    if (listener != null) {
                        listener.onAttach(shopItem);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    itemView.removeOnAttachStateChangeListener(this);
                }
            });
        }
    }

    /**
     * Binds the shop through bindShop and sets a row click listener that tracks the keyword and
     * sends event 2878 with the shop, list, keyword and rank ids.
     */
    private void setupItemClick(final ShopItem shopItem, final int index, final String keyword) {
        final int position = index;
        bindShop(shopItem.getShop(), position);
        rootView.setBackgroundResource(R.drawable.sp_selector_bg_cell_deep);
        setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchTracker.trackKeyword(keyword);
                Map<String, Object> params = new ArrayMap<>();
                params.put("restaurant_id", getShop().getId());
                params.put("list_id", listIdProvider.getListId(context2).toString());
                params.put("keyword", keyword);
                params.put("rank_id", shopItem.getRankId());
                // Associated results send only the type label, while regular results also send
                // their list position and the shop's recommend track content.
                if (shopItem.isAssociatedSearchResult()) {
                    params.put("type", "推荐列表");
                    TrackUtils.trackEvent(ContextUtils.toTrackContext(context2), 2878, params);
                } else {
                    params.put("type", "结果列表");
                    params.put("sort_index", String.valueOf(position));
                    params.put("content", shop.getRecommendTrack());
                    TrackUtils.trackEvent(ContextUtils.toTrackContext(context2), 2878, params);
                }
            }
        });
    }

    @Override
    public void bindShop(Shop shop, int index) {
        // The parent binds the shop first; the name text is then replaced with a copy in which the
        // search keywords are highlighted.
        super.bindShop(shop, index);
        nameView.getNameView().setText(PinyinHighlighter.getInstance().highlight(keywords, shop.getName()));
    }

    private void bindFoods(ShopItem component, int index) {
        List<Food> foods = component.getFoods();
        int foodCount = CollectionUtils.size(foods);

        List<Food> topFoods = new ArrayList<>();
        List<Food> restFoods = new ArrayList<>();

        // Top 3 Foods Gallery
        if (index < 3 && foodCount >= 3 && hasAllFoodImages(foods)) {
            // The gallery appears only for the first three shops (index 0 to 2) that have at least
            // three foods with images on the first three. The count check comes first, so
            // hasAllFoodImages can read three items without running past the list. Example: index
            // 1 with five foods that all have images shows foods 0 to 2 here and lists the other
            // two below.
            suggestedFoodGalleryView.setPadding(0, DisplayUtils.dp(8.0F), 0, 0);
            suggestedFoodGalleryView.setVisibility(View.VISIBLE);

            int top3Count = 3;
            topFoods.addAll(foods.subList(0, top3Count));
            List<Food> topFoodGalleryItems = new ArrayList<>();
            for (Food food : topFoods) {
                topFoodGalleryItems.add(food);
            }
            suggestedFoodGalleryView.setFoods(topFoodGalleryItems, new FoodGalleryItemView.OnFoodClickListener() {
                @Override
                public void onFoodClick(Food food) {
                    // A gallery tap sends event 2877 with the shop, dish, keyword, list and rank
                    // ids, the shop position and whether the dish has an image, always under the
                    // result list type label.
                    Map<String, Object> params = new ArrayMap<>(3);
                    params.put("restaurant_id", shop.getId());
                    params.put("dish_id", food.getId());
                    params.put("keyword", keyword);
                    params.put("list_id", listIdProvider.getListId(context2).toString());
                    params.put("content", shop.getRecommendTrack());
                    params.put("rank_id", rankId);
                    SearchTracker.trackKeyword(keyword);
                    params.put("sort_index", String.valueOf(index));
                    params.put("pic", (StringUtils.isEmpty(food.getImageUrl())) ? 0 : 1);
                    params.put("type", "结果列表");

                    TrackUtils.trackEvent(ContextUtils.toTrackContext(context2), 2877, params);
                }
            });
            suggestedFoodGalleryView.setKeywords(this.keywords);
            // The foods after the first three go to the list below; with exactly three foods this
            // is empty, so renderFoods has no row to show and hides the footer.
            restFoods = component.getFoods().subList(top3Count, foodCount);

        } else {
            // Without the gallery, topFoods and restFoods both stay empty, so the whole food list
            // is rendered.
            suggestedFoodGalleryView.setVisibility(View.GONE);
        }

        // List the foods left after the gallery, or all foods when no gallery is shown
        renderFoods(CollectionUtils.isEmpty(topFoods) && CollectionUtils.isEmpty(restFoods) ? foods : restFoods);
    }

    /**
     * Checks only the first three foods, so callers must guarantee the list holds at least three.
     */
    private boolean hasAllFoodImages(List<Food> foods) {
        for (int i = 0; i < 3; i++) {
            Food food = foods.get(i);
            if (StringUtils.isEmpty(food.getImageUrl())) {
                return false;
            }
        }
        return true;
    }

    private void renderFoods(final List<Food> foods) {
        // The current rows return to the pool before new ones are added, so rows never pile up
        // across binds or toggles.
        updateMask();
        int count = CollectionUtils.size(foods);
        // containFood is true when the gallery took foods, that is, when the list passed in is
        // shorter than the shop's full food list.
        boolean containFood = CollectionUtils.size(foods) != CollectionUtils.size(shopItem.getFoods());
        // The footer shows when there are at least two foods to list, or one food after a gallery,
        // since collapsed mode then shows no row. Example: no gallery and four foods gives a
        // footer, one row and three remaining; a gallery plus five foods lists two, shows none
        // collapsed and reports two remaining; a single food without gallery shows that row and no
        // footer.
        boolean showFooter = count > 1 || (count == 1 && containFood);
        expandFoodsFooter.setVisibility(showFooter ? View.VISIBLE : View.GONE);
        if (count == 0) {
            setFoodContainerHeight(0);
        } else {
            // Collapsed, a shop without gallery shows its first food and a shop with gallery shows
            // none; expanded, every passed food gets a row.
            count = shopItem.isExpand() ? CollectionUtils.size(foods) : (containFood ? 0 : 1);
            int containerHeight = 0;
            for (int i = 0; i < count; i++) {
                Food food = foods.get(i);
                SimpleFoodViewHolder viewHolder = updateShowcase();
                viewHolder.bind(food, shopItem.getShop(), this.keywords, this.keyword, shopItem
                        .isAssociatedSearchResult(), i);
                foodContainer.addView(viewHolder.itemView);

                // measure(0, 0) passes an unspecified size spec, so each row reports its natural
                // height, and these heights are summed into the container height.
                viewHolder.itemView.measure(0, 0);
                containerHeight += viewHolder.itemView.getMeasuredHeight();
            }
            setFoodContainerHeight(containerHeight);

            if (showFooter) {
                expandFoodsFooter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Expanding re-renders first, so the new rows exist while the height grows
                        // from the collapsed to the expanded value. Collapsing animates first and
                        // re-renders only at the end, so the rows stay visible while the container
                        // shrinks.
                        shopItem.setExpand(!shopItem.isExpand());
                        if (shopItem.isExpand()) {
                            renderFoods(foods);
                            animateFoodContainer(shopItem.getPackUpHeight(), shopItem.getExpandHeight(), null);
                        } else {
                            animateFoodContainer(shopItem.getExpandHeight(), shopItem.getPackUpHeight(), new
                                    AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            renderFoods(foods);
                                        }
                                    });
                        }
                        // The tracked type is read after the toggle: 1 after collapsing, 0 after
                        // expanding.
                        TrackUtils.trackEvent(ContextUtils.toTrackContext(context2), 1105,
                                "type", !shopItem.isExpand() ? 1 : 0);
                    }
                });
                // The remaining count for the footer text is all listed foods minus the one row
                // shown collapsed without a gallery; with a gallery no row is shown collapsed, so
                // all of them count.
                updateFooter(CollectionUtils.size(foods) - (containFood ? 0 : 1));
                // A height of 0 means not yet measured; each state's container height is measured
                // once after its first render and cached on the ShopItem for the toggle animation.
                if (shopItem.isExpand() && shopItem.getExpandHeight() == 0) {
                    foodContainer.measure(0, 0);
                    shopItem.setExpandHeight(foodContainer.getMeasuredHeight());
                } else if (!shopItem.isExpand() && shopItem.getPackUpHeight() == 0) {
                    foodContainer.measure(0, 0);
                    shopItem.setPackUpHeight(foodContainer.getMeasuredHeight());
                }
            }
        }
    }

    private void updateFooter(int remaining) {
        Drawable drawable;
        if (shopItem.isExpand()) {
            drawable = ResourceUtils.getDrawable(R.drawable.sp_biz_icon_fold);
            expandFoodsFooterTip.setText(ResourceUtils.getString(R.string.sp_shop_list_collect_up));
        } else {
            drawable = ResourceUtils.getDrawable(R.drawable.sp_biz_icon_fold_open);
            expandFoodsFooterTip.setText(ResourceUtils.getString(R.string
                    .sp_shop_list_collect_down, remaining));
        }
        // setCompoundDrawables uses the drawable bounds as given, so they are set to its minimum
        // size first; without them the icon would have no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        expandFoodsFooterTip.setCompoundDrawables(null, null, drawable, null);
    }

    private void setFoodContainerHeight(int height) {
        // Writes the height and requests layout only when it changes, which avoids an extra layout
        // pass on rebinds with the same height.
        if (foodContainer.getLayoutParams().height != height) {
            foodContainer.getLayoutParams().height = height;
            foodContainer.requestLayout();
        }
    }

    private void animateFoodContainer(int from, int to, AnimatorListenerAdapter listener) {
        // A linear 300 ms animation that writes each intermediate height into the layout params
        // and requests layout on every frame.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                foodContainer.getLayoutParams().height = (int) animation.getAnimatedValue();
                foodContainer.requestLayout();
            }
        });
        // The listener is optional: collapsing passes one to re-render at the end, while expanding
        // passes null.
        if (listener != null) {
            valueAnimator.addListener(listener);
        }
        valueAnimator.start();
    }

    // Moves the holders of the current food rows into the shared pool and clears the container
    private void updateMask() {
        // Walks the children from last to first and pushes each one onto the front, so child 0
        // ends on top and is popped first on the next render; the contains check keeps a holder
        // from being pooled twice.
        for (int i = foodContainer.getChildCount() - 1; i >= 0; i--) {
            View childView = foodContainer.getChildAt(i);
            // A row without a tag is skipped, but every row made by updateShowcase carries its
            // holder as its tag.
            SimpleFoodViewHolder simpleFoodViewHolder = (SimpleFoodViewHolder) childView.getTag();
            if (simpleFoodViewHolder != null && !recycledFoodHolders.contains(simpleFoodViewHolder)) {
                recycledFoodHolders.push(simpleFoodViewHolder);
            }
        }
        foodContainer.removeAllViews();
    }

    // Takes a food row holder from the pool, or inflates a new one
    private SimpleFoodViewHolder updateShowcase() {
        SimpleFoodViewHolder viewHolder;
        if (!recycledFoodHolders.isEmpty()) {
            viewHolder = recycledFoodHolders.pop();
        } else {
            // Inflated without attaching, since renderFoods adds the view itself; the tag lets
            // updateMask find the holder again.
            viewHolder = new SimpleFoodViewHolder(LayoutInflater.from(context2).inflate(R.layout.sp_list_item_simple_food, foodContainer, false));
            viewHolder.itemView.setTag(viewHolder);
        }
        return viewHolder;
    }

    /**
     * An inner class, so a row can use listIdProvider, rankId and requestBidding from the
     * enclosing holder.
     */
    class SimpleFoodViewHolder {
        protected Context context;
        protected TextView vFoodNameView;
        protected TextView vFoodPriceView;
        protected TextView vFoodMonthSalesView;
        protected View itemView;

        public SimpleFoodViewHolder(View view) {
            // Injection fills the three text view fields before context and itemView are set.
            ViewInjector.inject(this, view);
            this.context = view.getContext();
            this.itemView = view;
        }

        public void bind(final Food food, final Shop shop, List<String> keywords, final String keyword, final boolean associatedResult, final int index) {
            vFoodNameView.setText(PinyinHighlighter.getInstance().highlight(keywords, food.getName(), ResourceUtils.getColor(R.color.sp_color_A2)));
            int leftStock = food.getStock();
            String remarks = "";
            // The running-out note is checked second and replaces the sold-out note when both
            // apply.
            if (food.isSoldOut()) {
                remarks = ResourceUtils.getString(R.string.sp_out_of_stock);
            }
            if (food.isFoodRunningOut()) {
                remarks = ResourceUtils.getString(R.string.sp_stock_left, leftStock);
            }
            // The drawable is cleared explicitly when there is no note, since a pooled row may
            // still carry one from an earlier food.
            if (TextUtils.isEmpty(remarks)) {
                vFoodNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                vFoodNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, new TextDrawable(remarks, ColorUtils.parseColor("#ff461d")), null);
            }

            final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // A discount shows the current price followed by the struck-out original price;
            // otherwise the current price appears alone.
            if (food.getPrice() < food.getOriginPrice()) {
                spannableStringBuilder.append(PriceFormatter.formatPrice(food, 10, 14)).append("  ").append(PriceFormatter.formatStrikePrice
                        (food.getOriginPrice(), 10));
            } else {
                spannableStringBuilder.append(PriceFormatter.formatPrice(food, 10, 14));
            }

            vFoodPriceView.setText(spannableStringBuilder);

            // The month sales line appears only when the shop theme enables that feature and is
            // hidden otherwise, so a reused row keeps no stale text.
            if (shop.getTheme().isEnabled(ShopFeature.ThemeKey.GLOBAL_FOOD_MONTH_SALES)) {
                vFoodMonthSalesView.setText(String.format("月售%d", food.getMonthSales()));
                vFoodMonthSalesView.setVisibility(View.VISIBLE);
            } else {
                vFoodMonthSalesView.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // A tap opens the food's route, calls requestBidding and then sends event
                    // 2877; associated results send only the type label, while regular results add
                    // their row index and a pic value of 0.
                    Router2.open(v.getContext(), food.getScheme()).go();
                    requestBidding();

                    Map<String, Object> params = new ArrayMap<>(3);
                    params.put("restaurant_id", shop.getId());
                    params.put("dish_id", food.getId());
                    params.put("keyword", keyword);
                    params.put("list_id", listIdProvider.getListId(context).toString());
                    params.put("content", shop.getRecommendTrack());
                    params.put("rank_id", rankId);

                    SearchTracker.trackKeyword(keyword);

                    String type;
                    if (associatedResult) {
                        type = "推荐列表";
                    } else {
                        type = "结果列表";
                        params.put("sort_index", String.valueOf(index));
                        params.put("pic", 0);
                    }
                    params.put("type", type);
                    TrackUtils.trackEvent(ContextUtils.toTrackContext(context), 2877, params);
                }
            });
        }
    }
}
