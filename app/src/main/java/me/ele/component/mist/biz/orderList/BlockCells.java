/*
 * Holds the four cell templates of an order list, each bound by fastjson to one JSON key: the
 * normal order cell, the empty-list cell, the prompt for orders older than three months, and the
 * all-shown prompt. It is the bizDefine part of a StructureItem, and each cell is itself a
 * StructureItem, so the two types nest inside each other.
 */
package me.ele.component.mist.biz.orderList;

import com.alibaba.fastjson.annotation.JSONField;

public class BlockCells {

    /**
     * 普通订单Cell
     */
    @JSONField(name = "order_list_cell")
    public StructureItem cellItem;

    /**
     *  列表空样式Cell
     */
    @JSONField(name = "order_list_empty")
    public StructureItem emptyItem;

    /**
     *  加载三个月之前订单的提示Cell
     */
    @JSONField(name = "order_list_fetch_old_cell")
    public StructureItem fetchOldCellItem;

    /**
     * 全部展示完毕的提示Cell
     */
    @JSONField(name = "order_list_showover_cell")
    public StructureItem showOverCellItem;

    /**
     * Getters and setters only read and write the public fields, with no null checks or copies.
     */
    public StructureItem getCellItem() {
        return cellItem;
    }

    public void setCellItem(StructureItem cellItem) {
        this.cellItem = cellItem;
    }

    public StructureItem getEmptyItem() {
        return emptyItem;
    }

    public void setEmptyItem(StructureItem emptyItem) {
        this.emptyItem = emptyItem;
    }

    public StructureItem getFetchOldCellItem() {
        return fetchOldCellItem;
    }

    public void setFetchOldCellItem(StructureItem fetchOldCellItem) {
        this.fetchOldCellItem = fetchOldCellItem;
    }

    public StructureItem getShowOverCellItem() {
        return showOverCellItem;
    }

    public void setShowOverCellItem(StructureItem showOverCellItem) {
        this.showOverCellItem = showOverCellItem;
    }
}
