/*
 * Lists the sale states a goods item can be in.
 */
package me.ele.eleadapter.business.goods;

public enum GoodsStatus {
    NORMAL,
    SOLD_OUT,
    UPPER_LIMIT,
    CAN_NOT_SELL,
    SKU_TAKEOUT,
}
