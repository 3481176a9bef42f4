/*
 * Turns a page response into a list of block models, one for each structure node under the root
 * key. Each block gets its template objects, its payload fields and its monitoring data.
 * buildComponentVOs drives the work: for each root node it picks the single-template or the
 * multi-template builder, and both of them start from createComponentVO and attach monitor data.
 * It then resolves every template's download strategy from the page, block and template levels and
 * gathers the ones that resolve to "sync". After that, preloadSyncTemplates uses
 * collectMistTemplates to ask MistManager to check downloads, and parse timings can be reported.
 * The template objects returned by pageModel.getTemplate have their downloadStrategy, type and
 * monitor data written onto them as a side effect.
 */
package me.ele.component.magex.footer;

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

import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.launcher.log.TraceUtil;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.model.BlockPayload;
import me.ele.component.magex.model.TemplateData;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.mist.model.PageConfig;
import me.ele.component.mist.model.PageInfo2;
import me.ele.component.mist.provider.MistMonitor;
import me.ele.component.mist.provider.MistRemoteConfig;

public class TransformerProtocol {
    /**
     * Key in the structure map whose node list holds the top-level blocks; no other key of that
     * map is read here.
     */
    private static final String ROOT_KEY = "root";

    /**
     * Returns null only when the response is missing or not successful; otherwise delegates to
     * buildComponentVOs, which returns an empty list rather than null.
     */
    @Nullable
    public static List<BlockModel> extractComponentVOs(PageResponse pageResponse) {
        if (pageResponse != null && pageResponse.isSuccess()) {
            return buildComponentVOs(pageResponse.pageData);
        }
        return null;
    }

    /**
     * 从Response中提取组件并设置下载的延期模式
     *
     * @param postpone 是否延期下载
     */
    @Nullable
    public static List<BlockModel> extractComponentVOsWithPostpone(PageResponse pageResponse,
                                                                   boolean postpone) {
        // The postpone flag is written after the strategies have been resolved, so every template
        // of every block ends up with the same value, whatever it held before.
        List<BlockModel> blockModels = extractComponentVOs(pageResponse);
        if (blockModels != null) {
            for (BlockModel blockModel : blockModels) {
                Map<String, MistTemplatePO> templatePOMap = blockModel.getTemplatePOMap();
                if (templatePOMap != null) {
                    for (MistTemplatePO po : templatePOMap.values()) {
                        po.downloadPostpone = postpone;
                    }
                }
            }
        }
        return blockModels;
    }

