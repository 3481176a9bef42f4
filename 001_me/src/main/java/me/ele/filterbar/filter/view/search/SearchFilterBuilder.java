/*
 * Turns the parsed filter data of a search page into grouped options on a FilterBuilder, using an
 * integer type as the group key. The super VIP item and the promotions go into type 0, and that
 * type gets the activity title when promotions exist. Promotions also move the following service
 * options to type 1. Delivery, on-time, the other service labels and shop categories share that
 * service type. When super VIP, delivery or attributes exist, the service type is titled and the
 * type is then incremented. Tastes, capped at 18 named entries, fill the type that follows.
 */
package me.ele.filterbar.filter.view.search;

import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterOption;
import me.ele.filterbar.filter.model.ActivityTypeFilter;
import me.ele.filterbar.filter.model.DeliveryModeFilter;
import me.ele.filterbar.filter.model.FilterModels.FilterData;
import me.ele.filterbar.filter.model.ShopCatFilter;
import me.ele.filterbar.filter.model.SuperVipFilter;
import me.ele.filterbar.filter.model.SupportFilterItem;
import me.ele.filterbar.filter.view.FilterInflater;
import me.ele.filterbar.filter.view.search.model.TasteTypeFilter;

public class SearchFilterBuilder extends FilterInflater {

    @Override
    public void buildFilters(FilterData data, FilterBuilder builder) {
        // 超级会员
        SuperVipFilter superVipFilter = data.getSuperVip();
        if (superVipFilter != null) {
            // The super VIP item always goes into type 0, even when no promotions follow and that
            // type becomes the service group.
            FilterOption item = builder.addItem(0, superVipFilter.getName(), superVipFilter.getFilterKey(), superVipFilter.getId());
            item.setIconModel(superVipFilter.getIconHash());
            item.setShowNewIcon(superVipFilter.isShowNewIcon());
        }
        // 活动
        List<ActivityTypeFilter> promotions = data.getPromotions();
        // sortId is the type for service options: 0 without promotions and 1 with them, so with
        // promotions type 0 holds only the promotions and the super VIP item.
        int sortId = 0;
        if (CollectionUtils2.isNotEmpty(promotions)) {
            sortId = 1;
            for (int i = 0, size = CollectionUtils2.sizeOf(promotions); i < size; i++) {
                ActivityTypeFilter item = promotions.get(i);
                builder.addItemFor(0, item);
            }
            builder.setTitle(0, "活动红包");
            builder.updateItemsByType(0, true, false);
        }
        // 配送方式
        DeliveryModeFilter delivery = data.getDelivery();
        if (delivery != null) {
            FilterOption item = builder.addItem(sortId, delivery.getName(), delivery.getFilterKey(), delivery.getId());
            item.setIconModel(delivery.getIconHash());
        }
        // 准时达
        SupportFilterItem reachOnTimeFilter = data.getReachOnTimeFilter();
        if (reachOnTimeFilter != null) {
            FilterOption item = builder.addItem(sortId, reachOnTimeFilter.getName(), reachOnTimeFilter.getFilterKey(), reachOnTimeFilter.getId());
            item.setIconModel(reachOnTimeFilter.getIconHash());
        }
        // 其他服务标签
        List<SupportFilterItem> attributes = data.getAttributes();
        if (CollectionUtils2.isNotEmpty(attributes)) {
            for (int i = 0, size = CollectionUtils2.sizeOf(attributes); i < size; i++) {
                SupportFilterItem item = attributes.get(i);
                // On-time labels in the attribute list are skipped here; the on-time option comes
                // only from the dedicated filter above.
                if (item.isReachOnTime()) { // 准时达
                    continue;
                }
                // Each attribute's single value is its id, unlike tastes below, whose value is the
                // name.
                FilterOption child = builder.addTypedItem(sortId, item.getBadge(), item.getId(), item.getName(), item.getFilterKey(), new String[]{item.getId()});
                child.setIconModel(item.getIconHash());
            }
        }
        List<ShopCatFilter> shopCatFilters = data.getShops();
        if (CollectionUtils2.isNotEmpty(shopCatFilters)) {
            for (int i = 0, size = CollectionUtils2.sizeOf(shopCatFilters); i < size; i++) {
                ShopCatFilter shopCatFilter = shopCatFilters.get(i);
                FilterOption child = builder.addTypedItem(sortId, shopCatFilter.getBadge(), shopCatFilter.getId(), shopCatFilter.getName(), shopCatFilter.getFilterKey(), new String[]{shopCatFilter.getId()});
                child.setIconModel(shopCatFilter.getIconHash());
            }
            builder.updateItemsByType(sortId, true, false);
        }
        // 商家服务
        if (superVipFilter != null || delivery != null || CollectionUtils2.isNotEmpty(attributes)) {
            builder.setTitle(sortId, "商家服务");
            builder.updateItemsByType(sortId, true, false);
            sortId++;
        }
        // 口味
        List<TasteTypeFilter> tasteTypes = data.getTasteTypes();
        if (CollectionUtils2.isNotEmpty(tasteTypes)) {
            int maxSize = 18;
            // realIndex counts only entries with a non-empty name, so nameless entries are skipped
            // without using up the cap; with 20 named entries the loop stops at the 19th, leaving
            // 18.
            for (int i = 0, realIndex = -1, size = CollectionUtils2.sizeOf(tasteTypes); i < size; i++) {
                TasteTypeFilter filter = tasteTypes.get(i);
                if (StringUtils2.isNotEmpty(filter.getName())) {
                    realIndex++;
                    if (realIndex >= maxSize) {
                        break;
                    }
                    // Clearing the key makes getFilterKey fall back to the fixed taste key instead
                    // of any key from the data.
                    filter.setKey("");
                    builder.addTypedItem(sortId, filter.getBadge(), filter.getId(), filter.getName(), filter.getFilterKey(), new String[]{filter.getName()});
                }
            }
            builder.setTitle(sortId, "口味");
            builder.updateItemsByType(sortId, true, false);
        }
    }

}
