/*
 * Shows a paged list of selected restaurant items, each row with one dish plus the shop's delivery
 * fee and delivery mode, and reports which shops were shown. onDataUpdated empties the list and
 * starts loading, then requestData fetches a SearchTabs page through DynamicComponentsBiz.
 * onSuccess appends that page's entries and sets the footer. Binding a row stores its shop's
 * exposure item and position in indexMap, which requestOnce sends when the list's parent leaves
 * the window and on every row click. SelectForYouCell fills the row and routes taps to the shop
 * page or the cart link.
 */
package me.ele.shopping.dynamiccomponents.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.base.ActivityTracker;
import me.ele.base.image.ImageLoader;
import me.ele.component.widget.BaseViewHolder;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodItem;
import me.ele.shopping.biz.model.RestaurantListItem;
import me.ele.shopping.biz.model.SearchTabs;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.dynamiccomponents.biz.DynamicComponentsBiz;
import me.ele.shopping.utils.PriceSpanFormatter;
import me.ele.shopping.utils.ShopExposureTracker;
import me.ele.shopping.widget.DeliveryView;
import me.ele.viewcomponent.ComponentHost;

import org.json.JSONObject;

public class SelectForYouStub extends ListStub<SelectForYouStub.SelectForYouCell, RestaurantListItem> {


    /**
     * Page title of the latest non-null response, sent with every exposure report; null until such
     * a response arrives.
     */
    String nextPageKey;

    @Inject
    DynamicComponentsBiz repository;

    @Inject
    ObjectUuidRegistry stubRegistry;

    public SelectForYouStub(ComponentHost host, JSONObject data) {
        super(host, data);
    }

    @Override
    protected void requestData(final String tagID, Map<String, Object> params) {

        repository.fetchBizComponent(tagID, params, new RequestCallback<SearchTabs>() {
            @Override
            protected void onSuccess(SearchTabs searchTabs) {
                if (searchTabs != null) {
                    nextPageKey = searchTabs.getPageTitle();
                    int size = CollectionUtils.size(searchTabs.getQueryList());
                    // Entries are appended and the cache refreshed only for a page with at least
                    // one entry.
                    if (size > 0) {
                        addItems(searchTabs.getQueryList());
                        cache.refresh();
                    }
                    // The footer shows only for exactly 20 entries: 20 shows it, 7 or 0 hides it.
                    // The list is redrawn either way.
                    host.setShowFooter(size == 20);
                    notifyDataSetChanged();
                }
            }

            @Override
            protected void onFinish2() {
                super.onFinish2();
                // Ends the loading state that onDataUpdated started, after the base finish
                // handling.
                host.setLoading(false);
            }
        });

    }

    @Override
    protected void onDataUpdated(JSONObject data) {
        // Clears the old items, hides the footer and shows loading before the superclass handles
        // the new data, so nothing from earlier data stays on screen.
        host.setLoading(true);
        host.setShowFooter(false);
        items.clear();
        notifyDataSetChanged();
        super.onDataUpdated(data);
    }


    /**
     * Makes createCell add the detach listener only on this stub's first cell creation, whatever
     * parent later cells use.
     */
    private boolean listenerAttached;

    @Override
    public SelectForYouCell onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCell(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SelectForYouCell holder, int position) {
        bindCell(holder, position);
    }

