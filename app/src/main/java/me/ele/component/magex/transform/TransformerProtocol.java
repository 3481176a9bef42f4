/*
 * Turns a parsed page response into an ordered list of ListDataModel view objects, one for each
 * node listed under the "root" key of the page structure. Each view object carries the node's
 * business payload and the Mist templates it uses. getComponentVOs drives the work: for each root
 * node it calls createComponentVOWithDefine when the node has a define map of role templates, or
 * buildComponentVO for a single template. It then resolves every template's download strategy from
 * the page, component and template levels. Templates resolved to "sync" are collected and passed,
 * with the page's sync settings, to MistManager.checkNeedDownload, but only off the main thread.
 */
package me.ele.component.magex.transform;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.model.BlockPayload;
import me.ele.component.magex.model.BlockData;
import me.ele.component.magex.model.ListDataModel;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.config.MistMonitor;
import me.ele.component.mist.config.MistRemoteConfig;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.model.ModuleConfig;
import me.ele.component.mist.model.PageConfig;
import me.ele.component.mist.download2.MistTemplate;

public class TransformerProtocol {
    /**
     * Key in the structure map whose node list gives the top-level components, in their display
     * order.
     */
    private static final String ROOT_KEY = "root";

    @Nullable
    public static List<ListDataModel> getComponentVOsFromWrapper(PageResponse wrapper) {
        // Null covers both a missing wrapper and an unsuccessful response, unlike getComponentVOs,
        // which returns an empty list for a successful page that has no structure.
        if (wrapper != null && wrapper.isSuccess()) {
            return getComponentVOs(wrapper.page);
        }
        return null;
    }

    @Nullable
    public static List<ListDataModel> getComponentVOsWithPostpone(PageResponse wrapper, boolean postpone) {
        List<ListDataModel> voList = getComponentVOsFromWrapper(wrapper);
        if (voList == null) {
            return voList;
        }
        // The postpone flag is stamped on after getComponentVOs has finished, so
        // createTemplatesModels has already run without it; view objects with no template map are
        // skipped.
        for (ListDataModel vo : voList) {
            if (vo.getTemplatePOMap() == null) {
                continue;
            }
            for (MistTemplatePO templatePO : vo.getTemplatePOMap().values()) {
                templatePO.downloadPostpone = postpone;
            }
        }
        return voList;
    }