    /**
     * Returns an empty list when the model, its structure or the root node list is missing. Blocks
     * keep the order of the root node list.
     */
    @NonNull
    public static List<BlockModel> buildComponentVOs(PageModel2 pageModel) {
        TraceUtil.beginTrace("TransformerProtocol#getComponentVOs");

        long startTime = SystemClock.uptimeMillis();
        List<BlockModel> componentVOList = new ArrayList<>();
        if (pageModel == null || pageModel.getStructure() == null) {
            return componentVOList;
        }

        Map<String, List<StructureNode>> structure = pageModel.getStructure();
        //默认是同步页面
        String downloadStrategy = "sync";
        // Page-level strategy: an explicit downloadStrategy wins. Otherwise sync false means
        // "async", and sync true keeps "sync".
        if (!TextUtils.isEmpty(pageModel.pageInfo.downloadStrategy)) {
            downloadStrategy = pageModel.pageInfo.downloadStrategy;
        } else {
            if (!pageModel.pageInfo.sync) {
                downloadStrategy = "async";
            }
        }


        List<StructureNode> rootNodes = structure.get(ROOT_KEY);
        if (rootNodes == null) {
            return componentVOList;
        }

        List<MistTemplate> syncTemplates = new ArrayList<>();
        for (StructureNode rootNode : rootNodes) {
            Map<String, StructureNode> bizDefine = rootNode.getBizDefine();
            // The payload may be null; createComponentVO and both block builders check for this
            // before reading it.
            BlockPayload blockPayload = pageModel.getBizData(rootNode.getCode());
            BlockModel componentVO;
            // A node without bizDefine is a single-template block. A node with bizDefine is a list
            // block whose sub-nodes, such as "cell" and "empty", each name their own template.
            if (bizDefine == null) {
                componentVO = createSingleTemplateComponentVO(pageModel, rootNode, blockPayload);
            } else {
                componentVO = createMultiTemplateComponentVO(pageModel, rootNode, blockPayload, bizDefine);
            }

            if (componentVO != null) {
                componentVO.setMeta(rootNode.getMeta());
                componentVO.setData(blockPayload);
                componentVO.setBizDefine(bizDefine);
                componentVOList.add(componentVO);

                // The block-level strategy falls back to "async" when the block meta has none,
                // which makes the page or template level decide.
                String blokcDownloadStrategy = "async";
                if (componentVO.getMeta() != null && !TextUtils.isEmpty(componentVO.getMeta().downloadStrategy)) {
                    blokcDownloadStrategy = componentVO.getMeta().downloadStrategy;
                }

                if (componentVO.getTemplatePOMap() != null) {
                    for (Map.Entry<String, MistTemplatePO> entry : componentVO.getTemplatePOMap().entrySet()) {
                        // Precedence: any page strategy other than "async" wins; otherwise any
                        // block strategy other than "async"; otherwise the template's own value,
                        // and "async" if that is empty. Example: page sync=false with no page
                        // strategy gives "async", the block meta is empty, and a cell template
                        // whose node meta says "sync" resolves to "sync". Because the page default
                        // is "sync", a page that is neither marked unsynced nor given an explicit
                        // strategy makes all of its templates sync.
                        entry.getValue().downloadStrategy =
                                !TextUtils.equals(downloadStrategy, "async") ? downloadStrategy : (
                                        !TextUtils.equals(blokcDownloadStrategy, "async") ? blokcDownloadStrategy :
                                                (!TextUtils.isEmpty(entry.getValue().downloadStrategy) ? entry.getValue().downloadStrategy : "async"));

                        // Only templates that resolve to exactly "sync" are collected; they go to
                        // preloadSyncTemplates as the list for a non-sync page.
                        if (TextUtils.equals(entry.getValue().downloadStrategy, "sync")) {
                            syncTemplates.add(entry.getValue().toMistTemplate());
                        }
                    }
                }
            }
        }

        TraceUtil.endTrace();

        // parseTime covers the root-node loop only; the preload step is timed separately as
        // createModelsTime.
        long parseTime = SystemClock.uptimeMillis() - startTime;

        long createModelsStartTime = SystemClock.uptimeMillis();
        TraceUtil.beginTrace("TransformerProtocol#createTemplatesModels");

        LaunchTimeLog.logLaunch("TransformerProtocol#createTemplatesModels start");
        preloadSyncTemplates(pageModel, syncTemplates);
        LaunchTimeLog.logLaunch("TransformerProtocol#createTemplatesModels end");

        TraceUtil.endTrace();
        long createModelsTime = SystemClock.uptimeMillis() - createModelsStartTime;

        // reportParseTime reads the clock again itself, so the total it reports also includes the
        // preload step.
        if (pageModel.isReportParseTime()) {
            //统计上报协议解析耗时
            reportParseTime(pageModel, startTime, parseTime, createModelsTime);
        }

        return componentVOList;
    }

    /**
     * Builds the part shared by both block kinds. Writes "_props_" and "_userTracks_" into the
     * payload's own fields object, using an empty JSONObject when a value is absent, so templates
     * can always find both keys. When fields is null, the block's fields are set to null.
     */
    private static BlockModel createComponentVO(PageModel2 pageModel, StructureNode structureNode,
                                                BlockPayload blockPayload) {
        MistTemplatePO templatePO = pageModel.getTemplate(structureNode.getTemplateId());
        BlockModel componentVO = new BlockModel(structureNode.getCode());
        componentVO.setBlockTemplate(templatePO);

        if (blockPayload != null) {
            componentVO.setExtendBlockPO(blockPayload.extendBlock);
            componentVO.setCustomizedPO(blockPayload.customized);
            componentVO.setErrorStatus(blockPayload.error);
            if (blockPayload.fields != null) {
                blockPayload.fields.put("_props_", blockPayload.props != null ? blockPayload.props : new JSONObject());
                blockPayload.fields.put("_userTracks_", blockPayload.userTracks != null ? blockPayload.userTracks : new JSONObject());
            }
            componentVO.setFields(blockPayload.fields);
        }

        componentVO.setPageInfoModel(pageModel.pageInfo);
        return componentVO;
    }

