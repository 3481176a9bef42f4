/*
 * Lists recommended shops, each row showing the shop's first food plus the shop's delivery fee and
 * delivery mode, with paging and exposure reporting. loadData appends each fetched page and
 * derives the has-more flag, while onDataReceived clears the old rows first. Each bind records the
 * shop's position in indexMap and installs a click hook. Row clicks and detach of the parent view
 * both call reportExposure, which sends indexMap, the list id from eventBus and the current
 * nextPageKey.
 */
package me.ele.shopping.dynamiccomponents.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.image.ImageLoader;
import me.ele.base.ActivityStack;
import me.ele.component.widget.BaseViewHolder;
import me.ele.component.widget.RoundButton;
import me.ele.search.utils.ListIdProvider;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.biz.model.ShopItem;
import me.ele.shopping.biz.model.ShopListResponse;
import me.ele.shopping.dynamiccomponents.biz.ComponentDataSource;
import me.ele.shopping.utils.ExposureReporter;
import me.ele.shopping.utils.PriceFormatter;
import me.ele.shopping.widget.DeliveryView;
import me.ele.viewcomponent.ComponentContext;
import me.ele.CollectionUtils;
import me.ele.order.listener.ViewClickListener;
import me.ele.ResourceUtils;
import me.ele.StringUtils;
import me.ele.TrackUtils;
import me.ele.Router2;

import org.json.JSONObject;

public class SelectForYouStub extends BaseComponent {

    @Inject
    ComponentDataSource dataLoader;
    /**
     * Updated from every non-null response and included in each exposure report.
     */
    String nextPageKey;
    @Inject
    ListIdProvider eventBus;
    /**
     * Guards createCell so the parent gets a single detach listener.
     */
    private boolean listenerAttached;
    /**
     * Built on first use with the top activity, then kept.
     */
    private ExposureReporter shopTracker;

    public SelectForYouStub(ComponentContext context, JSONObject data) {
        super(context, data);
    }

    @Override
    protected void loadData(String url, Map params) {
        dataLoader.fetch(url, params, new DataCallback<ShopListResponse>() {
            @Override
            protected void onSuccess(ShopListResponse response) {
                if (response != null) {
                    // A null response changes nothing, including the page key.
                    nextPageKey = response.getNextPageKey();
                    int size = CollectionUtils.size(response.getItems());
                    if (size > 0) {
                        addItems(response.getItems());
                        pageHelper.onPageLoaded();
                    }
                    // A full page of 20 items keeps paging on; 19 items, or an empty page that
                    // adds nothing, switches it off.
                    context.setHasMore(size == 20);
                    notifyDataSetChanged();
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Ends the loading state that onDataReceived started.
                context.setLoading(false);
            }
        });
    }

    @Override
    protected void onDataReceived(JSONObject data) {
        // Old rows are removed and the adapter told before the superclass sees the new data, and
        // has-more stays false until a page of 20 arrives.
        context.setLoading(true);
        context.setHasMore(false);
        items.clear();
        notifyDataSetChanged();

        super.onDataReceived(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCell(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCell((SelectForYouCell) holder, position);
    }

    public SelectForYouCell createCell(ViewGroup parent, int viewType) {
        // Only the first created cell's parent gets the listener; the flag keeps later calls from
        // adding more.
        if (!listenerAttached) {
            parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // The report runs before unregistering because it looks up this component's
                    // list id through eventBus.
                    reportExposure();
                    eventBus.unregister(SelectForYouStub.this);
                }
            });
            listenerAttached = true;
        }
        return SelectForYouCell.create(parent);
    }

    public void bindCell(final SelectForYouCell vh, final int position) {
        // Position is stored under the shop's key, so a shop bound twice keeps only its latest
        // position.
        indexMap.put(ExposureReporter.getShopKey(items.get(position).getShop()), position);
        vh.bind(items.get(position), position);
        // Every bind replaces the cell's click hook with one that reports exposure.
        vh.setClickListener(new SelectForYouCell.SelectForYouCellClickListener() {
            @Override
            public void onClick(View v) {
                reportExposure();
            }
        });
    }

    private void reportExposure() {
        if (shopTracker == null) {
            Activity activity = ActivityStack.getInstance().getTopActivity();
            shopTracker = new ExposureReporter(activity);
        }
        shopTracker.report(indexMap, eventBus.getListId(this), 14, "", nextPageKey, "", "");
    }

    public static class SelectForYouCell extends BaseViewHolder {

