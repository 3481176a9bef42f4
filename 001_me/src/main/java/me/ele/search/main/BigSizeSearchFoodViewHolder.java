/*
 * Binds a search result card where the shop's first food is shown large, with a shop row, a food
 * list and promotion tags around it. bindExtraData stores the ShopWithFoods and fills the big
 * image, name, price, reason or description, sales, rating and label from the first food. It shows
 * the food list only when there are more than two foods, and it wires the shop row click and
 * exposure tracking. The other overrides fill parts that the parent NewSearchFoodViewHolder
 * drives: the status button, delivery text, tag row, footer, and clicks on the card or its tags.
 * shopWithFoods, set during bindExtraData, is what bindBrandIndicator later reads for activity
 * tags.
 */
package me.ele.search.main;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils2;
import me.ele.router.UrlRouter;
import me.ele.o2oads.track.AdTracker;
import me.ele.search.GuideTrackHelper;
import me.ele.search.biz.model.SearchFood;
import me.ele.search.biz.model.SearchShop;
import me.ele.search.biz.model.SearchSupportTag;
import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.utils.PriceUtil;
import me.ele.search.utils.SearchSessionManager;
import me.ele.search.utils.SearchStatusHelper;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchType;
import me.ele.search.views.custom.CustomRoundButton;

public class BigSizeSearchFoodViewHolder extends NewSearchFoodViewHolder {

    /**
     * Patch hook: every method here first hands its call to it when AndroidInstantRuntime reports
     * support, and then returns without running its own body.
     */
    private static transient IpChange $ipChange;

    EleImageView bigLogo; //左边大头图

    TextView nameView; //标题

    TextView priceView; //菜品价格

    TextView descriptionView; //标签说明

    TextView satisfyRateView; //点赞显示

    TextView foodListText; //菜品列表说明

    CustomRoundButton statusButton;  //店铺状态按钮

    TextView labelView; //菜品标签

    View placeholderView; //占位view

    RelativeLayout shopInfoLayout; //店铺信息部分layout

    static {
        ReportUtil.addClassCallTime(-2089545759);
    }

    /**
     * Looks up this card's own views once per holder; fields such as monthSalesView, foodListView,
     * tagContainer and recommendLayout are inherited from the parent.
     */
    BigSizeSearchFoodViewHolder(View view) {
        super(view);
        bigLogo = view.findViewById(R.id.food_big_logo);
        nameView = view.findViewById(R.id.food_first_name);
        priceView = view.findViewById(R.id.item_price);
        descriptionView = view.findViewById(R.id.food_description);
        satisfyRateView = view.findViewById(R.id.satisfy_rate);
        foodListText = view.findViewById(R.id.food_list_text);
        statusButton = view.findViewById(R.id.status);
        labelView = view.findViewById(R.id.food_label);
        placeholderView = view.findViewById(R.id.sc_board_placeholder);
        shopInfoLayout = view.findViewById(R.id.shop_info_layout);

    }

