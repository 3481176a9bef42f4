/*
 * Turns a FilterData response into numbered filter groups on a FilterBuilder, in this order:
 * promotions, shop services, then taste tags. A single groupId counter is shared by all the
 * sections. It advances only after the promotions or service section sets its title, so items
 * added before that point join whichever group is current. Each section is skipped when its data
 * is null or empty.
 */
package me.ele.filterbar.filter.view.search;

import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.filterbar.filter.Filter;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.model.ActivityTypeFilter;
import me.ele.filterbar.filter.model.DeliveryModeFilter;
import me.ele.filterbar.filter.model.FilterModels;
import me.ele.filterbar.filter.model.IconFilterItem;
import me.ele.filterbar.filter.model.ShopCatFilter;
import me.ele.filterbar.filter.model.SuperVipFilter;
import me.ele.filterbar.filter.view.FilterItemBuilder;
import me.ele.filterbar.filter.view.search.taste.TasteType;

public class SearchFilterPopulator extends FilterItemBuilder {

    @Override
    public void buildFilters(FilterModels.FilterData filterData, FilterBuilder builder) {
        SuperVipFilter superVip = filterData.getSuperVip();

        // Groups are numbered from zero in the order they are filled.
        int groupId = 0;

        // This item is added before promotions, so it lands in group 0. With promotions it sits in
        // the 活动红包 group; without them, group 0 becomes the 商家服务 group.
        if (superVip != null) {
            Filter item = builder.addItem(groupId, superVip.getName(), superVip.getFilterKey(), superVip.getId());
            item.setIconRes(superVip.getIconHash());
            item.setNew(superVip.isShowNewIcon());
        }

        List<ActivityTypeFilter> promotions = filterData.getPromotions();
        if (CollectionUtils2.isNotEmpty(promotions)) {
            for (int i = 0, size = CollectionUtils2.size(promotions); i < size; i++) {
                builder.addFilterOption(groupId, promotions.get(i));
            }

            builder.setTitle(groupId, "活动红包");
            builder.setFilterState(groupId, true, false);
            // The counter advances only when promotions exist, so an empty promotion list leaves
            // group 0 open for the service items.
            groupId++;
        }

        DeliveryModeFilter delivery = filterData.getDelivery();
        if (delivery != null) {
            builder.addItem(groupId, delivery.getName(), delivery.getFilterKey(), delivery.getId())
                    .setIconRes(delivery.getIconHash());
        }

        IconFilterItem reachOnTimeFilter = filterData.getReachOnTimeFilter();
        if (reachOnTimeFilter != null) {
            builder.addItem(groupId, reachOnTimeFilter.getName(), reachOnTimeFilter.getFilterKey(), reachOnTimeFilter.getId())
                    .setIconRes(reachOnTimeFilter.getIconHash());
        }

        List<IconFilterItem> attributes = filterData.getAttributes();
        if (CollectionUtils2.isNotEmpty(attributes)) {
            for (int i = 0, size = CollectionUtils2.size(attributes); i < size; i++) {
                IconFilterItem item = attributes.get(i);
                // Items flagged as reach-on-time are skipped here, because the reach-on-time entry
                // is added from getReachOnTimeFilter above.
                if (!item.isReachOnTime()) {
                    builder.addSourceItem(groupId, item.getBadge(), item.getId(), item.getName(), item.getFilterKey(), new String[]{item.getId()})
                            .setIconRes(item.getIconHash());
                }
            }
        }

        List<ShopCatFilter> shops = filterData.getShops();
        if (CollectionUtils2.isNotEmpty(shops)) {
            for (int i = 0, size = CollectionUtils2.size(shops); i < size; i++) {
                ShopCatFilter item = shops.get(i);
                builder.addSourceItem(groupId, item.getBadge(), item.getId(), item.getName(), item.getFilterKey(), new String[]{item.getId()})
                        .setIconRes(item.getIconHash());
            }
            builder.setFilterState(groupId, true, false);
        }

        // Only superVip, delivery or attributes trigger the title and advance. Reach-on-time and
        // shop items alone leave the title unset and groupId unchanged.
        if (superVip != null || delivery != null || CollectionUtils2.isNotEmpty(attributes)) {
            //init title and type
            builder.setTitle(groupId, "商家服务");
            builder.setFilterState(groupId, true, false);
            groupId++;
        }

        List<TasteType> tasteTypes = filterData.getTasteTypes();
        if (CollectionUtils2.isNotEmpty(tasteTypes)) {
            int validTagNum = 0;//可展示的有效标签数量
            for (int i = 0, size = CollectionUtils2.size(tasteTypes); i < size; i++) {
                TasteType item = tasteTypes.get(i);
                if (StringUtils2.isNotEmpty(item.getName())) {
                    validTagNum += 1;
                    // At most 18 named tags are added. The nineteenth named tag stops the loop,
                    // while entries with empty names are skipped and not counted.
                    if (validTagNum > 18) {
                        break;
                    }
                    // The key is blanked before adding, and the value array carries the name
                    // rather than the id, so taste tags are matched by name.
                    item.setKey("");
                    builder.addSourceItem(groupId, item.getBadge(), item.getId(), item.getName(), item.getFilterKey(), new String[]{item.getName()});
                }
            }
            // Taste is the last group, so groupId is not advanced after it.
            builder.setTitle(groupId, "口味");
            builder.setFilterState(groupId, true, false);
        }
    }

}
