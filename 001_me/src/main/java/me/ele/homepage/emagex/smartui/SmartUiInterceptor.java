/*
 * Decides and resolves SmartUI card templates for the lmagex page engine through the
 * TemplateResolveListener callbacks. decideTemplateByData runs first: it accepts only "mistp"
 * templates whose card has fields, and returns a clone whose extras carry the card's _uiStrategy_,
 * its data array and a cache key starting with SmartUI_Template. resolveTemplateBeforeLoad later
 * reads those extras and splices module layouts into a layout's slot placeholders. If that fails,
 * it steps through default-strategy, preset-resource and preset-strategy combinations and returns
 * a plain "mist" template. onBeforeRender copies a fallback strategy into the card's customized
 * fields, and two static maps limit success reports to one per algoKey until clearCaches.
 */
package me.ele.homepage.emagex.smartui;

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
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.ResManager;
import me.ele.base.AppLogger;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.utils.HomePageTrace;

public class SmartUiInterceptor implements TemplateResolveAdapter.TemplateResolveListener {

    /**
     * When AndroidInstantRuntime.support returns true for a method's id, that method passes its
     * arguments to ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "SmartUIInterceptor";
    /**
     * Result code sent with successful decide and resolve reports; the negative codes below
     * classify the stage at which a failure happened.
     */
    private static final int CODE_SUCCESS = 0;

    //错误码
    private static final int
            CODE_UNKNOWN = -1,
            CODE_NOT_SUPPORTED = -2,
            CODE_PARSE_ERROR = -3,
            CODE_FALLBACK = -4,
            CODE_EMPTY_DATA = -100,
            CODE_LAYOUT_MISSING = -101,
            CODE_MODULE_MISSING = -102,
            CODE_REPLACE_ERROR = -103,
            CODE_SLOT_UNFILLED = -104;

    /**
     * Prefix of every cache key built by decideTemplate; resolveTemplate and onBeforeRender use it
     * to recognise SmartUI templates and ignore all others.
     */
    private static final String TEMPLATE_KEY_PREFIX = "SmartUI_Template";
    private static final String MIST_KEY_PREFIX = "SmartUI_Mist";
    /**
     * Maps algoKey to the bizCode of the first successful decide for it; only its keys are
     * checked, so later cards with the same algoKey send no success report.
     */
    private static final ConcurrentHashMap<String, String> DECIDEDTEMPLATEMAP = new ConcurrentHashMap<>();
    /**
     * Same once-per-algoKey gate for successful resolve reports; clearCaches empties it together
     * with the previous map.
     */
    private static final ConcurrentHashMap<String, String> RESOLVETEMPLATEMAP = new ConcurrentHashMap<>();


    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and class loading
     * makes that construction happen once.
     */
    private static class SingletonHolder {
        private static final SmartUiInterceptor INSTANCE = new SmartUiInterceptor();
    }

    public static SmartUiInterceptor getInstance() {
        if(AndroidInstantRuntime.support($ipChange,"42055")
		){
			return (SmartUiInterceptor)$ipChange.ipc$dispatch("42055",new Object[0]);
		}
        return SingletonHolder.INSTANCE;
    }

    private SmartUiInterceptor() {
    }

    @Override
    public TemplateModel2 decideTemplateByData(PageContext2 pageHost, CardModel cardModel, TemplateModel2 defaultTpl) {
        if(AndroidInstantRuntime.support($ipChange,"42029")
		){
			return (TemplateModel2)$ipChange.ipc$dispatch("42029",new Object[]{this,pageHost,cardModel,defaultTpl});
		}
        // The page context is not used; the decision is wrapped in a HomePageTrace section.
        HomePageTrace.begin("SmartUI#decideTemplate");
        TemplateModel2 decideTemplate = decideTemplate(cardModel, defaultTpl);
        HomePageTrace.end();
        return decideTemplate;
    }

