/*
 * Shop filter parameters read with fastjson key names, which are turned either into string
 * category ids or into a ShopFilter.
 */
package me.ele.newretail.model;

import com.alibaba.fastjson.annotation.JSONField;
import me.ele.base.utils.CollectionUtils2;
import me.ele.service.shopping.model.ShopFilter;

import java.util.ArrayList;
import java.util.List;

public class ShopFilterParams {

    @JSONField(name = "activityTypes")
    public List<Integer> activityTypes;

    @JSONField(name = "abContent")
    public String abContent;

    @JSONField(name = "rankId")
    public String rankId;

    @JSONField(name = "deliveryMode")
    public List<Integer> deliveryMode;

    @JSONField(name = "supportIds")
    public List<Integer> supportIds;
    @JSONField(name = "shopCategoryIds")
    public List<Integer> shopCategoryIds;

    /**
     * Has no JSONField name, unlike the other fields, and toShopFilter does not use it.
     */
    public String sourceChannel;

    public List<String> getShopCategoryIdStrings() {
        return toStringList(shopCategoryIds);
    }

    /**
     * Returns a new empty list when CollectionUtils2 reports the input as empty; otherwise it
     * turns each Integer into its decimal string, so [3, 12] gives ["3", "12"].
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
     * Passes shopCategoryIds to setShopActivities; abContent, rankId and sourceChannel are not
     * carried into the ShopFilter.
     */
    public ShopFilter toShopFilter() {
        ShopFilter shopFilter = new ShopFilter();
        shopFilter.setDeliveryMode(deliveryMode);
        shopFilter.setShopActivities(shopCategoryIds);
        shopFilter.setSupports(supportIds);
        shopFilter.setActivities(activityTypes);
        return shopFilter;
    }

}
