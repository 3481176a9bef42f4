/*
 * Shop filter query read from JSON, whose integer id lists can be turned into strings or moved
 * into a ShopFilter; source carries no JSONField annotation.
 */
package me.ele.newretail.model;

import com.alibaba.fastjson.annotation.JSONField;
import me.ele.base.utils.CollectionUtils2;
import me.ele.service.shopping.model.ShopFilter;

import java.util.ArrayList;
import java.util.List;

public class ShopQuery {
    @JSONField(name = "abContent")
    public String abContent;
    @JSONField(name = "rankId")
    public String rankId;
    @JSONField(name = "shopCategoryIds")
    public List<Integer> shopCategoryIds;
    @JSONField(name = "activityTypes")
    public List<Integer> activityTypes;
    @JSONField(name = "supportIds")
    public List<Integer> supportIds;
    @JSONField(name = "deliveryMode")
    public List<Integer> deliveryMode;

    public String source;


    /**
     * Converts shopCategoryIds to strings, e.g. [3, 12] gives ["3", "12"].
     */
    public List<String> getShopCategoryNames() {
        return toStringList(shopCategoryIds);
    }


    /**
     * Returns a new empty list when CollectionUtils2 reports the input empty; elements must be
     * non-null, since each is converted with toString.
     */
    private static List<String> toStringList(List<Integer> list) {
        List<String> result = new ArrayList<>();
        if (CollectionUtils2.isCollectionEmpty(list)) {
            return result;
        }
        for (int i = 0; i < list.size(); i++) {
            result.add(list.get(i).toString());
        }
        return result;
    }


    /**
     * Builds a new ShopFilter from the four id lists only; rankId, abContent and source are not
     * carried over.
     */
    public ShopFilter toShopFilter() {
        ShopFilter filter = new ShopFilter();
        filter.setDeliveryMode(deliveryMode);
        filter.setShopActivities(shopCategoryIds);
        filter.setSupports(supportIds);
        filter.setActivities(activityTypes);
        return filter;
    }
}