    public TemplateModel2 decideTemplate(CardModel cardModel, TemplateModel2 defaultTpl) {
        if(AndroidInstantRuntime.support($ipChange,"42034")
		){
			return (TemplateModel2)$ipChange.ipc$dispatch("42034",new Object[]{this,cardModel,defaultTpl});
		}
        // templateMap holds the card's bizCode; it goes into logs, reports, extras and the cache
        // key.
        String templateMap = cardModel.getBizCode();
        String name = defaultTpl.name;
        String rankId = getRankId(cardModel);
        // Only templates of type "mistp" are handled; any other type, such as "mist", is logged
        // and null is returned.
        if (!Objects.equals("mistp", defaultTpl.type)) {
            AppLogger.logWarnFormat("HomePage", TAG, "%s: %s, '%s' is not supported", templateMap, name, defaultTpl.type);
            return null;
        }

        JSONObject json = cardModel.getFields();
        // Without fields there is no strategy to read, so the card is declined with null the same
        // way.
        if (CollectionUtils2.isEmpty(json)) {
            AppLogger.logWarnFormat("HomePage", TAG, "%s: %s, fields is empty", templateMap, name);
            return null;
        }
        String algoKey = null;
        JSONObject uiStrategy = null;
        JSONArray data = null;
        // A parse failure is reported with CODE_PARSE_ERROR but does not stop the method: it
        // carries on with whatever of uiStrategy, algoKey and data was read before the exception,
        // possibly all null.
        try {
            uiStrategy = json.getJSONObject("_uiStrategy_");
            // Without a _uiStrategy_ object algoKey becomes the string "null", so it still gates
            // reporting and appears in the cache key, while data stays null and later fails in
            // composeLayoutWithModules with CODE_EMPTY_DATA.
            algoKey = uiStrategy == null ? "null" : uiStrategy.getString("algoKey");
            data = uiStrategy == null ? null : uiStrategy.getJSONArray("data");
        } catch (Throwable e) {
            AppLogger.logErrorThrowable("HomePage", TAG, e, String.format("%s: %s, 初筛_uiStrategy_.data时异常", templateMap, name));
            Map<String, Object> extras = new HashMap<>();
            // The report gets the key "null" when the exception came before algoKey was assigned.
            if (algoKey == null) {
                SmartUiTracker.reportErrorWithAlgo(false, "decide", templateMap, name, rankId, CODE_PARSE_ERROR, "null", extras);
            } else {
                SmartUiTracker.reportErrorWithAlgo(false, "decide", templateMap, name, rankId, CODE_PARSE_ERROR, algoKey, extras);
            }
        }

        TemplateModel2 decideTpl = defaultTpl.clone();
        // extras is replaced by a new HashMap with the same entries, so the puts below go into
        // this template's new map.
        decideTpl.extras = new HashMap<>(decideTpl.extras);
        // These extras are how decide hands state to resolve: composeLayoutWithModules reads
        // bizCode, templateName, rankId and _uiStrategy_, and resolveTemplate reads _uiStrategy_
        // and data.
        decideTpl.extras.put("bizCode", templateMap);
        decideTpl.extras.put("templateName", name);
        decideTpl.extras.put("rankId", rankId);
        decideTpl.extras.put("_uiStrategy_", uiStrategy);
        decideTpl.extras.put("data", data);
        // Example: algoKey "a1", bizCode "shop" and md5 "m" give "SmartUI_Template_a1_shop_m".
        String cacheKey = String.format("%s_%s_%s_%s", TEMPLATE_KEY_PREFIX, algoKey, templateMap, decideTpl.md5);
        decideTpl.setCacheKey(cacheKey);

        Map<String, Object> extras = new HashMap<>();
        // A null algoKey, from a strategy without an algoKey field, is neither recorded nor
        // reported here; ConcurrentHashMap does not accept null keys.
        if (algoKey != null && !DECIDEDTEMPLATEMAP.containsKey(algoKey)) {
            DECIDEDTEMPLATEMAP.put(algoKey, templateMap);//仅第一次初筛成功时打点
            SmartUiTracker.reportErrorWithAlgo(true, "decide", templateMap, name, rankId, CODE_SUCCESS, algoKey, extras);
        }
        return decideTpl;
    }