    /**
     * 附加监控数据
     */
    private static void attachMonitorData(BlockModel blockModel, MistTemplatePO po) {
        // Fills monitor data on the template: a missing page or an empty scene or page name
        // becomes "unknow". Each call replaces the template's monitor data, so when the same
        // template object is passed again, the last call decides.
        if (po == null || blockModel == null) {
            return;
        }

        PageInfo2 pageInfo2 = blockModel.getPageInfoModel();
        HashMap<String, Object> monitorData = new HashMap<>();
        if (pageInfo2 != null) {
            monitorData.put("sceneName", TextUtils.isEmpty(pageInfo2.sceneName) ? "unknow" : pageInfo2.sceneName);
            monitorData.put("pageId", TextUtils.isEmpty(pageInfo2.getPageId() + "") ? "unknow" : pageInfo2.getPageId() + "");
            monitorData.put("pageName", TextUtils.isEmpty(pageInfo2.pageName) ? "unknow" : pageInfo2.pageName);
        } else {
            monitorData.put("sceneName", "unknow");
            monitorData.put("pageId", "unknow");
            monitorData.put("pageName", "unknow");
        }
        monitorData.put("moduleName", blockModel.getCode());
        monitorData.put("mistName", po.getName());
        monitorData.put("mistVersion", po.toMistTemplate().getVersion());
        monitorData.put("isEnableOptimization", MistRemoteConfig.isOptimizationEnabled());
        po.setMonitorData(monitorData);
    }

    private static BlockModel createSingleTemplateComponentVO(PageModel2 pageModel,
                                                              StructureNode structureNode,
                                                              BlockPayload blockPayload) {
        // The template's data sits under its templateId key in the block's data, as well as in the
        // block's fields.
        BlockModel componentVO = createComponentVO(pageModel, structureNode, blockPayload);
        if (blockPayload != null) {
            //单模板组件,模板数据在设置在 data 节点下,key 为 templateId,value 则为模板映射的 model
            componentVO.addData(structureNode.getTemplateId(), blockPayload.fields);
        }

        // Builds the map first because it can retype the template, for example to "mist_popup",
        // before the type check below.
        Map<String, MistTemplatePO> templatePOMap = buildTemplatePOMapForBlock(pageModel, structureNode);
        MistTemplatePO templatePO = templatePOMap.get(structureNode.getTemplateId());
        if (templatePO != null) {
            attachMonitorData(componentVO, templatePO);

            if ("mist_popup".equals(templatePO.getType())) {
                // The popup name comes from the node's meta, the same meta whose "popup" position
                // set this type in buildTemplatePOMapForBlock.
                componentVO.setPopName(structureNode.getMeta().getPopupName());
            }
        }
        componentVO.setTemplatePOMap(templatePOMap);
        return componentVO;
    }

    private static BlockModel createMultiTemplateComponentVO(PageModel2 pageModel,
                                                             StructureNode structureNode,
                                                             BlockPayload blockPayload,
                                                             Map<String, StructureNode> bizDefine) {
        BlockModel componentVO = createComponentVO(pageModel, structureNode, blockPayload);
        // The map must be set before the cell and empty lookups below, which read templates from
        // it.
        componentVO.setTemplatePOMap(buildTemplatePOMap(pageModel, bizDefine));
        // "cell" names the default template for list items; its id is stored so that items without
        // their own template can use it further down.
        StructureNode cellStructureNode = bizDefine.get("cell");

        if (cellStructureNode != null) {
            if (componentVO.getTemplatePOMap() != null) {
                attachMonitorData(componentVO, componentVO.getTemplatePOMap().get(cellStructureNode.getTemplateId()));
            }
            componentVO.setCellTemplateId(cellStructureNode.getTemplateId());
        }

        // "empty" names the template stored as the block's empty view.
        StructureNode emptyStructureNode = bizDefine.get("empty");
        if (emptyStructureNode != null) {
            if (componentVO.getTemplatePOMap() != null) {
                attachMonitorData(componentVO, componentVO.getTemplatePOMap().get(emptyStructureNode.getTemplateId()));
            }
            componentVO.setEmptyVO(emptyStructureNode.getTemplateId());
        }

        if (blockPayload != null && blockPayload.fields != null) {
            //多模板组件,模板数据在设置在 DataList 节点下,而这里涉及到模板循环渲染的逻辑,所以在保留固有协议的同时
            // 每个被循环渲染的子模板设置一份模板的FIELDS 数据.
            JSONArray componentItems = blockPayload.fields.getJSONArray("items");
            // A missing "items" array gives an empty list, so the block gets an empty data list
            // rather than none.
            List<TemplateData> dataList = parseComponentItems(componentItems);
            //给每个子节点的fields补上props和userTracks，没有模板id的子节点使用cell模板
            for (TemplateData item : dataList) {
                if (item != null && item.getFields() != null) {
                    item.getFields().put("_props_",
                            blockPayload.props != null ? blockPayload.props : new JSONObject());
                    item.getFields().put("_userTracks_",
                            blockPayload.userTracks != null ? blockPayload.userTracks : new JSONObject());
                }
                // Items without a templateId take the cell template id, and the cell template's
                // monitor data is attached again for each such item.
                if (item.getTemplateId() == null) {
                    if (componentVO.getTemplatePOMap() != null) {
                        attachMonitorData(componentVO, componentVO.getTemplatePOMap().get(componentVO.getCellTemplateId()));
                    }
                    item.setTemplateId(componentVO.getCellTemplateId());
                }
            }
            componentVO.setDataList(dataList);
        }

        return componentVO;
    }

