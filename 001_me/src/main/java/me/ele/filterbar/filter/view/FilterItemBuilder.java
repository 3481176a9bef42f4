/*
 * Fills a FilterBuilder with grouped filter entries from a FilterModels.FilterData. buildFilters
 * walks the data in a fixed order: speed, super VIP, promotions, delivery, on-time, shop
 * attributes, then shop types. A running group index decides which group each entry lands in, and
 * it moves forward only after each speed group and the promotion group. buildCategoryFilters puts
 * every category into group 0 under the key "restaurantCategoryIds".
 */
package me.ele.filterbar.filter.view;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.filterbar.filter.Filter;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.model.ActivityTypeFilter;
import me.ele.filterbar.filter.model.DeliveryModeFilter;
import me.ele.filterbar.filter.model.DistanceTimeFilter;
import me.ele.filterbar.filter.model.FilterItem;
import me.ele.filterbar.filter.model.FilterModels;
import me.ele.filterbar.filter.model.IconFilterItem;
import me.ele.filterbar.filter.model.ShopCatFilter;
import me.ele.filterbar.filter.model.SuperVipFilter;

public class FilterItemBuilder {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1414749696);
    }

    public void buildFilters(FilterModels.FilterData filterData, FilterBuilder filterBuilder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52181")) {
            change.ipc$dispatch("52181", new Object[]{this, filterData, filterBuilder});
            return;
        }
        // Example with both speed lists and promotions present: delivery time is group 0 and
        // distance is group 1. Super VIP and promotions share group 2, and delivery, on-time,
        // attributes and shop types all go into group 3.
        int groupIndex = 0;

        //速度筛选（配送速度、距离）
        if (filterData.isNeedInflateSpeedAndDistance()) {
            List<DistanceTimeFilter> speedDeliveryTimes = filterData.getSpeedDeliveryTimes();
            if (CollectionUtils2.isNotEmpty(speedDeliveryTimes)) {
                SpeedFilterHelper.addSpeedItems(filterBuilder, groupIndex, speedDeliveryTimes, "deliveryTime");
                filterBuilder.setTitle(groupIndex, "速度");
                // The speed groups are the only ones that pass true as the third argument; every
                // other group passes false.
                filterBuilder.setFilterState(groupIndex, true, true);
                groupIndex++;
            }

            List<DistanceTimeFilter> speedDistances = filterData.getSpeedDistances();
            if (CollectionUtils2.isNotEmpty(speedDistances)) {
                // The distance group gets no title of its own, unlike the delivery-time group just
                // before it.
                SpeedFilterHelper.addSpeedItems(filterBuilder, groupIndex, speedDistances, "distance");
                filterBuilder.setFilterState(groupIndex, true, true);
                groupIndex++;
            }
        }

        //超级会员
        SuperVipFilter superVipFilter = filterData.getSuperVip();
        // The index is not advanced here, so when promotions follow, this item shares their group;
        // with no promotions it shares the group of the service entries instead.
        if (superVipFilter != null) {
            Filter item = filterBuilder.addItem(groupIndex, superVipFilter.getName(), superVipFilter.getFilterKey(), superVipFilter.getId());
            item.setSubtitle(superVipFilter.getIconHash());
            item.setNew(superVipFilter.isShowNewIcon());
        }

        //活动
        List<ActivityTypeFilter> promotions = filterData.getPromotions();
        if (CollectionUtils2.isNotEmpty(promotions)) {
            int size = CollectionUtils2.size(promotions);
            for (int i = 0; i < size; i++) {
                ActivityTypeFilter promotion = promotions.get(i);
                // Each promotion model is passed whole, unlike the other entries, which are split
                // into name, key and id.
                filterBuilder.addFilterOption(groupIndex, promotion);
            }

            filterBuilder.setTitle(groupIndex, "活动红包");
            filterBuilder.setFilterState(groupIndex, true, false);
            groupIndex++;
        }

        //配送方式
        DeliveryModeFilter deliveryModeFilter = filterData.getDelivery();
        // Delivery and on-time items also leave the index unchanged, so they join the same group
        // as the attributes and shop types added below.
        if (deliveryModeFilter != null) {
            filterBuilder.addItem(groupIndex, deliveryModeFilter.getName(), deliveryModeFilter.getFilterKey(), deliveryModeFilter.getId()).setSubtitle(deliveryModeFilter.getIconHash());
        }

        //准时达
        IconFilterItem reachOnTimeFilter = filterData.getReachOnTimeFilter();
        if (reachOnTimeFilter != null) {
            filterBuilder.addItem(groupIndex, reachOnTimeFilter.getName(), reachOnTimeFilter.getFilterKey(), reachOnTimeFilter.getId()).setSubtitle(reachOnTimeFilter.getIconHash());
        }

        //商家属性
        List<IconFilterItem> attributes = filterData.getAttributes();
        if (CollectionUtils2.isNotEmpty(attributes)) {
            int size = CollectionUtils2.size(attributes);
            for (int i = 0; i < size; i++) {
                IconFilterItem shopAttribute = attributes.get(i);
                // Attributes flagged as on-time are skipped because the same filter is already
                // added from getReachOnTimeFilter.
                if (shopAttribute.isReachOnTime()) {
                    //准时达不需要在商家属性里边显示.
                    continue;
                }

                // The attribute's id serves as both the item id and the single element of its
                // value array.
                filterBuilder.addSourceItem(groupIndex, shopAttribute.getBadge(), shopAttribute.getId(), shopAttribute.getName(), shopAttribute.getFilterKey(), new String[]{shopAttribute.getId()}).setSubtitle(shopAttribute.getIconHash());
            }
        }

        //商家类型
        List<ShopCatFilter> shops = filterData.getShops();
        if (CollectionUtils2.isNotEmpty(shops)) {
            int size = CollectionUtils2.size(shops);
            for (int i = 0; i < size; i++) {
                ShopCatFilter shopCategory = shops.get(i);
                filterBuilder.addSourceItem(groupIndex, shopCategory.getBadge(), shopCategory.getId(), shopCategory.getName(), shopCategory.getFilterKey(), new String[]{shopCategory.getId()}).setSubtitle(shopCategory.getIconHash());
            }
            // This sets the state even when no service title is set below; if the title is set as
            // well, setFilterState runs twice on the same group.
            filterBuilder.setFilterState(groupIndex, true, false);
        }

        // Only super VIP, delivery or attributes trigger the title. A group holding only on-time
        // or shop-type entries is left without one.
        if (superVipFilter != null || deliveryModeFilter != null || CollectionUtils2.isNotEmpty(attributes)) {
            filterBuilder.setTitle(groupIndex, "商家服务");
            filterBuilder.setFilterState(groupIndex, true, false);
        }
    }

    public void buildCategoryFilters(FilterModels.FilterData filterData, FilterBuilder filterBuilder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52197")) {
            change.ipc$dispatch("52197", new Object[]{this, filterData, filterBuilder});
            return;
        }
        // A null filterData or category list simply adds no items; the state of group 0 is still
        // set afterwards.
        for (int i = 0; filterData != null && filterData.categorysFilter != null && i < filterData.categorysFilter.size(); i++) {
            FilterItem categoryObj = filterData.categorysFilter.get(i);
            filterBuilder.addSourceItem(0, categoryObj.getBadge(), categoryObj.getId(), categoryObj.getName(), "restaurantCategoryIds", new String[]{categoryObj.getId()});
        }
        filterBuilder.setFilterState(0, true, false);
    }
}