    @Override
    public TemplateModel2 resolveTemplateBeforeLoad(PageContext2 pageHost, TemplateModel2 template) {
        if(AndroidInstantRuntime.support($ipChange,"42108")
		){
			return (TemplateModel2)$ipChange.ipc$dispatch("42108",new Object[]{this,pageHost,template});
		}
        // The page context is not used; resolution is wrapped in a HomePageTrace section.
        HomePageTrace.begin("SmartUI#resolveTemplate");
        TemplateModel2 resolveTemplate = resolveTemplate(template);
        HomePageTrace.end();
        return resolveTemplate;
    }

    public TemplateModel2 resolveTemplate(TemplateModel2 tpl) {
        if(AndroidInstantRuntime.support($ipChange,"42121")
		){
			return (TemplateModel2)$ipChange.ipc$dispatch("42121",new Object[]{this,tpl});
		}
        String cacheKey = tpl.getCacheKey();
        // Templates not produced by decideTemplate lack the prefix and are declined with null.
        if (TextUtils.isEmpty(cacheKey) || !cacheKey.startsWith(TEMPLATE_KEY_PREFIX)) {
            AppLogger.logWarnFormat("HomePage", TAG, "%s, is not SmartUI", tpl.name);
            return null;
        }
        tpl = tpl.clone();
        // Resources of the cloned template are loaded through ResManager before its layout and
        // module children are requested by name.
        ResManager.getInstance().loadTemplateRes(tpl);
        JSONObject degradeUiStrategy = (JSONObject) tpl.extras.get("_uiStrategy_");
        JSONArray data = (JSONArray) tpl.extras.get("data");
        // desc tags each log line with the strategy source and resource source being tried, then
        // name, fileVersion, version and isPreset.
        String desc = String.format("remoteData_defaultRes_%s_%s_%s_%s", tpl.name, tpl.fileVersion, tpl.version, tpl.isPreset);
        //Step1 【后端资源策略+默认资源】
        AppLogger.logWarnFormat("HomePage", TAG, "%s, 尝试用【后端资源策略+默认资源】组装模板", desc);
        // Step 1 uses the backend data array stored by decideTemplate with the template's current
        // resources.
        String mist = composeTemplate(desc, data, tpl);
        if (TextUtils.isEmpty(mist)) {
            //Step2 【默认资源策略+默认资源】
            AppLogger.logWarnFormat("HomePage", TAG, "%s, 【后端策略+默认资源】组装模板失败，尝试用【默认资源策略+默认资源】组装模板", desc);
            // The default strategy comes from the template's presetData child; _from_ "default"
            // and _isEnsure_ true make onBeforeRender later copy it to the card.
            degradeUiStrategy = loadPresetData(tpl);
            degradeUiStrategy.put("_from_", "default");
            degradeUiStrategy.put("_isEnsure_", true);
            // When a backend strategy exists, its keys are overwritten in place by the preset
            // ones, so composeLayoutWithModules reports under the merged algoKey.
            if (tpl.extras.get("_uiStrategy_") != null) {
                ((JSONObject) tpl.extras.get("_uiStrategy_")).putAll(degradeUiStrategy);
            } else {
                tpl.extras.put("_uiStrategy_", degradeUiStrategy);
            }
            data = degradeUiStrategy.getJSONArray("data");
            desc = String.format("defaultResData_defaultRes_%s_%s_%s_%s", tpl.name, tpl.fileVersion, tpl.version, tpl.isPreset);
            // Called directly with fromDefaultData true, so a first success for this algoKey also
            // sends a CODE_FALLBACK report.
            mist = composeLayoutWithModules(desc, data, tpl, true);
            if (TextUtils.isEmpty(mist)) {
                // Preset resources are tried only when the current resources are not already the
                // preset ones.
                if (!tpl.isPreset) {
                    //Step3【后端策略+预置资源】
                    AppLogger.logWarnFormat("HomePage", TAG, "%s, 【默认资源策略+默认资源】组装模板失败，即将尝试用【后端策略+预置资源】组装模板", desc);
                    ResManager.getInstance().loadPresetTemplate(tpl, false);
                    // data is read from extras again after the template has switched to its preset
                    // resources.
                    data = (JSONArray) tpl.extras.get("data");
                    desc = String.format("remoteData_presetRes_%s_%s_%s_%s", tpl.name, tpl.fileVersion, tpl.version, tpl.isPreset);
                    mist = composeTemplate(desc, data, tpl);
                    if (TextUtils.isEmpty(mist)) {
                        //Step4【预置策略+预置资源】
                        AppLogger.logWarnFormat("HomePage", TAG, "%s, 【后端策略+预置资源】组装模板失败，即将尝试用【预置策略+预置资源】组装模板", desc);
                        // Unlike step 2, this object is not put into the _uiStrategy_ extra, so
                        // composeLayoutWithModules reports under the algoKey already stored there.
                        degradeUiStrategy = loadPresetData(tpl);
                        degradeUiStrategy.put("_from_", "preset");
                        degradeUiStrategy.put("_isEnsure_", true);
                        data = degradeUiStrategy.getJSONArray("data");
                        desc = String.format("presetData_presetRes_%s_%s_%s_%s", tpl.name, tpl.fileVersion, tpl.version, tpl.isPreset);
                        mist = composeTemplate(desc, data, tpl);
                        if (TextUtils.isEmpty(mist)) {
                            //Step5 真糟糕，【预置策略+预置资源】都兜不住
                            AppLogger.logWarnFormat("HomePage", TAG, "%s, 真糟糕，使用【预置策略+预置资源】都兜不住", desc);
                        }
                    }
                } else {
                    //Step3 默认资源是预置资源，不尝试用预置策略了
                    AppLogger.logWarnFormat("HomePage", TAG, "%s, 【默认资源策略+默认资源】组装模板失败，且默认资源是预置资源，放弃尝试", desc);
                }
            }
        }
        // The assembled layout becomes the file data of a new "mist" template whose md5 and
        // fileMd5 are both its hash, so a different assembly gives a different md5.
        String mistMd5 = MD5Util.md5(mist);
        TemplateModel2 result = new TemplateModel2("mist", tpl.name, tpl.version);
        result.type = "mist";
        result.fileData = mist;
        result.fileMd5 = mistMd5;
        result.md5 = mistMd5;
        // The SmartUI cache key is kept so onBeforeRender can still recognise the result by its
        // prefix.
        result.cacheKey = cacheKey;
        result.fileVersion = tpl.fileVersion;
        result.setDowngradeTpl(tpl.getDowngradeTpl());
        result.source = tpl.source;
        result.isPreset = tpl.isPreset;
        // Holds the preset strategy when step 2 or 4 ran, otherwise the backend _uiStrategy_
        // object; onBeforeRender acts on it only if _isEnsure_ is true.
        result.extras.put("_degradeUiStrategy_", degradeUiStrategy);
        AppLogger.logInfo("HomePage", TAG, "%s, Excellent !!!!!", result.name);
        return result;
    }

