/*
 * Shows a titled, horizontally scrolling list of foods bought at a shop. update hands the rank id,
 * shop and food list to ShopBoughtAdapter and sets the title. The adapter creates BoughtViewHolder
 * rows, and each row keeps its own rank id, shop and food, renders name, logo, price and the cart
 * operation control, and opens the food detail page on click. Each holder is registered with
 * EventBus2 when created and unregistered when the list view detaches, so cart and filter events
 * can refresh its operation control in between. Drag starts and bound rows are reported through
 * TrackUtils.
 */
package me.ele.shopping.ui.shop.classic;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.TrackUtils;
import me.ele.component.widget.BaseViewHolder;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.service.cart.event.CartChangedEvent;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.event.FoodCartEvent;
import me.ele.shopping.event.FoodFilterEvent;
import me.ele.shopping.ui.food.FoodViewHelper;
import me.ele.shopping.ui.shop.ShopFoodOperationView;
import me.ele.shopping.ui.shop.classic.view.FoodLogoImageView;
import me.ele.shopping.ui.shop.classic.view.SpaceItemDecoration;
import me.ele.shopping.utils.PriceFormatter;

public class ShopBoughtLayout extends LinearLayout {
    private ShopBoughtAdapter mAdapter;
    @BindView(2131495357)
    public RecyclerView vList;
    @BindView(2131497301)
    public TextView vTitle;

    public static class ShopBoughtAdapter extends RecyclerView.Adapter {
        private String rankId;
        private Shop2 shop;
        private List<FoodItem2> foods;

        public static class BoughtViewHolder extends BaseViewHolder {
            private String rankId;
            private Shop2 shop;
            private FoodItem2 food;
            @BindView(2131496874)
            public ShopFoodOperationView vFoodOperation;
            @BindView(2131495485)
            public FoodLogoImageView vLogo;
            @BindView(2131495724)
            public TextView vName;
            @BindView(2131496172)
            public TextView vPrice;

            /**
             * Hooked onto the parent list rather than the row, so every holder created for a list
             * is unregistered together when that list detaches; attaching again does nothing.
             */
            static class UnregisterOnDetachListener implements View.OnAttachStateChangeListener {
                final BoughtViewHolder viewHolder;

                UnregisterOnDetachListener(BoughtViewHolder boughtViewHolder) {
                    this.viewHolder = boughtViewHolder;
                }

                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    EventBus2.getDefault().unregister(this.viewHolder);
                }
            }

            /**
             * Builds the food detail route from the fields set in bind, so a click before bind has
             * nothing to read. The tracked dish id is the first entry of the food's id list, which
             * therefore must be non-empty.
             */
            class FoodClickListener extends SingleClickListener {
                FoodClickListener() {
                }

                @Override
                public void onSingleClick(View v) {
                    UrlRouter.from(itemView.getContext(), "eleme://food_detail").putParam("restaurant_id", BoughtViewHolder.getShop(BoughtViewHolder.this).getId()).putParam("food_identities", BoughtViewHolder.getFood(BoughtViewHolder.this).getFoodIdentitiesContent()).putParam("rank_id", BoughtViewHolder.getRankId(BoughtViewHolder.this)).open();
                    Map<String, Object> trackData = new HashMap<>();
                    trackData.put("restaurant_id", BoughtViewHolder.getShop(BoughtViewHolder.this).getId());
                    trackData.put("dish_id", BoughtViewHolder.getFood(BoughtViewHolder.this).getFoodIds().get(0));
                    TrackUtils.track(itemView, 3723, trackData);
                }
            }

            public BoughtViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(new FoodClickListener());
            }

