/*
 * Renders a single-column search cell for a shop with its matched foods, relying on
 * AbsFoodBigWidget for most binding and overriding its hooks for the food list, the separator
 * line, the image size and tracking. CELL_CREATOR inflates the layout and builds an instance, and
 * onBind casts the bound data to ShopCell and passes it to bindCell. onShopBound and bindExtraInfo
 * send cell-tracking arguments through cellHelper, and onFoodClicked sends a click event. onClick
 * asks the child page to scroll back to the top and then switch to the waterfall style.
 */
package me.ele.search.xsearch.widgets.cell;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.taobao.android.searchbaseframe.event.CommonPageEvent;
import com.taobao.android.searchbaseframe.event.ScrollEvent;
import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import java.util.Map;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.search.SearchGlobal;
import me.ele.search.biz.model.SearchFood;
import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.cell.ShopCell;
import me.ele.search.utils.ClickTracker;
import me.ele.search.utils.SearchSpmType;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.UuidRegistry;
import me.ele.search.xsearch.SearchBarModelAdapter;

public class FoodBigListWidget extends AbsFoodBigWidget {

    public static final CellFactory.CellWidgetCreator CELL_CREATOR = new CellFactory.CellWidgetCreator() {

        @Override
        @NonNull
        public WidgetViewHolder create(CellFactory.CellWidgetParamsPack pack) {
            // Inflates with attachToRoot false, so the view is sized against the parent but left
            // for the list to attach.
            View inflate = LayoutInflater.from(pack.activity).inflate(R.layout.sc_new_big_search_food_shop_item_layout, pack.viewGroup, false);
            // The model adapter is cast to SearchBarModelAdapter, so this creator works only where
            // the pack carries that adapter type.
            return new FoodBigListWidget(inflate, pack.activity, pack.parent, pack.listStyle, pack.boundWidth, (SearchBarModelAdapter) pack.modelAdapter);
        }
    };

    /**
     * Label shown and hidden together with foodListView in bindFoodSection.
     */
    TextView foodListTextView;
    private View separateLine;

    @Override
    protected void onBind(int position, Object data) {
        // The cast assumes every item routed to this widget is a ShopCell; any other type throws
        // ClassCastException.
        bindCell(position, (ShopCell) data);
    }

    private FoodBigListWidget(@NonNull View itemView, @NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull ListStyle listStyle, int boundWidth, SearchBarModelAdapter modelAdapter) {
        super(itemView, activity, parent, listStyle, boundWidth, modelAdapter);
        foodListTextView = (TextView) itemView.findViewById(R.id.food_list_text);
        separateLine = itemView.findViewById(R.id.seperate_line);
    }

    @Override
    protected void bindCell(int position, ShopCell shopCell) {
        super.bindCell(position, shopCell);
    }

    @Override
    public int getImageSize() {
        // Pixel size read from a dimension resource, so it follows the device density.
        return ResourceHelper.getResources().getDimensionPixelSize(R.dimen.sc_new_food_logo_size);
    }


    @Override
    protected void bindShop(ShopWithFoods shop) {
        super.bindShop(shop);
        // Forced visible on every bind, so a recycled holder shows the divider whatever state it
        // was left in.
        separateLine.setVisibility(View.VISIBLE);
    }

