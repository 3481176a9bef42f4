/*
 * Finds a cell in a MageX layout by its component key and merges extra data into that cell's
 * bindData. The data goes either at the top level or under a nested "writeback" object. The ByKey
 * methods chain the search into a merge. Each merge does nothing when the cell is null or the
 * input map is null or empty, so a missing key never throws.
 */
package me.ele.echeckout.ultronage.utils;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.model.Cell2;
import me.ele.component.magex2.model.Layout2;
import me.ele.component.magex2.model.Section;
import me.ele.echeckout.util.JsonUtils2;

public class MageXWriteback {

    /**
     * Scans every cell of every body section and compares its component key with key, skipping
     * null sections, cells and components. A null layout, no body sections or an empty key returns
     * null.
     */
    public static Cell2 findActionByKey(Layout2 layout, String key) {
        Cell2 targetCell = null;
        if (layout != null && CollectionUtils2.isNotEmpty(layout.bodySections) && StringUtils2.isNotEmpty(key)) {
            for (Section section : layout.bodySections) {
                if (section != null && CollectionUtils2.isNotEmpty(section.cells)) {
                    for (Cell2 cell : section.cells) {
                        if (cell != null && cell.component != null && StringUtils2.isEqual(cell.component.getKey(), key)) {
                            targetCell = cell;
                            // This break ends only the current section's loop, so later sections
                            // are still searched and a match there replaces an earlier one.
                            break;
                        }
                    }
                }
            }
        }

        return targetCell;
    }

    public static void mergeOpenUrlParams(Cell2 cell, Map<String, Object> params) {
        if (cell == null) {
            return;
        }
        if (CollectionUtils2.isNotEmpty(params)) {
            JSONObject originJsonObject = cell.bindData == null ? new JSONObject() : cell.bindData;

            // Entries from params overwrite same-named keys; for example, bindData {a:1} merged
            // with {a:2,b:3} gives {a:2,b:3}.
            originJsonObject.putAll(params);

            cell.bindData = originJsonObject;
            cell.setMistItem((MistItem) null);
        }
    }

    public static void mergeWriteback(Cell2 cell, Map<String, Object> writeback) {
        // Unlike mergeOpenUrlParams, a cell with null bindData is left untouched rather than given
        // a new object.
        if (cell == null || cell.bindData == null) {
            return;
        }
        if (CollectionUtils2.isNotEmpty(writeback)) {
            // When no "writeback" object is found, a new one is created, filled and stored under
            // "writeback".
            JSONObject originData = JsonUtils2.getJsonObject(cell.bindData,"writeback");
            if (originData == null) {
                originData = new JSONObject();
            }
            originData.putAll(writeback);
            cell.bindData.put("writeback",originData);
        }
    }

    public static void mergeParamsByKey(Layout2 layout, String componentKey, Map<String, Object> params) {
        Cell2 targetCell = findActionByKey(layout,componentKey);
        mergeOpenUrlParams(targetCell, params);
    }

    public static void mergeWritebackByKey(Layout2 layout, String componentKey, Map<String, Object> writeback) {
        Cell2 targetCell = findActionByKey(layout,componentKey);
        mergeWriteback(targetCell,writeback);
    }
}
