/*
 * Shows a paged list of shops as rows, each featuring the shop's first food, and reports which
 * shops were exposed. loadData fetches a page through the injected data source, appends its items
 * and decides whether more pages exist, while onDataReceived empties the list before new data is
 * handled. Binding a row records the shop's position in indexMap and wires a click hook. A row
 * click and the detach of the parent view both call reportExposure, which sends indexMap with the
 * list id and the latest nextPageKey.
 */
package me.ele.shopping.dynamiccomponents.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import me.ele.shopping.biz.model.ShopItem;
import me.ele.shopping.biz.model.ShopListResponse;
import me.ele.shopping.dynamiccomponents.biz.ComponentDataSource;
import me.ele.shopping.utils.ExposureReporter;
import me.ele.shopping.utils.PriceFormatter;
import me.ele.viewcomponent.ComponentContext;
import me.ele.CollectionUtils;
import me.ele.order.listener.ViewClickListener;
import me.ele.ResourceUtils;
import me.ele.StringUtils;
import me.ele.TrackUtils;
import me.ele.Router2;

import org.json.JSONObject;

public class HotSalesListStub extends BaseComponent {

    @Inject
    ComponentDataSource dataLoader;
    @Inject
    ListIdProvider eventBus;
    /**
     * Key of the next page from the last non-null response; it is also passed to every exposure
     * report.
     */
    String nextPageKey;
    /**
     * Set after the first createCell so only one attach-state listener is added to the parent.
     */
    private boolean listenerAttached;
    /**
     * Created lazily on the first report and reused afterwards.
     */
    private ExposureReporter shopTracker;

    public HotSalesListStub(ComponentContext context, JSONObject data) {
        super(context, data);
    }

    @Override
    protected void loadData(String url, Map params) {
        dataLoader.fetch(url, params, new DataCallback<ShopListResponse>() {
            @Override
            protected void onSuccess(ShopListResponse response) {
                if (response != null) {
                    nextPageKey = response.getNextPageKey();
                    int size = CollectionUtils.size(response.getItems());
                    if (size > 0) {
                        addItems(response.getItems());
                        pageHelper.onPageLoaded();
                    }
                    // More pages are assumed only when exactly 20 items arrived: 20 items gives
                    // true, while 13 or 0 give false and end paging.
                    context.setHasMore(size == 20);
                    notifyDataSetChanged();
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Clears the loading flag that onDataReceived set.
                context.setLoading(false);
            }
        });
    }

    @Override
    protected void onDataReceived(JSONObject data) {
        // State is reset before the superclass handles the new data: loading on, no more pages,
        // and old rows removed with the adapter notified, so rows from earlier data do not mix
        // with the new ones.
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
        bindCell((HotSalesCell) holder, position);
    }

    public HotSalesCell createCell(ViewGroup parent, int viewType) {
        // The detach listener is added once, on the parent seen by the first created cell; later
        // cells skip this block.
        if (!listenerAttached) {
            parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Exposure is reported before unregistering, because the report asks eventBus
                    // for this component's list id.
                    reportExposure();
                    eventBus.unregister(HotSalesListStub.this);
                }
            });
            listenerAttached = true;
        }
        return HotSalesCell.create(parent);
    }

    public void bindCell(final HotSalesCell cell, final int position) {
        // indexMap keeps the last position each shop key was bound at; rebinding the same shop
        // overwrites the older position.
        indexMap.put(ExposureReporter.getShopKey(items.get(position).getShop()), position);
        cell.bind(items.get(position), position);
        // A fresh hook is set on every bind; a row click sends an exposure report before
        // navigating.
        cell.setClickListener(new HotSalesCell.HotSalesCellClickListener() {
            @Override
            public void onClick(View v) {
                reportExposure();
            }
        });
    }

    private void reportExposure() {
        if (shopTracker == null) {
            // The reporter is built with whatever activity is on top of the stack when the first
            // report happens.
            Activity activity = ActivityStack.getInstance().getTopActivity();
            shopTracker = new ExposureReporter(activity);
        }
        shopTracker.report(indexMap, eventBus.getListId(this), 14, "", nextPageKey, "", "");
    }

    public static class HotSalesCell extends BaseViewHolder {

        protected ImageView vFoodLogo;
        protected TextView vFoodName;
        protected TextView vFoodMonthSales;
        protected TextView vShopName;
        protected TextView vPrice;
        protected RoundButton vPromotion;
        protected TextView vBuy;
        private HotSalesCellClickListener clickListener;// for exposure

        public HotSalesCell(View itemView) {
            super(itemView);
        }

        public static HotSalesCell create(ViewGroup group) {
            // The parent supplies layout parameters but the root is not attached, since
            // RecyclerView attaches holder views itself.
            View root = LayoutInflater.from(group.getContext()).inflate(R.layout.shopping_biz_view_list_hot_sales_item,
                    group, false);
            HotSalesCell cell = new HotSalesCell(root);
            return cell;
        }

        interface HotSalesCellClickListener {

            void onClick(View v);
        }

        public void setClickListener(HotSalesCellClickListener listener) {
            this.clickListener = listener;
        }

        public void bind(final ShopItem item, final int position) {
            // Only the first food is shown; when the item has no foods, nothing in the cell is
            // updated.
            if (CollectionUtils.isNotEmpty(item.getFoods())) {
                final Food food = item.getFoods().get(0);
                ImageLoader.getInstance().size(90).url(food.getImageUrl()).placeholder(R.drawable.shape_placeholder_rndrect_small).into(vFoodLogo);
                vFoodName.setText(food.getName());
                vShopName.setText(food.getShopName());

                StringBuilder sb = new StringBuilder();
                sb.append(ResourceUtils.getString(R.string.shopping_text_selected_for_you_food_month_sales,
                        food.getMonthSales()));
                // The rating part is appended only for a positive rate, so a rate of 0 leaves just
                // the month-sales text.
                if (food.getSatisfyRate() > 0) {
                    sb.append(" ")
                            .append(ResourceUtils.getString(R.string.shopping_text_shop_list_footer_good_ratio,
                                    food.getSatisfyRate()))
                            .append("%");
                }
                vFoodMonthSales.setText(sb.toString());

                vPrice.setText(PriceFormatter.format(food));
                // Blank promotion text hides the button instead of showing it empty.
                if (StringUtils.isNotBlank(food.getPromotionInfo())) {
                    vPromotion.setText(food.getPromotionInfo());
                    vPromotion.setVisibility(View.VISIBLE);
                } else {
                    vPromotion.setVisibility(View.GONE);
                }

                itemView.setOnClickListener(new ViewClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // The exposure hook runs first; then the shop opens by its scheme and
                        // event 3656 is tracked with position, shop id, dish id and this list's
                        // title.
                        if (clickListener != null) {
                            clickListener.onClick(view);
                        }
                        Router2.build(view.getContext(), item.getShop().getScheme()).start();
                        // 统计
                        Map<String, Object> properties = new HashMap<>();
                        properties.put("sort_index", position);
                        properties.put("restaurant_id", food.getShopId());
                        properties.put("dish_id", food.getId());
                        properties.put("title", "热卖套餐");
                        TrackUtils.trackEvent(view, 3656, properties);
                    }
                });
                vBuy.setOnClickListener(new ViewClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // The buy button opens the food's cart link instead of the shop page.
                        Router2.build(view.getContext(), food.getCartLink()).start();
                    }
                });
            }
        }
    }
}
