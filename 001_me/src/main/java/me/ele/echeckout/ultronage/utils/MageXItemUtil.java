/*
 * Finds, updates and resets cells in a page model's header components. A lookup by key scans each
 * header's cells for an item with that key. The ByKey methods pass the result, which may be null,
 * to the merge or writeback step, and that step then does nothing. Merging copies fields into the
 * cell's styles and detaches its mist item, while writeback nests fields under a "writeback"
 * entry.
 */
package me.ele.echeckout.ultronage.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.component.magex2.model.PageModel2;
import me.ele.echeckout.util.JsonUtils2;

public class MageXItemUtil {

    /**
     * Returns null when the page, its headers or the key is empty, or when no cell matches. The
     * break leaves only the inner loop, so a match in a later header replaces one found earlier.
     */
    public static CellModel findItemByKey(PageModel2 pageModel, String key) {
        CellModel cellModel = null;
        if (pageModel != null && CollectionUtils2.isNotEmpty(pageModel.headers) && StringUtils2.isNotEmpty(key)) {
            for (ComponentModel componentModel : pageModel.headers) {
                if (componentModel != null && CollectionUtils2.isNotEmpty(componentModel.cells)) {
                    for (CellModel cell : componentModel.cells) {
                        if (cell != null && cell.item != null && StringUtils2.equalsNullSafe(cell.item.getKey(), key)) {
                            cellModel = cell;
                            break;
                        }
                    }
                }
            }
        }
        return cellModel;
    }


    public static void mergeItemData(CellModel cellModel, Map<String, Object> fields, boolean needClearContext) {
        if (cellModel != null && CollectionUtils2.isNotEmpty(fields)) {
            // Missing styles are created here, so the fields always land in a styles object;
            // putAll overwrites keys that are already present.
            JSONObject styles = cellModel.styles != null ? cellModel.styles : new JSONObject();
            styles.putAll(fields);
            cellModel.styles = styles;
            // The mist item is detached on every merge; needClearContext only decides whether its
            // contents are cleared first.
            if (needClearContext && cellModel.getMistItem() != null) {
                cellModel.getMistItem().clear();
            }
            cellModel.setMistItem(null);
        }
    }

    public static void putItemWriteback(CellModel cellModel, Map<String, Object> fields) {
        // Unlike mergeItemData, this writes nothing when the cell has no styles. Example: a
        // writeback of {a:1} merged with {a:2,b:3} becomes {a:2,b:3}.
        if (cellModel != null && cellModel.styles != null && CollectionUtils2.isNotEmpty(fields)) {
            JSONObject writeback = JsonUtils2.getJsonObject(cellModel.styles, "writeback");
            if (writeback == null) {
                writeback = new JSONObject();
            }
            writeback.putAll(fields);
            cellModel.styles.put("writeback", writeback);
        }
    }


    public static void mergeItemDataByKey(PageModel2 pageModel, String key, Map<String, Object> fields, boolean needClearContext) {
        CellModel cellModel = findItemByKey(pageModel, key);
        mergeItemData(cellModel, fields, needClearContext);
    }


    public static void putItemWritebackByKey(PageModel2 pageModel, String key, Map<String, Object> fields) {
        CellModel cellModel = findItemByKey(pageModel, key);
        putItemWriteback(cellModel, fields);
    }


    public static void clearMistContexts(PageModel2 pageModel) {
        if (pageModel != null && CollectionUtils2.isNotEmpty(pageModel.headers)) {
            for (ComponentModel componentModel : pageModel.headers) {
                if (componentModel != null && CollectionUtils2.isNotEmpty(componentModel.cells)) {
                    for (CellModel cell : componentModel.cells) {
                        if (cell != null && cell.getMistItem() != null && cell.getMistItem().getMistApiContext() != null) {
                            cell.getMistItem().getMistApiContext().clear();
                        }
                    }
                }
            }
        }
    }

}
