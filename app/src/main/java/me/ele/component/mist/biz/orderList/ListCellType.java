/*
 * Kinds of order list cell: older-order entries, empty three-month or one-year lists, or data.
 */
package me.ele.component.mist.biz.orderList;

public enum ListCellType {
    CELL_THREE_MONTH_LATER,  //三个月前订单cell
    CELL_SHOW_ONE_YEAR,
    EMPTY_THREE_MONTH,  //三个月列表为空
    EMPTY_ONE_YEAR,  //一年列表为空
    LIST_DATA,  //列表有数据
}
