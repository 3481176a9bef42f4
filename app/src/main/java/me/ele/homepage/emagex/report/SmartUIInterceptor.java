/*
 * Turns a card template of type "mistp" into a concrete "mist" template by splicing module layouts
 * into the slot markers of a layout resource, as directed by the card's "_uiStrategy_" field.
 * decideTemplate runs per card: it clones the template, stores bizCode, rank id, strategy and data
 * in its extras, and tags the cache key with the SmartUI_Template prefix. resolveBeforeLoad acts
 * only on templates carrying that prefix; it tries a precompiled byte-code child resource first,
 * then a chain of backend, default and preset strategy/resource combinations. onBeforeRender
 * copies a recorded ensured strategy into the card's customized data. Two static maps limit
 * success reports to one per algoKey until clearCache empties them.
 */
package me.ele.homepage.emagex.report;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.util.MD5Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.emagex.adapter.TemplateResolveAdapter;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.res.ResManager;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.AppLogger;
import me.ele.homepage.utils.HomePageApmConfig;
import me.ele.homepage.utils.HomePageTrace;

public class SmartUIInterceptor implements TemplateResolveAdapter.TemplateResolver {
    /**
     * Each method first asks AndroidInstantRuntime.support whether a handler is registered for its
     * string id; if so it passes its arguments to ipc$dispatch and returns that result instead of
     * running the body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "SmartUIInterceptor";

    /**
     * 状态码-无问题
     */
    private static final int CODE_OK = 0;
    /**
     * 状态码-未知异常
     */
    private static final int CODE_UNKNOWN = -1;
    /**
     * 状态码-投放类型不支持
     */
    private static final int CODE_NOT_SUPPORTED = -2;
    /**
     * 状态码-解析策略异常
     */
    private static final int CODE_PARSE_EXCEPTION = -3;
    /**
     * 状态码-发生保底
     */
    private static final int CODE_PRESET_FALLBACK = -4;

    /**
     * 状态码-data为空
     */
    private static final int CODE_DATA_EMPTY = -100;
    /**
     * 状态码-布局为空
     */
    private static final int CODE_LAYOUT_MISSING = -101;
    /**
     * 状态码-物料为空
     */
    private static final int CODE_MODULE_MISSING = -102;
    /**
     * 状态码-替换物料异常
     */
    private static final int CODE_REPLACE_FAILED = -103;
    /**
     * 状态码-所有卡槽未填满
     */
    private static final int CODE_SLOT_UNFILLED = -104;

    /**
     * doDecideTemplate builds cache keys with this prefix, and doResolveTemplate and
     * onBeforeRender do nothing for templates whose key lacks it.
     */
    private static final String TEMPLATE_CACHE_PREFIX = "SmartUI_Template";
    private static final String MIST_CACHE_PREFIX = "SmartUI_Mist";
    /**
     * Maps an algoKey to the bizCode of the first card whose decide success was reported for it,
     * so later decides with the same algoKey report nothing until clearCache.
     */
    private static final ConcurrentHashMap<String, String> decideTemplateMap = new ConcurrentHashMap<>();
    /**
     * Same once-per-algoKey guard as decideTemplateMap, but for successful slot assembly in
     * fillTemplateWithFallback.
     */
    private static final ConcurrentHashMap<String, String> resolveTemplateMap = new ConcurrentHashMap<>();

    /**
     * Private so that instances come only from SingletonHolder.
     */
    private SmartUIInterceptor() {
    }