    public SelectForYouCell createCell(ViewGroup parent, int viewType) {
        if (!listenerAttached) {
            // On detach from the window, the collected exposures are reported once more and the
            // stub is unregistered from stubRegistry. Attaching does nothing.
            parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {

                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    requestOnce();
                    stubRegistry.unregister(SelectForYouStub.this);
                }
            });
            listenerAttached = true;
        }
        return SelectForYouCell.create(parent);
    }

    public void bindCell(SelectForYouCell cell, final int position) {
        // Maps each bound shop's exposure item to the position where it appeared; requestOnce
        // reports only shops whose rows were bound.
        indexMap.put(ShopExposureTracker.toExposureItem(items.get(position).getShop()), position);
        cell.bindShop(items.get(position), position);
        // Replaces any listener left from an earlier bind of this cell.
        cell.setClickListener(new SelectForYouCell.ClickListener() {
            @Override
            public void onClick(View v) {
                requestOnce();
            }
        });
    }


    private ShopExposureTracker pageTracker;

    /**
     * Sends the current indexMap on every call. The tracker is built once, from the activity that
     * ActivityTracker reports as current at the first call.
     */
    private void requestOnce() {
        if (pageTracker == null) {
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            pageTracker = new ShopExposureTracker(activity);
        }

        pageTracker.trackExposure(indexMap, stubRegistry.getUuid(this), 14, "", nextPageKey, "", "");
    }

    /**
     * Holds one row's views, fills the dish part from the first dish and the delivery part from
     * the shop.
     */
    public static class SelectForYouCell extends BaseViewHolder {
        /**
         * Assigned by bindCell after bindShop; checked for null on row click.
         */
        private ClickListener clickListener;

        interface ClickListener {
            void onClick(View v);
        }

        @BindView(R.id.total_weight_view)
        protected TextView vShopName;
        @BindView(R.id.food_image)
        protected ImageView vFoodLogo;
        @BindView(R.id.food_name)
        protected TextView vFoodName;
        @BindView(R.id.cart_error_container)
        protected TextView vPrice;
        @BindView(R.id.container_order_name)
        protected RoundButton vPromotion;
        @BindView(R.id.lower_part_layout)
        protected TextView vFoodMonthSales;
        @BindView(R.id.buy)
        protected TextView vBuy;

        @BindView(R.id.btn_load_more)
        protected TextView vDeliveryFee;

        @BindView(R.id.delivery_layout)
        protected FrameLayout vDeliveryLayout;
        @BindView(R.id.tv_manjian)
        protected View deliverLayoutDivider;
        /**
         * One DeliveryView per cell, created with the cell and added to vDeliveryLayout again on
         * each bind.
         */
        private DeliveryView deliveryView;

        public SelectForYouCell(View itemView) {
            super(itemView);

            deliveryView = new DeliveryView(itemView.getContext());
        }

        public static SelectForYouCell create(ViewGroup parent) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_dc_item_select_for_you, parent, false);
            return new SelectForYouCell(root);
        }

        public void setClickListener(ClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void bindShop(final RestaurantListItem restaurantListItem, final int position) {

            // The dish fields and both click listeners are set only when the item has a dish; the
            // delivery part below runs either way.
            if (CollectionUtils.isNotEmpty(restaurantListItem.getFoods())) {
                final FoodItem foodItem = restaurantListItem.getFoods().get(0);

                ImageLoader.getInstance().size(90).load(foodItem.getImageUrl()).placeholder(R.drawable.sp_shop_logo_default).into(vFoodLogo);
                vFoodName.setText(foodItem.getName());
                vShopName.setText(foodItem.getShopName());

                StringBuilder stringBuilder = new StringBuilder();
                // Starts with the monthly sales; a satisfaction rate above zero adds a space, the
                // rate and "%", for example 0 adds nothing and 88 adds the formatted 88 and a
                // percent sign.
                stringBuilder.append(ResourceUtils.getString(R.string.sp_monthly_sales_food, foodItem.getMonthSales()));
                if (foodItem.getSatisfyRate() > 0) {
                    stringBuilder.append(" ").append(ResourceUtils.getString(R.string.sp_satisfy_rate_type, foodItem.getSatisfyRate())).append("%");
                }
                vFoodMonthSales.setText(stringBuilder.toString());
                vPrice.setText(PriceSpanFormatter.formatFoodPrice(foodItem));


                // The promotion is shown only for non-empty text and is GONE otherwise.
                if (StringUtils2.isNotEmpty(foodItem.getPromotionInfo())) {
                    vPromotion.setText(foodItem.getPromotionInfo());
                    vPromotion.setVisibility(View.VISIBLE);
                } else {
                    vPromotion.setVisibility(View.GONE);
                }

                itemView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // The stub's listener reports exposures before the shop page is routed to.
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                        // After opening the shop scheme, sends event 3656 with the position, shop
                        // id, dish id and this list's fixed title.
                        UrlRouter.route(v.getContext(), restaurantListItem.getShop().getScheme()).open();
                        HashMap<String, Object> args = new HashMap<>();
                        args.put("sort_index", position);
                        args.put("restaurant_id", foodItem.getShopId());
                        args.put("dish_id", foodItem.getId());
                        args.put("title", "为你甄选");
                        TrackUtils.trackEvent(v, 3656, args);
                        // Tracking errors are printed and swallowed so the tap still completes.
                        try {
                            ClickTracker.track(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                vBuy.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // The buy button goes to the dish's cart link only, without the stub's
                        // listener or event 3656.
                        UrlRouter.route(v.getContext(), foodItem.getCartLink()).open();
                        try {
                            ClickTracker.track(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }


            // deliveryView is the same instance on every bind. Clearing the layout first detaches
            // it, because Android throws when a view that still has a parent is added again.
            vDeliveryLayout.removeAllViews();
            if (restaurantListItem.getShop() != null) {
                Shop2 shop = restaurantListItem.getShop();
                vDeliveryFee.setText(shop.getDeliveryFeeDescription());
                // The divider and the delivery view appear only when canShowDelivery is true;
                // otherwise the divider is GONE and the layout stays empty.
                if (shop.canShowDelivery()) {
                    deliverLayoutDivider.setVisibility(View.VISIBLE);
                    deliveryView.bind(shop.getDeliveryMode());
                    // Text size 11 and color_666 are applied only when isDeliveredByHummingBird is
                    // false.
                    if (!shop.isDeliveredByHummingBird()) {
                        deliveryView.setTextSize(11f);
                        deliveryView.setTextColor(ResourceUtils.getColor(R.color.color_666));
                    }
                    vDeliveryLayout.addView(deliveryView);
                } else {
                    deliverLayoutDivider.setVisibility(View.GONE);
                }
            }
        }
    }
}