    @NonNull
    public static List<ListDataModel> getComponentVOs(PageData pageData) {
        AltriaXTrace.beginSection("TransformerProtocol#getComponentVOs");
        // Start time shared by the build-duration measurement and the total parse time computed
        // later in reportParseTime.
        long s = SystemClock.uptimeMillis();
        // 要返回的vo list
        List<ListDataModel> componentNodes = new ArrayList<>();
        if (pageData == null || pageData.getStructure() == null) {
            return componentNodes;
        }
        Map<String, List<ComponentNode>> structure = pageData.getStructure();

        String pageStrategy;

        // Page-level strategy: an explicit downloadStrategy wins, otherwise the sync flag maps to
        // "sync" or "async"; pageInfo is dereferenced here without a null check, so it must be
        // present.
        if (!TextUtils.isEmpty(pageData.pageInfo.downloadStrategy)) {
            pageStrategy = pageData.pageInfo.downloadStrategy;
        } else {
            if (pageData.pageInfo.sync) {
                pageStrategy = "sync";
            } else {
                pageStrategy = "async";
            }
        }
        List<ComponentNode> rootData = structure.get(ROOT_KEY);
        if (rootData == null) {
            return componentNodes;
        }
        List<ComponentNode> rootNodes = rootData;
        List<MistTemplate> needSyncLoadTemplateModels = new ArrayList<>();
        // 拼接vo list数据
        for (ComponentNode node : rootNodes) {
            // A node with a define map (roles such as "cell" and "empty" mapped to nodes) is built
            // as a list component; otherwise it is built from its single template.
            Map<String, ComponentNode> bizDefine = node.getBizDefine();
            BlockPayload bizData = pageData.getBizData(node.getCode());
            ListDataModel vo;
            if (bizDefine != null) {
                vo = createComponentVOWithDefine(pageData, node, bizData, bizDefine);
            } else {
                vo = buildComponentVO(pageData, node, bizData);
            }
            if (vo != null) {
                // Meta, data and define are attached after building, so neither builder can read
                // them from the view object and both use the node directly.
                vo.setMeta(node.getMeta());
                vo.setData(bizData);
                vo.setBizDefine(bizDefine);
                componentNodes.add(vo);
                // At both page and component level, "async" acts as the "not specified" value that
                // lets a lower level decide.
                String componentStrategy;
                if (vo.getMeta() != null && !TextUtils.isEmpty(vo.getMeta().downloadStrategy)) {
                    componentStrategy = vo.getMeta().downloadStrategy;
                } else {
                    componentStrategy = "async";
                }
                // 到这里位置来排模板优先级
                if (vo.getTemplatePOMap() != null) {
                    for (Map.Entry<String, MistTemplatePO> entry : vo.getTemplatePOMap().entrySet()) {
                        // Precedence is the first value that isn't "async": page strategy, then
                        // component strategy, then the template's own strategy (set from its
                        // node's meta while building the template map), else "async". For example,
                        // page sync=false with no strategy gives "async", and a component meta
                        // strategy of "sync" then makes every template of that component "sync". A
                        // page-level "sync" overrides every template.
                        entry.getValue().downloadStrategy =
                                !TextUtils.equals(pageStrategy, "async") ?
                                        pageStrategy :
                                        !TextUtils.equals(componentStrategy, "async") ?
                                                componentStrategy :
                                                !TextUtils.isEmpty(entry.getValue().downloadStrategy) ?
                                                        entry.getValue().downloadStrategy : "async";
                        if (TextUtils.equals(entry.getValue().downloadStrategy, "sync")) {
                            needSyncLoadTemplateModels.add(entry.getValue().toMistTemplate());
                        }
                    }
                }
            }
        }
        AltriaXTrace.endSection();

        // dv covers only building the view objects; cv below covers only the template-model step.
        long dv = SystemClock.uptimeMillis() - s;

        long cs = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("TransformerProtocol#createTemplatesModels");
        AltriaXLaunchTime.v("TransformerProtocol#createTemplatesModels start");
        createTemplatesModels(pageData, needSyncLoadTemplateModels);
        AltriaXLaunchTime.v("TransformerProtocol#createTemplatesModels end");
        AltriaXTrace.endSection();
        long cv = SystemClock.uptimeMillis() - cs;

        if (pageData.isReportParseTime()) {
            // Inside reportParseTime, dv arrives as durationBuildModels and cv arrives as its
            // parameter named dv.
            reportParseTime(pageData, s, dv, cv);
        }

        return componentNodes;
    }


    /**
     * Common base for both builders: looks up the node's template by id and copies the payload's
     * extendBlock, customized, error and fields. With no payload, the object has only its code,
     * template and page info.
     */
    private static ListDataModel createComponentVO(PageData pageData, ComponentNode node, BlockPayload bizData) {
        MistTemplatePO template = pageData.getTemplate(node.getTemplateId());

        ListDataModel vo = new ListDataModel(node.getCode());
        vo.setBlockTemplate(template);

        if (bizData != null) {
            vo.setExtendBlockPO(bizData.extendBlock);
            vo.setCustomizedPO(bizData.customized);
            vo.setErrorStatus(bizData.error);
            if (bizData.fields != null) {
                // Writes into the payload's own fields object, so these two keys are also visible
                // through the payload attached later with setData; a missing value becomes an
                // empty JSONObject.
                bizData.fields.put("_props_", bizData.props == null ? new JSONObject()
                    : bizData.props);
                bizData.fields.put("_userTracks_", bizData.userTracks == null ? new JSONObject()
                    : bizData.userTracks);
            }
            vo.setFields(bizData.fields);
        }

        vo.setPageInfoModel(pageData.pageInfo);

        return vo;
    }

