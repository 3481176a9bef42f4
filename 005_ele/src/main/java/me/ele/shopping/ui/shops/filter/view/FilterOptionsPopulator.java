/*
 * Fills a FilterController from a filter bar response. Service-type filters go into group 0, and
 * activity filters go into group 0 or group 1 depending on whether any service entries were
 * counted. Group titles and modes are set only after the items are added.
 */
package me.ele.shopping.ui.shops.filter.view;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.shopping.biz.api.FilterBarApi;
import me.ele.shopping.biz.model.SupportFilter;
import me.ele.shopping.biz.model.DeliveryModeFilter;
import me.ele.shopping.biz.model.ActivityTypeFilter;
import me.ele.shopping.biz.model.SuperVipFilter;
import me.ele.shopping.ui.shops.filter.FilterController;
import me.ele.shopping.ui.shops.filter.FilterItem;

public class FilterOptionsPopulator {

    /**
     * Precondition: data is non-null, and every list element is dereferenced without a null check.
     * Each addItem call appends to the given group in the order shown here.
     */
    public void populate(FilterBarApi.FilterBarResponse data, FilterController filterController) {
        FilterItem filterItem;
        DeliveryModeFilter deliveryMode = data.getDeliveryMode();
        if (deliveryMode != null) {
            filterItem = filterController.addItem(0, deliveryMode.getName(), deliveryMode.getFilterKey(), deliveryMode.getId());
            filterItem.setIconHash(deliveryMode.getIconHash());
        }
        SupportFilter reachOnTimeSupport = data.getReachOnTimeSupport();
        if (reachOnTimeSupport != null) {
            filterItem = filterController.addItem(0, reachOnTimeSupport.getName(), reachOnTimeSupport.getFilterKey(), reachOnTimeSupport.getId());
            filterItem.setIconHash(reachOnTimeSupport.getIconHash());
        }
        SuperVipFilter superVip = data.getSuperVip();
        if (superVip != null) {
            filterItem = filterController.addItem(0, superVip.getName(), superVip.getFilterKey(), superVip.getId());
            filterItem.setIconHash(superVip.getIconHash());
            filterItem.setShowNewIcon(superVip.isShowNewIcon());
        }

        List<SupportFilter> supports = data.getSupports();
        if (CollectionUtils.isNotEmpty(supports)) {
            int size = CollectionUtils.size(supports);
            for (int i = 0; i < size; i++) {
                SupportFilter filter = supports.get(i);
                // Entries flagged reach-on-time are left out of this loop, so only the dedicated
                // reachOnTimeSupport field above adds such an item.
                if (!filter.isReachOnTime()) {
                    filterController.addItem(0, filter.getName(), filter.getFilterKey(), filter.getId()).setIconHash(filter.getIconHash());
                }
            }
        }
        // Activity group goes after the service group only when the service group has entries
        int activityGroup = (superVip == null && deliveryMode == null && !CollectionUtils.isNotEmpty(supports)) ? 0 : 1;
        if (activityGroup != 0) {
            filterController.setGroupTitle(0, "商家服务（可多选）");
            // Group 0's title and mode are set here only when activities move to group 1;
            // otherwise the activity block below sets group 0's title and mode.
            filterController.setGroupMode(0, true, false);
        }
        List<ActivityTypeFilter> activityTypes = data.getActivityTypes();
        if (CollectionUtils.isNotEmpty(activityTypes)) {
            int size = CollectionUtils.size(activityTypes);
            for (int i = 0; i < size; i++) {
                ActivityTypeFilter activityTypeFilter = activityTypes.get(i);
                filterController.addItem(activityGroup, activityTypeFilter.getName(), activityTypeFilter.getFilterKey(), activityTypeFilter.getId());
            }
            // Applied once after the items, and only if at least one activity exists.
            filterController.setGroupTitle(activityGroup, "优惠活动（单选）");
            filterController.setGroupMode(activityGroup, true, true);
        }
    }
}