            public static BoughtViewHolder create(ViewGroup parent, boolean isSingleItem) {
                View view = LayoutInflater.from(parent.getContext()).inflate(2131494570, parent, false);
                // Example: with a 1080-pixel screen and the two dimensions at 40 and 10 pixels,
                // the width is 1080 - (40 - 10) * 2 = 1020; a height of -2 is WRAP_CONTENT.
                if (isSingleItem) {
                    // a single item fills the screen width minus the side spacing
                    view.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.getScreenWidth() - ((ResourceUtils.getDimensionPixelSize(2131165985) - ResourceUtils.getDimensionPixelSize(2131165908)) * 2), -2));
                }
                final BoughtViewHolder viewHolder = new BoughtViewHolder(view);
                // Registration happens once per created holder, not once per bind, so a recycled
                // holder keeps receiving events and answers them with whatever food it was last
                // bound to.
                EventBus2.getDefault().register(viewHolder);
                parent.addOnAttachStateChangeListener(new UnregisterOnDetachListener(viewHolder));
                return viewHolder;
            }

            /**
             * The fields must be assigned before render, which reads all three. The operation
             * view's extra info is rebuilt from the new food's image on every bind.
             */
            public void bind(String rankId, Shop2 shop, FoodItem2 food) {
                this.rankId = rankId;
                this.shop = shop;
                this.food = food;
                render();
                this.vFoodOperation.setExtraInfo(ShopFoodOperationView.ExtraInfoBuilder.newBuilder().title(ResourceUtils.getString(2131756723)).imageUrl(food.getImageUrl()).build());
            }

            private void render() {
                this.vName.setText(this.food.getName());
                this.vLogo.update(this.food, ResourceUtils.getDimensionPixelSize(2131165961), 2131233802);
                this.vPrice.setText(PriceFormatter.format((FoodItem2) this.food));
                this.vFoodOperation.update(this.food, this.shop.isInDeliveryArea(), this.shop.isInBusiness());
            }

            /**
             * Both cart events redraw the operation control the same way render does, using the
             * shop's delivery-area and business state.
             */
            public void onEvent(CartChangedEvent cartChangedEvent) {
                this.vFoodOperation.update(this.food, this.shop.isInDeliveryArea(), this.shop.isInBusiness());
            }

            public void onEvent(FoodCartEvent event) {
                this.vFoodOperation.update(this.food, this.shop.isInDeliveryArea(), this.shop.isInBusiness());
            }

            /**
             * Marks the control selected only when the event's food id list equals this food's
             * list exactly, and clears the selection otherwise.
             */
            public void onEvent(FoodFilterEvent foodFilterEvent) {
                FoodViewHelper.setSelected(this.vFoodOperation, this.food.getFoodIds().equals(foodFilterEvent.getFoodIds()));
            }

            /**
             * Static accessors that FoodClickListener uses to read the holder's private state.
             */
            public static String getRankId(BoughtViewHolder holder) {
                return holder.rankId;
            }

            public static FoodItem2 getFood(BoughtViewHolder holder) {
                return holder.food;
            }

            public static Shop2 getShop(BoughtViewHolder holder) {
                return holder.shop;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createBoughtViewHolder(parent, viewType);
        }

        public final void setData(String rankId, Shop2 shop, List<FoodItem2> foods) {
            this.rankId = rankId;
            this.shop = shop;
            this.foods = foods;
            notifyDataSetChanged();
        }

        /**
         * The single-item width is chosen from the list size at the moment the holder is created.
         * A holder made while the list had one item keeps that width after setData grows the list.
         */
        public BoughtViewHolder createBoughtViewHolder(ViewGroup parent, int viewType) {
            return BoughtViewHolder.create(parent, CollectionUtils2.size(this.foods) == 1);
        }

        @Override
        public int getItemCount() {
            return CollectionUtils2.size(this.foods);
        }

        public void onBindBoughtViewHolder(BoughtViewHolder holder, int position) {
            holder.bind(this.rankId, this.shop, this.foods.get(position));
            // Each bind is tracked with its position as sort_index, so a row that is scrolled back
            // into view is reported again.
            TrackUtils.track(holder.itemView, 105199, "sort_index", Integer.valueOf(position));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            onBindBoughtViewHolder((BoughtViewHolder) holder, position);
        }
    }

    class ScrollTrackListener extends RecyclerView.OnScrollListener {
        ScrollTrackListener() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // track when the user starts dragging the list
            if (newState == 1) {
                TrackUtils.track((View) recyclerView, 104880);
            }
        }
    }

    public ShopBoughtLayout(@NonNull Context context) {
        this(context, null);
    }

    public ShopBoughtLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopBoughtLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mAdapter = new ShopBoughtAdapter();
        initView();
    }

    private void initView() {
        inflate(getContext(), 2131494606, this);
        // Injection must follow inflate, because it fills vList and vTitle from the inflated
        // children that the next lines use.
        ViewInjector.inject((View) this);
        // Orientation 1 is LinearLayout.VERTICAL. Orientation 0 for the layout manager below is
        // HORIZONTAL, which makes the foods a sideways-scrolling row.
        setOrientation(1);
        this.vList.setNestedScrollingEnabled(false);
        this.vList.setAdapter(this.mAdapter);
        this.vList.addItemDecoration(new SpaceItemDecoration());
        this.vList.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        this.vList.addOnScrollListener(new ScrollTrackListener());
    }

    /**
     * The adapter is refreshed before the title is set, and boughtFoods is kept by reference, not
     * copied.
     */
    public void update(String rankId, Shop2 shop, List<FoodItem2> boughtFoods, String title) {
        this.mAdapter.setData(rankId, shop, boughtFoods);
        this.vTitle.setText(title);
    }
}
