package me.ele.service.page;

import me.ele.service.cart.model.ShopQtySummary;

/**
 * 用来更新购物车
 */
public interface CartService {

    /**
     * 清空购物车
     */
    void clear();

    /**
     * 重载cart
     */
    void reload();


    /**
     * 移除一个商品
     * @param id   商品id
     */
    void removeAt(final int id);


    /**
     * 根据商品id获取
     * @param id  商品id
     */
    ShopQtySummary getItem(final String id);


    /**
     * 设置一个商品的数量
     * @param id  商品id
     * @param qty 商品number
     */
    void setQuantity(final String id, final int qty);

    /**
     * @param id  商品id
     * @param qty 商品number
     */
    void setQuantityWithLimit(final String id, final int qty ,final int limit);


    /**
     * 选择商品
     * @param id 商品id
     */
    void selectItem(int id);


}
