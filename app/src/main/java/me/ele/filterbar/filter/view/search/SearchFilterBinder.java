/*
 * Turns the FilterData model into numbered filter groups on a FilterBuilder, using a running
 * groupType as the group key. Promotions fill group 0 and then move the index to 1; the super VIP
 * entry also goes to group 0. Delivery, on-time, service attributes and shop categories share the
 * next index, which is titled and advanced only when the super VIP entry, delivery or attributes
 * exist. Tastes go to whatever index remains, so with promotions, delivery and tastes present they
 * land at 0, 1 and 2.
 */
package me.ele.filterbar.filter.view.search;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItemImpl;
import me.ele.filterbar.filter.model.ActivityTypeFilter;
import me.ele.filterbar.filter.model.DeliveryModeFilter;
import me.ele.filterbar.filter.model.FilterModels;
import me.ele.filterbar.filter.model.ShopCatFilter;
import me.ele.filterbar.filter.model.SupportFilterItem;
import me.ele.filterbar.filter.model.SuperVipFilter;
import me.ele.filterbar.filter.view.SortFilterBuilder;
import me.ele.filterbar.filter.view.search.taste.TasteType;

public class SearchFilterBinder extends SortFilterBuilder {
    private static transient IpChange $ipChange;

    @Override
    public void buildFilters(FilterModels.FilterData model, FilterBuilder filterBuilder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65451")) {
            change.ipc$dispatch("65451", new Object[]{this, model, filterBuilder});
            return;
        }
        // Added before the promotions, so it is the first item of group 0 whether or not
        // promotions exist.
        SuperVipFilter superVip = model.getSuperVip();
        if (superVip != null) {
            FilterItemImpl superVipFilterItem = filterBuilder.addItem(0, superVip.getName(), superVip.getFilterKey(), superVip.getId());
            superVipFilterItem.setIconUrl(superVip.getIconHash());
            superVipFilterItem.setNewBadgeShown(superVip.isShowNewIcon());
        }
        //1、活动筛选
        List<ActivityTypeFilter> activityFilters = model.getPromotions();
        // Index of the group that the next filters go to; it grows by one for each group that gets
        // a title.
        int groupType = 0;
        if (CollectionUtils2.isCollectionNotEmpty(activityFilters)) {
            int count = CollectionUtils2.collectionSize(activityFilters);
            for (int i = 0; i < count; i++) {
                ActivityTypeFilter filter = activityFilters.get(i);
                filterBuilder.addItem(0, filter);
            }
            filterBuilder.setTitle(0, "活动红包");
            filterBuilder.setChecked(0, true, false);
            // Without promotions the index stays 0, so the service filters share group 0 with the
            // super VIP entry.
            groupType += 1;
        }

        //2、商家配送
        DeliveryModeFilter deliveryFilter = model.getDelivery();
        if (deliveryFilter != null) {
            FilterItemImpl sellerFilterItem = filterBuilder.addItem(groupType, deliveryFilter.getName(), deliveryFilter.getFilterKey(), deliveryFilter.getId());
            sellerFilterItem.setIconUrl(deliveryFilter.getIconHash());
        }

        //9.准时达筛选
        SupportFilterItem reachOnTimeFilter = model.getReachOnTimeFilter();
        if (reachOnTimeFilter != null) {
            FilterItemImpl reachOnTimeFilterItem = filterBuilder.addItem(groupType, reachOnTimeFilter.getName(), reachOnTimeFilter.getFilterKey(), reachOnTimeFilter.getId());
            reachOnTimeFilterItem.setIconUrl(reachOnTimeFilter.getIconHash());
        }

        //3、商家特色服务
        List<SupportFilterItem> attributes = model.getAttributes();
        if (CollectionUtils2.isCollectionNotEmpty(attributes)) {
            int count = CollectionUtils2.collectionSize(attributes);
            for (int i = 0; i < count; i++) {
                SupportFilterItem filter = attributes.get(i);
                // Attributes flagged as on time are skipped; the on-time entry is added from
                // getReachOnTimeFilter above.
                if (!filter.isReachOnTime()) {
                    // The last argument is an array of keys; for attributes and shop categories it
                    // holds the id.
                    FilterItemImpl filterItem = filterBuilder.addItem(groupType, filter.getBadge(), filter.getId(), filter.getName(), filter.getFilterKey(), new String[]{filter.getId()});
                    filterItem.setIconUrl(filter.getIconHash());
                }
            }
        }

        //4、分类筛选
        List<ShopCatFilter> shopFilters = model.getShops();
        if (CollectionUtils2.isCollectionNotEmpty(shopFilters)) {
            int count = CollectionUtils2.collectionSize(shopFilters);
            for (int i = 0; i < count; i++) {
                ShopCatFilter filter = shopFilters.get(i);
                FilterItemImpl filterItem = filterBuilder.addItem(groupType, filter.getBadge(), filter.getId(), filter.getName(), filter.getFilterKey(), new String[]{filter.getId()});
                filterItem.setIconUrl(filter.getIconHash());
            }
            // Shop categories alone do not title or advance the group, so with no super VIP entry,
            // delivery or attributes, the tastes are added to the same index.
            filterBuilder.setChecked(groupType, true, false);
        }

        // The on-time filter is not in this condition, so it alone does not title or advance its
        // group.
        if (superVip != null
                || deliveryFilter != null
                || CollectionUtils2.isCollectionNotEmpty(attributes)) {
            filterBuilder.setTitle(groupType, "商家服务");
            filterBuilder.setChecked(groupType, true, false);
            groupType += 1;
        }

        //5.口味筛选
        List<TasteType> tasteTypes = model.getTasteTypes();
        if (CollectionUtils2.isCollectionNotEmpty(tasteTypes)) {
            int count = CollectionUtils2.collectionSize(tasteTypes);
            // Only names that are not empty are counted toward the limit.
            int tasteCount = 0;
            for (int i = 0; i < count; i++) {
                TasteType tasteType = tasteTypes.get(i);
                if (StringUtils2.isNotEmpty(tasteType.getName())) {
                    tasteCount++;
                    // The 19th non-empty name stops the loop, so at most 18 tastes are added;
                    // later entries are not read.
                    if (tasteCount > 18) { //最多18个
                        break;
                    }
                    tasteType.setKey("");
                    // Unlike the other filters, the key array for a taste holds its name, not its
                    // id.
                    filterBuilder.addItem(groupType, tasteType.getBadge(), tasteType.getId(), tasteType.getName(), tasteType.getFilterKey(), new String[]{tasteType.getName()});
                }
            }
            filterBuilder.setTitle(groupType, "口味");
            filterBuilder.setChecked(groupType, true, false);
        }
    }
}