    /**
     * Builds the page and module identity map that Mist monitoring attaches to a template, with
     * "unknow" standing in for missing page values. Null arguments make this a no-op, which covers
     * template-map lookups that find nothing.
     */
    private static void fillMonitorData(ListDataModel vo, MistTemplatePO templatePO) {
        if (templatePO == null || vo == null) {
            return;
        }

        PageConfig pageConfig = vo.getPageInfoModel();
        Map monitorData = new HashMap<>();
        if (pageConfig != null) {
            monitorData.put("sceneName", TextUtils.isEmpty(pageConfig.sceneCode) ? "unknow" : pageConfig.sceneCode);
            monitorData.put("pageId", TextUtils.isEmpty(pageConfig.getPageId() + "") ? "unknow" : (pageConfig.getPageId() + ""));
            monitorData.put("pageName", TextUtils.isEmpty(pageConfig.pageCode) ? "unknow" : pageConfig.pageCode);
        } else {
            monitorData.put("sceneName", "unknow");
            monitorData.put("pageId", "unknow");
            monitorData.put("pageName", "unknow");
        }
        monitorData.put("moduleName", vo.getCode());
        // Calling toMistTemplate here means the version reported is the one the converted template
        // carries.
        monitorData.put("mistName", templatePO.getName());
        monitorData.put("mistVersion", templatePO.toMistTemplate().getVersion());
        monitorData.put("isEnableOptimization", MistRemoteConfig.isOptimizationEnabled());

        // 监控埋点需要的数据
        templatePO.setMonitorData(monitorData);
    }

    private static ListDataModel buildComponentVO(PageData pageData, ComponentNode node, BlockPayload bizData) {
        ListDataModel vo = createComponentVO(pageData, node, bizData);

        if (bizData != null) {
            // Registers the payload fields under the node's template id, so the single template
            // finds its data by that key.
            vo.addData(node.getTemplateId(), bizData.fields);
        }

        // buildSingleTemplatePOMap may rewrite a plain "mist" type to mist_header, mist_footer or
        // mist_popup, so the popup check below sees the rewritten type.
        Map<String, MistTemplatePO> templates = buildSingleTemplatePOMap(pageData, node);
        MistTemplatePO templatePO = templates.get(node.getTemplateId());

        // 填充数据
        if (templatePO != null) {
            fillMonitorData(vo, templatePO);

            if ("mist_popup".equals(templatePO.getType())) {
                // Popup components also carry the popup name taken from the node's meta.
                vo.setPopName(node.getMeta().getPopupName());
            }
        }

        vo.setTemplatePOMap(templates);
        return vo;
    }

    private static ListDataModel createComponentVOWithDefine(PageData pageData, ComponentNode node,
                                                             BlockPayload bizData, Map<String, ComponentNode> define) {
        // The template map holds one entry per distinct template id in the define map. The "cell"
        // role's id becomes the default for items that don't name a template, and the "empty"
        // role's id is stored for the empty state.
        ListDataModel vo = createComponentVO(pageData, node, bizData);
        vo.setTemplatePOMap(buildTemplatePOMap(pageData, define));
        ComponentNode cellTemplate = define.get("cell");
        if (cellTemplate != null) {
            if (vo.getTemplatePOMap() != null) {
                fillMonitorData(vo, vo.getTemplatePOMap().get(cellTemplate.getTemplateId()));
            }
            vo.setCellTemplateId(cellTemplate.getTemplateId());
        }

        ComponentNode emptyTemplate = define.get("empty");
        if (emptyTemplate != null) {
            if (vo.getTemplatePOMap() != null) {
                fillMonitorData(vo, vo.getTemplatePOMap().get(emptyTemplate.getTemplateId()));
            }
            vo.setEmptyVO(emptyTemplate.getTemplateId());
        }

        if (bizData != null && bizData.fields != null) {
            // The items array in the payload fields becomes the list data; a missing array gives
            // an empty list.
            List<BlockData> dataList = parseCellDataList(bizData.fields.getJSONArray("items"));
            // 为每个item添加_props_和_userTracks_
            for (BlockData data : dataList) {
                // TODO: 这里直接写死存在耦合性
                if (data != null && data.getFields() != null) {
                    // The same block-level props and tracks objects are put into every item, so
                    // every item shares them; when they are missing, each item gets its own empty
                    // object.
                    data.getFields().put("_props_", bizData.props == null ? new JSONObject()
                        : bizData.props);
                    data.getFields().put("_userTracks_", bizData.userTracks == null ? new JSONObject()
                        : bizData.userTracks);
                }

                // Items without their own template id fall back to the cell template, and that
                // template's monitor data is rebuilt each time, overwriting the same map.
                if (data.getTemplateId() == null) {
                    if (vo.getTemplatePOMap() != null) {
                        fillMonitorData(vo, vo.getTemplatePOMap().get(vo.getCellTemplateId()));
                    }
                    data.setTemplateId(vo.getCellTemplateId());
                }
            }
            vo.setDataList(dataList);
        }

        return vo;
    }