    @Override
    protected void bindExtraData(final ShopWithFoods foods) {
        if (AndroidInstantRuntime.support($ipChange, "29682")) {
            $ipChange.ipc$dispatch("29682", new Object[]{this, foods});
            return;
        }
        // Kept on the holder so that bindBrandIndicator can read the first food's activities when
        // the tag row is rebuilt.
        this.shopWithFoods = foods;
        if (CollectionUtils.isNotEmpty(foods.getFoods())) {
            // Only the first food fills the large header views; the other foods appear only
            // through foodListView.
            SearchFood food = foods.getFoods().get(0);
            if (food != null) {
                if (StringUtils2.isNotBlank(food.getImageUrl())) {
                    bigLogo.setImageUrl(ImageUrlBuilder.build(food.getImageUrl()));
                }
                if (StringUtils2.isNotBlank(food.getName())) {
                    nameView.setText(food.getName());
                    nameView.setVisibility(View.VISIBLE);
                } else {
                    nameView.setVisibility(View.GONE);
                }
                priceView.setText(PriceUtil.formatPrice(food));
                // If the formatted price does not fit the view, it is formatted again through
                // formatPriceWithSizes with 12 and 18.
                if (PriceUtil.isTextTooLong(priceView)) {
                    priceView.setText(PriceUtil.formatPriceWithSizes(food, 12, 18));
                }
                // A reason takes priority over a description, and only the reason gets the left
                // and right mark drawables.
                if (StringUtils2.isNotBlank(food.getReason())) {
                    descriptionView.setVisibility(View.VISIBLE);
                    descriptionView.setText(food.getReason());
                    Drawable leftDrawable = ResourceUtils.getDrawable(R.drawable.sc_food_big_left_mark);
                    Drawable rightDrawable = ResourceUtils.getDrawable(R.drawable.sc_food_big_right_mark);
                    descriptionView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable, null);
                } else if (StringUtils2.isNotBlank(food.getDescription())) {
                    descriptionView.setVisibility(View.VISIBLE);
                    descriptionView.setText(food.getDescription());
                    // The drawables are cleared here because a recycled holder may still carry the
                    // marks from a reason that was bound earlier.
                    descriptionView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    descriptionView.setVisibility(View.GONE);
                }
                // Zero or negative counts hide the view rather than showing a zero value.
                if (food.getMonthSales() > 0) {
                    monthSalesView.setVisibility(View.VISIBLE);
                    monthSalesView.setText(ResourceUtils.getString(R.string.sc_monthly_sales_shop_cell, food.getMonthSales()));
                } else {
                    monthSalesView.setVisibility(View.GONE);
                }
                if (food.getSatisfyRate() > 0) {
                    satisfyRateView.setVisibility(View.VISIBLE);
                    satisfyRateView.setText(ResourceUtils.getString(R.string.sc_search_applause_rate, food.getSatisfyRate()));
                } else {
                    satisfyRateView.setVisibility(View.GONE);
                }
                if (StringUtils2.isNotBlank(food.getPriorTag())) {
                    labelView.setVisibility(View.VISIBLE);
                    labelView.setText(food.getPriorTag());
                } else {
                    labelView.setVisibility(View.GONE);
                }
            }
        }
        // The list appears only with three or more foods. With 2 foods, size <= 2 is true, so the
        // list and its caption are both hidden. With 3 foods, the list is updated with the query
        // and position and scoped as BIGFOOD_FOODLIST.
        if (CollectionUtils.isEmpty(foods.getFoods()) || foods.getFoods().size() <= 2) {
            foodListView.setVisibility(View.GONE);
            foodListText.setVisibility(View.GONE);
        } else {
            foodListView.update(foods, queryString, position, true);
            foodListView.setSearchScope(SearchType.BIGFOOD_FOODLIST);
            foodListView.setVisibility(View.VISIBLE);
            foodListText.setVisibility(View.VISIBLE);
        }

