/*
 * Holds shop-list filter values bound by fastjson through JSONField names. It converts them to a
 * ShopFilter model or to a request parameter map. The two conversions read different fields: the
 * model takes the id lists, and the map takes rank, order, source page, search query and support
 * ids.
 */
package me.ele.shopping.agent;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.filterbar.filter.FilterGuide;
import me.ele.service.shopping.model.ShopFilter;

public class ShopFilterParams {
    //排名
    @JSONField(name = "rankId")
    public String rankId;
    @JSONField(name = "orderBy")
    public Integer orderBy;
    @JSONField(name = "fromPage")
    public String fromPage;
    //搜索参数
    @JSONField(name = "searchQuery")
    public JSONObject searchQuery;
    @JSONField(name = "supportIds")
    public List<Integer> supportIds;
    @JSONField(name = "shopCategoryIds")
    public List<Integer> shopCategoryIds;
    @JSONField(name = "activityTypes")
    public List<Integer> activityTypes;
    @JSONField(name = "deliveryMode")
    public List<Integer> deliveryMode;

    public String pageTag;
    public String pageTagAlt;

    /**
     * Returns the category ids as strings, so [3, 12] gives ["3", "12"]; null or empty ids give a
     * new empty list, never null.
     */
    public List<String> getShopCategoryNames() {
        return toStringList(shopCategoryIds);
    }
    private static List<String> toStringList(List<Integer> ids) {
        List<String> res = new ArrayList<>();
        if (CollectionUtils2.isCollectionEmpty(ids)) {
            return res;
        }
        for (int i = 0; i < ids.size(); i++) {
            res.add(ids.get(i).toString());
        }
        return res;
    }
    /**
     * Builds a new ShopFilter from the four id lists, passing the list references unchanged; rank,
     * order and search query are left out of the model.
     */
    public ShopFilter toFilterModel() {
        ShopFilter filter = new ShopFilter();
        filter.setDeliveryMode(this.deliveryMode);
        filter.setShopActivities(this.shopCategoryIds);
        filter.setSupports(this.supportIds);
        filter.setActivities(this.activityTypes);
        return filter;
    }

    public Map<String, Object> toParamMap() {
        // Only non-empty strings and non-null values are put, so an unset field leaves its key out
        // of the map entirely.
        Map<String, Object> params = new FilterGuide.UniqueValueMap<>();

        if (!TextUtils.isEmpty(rankId)) {
            params.put("rankId", rankId);
        }

        if (orderBy != null) {
            params.put("orderBy", orderBy);
        }

        if (!TextUtils.isEmpty(this.fromPage)) {
            params.put("fromPage", this.fromPage);
        }
        if (this.searchQuery != null) {
            params.put("searchQuery", this.searchQuery);
        }

        // Each support id is put under the same key supportIds[]; how repeated keys are kept
        // depends on FilterGuide.UniqueValueMap, the map type created above.
        if (supportIds != null) {
            for (Integer value : supportIds) {
                params.put("supportIds[]", value);
            }
        }

        return params;
    }

}