    @Override
    public void onBeforeRender(PageContext2 pageHost, CardModel rootCard) {
        if(AndroidInstantRuntime.support($ipChange,"42074")
		){
			$ipChange.ipc$dispatch("42074",new Object[]{this,pageHost,rootCard});
			return;
		}
        // Any exception, including one from a card without a template, is logged and caught so
        // none leaves this method.
        try {
            TemplateModel2 tpl = rootCard.getTemplate();
            String cacheKey = tpl.getCacheKey();
            if (TextUtils.isEmpty(cacheKey)) {
                return;
            }
            if (cacheKey.startsWith(TEMPLATE_KEY_PREFIX)) {
                JSONObject degradeUiStrategy = (JSONObject) tpl.extras.get("_degradeUiStrategy_");
                // The strategy is written to both the card and its parent; putCustomizedField
                // skips a null parent.
                if (degradeUiStrategy != null && degradeUiStrategy.getBooleanValue("_isEnsure_")) {
                    putCustomizedField(rootCard, "degradeUiStrategy", degradeUiStrategy);
                    putCustomizedField(rootCard.getParentCard(), "degradeUiStrategy", degradeUiStrategy);
                }
            }
        } catch (Throwable e) {
            AppLogger.logErrorThrowable("HomePage", TAG, e, "注入degradeUiStrategy异常");
        }
    }