    /**
     * Returns null when there is no bizDefine. Keys are template ids, so two sub-nodes that share
     * a template collapse into one entry. Each template's downloadStrategy is overwritten from its
     * node's meta, and is set to null when the node has no meta.
     */
    private static Map<String, MistTemplatePO> buildTemplatePOMap(PageModel2 blockGroupPO, Map<String, StructureNode> rootStructureNodes) {
        if (rootStructureNodes == null) {
            return null;
        }

        Map<String, MistTemplatePO> templatePOMap = new HashMap<>();
        for (Map.Entry<String, StructureNode> entry : rootStructureNodes.entrySet()) {
            String templateId = entry.getValue().getTemplateId();
            blockGroupPO.getTemplate(templateId).downloadStrategy =
                    entry.getValue().meta == null ? null : entry.getValue().meta.downloadStrategy;
            templatePOMap.put(templateId, blockGroupPO.getTemplate(templateId));
        }
        return templatePOMap;
    }

    /**
     * Single-template version. A plain "mist" template is retyped by the node's meta position:
     * "header" becomes "mist_header", "footer" becomes "mist_footer" and "popup" becomes
     * "mist_popup". Any other position, or no meta, keeps "mist".
     */
    private static Map<String, MistTemplatePO> buildTemplatePOMapForBlock(PageModel2 blockGroupPO, StructureNode rootStructureNode) {
        Map<String, MistTemplatePO> templatePOMap = new HashMap<>();
        String templateId = rootStructureNode.getTemplateId();
        String templateName = templateId;
        MistTemplatePO templatePO = blockGroupPO.getTemplate(templateId);
        // Overwrites the template's strategy with the node's meta strategy, or null. The loop in
        // buildComponentVOs reads this only when both the page and block levels resolve to
        // "async".
        templatePO.downloadStrategy =
                rootStructureNode.meta == null ? null : rootStructureNode.meta.downloadStrategy;

        if ("mist".equals(templatePO.getType())) {
            PageConfig pageConfig = rootStructureNode.getMeta();
            if (pageConfig != null) {
                if ("header".equals(pageConfig.position)) {
                    templatePO.setType("mist_header");
                } else if ("footer".equals(pageConfig.position)) {
                    templatePO.setType("mist_footer");
                } else if ("popup".equals(pageConfig.position)) {
                    templatePO.setType("mist_popup");
                }
            }
        }
        templatePOMap.put(templateName, templatePO);
        return templatePOMap;
    }


    /**
     * Public helper. A null array gives an empty list.
     */
    public static List<TemplateData> parseComponentItems(JSONArray componentItems) {
        List<TemplateData> componentItemList = new ArrayList<>();
        if (componentItems == null) {
            return componentItemList;
        }

        // Entries map one to one, in order, onto TemplateData.
        for (int i = 0; i < componentItems.size(); i++) {
            JSONObject item = componentItems.getJSONObject(i);
            TemplateData componentItem = JSONObject.toJavaObject(item, TemplateData.class);
            componentItemList.add(componentItem);
        }

        return componentItemList;
    }