    @Override
    protected void bindFoodSection(ShopWithFoods shop) {
        // Null, empty, one or two foods all hide the list and its label; the list appears only
        // from three foods, e.g. a shop with 3 foods is updated and shown.
        if (CollectionUtils2.isCollectionEmpty(shop.getFoods()) ||
                shop.getFoods().size() <= 2) {
            foodListView.setVisibility(View.GONE);
            foodListTextView.setVisibility(View.GONE);
        } else {
            // The list is updated before it is made visible, so it never appears with data from a
            // previously bound shop.
            foodListView.update(shop, queryString, utIndex, true);
            foodListView.setSearchScope(SearchSpmType.BIGFOOD_FOODLIST);
            foodListView.setVisibility(View.VISIBLE);
            foodListTextView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        ListStyle targetStyle = ListStyle.WATERFALL;
        // Back-to-top is posted before the style change, so the list returns to the top and then
        // re-lays out as a waterfall.
        postScopeEvent(ScrollEvent.BackToTop.create(),"childPageWidget");
        postScopeEvent(CommonPageEvent.ChangeListStyle.create(targetStyle),"childPageWidget");
    }

    @Override
    protected void onFoodClicked(View v, ShopWithFoods shopWithFoods) {
        Map<String, String> extParams = new ArrayMap<>();
        // Global extra params are copied first and sort_index is put afterwards, so "0" overrides
        // any sort_index they carry.
        extParams.putAll(SearchGlobal.getInstance(getActivity()).getExtraParams());
        extParams.put("sort_index", "0");
        ClickTracker.trackClick(v, shopWithFoods, shopWithFoods.getShop(), null, queryString,
                UuidRegistry.getInstance().getOrCreateUuid(v.getContext()), shopWithFoods.getRankId(), 
                shopWithFoods.getSearchEntryCode(), 2878, utIndex,
                "品带店", "自然结果", SearchSpmType.BIGFOOD_SHOP, extParams);
    }

    @Override
    protected void bindExtraInfo(ShopWithFoods shop) {
        // Global extra params are added last, so any key they share with the fixed arguments above
        // replaces that argument.
        Map<String, String> args = new ArrayMap<>();
        args.put("keyword", SearchTrackUtils.resolveQuery(getActivity(), queryString));
        args.put("type", "品带店");
        args.put("search_result_category", "自然结果");
        args.put("dish_id", shop.getDishId());
        args.put("index", String.valueOf(utIndex));
        args.put("pic", "0");
        args.put("dish_list", shop.getExposedFoodIds());
        args.putAll(SearchGlobal.getInstance(getActivity()).getExtraParams());
        cellHelper.trackCell(shopInfoLayout, shop, shop.getShop(), UuidRegistry.getInstance().getOrCreateUuid(itemView.getContext()), shop.getRankId(), shop.getSearchEntryCode(), utIndex, args, SearchSpmType.BIGFOOD_SHOP);
    }

    @Override
    protected void onShopBound(String keyword, ShopWithFoods shop, int position) {
        // Returns before any work when no cell helper is set, so nothing is tracked for this bind.
        if (cellHelper == null) {
            return;
        }
        SearchFood food = null;
        // Only the first food, when present, supplies sku_id and item_id; with no foods both keys
        // are left out.
        if (shop.getFoods() != null && shop.getFoods().size() > 0) {
            food = shop.getFoods().get(0);
        }
        Map<String, String> args = new ArrayMap<>();
        args.put("keyword", SearchTrackUtils.resolveQuery(getActivity(), keyword));
        args.put("type", "品带店");
        args.put("search_result_category", "自然结果");
        args.put("dish_id", shop.getDishId());
        // Index is the raw position here, unlike the position-plus-one value used for the tracking
        // index below.
        args.put("index", position + "");
        args.put("sort_index", "1");
        if (food != null) {
            args.put("sku_id", food.getSkuId());
            args.put("item_id", food.getItemId());
        }
        args.put("pic", "0");
        args.put("dish_list", shop.getExposedFoodIds());

        // The tracking index is position plus one with "00" appended, e.g. position 2 gives "300",
        // parsed to 300.
        cellHelper.trackCell(itemView, shop, shop.getShop(), UuidRegistry.getInstance().getOrCreateUuid(itemView.getContext()), shop.getRankId(), shop.getSearchEntryCode(), Integer.parseInt((position + 1) + "00"), args, SearchSpmType.BIGFOOD_FOODLIST);
    }
    
    @Override
    public void onCtxResume() {
        super.onCtxResume();
    }

    @Override
    protected void updateExtraViews() {

    }
}