    /**
     * Backend-data variant: composeLayoutWithModules with fromDefaultData false, so no
     * CODE_FALLBACK report is sent.
     */
    private String composeTemplate(String desc, JSONArray data, TemplateModel2 tpl) {
        if(AndroidInstantRuntime.support($ipChange,"41985")
		){
			return (String)$ipChange.ipc$dispatch("41985",new Object[]{this,desc,data,tpl});
		}
        return composeLayoutWithModules(desc, data, tpl, false);
    }

    /**
     * Builds one layout string: each slot placeholder in the layout named by data's "layout" entry
     * is replaced by the "layout" value of the module mapped to it. The first failure returns null
     * after one report whose code names the stage.
     */
    private String composeLayoutWithModules(String desc, JSONArray data, TemplateModel2 tpl, boolean fromDefaultData) {
        if(AndroidInstantRuntime.support($ipChange,"41993")
		){
			return (String)$ipChange.ipc$dispatch("41993",new Object[]{this,desc,data,tpl,Boolean.valueOf(fromDefaultData)});
		}
        String businessName = (String) tpl.extras.get("bizCode");
        String templateName = (String) tpl.extras.get("templateName");
        String rankId = (String) tpl.extras.get("rankId");
        JSONObject uiStrategy = (JSONObject) tpl.extras.get("_uiStrategy_");
        // Same "null" substitute as in decideTemplate, so reports and the resolve gate always get
        // a non-null algoKey.
        String algoKey = uiStrategy == null ? "null" : uiStrategy.getString("algoKey");

        if (CollectionUtils2.isEmpty(data)) {
            AppLogger.logWarnFormat("HomePage", TAG, "%s, data: %s", desc, data);
            SmartUiTracker.reportErrorWithAlgo(false, "resolve", businessName, templateName, rankId, CODE_EMPTY_DATA, algoKey, new HashMap<>());
            return null;
        }
        String layoutName = findLayoutName(data);
        if (TextUtils.isEmpty(layoutName)) {
            AppLogger.logWarnFormat("HomePage", TAG, "%s, layoutName is empty", desc);
            SmartUiTracker.reportErrorWithAlgo(false, "resolve", businessName, templateName, rankId, CODE_EMPTY_DATA, algoKey, new HashMap<>());
            return null;
        }
        Map<String, String> moduleNames = collectModuleNames(data);
        if (CollectionUtils2.isEmpty(moduleNames)) {
            AppLogger.logWarnFormat("HomePage", TAG, "%s, moduleNames is empty", desc);
            SmartUiTracker.reportErrorWithAlgo(false, "resolve", businessName, templateName, rankId, CODE_EMPTY_DATA, algoKey, new HashMap<>());
            return null;
        }
        TemplateModel2 layoutTemplate = tpl.getChildRes(layoutName);
        if (layoutTemplate == null) {
            AppLogger.logWarnFormat("HomePage", TAG, "%s, layoutTemplate of '%s' is null", desc, layoutName);
            SmartUiTracker.reportErrorWithAlgo(false, "resolve", businessName, templateName, rankId, CODE_LAYOUT_MISSING, algoKey, new HashMap<>());
            return null;
        }
        ResManager.getInstance().loadTemplateRes(layoutTemplate);
        // layoutMist is the working copy that receives every module replacement below.
        String layoutMist = (String) layoutTemplate.fileData;
        int replaceCount = 0;
        if (TextUtils.isEmpty(layoutMist)) {
            AppLogger.logWarnFormat("HomePage", TAG, "%s, layoutMist of '%s' is empty", desc, layoutName);
            SmartUiTracker.reportErrorWithAlgo(false, "resolve", businessName, templateName, rankId, CODE_LAYOUT_MISSING, algoKey, new HashMap<>());
            return null;
        }
        for (Map.Entry<String, String> entry : moduleNames.entrySet()) {
            String moduleName = entry.getValue();
            TemplateModel2 moduleTemplate = tpl.getChildRes(moduleName);
            if (moduleTemplate == null) {
                AppLogger.logWarnFormat("HomePage", TAG, "%s, moduleTemplate of '%s' is null", desc, moduleName);
                SmartUiTracker.reportErrorWithAlgo(false, "resolve", businessName, templateName, rankId, CODE_MODULE_MISSING, algoKey, new HashMap<>());
                return null;
            }
            ResManager.getInstance().loadTemplateRes(moduleTemplate);
            String mist = (String) moduleTemplate.fileData;
            if (TextUtils.isEmpty(mist)) {
                AppLogger.logWarnFormat("HomePage", TAG, "%s, moduleMist of '%s' is empty", desc, moduleName);
                SmartUiTracker.reportErrorWithAlgo(false, "resolve", businessName, templateName, rankId, CODE_MODULE_MISSING, algoKey, new HashMap<>());
                return null;
            }
            try {
                // Example: slot key "s1" turns each exact text {"smart_ui_slot":"s1"} in the
                // layout into the module's layout value. Invalid module JSON, or a module without
                // "layout", throws inside this try and ends in CODE_REPLACE_ERROR.
                String layoutCode = JSON.parseObject(mist).getString("layout");
                String key = entry.getKey();
                String from = String.format("{\"smart_ui_slot\":\"%s\"}", key);
                layoutMist = layoutMist.replace(from, layoutCode);
                // Written back on every pass, so layoutTemplate.fileData keeps the partly replaced
                // text even if a later module fails.
                layoutTemplate.fileData = layoutMist;
                replaceCount++;
            } catch (Throwable e) {
                e.printStackTrace();
                AppLogger.logErrorThrowable("HomePage", TAG, e, String.format("%s, 替换物料代码时异常", desc));
                SmartUiTracker.reportErrorWithAlgo(false, "resolve", businessName, templateName, rankId, CODE_REPLACE_ERROR, algoKey, new HashMap<>());
                return null;
            }
        }
        if (replaceCount != moduleNames.size()) {
            AppLogger.logWarnFormat("HomePage", TAG, "%s, 物料没有被全部使用", desc);
            SmartUiTracker.reportErrorWithAlgo(false, "resolve", businessName, templateName, rankId, CODE_SLOT_UNFILLED, algoKey, new HashMap<>());
            return null;
        }
        // A leftover placeholder means the layout has more slots than data names; for example,
        // slots s1 and s2 with only s1 in data fail here with CODE_SLOT_UNFILLED.
        if (layoutMist.contains("{\"smart_ui_slot\":\"")) {
            AppLogger.logWarnFormat("HomePage", TAG, "%s, 卡槽没有被全部替换", desc);
            SmartUiTracker.reportErrorWithAlgo(false, "resolve", businessName, templateName, rankId, CODE_SLOT_UNFILLED, algoKey, new HashMap<>());
            return null;
        }
        AppLogger.logInfo("HomePage", TAG, "%s, 校验通过，替换物料成功！！！", desc);
        Map<String, Object> extras = new HashMap<>();
        extras.put("templateName", tpl.name);
        // Success is reported once per algoKey; with fromDefaultData, CODE_FALLBACK is also
        // reported, but only with that first success.
        if (!RESOLVETEMPLATEMAP.containsKey(algoKey)) {
            RESOLVETEMPLATEMAP.put(algoKey, businessName);//仅第一次解码成功时打点
            SmartUiTracker.reportErrorWithAlgo(true, "resolve", businessName, templateName, rankId, CODE_SUCCESS, algoKey, extras);
            if (fromDefaultData) {
                SmartUiTracker.reportErrorWithAlgo(true, "resolve", businessName, templateName, rankId, CODE_FALLBACK, algoKey, extras);
            }
        }
        return layoutMist;
    }

