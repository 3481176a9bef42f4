/*
 * Turns a page response into an ordered list of BlockState objects. parseBlocks needs data,
 * structure and structure.root to be present; it builds a template map once and then walks the
 * root cells, finding each cell's payload in data by the cell's code. A cell that has a bizDefine
 * becomes a list block through buildBlockWithCells, which turns its items into TemplateContext2
 * entries with parseCells; any other cell becomes a single block through buildSimpleBlock. Both
 * builders attach the same template map to each block. Every member is static and the constructor
 * is private, so no instance state exists.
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
import java.util.Set;

import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.config.MistRemoteConfig;
import me.ele.component.mist.model.PageConfig2;

/**
 * 从请求响应中解析组件数据
 */
public class BlockDataParser {

    /**
     * Patch hook checked at the top of each method. When the instant runtime reports support for
     * that method's id, the call is dispatched through the hook and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Key of the array inside structure that lists the top-level cells. The order of this array is
     * the order of the returned list.
     */
    private static final String rootKey = "root";

    private BlockDataParser() {
        // intentionally blank
    }

    /**
     * Never returns null. A missing responseData, data, structure or root array gives an empty
     * list. Example: a root array of three cells where only the second has a bizDefine gives three
     * blocks, and the middle one is built by buildBlockWithCells.
     */
    @NonNull
    public static List<BlockState> parseBlocks(JSONObject responseData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26108")) {
            return (List) ipChange.ipc$dispatch("26108", new Object[]{responseData});
        }

        List<BlockState> blocks = new ArrayList<>();

        if (responseData == null) return blocks;

        JSONObject data = responseData.getJSONObject("data");
        if (data == null) return blocks;

        JSONObject structure = responseData.getJSONObject("structure");
        if (structure == null) return blocks;

        JSONArray rootCells = structure.getJSONArray(rootKey);
        if (rootCells == null) return blocks;

        // The template object is parsed once here, and the resulting map is passed to every
        // builder. A templateId is therefore resolved against the same map for all blocks.
        Map<String, MistTemplatePO> templateMap = parseTemplates(responseData.getJSONObject("template"));
        int count = rootCells.size();

