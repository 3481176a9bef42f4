/*
 * Turns a successful page response into an ordered list of `ListDataModel` components, one for
 * each node under the "root" key of the page structure. Each node is built by one of two paths. A
 * node with a `bizDefine` map becomes a list component, with a template map, cell and empty
 * template ids, and its "items" expanded into `BlockData`. Any other node becomes a plain
 * component with a single-template map. Both paths attach the node's biz data, its bizDefine and
 * the caller's status code. Lookup helpers then find a built component by template name and read
 * values from its customized JSON, and all tracing is gated by the constant flags below.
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
import me.ele.component.magex.model.BizData;
import me.ele.component.magex.model.BlockData;
import me.ele.component.magex.model.ListDataModel;
import me.ele.component.magex.transform.ComponentNode;
import me.ele.component.magex.transform.PageData;
import me.ele.component.magex.transform.PageResponse;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.orderlist.util.JsonUtils2;
import me.ele.orderlist.util.LogUtils2;

/**
 * 映射类
 * <pre>
 * 功能描述:
 * 包括：
 * 1）从PageResponse中getComponentVOs组件列表
 * 2）从ComponentVOs中getSearchScheme订单搜索方案
 * </pre>
 */
public class ComponentMapper {
    private static final String TAG = "Mapper";// 日志TAG
    /**
     * Every logging helper checks this flag; the entry traces in each method also need
     * `TRACE_ENABLED`, so clearing either one silences them.
     */
    private static final boolean LOG_ENABLED = true;
    private static final boolean TRACE_ENABLED = true;
    /**
     * Key into the page structure map whose value is the list of top-level component nodes; any
     * other keys are not read here.
     */
    private static final String ROOT_KEY = "root";// 根key

    /* ---------------------------------------------------------------------------------------------
     * 从PageResponse中拆分出多个组件接口
     * ---------------------------------------------------------------------------------------------
     */

    /**
     * 从ComponentVOs中getSearchScheme订单搜索方案
     */
    public static String getSearchScheme(List<ListDataModel> agentVOS, String agentName) {
        if (LOG_ENABLED && TRACE_ENABLED) {
            logLine("---[getSearchScheme]-------------------------------------------------------------------");
            logWithValues("getSearchScheme", "agentVOS----" + agentVOS, "agentName---" + agentName);
        }

        // Resolves to the first component whose template name equals `agentName`, so a missing or
        // unnamed match returns null instead of a scheme.
        ListDataModel agentVOForm = getAgentVO(agentVOS, agentName);
        if (agentVOForm != null) {
            return JsonUtils2.getString(agentVOForm.getCustomizedPO(), "orderSearchScheme");
        }

        return null;
    }

    /**
     * 获取rateCount评价数量
     */
    public static Integer getRateCount(List<ListDataModel> agentVOS, String agentName) {
        if (LOG_ENABLED && TRACE_ENABLED) {
            logLine("---[getRateCount]-------------------------------------------------------------------");
            logWithValues("getRateCount", "agentVOS----" + agentVOS, "agentName---" + agentName);
        }

        ListDataModel agentVOForm = getAgentVO(agentVOS, agentName);
        if (agentVOForm != null) {
            // A boxed `Integer` is returned, so a caller can tell "no matching component" (null)
            // apart from a real count of 0.
            return JsonUtils2.getInteger(agentVOForm.getCustomizedPO(), "rateCount");
        }

        return null;
    }

    /**
     * 获取对应名字的列表组件
     */
    public static ListDataModel getAgentVO(List<ListDataModel> agentVOS, String agentName) {
        if (LOG_ENABLED && TRACE_ENABLED) {
            logLine("---[getAgentVO]------------------------------------------------------------------------");
            logWithValues("getAgentVO", "agentVOS----" + agentVOS, "agentName---" + agentName);
        }

        // An empty name or empty list short-circuits to null. Components without a block template
        // are skipped. When two components share a template name, the one earlier in list order
        // wins.
        if (StringUtils2.isNotEmpty(agentName) && CollectionUtils2.isNotEmpty(agentVOS)) {
            for (ListDataModel agentVO : agentVOS) {
                if (agentVO.getBlockTemplate() != null && StringUtils2.equalsNullSafe(agentName, agentVO.getBlockTemplate().name)) {
                    return agentVO;
                }
            }
        }

        return null;
    }

