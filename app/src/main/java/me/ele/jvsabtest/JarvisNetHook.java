/*
 * Pulls A/B experiment data out of network responses on a background executor and pushes it into
 * tracking parameters. The body-taking run parses the body as JSON, requires a "data" object,
 * hands the header string to setServerABTestData, then passes data.ext.allJsc to runSync. A
 * matching header value is parsed into per-spm experiment lists, merged into one of two static
 * maps, and the merged string is set on the tracker as a global parameter for that spm. The static
 * maps are shared mutable state that grows across responses and is exposed directly by the two
 * getters.
 */
package me.ele.jvsabtest;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.taobao.android.task.Coordinator;
import com.taobao.orange.OrangeConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.jvsabtest.utils.JarvisLogger;
import me.ele.log.LogUtil2;

/**
 * response Jarvis 实验数据注入
 */
public class JarvisNetHook {

    public static String TAG = "JarvisNetHook";
    /**
     * Maps spm to (experiment key, the text before the first "_", to its full token) for v2
     * headers; entries are only added or replaced, never removed, so data accumulates over the
     * process lifetime.
     */
    private static Map<String, Map<String, String>> _sABTestMap = new HashMap<>(4);
    /**
     * Same structure as the v2 map, filled only from v3 headers.
     */
    private static Map<String, Map<String, String>> _sABTestMap_V3 = new HashMap<>(4);

    public static void run(final String response) {
        run(response, "", false);
    }

    /**
     * Returns at once on an empty body; otherwise all parsing runs later on the executor, so the
     * caller never sees a result or an exception.
     */
    public static void run(final String response, final String responseHeader, final boolean isNative) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        Coordinator.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject responseJSONObject = JSON.parseObject(response);
                    if (responseJSONObject == null) {
                        JarvisLogger.logInfo(TAG, "responseJSONObject is null, return");
                        return;
                    }
                    JSONObject dataJSONObject = responseJSONObject.getJSONObject("data");
                    if (dataJSONObject == null) {
                        JarvisLogger.logInfo(TAG, "dataJSONObject is null, return");
                        return;
                    }

