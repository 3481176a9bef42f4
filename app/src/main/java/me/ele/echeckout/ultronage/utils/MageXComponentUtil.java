package me.ele.echeckout.ultronage.utils;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.component.magex2.model.ModelContainer;
import me.ele.echeckout.json.JsonUtils2;

/**
 * MageX 组件操作工具类
 * 用于查找和修改 ModelContainer 中 MageX 组件的 CellModel
 *
 */
public class MageXComponentUtil {

    /**
     * 通过 key 在 ModelContainer 中查找对应的 CellModel
     * 每个组件内取第一个匹配项，多个组件都有匹配时以最后一个组件的为准
     *
     * @param modelContainer 模型容器
     * @param key            组件 key
     * @return 找到的 CellModel，未找到返回 null
     */
    public static CellModel findItemByKey(ModelContainer modelContainer, String key) {
        // found is kept across components, and the break leaves only the inner loop. So a match in
        // a later component replaces one from an earlier component.
        CellModel found = null;
        if (modelContainer != null && CollectionUtils2.isCollectionNotEmpty(modelContainer.bodyComponents)
                && StringUtils2.isNotEmpty(key)) {
            for (ComponentModel componentModel : modelContainer.bodyComponents) {
                if (componentModel == null || !CollectionUtils2.isCollectionNotEmpty(componentModel.cells)) {
                    continue;
                }
                for (CellModel cellModel : componentModel.cells) {
                    if (cellModel == null || cellModel.idmComponent == null) {
                        continue;
                    }
                    if (StringUtils2.equalsIgnoreNull(cellModel.idmComponent.getKey(), key)) {
                        found = cellModel;
                        break;
                    }
                }
            }
        }
        return found;
    }

    /**
     * 修改 CellModel 的 eventData 字段
     * 会将传入的数据 put 到 eventData 中
     * 若 clearMist 为 true，则先 clear 当前的 MistItem；之后总会将 CellModel 的 MistItem 置空
     *
     * @param cellModel  要修改的 CellModel
     * @param fields     要修改的 field key-value
     * @param clearMist  是否清理 MistItem
     */
    public static void applyFieldsAndClearMist(CellModel cellModel, Map<String, Object> fields, boolean clearMist) {
        // When fields is empty the method returns early, so the MistItem is also left in place.
        if (cellModel == null || !CollectionUtils2.isMapNotEmpty(fields)) {
            return;
        }
        JSONObject eventData = cellModel.eventData;
        if (eventData == null) {
            eventData = new JSONObject();
        }
        eventData.putAll(fields);
        // The assignment is needed when eventData was null and a new object was created above.
        cellModel.eventData = eventData;
        if (clearMist && cellModel.getMistItem() != null) {
            cellModel.getMistItem().clear();
        }
        // The MistItem is dropped whether or not clearMist is set. clearMist only adds a clear()
        // on the old item before it is dropped.
        cellModel.setMistItem((MistItem) null);
    }

    /**
     * Does nothing when eventData is null, whereas applyFieldsAndClearMist creates eventData.
     * Merges into the existing writeback object: matching keys are overwritten and other keys are
     * kept. The MistItem is not touched.
     */
    public static void putWriteback(CellModel cellModel, Map<String, Object> writebackFields) {
        if (cellModel == null || cellModel.eventData == null || !CollectionUtils2.isMapNotEmpty(writebackFields)) {
            return;
        }
        JSONObject writebackObj = JsonUtils2.getJsonObject(cellModel.eventData, "writeback");
        if (writebackObj == null) {
            writebackObj = new JSONObject();
        }
        writebackObj.putAll(writebackFields);
        cellModel.eventData.put("writeback", writebackObj);
    }

    /**
     * 通过 key 修改 MageX 组件的 eventData。
     *
     * @param modelContainer 模型容器
     * @param key            组件 key
     * @param fields         要修改eventData的字段
     * @param clearMist      是否清理 MistItem
     */
    public static void applyFieldsByKey(ModelContainer modelContainer, String key, Map<String, Object> fields,
                                        boolean clearMist) {
        // When the container or key is missing this gives null, and applyFieldsAndClearMist then
        // does nothing.
        CellModel cellModel = findItemByKey(modelContainer, key);
        applyFieldsAndClearMist(cellModel, fields, clearMist);
    }

    public static void putWritebackByKey(ModelContainer modelContainer, String key, Map<String, Object> writebackFields) {
        CellModel cellModel = findItemByKey(modelContainer, key);
        putWriteback(cellModel, writebackFields);
    }

    /**
     * 清理 ModelContainer 中所有 MistItem 的 mistApiContext
     *
     * @param modelContainer 模型容器
     */
    public static void clearMistContexts(ModelContainer modelContainer) {
        if (modelContainer == null || !CollectionUtils2.isCollectionNotEmpty(modelContainer.bodyComponents)) {
            return;
        }
        for (ComponentModel componentModel : modelContainer.bodyComponents) {
            if (componentModel == null || !CollectionUtils2.isCollectionNotEmpty(componentModel.cells)) {
                continue;
            }
            for (CellModel cellModel : componentModel.cells) {
                if (cellModel == null || cellModel.getMistItem() == null
                        || cellModel.getMistItem().getMistApiContext() == null) {
                    continue;
                }
                // Only each MistItem's api context is cleared. The items stay attached to their
                // cells.
                cellModel.getMistItem().getMistApiContext().clear();
            }
        }
    }
}
