/*
 * Turns a page response into a list of BlockState objects, one for each structure node under the
 * "root" key, and finds built states by template name. getComponentVOs walks the root nodes. A
 * node with a bizDefine map becomes a list block, whose template map, cell and empty template ids
 * and item contexts come from that map and from the "items" array. Any other node becomes a single
 * block with one template. Both kinds start from buildAgentVO, and each mapping method first logs
 * a section header and a trace of its arguments.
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

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex.context.BlockInfo;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.magex.model.PageModel2;
import me.ele.component.magex.model.PageResponse;
import me.ele.component.magex.model.StructureNode;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.orderlist.logging.JsonUtils2;
import me.ele.orderlist.logging.LogUtils2;

public class AgentVOMapper {
    private static final String LOG_TAG = "Mapper";
    /**
     * These compile-time flags gate logging: LOG_ENABLED controls the section headers and
     * TRACE_ENABLED controls the argument traces.
     */
    private static final boolean LOG_ENABLED = true;
    private static final boolean TRACE_ENABLED = true;

    /**
     * Only the node list stored under this structure key becomes top-level blocks; other keys are
     * ignored here.
     */
    private static final String ROOT_KEY = "root";

    /**
     * 获取搜索方案
     */
    public static String getSearchScheme(List<BlockState> agentVOs, String agentName) {
        logSection("---[getSearchScheme]-------------------------------------------------------------------");
        logDetail("getSearchScheme", "agentVOS----" + agentVOs, "agentName---" + agentName);
        BlockState blockState = getAgentVO(agentVOs, agentName);
        // Null when no block has a template of that name; otherwise the value is read from the
        // matched block's customized object under "orderSearchScheme".
        return blockState != null ? JsonUtils2.getString(blockState.getCustomizedPO(), "orderSearchScheme") : null;
    }

    /**
     * 获取评价数量
     */
    public static Integer getRateCount(List<BlockState> agentVOS, String agentName) {
        logSection("---[getRateCount]-------------------------------------------------------------------");
        logDetail("getRateCount", "agentVOS----" + agentVOS, "agentName---" + agentName);
        BlockState blockState = getAgentVO(agentVOS, agentName);
        // The boxed Integer lets null signal that no block matched, as distinct from a real count
        // such as 0.
        return blockState != null ? JsonUtils2.getInteger(blockState.getCustomizedPO(), "rateCount") : null;
    }

    /**
     * 根据名字获取状态
     */
    public static BlockState getAgentVO(List<BlockState> agentVOS, String agentName) {
        logSection("---[getAgentVO]------------------------------------------------------------------------");
        logDetail("getAgentVO", "agentVOS----" + agentVOS, "agentName---" + agentName);
        // An empty name or an empty list skips the scan and falls through to null.
        if (StringUtils2.isNotEmpty(agentName)
                && CollectionUtils2.isCollectionNotEmpty(agentVOS)) {
            for (BlockState agentVO : agentVOS) {
                // The first match in list order wins, and blocks without a template are skipped.
                // The comparison uses equalsIgnoreNull on the template name, not a
                // case-insensitive match.
                if (agentVO.getBlockTemplate() != null && StringUtils2.equalsIgnoreNull(agentName, agentVO.getBlockTemplate().name)) {
                    return agentVO;
                }
            }
        }
        return null;
    }

    /**
     * agent ----------->  component
     */
    @Nullable
    public static List<BlockState> getComponentVOs(PageResponse transformPagePO, int status) {
        logSection("---[getComponentVOs]---0---------------------------------------------------------------");
        logDetail("getComponentVOs", "transformPagePO---" + transformPagePO, "status------------" + status);
        // A null or unsuccessful response yields null rather than an empty list, unlike the
        // PageModel2 overload, which returns an empty list when its input is missing.
        return transformPagePO == null || !transformPagePO.isSuccess() ? null : getComponentVOs(transformPagePO.data, status);
    }

    /**
     * agent ----------->  component
     */
    @NonNull
    public static List<BlockState> getComponentVOs(PageModel2 pageProtocolPO, int status) {
        logSection("---[getComponentVOs]---1---------------------------------------------------------------");
        logDetail("getComponentVOs", "pageProtocolPO---" + pageProtocolPO, "status-----------" + status);
        // The nanoTime string is one token shared by every list item built in this call, so items
        // from the same call carry the same "_mist_token_" and the next call gets a different
        // value.
        String id = String.valueOf(System.nanoTime());
        List<BlockState> blockStates = new ArrayList<>();
        // A missing structure or a missing "root" list gives an empty list, never null.
        if (pageProtocolPO == null || pageProtocolPO.getStructure() == null) {
            return blockStates;
        }
        List<StructureNode> structureGroupItems = pageProtocolPO.getStructure().get(ROOT_KEY);
        if (structureGroupItems == null) {
            return blockStates;
        }
        BlockState blockState;
        for (StructureNode groupItem : structureGroupItems) {
            Map<String, StructureNode> bizDefine = groupItem.getBizDefine();
            // Business data is looked up by the node's code and may be null; both builders and the
            // setters below accept that.
            BlockInfo bizDataPO = pageProtocolPO.getBizData(groupItem.getCode());
            // Whether the node has a bizDefine map decides between a list block and a single
            // block.
            if (bizDefine != null) {
                blockState = buildListComponent(pageProtocolPO, groupItem, bizDataPO, bizDefine, id);
            } else {
                blockState = buildComponent(pageProtocolPO, groupItem, bizDataPO);
            }
            if (blockState != null) {
                // The raw data, the bizDefine map and the status are set after either builder
                // runs, so both block kinds carry them, and every block in one call gets the same
                // status code.
                blockState.setData(bizDataPO);
                blockState.setBizDefine(bizDefine);
                blockState.setStatusCode(status);
                blockStates.add(blockState);
            }
        }
        return blockStates;
    }

    /**
     * Shared base for both block kinds. It keys the state by the node code, takes its template
     * from the node's template id, and copies extendBlock, customized and fields only when
     * business data is present.
     */
    private static BlockState buildAgentVO(PageModel2 pageProtocolPO, StructureNode groupItem, BlockInfo bizDataPO) {
        logSection("---[buildAgentVO]----------------------------------------------------------------------");
        logDetail("buildAgentVO", "pageProtocolPO---" + pageProtocolPO, "groupItem--------" + groupItem, "bizDataPO--------" + bizDataPO);
        MistTemplatePO templatePO = pageProtocolPO.getTemplate(groupItem.getTemplateId());
        BlockState blockState = new BlockState(groupItem.getCode());
        blockState.setBlockTemplate(templatePO);
        if (bizDataPO != null) {
            blockState.setExtendBlockPO(bizDataPO.extendBlock);
            blockState.setCustomizedPO(bizDataPO.customized);
            blockState.setFields(bizDataPO.fields);
        }
        return blockState;
    }

    private static BlockState buildComponent(PageModel2 pageProtocolPO, StructureNode groupItem, BlockInfo bizDataPO) {
        logSection("---[buildComponent]--------------------------------------------------------------------");
        logDetail("buildComponent", "pageProtocolPO---" + pageProtocolPO, "groupItem--------" + groupItem, "bizDataPO--------" + bizDataPO);
        BlockState blockState = buildAgentVO(pageProtocolPO, groupItem, bizDataPO);
        if (bizDataPO != null) {
            // The fields are registered under the node's own template id, so they are keyed per
            // template.
            blockState.addData(groupItem.getTemplateId(), bizDataPO.fields);
        }
        // A single block resolves only its own template, so the map holds one entry.
        blockState.setTemplatePOMap(buildTemplateMap(pageProtocolPO, groupItem));
        return blockState;
    }

    private static BlockState buildListComponent(PageModel2 pageProtocolPO, StructureNode groupItem, BlockInfo bizDataPO, Map<String, StructureNode> bizDefine, String id) {
        logSection("---[buildListComponent]----------------------------------------------------------------");
        logDetail("buildListComponent", "pageProtocolPO---" + pageProtocolPO, "groupItem--------" + groupItem, "bizDataPO--------" + bizDataPO,
                "bizDefine--------" + bizDefine, "token------------" + id);
        BlockState blockState = buildAgentVO(pageProtocolPO, groupItem, bizDataPO);
        // The map covers every bizDefine entry, so the "cell", "empty" and any other templates all
        // resolve from it.
        blockState.setTemplatePOMap(buildTemplateMap(pageProtocolPO, bizDefine));

        // The "cell" entry supplies the default template used for list items that name none of
        // their own.
        StructureNode structureGroupItem2 = bizDefine.get("cell");
        if (structureGroupItem2 != null) {
            blockState.setCellTemplateId(structureGroupItem2.getTemplateId());
        }

        // The "empty" entry's template id is stored as the block's empty view.
        structureGroupItem2 = bizDefine.get("empty");
        if (structureGroupItem2 != null) {
            blockState.setEmptyVO(structureGroupItem2.getTemplateId());
        }

        if (bizDataPO != null && bizDataPO.fields != null) {
            // This must run after the cell template id is set, because buildListBlock falls back
            // to it for items without their own templateId.
            blockState.setDataList(buildListBlock(bizDataPO.fields.getJSONArray("items"), blockState.getCellTemplateId(), id));
        }
        return blockState;
    }

    private static Map<String, MistTemplatePO> buildTemplateMap(PageModel2 pageProtocolPO, Map<String, StructureNode> bizDefine) {
        logSection("---[buildTemplateMap]---0--------------------------------------------------------------");
        logDetail("buildTemplateMap", "pageProtocolPO---" + pageProtocolPO, "bizDefine--------" + bizDefine);
        if (bizDefine == null) {
            return null;
        }
        Map<String, MistTemplatePO> templatePOMap = new HashMap<>();
        for (Map.Entry<String, StructureNode> entry : bizDefine.entrySet()) {
            // Entries that share a template id collapse into one key, so the map can hold fewer
            // entries than bizDefine.
            String id = entry.getValue().getTemplateId();
            templatePOMap.put(id, pageProtocolPO.getTemplate(id));
        }
        return templatePOMap;
    }

    private static Map<String, MistTemplatePO> buildTemplateMap(PageModel2 pageProtocolPO, StructureNode structureGroupItem) {
        logSection("---[buildTemplateMap]---1--------------------------------------------------------------");
        logDetail("buildTemplateMap", "pageProtocolPO-------" + pageProtocolPO, "structureGroupItem---" + structureGroupItem);
        Map<String, MistTemplatePO> templatePOMap = new HashMap<>();
        String id = structureGroupItem.getTemplateId();
        templatePOMap.put(id, pageProtocolPO.getTemplate(id));
        return templatePOMap;
    }

    /**
     * Builds one TemplateContext2 for each array element, in array order. A null array gives an
     * empty list.
     */
    public static List<TemplateContext2> buildListBlock(JSONArray items, String templateId, String token) {
        logSection("---[buildListBlock]--------------------------------------------------------------------");
        logDetail("buildListBlock", "items--------" + items, "templateId---" + templateId, "token--------" + token);
        List<TemplateContext2> blockDataList = new ArrayList<>();
        if (items == null) {
            return blockDataList;
        }
        for (int index = 0; index < items.size(); ++index) {
            JSONObject item = items.getJSONObject(index);
            String templateId2 = item.getString("templateId");
            JSONObject data = item.getJSONObject("fields");
            // The token is written into the item's own fields object, so the caller's JSON is
            // changed. Items without fields, or calls with an empty token, get no token.
            if (data != null && StringUtils2.isNotEmpty(token)) {
                data.put("_mist_token_", token);
            }
            // An item's own templateId overrides the default. For example, {"templateId":"a"} uses
            // "a", while an item with no templateId or an empty one uses the templateId argument.
            blockDataList.add(StringUtils2.isNotEmpty(templateId2) ? new TemplateContext2(templateId2, data) : new TemplateContext2(templateId, data));
        }
        return blockDataList;
    }

    /**
     * The varargs details are passed unchanged to the trace logger, one string for each argument
     * being described.
     */
    private static void logDetail(@NonNull String text, String... details) {
        if (!TRACE_ENABLED) {
            return;
        }
        LogUtils2.logTrace(LOG_TAG, text, details);
    }

    private static void logSection(@NonNull String text) {
        if (!LOG_ENABLED) {
            return;
        }
        // The blank line before each header separates consecutive sections in the log.
        logLine("");
        logLine(text);
    }

    private static void logLine(@NonNull String text) {
        if (!LOG_ENABLED) {
            return;
        }
        LogUtils2.logInfo(LOG_TAG, text);
    }
}
