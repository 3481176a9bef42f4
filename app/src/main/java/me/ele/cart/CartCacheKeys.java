/*
 * Names the keys under which local cart lists and retail red-dot state are stored.
 */
package me.ele.cart;

class CartCacheKeys {
    // 存储在本地的购物车数据
    static final String foodListKey = "local_cart_food_list";
    // 存储在本地的零售购物车数据
    static final String retailListKey = "local_cart_retail_list";
    // 存储零售购物车的红点信息
    static final String retailRedDotKey = "retail_cart_red_dot";
}