    /**
     * 从PageResponse中getComponentVOs组件列表
     */
    @Nullable
    public static List<ListDataModel> getComponentVOsFromPage(PageResponse transformPagePO, int status) {
        if (LOG_ENABLED && TRACE_ENABLED) {
            logLine("---[getComponentVOs]---0---------------------------------------------------------------");
            logWithValues("getComponentVOs", "transformPagePO---" + transformPagePO, "status------------" + status);
        }

        // A null or unsuccessful response yields null, whereas `getComponentVOsFromProtocol`
        // always yields a list (possibly empty); callers must handle both.
        if (transformPagePO == null || !transformPagePO.isSuccess()) {
            return null;
        }

        PageData page = transformPagePO.page;
        return getComponentVOsFromProtocol(page, status);
    }

    /**
     * 从PageProtocolPO中getComponentVOs列表
     */
    @NonNull
    public static List<ListDataModel> getComponentVOsFromProtocol(PageData page, int status) {
        if (LOG_ENABLED && TRACE_ENABLED) {
            logLine("---[getComponentVOs]---1---------------------------------------------------------------");
            logWithValues("getComponentVOs", "pageProtocolPO---" + page, "status-----------" + status);
        }

        // One token is made per call and shared by every list component built in this pass.
        // `buildListBlock` writes it into each item's fields, so all items from one response carry
        // the same value.
        String token = String.valueOf(System.nanoTime());
        List<ListDataModel> componentVOS = new ArrayList<>();

        // A missing page or structure gives an empty list, never null, which matches the
        // `@NonNull` contract.
        if (page == null || page.getStructure() == null) {
            return componentVOS;
        }

        List<ComponentNode> componentNodes = page.getStructure().get(ROOT_KEY);
        if (componentNodes == null) {
            return componentVOS;
        }

        for (ComponentNode componentNode : componentNodes) {
            Map<String, ComponentNode> bizDefine = componentNode.getBizDefine();
            // Biz data is matched by the node's code and may be null; both builders and the
            // `setData` call below accept null.
            BizData bizData = page.getBizData(componentNode.getCode());

            ListDataModel componentVO;
            // Only the presence of `bizDefine` decides the path. An empty but non-null map still
            // builds a list component, which then has no cell or empty template.
            if (bizDefine != null) {// 有bizDefine为列表组件，否则为普通组件
                componentVO = buildListComponent(page, componentNode, bizData, bizDefine, token);
            } else {
                componentVO = buildComponent(page, componentNode, bizData);
            }

            if (componentVO != null) {
                // These three setters run after either builder, so both kinds of component carry
                // the raw biz data, the define map (null for plain components) and the same
                // status. The output order follows the root node order.
                componentVO.setData(bizData);// 设置data
                componentVO.setBizDefine(bizDefine);// 设置bizDefine
                componentVO.setStatusCode(status);// 设置返回码
                componentVOS.add(componentVO);
            }
        }
        return componentVOS;
    }

    /* ---------------------------------------------------------------------------------------------
     * 构建组件VO
     * ---------------------------------------------------------------------------------------------
     */

