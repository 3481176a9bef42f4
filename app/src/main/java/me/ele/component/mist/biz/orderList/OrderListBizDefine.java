/*
 * Holds, as bound by fastjson, the four template items a block's bizDefine names: the row cell,
 * the empty placeholder, the fetch-old cell and the show-over cell. OrderListTransformer reads
 * each one to pick templates.
 */
package me.ele.component.mist.biz.orderList;

import com.alibaba.fastjson.annotation.JSONField;

public class OrderListBizDefine {
    /**
     * Its template id is shared by every row of the list.
     */
    @JSONField(name = "order_list_cell")
    public TemplateItem cell;
    @JSONField(name = "order_list_empty")
    public TemplateItem empty;
    @JSONField(name= "order_list_fetch_old_cell")
    public TemplateItem fetchOldCell;
    @JSONField(name = "order_list_showover_cell")
    public TemplateItem showOverCell;

    public TemplateItem getCell() {
        return cell;
    }

    public void setCell(TemplateItem cell) {
        this.cell = cell;
    }

    public TemplateItem getEmpty() {
        return empty;
    }

    public void setEmpty(TemplateItem empty) {
        this.empty = empty;
    }

    public TemplateItem getFetchOldCell() {
        return fetchOldCell;
    }

    public void setFetchOldCell(TemplateItem fetchOldCell) {
        this.fetchOldCell = fetchOldCell;
    }

    public TemplateItem getShowOverCell() {
        return showOverCell;
    }

    public void setShowOverCell(TemplateItem showOverCell) {
        this.showOverCell = showOverCell;
    }
}
