/*
 * Carries one cart update: a list of item JSON objects plus the shop id, promotion tips, theme and
 * the class that raised it. Every field except the list is final and set only in the constructor.
 */
package me.ele.cartv2.cart.view.event;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import me.ele.cart.v2.model.CartV2ResponseData;

public class CartChangedEvent {

    private final String shopId;
    private final JSONObject promotionTips;
    private final CartV2ResponseData.PageExt.BizData.Theme2 theme;
    /**
     * The class that raised this event, kept so that receivers can tell where the change came
     * from.
     */
    private final Class<?> source;


    /**
     * Public and not final, unlike the other fields, so any holder of the event can reassign it.
     */
    public List<JSONObject> list;

    public CartChangedEvent(List<JSONObject> list, String shopId, JSONObject promotionTips, CartV2ResponseData.PageExt.BizData.Theme2 theme, Class<?> source) {
        this.list = list;
        this.shopId = shopId;
        this.promotionTips = promotionTips;
        this.theme = theme;
        this.source = source;
    }

    public String getShopId() {
        return shopId;
    }

    public List<JSONObject> getList() {
        return list;
    }

    public JSONObject getPromotionTips() {
        return promotionTips;
    }

    public CartV2ResponseData.PageExt.BizData.Theme2 getTheme() {
        return theme;
    }

    public Class<?> getSource() {
        return source;
    }

    @Override
    public String toString() {
        // Only the list is printed; shop id, tips, theme and source are left out.
        return "CartChangedEvent{" +
                "list=" + list +
                '}';
    }
}