        // A shop row click is tracked as the shop, with sort_index 0 and BIGFOOD_SHOP, and then
        // opens the shop's scheme. onShopClick uses sort_index 1 and the first food instead.
        shopInfoLayout.setOnClickListener(new SingleClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1991221294);
            }

            @Override
            public void onSingleClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "29460")) {
                    $ipChange.ipc$dispatch("29460", new Object[]{this, v});
                    return;
                }
                Map<String, String> extraInfo = new ArrayMap<>(2);
                extraInfo.put("sort_index", "0");
                // Guide params are added after sort_index, so a sort_index key among them would
                // replace the "0".
                extraInfo.putAll(GuideTrackHelper.getInstance(itemView.getContext()).getTrackParams());
                SearchTrackUtils.trackClick(v, foods, foods.getShop(), null, queryString, SearchSessionManager.getInstance().getSessionId(v.getContext()), foods.getRankId(), foods.getSearchEntryCode(),
                        2878, position, "品带店", "自然结果", SearchType.BIGFOOD_SHOP, extraInfo);
                UrlRouter.from(v.getContext(), foods.getShop().getScheme()).open();
            }
        });
        // The shop row exposure is reported on each bind, with the keyword, position, dish id and
        // exposed food ids.
        Map<String, String> extraInfo = new ArrayMap<>();
        extraInfo.putAll(GuideTrackHelper.getInstance(itemView.getContext()).getTrackParams());
        extraInfo.put("keyword", queryString);
        extraInfo.put("type", "品带店");
        extraInfo.put("search_result_category", "自然结果");
        extraInfo.put("dish_id", foods.getDishId());
        extraInfo.put("index", String.valueOf(position));
        extraInfo.put("pic", "0");
        extraInfo.put("dish_list", foods.getExposedFoodIds());
        expandHelper.trackExposure(shopInfoLayout, foods, foods.getShop(), SearchSessionManager.getInstance().getSessionId(itemView.getContext()), foods.getRankId(), foods.getSearchEntryCode(),
                position, extraInfo, SearchType.BIGFOOD_SHOP);

    }

    @Override
    protected void onHomeCellTagExpandChanged(boolean expand) {
        if (AndroidInstantRuntime.support($ipChange, "29699")) {
            $ipChange.ipc$dispatch("29699", new Object[]{this, expand});
            return;
        }
        // The expand flag is not read; the tags are rebuilt the same way every time and shown with
        // setSingleMode(true).
        List<SearchSupportTag> activities = bindBrandIndicator();
        if (CollectionUtils.isNotEmpty(activities)) {
            tagContainer.setVisibility(View.VISIBLE);
            tagContainer.setSingleMode(true);
            List<TextView> views = new ArrayList<>();
            for (SearchSupportTag activity : activities) {
                // Each tag becomes a TextView built from its promotion icon.
                TextView iconTv = activity.toPromotionIcon().createView(itemView.getContext());
                views.add(iconTv);
            }
            tagContainer.setViews(views);
        } else {
            tagContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Returns the first food's activities as tags, each with the same fixed stroke and text colour
     * strings. It falls back to the shop's folded tags when shopWithFoods is null, has no foods,
     * or its first food has no activities.
     */
    private List<SearchSupportTag> bindBrandIndicator() {
        if (AndroidInstantRuntime.support($ipChange, "29634")) {
            return (List<SearchSupportTag>) $ipChange.ipc$dispatch("29634", new Object[]{this});
        }
        if (shopWithFoods != null && CollectionUtils.isNotEmpty(shopWithFoods.getFoods()) && CollectionUtils.isNotEmpty(shopWithFoods.getFoods().get(0).getActivities())) {
            // 如果第一个菜品有活动，则使用活动标签
            List<SearchFood.Activity> actives = shopWithFoods.getFoods().get(0).getActivities();
            List<SearchSupportTag> supports = new ArrayList<>();
            for (SearchFood.Activity active : actives) {
                SearchSupportTag support = new SearchSupportTag();
                support.setText(active.getTips());
                support.setType(active.getType());
                support.setStrokeColor("4ce23028");
                support.setTextColor("cce23028");
                supports.add(support);
            }
            return supports;
        } else {
            return shop.getFoldedTags();
        }
    }

    @Override
    protected void bindExtras() {
        if (AndroidInstantRuntime.support($ipChange, "29696")) {
            $ipChange.ipc$dispatch("29696", new Object[]{this});
            return;
        }
        // An empty status text hides the button. Otherwise the text and colour come from the shop,
        // and the text is computed a second time by the same method.
        if (TextUtils.isEmpty(getShopStatusText(shop))) {
            statusButton.setVisibility(View.GONE);
        } else {
            statusButton.setVisibility(View.VISIBLE);
            statusButton.setText(getShopStatusText(shop));
            statusButton.setBackgroundColor(SearchStatusHelper.getStatusColor(shop));
        }
    }

    @Override
    protected void bindFooter() {
        if (AndroidInstantRuntime.support($ipChange, "29695")) {
            $ipChange.ipc$dispatch("29695", new Object[]{this});
            return;
        }
        recommendLayout.setVisibility(View.GONE);
    }


    /**
     * Picks one status label by priority: out of delivery area first, then ORDER, REST, BUSY or
     * ABOUT_TO_REST, then empty stock. Any other case returns the empty string, which bindExtras
     * treats as no button.
     */
    public String getShopStatusText(SearchShop shop) {
        if (AndroidInstantRuntime.support($ipChange, "29639")) {
            return (String) $ipChange.ipc$dispatch("29639", new Object[]{this, shop});
        }
        if (!shop.isInDeliveryArea()) {
            return "超出配送范围";
        } else {
            switch (shop.getStatus()) {
                case ORDER:
                    return "接受预订中";
                case REST:
                    return "本店已休息";
                case BUSY:
                    return "本店繁忙中";
                case ABOUT_TO_REST:
                    return "本店即将休息";
            }

            // Reached only for statuses outside the switch, since each case returns directly.
            if (shop.isStockEmpty()) {
                return "商品已售空";
            } else {
                return "";
            }
        }
    }


    @Override
    protected void bindCustomViews() {
        if (AndroidInstantRuntime.support($ipChange, "29675")) {
            $ipChange.ipc$dispatch("29675", new Object[]{this});
            return;
        }
        // The minutes text always shows. The distance is appended after three spaces only when the
        // delivery time is above zero, so a time of 0 shows no distance.
        StringBuilder builder = new StringBuilder(ResourceUtils.getString(R.string.sc_xx_minute, shop.getDeliverSpent()));
        if (shop.getDeliverSpent() > 0) {
            builder.append("   ").append(shop.getFormatDistance());
        }
        deliverInfoView.setText(builder.toString());

        layoutFeeInfo();
    }

    @Override
    protected void onShopClick(View v, ShopWithFoods foods, String query, int position) {
        if (AndroidInstantRuntime.support($ipChange, "29642")) {
            $ipChange.ipc$dispatch("29642", new Object[]{this, v, foods, query, position});
            return;
        }
        // A card click opens the first food's scheme, not the shop's, and only when a first food
        // exists; the click is still tracked with a null food.
        SearchFood food = null;
        if (foods.getFoods() != null && foods.getFoods().size() > 0) {
            food = foods.getFoods().get(0);
        }
        if (food != null) {
            UrlRouter.from(v.getContext(), food.getScheme()).open();
        }
        SearchShop shop = foods.getShop();
        Map<String, String> extraInfo = new ArrayMap<>();
        extraInfo.putAll(GuideTrackHelper.getInstance(itemView.getContext()).getTrackParams());
        extraInfo.put("sort_index", "1");
        if (food != null) {
            extraInfo.put("sku_id", food.getSkuId());
            extraInfo.put("item_id", food.getItemId());
        }
        SearchTrackUtils.trackClick(v, foods, foods.getShop(), food, query, SearchSessionManager.getInstance().getSessionId(v.getContext()), foods.getRankId(), foods.getSearchEntryCode(),
                2878, position, "品带店", "自然结果", SearchType.BIGFOOD_FOODLIST, extraInfo);
        // The ad event is sent only when a first food exists, since it carries the food id.
        if (food != null) {
            AdTracker.create(foods.isAssociatedSearchResult())
                    .setIndex(position)
                    .put("shopId", shop.getId())
                    .put("foodId", food.getId())
                    .put("rankId", foods.getRankId())
                    .put("rankType", shop.getRankType())
                    .put("keyWord", query)
                    .track();
        }

    }

    @Override
    protected void onTagClick(String keyword, ShopWithFoods foods, int position) {
        if (AndroidInstantRuntime.support($ipChange, "29656")) {
            $ipChange.ipc$dispatch("29656", new Object[]{this, keyword, foods, Integer.valueOf(position)});
            return;
        }
        // Without expandHelper no exposure can be sent, so the tag click is not tracked at all.
        if (expandHelper == null) {
            return;
        }

        SearchFood food = null;
        if (foods.getFoods() != null && foods.getFoods().size() > 0) {
            food = foods.getFoods().get(0);
        }

        Map<String, String> extraInfo = new ArrayMap<>();
        extraInfo.put("keyword", keyword);
        extraInfo.put("type", "品带店");
        extraInfo.put("search_result_category", "自然结果");
        extraInfo.put("dish_id", foods.getDishId());

        // index carries the raw position, while the exposure call below is given the concatenated
        // value. Position 3 evaluates as 3 + 1 = 4, then "4" + "00" = "400", which is parsed to
        // 400.
        extraInfo.put("index", String.valueOf(position));
        extraInfo.put("sort_index", "1");
        if (food != null) {
            extraInfo.put("sku_id", food.getSkuId());
            extraInfo.put("item_id", food.getItemId());
        }
        extraInfo.put("pic", "0");
        extraInfo.put("dish_list", foods.getExposedFoodIds());
        // 序号为 (position + 1) 后接 "00"
        expandHelper.trackExposure(itemView, foods, foods.getShop(), SearchSessionManager.getInstance().getSessionId(itemView.getContext()), foods.getRankId(), foods.getSearchEntryCode(),
                Integer.parseInt(position + 1 + "00"), extraInfo, SearchType.BIGFOOD_FOODLIST);
    }


    /**
     * Reports the food list as visible for every item bound by this holder.
     */
    @Override
    protected boolean isFoodListVisible() {
        if (AndroidInstantRuntime.support($ipChange, "29641")) {
            return (Boolean) $ipChange.ipc$dispatch("29641", new Object[]{this});
        }
        return true;
    }

}
