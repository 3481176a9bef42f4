/*
 * Shows a list of shop cards, each with name, logo, first promotion, a fee and rating line, a
 * recommendation badge and a horizontal row of the shop's foods. requestData fetches items with
 * the restaurant and rank ids read in onPrepare, appends them and shows a footer only for a full
 * page. createCell builds each card and makes every card's food row use one shared, pre-filled
 * view pool. bindCell records each shop's list index for exposure tracking and fills the card.
 * Exposure is sent when a shop card is clicked and when the list's parent detaches, and clicks on
 * shops or foods open their scheme and send tracking events.
 */
package me.ele.shopping.dynamiccomponents.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.NumberUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.base.ActivityTracker;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.component.widget.BaseViewHolder;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.BadgeInfo;
import me.ele.shopping.biz.model.FoodItem;
import me.ele.shopping.biz.model.FoodTypeTag;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.dynamiccomponents.biz.DynamicComponentsBiz;
import me.ele.shopping.dynamiccomponents.biz.model.ItemsResponse;
import me.ele.shopping.ui.home.ShopItemPromotionView;
import me.ele.shopping.utils.ShopExposureTracker;
import me.ele.shopping.widget.BetterRecyclerView;
import me.ele.viewcomponent.ComponentHost;

import org.json.JSONObject;

public class HighQualityListStub extends ListStub<HighQualityListStub.HighQualityCell, ItemsResponse.Item> {

    @Inject
    DynamicComponentsBiz dynamicComponentsBiz;

    @Inject
    ObjectUuidRegistry uuidRegistry;

    /**
     * Taken from the first card's food list and then shared by every card, so food holders can
     * move between cards.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    private String restaurantId;
    private String rankId;
    /**
     * Keeps the detach listener from being registered more than once; it becomes true after the
     * first createCell call.
     */
    private boolean attachListenerAdded;
    /**
     * Created on the first exposure report, using whichever activity is on top at that moment.
     */
    private ShopExposureTracker shopExposureTracker;

    public HighQualityListStub(ComponentHost host, JSONObject initialData) {
        super(host, initialData);
    }

    @Override
    protected void onPrepare() {
        // Both ids default to an empty string rather than null. requestData and the cards read
        // them, so this has to run before any request.
        restaurantId = host.getBundle().getString("restaurant_id", "");
        rankId = host.getBundle().getString("rank_id", "");
    }

    @Override
    protected void requestData(String url, Map<String, Object> params) {
        dynamicComponentsBiz.fetchComponent(url, restaurantId, rankId, params, new RequestCallback<ItemsResponse>() {
            @Override
            protected void onSuccess(ItemsResponse data) {
                // A page with no items adds nothing and hides the footer, but the list is still
                // notified.
                int size = CollectionUtils.size(data.getItems());
                if (size > 0) {
                    addItems(data.getItems());
                    cache.refresh();
                }
                // a full page of 20 items means more may follow
                host.setShowFooter(size == 20);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Reports the current index map together with this stub's uuid and the rank id. It is called
     * from shop card clicks and when the list's parent detaches.
     */
    private void trackExposure() {
        if (shopExposureTracker == null) {
            final Activity activity = ActivityTracker.getInstance().getTopActivity();
            shopExposureTracker = new ShopExposureTracker(activity);
        }
        shopExposureTracker.trackExposure(indexMap, uuidRegistry.getUuid(this), 14, "", "", rankId);
    }

    @Override
    public HighQualityCell onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCell(parent, viewType);
    }

    @Override
    public void onBindViewHolder(HighQualityCell holder, int position) {
        bindCell(holder, position);
    }

    public HighQualityCell createCell(ViewGroup parent, int viewType) {
        // The listener is attached only to the first parent passed in. When that parent leaves the
        // window, exposure is reported once more and this stub is unregistered from uuidRegistry.
        if (!attachListenerAdded) {
            parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    trackExposure();
                    uuidRegistry.unregister(HighQualityListStub.this);
                }
            });
            attachListenerAdded = true;
        }
        HighQualityCell cell = HighQualityCell.create(parent);
        if (recycledViewPool == null) {
            // share a pre-filled pool of food view holders across all cells
            recycledViewPool = cell.vRecycler.getRecycledViewPool();
            // Worked number: the pool keeps up to 4 * 6 = 24 holders of the single food view type.
            // The loop fills it with exactly 24, created by this first card's adapter with its
            // list as parent.
            recycledViewPool.setMaxRecycledViews(HighQualityInnerFoodAdapter.VIEW_TYPE, 4 * 6);
            for (int i = 0; i < 4 * 6; i++) {
                RecyclerView.ViewHolder foodViewHolder = cell.foodAdapter.createViewHolder(cell.vRecycler, HighQualityInnerFoodAdapter.VIEW_TYPE);
                recycledViewPool.putRecycledView(foodViewHolder);
            }
        }
        // Every card, the first one included, is pointed at the same pool; without this each
        // card's food row would keep its own pool.
        cell.vRecycler.setRecycledViewPool(recycledViewPool);
        return cell;
    }

