/*
 * A paged list component that shows shops, each as a cell with shop info above a horizontal list
 * of its foods, and sends exposure and click tracking. `loadArguments` reads the restaurant and
 * rank ids, and `requestData` passes them with the cursor to the data source. Each loaded page is
 * appended to the items and moves pagination on. `createCell` builds cells whose inner lists all
 * share one recycled view pool, and registers a detach hook once. `bindCell` records each shop's
 * position in `positionMap`, which `reportExposure` sends when the shop info is clicked or the
 * parent leaves the window.
 */
package me.ele.shopping.dynamiccomponents.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.NumberUtils;
import me.ele.ResourceUtils;
import me.ele.Router2;
import me.ele.StringUtils;
import me.ele.TrackUtils;
import me.ele.base.ActivityStack;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.component.widget.BaseViewHolder;
import me.ele.component.widget.SpanTextView;
import me.ele.search.utils.ListIdProvider;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.Footprint;
import me.ele.shopping.biz.model.Promotion2;
import me.ele.shopping.biz.model.Recommend;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.dynamiccomponents.biz.ComponentDataSource;
import me.ele.shopping.dynamiccomponents.biz.model.ShopListPage;
import me.ele.shopping.ui.home.ShopItemPromotionView;
import me.ele.shopping.utils.ExposureReporter;
import me.ele.shopping.widget.BetterRecyclerView;
import me.ele.viewcomponent.ComponentContext;

import org.json.JSONObject;

public class HighQualityListStub extends BaseComponent {

    @Inject
    ComponentDataSource dataSource;
    @Inject
    ListIdProvider listIdProvider;

    /**
     * Both ids fall back to an empty string when the container arguments lack them.
     */
    private String restaurantId;
    private String rankId;
    /**
     * Created lazily on the first report, bound to whichever activity is on top at that moment.
     */
    private ExposureReporter mExposureReporter;

    /**
     * One pool shared by the inner food lists of every cell. It is taken from the first cell built
     * and prefilled there.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    /**
     * `createCell` runs for every holder, so this flag keeps the detach listener to a single
     * registration on the parent.
     */
    private boolean detachListenerAdded;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because `onCreateViewHolder` only ever returns cells from `createCell`.
        bindCell((HighQualityCell) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCell(parent, viewType);
    }

    public HighQualityListStub(ComponentContext componentContext, JSONObject data) {
        super(componentContext, data);
    }

    @Override
    protected void loadArguments() {
        restaurantId = container.getArguments().getString("restaurant_id", "");
        rankId = container.getArguments().getString("rank_id", "");
    }

    @Override
    protected void requestData(String lastCursor, Map extras) {

        this.dataSource.getHighQualityList(lastCursor, this.restaurantId, this.rankId, extras, new DataCallback<ShopListPage>() {
            @Override
            protected void onDataLoaded(final ShopListPage data) {
                // Counts the shops in the loaded page.
                int count = CollectionUtils.size(data.getShops());
                // An empty page neither adds items nor advances pagination, so the next request
                // reuses the same cursor.
                if (count > 0) {
                    addItems(data.getShops());
                    pagination.nextPage();
                }
                // A page of exactly 20 shops is taken to mean more may follow. For example, 20
                // gives `hasMore` true, while 13 or 0 gives false.
                container.setHasMore(count == 20);
                // Notifies even for an empty page, so the `hasMore` change still reaches the list.
                notifyDataSetChanged();
            }
        });
    }

    private void reportExposure() {
        if (this.mExposureReporter == null) {
            Activity activity = ActivityStack.getInstance().getTopActivity();
            this.mExposureReporter = new ExposureReporter(activity);
        }
        // Sends the accumulated shop-key to position map with this component's list id and rank
        // id.
        this.mExposureReporter.report(this.positionMap, this.listIdProvider.getListId(this), 14, "", "", this.rankId);
    }