    /**
     * 构建通用组件VO
     */
    private static ListDataModel buildAgentVO(PageData page, ComponentNode componentNode, BizData bizData) {
        if (LOG_ENABLED && TRACE_ENABLED) {
            logLine("---[buildAgentVO]----------------------------------------------------------------------");
            logWithValues("buildAgentVO", "pageProtocolPO---" + page, "groupItem--------" + componentNode,
                    "bizDataPO--------" + bizData);
        }

        // The block template is resolved by the node's own template id; `getAgentVO` later matches
        // components by this template's name.
        MistTemplatePO templatePO = page.getTemplate(componentNode.getTemplateId());

        ListDataModel componentVO = new ListDataModel(componentNode.getCode());
        componentVO.setBlockTemplate(templatePO);

        // Without biz data, the extend, customized and field values are left as the constructor
        // set them, so `getSearchScheme` and `getRateCount` then read from whatever
        // `getCustomizedPO` holds by default.
        if (bizData != null) {
            componentVO.setExtendBlockPO(bizData.extendBlockPO);
            componentVO.setCustomizedPO(bizData.customizedPO);
            componentVO.setFields(bizData.fields);
        }
        return componentVO;
    }

    /**
     * 构建普通组件
     */
    private static ListDataModel buildComponent(PageData page, ComponentNode componentNode, BizData bizData) {
        if (LOG_ENABLED && TRACE_ENABLED) {
            logLine("---[buildComponent]--------------------------------------------------------------------");
            logWithValues("buildComponent", "pageProtocolPO---" + page, "groupItem--------" + componentNode,
                    "bizDataPO--------" + bizData);
        }

        ListDataModel componentVO = buildAgentVO(page, componentNode, bizData);

        if (bizData != null) {
            // The node's fields are registered under its own template id, so a plain component's
            // data is keyed the same way as its one-entry template map.
            componentVO.addData(componentNode.getTemplateId(), bizData.fields);
        }

        // 添加模版
        componentVO.setTemplatePOMap(buildTemplateMapFromGroup(page, componentNode));

        return componentVO;
    }

    /**
     * 构建列表组件，特别增加了empty和cell等扩展
     */
    private static ListDataModel buildListComponent(PageData page, ComponentNode componentNode, BizData bizData, Map<String, ComponentNode> bizDefine, String token) {
        if (LOG_ENABLED && TRACE_ENABLED) {
            logLine("---[buildListComponent]----------------------------------------------------------------");
            logWithValues("buildListComponent", "pageProtocolPO---" + page, "groupItem--------" + componentNode,
                    "bizDataPO--------" + bizData, "bizDefine--------" + bizDefine, "token------------" + token);
        }

        ListDataModel componentVO = buildAgentVO(page, componentNode, bizData);

        // 添加模版
        componentVO.setTemplatePOMap(buildTemplateMapFromDefine(page, bizDefine));

        // cell
        ComponentNode cellNode = bizDefine.get("cell");
        // The cell template id must be set before items are expanded below, because
        // `buildListBlock` uses it as the fallback id for items that have no templateId of their
        // own.
        if (cellNode != null) {
            componentVO.setCellTemplateId(cellNode.getTemplateId());
        }

        // empty
        ComponentNode emptyNode = bizDefine.get("empty");
        if (emptyNode != null) {
            componentVO.setEmptyVO(emptyNode.getTemplateId());
        }

        // list
        if (bizData != null && bizData.fields != null) {
            // If "items" is absent, this is null and `buildListBlock` returns an empty list. If
            // `fields` itself is null, the data list is not set at all.
            JSONArray itemArray = bizData.fields.getJSONArray("items");
            componentVO.setDataList(buildListBlock(itemArray, componentVO.getCellTemplateId(), token));
        }
        return componentVO;
    }

    /**
     * 根据模板配置，构建一个模板id和模板po的map
     *
     * @param page      当前PageProtocolPO
     * @param bizDefine 配置
     * @return 新构建的TemplateMap
     */
    private static Map<String, MistTemplatePO> buildTemplateMapFromDefine(PageData page, Map<String, ComponentNode> bizDefine) {
        if (LOG_ENABLED && TRACE_ENABLED) {
            logLine("---[buildTemplateMap]---0--------------------------------------------------------------");
            logWithValues("buildTemplateMap", "pageProtocolPO---" + page, "bizDefine--------" + bizDefine);
        }

        // Reached only from `buildListComponent` with a non-null map, but it returns null rather
        // than an empty map if that changes.
        if (bizDefine == null) {
            return null;
        }

        Map<String, MistTemplatePO> map = new HashMap<>();
        // The map is keyed by template id, not by define key, so entries that share a template
        // collapse. For example, "cell" to t1 and "empty" to t1 produce a single t1 entry.
        for (Map.Entry<String, ComponentNode> entry : bizDefine.entrySet()) {
            String templateId = entry.getValue().getTemplateId();
            MistTemplatePO templatePO = page.getTemplate(templateId);
            map.put(templateId, templatePO);
        }
        return map;
    }