    private String getRankId(CardModel cardModel) {
        if(AndroidInstantRuntime.support($ipChange,"42051")
		){
			return (String)$ipChange.ipc$dispatch("42051",new Object[]{this,cardModel});
		}
        // Returns null when customized is null or empty; rankId only goes into reports and extras.
        JSONObject customized = cardModel.getCustomized();
        if (CollectionUtils2.isEmpty(customized)) {
            return null;
        }
        return customized.getString("rankId");
    }

    private JSONObject loadPresetData(TemplateModel2 tpl) {
        if(AndroidInstantRuntime.support($ipChange,"42067")
		){
			return (JSONObject)$ipChange.ipc$dispatch("42067",new Object[]{this,tpl});
		}
        // A missing presetData child or a parse exception yields a new empty JSONObject, whose
        // absent "data" makes the next compose fail with CODE_EMPTY_DATA.
        TemplateModel2 presetTpl = tpl.getChildRes("presetData");
        if (presetTpl == null) {
            return new JSONObject();
        }
        ResManager.getInstance().loadTemplateRes(presetTpl);
        try {
            JSONObject result = JSON.parseObject((String) presetTpl.fileData);
            return result;
        } catch (Throwable e) {
            AppLogger.logErrorThrowable("HomePage", TAG, e, "解析预置结构出错");
        }
        return new JSONObject();
    }