    public HighQualityCell createCell(ViewGroup parent, int viewType) {
        if (!this.detachListenerAdded) {
            parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    reportExposure();
                    listIdProvider.unregister(HighQualityListStub.this);
                }
            });

            detachListenerAdded = true;
        }

        HighQualityCell cell = HighQualityCell.create(parent);
        // The first cell's inner pool becomes the shared one. It is capped at 24 food holders and
        // filled with 24 holders made by that cell's adapter, so later cells' food lists can reuse
        // holders instead of inflating new ones.
        if (this.recycledViewPool == null) {
            this.recycledViewPool = cell.vRecycler.getRecycledViewPool();
            this.recycledViewPool.setMaxRecycledViews(HighQualityInnerFoodAdapter.FOOD_VIEW_TYPE, 3 * 8);
            for (int i = 0; i < 3 * 8; ++i) {
                this.recycledViewPool.putRecycledView(cell.foodAdapter.createViewHolder(cell.vRecycler, HighQualityInnerFoodAdapter.FOOD_VIEW_TYPE));
            }
        }
        // Every cell, including the first, is pointed at the shared pool.
        cell.vRecycler.setRecycledViewPool(this.recycledViewPool);
        return cell;
    }

    public void bindCell(HighQualityCell cell, final int position) {
        // Maps the shop's exposure key to its current position. A shop bound again at another
        // position overwrites its earlier entry.
        this.positionMap.put(ExposureReporter.keyOf(this.items.get(position).getShop()), position);
        cell.bind(this.items.get(position), position, this.restaurantId, this.rankId);
        // A fresh listener is set on every bind, so a click on the shop info triggers an exposure
        // report.
        cell.setClickListener(new HighQualityCell.ClickListener() {
            @Override
            public void onClick(View view) {
                reportExposure();
            }
        });
    }

    /**
     * View holder for one shop: it shows the name, logo, first promotion, fee line and recommend
     * text, plus a horizontal list of foods. Its food adapter and scroll tracking are created once
     * in the constructor and reused across binds.
     */
    public static class HighQualityCell extends BaseViewHolder {

        BetterRecyclerView vRecycler;
        TextView vShopName;
        AppDraweeView vShopLogo;
        ShopItemPromotionView vPromotion;
        SpanTextView vFeeInfo;
        RelativeLayout vShopInfoLayout;
        TextView vRecommend;
        /**
         * Created once per cell. Each bind replaces its data rather than the adapter.
         */
        private HighQualityInnerFoodAdapter foodAdapter;
        private HighQualityListStub.HighQualityCell.ClickListener clickListener;
        /**
         * Updated on every bind and read by the scroll listener, so drag tracking reports the shop
         * currently bound.
         */
        private String shopId;

        public void setClickListener(HighQualityListStub.HighQualityCell.ClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public HighQualityCell(View itemView) {
            super(itemView);
            vRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            vRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Gives the first food a 15dp left margin, the last a 7dp left and 15dp right
                    // margin, and the others 7dp left. With three foods, positions 0, 1 and 2 get
                    // left 15, left 7, and left 7 with right 15. A single food matches the first
                    // branch only, so it gets no right margin.
                    int position = parent.getChildAdapterPosition(view);
                    if (position == 0) {
                        outRect.set(DisplayUtils.dp2px(15f), 0, 0, 0);
                    } else if (position == foodAdapter.getItemCount() - 1) {
                        outRect.set(DisplayUtils.dp2px(7f), 0, DisplayUtils.dp2px(15f), 0);
                    } else {
                        outRect.set(DisplayUtils.dp2px(7f), 0, 0, 0);
                    }
                }
            });

            this.foodAdapter = new HighQualityInnerFoodAdapter();
            this.vRecycler.setAdapter(this.foodAdapter);
            this.vRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

                // set while the user drags, so one drag is tracked once
                private boolean dragging = false;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // State 1 is `RecyclerView`'s dragging state, so any other state clears the
                    // flag.
                    this.dragging = (newState == 1);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Tracks on the first scroll after a drag begins, then clears the flag, so the
                    // rest of the same drag sends nothing more.
                    if (dragging) {
                        TrackUtils.trackWithParam(itemView, 3657, "restaurant_id", shopId);
                        this.dragging = false;
                    }
                }

            });
        }

        /**
         * Lets the owning component hear shop-info clicks before the cell routes and tracks them.
         */
        interface ClickListener {
            void onClick(View view);
        }

        /**
         * `shopPosition` receives the component's restaurant id and is only compared against this
         * shop's id to set the `top` flag.
         */
        public void bind(final ShopListPage.ShopEntry entry, final int position, final String shopPosition, final String rankId) {
            this.shopId = entry.getShop().getId();
            this.vShopName.setText(entry.getShop().getName());
            // The logo is requested resized to 66 by 66.
            this.vShopLogo.setController(Fresco.newDraweeControllerBuilder().setUri(ImageUrlBuilder.of(entry.getShop().getImageUrl()).resize(66, 66).build()).build());
            this.foodAdapter.setData(entry.getShop(), entry.getFoods(), rankId);
            // Only the first promotion is shown. When the shop has none, `setPromotion` is not
            // called.
            if (CollectionUtils.isNotEmpty(entry.getShop().getPromotions())) {
                vPromotion.setPromotion((Promotion2) entry.getShop().getPromotions().get(0));
            }
            bindFeeInfo(entry.getShop());
            bindRecommend(entry.getShop());

            // Replaced on every bind, so the click always uses this entry and position.
            this.vShopInfoLayout.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Order on click: the component's listener runs first, then the shop page
                    // opens, then the click is tracked.
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                    Router2.create(v.getContext(), entry.getShop().getScheme()).open();
                    Map<String, Object> params = new HashMap<>();
                    params.put("sort_index", position);
                    params.put("restaurant_id", entry.getShop().getId());
                    params.put("rank_id", rankId);
                    // For example, if the restaurant id is "123" and this shop's id is "123",
                    // `top` is 1. An empty or different id gives 0.
                    if (!TextUtils.isEmpty(shopPosition) && shopPosition.equals(entry.getShop().getId())) {
                        params.put("top", 1);
                    } else {
                        params.put("top", 0);
                    }

                    TrackUtils.track(itemView, 3655, params);
                }
            });
        }

        private void bindFeeInfo(Shop shop) {
            // Reset first because the cell is reused, and otherwise spans from the previous shop
            // would remain.
            this.vFeeInfo.reset();
            String defaultDeliverTime = ResourceUtils.getString(2131362665);
            String minDeliverAmount = ResourceUtils.getFormattedString(2131362735, StringUtils.formatPriceWithSymbol(shop.getMinDeliverAmount()));
            String deliveryFeeTips = shop.getDeliveryFeeTips();
            // Builds minimum order / delivery fee tips / default delivery time in gray with
            // lighter separators, then the rating rounded to one place in orange, followed by "分".
            vFeeInfo.append(SpanTextView.newSpan(minDeliverAmount).textSize(11).textColor(0xFF666666)).append(SpanTextView.newSpan(" / ").textSize(11).textColor(0xFFCCCCCC)).append(SpanTextView.newSpan(deliveryFeeTips).textSize(11).textColor(0xFF666666)).append(SpanTextView.newSpan(" / ").textSize(11).textColor(0xFFCCCCCC)).append(SpanTextView.newSpan(defaultDeliverTime).textSize(11).textColor(0xFF666666)).append(SpanTextView.newSpan(String.valueOf(NumberUtils.round(shop.getRating(), 1))).textSize(11).textColor(0xFFFF6000)).append(SpanTextView.newSpan("分").textSize(11).textColor(0xFF666666));
            // The appended spans take effect only once `apply` runs.
            this.vFeeInfo.apply();
        }


        private void bindRecommend(Shop shop) {
            // Hidden first, so a reused cell with no text to show stays hidden.
            this.vRecommend.setVisibility(View.GONE);
            // A recommend object takes precedence. Footprint is only checked when recommend is
            // null, so a recommend with empty text hides the view even if a footprint exists.
            if (shop.getRecommend() != null) {
                final Recommend recommend = shop.getRecommend();
                if (!TextUtils.isEmpty(recommend.getText())) {
                    this.vRecommend.setVisibility(View.VISIBLE);
                    this.vRecommend.setText(recommend.getText());

                    // The icon loads asynchronously and is attached only when the load callback
                    // fires.
                    ImageLoader.getInstance().load(recommend.getIconUrl()).setListener(new ImageLoadListener() {
                        @Override
                        public void onLoaded(String url, View view, Drawable drawable) {
                            setRecommendIcon(drawable);
                        }
                    }).fetch();
                }
            } else if (shop.getFootprint() != null) {
                final Footprint footprint = shop.getFootprint();
                if (!TextUtils.isEmpty(footprint.getContent())) {
                    this.vRecommend.setVisibility(View.VISIBLE);
                    this.vRecommend.setText(footprint.getContent());

                    // An icon id of 0 means no icon, so none is set.
                    if (footprint.getIconResId() != 0) {
                        setRecommendIcon(ResourceUtils.getDrawable(footprint.getIconResId()));
                    }
                }
            }
        }

        private void setRecommendIcon(Drawable recommendIcon) {
            if (recommendIcon == null) {
                this.vRecommend.setCompoundDrawables(null, null, null, null);
            } else {
                // `setCompoundDrawables` draws with the drawable's own bounds, so they are set to
                // its intrinsic size first.
                recommendIcon.setBounds(new Rect(0, 0, recommendIcon.getIntrinsicWidth(), recommendIcon.getIntrinsicHeight()));
                this.vRecommend.setCompoundDrawablePadding(DisplayUtils.dp2px(4f));
                this.vRecommend.setCompoundDrawables(recommendIcon, null, null, null);
            }
        }

        public static HighQualityCell create(ViewGroup parent) {
            // Inflated against the parent for layout params but not attached, since `RecyclerView`
            // adds item views itself.
            return new HighQualityCell(LayoutInflater.from(parent.getContext()).inflate(2130969238, parent, false));
        }
    }

    /**
     * Adapter for one cell's horizontal food row. It keeps its own copy of the foods along with
     * the shop and rank id used in click tracking.
     */
    public static class HighQualityInnerFoodAdapter extends RecyclerView.Adapter {

        /**
         * Every item uses this single type, so holders from the shared pool fit any cell's food
         * list.
         */
        public static final int FOOD_VIEW_TYPE = 12489;

        private List<Food> foods = new ArrayList<>();
        private Shop shop;
        private String rankId;

        public void setData(Shop shop, List<Food> foods, String rankId) {
            this.shop = shop;
            this.rankId = rankId;
            // Copies into the adapter's own list. A null or empty input leaves the row empty.
            this.foods.clear();
            if (CollectionUtils.isNotEmpty(foods)) {
                this.foods.addAll(foods);
            }
            this.notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFoodViewHolder((InnerFoodVH) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFoodViewHolder(parent, viewType);
        }

        public InnerFoodVH createFoodViewHolder(ViewGroup parent, int viewType) {
            return InnerFoodVH.create(parent);
        }

        public void bindFoodViewHolder(InnerFoodVH holder, final int position) {
            // Uses the shop and rank id from the latest `setData` call.
            holder.bind(shop, this.foods.get(position), position, rankId);
        }

        @Override
        public int getItemViewType(int position) {
            return FOOD_VIEW_TYPE;
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.size(this.foods);
        }

        public static class InnerFoodVH extends BaseViewHolder {

            TextView vFoodName;
            AppDraweeView vFoodImage;
            SpanTextView vFoodPrice;

            public InnerFoodVH(View itemView) {
                super(itemView);
            }

            public static InnerFoodVH create(ViewGroup parent) {
                return new InnerFoodVH(LayoutInflater.from(parent.getContext()).inflate(2130969237, parent, false));
            }

            /**
             * The image is requested resized to 100 by 100. A click opens the food's scheme and
             * tracks the position, shop, dish and rank.
             */
            public void bind(final Shop shop, final Food food, final int position, final String rankId) {
                this.vFoodName.setText(food.getName());
                this.vFoodImage.setController(Fresco.newDraweeControllerBuilder().setUri(ImageUrlBuilder.of(food.getImageUrl()).resize(100, 100).build()).build());
                bindPrice(food);

                this.itemView.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        Router2.create(v.getContext(), food.getScheme()).open();
                        Map<String, Object> params = new HashMap<>();
                        params.put("sort_index", position);
                        params.put("restaurant_id", shop.getId());
                        params.put("dish_id", food.getId());
                        params.put("rank_id", rankId);
                        TrackUtils.track(itemView, 3656, params);
                    }
                });
            }

            private void bindPrice(Food food) {
                // Resets any previous spans, then shows "¥" followed by the formatted price, both
                // in orange.
                vFoodPrice.reset().append(SpanTextView.newSpan("¥").textColor(0xFFFF6000).textSize(10)).append(SpanTextView.newSpan(StringUtils.formatPrice(food.getPrice())).textColor(0xFFFF6000).textStyle(1).textSize(14));

                // A special offer adds a 4dp gap and the original price in gray with a
                // strikethrough.
                if (food.isSpecialOffer()) {
                    vFoodPrice.append(SpanTextView.newEmptySpan().placeholder(true).width(DisplayUtils.dp2px(4f))).append(SpanTextView.newSpan(StringUtils.formatPriceWithSymbol(food.getOriginPrice())).textColor(0xFF999999).textSize(10).strikethrough());
                }
                vFoodPrice.apply();
            }
        }
    }
}
