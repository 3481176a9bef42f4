/*
 * Turns a page protocol response into a flat list of BlockModel blocks for rendering, and reads
 * values from a block's customized JSON. getComponentVOsByPage checks the response succeeded and
 * hands its page data to getComponentVOsByProtocol, which walks the nodes under the "root"
 * structure key. A node with a bizDefine map becomes a list block (a template per defined entry,
 * cell and empty template ids, one TemplateData per item); any other node becomes a single block
 * with one template. Both kinds start from buildAgentVO, and the loop then attaches the payload,
 * bizDefine and status code. getAgentVO finds a block by template name for getSearchScheme and
 * getRateCount.
 */
package me.ele.orderlist.magex.mapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.footer.PageModel2;
import me.ele.component.magex.footer.PageResponse;
import me.ele.component.magex.footer.StructureNode;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.model.BlockPayload;
import me.ele.component.magex.model.TemplateData;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.orderlist.util.JsonUtils2;
import me.ele.orderlist.util.LogUtils2;

/**
 * Data Mapping
 */

public class OrderMapper {
    /**
     * Gates all three log helpers; since it is a constant true, every mapping method logs its
     * section title and arguments.
     */
    private static final boolean ENABLE_FLAG = true;
    private static final boolean ENABLE_COUNT_FLAG = true;
    private static final String TAG = "Mapper";

    /**
     * Structure key whose node list becomes the top-level blocks; when the key is absent,
     * getComponentVOsByProtocol returns an empty list.
     */
    private static final String ROOT_KEY = "root";

    /**
     * Reads "orderSearchScheme" from the customized JSON of the first block whose template name
     * equals agentName; returns null when no block matches.
     */
    public static String getSearchScheme(List<BlockModel> agentVOS, String agentName) {
        logSection("---[getSearchScheme]-------------------------------------------------------------------");
        logWithTag("getSearchScheme", "agentVOS----" + agentVOS, "agentName---" + agentName);
        BlockModel agentVO = getAgentVO(agentVOS, agentName);
        if (agentVO != null) {
            JSONObject customizedVOJson = agentVO.getCustomizedPO();
            return JsonUtils2.getString(customizedVOJson, "orderSearchScheme");
        } else {
            return null;
        }
    }

    /**
     * Same lookup as getSearchScheme, but reads the integer "rateCount"; returns null when no
     * block matches.
     */
    public static Integer getRateCount(List<BlockModel> agentVOS, String agentName) {
        logSection("---[getRateCount]-------------------------------------------------------------------");
        logWithTag("getRateCount", "agentVOS----" + agentVOS, "agentName---" + agentName);
        BlockModel agentVO = getAgentVO(agentVOS, agentName);
        if (agentVO != null) {
            JSONObject customizedVOJson = agentVO.getCustomizedPO();
            return JsonUtils2.getInteger(customizedVOJson, "rateCount");
        } else {
            return null;
        }
    }

    /**
     * Linear scan that returns the first block whose template name equals the keyword, so with
     * duplicate names the earliest wins. Blocks without a template are skipped. An empty keyword
     * or an empty list returns null without scanning.
     */
    public static BlockModel getAgentVO(List<BlockModel> agentVOS, String keyword) {
        logSection("---[getAgentVO]------------------------------------------------------------------------");
        logWithTag("getAgentVO", "agentVOS----" + agentVOS, "agentName---" + keyword);
        if (StringUtils2.isNotEmpty(keyword) && CollectionUtils2.isNotEmpty(agentVOS)) {
            for (BlockModel each : agentVOS) {
                if (each.getBlockTemplate() != null) {
                    if (StringUtils2.isEqual(keyword, each.getBlockTemplate().name)) {
                        return each;
                    }
                }
            }
        }
        return null;
    }

    @Nullable
    public static List<BlockModel> getComponentVOsByPage(PageResponse pagePO, int statusCode) {
        logSection("---[getComponentVOs]---0---------------------------------------------------------------");
        logWithTag("getComponentVOs", "transformPagePO---" + pagePO, "status------------" + statusCode);
        // A null or unsuccessful response gives null, whereas the protocol path always returns a
        // list, so callers can tell a failed page (null) from a page with no blocks (empty list).
        if (pagePO == null || !pagePO.isSuccess()) {
            return null;
        }
        return getComponentVOsByProtocol(pagePO.pageData, statusCode);

    }

