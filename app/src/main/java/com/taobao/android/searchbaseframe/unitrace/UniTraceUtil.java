/*
 * Builds and sends tracking hits and jump URLs from trace beans looked up by id through an
 * ITraceHolder. commitExposeTrace and commitClickTrace fetch a main bean and an optional sub bean
 * and prefer the event's own item (exp or clk) over the shared "all" item. They then send up to
 * two hits through UTAnalytics: one keyed by arg1 carrying merged args, and one keyed by logkey
 * carrying merged gokey data. mergeArgs and mergeGokey build these payloads by layering nested
 * utLogMap objects, with mergeUtLogMap, getUtLogMap and getSUtMap doing the lookups. formatUrl
 * instead packs the beans' utparam and spm, plus caller extras, into query parameters on a base
 * URL.
 */
package com.taobao.android.searchbaseframe.unitrace;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.util.SearchUrlUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class UniTraceUtil {
    /**
     * Checked at the top of each method: when AndroidInstantRuntime.support accepts it for that
     * method's id, the call goes through ipc$dispatch and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String KEY_GM_KEY = "gmkey";
    private static final String KEY_GOKEY = "gokey";
    private static final String KEY_IS_ELEMENT = "s_isEl";
    private static final String KEY_LKA = "_lka";
    private static final String KEY_LOG_KEY = "logkey";
    private static final String KEY_S_UT_MAP = "s_utmap";
    private static final String KEY_UT_LOG_MAP = "utLogMap";
    public static final String PARAMS_CONTAINER_TRACE_ID = "modelTrace";
    public static final String PARAMS_OPTION = "option";
    public static final String PARAMS_TRACE_ID = "trace";

    /**
     * Sends nothing unless the main bean has an all or exp item. For both arg1 and logkey, exp is
     * preferred and all is the fallback. The two hits are independent, so a bean with only a
     * logkey sends just the second one. An empty pageName is replaced by the page that
     * UTPageHitHelper reports as current.
     */
    public static void commitExposeTrace(String pageName, String traceId, String subTraceId, ITraceHolder traceHolder, @Nullable UniTraceItem pageInitInfo, @Nullable Map<String, String> params) {
        String currentPageName;
        String arg1;
        String logKey;
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119960")) {
            change.ipc$dispatch("119960", new Object[]{pageName, traceId, subTraceId, traceHolder, pageInitInfo, params});
            return;
        }
        UniTraceBean vFirstBean = traceHolder.getUniTrace(traceId);
        if (vFirstBean != null) {
            UniTraceItem vFirstAll = vFirstBean.all;
            UniTraceItem vFirstExp = vFirstBean.exp;
            // This guard ensures at least one item exists, so the fallback reads of vFirstAll
            // below only happen when vFirstExp is null and vFirstAll is therefore set.
            if (vFirstAll != null || vFirstExp != null) {
                UniTraceBean vSubBean = traceHolder.getUniTrace(subTraceId);
                UniTraceItem vSubExp = null;
                // The sub bean is optional. When it is absent, or its items carry no utLogMap
                // object, the merge helpers write s_isEl "0" instead of nesting an s_utmap.
                UniTraceItem vSubAll = vSubBean != null ? vSubBean.all : null;
                if (vSubBean != null) {
                    vSubExp = vSubBean.exp;
                }
                if (TextUtils.isEmpty(pageName)) {
                    currentPageName = UTPageHitHelper.getInstance().getCurrentPageName();
                } else {
                    currentPageName = pageName;
                }
                if (vFirstExp != null) {
                    arg1 = vFirstExp.arg1;
                } else {
                    arg1 = vFirstAll.arg1;
                }
                if (!TextUtils.isEmpty(arg1)) {
                    UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(currentPageName, 2201, arg1, "", "", mergeArgs(vFirstAll, vFirstExp, pageInitInfo, vSubAll, vSubExp, params));
                    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                }
                if (vFirstExp != null) {
                    logKey = vFirstExp.logkey;
                } else {
                    logKey = vFirstAll.logkey;
                }
                if (!TextUtils.isEmpty(logKey)) {
                    // The second hit carries the merged gokey map as a query string in two places:
                    // directly under "gokey", and inside a JSON object under "_lka" tagged with
                    // gmkey "EXP". The logkey itself and a fixed weex flag are added alongside.
                    HashMap<String, String> sendMap = new HashMap<>();
                    String encodedGokey = SearchUrlUtil.mapToQueryString(mergeGokey(vFirstAll, vFirstExp, pageInitInfo, vSubAll, vSubExp, params));
                    sendMap.put("gokey", encodedGokey);
                    sendMap.put("weex", "1");
                    HashMap<String, String> aCMSensor = new HashMap<>();
                    aCMSensor.put(KEY_GM_KEY, "EXP");
                    aCMSensor.put("gokey", encodedGokey);
                    sendMap.put(KEY_LKA, JSON.toJSONString(aCMSensor));
                    sendMap.put(KEY_LOG_KEY, logKey);
                    UTOriginalCustomHitBuilder logBuilder = new UTOriginalCustomHitBuilder(currentPageName, 2201, logKey, "", "", sendMap);
                    UTAnalytics.getInstance().getDefaultTracker().send(logBuilder.build());
                }
            }
        }
    }

    /**
     * Same flow as commitExposeTrace but for clicks: it uses the clk item instead of exp, tags
     * _lka with "CLK" and passes a different fixed code to the builder. Unlike the expose path, it
     * only checks that the main bean exists, not that it has an item.
     */
    public static void commitClickTrace(String pageName, String traceId, String subTraceId, ITraceHolder traceHolder, @Nullable UniTraceItem pageInitInfo, @Nullable Map<String, String> params) {
        String currentPageName;
        UniTraceItem vSubAll;
        UniTraceItem vSubClk;
        String arg1;
        String logKey;
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119944")) {
            change.ipc$dispatch("119944", new Object[]{pageName, traceId, subTraceId, traceHolder, pageInitInfo, params});
            return;
        }
        UniTraceBean vFirstBean = traceHolder.getUniTrace(traceId);
        if (vFirstBean != null) {
            UniTraceItem vFirstAll = vFirstBean.all;
            UniTraceItem vFirstClk = vFirstBean.clk;
            UniTraceBean vSubBean = traceHolder.getUniTrace(subTraceId);
            if (vSubBean != null) {
                vSubAll = vSubBean.all;
            } else {
                vSubAll = null;
            }
            if (vSubBean != null) {
                vSubClk = vSubBean.clk;
            } else {
                vSubClk = null;
            }
            if (TextUtils.isEmpty(pageName)) {
                currentPageName = UTPageHitHelper.getInstance().getCurrentPageName();
            } else {
                currentPageName = pageName;
            }
            if (vFirstClk != null) {
                arg1 = vFirstClk.arg1;
            } else {
                arg1 = vFirstAll.arg1;
            }
            if (!TextUtils.isEmpty(arg1)) {
                UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(currentPageName, 2101, arg1, "", "", mergeArgs(vFirstAll, vFirstClk, pageInitInfo, vSubAll, vSubClk, params));
                UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
            }
            if (vFirstClk != null) {
                logKey = vFirstClk.logkey;
            } else {
                logKey = vFirstAll.logkey;
            }
            // Built the same way as the expose log hit; only the gmkey tag and the code passed to
            // the builder differ.
            if (!TextUtils.isEmpty(logKey)) {
                HashMap<String, String> sendMap = new HashMap<>();
                String encodedGokey = SearchUrlUtil.mapToQueryString(mergeGokey(vFirstAll, vFirstClk, pageInitInfo, vSubAll, vSubClk, params));
                sendMap.put("gokey", encodedGokey);
                sendMap.put("weex", "1");
                HashMap<String, String> aCMSensor = new HashMap<>();
                aCMSensor.put(KEY_GM_KEY, "CLK");
                aCMSensor.put("gokey", encodedGokey);
                sendMap.put(KEY_LKA, JSON.toJSONString(aCMSensor));
                sendMap.put(KEY_LOG_KEY, logKey);
                UTOriginalCustomHitBuilder logBuilder = new UTOriginalCustomHitBuilder(currentPageName, 2101, logKey, "", "", sendMap);
                UTAnalytics.getInstance().getDefaultTracker().send(logBuilder.build());
            }
        }
    }

    /**
     * Returns "" when options has no baseUrl; otherwise it appends query parameters. On a key
     * clash the later source wins, in this order: options.extParams key/value pairs, the main
     * bean's spm, a JSON "utparam", and finally every entry of utUrlParams.
     */
    public static String formatUrl(@NonNull ITraceHolder builder, @NonNull JSONObject options, @NonNull String traceId, @Nullable String subTraceId, @Nullable JSONObject extParams, @Nullable Map<String, String> utParams, @Nullable Map<String, String> utUrlParams) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119981")) {
            return (String) change.ipc$dispatch("119981", new Object[]{builder, options, traceId, subTraceId, extParams, utParams, utUrlParams});
        }
        String baseUrl = options.getString("baseUrl");
        if (TextUtils.isEmpty(baseUrl)) {
            return "";
        }
        Map<String, String> params = new HashMap<>();
        JSONArray extQueryJSONArray = options.getJSONArray("extParams");
        // Each element must be an object with key and value; for duplicate keys the last value is
        // kept.
        if (!(extQueryJSONArray == null || extQueryJSONArray.isEmpty())) {
            for (int i = 0; i < extQueryJSONArray.size(); i++) {
                JSONObject obj = extQueryJSONArray.getJSONObject(i);
                params.put(obj.getString("key"), obj.getString("value"));
            }
        }
        UniTraceBean mainTraceBean = builder.getUniTrace(traceId);
        Map<String, Object> utParam = new HashMap<>();
        // xsearch is written first, so a main-bean utparam that contains xsearch replaces it.
        utParam.put("xsearch", "1");
        if (mainTraceBean != null) {
            if (!(mainTraceBean.utparam == null || mainTraceBean.utparam.isEmpty())) {
                utParam.putAll(mainTraceBean.utparam);
            }
            if (!TextUtils.isEmpty(mainTraceBean.spm)) {
                params.put("spm", mainTraceBean.spm);
            }
        }
        UniTraceBean subTraceBean = builder.getUniTrace(subTraceId);
        Map<String, Object> sUtmap = null;
        // With no usable sub utparam, caller utParams go to the top level of utparam with s_isEl
        // "0". Otherwise they go into a copy of the sub utparam with s_isEl "1", which is later
        // nested as s_utmap. Example: sub utparam {a:1} and utParams {c:2} give {xsearch:1,
        // …main…, s_utmap:{a:1, s_isEl:1, c:2}}. With no sub bean the same call gives {xsearch:1,
        // …main…, s_isEl:0, c:2}.
        if (subTraceBean == null || subTraceBean.utparam == null || subTraceBean.utparam.isEmpty()) {
            sUtmap = new HashMap<>();
            utParam.put(KEY_IS_ELEMENT, "0");
            if (utParams != null) {
                utParam.putAll(utParams);
            }
        } else {
            // The copy keeps the added keys out of the bean's stored utparam.
            sUtmap = new HashMap<>(subTraceBean.utparam);
            sUtmap.put(KEY_IS_ELEMENT, "1");
            if (utParams != null) {
                sUtmap.putAll(utParams);
            }
        }
        if (extParams != null) {
            // Removing s_utmap from the caller's extParams keeps it out of the top-level copy
            // below. Its non-null values are turned into strings in sUtmap, which then becomes
            // non-empty and is nested even when there is no sub bean.
            JSONObject eventSUtMap = (JSONObject) extParams.remove("s_utmap");
            if (eventSUtMap != null && !eventSUtMap.isEmpty()) {
                for (Map.Entry<String, Object> entry : eventSUtMap.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value != null) {
                        sUtmap.put(key, value.toString());
                    }
                }
            }
            // The remaining extParams entries go to the top level and override same-named keys
            // from the main bean, xsearch, s_isEl or utParams. Null values are skipped.
            for (Map.Entry<String, Object> entry2 : extParams.entrySet()) {
                String key2 = entry2.getKey();
                Object value2 = entry2.getValue();
                if (value2 != null) {
                    utParam.put(key2, value2);
                }
            }
        }
        // s_utmap is set last, so whenever sUtmap is non-empty it replaces any s_utmap key that
        // came in through the main bean or utParams.
        if (!sUtmap.isEmpty()) {
            utParam.put("s_utmap", sUtmap);
        }
        // utParam always contains the xsearch key, so this test always passes and utparam is
        // always in the URL.
        if (!utParam.isEmpty()) {
            params.put("utparam", JSON.toJSONString(utParam));
        }
        if (utUrlParams != null) {
            for (Map.Entry<String, String> entry3 : utUrlParams.entrySet()) {
                params.put(entry3.getKey(), entry3.getValue());
            }
        }
        String url = SearchUrlUtil.appendQueryParameter(baseUrl, params);
        return url;
    }

    /**
     * Builds the arg1 hit's args: a flat map of the given items' args entries, each value
     * converted with toString, plus a "utLogMap" entry holding the layered utLogMap objects as
     * JSON. Callers pass the main all item and event item first, and the sub all item and event
     * item as exp2 and clk2.
     */
    private static Map<String, String> mergeArgs(UniTraceItem exp, UniTraceItem clk, UniTraceItem pageInitInfo, UniTraceItem exp2, UniTraceItem clk2, Map<String, String> params) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "120029")) {
            return (Map) change.ipc$dispatch("120029", new Object[]{exp, clk, pageInitInfo, exp2, clk2, params});
        }
        Map<String, Object> utLogMap = mergeUtLogMap(optArgs(exp), optArgs(clk), optArgs(clk));
        Map<String, Object> sUtMap = mergeUtLogMap(optArgs(exp2), optArgs(clk2), null);
        // Same split as in formatUrl. With no sub utLogMap, caller params and s_isEl "0" go to the
        // top level, where params can replace xsearch. Otherwise params go into the sub map, which
        // is tagged s_isEl "1" and nested as s_utmap.
        utLogMap.put("xsearch", "1");
        if (sUtMap.isEmpty()) {
            if (params != null) {
                utLogMap.putAll(params);
            }
            utLogMap.put(KEY_IS_ELEMENT, "0");
        } else {
            if (params != null) {
                sUtMap.putAll(params);
            }
            sUtMap.put(KEY_IS_ELEMENT, "1");
            utLogMap.put("s_utmap", sUtMap);
        }
        // On a key clash the later source wins: exp args, then clk args, then pageInitInfo args.
        // The utLogMap entry is always written last, so the merged map replaces any raw utLogMap
        // object copied from args.
        Map<String, String> result = new HashMap<>();
        if (!(exp == null || exp.args == null)) {
            for (Map.Entry<String, Object> entry : exp.args.entrySet()) {
                result.put(entry.getKey(), entry.getValue().toString());
            }
        }
        if (!(clk == null || clk.args == null)) {
            for (Map.Entry<String, Object> entry2 : clk.args.entrySet()) {
                result.put(entry2.getKey(), entry2.getValue().toString());
            }
        }
        // The page-level utLogMap is merged into the top level after its own s_utmap is moved into
        // the sub map. remove() edits the same JSONObject held in pageInitInfo.args, so the copy
        // loop below sees it without s_utmap.
        if (!(pageInitInfo == null || pageInitInfo.args == null)) {
            JSONObject pageInitUTLogMap = getUtLogMap(pageInitInfo.args);
            if (pageInitUTLogMap != null) {
                JSONObject pageInitSUtMap = getSUtMap(pageInitUTLogMap);
                if (pageInitSUtMap != null) {
                    pageInitUTLogMap.remove("s_utmap");
                    sUtMap.putAll(pageInitSUtMap);
                }
                utLogMap.putAll(pageInitUTLogMap);
            }
            for (Map.Entry<String, Object> entry3 : pageInitInfo.args.entrySet()) {
                result.put(entry3.getKey(), entry3.getValue().toString());
            }
        }
        // The JSON here goes through SearchUrlUtil.encodeByUTF8; mergeGokey stores its JSON
        // without that step.
        result.put(KEY_UT_LOG_MAP, SearchUrlUtil.encodeByUTF8(JSON.toJSONString(utLogMap)));
        return result;
    }

    /**
     * Applies the same layering as mergeArgs to the gokey maps, with two differences:
     * pageInitInfo's utLogMap also joins the first merge, and the final utLogMap entry is plain
     * JSON. The caller turns the result into a query string.
     */
    private static Map<String, String> mergeGokey(UniTraceItem exp, UniTraceItem clk, UniTraceItem pageInitInfo, UniTraceItem exp2, UniTraceItem clk2, Map<String, String> params) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "120070")) {
            return (Map) change.ipc$dispatch("120070", new Object[]{exp, clk, pageInitInfo, exp2, clk2, params});
        }
        Map<String, Object> utLogMap = mergeUtLogMap(optGokey(exp), optGokey(clk), optGokey(pageInitInfo));
        Map<String, Object> sUtMap = mergeUtLogMap(optGokey(exp2), optGokey(clk2), null);
        utLogMap.put("xsearch", "1");
        if (sUtMap.isEmpty()) {
            if (params != null) {
                utLogMap.putAll(params);
            }
            utLogMap.put(KEY_IS_ELEMENT, "0");
        } else {
            if (params != null) {
                sUtMap.putAll(params);
            }
            sUtMap.put(KEY_IS_ELEMENT, "1");
            utLogMap.put("s_utmap", sUtMap);
        }
        Map<String, String> result = new HashMap<>();
        if (!(exp == null || exp.gokey == null)) {
            for (Map.Entry<String, Object> entry : exp.gokey.entrySet()) {
                result.put(entry.getKey(), entry.getValue().toString());
            }
        }
        if (!(clk == null || clk.gokey == null)) {
            for (Map.Entry<String, Object> entry2 : clk.gokey.entrySet()) {
                result.put(entry2.getKey(), entry2.getValue().toString());
            }
        }
        if (!(pageInitInfo == null || pageInitInfo.gokey == null)) {
            JSONObject pageInitUTLogMap = getUtLogMap(pageInitInfo.gokey);
            if (pageInitUTLogMap != null) {
                JSONObject pageInitSUtMap = getSUtMap(pageInitUTLogMap);
                if (pageInitSUtMap != null) {
                    pageInitUTLogMap.remove("s_utmap");
                    sUtMap.putAll(pageInitSUtMap);
                }
                utLogMap.putAll(pageInitUTLogMap);
            }
            for (Map.Entry<String, Object> entry3 : pageInitInfo.gokey.entrySet()) {
                result.put(entry3.getKey(), entry3.getValue().toString());
            }
        }
        result.put(KEY_UT_LOG_MAP, JSON.toJSONString(utLogMap));
        return result;
    }

    /**
     * Merges the utLogMap objects found in up to three maps into a new map, with later maps
     * winning on a key clash. Null maps, and maps without a JSONObject under utLogMap, are
     * skipped, so all-null input gives an empty map, never null. Example: utLogMaps {x:1} and
     * {x:2, y:3} give {x:2, y:3}.
     */
    private static Map<String, Object> mergeUtLogMap(Map<String, Object> firstParams, Map<String, Object> secondParams, Map<String, Object> thirdParams) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "120091")) {
            return (Map) change.ipc$dispatch("120091", new Object[]{firstParams, secondParams, thirdParams});
        }
        JSONObject utLogMap1 = getUtLogMap(firstParams);
        JSONObject utLogMap2 = getUtLogMap(secondParams);
        JSONObject utLogMap3 = getUtLogMap(thirdParams);
        Map<String, Object> result = new HashMap<>();
        if (utLogMap1 != null) {
            result.putAll(utLogMap1);
        }
        if (utLogMap2 != null) {
            result.putAll(utLogMap2);
        }
        if (utLogMap3 != null) {
            result.putAll(utLogMap3);
        }
        return result;
    }

    @Nullable
    private static JSONObject getUtLogMap(Map<String, Object> argsBase) {
        Object utLogMap;
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "120020")) {
            return (JSONObject) change.ipc$dispatch("120020", new Object[]{argsBase});
        }
        // A utLogMap stored as a string, or as any other non-JSONObject value, counts as absent.
        if (argsBase == null || (utLogMap = argsBase.get(KEY_UT_LOG_MAP)) == null || !(utLogMap instanceof JSONObject)) {
            return null;
        }
        return (JSONObject) utLogMap;
    }

    @Nullable
    private static JSONObject getSUtMap(Map<String, Object> utLogMap) {
        Object sUtMap;
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "120010")) {
            return (JSONObject) change.ipc$dispatch("120010", new Object[]{utLogMap});
        }
        // The same rule applies to s_utmap: only a JSONObject value is returned.
        if (utLogMap == null || (sUtMap = utLogMap.get("s_utmap")) == null || !(sUtMap instanceof JSONObject)) {
            return null;
        }
        return (JSONObject) sUtMap;
    }

    /**
     * Returns null for a missing item, so merge calls can pass absent items straight through.
     */
    private static Map<String, Object> optArgs(UniTraceItem item) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "120108")) {
            return (Map) change.ipc$dispatch("120108", new Object[]{item});
        } else if (item == null) {
            return null;
        } else {
            return item.args;
        }
    }

    /**
     * gokey counterpart of optArgs, with the same null handling.
     */
    private static Map<String, Object> optGokey(UniTraceItem item) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "120112")) {
            return (Map) change.ipc$dispatch("120112", new Object[]{item});
        } else if (item == null) {
            return null;
        } else {
            return item.gokey;
        }
    }
}
