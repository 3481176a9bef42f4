/*
 * Holds the filter request fields that fastjson maps by the names in the JSONField annotations,
 * and turns them into two shapes: a ShopFilter carrying only the four integer id lists, and a flat
 * parameter map carrying only the single values and support ids. Neither output carries scene or
 * contentMarkInfo.
 */
package me.ele.foodchannel.emagex.filterbar;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.filterbar.filter.FilterGuide;
import me.ele.service.shopping.model.ShopFilter;

/**
 * 请求筛选 接口 上的参数
 *
 */
public class FilterRequestParams {
    public String scene;
    @JSONField(name = "shopCategoryIds")
    public List<Integer> shopCategoryIds;
    /**
     * 数字数组转字符串数组
     */
    public List<String> getShopCategoryIds() {
        return toStringList(shopCategoryIds);
    }

    /**
     * Converts each Integer with toString, keeping order, so [3, 12] becomes ["3", "12"]. When the
     * utility reports the input empty, a new empty list is returned instead of null, so callers
     * can iterate without a null check.
     */
    private static List<String> toStringList(List<Integer> us) {
        List<String> retVal = new ArrayList<>();
        if (CollectionUtils2.isCollectionEmpty(us)) return retVal;
        for (int i = 0; i < us.size(); i++) {
            retVal.add(us.get(i).toString());
        }
        return retVal;
    }

    public String contentMarkInfo;
    // 筛选器的筛选id
    @JSONField(name = "rankId")
    public String rankId;
    @JSONField(name = "fromPage")
    public String fromPage;
    @JSONField(name = "deliveryMode")
    public List<Integer> deliveryMode;
    @JSONField(name = "supportIds")
    public List<Integer> supportIds;
    @JSONField(name = "activityTypes")
    public List<Integer> activityTypes;
    // 搜索
    @JSONField(name = "searchQuery")
    public JSONObject searchQuery;
    @JSONField(name = "orderBy")
    public Integer orderBy;

    /*
     * A.转换为shopFilter
     */
    public ShopFilter toShopFilter() {
        // The lists are passed to the setters as they are; scene, rankId, fromPage, searchQuery
        // and orderBy are not carried over.
        ShopFilter shopFilter = new ShopFilter();
        shopFilter.setDeliveryMode(deliveryMode);
        shopFilter.setShopActivities(shopCategoryIds);
        shopFilter.setSupports(supportIds);
        shopFilter.setActivities(activityTypes);
        return shopFilter;
    }

    /*
     * B.转换为请求结果参数 Map
     * rankId 单列; supportIds 多列
     */
    public Map<String, Object> toParamMap() {
        // Each entry is added only when it has a value: strings must be non-empty and objects
        // non-null. For example, rankId "r", orderBy null and supportIds [1, 2] give rankId plus
        // two puts of "supportIds[]".
        Map<String, Object> map = new FilterGuide.UniqueValueMap<>();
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

        // Every id is put under the same key, so what survives depends on the map type created
        // above; a plain HashMap would keep only the last id.
        if (supportIds != null) { // 数组转数组 eg: supportIds
            for (Integer item : supportIds) {
                map.put("supportIds[]", item);
            }
        }
        return map;
    }
}