    /**
     * Keyed by template id, so two roles that point at the same template collapse into one entry.
     * getTemplate is dereferenced directly, so every id in the define map must exist in the page
     * templates.
     */
    private static Map<String, MistTemplatePO> buildTemplatePOMap(PageData pageData, Map<String, ComponentNode> define) {

        if (define == null) {
            return null;
        }

        Map<String, MistTemplatePO> tempMap = new HashMap<>();

        for (Map.Entry<String, ComponentNode> entry : define.entrySet()) {

            String templateId = entry.getValue().getTemplateId();

            // Resets the template's strategy to the role node's meta value, or null, before
            // getComponentVOs applies page and component precedence to it.
            pageData.getTemplate(templateId).downloadStrategy =
                    entry.getValue().meta == null ? null : entry.getValue().meta.downloadStrategy;

            tempMap.put(templateId, pageData.getTemplate(templateId));
        }

        return tempMap;
    }

    private static Map<String, MistTemplatePO> buildSingleTemplatePOMap(PageData pageData, ComponentNode node) {
        Map<String, MistTemplatePO> tempMap = new HashMap<>();
        String templateId = node.getTemplateId();
        MistTemplatePO po = pageData.getTemplate(templateId);
        // The strategy comes from the node's meta, as in buildTemplatePOMap, and the template id
        // must resolve to a template.
        po.downloadStrategy = node.meta == null ? null : node.meta.downloadStrategy;
        if ("mist".equals(po.getType())) {
            ModuleConfig moduleConfig = node.getMeta();

            if (moduleConfig != null) {
                // Only templates typed exactly "mist" are retyped; the "position" in the node's
                // meta selects header, footer or popup, and any other position leaves the type
                // unchanged.
                if ("header".equals(moduleConfig.position)) {
                    po.setType("mist_header");
                } else if ("footer".equals(moduleConfig.position)) {
                    po.setType("mist_footer");
                } else if ("popup".equals(moduleConfig.position)) {
                    po.setType("mist_popup");
                }
            }
        }
        tempMap.put(templateId, po);
        return tempMap;
    }


    /**
     * 解析ListData数据
     */
    public static List<BlockData> parseCellDataList(JSONArray cellArr) {
        List<BlockData> dataList = new ArrayList<>();
        if (cellArr == null) {
            return dataList;
        }

        // Each element is bound with fastjson to TemplateInfo, and only its template id and fields
        // are carried into the BlockData.
        for (int i = 0; i < cellArr.size(); i++) {
            TemplateInfo templateInfo = JSONObject.toJavaObject
                    (cellArr.getJSONObject(i), TemplateInfo.class);
            dataList.add(new BlockData(templateInfo.getTemplateId(), templateInfo.getFields()));
        }

        return dataList;
    }