    /**
     * 根据模板配置，构建一个模板id和模板po的map
     *
     * @param page               当前PageProtocolPO
     * @param structureGroupItem 配置
     * @return 新构建的TemplateMap
     */
    private static Map<String, MistTemplatePO> buildTemplateMapFromGroup(PageData page, ComponentNode structureGroupItem) {
        if (LOG_ENABLED && TRACE_ENABLED) {
            logLine("---[buildTemplateMap]---1--------------------------------------------------------------");
            logWithValues("buildTemplateMap", "pageProtocolPO-------" + page, "structureGroupItem---" + structureGroupItem);
        }

        // Always a one-entry map built from the node's own template id.
        Map<String, MistTemplatePO> map = new HashMap<>();
        String templateId = structureGroupItem.getTemplateId();
        MistTemplatePO templatePO = page.getTemplate(templateId);
        map.put(templateId, templatePO);
        return map;
    }

    /**
     * 获取列表组件的List的完整展开
     */
    public static List<BlockData> buildListBlock(JSONArray items, String defaultTemplateId, String token) {
        if (LOG_ENABLED && TRACE_ENABLED) {
            logLine("---[buildListBlock]--------------------------------------------------------------------");
            logWithValues("buildListBlock", "items--------" + items, "templateId---" + defaultTemplateId,
                    "token--------" + token);
        }

        List<BlockData> listVOS = new ArrayList<>();
        // A null array gives an empty list, so the list component still gets a non-null data list.
        if (items == null) {
            return listVOS;
        }

        for (int i = 0; i < items.size(); i++) {
            JSONObject object = items.getJSONObject(i);
            String templateId = object.getString("templateId");
            JSONObject fields = object.getJSONObject("fields");
            // The token is written into the item's own fields object, changing the response JSON
            // in place. Items without fields get no token and produce a `BlockData` with null
            // fields. For example, {"fields":{}} with token "123" becomes {"_mist_token_":"123"}.
            if (fields != null && StringUtils2.isNotEmpty(token)) {
                fields.put("_mist_token_", token);// 自定义字段 【此处不要改】
            }

            // An item's own templateId wins; a missing or empty one falls back to the cell id. For
            // example, an item with no templateId and cell "c1" becomes `BlockData`("c1", fields),
            // and the id is null when the define has no "cell".
            if (StringUtils2.isNotEmpty(templateId)) {
                listVOS.add(new BlockData(templateId, fields));
            } else {
                listVOS.add(new BlockData(defaultTemplateId, fields));
            }
        }
        return listVOS;
    }

    /* ---------------------------------------------------------------------------------------------
     * 公共
     * ---------------------------------------------------------------------------------------------
     */

    private static void logWithValues(@NonNull String lable, String... values) {
        // `LogUtils2.trace` receives the label and the already-formatted value strings. Those
        // strings are concatenated by the callers before this flag check, which is why callers
        // also guard with the flags.
        if (LOG_ENABLED) {
            LogUtils2.trace(TAG, lable, values);
        }
    }

    private static void logLine(@NonNull String content) {
        if (LOG_ENABLED) {
            // A blank line is logged before the banner so that each method's trace stands apart in
            // the log.
            logI("");
            logI(content);
        }
    }

    private static void logI(@NonNull String content) {
        if (LOG_ENABLED) {
            LogUtils2.info(TAG, content);
        }
    }
}