    public static SmartUIInterceptor getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43941")) {
            return (SmartUIInterceptor) change.ipc$dispatch("43941", new Object[0]);
        }
        // The holder class is initialised on first access, so the single instance is created
        // lazily, and JVM class initialisation makes that thread-safe without locking.
        return SingletonHolder.INSTANCE;
    }

    @Override
    public TemplateModel2 decideTemplate(PageContext2 pageContext, CardModel cardModel, TemplateModel2 originTemplate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43906")) {
            return (TemplateModel2) change.ipc$dispatch("43906", new Object[]{this, pageContext, cardModel, originTemplate});
        }
        // The trace section wraps only the decide work, so its timing covers exactly
        // doDecideTemplate.
        HomePageTrace.begin("SmartUI#decideTemplate");
        TemplateModel2 template = doDecideTemplate(cardModel, originTemplate);
        HomePageTrace.end();
        return template;
    }

    /**
     * Returns null when the template type is not "mistp" or the card has no fields; otherwise it
     * always returns a prepared clone, even when reading the strategy threw, in which case the
     * stored strategy and data may be null.
     */
    public TemplateModel2 doDecideTemplate(CardModel cardModel, TemplateModel2 originTemplate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43914")) {
            return (TemplateModel2) change.ipc$dispatch("43914", new Object[]{this, cardModel, originTemplate});
        }
        String bizCode = cardModel.getBizCode();
        String templateName = originTemplate.name;
        // The rank id comes from the card's customized object and is null when that object is
        // empty.
        String rankId = getRankId(cardModel);
        int statusCode = CODE_OK;

        // 校验投放类型
        if (!Objects.equals("mistp", originTemplate.type)) {
            AppLogger.w("HomePage", TAG, "%s: %s, '%s' is not supported", bizCode, templateName, originTemplate.type);
            return null;
        }

        JSONObject fields = cardModel.getFields();
        if (CollectionUtils2.isMapEmpty(fields)) {
            AppLogger.w("HomePage", TAG, "%s: %s, fields is empty", bizCode, templateName);
            return null;
        }

        // algoKey stays Java null only if reading "_uiStrategy_" itself throws; a missing strategy
        // yields the string "null" instead.
        String algoKey = null;
        JSONObject uiStrategy = null;
        JSONArray data = null;
        try {
            uiStrategy = fields.getJSONObject("_uiStrategy_");
            algoKey = uiStrategy == null ? "null" : uiStrategy.getString("algoKey");
            data = uiStrategy == null ? null : uiStrategy.getJSONArray("data");
        } catch (Throwable e) {
            AppLogger.e("HomePage", TAG, e, String.format("%s: %s, 初筛_uiStrategy_.data时异常", bizCode, templateName));
            statusCode = CODE_PARSE_EXCEPTION;
            Map<String, Object> errDesc = new HashMap<>();
            if (algoKey == null) {
                DecisionTracker.reportErrorWithAlgo(false, "decide", bizCode, templateName, rankId, statusCode, "null", errDesc);
            } else {
                DecisionTracker.reportErrorWithAlgo(false, "decide", bizCode, templateName, rankId, statusCode, algoKey, errDesc);
            }
        }

        // 缓存初步筛选后的策略
        TemplateModel2 out = originTemplate.clone();
        // The extras are copied into a fresh HashMap so that the puts below land in a new map
        // rather than in the one the clone received.
        out.extras = new HashMap<>(out.extras);
        out.extras.put("bizCode", bizCode);
        out.extras.put("templateName", templateName);
        out.extras.put("rankId", rankId);
        out.extras.put("_uiStrategy_", uiStrategy);
        out.extras.put("data", data);
        // For example, algoKey "a1", bizCode "shop" and md5 "f00" give
        // "SmartUI_Template_a1_shop_f00"; a null algoKey is formatted as "null".
        out.setCacheKey(String.format("%s_%s_%s_%s", TEMPLATE_CACHE_PREFIX, algoKey, bizCode, out.md5));

        Map<String, Object> errDesc = new HashMap<>();
        // The first successful decide for each algoKey is reported; a null algoKey is never
        // reported here.
        if (algoKey != null && !decideTemplateMap.containsKey(algoKey)) {
            decideTemplateMap.put(algoKey, bizCode);
            DecisionTracker.reportErrorWithAlgo(true, "decide", bizCode, templateName, rankId, CODE_OK, algoKey, errDesc);
        }
        return out;
    }

    @Override
    public TemplateModel2 resolveBeforeLoad(PageContext2 pageContext, TemplateModel2 originTemplate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43984")) {
            return (TemplateModel2) change.ipc$dispatch("43984", new Object[]{this, pageContext, originTemplate});
        }
        // The trace section wraps only the resolve work, so its timing covers exactly
        // doResolveTemplate.
        HomePageTrace.begin("SmartUI#resolveTemplate");
        TemplateModel2 template = doResolveTemplate(originTemplate);
        HomePageTrace.end();
        return template;
    }

    /**
     * Resolve order: byte-code resource, then backend data with the default resources, then the
     * preset strategy from default resources, then, if the template is not preset, backend data
     * with preset resources, and last the preset strategy with preset resources. The first
     * non-empty assembly wins.
     */
    public TemplateModel2 doResolveTemplate(TemplateModel2 originTemplate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43991")) {
            return (TemplateModel2) change.ipc$dispatch("43991", new Object[]{this, originTemplate});
        }
        String cacheKey = originTemplate.getCacheKey();
        // Templates that did not pass doDecideTemplate have no prefixed key and yield null.
        if (TextUtils.isEmpty(cacheKey) || !cacheKey.startsWith(TEMPLATE_CACHE_PREFIX)) {
            AppLogger.w("HomePage", TAG, "%s, is not SmartUI", originTemplate.name);
            return null;
        }

        // 确保能加载到本地物料
        originTemplate = originTemplate.clone();
        ResManager.getInstance().getLocalRes(originTemplate);
        boolean fallback = originTemplate.fileVersion != originTemplate.version;

        final JSONObject originStrategy = (JSONObject) originTemplate.extras.get("_uiStrategy_");
        final JSONArray originData = (JSONArray) originTemplate.extras.get("data");
        // Label for logs and for the fill calls, for example
        // "remoteData_defaultRes_card_3_4_false" for name "card", fileVersion 3, version 4, not
        // preset.
        final String coreCacheKey = String.format("remoteData_defaultRes_%s_%s_%s_%s", originTemplate.name, originTemplate.fileVersion,
                originTemplate.version, originTemplate.isPreset);
        String mistData;

        // 尝试使用字节码编译资源
        boolean byteCodeOpen = HomePageApmConfig.getInstance().isSmartUITemplateBinaryEnable();
        AppLogger.d("HomePage", TAG, "智能UI字节码模版开关，enable=%s", byteCodeOpen);
        // When the switch is on and a byte-code resource for the algoKey exists, it replaces the
        // whole slot assembly.
        if (byteCodeOpen) {
            TemplateModel2 byteCodeTemplate = tryUseByteCodeRes(originStrategy, originTemplate, coreCacheKey, cacheKey, fallback);
            if (byteCodeTemplate != null) {
                return byteCodeTemplate;
            }
        }

        // 数据和模板都取线上，能组装成功则直接返回
        AppLogger.w("HomePage", TAG,
                "%s, " +
                        "尝试用【后端资源策略+默认资源】组装模板",
                coreCacheKey);
        // First attempt: the data captured by doDecideTemplate, filled from the default resources.
        mistData = fillTemplate(coreCacheKey, originData, originTemplate);
        // ------- 这个是不确保策略（降级策略） -------
        JSONObject degradeStrategy = originStrategy;
        if (TextUtils.isEmpty(mistData)) {

            AppLogger.w("HomePage", TAG,
                    "%s, " +
                            "【后端策略+默认资源】组装模板失败，尝试用【默认资源策略+默认资源】组装模板",
                    coreCacheKey);
            // Second attempt reads the "presetData" child resource as a strategy and marks it as
            // an ensured strategy from "default", which onBeforeRender later injects.
            degradeStrategy = loadPresetData(originTemplate);
            degradeStrategy.put("_from_", "default");
            degradeStrategy.put("_isEnsure_", true);
            // 缓存降级策略
            if (originTemplate.extras.get("_uiStrategy_") != null) {
                ((JSONObject) originTemplate.extras.get("_uiStrategy_")).putAll(degradeStrategy);
            } else {
                originTemplate.extras.put("_uiStrategy_", degradeStrategy);
            }
            JSONArray degradeData = degradeStrategy.getJSONArray("data");
            String degradeCoreCacheKey = String.format("defaultResData_defaultRes_%s_%s_%s_%s", originTemplate.name, originTemplate.fileVersion,
                    originTemplate.version, originTemplate.isPreset);
            // fallback=true makes a first success for the algoKey also report
            // CODE_PRESET_FALLBACK.
            mistData = fillTemplateWithFallback(degradeCoreCacheKey, degradeData, originTemplate, true);
            // ------- 这个是确保策略（兜底策略） -------
            if (TextUtils.isEmpty(mistData)) {
                // If the resources are already preset, there are no other resources to fall back
                // to.
                if (!originTemplate.isPreset) {
                    AppLogger.w("HomePage", TAG,
                            "%s, " +
                                    "【默认资源策略+默认资源】组装模板失败，" +
                                    "即将尝试用【后端策略+预置资源】组装模板",
                            degradeCoreCacheKey);
                    // Switches the template to its preset resources, then rereads "data" from the
                    // extras for the next attempt.
                    ResManager.getInstance().loadPresetRes(originTemplate, false);
                    JSONArray presetData = (JSONArray) originTemplate.extras.get("data");
                    String presetCoreCacheKey = String.format("remoteData_presetRes_%s_%s_%s_%s", originTemplate.name, originTemplate.fileVersion,
                            originTemplate.version, originTemplate.isPreset);
                    mistData = fillTemplate(presetCoreCacheKey, presetData, originTemplate);
                    if (TextUtils.isEmpty(mistData)) {
                        AppLogger.w("HomePage", TAG,
                                "%s, " +
                                        "【后端策略+预置资源】组装模板失败，" +
                                        "即将尝试用【预置策略+预置资源】组装模板",
                                presetCoreCacheKey);

                        degradeStrategy = loadPresetData(originTemplate);
                        degradeStrategy.put("_from_", "preset");
                        degradeStrategy.put("_isEnsure_", true);
                        presetData = degradeStrategy.getJSONArray("data");
                        presetCoreCacheKey = String.format("presetData_presetRes_%s_%s_%s_%s", originTemplate.name, originTemplate.fileVersion,
                                originTemplate.version, originTemplate.isPreset);
                        mistData = fillTemplate(presetCoreCacheKey, presetData, originTemplate);
                        if (TextUtils.isEmpty(mistData)) {
                            // 保底也失败了
                            AppLogger.w("HomePage", TAG,
                                    "%s, 真糟糕，使用【预置策略+预置资源】都兜不住",
                                    presetCoreCacheKey);
                        }
                    }
                } else {
                    AppLogger.w("HomePage", TAG,
                            "%s, " +
                                    "【默认资源策略+默认资源】组装模板失败，" +
                                    "且默认资源是预置资源，放弃尝试",
                            degradeCoreCacheKey);
                }
            }
        }

        // 本地资源版本与模板版本不一致时，fileMd5 需与原 md5 区分
        String realFileMd5 = MD5Util.md5(mistData);
        TemplateModel2 realTemplate = new TemplateModel2("mist", originTemplate.name, originTemplate.version);
        realTemplate.isOriginMistP = true;
        realTemplate.type = "mist";
        realTemplate.fileData = mistData;
        realTemplate.fileMd5 = fallback ? MD5Util.md5(realFileMd5 + "_new") : realFileMd5;
        realTemplate.md5 = realFileMd5;
        // Keeps the prefixed key from decide, so onBeforeRender still recognises the resolved
        // template.
        realTemplate.cacheKey = cacheKey;
        realTemplate.fileVersion = originTemplate.fileVersion;
        realTemplate.setDowngradeTpl(originTemplate.getDowngradeTpl());
        realTemplate.source = originTemplate.source;
        realTemplate.isPreset = originTemplate.isPreset;
        // 缓存降级策略
        realTemplate.extras.put("_degradeUiStrategy_", degradeStrategy);
        AppLogger.i("HomePage", TAG, "%s, Excellent !!!!!", realTemplate.name);
        return realTemplate;
    }

    /**
     * Maps the algoKey to a child resource name by removing "^" and turning "|" into "_", so
     * "x^1|y" looks up "x1_y". Returns null when there is no key, no child or no file data, or
     * when anything throws, so the caller falls back to assembly.
     */
    private TemplateModel2 tryUseByteCodeRes(JSONObject originStrategy, TemplateModel2 originTemplate, String coreCacheKey, String cacheKey, boolean fallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43945")) {
            return (TemplateModel2) change.ipc$dispatch("43945", new Object[]{this, originStrategy, originTemplate, coreCacheKey, cacheKey, fallback});
        }
        try {
            String algoKey = originStrategy == null ? null : originStrategy.getString("algoKey");
            AppLogger.d("HomePage", TAG, "%s, 尝试读取字节码编译资源, algoKey=%s", coreCacheKey, algoKey);
            String pureAlgoKey = algoKey == null ? null : algoKey.replaceAll("\\^", "").replaceAll("\\|", "_");
            TemplateModel2 byteCodeTemplate = pureAlgoKey == null ? null : originTemplate.getChildRes(pureAlgoKey);
            if (byteCodeTemplate != null) {
                // 从本地加载资源
                ResManager.getInstance().getLocalRes(byteCodeTemplate);
                // Any non-null file data is accepted as is, without checking for slot markers.
                if (byteCodeTemplate.fileData != null) {
                    AppLogger.d("HomePage", TAG, "%s, 直接使用字节码编译资源！", coreCacheKey);
                    String realFileMd5 = byteCodeTemplate.md5;
                    TemplateModel2 realTemplate = new TemplateModel2("mist", originTemplate.name, originTemplate.version);
                    realTemplate.isOriginMistP = true;
                    realTemplate.type = "mist";
                    realTemplate.fileData = byteCodeTemplate.fileData;
                    realTemplate.fileMd5 = fallback ? MD5Util.md5(realFileMd5 + "_new") : realFileMd5;
                    realTemplate.md5 = realFileMd5;
                    realTemplate.cacheKey = cacheKey;
                    realTemplate.fileVersion = originTemplate.fileVersion;
                    realTemplate.setDowngradeTpl(originTemplate.getDowngradeTpl());
                    realTemplate.source = originTemplate.source;
                    realTemplate.isPreset = originTemplate.isPreset;
                    // 缓存降级策略
                    realTemplate.extras.put("_degradeUiStrategy_", originStrategy);
                    AppLogger.d("HomePage", TAG, "%s, 字节码模版替换成功！", coreCacheKey);
                    return realTemplate;
                }
            }
        } catch (Throwable e) {
            AppLogger.e("HomePage", TAG, e, "%s, 字节码编译处理异常", coreCacheKey);
        }
        AppLogger.d("HomePage", TAG, "%s, 字节码模版未替换", coreCacheKey);
        return null;
    }

    @Override
    public void onBeforeRender(PageContext2 pageContext, CardModel cardModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43968")) {
            change.ipc$dispatch("43968", new Object[]{this, pageContext, cardModel});
            return;
        }
        try {
            TemplateModel2 template = cardModel.getTemplate();
            String cacheKey = template.getCacheKey();
            if (TextUtils.isEmpty(cacheKey)) {
                return;
            }
            // 策略注入
            if (cacheKey.startsWith(TEMPLATE_CACHE_PREFIX)) {
                JSONObject degradeStrategy = (JSONObject) template.extras.get("_degradeUiStrategy_");
                // Only strategies flagged "_isEnsure_", as the preset fallback steps of
                // doResolveTemplate set them, are injected.
                if (degradeStrategy == null || !degradeStrategy.getBooleanValue("_isEnsure_")) {
                    return;
                }
                putCustomized(cardModel, "degradeUiStrategy", degradeStrategy);
                CardModel parentCard = cardModel.getParentCard();
                // The parent card may be null; putCustomized ignores it then.
                putCustomized(parentCard, "degradeUiStrategy", degradeStrategy);
            }
        } catch (Throwable e) {
            AppLogger.e("HomePage", TAG, e, "注入degradeUiStrategy异常");
        }
    }

    /**
     * Assembly for the normal path, where a success is never reported as a preset fallback.
     */
    private String fillTemplate(String coreCacheKey, JSONArray data, TemplateModel2 template) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43884")) {
            return (String) change.ipc$dispatch("43884", new Object[]{this, coreCacheKey, data, template});
        }
        return fillTemplateWithFallback(coreCacheKey, data, template, false);
    }

    /**
     * @param fallback 是否发生保底
     */
    private String fillTemplateWithFallback(String coreCacheKey, JSONArray data, TemplateModel2 template, boolean fallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43888")) {
            return (String) change.ipc$dispatch("43888", new Object[]{this, coreCacheKey, data, template, fallback});
        }
        String bizCode = (String) template.extras.get("bizCode");
        String templateName = (String) template.extras.get("templateName");
        String rankId = (String) template.extras.get("rankId");
        JSONObject uiStrategy = (JSONObject) template.extras.get("_uiStrategy_");
        String algoKey = uiStrategy == null ? "null" : uiStrategy.getString("algoKey");

        // 校验数据size
        if (CollectionUtils2.isCollectionEmpty(data)) {
            AppLogger.w("HomePage", TAG, "%s, data: %s", coreCacheKey, data);
            DecisionTracker.reportErrorWithAlgo(false, "resolve", bizCode, templateName, rankId, CODE_DATA_EMPTY, algoKey, new HashMap<>());
            return null;
        }

        // 找布局物料文件名
        String layoutName = findLayoutName(data);
        // A missing layout entry is reported as CODE_DATA_EMPTY, not as CODE_LAYOUT_MISSING.
        if (TextUtils.isEmpty(layoutName)) {
            AppLogger.w("HomePage", TAG, "%s, layoutName is empty", coreCacheKey);
            DecisionTracker.reportErrorWithAlgo(false, "resolve", bizCode, templateName, rankId, CODE_DATA_EMPTY, algoKey, new HashMap<>());
            return null;
        }
        // 找物料文件名
        Map<String, String> moduleNames = getModuleNames(data);
        if (CollectionUtils2.isMapEmpty(moduleNames)) {
            AppLogger.w("HomePage", TAG, "%s, moduleNames is empty", coreCacheKey);
            DecisionTracker.reportErrorWithAlgo(false, "resolve", bizCode, templateName, rankId, CODE_DATA_EMPTY, algoKey, new HashMap<>());
            return null;
        }
        // 读布局物料文件
        TemplateModel2 layoutTemplate = template.getChildRes(layoutName);
        if (layoutTemplate == null) {
            AppLogger.w("HomePage", TAG, "%s, layoutTemplate of '%s' is null", coreCacheKey, layoutName);
            DecisionTracker.reportErrorWithAlgo(false, "resolve", bizCode, templateName, rankId, CODE_LAYOUT_MISSING, algoKey, new HashMap<>());
            return null;
        }
        ResManager.getInstance().getLocalRes(layoutTemplate);
        String layoutMist = (String) layoutTemplate.fileData;
        if (TextUtils.isEmpty(layoutMist)) {
            AppLogger.w("HomePage", TAG, "%s, layoutMist of '%s' is empty", coreCacheKey, layoutName);
            DecisionTracker.reportErrorWithAlgo(false, "resolve", bizCode, templateName, rankId, CODE_LAYOUT_MISSING, algoKey, new HashMap<>());
            return null;
        }

        // 读物料
        int replaceCount = 0;
        // HashMap order is unspecified, so slots are filled in no fixed order; this matters only
        // when a module layout itself contains another slot marker.
        for (Map.Entry<String, String> moduleName : moduleNames.entrySet()) {
            String name = moduleName.getValue();
            TemplateModel2 moduleTemplate = template.getChildRes(name);
            if (moduleTemplate == null) {
                AppLogger.w("HomePage", TAG, "%s, moduleTemplate of '%s' is null", coreCacheKey, name);
                DecisionTracker.reportErrorWithAlgo(false, "resolve", bizCode, templateName, rankId, CODE_MODULE_MISSING, algoKey, new HashMap<>());
                return null;
            }
            ResManager.getInstance().getLocalRes(moduleTemplate);
            String moduleMist = (String) moduleTemplate.fileData;
            if (TextUtils.isEmpty(moduleMist)) {
                AppLogger.w("HomePage", TAG, "%s, moduleMist of '%s' is empty", coreCacheKey, name);
                DecisionTracker.reportErrorWithAlgo(false, "resolve", bizCode, templateName, rankId, CODE_MODULE_MISSING, algoKey, new HashMap<>());
                return null;
            }

            // 组装模板
            try {
                JSONObject moduleMistObj = JSON.parseObject(moduleMist);
                String moduleLayout = moduleMistObj.getString("layout");
                // Slot key "s1" gives the marker {"smart_ui_slot":"s1"}, and every occurrence is
                // replaced by the module's "layout" string. A module without "layout" makes
                // String.replace throw NullPointerException, which is caught and reported as
                // CODE_REPLACE_FAILED.
                String key = String.format("{\"smart_ui_slot\":\"%s\"}", moduleName.getKey());
                layoutMist = layoutMist.replace(key, moduleLayout);
                // The partly spliced text is written back to the layout resource after each slot.
                layoutTemplate.fileData = layoutMist;
                ++replaceCount;
            } catch (Throwable e) {
                e.printStackTrace();
                AppLogger.e("HomePage", TAG, e, String.format("%s, 替换物料代码时异常", coreCacheKey));
                DecisionTracker.reportErrorWithAlgo(false, "resolve", bizCode, templateName, rankId, CODE_REPLACE_FAILED, algoKey, new HashMap<>());
                return null;
            }
        }

        if (replaceCount != moduleNames.size()) {
            AppLogger.w("HomePage", TAG, "%s, 物料没有被全部使用", coreCacheKey);
            DecisionTracker.reportErrorWithAlgo(false, "resolve", bizCode, templateName, rankId, CODE_SLOT_UNFILLED, algoKey, new HashMap<>());
            return null;
        }
        // A marker left over means the layout has a slot that no data item filled, so the result
        // is rejected.
        if (layoutMist.contains("{\"smart_ui_slot\":\"")) {
            AppLogger.w("HomePage", TAG, "%s, 卡槽没有被全部替换", coreCacheKey);
            DecisionTracker.reportErrorWithAlgo(false, "resolve", bizCode, templateName, rankId, CODE_SLOT_UNFILLED, algoKey, new HashMap<>());
            return null;
        } else {
            AppLogger.i("HomePage", TAG, "%s, 校验通过，替换物料成功！！！", coreCacheKey);
            Map<String, Object> errDesc = new HashMap<>();
            errDesc.put("templateName", template.name);
            // Success is reported once per algoKey; the fallback report rides only on that first
            // success, so a fallback after an earlier normal success for the same key is not
            // reported.
            if (!resolveTemplateMap.containsKey(algoKey)) {
                resolveTemplateMap.put(algoKey, bizCode);
                DecisionTracker.reportErrorWithAlgo(true, "resolve", bizCode, templateName, rankId, CODE_OK, algoKey, errDesc);
                if (fallback) {
                    DecisionTracker.reportErrorWithAlgo(true, "resolve", bizCode, templateName, rankId, CODE_PRESET_FALLBACK, algoKey, errDesc);
                }
            }
            return layoutMist;
        }

    }

    /**
     * Returns null when the card's customized object is empty or has no "rankId".
     */
    private String getRankId(CardModel cardModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43939")) {
            return (String) change.ipc$dispatch("43939", new Object[]{this, cardModel});
        }
        String rankId = null;
        JSONObject customized = cardModel.getCustomized();
        if (!CollectionUtils2.isMapEmpty(customized)) {
            rankId = customized.getString("rankId");
        }
        return rankId;
    }

    /**
     * Returns an empty JSONObject when the "presetData" child is absent or its text fails to
     * parse, so callers can still put keys into it.
     */
    private JSONObject loadPresetData(TemplateModel2 originTemplate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43963")) {
            return (JSONObject) change.ipc$dispatch("43963", new Object[]{this, originTemplate});
        }
        TemplateModel2 tpl = originTemplate.getChildRes("presetData");
        if (tpl == null) {
            return new JSONObject();
        }
        ResManager.getInstance().getLocalRes(tpl);
        try {
            return JSON.parseObject((String) tpl.fileData);
        } catch (Throwable e) {
            AppLogger.e("HomePage", TAG, e, "解析预置结构出错");
            return new JSONObject();
        }
    }

    /**
     * The first item whose "k" is "layout" wins, and its "v" is returned; null if there is none.
     */
    private String findLayoutName(JSONArray data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43928")) {
            return (String) change.ipc$dispatch("43928", new Object[]{this, data});
        }
        String layoutName = null;
        for (int i = 0; i < data.size(); ++i) {
            JSONObject item = data.getJSONObject(i);
            String key = item.getString("k");
            if (Objects.equals("layout", key)) {
                layoutName = item.getString("v");
                break;
            }
        }
        return layoutName;
    }

    /**
     * Skips the layout item and items with an empty moduleName; for a repeated slot key, the later
     * item overwrites the earlier one.
     */
    private Map<String, String> getModuleNames(JSONArray data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43936")) {
            return (Map<String, String>) change.ipc$dispatch("43936", new Object[]{this, data});
        }
        Map<String, String> moduleNames = new HashMap<>();
        for (int i = 0; i < data.size(); ++i) {
            JSONObject item = data.getJSONObject(i);
            String key = item.getString("k");
            if (Objects.equals("layout", key)) {
                continue;
            }
            String moduleName = item.getString("moduleName");
            if (!TextUtils.isEmpty(moduleName)) {
                moduleNames.put(key, moduleName);
            }
        }
        return moduleNames;
    }

    /**
     * A null card is ignored. When the card has no customized object, a new one is created, and it
     * is always set back on the card.
     */
    private void putCustomized(CardModel cardModel, String key, Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43958")) {
            change.ipc$dispatch("43958", new Object[]{this, cardModel, key, value});
            return;
        }
        if (cardModel == null) {
            return;
        }
        JSONObject customized = cardModel.getCustomized();
        if (customized == null) {
            customized = new JSONObject();
        }
        customized.put(key, value);
        cardModel.setCustomized(customized);
    }

    /**
     * Empties both report guards, so the next decide and resolve success for each algoKey is
     * reported again.
     */
    public static void clearCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43902")) {
            change.ipc$dispatch("43902", new Object[0]);
            return;
        }
        decideTemplateMap.clear();
        resolveTemplateMap.clear();
        AppLogger.i("HomePage", TAG, "clear DECIDETEMPLATEMAP and RESOLVETEMPLATEMAP success");
    }

    /**
     * Holds the single instance; see getInstance.
     */
    private static class SingletonHolder {
        private final static SmartUIInterceptor INSTANCE = new SmartUIInterceptor();
    }
}