        protected ImageView vFoodLogo;
        protected TextView vFoodName;
        protected TextView vFoodMonthSales;
        protected TextView vShopName;
        protected TextView vPrice;
        protected RoundButton vPromotion;
        protected TextView vBuy;
        // delivery info
        protected FrameLayout vDeliveryLayout;
        protected View deliverLayoutDivider;
        protected TextView vDeliveryFee;
        /**
         * One DeliveryView per cell, built in the constructor and moved into vDeliveryLayout on
         * each bind that shows delivery.
         */
        private DeliveryView deliveryView;
        /**
         * Called first on a row click; set by bindCell.
         */
        private SelectForYouCellClickListener clickListener;

        interface SelectForYouCellClickListener {

            void onClick(View v);
        }

        public void setClickListener(SelectForYouCellClickListener listener) {
            this.clickListener = listener;
        }

        public SelectForYouCell(View itemView) {
            super(itemView);
            deliveryView = new DeliveryView(itemView.getContext());
        }

        public static SelectForYouCell create(ViewGroup group) {
            // The parent supplies layout parameters but the root is not attached, since
            // RecyclerView adds holder views itself.
            View root = LayoutInflater.from(group.getContext()).inflate(R.layout.shopping_biz_view_list_select_for_you,
                    group, false);
            SelectForYouCell cell = new SelectForYouCell(root);
            return cell;
        }

        public void bind(final ShopItem item, final int position) {
            // Food fields come from the first food only and are skipped when the list is empty;
            // the delivery section below still runs.
            if (CollectionUtils.isNotEmpty(item.getFoods())) {
                final Food food = item.getFoods().get(0);
                ImageLoader.getInstance().size(90).url(food.getImageUrl()).placeholder(R.drawable.shape_placeholder_rndrect_small).into(vFoodLogo);
                vFoodName.setText(food.getName());
                vShopName.setText(food.getShopName());

                StringBuilder sb = new StringBuilder();
                sb.append(ResourceUtils.getString(R.string.shopping_text_selected_for_you_food_month_sales,
                        food.getMonthSales()));
                // With a rate of 12 the text is the month sales, a space, the good-ratio text and
                // a percent sign; with 0 it is just the month sales.
                if (food.getSatisfyRate() > 0) {
                    sb.append(" ")
                            .append(ResourceUtils.getString(R.string.shopping_text_shop_list_footer_good_ratio,
                                    food.getSatisfyRate()))
                            .append("%");
                }
                vFoodMonthSales.setText(sb.toString());

                vPrice.setText(PriceFormatter.format(food));
                // Shown only for non-blank promotion text; otherwise the button is taken out of
                // layout with GONE.
                if (StringUtils.isNotBlank(food.getPromotionInfo())) {
                    vPromotion.setText(food.getPromotionInfo());
                    vPromotion.setVisibility(View.VISIBLE);
                } else {
                    vPromotion.setVisibility(View.GONE);
                }

                itemView.setOnClickListener(new ViewClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // The exposure hook fires before the shop page opens and before event 3656
                        // is tracked with this list's own title.
                        if (clickListener != null) {
                            clickListener.onClick(view);
                        }
                        Router2.build(view.getContext(), item.getShop().getScheme()).start();
                        // 统计
                        Map<String, Object> properties = new HashMap<>();
                        properties.put("sort_index", position);
                        properties.put("restaurant_id", food.getShopId());
                        properties.put("dish_id", food.getId());
                        properties.put("title", "为你甄选");
                        TrackUtils.trackEvent(view, 3656, properties);
                    }
                });
                vBuy.setOnClickListener(new ViewClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // Sends the user to the food's cart link rather than the shop.
                        Router2.build(view.getContext(), food.getCartLink()).start();
                    }
                });
            }

            // delivery info
            vDeliveryLayout.removeAllViews();
            // Without a shop, the fee text and divider keep whatever they showed before, and the
            // layout stays empty.
            if (item.getShop() != null) {
                Shop shop = item.getShop();
                vDeliveryFee.setText(shop.getDeliveryFeeDescription());
                // Mode is shown only when the shop allows it; otherwise the divider is hidden and
                // nothing is added.
                if (shop.canShowDelivery()) {
                    deliverLayoutDivider.setVisibility(View.VISIBLE);
                    deliveryView.setDeliveryMode(shop.getDeliveryMode());
                    // Shops not delivered by HummingBird get text size 11 in black; the others
                    // keep the view's current text styling.
                    if (!shop.isDeliveredByHummingBird()) {
                        deliveryView.setTextSize(11);
                        deliveryView.setTextColor(ResourceUtils.getColor(R.color.color_text_black));
                    }
                    // Re-adding works on rebinds only because the layout was emptied above;
                    // Android throws if a view that still has a parent is added again.
                    vDeliveryLayout.addView(deliveryView);
                } else {
                    deliverLayoutDivider.setVisibility(View.GONE);
                }
            }
        }
    }
}