                    // Header data is processed only after the body is shown to have a "data"
                    // object, so a body without one also skips the header.
                    setServerABTestData(responseHeader);
                    JSONObject extJSONObject = dataJSONObject.getJSONObject("ext");
                    if (extJSONObject == null) {
                        return;
                    }
                    String allJsc = extJSONObject.getString("allJsc");
                    // A null version means runSync updates only the experiments, never the
                    // version.
                    runSync(null, allJsc);
                } catch (Throwable e) {
                    // Any failure here, including header parsing errors, is logged and swallowed
                    // so the background task ends quietly.
                    LogUtil2.log("JarvisUtil", "JarvisNetHook response body", 5, e.getMessage());
                }
            }
        });
    }

    private static void setServerABTestData(String responseHeader) throws UnsupportedEncodingException {
        // 上传开关
        String door = OrangeConfig.getInstance().getConfig("jarvis_v2", "serverUpload", "1");
        if (!"1".equals(door)) {
            JarvisLogger.logInfo(TAG, "door=" + door + ", return");
            return;
        }

        if (TextUtils.isEmpty(responseHeader)) {
            JarvisLogger.logInfo(TAG, "responseHeader is empty, return");
            return;
        }

        // The header string is treated as "name=value" entries joined by ", "; the first entry
        // matching either prefix is used and the loop stops, so a v3 entry wins over v2 only if it
        // appears earlier.
        String[] headerArray = responseHeader.split(", ");
        for (int i = 0, len = headerArray.length; i < len; i++) {
            if (headerArray[i].toLowerCase().startsWith("mtop-x-victoria-ut")) {
                String[] str = headerArray[i].split("=");
                // Only the text between the first and second "=" is kept as the value.
                String ab = str[1];
                // Drops the first and last characters, e.g. surrounding quotes: "\"{...}\""
                // becomes "{...}".
                ab = ab.substring(1, ab.length() - 1);
                getABTestUploadStringV3(ab);
                break;
            } else if (headerArray[i].toLowerCase().startsWith("mtop-x-jvs-ut-v2")) {
                String[] str = headerArray[i].split("=");
                String ab = str[1];
                ab = ab.substring(1, ab.length() - 1);
                getABTestUploadStringV2(ab);
                break;
            }
        }
    }

    public static void getABTestUploadStringV2(String ab) throws UnsupportedEncodingException {

        JarvisLogger.logInfo(TAG, "setServerABTestData v2");

        // The value is expected to be a JSON object from spm to a dot-separated token list, e.g.
        // {"a.b":"exp1_g1.exp2_g3"}.
        Map<String, String> pageMap = (Map<String, String>) JSON.parse(ab);

        if (pageMap == null || pageMap.size() < 1) {
            return;
        }

        Iterator<Map.Entry<String, String>> entries = pageMap.entrySet().iterator();
        Map.Entry<String, String> entry;
        while (entries.hasNext()) {
            entry = entries.next();
            String spm = entry.getKey();
            // An empty key ends processing of the whole map, so entries after it are not applied.
            if (TextUtils.isEmpty(spm)) {
                JarvisLogger.logInfo(TAG, "spm is null");
                return;
            }

            String val = entry.getValue();
            if (TextUtils.isEmpty(val)) {
                continue;
            }

            // Splits on a literal dot; the regex escape is needed because a bare "." would match
            // every character.
            String[] ABTestParams = val.split("\\.");
            if (ABTestParams == null || ABTestParams.length < 1) {
                return;
            }


            //与已存的实验数据合并
            Map<String, String> map = _sABTestMap.get(spm);
            if (map == null) {
                map = new HashMap<>();
            }
            for (String ABTestParam : ABTestParams) {
                if (TextUtils.isEmpty(ABTestParam)) {
                    continue;
                }
                //放入配置
                String[] dataS = ABTestParam.split("_");
                if (dataS == null || dataS.length < 1) {
                    continue;
                }

                // Keying by the prefix before "_" makes a newer group replace an older one for the
                // same experiment: stored {exp1: exp1_g1} plus token "exp1_g2" gives {exp1:
                // exp1_g2}. A token without "_" becomes its own key.
                map.put(dataS[0], ABTestParam);
                _sABTestMap.put(spm, map);
            }

            // The upload string is rebuilt from the whole merged map, so values stored from
            // earlier responses are sent again.
            String ABTestParamsResult = getV2UploadString(map);
            Map<String, String> argsExPut = new HashMap<>();
            if (!TextUtils.isEmpty(ABTestParamsResult)) {
                argsExPut.put("_alsc_abtest_abbr", ABTestParamsResult);
            }
            if (!argsExPut.isEmpty()) {
                // The tracker parameter is replaced per spm only when there is something to send.
                LTracker.updateGlobalParams(spm, argsExPut);
            }
        }
    }

    public static void getABTestUploadStringV3(String ab) throws UnsupportedEncodingException {

        JarvisLogger.logInfo(TAG, "setServerABTestData v3");

        Map<String, String> pageMap = (Map<String, String>) JSON.parse(ab);

        if (pageMap == null || pageMap.size() < 1) {
            return;
        }

        Iterator<Map.Entry<String, String>> entries = pageMap.entrySet().iterator();
        Map.Entry<String, String> entry;
        while (entries.hasNext()) {
            entry = entries.next();
            String spm = entry.getKey();
            if (TextUtils.isEmpty(spm)) {
                JarvisLogger.logInfo(TAG, "spm is null");
                return;
            }

            String val = entry.getValue();
            if (TextUtils.isEmpty(val)) {
                continue;
            }

            // Same parsing and merge as the v2 path, but into the v3 map and the
            // "_victoria_abtest_map" parameter.
            String[] ABTestParams = val.split("\\.");
            if (ABTestParams == null || ABTestParams.length < 1) {
                return;
            }


            //与已存的实验数据合并
            Map<String, String> map = _sABTestMap_V3.get(spm);
            if (map == null) {
                map = new HashMap<>();
            }
            for (String ABTestParam : ABTestParams) {
                if (TextUtils.isEmpty(ABTestParam)) {
                    continue;
                }
                //放入配置
                String[] dataS = ABTestParam.split("_");
                if (dataS == null || dataS.length < 1) {
                    continue;
                }

                map.put(dataS[0], ABTestParam);
                _sABTestMap_V3.put(spm, map);
            }

            String ABTestParamsResult = getV3UploadString(map);
            Map<String, String> argsExPut = new HashMap<>();
            if (!TextUtils.isEmpty(ABTestParamsResult)) {
                argsExPut.put("_victoria_abtest_map", ABTestParamsResult);
            }
            if (!argsExPut.isEmpty()) {
                LTracker.updateGlobalParams(spm, argsExPut);
            }
        }
    }

    /**
     * Joins all stored tokens behind a "jarvis" prefix: {exp1: exp1_g2, exp2: exp2_g3} gives
     * "jarvis.exp1_g2.exp2_g3", in HashMap iteration order rather than arrival order; an empty or
     * null map gives "".
     */
    private static String getV2UploadString(Map<String, String> map) {
        StringBuilder ABTestBuilder = new StringBuilder();
        if (map != null && !map.isEmpty()) {
            ABTestBuilder.append("jarvis");
            for (String value : map.values()) {
                ABTestBuilder.append(".");
                ABTestBuilder.append(value);
            }
        }

        return ABTestBuilder.toString();
    }

    /**
     * Joins tokens with dots and no prefix; each value is written with a leading dot, which is
     * then cut off, so ".a_1.b_2" is returned as "a_1.b_2".
     */
    private static String getV3UploadString(Map<String, String> map) {
        StringBuilder ABTestBuilder = new StringBuilder();
        if (map != null && !map.isEmpty()) {
            for (String value : map.values()) {
                ABTestBuilder.append(".");
                ABTestBuilder.append(value);
            }
            if (ABTestBuilder.length() > 1) {
                return ABTestBuilder.substring(1);
            }
        }

        return ABTestBuilder.toString();
    }

    /**
     * Asynchronous entry for callers that already hold a version string and a URL-encoded
     * experiment JSON.
     */
    public static void run(final String jarvisVersion, final String experiments) {
        Coordinator.execute(new Runnable() {
            @Override
            public void run() {
                runSync(jarvisVersion, experiments);
            }
        });
    }

    /**
     * The version update does not depend on the experiments, and one failing step is caught so it
     * does not stop logging of the other.
     */
    private static void runSync(String jarvisVersion, String experiments) {

        JarvisLogger.logInfo(TAG, "runSync");
        try {
            if (!TextUtils.isEmpty(jarvisVersion)) {
                JarvisTools.updateJarvisVersion(jarvisVersion);
            }

            if (!TextUtils.isEmpty(experiments)) {
                Map<String, String> data = null;
                try {
                    String decode = URLDecoder.decode(experiments, "utf-8");
                    // The experiments string is URL-decoded as UTF-8 and then read as a flat
                    // string-to-string JSON object.
                    data = JSON.parseObject(decode, new TypeReference<Map<String, String>>() {
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Called even when decoding or parsing failed, in which case data is still null.
                JarvisTools.updateServiceExperiments(data);
            }
        } catch (Throwable e) {
            LogUtil2.logError2("JarvisUtil", "Jarvis", "", e);
        }
    }

    /**
     * Returns the static map itself rather than a copy, so callers see later merges and any change
     * they make alters the shared state.
     */
    public static Map<String, Map<String, String>> getJarvisReportsInfo() {
        return _sABTestMap;
    }

    public static Map<String, Map<String, String>> getVictorReportsInfo() {
        return _sABTestMap_V3;
    }
}