    /**
     * 如果可以预加载模板Model，则在子线程预先创建好同步模板
     */
    private static void preloadSyncTemplates(PageModel2 pageModel2, List<MistTemplate> templates) {
        // The check goes ahead when either remote switch is on.
        if (!MistRemoteConfig.isPreCreateTemplateModelEnabled()
                && !MistRemoteConfig.isGlobalSyncLoadEnabled()) {
            return;
        }

        Looper mainLooper = Looper.getMainLooper();
        // Returns when called on the main thread, so the download check below only runs from a
        // background thread.
        if (mainLooper == Looper.myLooper()) {
            return;
        }

        String templateId = "unknow";
        String sceneName = "unknow";
        boolean isSynPage = false;
        int timeoutMills = 0;
        boolean isNotEmpty;

        // All mist-type templates of the page, one for each name. When there are none, no download
        // check happens at all, even if the sync list is not empty.
        List<MistTemplate> templatesFilted = collectMistTemplates(pageModel2);

        isNotEmpty = !CollectionUtils2.isEmpty(templatesFilted);

        if (isNotEmpty) {
            if (pageModel2 != null && pageModel2.pageInfo != null) {
                PageInfo2 pageInfoModel = pageModel2.pageInfo;
                isSynPage = pageInfoModel.sync;
                timeoutMills = pageInfoModel.syncTimeout;
                // The page id is passed in the templateId argument; "unknow" stays in place when
                // the page info is missing.
                templateId = TextUtils.isEmpty(pageInfoModel.pageId + "") ? "unknow" : pageInfoModel.pageId + "";
                sceneName = TextUtils.isEmpty(pageInfoModel.sceneName) ? "unknow" : pageInfoModel.sceneName;
            }

            //同步页面传入页面全部mist模板，否则只传入需同步下载的模板
            if (isSynPage) {
                MistManager.checkNeedDownload(templatesFilted, templateId, sceneName, true, timeoutMills);
            } else {
                // On a non-sync page, the collected sync templates are passed with the flag set to
                // true. With none, a null list and false are passed instead, but MistManager is
                // still called.
                if (templates != null && templates.size() > 0) {
                    MistManager.checkNeedDownload(templates, templateId, sceneName, true, timeoutMills);
                } else {
                    MistManager.checkNeedDownload(null, templateId, sceneName, false, timeoutMills);
                }
            }
        }
    }

    private static void reportParseTime(PageModel2 blockGroupPO,
                                        long startTime,
                                        long parseTime,
                                        long createModelsTime) {
        if (blockGroupPO == null || blockGroupPO.pageInfo == null) {
            return;
        }

        // The total runs from the start of buildComponentVOs to now, so it covers the parse, the
        // preload and the time in between.
        long totalTime = SystemClock.uptimeMillis() - startTime;

        PageInfo2 pageInfoModel = blockGroupPO.pageInfo;
        String sceneName = TextUtils.isEmpty(pageInfoModel.sceneName) ? "unknow" : pageInfoModel.sceneName;
        String pageName = TextUtils.isEmpty(pageInfoModel.pageName) ? "unknow" : pageInfoModel.pageName;
        String pageId = TextUtils.isEmpty(pageInfoModel.pageId + "") ? "unknow" : pageInfoModel.pageId + "";
        MistMonitor.reportProtocolParseTime(sceneName, pageName, pageId, parseTime, createModelsTime, totalTime);
    }

    /**
     * 收集出页面全部mist模板
     */
    private static List<MistTemplate> collectMistTemplates(PageModel2 blockGroupPO) {
        // Returns an empty list when there is no model or template map. preloadSyncTemplates
        // treats that as having nothing to check.
        if (blockGroupPO == null || blockGroupPO.template == null) {
            return new ArrayList<>();
        }
        Map<String, MistTemplatePO> templateMap = blockGroupPO.template;
        //按模板名去重，保证创建的model没有重复的
        Map<String, MistTemplatePO> mistTemplates = new HashMap<>();
        for (Map.Entry<String, MistTemplatePO> templatePOEntry : templateMap.entrySet()) {
            MistTemplatePO templatePO = templatePOEntry.getValue();
            // Entries with a null template or a null type are skipped rather than failing.
            if (templatePO == null || templatePO.type == null) {
                continue;
            }

            // A substring match, so "mist", "mist_header", "mist_footer" and "mist_popup" are all
            // collected.
            if (templatePO.type.contains("mist")) {
                // Templates that share a name collapse into one; the entry the map visits last is
                // kept.
                mistTemplates.put(templatePO.getName(), templatePO);
            }
        }

        List<MistTemplate> templatesFilted = new ArrayList<>();
        // The order of the result follows the HashMap's iteration order, not the order of the
        // page.
        for (Map.Entry<String, MistTemplatePO> templateFiltedEntry : mistTemplates.entrySet()) {
            MistTemplatePO templatePO = templateFiltedEntry.getValue();
            if (templatePO == null) {
                continue;
            }
            templatesFilted.add(templatePO.toMistTemplate());
        }

        return templatesFilted;
    }
}