    private String findLayoutName(JSONArray data) {
        if(AndroidInstantRuntime.support($ipChange,"42041")
		){
			return (String)$ipChange.ipc$dispatch("42041",new Object[]{this,data});
		}
        // Entries carry "k" and "v"; the first entry whose k is "layout" supplies the layout's
        // child resource name, and null is returned if there is none.
        for (int i = 0; i < data.size(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            String k = jsonObject.getString("k");
            if (Objects.equals("layout", k)) {
                return jsonObject.getString("v");
            }
        }
        return null;
    }

    private Map<String, String> collectModuleNames(JSONArray data) {
        if(AndroidInstantRuntime.support($ipChange,"42047")
		){
			return (Map)$ipChange.ipc$dispatch("42047",new Object[]{this,data});
		}
        Map<String, String> result = new HashMap<>();
        // Maps each non-layout entry's k, its slot key, to its moduleName; entries without a
        // moduleName are skipped, and a repeated k keeps the last entry's module.
        for (int i = 0; i < data.size(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            String k = jsonObject.getString("k");
            if (Objects.equals("layout", k)) {
                continue;
            }
            String moduleName = jsonObject.getString("moduleName");
            if (!TextUtils.isEmpty(moduleName)) {
                result.put(k, moduleName);
            }

        }
        return result;
    }

    private void putCustomizedField(CardModel card, String key, Object value) {
        if(AndroidInstantRuntime.support($ipChange,"42060")
		){
			$ipChange.ipc$dispatch("42060",new Object[]{this,card,key,value});
			return;
		}
        if (card == null) {
            return;
        }
        // A null customized object is replaced by a new one; setCustomized runs after the put in
        // both cases, so an earlier value under the same key is replaced.
        JSONObject customized = card.getCustomized();
        if (customized == null) {
            customized = new JSONObject();
        }
        customized.put(key, value);
        card.setCustomized(customized);
    }

    public static void clearCaches() {
        if(AndroidInstantRuntime.support($ipChange,"42024")
		){
			$ipChange.ipc$dispatch("42024",new Object[0]);
			return;
		}
        // Clearing both gates means the next success for each algoKey is reported again.
        DECIDEDTEMPLATEMAP.clear();
        RESOLVETEMPLATEMAP.clear();
        AppLogger.logInfo("HomePage", TAG, "clear DECIDETEMPLATEMAP and RESOLVETEMPLATEMAP success");
    }

}
