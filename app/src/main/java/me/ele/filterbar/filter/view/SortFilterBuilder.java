/*
 * Fills a FilterBuilder from a FilterData, putting items into numbered sections. In buildFilters,
 * index counts sections and moves on only after a non-empty group has been added, so skipped
 * groups leave no gaps. Super VIP, delivery, on-time, attribute and shop items never advance index
 * and share one trailing section. Super VIP is added before promotions, so it joins the promotion
 * section when promotions exist. buildNrCategoryFilters writes only into section 0.
 */
package me.ele.filterbar.filter.view;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItemImpl;
import me.ele.filterbar.filter.model.ActivityTypeFilter;
import me.ele.filterbar.filter.model.DeliveryModeFilter;
import me.ele.filterbar.filter.model.DistanceAndTimeFilter;
import me.ele.filterbar.filter.model.FilterItem;
import me.ele.filterbar.filter.model.FilterModels;
import me.ele.filterbar.filter.model.ShopCatFilter;
import me.ele.filterbar.filter.model.SuperVipFilter;
import me.ele.filterbar.filter.model.SupportFilterItem;

/**
 * 排序筛选条件构造辅助类
 */
public class SortFilterBuilder {

    /**
     * Dispatch hook checked at the start of each method. When it supports a method's id, the call
     * goes to ipc$dispatch instead.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * 根据筛选响应数据构造筛选条件
     *
     * @param filterData 筛选条件响应数据
     * @param builder 筛选条件构造
     */
    public void buildFilters(FilterModels.FilterData filterData, FilterBuilder builder) {
        if (AndroidInstantRuntime.support(
                $ipChange, "65533")) {
            $ipChange.ipc$dispatch("65533", new Object[] {this, filterData, builder});
        } else {

            // Example: categories, both speed lists (with the flag on) and promotions all
            // non-empty give sections 0 categories, 1 speed, 2 distance, 3 promotions and 4 the
            // trailing group.
            int index = 0;
            // 商家分类
            List<SupportFilterItem> cateFilters = filterData.getNrCategoryFilter();
            if (CollectionUtils2.isCollectionNotEmpty(cateFilters)) {
                for (int i = 0; i < cateFilters.size(); i++) {
                    FilterItem item = cateFilters.get(i);
                    // The item's id is passed twice, once on its own and once as the only element
                    // of a one-element array, in the same form used by the attribute, shop and
                    // category calls below.
                    builder.addItem(index, item.getBadge(), item.getId(), item.getName(),
                            item.getFilterKey(), new String[] {item.getId()});
                }
                builder.setTitle(index, "商家分类");
                // Category, speed and distance sections pass true as the last setChecked argument,
                // while promotion and trailing sections pass false.
                builder.setChecked(index, true, true);
                index++;
            }

            // When this flag is false, neither speed nor distance sections are created and index
            // stays the same.
            if (filterData.isNeedInflateSpeedAndDistance()) {
                // 速度筛选
                List<DistanceAndTimeFilter> speedFilters = filterData.getSpeedDeliveryTimes();
                if (CollectionUtils2.isCollectionNotEmpty(speedFilters)) {
                    SpeedFilterHelper.addSpeedOptions(builder, index, speedFilters, "deliveryTime");
                    builder.setTitle(index, "速度");
                    builder.setChecked(index, true, true);
                    index++;
                }

                List<DistanceAndTimeFilter> distanceFilters = filterData.getSpeedDistances();
                // The distance section gets no title of its own.
                if (CollectionUtils2.isCollectionNotEmpty(distanceFilters)) {
                    SpeedFilterHelper.addSpeedOptions(builder, index, distanceFilters, "distance");
                    builder.setChecked(index, true, true);
                    index++;
                }
            }
            // 超级VIP
            SuperVipFilter superVipFilter = filterData.getSuperVip();
            if (superVipFilter != null) {
                // Added at the current index without advancing it. If promotions follow, this item
                // ends up in the promotion section.
                FilterItemImpl filterItem = builder.addItem(index, superVipFilter.getName(),
                        superVipFilter.getFilterKey(), superVipFilter.getId());
                filterItem.setIconUrl(superVipFilter.getIconHash());
                filterItem.setNewBadgeShown(superVipFilter.isShowNewIcon());
            }
            // 优惠活动
            List<ActivityTypeFilter> activityFilters = filterData.getPromotions();
            if (CollectionUtils2.isCollectionNotEmpty(activityFilters)) {
                int size = CollectionUtils2.collectionSize(activityFilters);
                for (int i = 0; i < size; i++) {
                    ActivityTypeFilter item = activityFilters.get(i);
                    FilterItemImpl filterItem = builder.addItem(index, item);
                    // The hint gets the unselected image URL and the tag gets the selected one.
                    // The attribute loop below does the same.
                    filterItem.setHint(item.getImageUrlUnSelect());
                    filterItem.setTag(item.getImageUrlSelect());
                }
                builder.setTitle(index, "优惠活动");
                builder.setChecked(index, true, false);
                // The last index advance. Every item added after this point shares one section.
                index++;
            }
            // 配送方式
            DeliveryModeFilter deliveryFilter = filterData.getDelivery();
            if (deliveryFilter != null) {
                FilterItemImpl filterItem = builder
                        .addItem(index, deliveryFilter.getName(), deliveryFilter.getFilterKey(),
                                deliveryFilter.getId());
                filterItem.setIconUrl(deliveryFilter.getIconHash());
            }
            // 准时达
            SupportFilterItem reachOnTimeFilter = filterData.getReachOnTimeFilter();
            if (reachOnTimeFilter != null) {
                FilterItemImpl filterItem = builder.addItem(index, reachOnTimeFilter.getName(),
                        reachOnTimeFilter.getFilterKey(), reachOnTimeFilter.getId());
                filterItem.setIconUrl(reachOnTimeFilter.getIconHash());
            }
            // 商家特色
            List<SupportFilterItem> attrFilters = filterData.getAttributes();
            if (CollectionUtils2.isCollectionNotEmpty(attrFilters)) {
                int size = CollectionUtils2.collectionSize(attrFilters);
                for (int i = 0; i < size; i++) {
                    SupportFilterItem item = attrFilters.get(i);
                    // Attribute entries flagged as reach-on-time are skipped, so the only
                    // reach-on-time item comes from getReachOnTimeFilter above.
                    if (item.isReachOnTime()) {
                        continue;
                    }
                    FilterItemImpl filterItem = builder.addItem(index, item.getBadge(), item.getId(),
                            item.getName(), item.getFilterKey(), new String[] {item.getId()});
                    filterItem.setIconUrl(item.getIconHash());
                    filterItem.setHint(item.getImageUrlUnSelect());
                    filterItem.setTag(item.getImageUrlSelect());
                }
            }
            // 店铺筛选
            List<ShopCatFilter> shopCatFilters = filterData.getShops();
            if (CollectionUtils2.isCollectionNotEmpty(shopCatFilters)) {
                int size = CollectionUtils2.collectionSize(shopCatFilters);
                for (int i = 0; i < size; i++) {
                    ShopCatFilter filter = shopCatFilters.get(i);
                    FilterItemImpl filterItem = builder
                            .addItem(index, filter.getBadge(), filter.getId(), filter.getName(),
                                    filter.getFilterKey(), new String[] {filter.getId()});
                    filterItem.setIconUrl(filter.getIconHash());
                }
                // Shops set checked state on the shared section but add no title.
                builder.setChecked(index, true, false);
            }
            // 标题
            if (superVipFilter != null || deliveryFilter != null
                    || CollectionUtils2.isCollectionNotEmpty(attrFilters)) {
                builder.setTitle(index, "商家特色");
                builder.setChecked(index, true, false);
            }
        }
    }

    /**
     * 构造类目筛选条件
     */
    public void buildNrCategoryFilters(FilterModels.FilterData data, FilterBuilder filterBuilder) {
        if (AndroidInstantRuntime.support(
                $ipChange, "65544")) {
            $ipChange.ipc$dispatch("65544", new Object[] {this, data, filterBuilder});
        } else {

            // 类目列表
            for (int i = 0; data != null && data.categorysFilter != null
                    && i < data.categorysFilter.size(); i++) {
                FilterItem item = data.categorysFilter.get(i);
                // TextUtils.isEmpty covers both null and "", and either one makes the key fall
                // back to "restaurantCategoryIds".
                String key = TextUtils.isEmpty(item.getKey()) ?
                        "restaurantCategoryIds" :
                        item.getKey();
                filterBuilder.addItem(0, item.getBadge(), item.getId(), item.getName(), key,
                        new String[] {item.getId()});
            }
            // Runs even when no item was added, including when data is null.
            filterBuilder.setChecked(0, true, false);
        }
    }

}