    public void bindCell(HighQualityCell cell, final int index) {
        // The shop's exposure entry is mapped to its list index before the card is filled, so a
        // later exposure report includes every shop bound so far.
        indexMap.put(ShopExposureTracker.toExposureItem(items.get(index).getRestaurant()), index);
        cell.bind(items.get(index), index, restaurantId, rankId);
        // Each bind replaces the card's listener. This listener only reports exposure; navigation
        // and click tracking are done inside the card.
        cell.setClickListener(new HighQualityCell.CellClickListener() {
            @Override
            public void onClick(View view) {
                trackExposure();
            }
        });
    }

    /**
     * One shop card. Its restaurantId field follows the latest bind, so the scroll listener,
     * created once in the constructor, tracks the shop currently shown.
     */
    public static class HighQualityCell extends BaseViewHolder {

        @BindView(R.id.list)
        BetterRecyclerView vRecycler;
        @BindView(R.id.shop_name)
        TextView vShopName;
        @BindView(R.id.shop_logo)
        AppDraweeView vShopLogo;
        @BindView(R.id.promotion)
        ShopItemPromotionView vPromotion;
        @BindView(R.id.fee_info)
        SpanTextView vFeeInfo;
        @BindView(R.id.shop_info_layout)
        RelativeLayout vShopInfoLayout;
        @BindView(R.id.recommend_text)
        TextView vRecommend;

        private String restaurantId;

        private HighQualityInnerFoodAdapter foodAdapter;
        private CellClickListener clickListener;

