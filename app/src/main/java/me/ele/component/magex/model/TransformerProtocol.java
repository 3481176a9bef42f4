/*
 * Turns a page response's layout structure into an ordered list of BlockState objects, one for
 * each node under the "root" key, and settles how each block's mist templates get downloaded. A
 * node that has cell definitions becomes a list block whose items are parsed from the "items"
 * array; any other node becomes a block with a single template. Each template's download strategy
 * is picked from the page, the node and the template, in that order of precedence, and the
 * templates that end up "sync" are gathered for a download check. That check runs only off the
 * main thread and behind remote config flags. Parse and template timings are then reported to
 * MistMonitor when the page asks for it.
 */
package me.ele.component.magex.model;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.context.BlockInfo;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.config.MistRemoteConfig;
import me.ele.component.mist.config.MistMonitor;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.mist.model.PageConfig;
import me.ele.component.mist.model.PageConfig2;

public class TransformerProtocol {
    /**
     * Checked at the start of every method: when AndroidInstantRuntime reports support for the
     * method's id, the call is forwarded through ipc$dispatch with the same arguments, and the
     * body below is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Key in the structure map whose node list gives the top-level blocks, in display order.
     */
    private static final String ROOT_KEY = "root";

    @Nullable
    public static List<BlockState> getComponentVOs(PageResponse response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53993")) {
            return (List) ipChange.ipc$dispatch("53993", new Object[]{response});
        }
        // A missing or unsuccessful response yields null rather than an empty list, so callers can
        // tell "no page" apart from "page with no blocks".
        if (response == null || !response.isSuccess()) {
            return null;
        }
        return parseComponentVOs(response.data);
    }

    @Nullable
    public static List<BlockState> getComponentVOsWithDownloadPostpone(PageResponse response, boolean open) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53998")) {
            return (List) ipChange.ipc$dispatch("53998", new Object[]{response, open});
        }
        // This runs the full parse first, including its sync download check, and only then sets
        // the postpone flag, so that check never sees the flag.
        List<BlockState> blockStates = getComponentVOs(response);
        if (blockStates != null) {
            for (BlockState blockState : blockStates) {
                Map<String, MistTemplatePO> poMap = blockState.getTemplatePOMap();
                if (poMap != null) {
                    for (MistTemplatePO po : poMap.values()) {
                        // Sets the flag on every template of every block, both cell and
                        // single-template ones; a block whose template map is null is skipped.
                        po.downloadPostpone = open;
                    }
                }
            }
        }
        return blockStates;
    }

    /**
     * Never returns null; a null model, a null structure or a missing root list each give an empty
     * list.
     */
    @NonNull
    public static List<BlockState> parseComponentVOs(PageModel2 pageModel2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54003")) {
            return (List) ipChange.ipc$dispatch("54003", new Object[]{pageModel2});
        }
        AltriaXTrace.beginSection("TransformerProtocol#getComponentVOs");
        long parseStart = SystemClock.uptimeMillis();
        List<BlockState> blocks = new ArrayList<>();
        if (pageModel2 != null && pageModel2.getStructure() != null) {
            Map<String, List<StructureNode>> structure = pageModel2.getStructure();
            // Page strategy: an explicit pageInfo.downloadStrategy is used first, then the sync
            // flag gives "sync", and otherwise it stays "async". For example, an empty strategy
            // with sync true gives "sync".
            String pageStrategy = "async";
            if (!TextUtils.isEmpty(pageModel2.pageInfo.downloadStrategy)) {
                pageStrategy = pageModel2.pageInfo.downloadStrategy;
            } else if (pageModel2.pageInfo.sync) {
                pageStrategy = "sync";
            }
            // Without a root list there is nothing to lay out, so the empty list is returned and
            // no timing or download work happens.
            List<StructureNode> rootNodes = structure.get(ROOT_KEY);
            if (rootNodes == null) {
                return blocks;
            }
            List<MistTemplate> downloadList = new ArrayList<>();
            for (StructureNode node : rootNodes) {
                Map<String, StructureNode> cellMap = node.getBizDefine();
                // Business data is looked up by the node's code and may be null; the create
                // methods below handle a null BlockInfo.
                BlockInfo blockInfo = pageModel2.getBizData(node.getCode());
                BlockState blockState = null;
                // A node with a bizDefine map is a list block whose cell, empty and item templates
                // come from that map; any other node uses its own template id.
                if (cellMap != null) {
                    blockState = createComponentVOWithCells(pageModel2, node, blockInfo, cellMap);
                } else {
                    blockState = createComponentVOWithTemplate(pageModel2, node, blockInfo);
                }
                if (blockState != null) {
                    // These are set after creation and before the block is added, so every
                    // returned block carries its node meta, its data and its cell map.
                    blockState.setMeta(node.getMeta());
                    blockState.setData(blockInfo);
                    blockState.setBizDefine(cellMap);
                    blocks.add(blockState);
                    // The node strategy defaults to "async" when the meta is missing or its
                    // strategy is empty, and "async" means "no opinion" in the precedence chain
                    // below.
                    String nodeStrategy = "async";
                    if (blockState.getMeta() != null && !TextUtils.isEmpty(blockState.getMeta().downloadStrategy)) {
                        nodeStrategy = blockState.getMeta().downloadStrategy;
                    }
                    Map<String, MistTemplatePO> poMap = blockState.getTemplatePOMap();
                    if (poMap != null) {
                        for (Map.Entry<String, MistTemplatePO> entry : poMap.entrySet()) {
                            // page strategy wins over node strategy, which wins over the template's own
                            String loadStrategy = !TextUtils.equals(pageStrategy, "async") ? pageStrategy : !TextUtils.equals(nodeStrategy, "async") ? nodeStrategy : !TextUtils.isEmpty(entry.getValue().downloadStrategy) ? entry.getValue().downloadStrategy : "async";
                            // Example: page "async", node "sync", template "async" gives "sync";
                            // page "async", node "async", template null gives "async". The result
                            // is written back onto the template itself, so later readers see the
                            // resolved value.
                            entry.getValue().downloadStrategy = loadStrategy;
                            // Only templates resolved to "sync" are queued here, and this list is
                            // what logTemplateModels uses when the page itself is not in sync
                            // mode.
                            if (TextUtils.equals(entry.getValue().downloadStrategy, "sync")) {
                                downloadList.add(entry.getValue().toMistTemplate());
                            }
                        }
                    }
                }
            }
            // Parse time covers building the blocks; tmConsume times only the template download
            // check that follows.
            AltriaXTrace.endSection();
            long parseEnd = SystemClock.uptimeMillis();
            long parseConsume = parseEnd - parseStart;
            long tmStart = SystemClock.uptimeMillis();
            AltriaXTrace.beginSection("TransformerProtocol#createTemplatesModels");
            AltriaXLaunchTime.v("TransformerProtocol#createTemplatesModels start");
            logTemplateModels(pageModel2, downloadList);
            AltriaXLaunchTime.v("TransformerProtocol#createTemplatesModels end");
            AltriaXTrace.endSection();
            long tmConsume = SystemClock.uptimeMillis() - tmStart;
            // reportParseTime also measures a total from parseStart, so it must run last, after
            // both phases.
            if (pageModel2.isReportParseTime()) {
                reportParseTime(pageModel2, parseStart, parseConsume, tmConsume);
            }
        }
        return blocks;
    }

    private static BlockState createComponentVO(PageModel2 pageModel2, StructureNode node, BlockInfo blockInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53888")) {
            return (BlockState) ipChange.ipc$dispatch("53888", new Object[]{pageModel2, node, blockInfo});
        }
        // The block's main template is looked up by the node's template id, and the page info is
        // attached, so each block can reach page-level settings.
        MistTemplatePO po = pageModel2.getTemplate(node.getTemplateId());
        BlockState vo = new BlockState(node.getCode());
        vo.setBlockTemplate(po);
        if (blockInfo != null) {
            vo.setExtendBlockPO(blockInfo.extendBlock);
            vo.setCustomizedPO(blockInfo.customized);
            vo.setErrorStatus(blockInfo.error);
            if (blockInfo.fields != null) {
                // The "_props_" and "_userTracks_" keys are written into the shared fields object,
                // so templates can read them; an empty object stands in when the source is null,
                // so the keys are always present.
                JSONObject props = blockInfo.props != null ? blockInfo.props : new JSONObject();
                blockInfo.fields.put("_props_", props);
                JSONObject userTracks = blockInfo.userTracks != null ? blockInfo.userTracks : new JSONObject();
                blockInfo.fields.put("_userTracks_", userTracks);
            }
            // Runs even when fields is null, which leaves the block with null fields.
            vo.setFields(blockInfo.fields);
        }
        vo.setPageInfoModel(pageModel2.pageInfo);
        return vo;
    }

    private static void attachPoMonitorData(BlockState vo, MistTemplatePO po) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54046")) {
            ipChange.ipc$dispatch("54046", new Object[]{vo, po});
            return;
        }
        // Does nothing unless both the block and the template are present, so callers may pass the
        // result of a map lookup directly.
        if (!(po == null || vo == null)) {
            PageConfig2 pageInfoModel = vo.getPageInfoModel();
            Map<String, Object> monitorData = new HashMap<>();
            if (pageInfoModel != null) {
                String pageName = "unknow";
                monitorData.put("sceneName", TextUtils.isEmpty(pageInfoModel.sceneName) ? "unknow" : pageInfoModel.sceneName);
                String str = "";
                StringBuilder sb = new StringBuilder();
                sb.append(str);
                sb.append(pageInfoModel.getPageId());
                // The page id is turned into a string by concatenation, and "unknow" is used when
                // that string is empty, the same fallback used for the scene and page names.
                String pageId = TextUtils.isEmpty(sb.toString()) ? "unknow" : str + pageInfoModel.getPageId();
                monitorData.put("pageId", pageId);
                if (!TextUtils.isEmpty(pageInfoModel.pageName)) {
                    pageName = pageInfoModel.pageName;
                }
                monitorData.put("pageName", pageName);
            } else {
                monitorData.put("sceneName", "unknow");
                monitorData.put("pageId", "unknow");
                monitorData.put("pageName", "unknow");
            }
            // The module is identified by the block code, and the template by its name and by the
            // version of its MistTemplate form.
            monitorData.put("moduleName", vo.getCode());
            monitorData.put("mistName", po.getName());
            monitorData.put("mistVersion", po.toMistTemplate().getVersion());
            monitorData.put("isEnableOptimization", MistRemoteConfig.isOptimizationEnabled());
            // The map replaces any earlier monitor data on this template object, so when the same
            // template serves several blocks, the last block processed wins.
            po.setMonitorData(monitorData);
        }
    }

    private static BlockState createComponentVOWithTemplate(PageModel2 pageModel2, StructureNode node, BlockInfo blockInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53907")) {
            return (BlockState) ipChange.ipc$dispatch("53907", new Object[]{pageModel2, node, blockInfo});
        }
        // The fields are also stored under the node's template id, so the single template finds
        // its data by its own id.
        BlockState vo = createComponentVO(pageModel2, node, blockInfo);
        if (blockInfo != null) {
            vo.addData(node.getTemplateId(), blockInfo.fields);
        }
        // The map must be built before the type check below, because buildTemplateMapForNode is
        // what rewrites a plain "mist" type to "mist_popup" for popup positions.
        Map<String, MistTemplatePO> templatePOMap = buildTemplateMapForNode(pageModel2, node);
        MistTemplatePO mistTemplatePO = templatePOMap.get(node.getTemplateId());
        if (mistTemplatePO != null) {
            attachPoMonitorData(vo, mistTemplatePO);
            // Only popup templates get a pop name, which is taken from the node's meta.
            if ("mist_popup".equals(mistTemplatePO.getType())) {
                vo.setPopName(node.getMeta().getPopupName());
            }
        }
        vo.setTemplatePOMap(templatePOMap);
        return vo;
    }

    private static BlockState createComponentVOWithCells(PageModel2 pageModel2, StructureNode node, BlockInfo blockInfo, Map<String, StructureNode> cellMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53933")) {
            return (BlockState) ipChange.ipc$dispatch("53933", new Object[]{pageModel2, node, blockInfo, cellMap});
        }
        BlockState vo = createComponentVO(pageModel2, node, blockInfo);
        // Every entry in the cell map contributes its template, keyed by template id, so the
        // "cell", "empty" and any other roles all share one map.
        vo.setTemplatePOMap(buildTemplateMap(pageModel2, cellMap));
        // The "cell" entry gives the default template for items that do not name one, and the
        // "empty" entry gives the template shown when there are no items.
        StructureNode cellNode = cellMap.get("cell");
        if (cellNode != null) {
            if (vo.getTemplatePOMap() != null) {
                attachPoMonitorData(vo, vo.getTemplatePOMap().get(cellNode.getTemplateId()));
            }
            vo.setCellTemplateId(cellNode.getTemplateId());
        }
        StructureNode emptyNode = cellMap.get("empty");
        if (emptyNode != null) {
            if (vo.getTemplatePOMap() != null) {
                attachPoMonitorData(vo, vo.getTemplatePOMap().get(emptyNode.getTemplateId()));
            }
            vo.setEmptyVO(emptyNode.getTemplateId());
        }
        // Items are parsed only when there are fields; an absent "items" array gives an empty data
        // list rather than null.
        if (!(blockInfo == null || blockInfo.fields == null)) {
            List<TemplateContext2> dataList = parseCellItems(blockInfo.fields.getJSONArray("items"));
            for (TemplateContext2 context : dataList) {
                if (!(context == null || context.getFields() == null)) {
                    JSONObject props = blockInfo.props != null ? blockInfo.props : new JSONObject();
                    context.getFields().put("_props_", props);
                    JSONObject userTracks = blockInfo.userTracks != null ? blockInfo.userTracks : new JSONObject();
                    context.getFields().put("_userTracks_", userTracks);
                }
                // An item without a template id falls back to the cell template. Monitor data is
                // attached again for each such item, which overwrites it with the same block
                // values.
                if (context.getTemplateId() == null) {
                    if (vo.getTemplatePOMap() != null) {
                        attachPoMonitorData(vo, vo.getTemplatePOMap().get(vo.getCellTemplateId()));
                    }
                    context.setTemplateId(vo.getCellTemplateId());
                }
            }
            // The list keeps the order of the items array, so items render in the order the server
            // sent them.
            vo.setDataList(dataList);
        }
        return vo;
    }

    private static Map<String, MistTemplatePO> buildTemplateMap(PageModel2 pageModel2, Map<String, StructureNode> cellMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53956")) {
            return (Map) ipChange.ipc$dispatch("53956", new Object[]{pageModel2, cellMap});
        } else if (cellMap == null) {
            return null;
        } else {
            Map<String, MistTemplatePO> map = new HashMap<>();
            for (Map.Entry<String, StructureNode> entry : cellMap.entrySet()) {
                String templateId = entry.getValue().getTemplateId();
                // Each template's download strategy is reset from its cell node's meta, becoming
                // null when there is no meta, before parseComponentVOs resolves it against the
                // page and node strategies.
                pageModel2.getTemplate(templateId).downloadStrategy = entry.getValue().meta == null ? null : entry.getValue().meta.downloadStrategy;
                map.put(templateId, pageModel2.getTemplate(templateId));
            }
            return map;
        }
    }

    private static Map<String, MistTemplatePO> buildTemplateMapForNode(PageModel2 pageModel2, StructureNode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53963")) {
            return (Map) ipChange.ipc$dispatch("53963", new Object[]{pageModel2, node});
        }
        Map<String, MistTemplatePO> map = new HashMap<>();
        String templateId = node.getTemplateId();
        MistTemplatePO mistTemplatePO = pageModel2.getTemplate(templateId);
        // With the null guard enabled, a missing template gives an empty map, so the block gets no
        // template entries and no monitor data.
        if (mistTemplatePO == null && MistRemoteConfig.isTemplateNullGuardEnabled()) {
            return map;
        }
        // The strategy from the node meta, or null without meta, replaces whatever the template
        // carried before resolution.
        mistTemplatePO.downloadStrategy = node.meta == null ? null : node.meta.downloadStrategy;
        // Only a plain "mist" type is specialised by its position; a template already rewritten on
        // an earlier pass keeps its type, because it no longer equals "mist".
        if ("mist".equals(mistTemplatePO.getType())) {
            PageConfig pageConfig = node.getMeta();
            if (pageConfig != null) {
                if ("header".equals(pageConfig.position)) {
                    mistTemplatePO.setType("mist_header");
                } else if ("footer".equals(pageConfig.position)) {
                    mistTemplatePO.setType("mist_footer");
                } else if ("popup".equals(pageConfig.position)) {
                    mistTemplatePO.setType("mist_popup");
                }
            }
        }
        // The map holds at most this one entry, keyed by the node's template id, which is the key
        // createComponentVOWithTemplate looks up.
        map.put(templateId, mistTemplatePO);
        return map;
    }

    public static List<TemplateContext2> parseCellItems(JSONArray items) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53920")) {
            return (List) ipChange.ipc$dispatch("53920", new Object[]{items});
        }
        List<TemplateContext2> list = new ArrayList<>();
        // A null array gives an empty list, and the result is always a new mutable list.
        if (items == null) {
            return list;
        }
        for (int i = 0; i < items.size(); i++) {
            // Each element is mapped by fastjson onto TemplateData, whose template id may be null
            // and is filled in later by the caller.
            TemplateData data = JSONObject.toJavaObject(items.getJSONObject(i), TemplateData.class);
            list.add(new TemplateContext2(data.getTemplateId(), data.getFields()));
        }
        return list;
    }

    private static void logTemplateModels(PageModel2 pageModel, List<MistTemplate> readyMistTemplates) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53974")) {
            ipChange.ipc$dispatch("53974", new Object[]{pageModel, readyMistTemplates});
        } else if (MistRemoteConfig.isCreateTemplateModelOnParse() || MistRemoteConfig.isGlobalSyncLoadEnabled()) {
            // The check runs only off the main thread; when parsing happens on the main thread, no
            // download check is made.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                // Templates are collected from the whole page, not only those sitting in blocks,
                // and an empty collection skips the download call entirely.
                List<MistTemplate> templates = collectMistTemplates(pageModel);
                if (!CollectionUtils2.isCollectionEmpty(templates)) {
                    String pageId = "unknow";
                    String sceneName = "unknow";
                    int timeout = 0;
                    boolean openSyncLoad = false;
                    // Without page info, the call goes out with "unknow" ids, a timeout of 0 and
                    // sync loading off.
                    if (!(pageModel == null || pageModel.pageInfo == null)) {
                        PageConfig2 pageInfo = pageModel.pageInfo;
                        openSyncLoad = pageInfo.sync;
                        timeout = pageInfo.syncTimeout;
                        String str = "";
                        StringBuilder sb = new StringBuilder();
                        sb.append(str);
                        sb.append(pageInfo.pageId);
                        pageId = TextUtils.isEmpty(sb.toString()) ? "unknow" : str + pageInfo.pageId;
                        sceneName = TextUtils.isEmpty(pageInfo.sceneName) ? "unknow" : pageInfo.sceneName;
                    }
                    // a sync page loads all its mist templates; otherwise only the ones marked sync, if any
                    List<MistTemplate> downloadTemplates;
                    // Example: a page with sync false and two "sync" templates downloads those two
                    // with sync loading forced on; with no "sync" templates it passes null and
                    // sync false.
                    if (openSyncLoad) {
                        downloadTemplates = templates;
                    } else if (readyMistTemplates != null && readyMistTemplates.size() > 0) {
                        downloadTemplates = readyMistTemplates;
                        openSyncLoad = true;
                    } else {
                        downloadTemplates = null;
                    }
                    // Blocking behaviour and the timeout are decided inside
                    // MistManager.checkNeedDownload; this method only chooses the list and the
                    // flag.
                    MistManager.checkNeedDownload(downloadTemplates, pageId, sceneName, openSyncLoad, timeout);
                }
            }
        }
    }

    private static void reportParseTime(PageModel2 pageModel, long parseStart, long parseConsume, long tmConsume) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54029")) {
            ipChange.ipc$dispatch("54029", new Object[]{pageModel, parseStart, parseConsume, tmConsume});
        } else if (pageModel != null && pageModel.pageInfo != null) {
            // The total is measured from the start of parsing to now, so it also covers the work
            // between the timed phases.
            long consume = SystemClock.uptimeMillis() - parseStart;
            PageConfig2 pageInfo = pageModel.pageInfo;
            String sceneName = TextUtils.isEmpty(pageInfo.sceneName) ? "unknow" : pageInfo.sceneName;
            String pageName = TextUtils.isEmpty(pageInfo.pageName) ? "unknow" : pageInfo.pageName;
            String str = "";
            StringBuilder sb = new StringBuilder();
            sb.append(str);
            sb.append(pageInfo.pageId);
            String pageId = TextUtils.isEmpty(sb.toString()) ? "unknow" : str + pageInfo.pageId;
            // Reports three durations: building blocks, the template download check, and the
            // total.
            MistMonitor.reportProtocolParse(sceneName, pageName, pageId, parseConsume, tmConsume, consume);
        }
    }

    private static List<MistTemplate> collectMistTemplates(PageModel2 page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53980")) {
            return (List) ipChange.ipc$dispatch("53980", new Object[]{page});
        } else if (page == null || page.template == null) {
            return new ArrayList<>();
        } else {
            Map<String, MistTemplatePO> templates = page.template;
            // Templates are keyed by name, so two entries with the same name become one, and the
            // last one iterated wins.
            Map<String, MistTemplatePO> mistTemplates = new HashMap<>();
            for (Map.Entry<String, MistTemplatePO> entry : templates.entrySet()) {
                MistTemplatePO value = entry.getValue();
                // Types are matched by substring, so rewritten types such as "mist_header" and
                // "mist_popup" are also included.
                if (!(value == null || value.type == null || !value.type.contains("mist"))) {
                    mistTemplates.put(value.getName(), value);
                }
            }
            // The order of the list follows HashMap iteration, not the page's template order.
            List<MistTemplate> list = new ArrayList<>();
            for (Map.Entry<String, MistTemplatePO> entry2 : mistTemplates.entrySet()) {
                MistTemplatePO value2 = entry2.getValue();
                if (value2 != null) {
                    list.add(value2.toMistTemplate());
                }
            }
            return list;
        }
    }
}