    @NonNull
    public static List<BlockModel> getComponentVOsByProtocol(PageModel2 pageProtocolPO, int statusCode) {
        logSection("---[getComponentVOs]---1---------------------------------------------------------------");
        logWithTag("getComponentVOs", "pageProtocolPO---" + pageProtocolPO, "status-----------" + statusCode);
        // token put into the fields of every list item built in this call
        String token = String.valueOf(System.nanoTime());

        // Always returned, even when the protocol or its structure is null; in that case it stays
        // empty.
        List<BlockModel> agentList = new ArrayList<>();
        if (pageProtocolPO != null && pageProtocolPO.getStructure() != null) {
            List<StructureNode> rootList = pageProtocolPO.getStructure().get(ROOT_KEY);
            if (rootList == null) {
                return agentList;
            }

            //遍历获取所有群的bizData以及bizDefine
            for (StructureNode groupItem : rootList) {
                // Whether this map is present decides the path: with it the node is built as a
                // list block, without it as a single block.
                Map<String, StructureNode> bizDefine = groupItem.getBizDefine();
                // The payload is looked up by the node's code and may be null; both builders and
                // the setData call below accept that.
                BlockPayload bizDataPO = pageProtocolPO.getBizData(groupItem.getCode());
                BlockModel componentVO = null;
                if (bizDefine != null) {
                    //list
                    componentVO = buildListComponent(pageProtocolPO, groupItem, bizDataPO, bizDefine, token);
                } else {
                    //single
                    componentVO = buildComponent(pageProtocolPO, groupItem, bizDataPO);
                }

                if (componentVO != null) {
                    // Set after building, so every block keeps the status code of the fetch it
                    // came from; bizDefine is null here for single blocks.
                    componentVO.setData(bizDataPO);
                    componentVO.setBizDefine(bizDefine);
                    componentVO.setStatusCode(statusCode);
                    agentList.add(componentVO);
                }
            }
        }
        return agentList;
    }

    private static BlockModel buildAgentVO(PageModel2 pageProtocolPO, StructureNode groupItem, BlockPayload bizDataPO) {
        logSection("---[buildAgentVO]----------------------------------------------------------------------");
        logWithTag("buildAgentVO", "pageProtocolPO---" + pageProtocolPO, "groupItem--------" + groupItem, "bizDataPO--------" + bizDataPO);
        MistTemplatePO template = pageProtocolPO.getTemplate(groupItem.getTemplateId());
        // The block is keyed by the node code, and its template is resolved from the node's
        // template id.
        BlockModel agentVO = new BlockModel(groupItem.getCode());
        agentVO.setBlockTemplate(template);
        // Without a payload the block keeps only its code and template; the extend, customized and
        // fields values stay unset.
        if (bizDataPO != null) {
            agentVO.setExtendBlockPO(bizDataPO.extendBlock);
            agentVO.setCustomizedPO(bizDataPO.customized);
            agentVO.setFields(bizDataPO.fields);
        }
        return agentVO;
    }

    /**
     * 模板在root下
     */
    private static BlockModel buildComponent(PageModel2 pageProtocolPO, StructureNode componentGroupItem, BlockPayload bizDataPO) {
        logSection("---[buildComponent]--------------------------------------------------------------------");
        logWithTag("buildComponent", "pageProtocolPO---" + pageProtocolPO, "groupItem--------" + componentGroupItem, "bizDataPO--------" + bizDataPO);
        BlockModel agentVO = buildAgentVO(pageProtocolPO, componentGroupItem, bizDataPO);
        if (bizDataPO != null) {
            // A single block registers its fields under its own template id, so rendering pairs
            // the one template with the whole payload.
            agentVO.addData(componentGroupItem.getTemplateId(), bizDataPO.fields);
        }
        agentVO.setTemplatePOMap(buildSingleTemplateMap(pageProtocolPO, componentGroupItem));
        return agentVO;
    }

    private static BlockModel buildListComponent(PageModel2 pageProtocolPO,
                                                 StructureNode componentGroupItem,
                                                 BlockPayload bizDataPO,
                                                 Map<String, StructureNode> bizDefine, String token) {
        logSection("---[buildListComponent]----------------------------------------------------------------");
        logWithTag("buildListComponent", "pageProtocolPO---" + pageProtocolPO, "groupItem--------" + componentGroupItem, "bizDataPO--------" + bizDataPO, "bizDefine--------" + bizDefine, "token------------" + token);
        BlockModel agentVO = buildAgentVO(pageProtocolPO, componentGroupItem, bizDataPO);
        // Holds one entry per distinct template id in bizDefine. For example, "cell" with id A and
        // "empty" with id B give a two-entry map; two entries sharing one id give a single entry.
        agentVO.setTemplatePOMap(buildTemplateMap(pageProtocolPO, bizDefine));
        StructureNode cell = bizDefine.get("cell");
        if (cell != null) {
            agentVO.setCellTemplateId(cell.getTemplateId());
        }
        StructureNode empty = bizDefine.get("empty");
        if (empty != null) {
            agentVO.setEmptyVO(empty.getTemplateId());
        }
        if (bizDataPO != null && bizDataPO.fields != null) {
            // Items come from the "items" array in the payload fields. The cell template id set
            // above is the default for items that name no template of their own.
            agentVO.setDataList(buildListBlocks(bizDataPO.fields.getJSONArray("items"), agentVO.getCellTemplateId(), token));
        }
        return agentVO;
    }