    // 预先创建下TemplateModel对象
    private static void createTemplatesModels(PageData pageData, List<MistTemplate> needSyncLoadTemplateModels) {
        // Skipped unless at least one of the two remote switches is on, and skipped on the main
        // thread.
        if (!MistRemoteConfig.isCreateTemplateModelOnParse() && !MistRemoteConfig.isGlobalSyncLoadEnabled()) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return;
        }
        List<MistTemplate> templates = getMistTemplates(pageData);
        if (CollectionUtils2.isEmpty(templates)) {
            return;
        }
        String pageId;
        String sceneCode;
        boolean syncSetting = false;
        int syncTimeout = 0;
        // Missing page info leaves sync off with a zero timeout and uses "unknow" identifiers.
        if (pageData != null && pageData.pageInfo != null) {
            PageConfig pageInfo = pageData.pageInfo;
            syncSetting = pageInfo.sync;
            syncTimeout = pageInfo.syncTimeout;
            pageId = TextUtils.isEmpty(pageInfo.pageId + "") ? "unknow" : (pageInfo.pageId + "");
            sceneCode = TextUtils.isEmpty(pageInfo.sceneCode) ? "unknow" : pageInfo.sceneCode;
        } else {
            pageId = "unknow";
            sceneCode = "unknow";
        }
        List<MistTemplate> list = null;
        // If the page's sync flag is set, every Mist template of the page is passed as sync.
        // Otherwise, if any template resolved to "sync", only those are passed and sync is
        // switched on. For example, with the flag off and two templates resolved "sync", just
        // those two go with syncTimeout from pageInfo. If neither applies, the list stays null and
        // sync stays false.
        if (syncSetting) {
            list = templates;
        } else if (needSyncLoadTemplateModels != null && needSyncLoadTemplateModels.size() > 0) {
            syncSetting = true;
            list = needSyncLoadTemplateModels;
        }
        MistManager.checkNeedDownload(list, pageId, sceneCode, syncSetting, syncTimeout);
    }

    private static void reportParseTime(PageData pageData, long s, long durationBuildModels, long dv) {
        if (pageData != null && pageData.pageInfo != null) {
            // Total time is measured at call time from the shared start, so it spans both phases
            // plus the time between them.
            long parseProtocolTime = SystemClock.uptimeMillis() - s;
            PageConfig pageConfig = pageData.pageInfo;
            String sceenName = TextUtils.isEmpty(pageConfig.sceneCode) ? "unknow" : pageConfig.sceneCode;
            String pageName = TextUtils.isEmpty(pageConfig.pageCode) ? "unknow" : pageConfig.pageCode;
            String pageId = TextUtils.isEmpty(pageConfig.pageId + "") ? "unknow" : (pageConfig.pageId + "");
            MistMonitor.reportProtocolParse(sceenName, pageName, pageId, durationBuildModels, dv, parseProtocolTime);
        }
    }

    /**
     * Collects the page templates whose type contains "mist", which includes the header, footer
     * and popup types set during building, and converts each to a MistTemplate. A null template
     * map gives an empty list.
     */
    private static List<MistTemplate> getMistTemplates(PageData pageData) {
        if (pageData == null || pageData.template == null) {
            return new ArrayList<>();
        }
        Map<String, MistTemplatePO> templatePOMap = pageData.template;
        Map<String, MistTemplatePO> mistPageDataMap = new HashMap<>();
        for (Map.Entry<String, MistTemplatePO> templatePOEntry : templatePOMap.entrySet()) {
            MistTemplatePO item = templatePOEntry.getValue();
            if (item != null && item.type != null && item.type.contains("mist")) {
                // Keyed by template name, so templates that share a name are reduced to one, and
                // which one survives depends on HashMap iteration order.
                mistPageDataMap.put(item.getName(), item);
            }
        }
        List<MistTemplate> list = new ArrayList<>();
        for (Map.Entry<String, MistTemplatePO> entry : mistPageDataMap.entrySet()) {
            MistTemplatePO po = entry.getValue();
            if (po != null) {
                list.add(po.toMistTemplate());
            }
        }
        return list;
    }
}