        for (int i = 0; i < count; i++) {
            JSONObject cell = rootCells.getJSONObject(i);
            JSONObject bizDefine = cell.getJSONObject("bizDefine");
            // A cell whose code has no entry in data gets a null cellData. The builders then leave
            // fields unset and still return a block.
            JSONObject cellData = data.getJSONObject(cell.getString("code"));
            BlockState block;
            // Only the presence of bizDefine, not its content, decides which builder runs.
            if (bizDefine != null) {
                block = buildBlockWithCells(templateMap, cell, cellData, bizDefine);
            } else {
                block = buildSimpleBlock(templateMap, cell, cellData);
            }
            if (block != null) {
                blocks.add(block);
            }
        }
        return blocks;
    }

    /**
     * Minimal builder: it takes the code and template from the cell, and fields from cellData when
     * present. It does not set the shared template map, a popup name or an item list. A templateId
     * that is absent from the map leaves the block template null.
     */
    private static BlockState buildBlock(Map<String, MistTemplatePO> templateMap, JSONObject cell, JSONObject cellData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26040")) {
            return (BlockState) ipChange.ipc$dispatch("26040",
                    new Object[]{templateMap, cell, cellData});
        }
        String templateId = cell.getString("templateId");
        String code = cell.getString("code");
        MistTemplatePO template = templateMap.get(templateId);
        BlockState block = new BlockState(code);
        block.setBlockTemplate(template);
        if (cellData != null) {
            block.setFields(cellData.getJSONObject("fields"));
        }
        return block;
    }

    /**
     * Fills a monitoring map on the template from the block's page config, the block code and the
     * template's name and version. It does nothing unless both block and template are non-null.
     * sceneName and pageName fall back to the literal unknow when empty, and all three page keys
     * do so when the page config is null.
     */
    private static void attachMonitorData(BlockState block, MistTemplatePO template) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26122")) {
            ipChange.ipc$dispatch("26122", new Object[]{block, template});
            return;
        }
        if (template != null && block != null) {
            PageConfig2 pageConfig = block.getPageInfoModel();
            Map<String, Object> monitorData = new HashMap();
            if (pageConfig != null) {
                String sceneName = "unknow";
                if (!TextUtils.isEmpty(pageConfig.sceneCode)) {
                    sceneName = pageConfig.sceneCode;
                }
                monitorData.put("sceneName", sceneName);

                String pageId = "unknow";
                if (!TextUtils.isEmpty("" + pageConfig.getPageId())) {
                    pageId = "" + pageConfig.getPageId();
                }
                monitorData.put("pageId", pageId);

                String pageName = "unknow";
                if (!TextUtils.isEmpty(pageConfig.pageCode)) {
                    pageName = pageConfig.pageCode;
                }
                monitorData.put("pageName", pageName);
            } else {
                monitorData.put("sceneName", "unknow");
                monitorData.put("pageId", "unknow");
                monitorData.put("pageName", "unknow");
            }
            monitorData.put("moduleName", block.getCode());
            monitorData.put("mistName", template.getName());
            monitorData.put("mistVersion", template.toMistTemplate().getVersion());
            monitorData.put("isEnableOptimization", Boolean.valueOf(MistRemoteConfig.isOptimizationEnabled()));
            template.setMonitorData(monitorData);
        }
    }

    /**
     * Builds a single-template block. The cell's templateId picks the block template from the
     * shared map, and the whole map is attached as well.
     */
    private static BlockState buildSimpleBlock(Map<String, MistTemplatePO> templateMap, JSONObject cell, JSONObject cellData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26057")) {
            return (BlockState) ipChange.ipc$dispatch("26057",
                    new Object[]{templateMap, cell, cellData});
        }
        String templateId = cell.getString("templateId");
        String code = cell.getString("code");
        MistTemplatePO template = templateMap.get(templateId);
        BlockState block = new BlockState(code);
        block.setBlockTemplate(template);
        block.setTemplatePOMap(templateMap);

        // When cellData exists, its fields object is stored twice: as the block fields, and as
        // data keyed by the cell's templateId. A lookup by template id therefore finds the same
        // object.
        if (cellData != null) {
            JSONObject fields = cellData.getJSONObject("fields");
            block.setFields(fields);
            block.addData(templateId, fields);
        }

        // TextUtils.equals accepts nulls, so a missing meta position simply fails the test. Only a
        // position equal to popup sets the popup name.
        JSONObject meta = cell.getJSONObject("meta");
        if (meta != null && TextUtils.equals("popup", meta.getString("position"))) {
            block.setPopName(meta.getString("popupName"));
        }

        return block;
    }

    /**
     * Builds a list block. The setup matches buildSimpleBlock except that fields are not added as
     * keyed data. It then reads the cell and empty template ids from bizDefine and turns
     * fields.items into one context per item.
     */
    private static BlockState buildBlockWithCells(Map<String, MistTemplatePO> templateMap, JSONObject cell, JSONObject cellData, JSONObject bizDefine) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26079")) {
            return (BlockState) ipChange.ipc$dispatch("26079",
                    new Object[]{templateMap, cell, cellData, bizDefine});
        }
        String templateId = cell.getString("templateId");
        String code = cell.getString("code");
        MistTemplatePO template = templateMap.get(templateId);
        BlockState block = new BlockState(code);
        block.setBlockTemplate(template);
        block.setTemplatePOMap(templateMap);

        if (cellData != null) {
            block.setFields(cellData.getJSONObject("fields"));
        }

        JSONObject meta = cell.getJSONObject("meta");
        if (meta != null && TextUtils.equals("popup", meta.getString("position"))) {
            block.setPopName(meta.getString("popupName"));
        }

        // Direct casts: bizDefine.cell and bizDefine.empty are expected to be JSON objects or
        // absent.
        JSONObject cellDefine = (JSONObject) bizDefine.get("cell");
        if (cellDefine != null) {
            // This must be set before the item loop below, which uses it as the default template
            // id for items.
            block.setCellTemplateId(cellDefine.getString("templateId"));
        }

        JSONObject emptyDefine = (JSONObject) bizDefine.get("empty");
        if (emptyDefine != null) {
            block.setEmptyVO(emptyDefine.getString("templateId"));
        }

        if (cellData != null) {
            JSONObject dataFields = cellData.getJSONObject("fields");
            if (dataFields != null) {
                // props and userTracks sit beside fields in cellData, not inside it. Each item
                // receives them under _props_ and _userTracks_, or a new empty object when absent.
                // Example: two items and no props give two contexts, each with its own empty
                // _props_. When props is present, every item holds the same object.
                JSONObject props = cellData.getJSONObject("props");
                JSONObject userTracks = cellData.getJSONObject("userTracks");
                // A missing items array makes parseCells return an empty list, so the block still
                // gets a non-null data list.
                JSONArray items = dataFields.getJSONArray("items");
                List<TemplateContext2> cells = parseCells(items);
                for (TemplateContext2 templateContext : cells) {
                    if (templateContext != null && templateContext.getFields() != null) {
                        templateContext.getFields().put("_props_", props != null ? props : new JSONObject());
                        templateContext.getFields().put("_userTracks_", userTracks != null ? userTracks : new JSONObject());
                    }
                    // An item without its own templateId falls back to the cell template id taken
                    // from bizDefine.cell. That fallback is itself null when bizDefine has no cell
                    // entry.
                    if (templateContext.getTemplateId() == null) {
                        templateContext.setTemplateId(block.getCellTemplateId());
                    }
                }
                block.setDataList(cells);
            }
        }

        return block;
    }

    /**
     * Maps each key of the template object to a MistTemplatePO holding name, type, url and
     * version. Expects a non-null object whose values are all JSON objects, since every value is
     * cast. A missing version reads as 0 through getIntValue.
     */
    private static Map<String, MistTemplatePO> parseTemplates(JSONObject templateJson) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26097")) {
            return (Map) ipChange.ipc$dispatch("26097", new Object[]{templateJson});
        }
        Map<String, MistTemplatePO> templateMap = new HashMap();
        Set<Map.Entry<String, Object>> entries = templateJson.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            String key = entry.getKey();
            JSONObject value = (JSONObject) entry.getValue();
            MistTemplatePO template = new MistTemplatePO();
            template.name = value.getString("name");
            template.type = value.getString("type");
            template.url = value.getString("url");
            template.version = value.getIntValue("version");
            templateMap.put(key, template);
        }
        return templateMap;
    }

    /**
     * Returns an empty list for a null array. Otherwise it returns one TemplateContext2 per
     * element, in array order, built from that element's templateId and fields; either of these
     * may be null.
     */
    public static List<TemplateContext2> parseCells(JSONArray items) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26072")) {
            return (List) ipChange.ipc$dispatch("26072", new Object[]{items});
        }
        List<TemplateContext2> cells = new ArrayList<>();

        if (items == null) return cells;

        for (int i = 0; i < items.size(); i++) {
            JSONObject cellJson = items.getJSONObject(i);
            TemplateContext2 cell = new TemplateContext2(
                    cellJson.getString("templateId"),
                    cellJson.getJSONObject("fields")
            );
            cells.add(cell);
        }
        return cells;
    }
}
