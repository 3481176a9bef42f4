/*
 * Holds shop list request fields that fastjson maps by the annotated names, and converts them into
 * a ShopFilter model or a query map. Both conversions read the same public fields, so set the
 * fields before converting.
 */
package me.ele.shopping.agent;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.filterbar.filter.style.FilterItemMap;
import me.ele.service.shopping.model.ShopFilter;

public class ShopListParams {

    @JSONField(name = "shopCategoryIds")
    public List<Integer> shopCategoryIds;

    @JSONField(name = "orderBy")
    public Integer orderBy;

    @JSONField(name = "deliveryMode")
    public List<Integer> deliveryModes;

    @JSONField(name = "activityTypes")
    public List<Integer> activityTypes;

    @JSONField(name = "supportIds")
    public List<Integer> supportIds;

    @JSONField(name = "rankId")
    public String rankId;

    @JSONField(name = "searchQuery")
    public JSONObject searchQuery;

    @JSONField(name = "fromPage")
    public String fromPage;

    public String extraTag;
    public String extraValue;

    /**
     * Returns category ids as decimal strings, or a new empty list when there are none.
     */
    public List<String> getShopCategoryNames() {
        return toStringList(shopCategoryIds);
    }

    private static List<String> toStringList(List<Integer> integers) {
        List<String> strings = new ArrayList<>();
        if (CollectionUtils2.isEmpty(integers)) {
            return strings;
        }
        for (int i = 0; i < integers.size(); i++) {
            strings.add(integers.get(i).toString());
        }
        return strings;
    }

    /**
     * Category ids go into the shop-activities slot and activity types into the activities slot;
     * orderBy, rankId, searchQuery and fromPage are not carried over.
     */
    public ShopFilter toFilterModel() {
        ShopFilter filter = new ShopFilter();
        filter.setDeliveryMode(deliveryModes);
        filter.setShopActivities(shopCategoryIds);
        filter.setSupports(supportIds);
        filter.setActivities(activityTypes);
        return filter;
    }

    /**
     * Only set values are added: strings are skipped when null or empty, and other fields only
     * when null.
     */
    public Map<String, Object> toQueryParams() {
        FilterItemMap<String, Object> map = new FilterItemMap<>();
        if (!TextUtils.isEmpty(rankId)) {
            map.put("rankId", rankId);
        }
        if (orderBy != null) {
            map.put("orderBy", orderBy);
        }
        if (!TextUtils.isEmpty(fromPage)) {
            map.put("fromPage", fromPage);
        }

        if (searchQuery != null) {
            map.put("searchQuery", searchQuery);
        }

        // Each id gets its own put under the one key supportIds[], so [3, 5] makes two puts with
        // that key.
        if (supportIds != null) {
            for (Integer integer : supportIds) {
                map.put("supportIds[]", integer);
            }
        }
        return map;
    }
}
