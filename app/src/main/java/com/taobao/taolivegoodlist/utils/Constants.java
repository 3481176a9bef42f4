/*
 * Shared constants: the current creator and shop IDs are mutable static fields set at runtime,
 * alongside click-type strings and the add-to-cart request code.
 */
package com.taobao.taolivegoodlist.utils;

public class Constants {
    public static String CURRENT_CREATORID = "";
    public static String CURRENT_SHOPID = "";//商家真实的ID
    public static final String CLICK_GOODS_DETAIL="detail";
    public static final String CLICK_GOODS_DETAIL_ADDCART="DisableSKU";
    public static final int ADD_CART_REQUEST_CODE = 10000;// 加入购物车请求码
}
