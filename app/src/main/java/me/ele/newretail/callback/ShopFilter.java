/*
 * Filter selections parsed by fastjson as integer ID lists plus text fields;
 * getShopCategoryIdStrings turns category IDs into strings, and toShopModel copies the four ID
 * lists into the service layer's ShopFilter, leaving remark, abContent and rankId behind.
 */
package me.ele.newretail.callback;

import com.alibaba.fastjson.annotation.JSONField;
import me.ele.base.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

public class ShopFilter {

    @JSONField(name = "shopCategoryIds")
    public List<Integer> shopCategoryIds;

    @JSONField(name = "supportIds")
    public List<Integer> supportIds;

    @JSONField(name = "deliveryMode")
    public List<Integer> deliveryMode;

    @JSONField(name = "activityTypes")
    public List<Integer> activityTypes;
    public String remark;

    @JSONField(name = "abContent")
    public String abContent;

    @JSONField(name = "rankId")
    public String rankId;

    public List<String> getShopCategoryIdStrings() {
        return toStringList(shopCategoryIds);
    }

    /**
     * Always returns a new list, empty when CollectionUtils2 reports the input empty; each element
     * must be non-null because toString is called on it, e.g. [3, 15] becomes ["3", "15"].
     */
    private static List<String> toStringList(List<Integer> list) {
        List<String> result = new ArrayList<>();
        if (CollectionUtils2.isEmpty(list)) {
            return result;
        }

        for (int i = 0; i < list.size(); i++) {
            result.add(list.get(i).toString());
        }
        return result;
    }

    /**
     * A new model is built on each call; the four lists go to its setters as they are, nulls
     * included.
     */
    public me.ele.service.shopping.model.ShopFilter toShopModel() {
        me.ele.service.shopping.model.ShopFilter shopFilter = new me.ele.service.shopping.model.ShopFilter();
        shopFilter.setDeliveryMode(deliveryMode);
        shopFilter.setShopActivities(shopCategoryIds);
        shopFilter.setSupports(supportIds);
        shopFilter.setActivities(activityTypes);
        return shopFilter;
    }
}