    private static Map<String, MistTemplatePO> buildTemplateMap(PageModel2 pageProtocolPO, Map<String, StructureNode> bizDefine) {
        logSection("---[buildTemplateMap]---0--------------------------------------------------------------");
        logWithTag("buildTemplateMap", "pageProtocolPO---" + pageProtocolPO, "bizDefine--------" + bizDefine);
        // The list path only calls this with a non-null bizDefine, so this guard only matters for
        // other callers.
        if (bizDefine == null) {
            return null;
        }
        Map<String, MistTemplatePO> templateMap = new HashMap<>();
        for (Map.Entry<String, StructureNode> item : bizDefine.entrySet()) {
            String templateId = item.getValue().getTemplateId();
            templateMap.put(templateId, pageProtocolPO.getTemplate(templateId));
        }
        return templateMap;
    }

    private static Map<String, MistTemplatePO> buildSingleTemplateMap(PageModel2 pageProtocolPO, StructureNode structureGroupItem) {
        logSection("---[buildTemplateMap]---1--------------------------------------------------------------");
        logWithTag("buildTemplateMap", "pageProtocolPO-------" + pageProtocolPO, "structureGroupItem---" + structureGroupItem);
        Map<String, MistTemplatePO> templateMap = new HashMap<>();
        String templateId = structureGroupItem.getTemplateId();
        // A one-entry map keyed by the node's template id, the same shape a list block gets from
        // buildTemplateMap.
        templateMap.put(templateId, pageProtocolPO.getTemplate(templateId));
        return templateMap;
    }


    /**
     * Keeps item order and makes one entry per item. Example: with cellTemplate "c" and token "t",
     * items [{templateId:"a",fields:{x:1}}, {fields:{y:2}}] give ("a", {x:1,_mist_token_:"t"}) and
     * ("c", {y:2,_mist_token_:"t"}). A null array gives an empty list.
     */
    public static List<TemplateData> buildListBlocks(JSONArray itemJsons, String cellTemplate, String token) {
        logSection("---[buildListBlock]--------------------------------------------------------------------");
        logWithTag("buildListBlock", "items--------" + itemJsons, "templateId---" + cellTemplate, "token--------" + token);
        List<TemplateData> DataList = new ArrayList<>();
        if (itemJsons == null) {
            return DataList;
        }
        for (int i = 0; i < itemJsons.size(); i++) {
            JSONObject itemJsonObject = itemJsons.getJSONObject(i);
            String cellTemplateAfterFilter = itemJsonObject.getString("templateId");
            JSONObject fieldsJsonObject = itemJsonObject.getJSONObject("fields");
            // The token is written into the item's own JSON object, so the caller's array is
            // changed in place. An item without a fields object is still added, with null fields
            // and no token.
            if (fieldsJsonObject != null && StringUtils2.isNotEmpty(token)) {
                fieldsJsonObject.put("_mist_token_", token);
            }
            // An item's own templateId overrides the cell template; a missing or empty one falls
            // back to cellTemplate.
            if (StringUtils2.isNotEmpty(cellTemplateAfterFilter)) {
                DataList.add(new TemplateData(cellTemplateAfterFilter, fieldsJsonObject));
            } else {
                DataList.add(new TemplateData(cellTemplate, fieldsJsonObject));
            }
        }
        return DataList;
    }

    /**
     * Passes the method name and all labelled values to one trace call under TAG.
     */
    private static void logWithTag(@NonNull String method, String... data) {
        if (ENABLE_FLAG) {
            LogUtils2.printTrace(TAG, method, data);
        }
    }

    /**
     * Writes an empty line before the title so that each method's output stands apart in the log.
     */
    private static void logSection(@NonNull String title) {
        if (ENABLE_FLAG) {
            logMessage("");
            logMessage(title);
        }
    }

    private static void logMessage(@NonNull String msg) {
        if (ENABLE_FLAG) {
            LogUtils2.info(TAG, msg);
        }
    }
}