        public HighQualityCell(View itemView) {
            super(itemView);
            // The bound views are used right after super returns, so the super constructor must
            // already have filled them.
            vRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            vRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Worked example for three foods: position 0 gets 15dp on the left, position 1
                    // gets 7dp on the left, and position 2 gets 7dp on the left plus 15dp on the
                    // right. A single food matches position 0 first, so it gets no right inset.
                    int position = parent.getChildAdapterPosition(view);
                    if (position == 0) {
                        outRect.set(DisplayUtils.dp(15), 0, 0, 0);
                    } else if (position == foodAdapter.getItemCount() - 1) {
                        outRect.set(DisplayUtils.dp(7), 0, DisplayUtils.dp(15), 0);
                    } else {
                        outRect.set(DisplayUtils.dp(7), 0, 0, 0);
                    }
                }
            });
            foodAdapter = new HighQualityInnerFoodAdapter();
            vRecycler.setAdapter(foodAdapter);
            vRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // The flag is set when a drag starts and cleared by the first scroll after it, so
                // the drag event is sent at most once per drag start.
                private boolean dragging = false;
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    dragging = newState == RecyclerView.SCROLL_STATE_DRAGGING;
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dragging) {
                        TrackUtils.track(itemView, 3657, "restaurant_id", restaurantId);
                        dragging = false;
                    }
                }
            });
        }

        public void setClickListener(CellClickListener listener) {
            this.clickListener = listener;
        }

        /**
         * firstRestaurantId is the stub's own restaurant id and only decides the top flag in the
         * click event.
         */
        public void bind(final ItemsResponse.Item item, final int position, @Nullable final String
                firstRestaurantId, final String rankId) {
            restaurantId = item.getRestaurant().getId();
            vShopName.setText(item.getRestaurant().getName());
            vShopLogo.setController(Fresco.newDraweeControllerBuilder()
                    .setUri(ImageUrlBuilder
                            .from(item.getRestaurant().getImageUrl())
                            .resize(66, 66).build()).build());
            foodAdapter.setData(item.getRestaurant(), item.getFoods(), rankId);
            if (CollectionUtils.isNotEmpty(item.getRestaurant().getPromotions())) {
                vPromotion.setPromotion(item.getRestaurant().getPromotions().get(0));
            }
            bindFeeInfo(item.getRestaurant());
            bindRecommend(item.getRestaurant());

            // The listener is replaced on each bind and captures this bind's item and position. On
            // click it first runs the stub's listener, which reports exposure, then opens the
            // shop's scheme and sends the click event.
            vShopInfoLayout.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                    UrlRouter.from(v.getContext(), item.getRestaurant().getScheme()).open();
                    Map<String, Object> argsMap = new HashMap<>();
                    argsMap.put("sort_index", position);
                    argsMap.put("restaurant_id", item.getRestaurant().getId());
                    argsMap.put("rank_id", rankId);
                    // Example: with restaurant_id "42" in the bundle, a click on shop 42 sends top
                    // = 1 and any other shop sends top = 0. An empty bundle value always gives 0.
                    if (!TextUtils.isEmpty(firstRestaurantId) && firstRestaurantId.equals(item.getRestaurant().getId())) {
                        argsMap.put("top", 1);
                    } else {
                        argsMap.put("top", 0);
                    }
                    TrackUtils.track(itemView, 3655, argsMap);
                    // A failure in ClickTracker is printed and swallowed, so it cannot undo the
                    // navigation and the event already sent.
                    try {
                        ClickTracker.track(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Rebuilds the line on each bind in this order: minimum order amount, delivery fee tips,
         * then the comment label with the rating formatted to one decimal and followed by "分". The
         * three parts are separated by " / ".
         */
        private void bindFeeInfo(Shop2 shop) {
            vFeeInfo.c();
            String resComment = ResourceUtils.getString(R.string.sp_comment);
            String minAmount = ResourceUtils.getString(R.string.sp_search_food_filter_min_order_amount,
                    new Object[]{StringUtils2.formatAmount(shop.getMinDeliverAmount())});
            String feeTips = shop.getDeliveryFeeTips();
            vFeeInfo.a(SpanTextView.a(minAmount).a(11).b(0xFF666666))
                    .a(SpanTextView.a(" / ").a(11).b(0xFFCCCCCC))
                    .a(SpanTextView.a(feeTips).a(11).b(0xFF666666))
                    .a(SpanTextView.a(" / ").a(11).b(0xFFCCCCCC))
                    .a(SpanTextView.a(resComment).a(11).b(0xFF666666))
                    .a(SpanTextView.a(String.valueOf(NumberUtils.format(shop.getRating(), 1))).a(11).b(0xFFFF6000))
                    .a(SpanTextView.a("分").a(11).b(0xFF666666));
            vFeeInfo.b();
        }

        /**
         * The badge is hidden first, so a reused card with no text to show stays hidden. A
         * non-null recommend badge takes precedence over the footprint even when its reason is
         * empty, and in that case nothing is shown.
         */
        private void bindRecommend(Shop2 shop) {
            vRecommend.setVisibility(View.GONE);
            if (shop.getRecommend() != null) {
                final BadgeInfo badgeInfo = shop.getRecommend();
                if (!TextUtils.isEmpty(badgeInfo.getReason())) {
                    vRecommend.setVisibility(View.VISIBLE);
                    vRecommend.setText(badgeInfo.getReason());
                    // The badge icon loads asynchronously and is attached only when loading
                    // completes, after the text is already visible.
                    ImageLoader.getInstance().load(badgeInfo.getImageHash())
                            .listener(new ImageLoadListener() {
                                @Override
                                public void onLoadComplete(String url, View view, final Drawable loadedDrawable) {
                                    setRecommendDrawable(loadedDrawable);
                                }
                            })
                            .start();
                }
            } else if (shop.getFootprint() != null) {
                final FoodTypeTag footprint = shop.getFootprint();
                if (!TextUtils.isEmpty(footprint.getContent())) {
                    vRecommend.setVisibility(View.VISIBLE);
                    vRecommend.setText(footprint.getContent());
                    if (footprint.getIconResId() != 0) {
                        setRecommendDrawable(ResourceUtils.getDrawable(footprint.getIconResId()));
                    }
                }
            }
        }

        /**
         * setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
         * intrinsic size first. A null drawable removes any icon.
         */
        private void setRecommendDrawable(Drawable drawable) {
            if (drawable == null) {
                vRecommend.setCompoundDrawables(null, null, null, null);
            } else {
                drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
                vRecommend.setCompoundDrawablePadding(DisplayUtils.dp(4));
                vRecommend.setCompoundDrawables(drawable, null, null, null);
            }
        }

        interface CellClickListener {
            void onClick(View view);
        }

        public static HighQualityCell create(ViewGroup parent) {
            return new HighQualityCell(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sp_dc_item_high_quality_shop, parent, false));
        }
    }

    /**
     * Feeds one card's food row from its own copy of the foods. Every position reports VIEW_TYPE,
     * the type the shared pool in createCell is sized for.
     */
    public static class HighQualityInnerFoodAdapter extends RecyclerView.Adapter<HighQualityInnerFoodAdapter.InnerFoodVH> {
        public static final int VIEW_TYPE = 12489;

        private List<FoodItem> foods = new ArrayList<>();

        private Shop2 shop;

        private String rankId;

        /**
         * The adapter's list is cleared and then refilled from the argument. A null or empty list
         * leaves the row empty, and later changes to the caller's list do not show here.
         */
        public void setData(Shop2 shop, List<FoodItem> foods, String rankId) {
            this.shop = shop;
            this.rankId = rankId;
            this.foods.clear();
            if (CollectionUtils.isNotEmpty(foods)) {
                this.foods.addAll(foods);
            }
            notifyDataSetChanged();
        }

        @Override
        public InnerFoodVH onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFoodViewHolder(parent, viewType);
        }

        /**
         * Reached both from onCreateViewHolder and, through createViewHolder, from the pool
         * pre-fill in createCell.
         */
        public InnerFoodVH createFoodViewHolder(ViewGroup parent, int viewType) {
            return InnerFoodVH.create(parent);
        }

        @Override
        public void onBindViewHolder(InnerFoodVH holder, int position) {
            bindFoodViewHolder(holder, position);
        }

        public void bindFoodViewHolder(InnerFoodVH holder, int position) {
            holder.bind(shop, foods.get(position), position, rankId);
        }

        @Override
        public int getItemViewType(int position) {
            return VIEW_TYPE;
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.size(foods);
        }

        public static class InnerFoodVH extends BaseViewHolder {

            @BindView(R.id.food_name)
            TextView vFoodName;
            @BindView(R.id.food_image)
            AppDraweeView vFoodImage;
            @BindView(R.id.food_price)
            SpanTextView vFoodPrice;

            public InnerFoodVH(View itemView) {
                super(itemView);
            }

            public static InnerFoodVH create(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.sp_dc_item_high_quality_inner_food, parent, false);
                return new InnerFoodVH(view);
            }

            /**
             * Each bind replaces the click listener, which captures this food, shop, position and
             * rank id for navigation and the click event.
             */
            public void bind(final Shop2 shop, final FoodItem food, final int position, final String rankId) {
                vFoodName.setText(food.getName());
                vFoodImage.setController(Fresco.newDraweeControllerBuilder()
                        .setUri(ImageUrlBuilder
                                .from(food.getImageUrl())
                                .resize(100, 100).build()).build());
                bindPrice(food);
                itemView.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        UrlRouter.from(v.getContext(), food.getScheme()).open();
                        Map<String, Object> argsMap = new HashMap<>();
                        argsMap.put("sort_index", position);
                        argsMap.put("restaurant_id", shop.getId());
                        argsMap.put("dish_id", food.getId());
                        argsMap.put("rank_id", rankId);
                        TrackUtils.track(itemView, 3656, argsMap);
                        try {
                            ClickTracker.track(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            /**
             * The price line starts with "¥" and the formatted price. Special offers also get an
             * extra segment followed by the formatted original price.
             */
            private void bindPrice(FoodItem food) {
                vFoodPrice.c().a(SpanTextView.a("¥").b(0xFFFF6000).a(10))
                        .a(SpanTextView.a(StringUtils2.formatPrice(food.getPrice())).b(0xFFFF6000).d(1).a(14));
                if (food.isSpecialOffer()) {
                    vFoodPrice.a(SpanTextView.a().b(true).e(DisplayUtils.dp(4)))
                            .a(SpanTextView.a(StringUtils2.formatAmount(food.getOriginPrice())).b(0xFF999999).a(10).b());
                }
                vFoodPrice.b();
            }
        }
    }
}
