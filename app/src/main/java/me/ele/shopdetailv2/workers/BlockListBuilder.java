/*
 * Turns a page JSON object into an ordered list of ListDataModel blocks. The template section is
 * first parsed into a map from template id to MistTemplatePO. Each entry of structure.root then
 * becomes one block, paired with its entry in data by code. Entries that have a bizDefine become
 * list blocks whose item cells are parsed into BlockData, and the rest become simple blocks that
 * carry their fields. attachMonitorData puts per-template monitoring values, taken from a block's
 * page config, onto the template.
 */
package me.ele.shopdetailv2.workers;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.component.magex.model.BlockData;
import me.ele.component.magex.model.ListDataModel;
import me.ele.component.mist.config.MistRemoteConfig;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.model.PageConfig;

public class BlockListBuilder {
    private static transient IpChange $ipChange;

    /**
     * This key names the array inside structure that lists the blocks in display order.
     */
    private static final String ROOT = "root";

    private BlockListBuilder() {
    }

    @NonNull
    public static List<ListDataModel> buildBlocks(JSONObject pageData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "653")) {
            return (List<ListDataModel>) change.ipc$dispatch("653", new Object[]{pageData});
        }
        // The result is never null: a missing pageData, data, structure or root gives an empty
        // list.
        List<ListDataModel> dataModels = new ArrayList<>();

        if (pageData == null) {
            return dataModels;
        }
        JSONObject data = pageData.getJSONObject("data");
        if (data == null) {
            return dataModels;
        }
        JSONObject structure = pageData.getJSONObject("structure");
        if (structure == null) {
            return dataModels;
        }
        JSONArray root = structure.getJSONArray(ROOT);
        if (root == null) {
            return dataModels;
        }
        // All blocks share this one map, so every block that uses a given template id holds the
        // same MistTemplatePO object.
        JSONObject templateRoot = pageData.getJSONObject("template");
        Map<String, MistTemplatePO> templateMap = parseTemplateMap(templateRoot);
        for (int i = 0; i < root.size(); i++) {
            JSONObject cell = root.getJSONObject(i);
            JSONObject bizDefine = cell.getJSONObject("bizDefine");
            // A cell's data is found in data under the cell's code; if there is no entry, cellData
            // is null and the block is built without fields.
            JSONObject cellData = data.getJSONObject(cell.getString("code"));
            ListDataModel block;
            // bizDefine decides the kind of block: with it the block holds a list of item cells,
            // and without it a single set of fields.
            if (bizDefine != null) {
                block = createListBlock(templateMap, cell, cellData, bizDefine);
            } else {
                block = createSimpleBlock(templateMap, cell, cellData);
            }
            if (block != null) {
                dataModels.add(block);
            }
        }

        return dataModels;
    }

    private static ListDataModel createBlock(Map<String, MistTemplatePO> templateMap, JSONObject cell, JSONObject cellData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "557")) {
            return (ListDataModel) change.ipc$dispatch("557", new Object[]{templateMap, cell, cellData});
        }
        // An unknown or missing templateId leaves the block's template null instead of failing.
        String templateId = cell.getString("templateId");
        String code = cell.getString("code");
        MistTemplatePO templatePO = templateMap.get(templateId);
        ListDataModel block = new ListDataModel(code);
        block.setBlockTemplate(templatePO);
        if (cellData != null) {
            block.setFields(cellData.getJSONObject("fields"));
        }
        return block;
    }

    private static void attachMonitorData(ListDataModel block, MistTemplatePO templatePO) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "668")) {
            change.ipc$dispatch("668", new Object[]{block, templatePO});
            return;
        }
        // Does nothing unless both the template and the block are given. The values are stored on
        // the template, so when blocks share a template id, the values from the last call are the
        // ones kept.
        if (templatePO != null && block != null) {
            PageConfig pageConfig = block.getPageInfoModel();
            Map<String, Object> monitorData = new HashMap<>();
            if (pageConfig != null) {
                // Each page value falls back to "unknow" when empty, and all three fall back when
                // the block has no page config.
                monitorData.put("sceneName", TextUtils.isEmpty(pageConfig.sceneCode) ? "unknow" : pageConfig.sceneCode);
                // pageId is turned into text by string concatenation; for example, a page id of 42
                // is stored as "42".
                monitorData.put("pageId", TextUtils.isEmpty(pageConfig.getPageId() + "") ? "unknow" : (pageConfig.getPageId() + ""));
                monitorData.put("pageName", TextUtils.isEmpty(pageConfig.pageCode) ? "unknow" : pageConfig.pageCode);
            } else {
                monitorData.put("sceneName", "unknow");
                monitorData.put("pageId", "unknow");
                monitorData.put("pageName", "unknow");
            }
            monitorData.put("moduleName", block.getCode());
            monitorData.put("mistName", templatePO.getName());
            // mistVersion comes from the MistTemplate built by toMistTemplate, and
            // isEnableOptimization is read from remote config at the time of the call.
            monitorData.put("mistVersion", templatePO.toMistTemplate().getVersion());
            monitorData.put("isEnableOptimization", MistRemoteConfig.isOptimizationEnabled());
            templatePO.setMonitorData(monitorData);
        }
    }

    private static ListDataModel createSimpleBlock(Map<String, MistTemplatePO> templateMap, JSONObject cell, JSONObject cellData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "574")) {
            return (ListDataModel) change.ipc$dispatch("574", new Object[]{templateMap, cell, cellData});
        }
        String templateId = cell.getString("templateId");
        String code = cell.getString("code");
        MistTemplatePO templatePO = templateMap.get(templateId);
        ListDataModel block = new ListDataModel(code);
        block.setBlockTemplate(templatePO);
        block.setTemplatePOMap(templateMap);
        if (cellData != null) {
            JSONObject fields = cellData.getJSONObject("fields");
            block.setFields(fields);
            // The same fields object is stored twice: once as the block's fields and once as a
            // data entry keyed by this cell's templateId.
            block.addData(templateId, fields);
        }
        JSONObject meta = cell.getJSONObject("meta");
        // The popup name is set only when meta.position is exactly "popup"; any other position, or
        // no meta, leaves it unset.
        if (meta != null && TextUtils.equals("popup", meta.getString("position"))) {
            block.setPopName(meta.getString("popupName"));
        }
        return block;
    }

    private static ListDataModel createListBlock(Map<String, MistTemplatePO> templateMap, JSONObject cell, JSONObject cellData, JSONObject bizDefine) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "598")) {
            return (ListDataModel) change.ipc$dispatch("598", new Object[]{templateMap, cell, cellData, bizDefine});
        }
        String templateId = cell.getString("templateId");
        String code = cell.getString("code");
        MistTemplatePO templatePO = templateMap.get(templateId);
        ListDataModel block = new ListDataModel(code);
        block.setBlockTemplate(templatePO);
        block.setTemplatePOMap(templateMap);
        if (cellData != null) {
            block.setFields(cellData.getJSONObject("fields"));
        }
        JSONObject meta = cell.getJSONObject("meta");
        if (meta != null && TextUtils.equals("popup", meta.getString("position"))) {
            block.setPopName(meta.getString("popupName"));
        }
        // bizDefine.cell and bizDefine.empty must be JSON objects or absent, because any other
        // type makes the cast throw ClassCastException.
        JSONObject cellTemplate = (JSONObject) bizDefine.get("cell");
        if (cellTemplate != null) {
            // This must be set before the item loop, which uses it as the fallback template id for
            // items that name none.
            block.setCellTemplateId(cellTemplate.getString("templateId"));
        }
        JSONObject emptyTemplate = (JSONObject) bizDefine.get("empty");
        if (emptyTemplate != null) {
            block.setEmptyVO(emptyTemplate.getString("templateId"));
        }
        if (cellData != null) {
            JSONObject fields = cellData.getJSONObject("fields");
            if (fields != null) {
                JSONObject props = cellData.getJSONObject("props");
                JSONObject userTracks = cellData.getJSONObject("userTracks");
                // fields.items may be absent; parseCells then returns an empty list, and the block
                // gets an empty data list.
                JSONArray itemCells = fields.getJSONArray("items");
                List<BlockData> dataList = parseCells(itemCells);
                for (BlockData blockData : dataList) {
                    if (blockData != null && blockData.getFields() != null) {
                        // Every item receives the cell-level props and userTracks under _props_
                        // and _userTracks_, with all items sharing the same objects; an empty
                        // JSONObject is used when one is missing. Items whose fields are null get
                        // neither key.
                        blockData.getFields().put("_props_", props != null ? props : new JSONObject());
                        blockData.getFields().put("_userTracks_", userTracks != null ? userTracks : new JSONObject());
                    }
                    // For example, with bizDefine.cell.templateId set to "A", an item whose
                    // templateId is "B" keeps "B", and an item with no templateId gets "A".
                    if (blockData.getTemplateId() == null) {
                        blockData.setTemplateId(block.getCellTemplateId());
                    }
                }
                block.setDataList(dataList);
            }
        }
        return block;
    }

    /**
     * templateRoot must be present, and each of its values must be a JSON object. name, type and
     * url are copied as strings, and version is read with getIntValue, which gives 0 when the key
     * is absent. Each template's id is its JSON key.
     */
    private static Map<String, MistTemplatePO> parseTemplateMap(JSONObject templateRoot) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "636")) {
            return (Map<String, MistTemplatePO>) change.ipc$dispatch("636", new Object[]{templateRoot});
        }
        Map<String, MistTemplatePO> templateMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : templateRoot.entrySet()) {
            String key = entry.getKey();
            JSONObject value = (JSONObject) entry.getValue();
            MistTemplatePO mistTemplatePO = new MistTemplatePO();
            mistTemplatePO.name = value.getString("name");
            mistTemplatePO.type = value.getString("type");
            mistTemplatePO.url = value.getString("url");
            mistTemplatePO.version = value.getIntValue("version");
            templateMap.put(key, mistTemplatePO);
        }
        return templateMap;
    }

    /**
     * Keeps the array order and creates one BlockData per element from its templateId and fields,
     * either of which may be null; a null array gives an empty list.
     */
    public static List<BlockData> parseCells(JSONArray cells) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "589")) {
            return (List<BlockData>) change.ipc$dispatch("589", new Object[]{cells});
        }
        List<BlockData> dataList = new ArrayList<>();
        if (cells == null) {
            return dataList;
        }
        for (int i = 0; i < cells.size(); i++) {
            JSONObject cell = cells.getJSONObject(i);
            dataList.add(new BlockData(cell.getString("templateId"), cell.getJSONObject("fields")));
        }
        return dataList;
    }
}
