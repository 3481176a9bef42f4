/*
 * Supplies experiment-driven settings: each accessor lazily loads one named experiment into a
 * string map and caches it in a field of the singleton, and typed getters read single keys from
 * those maps. Loading goes through loadBucketMap, which takes live values from AbTestConfig and
 * saves them to a private SharedPreferences file, or restores the last saved copy when the
 * experiment yields nothing. Because a cache counts as missing while empty, an accessor retries
 * the load on every call until some values appear. Cache fills and singleton creation are guarded
 * by the class lock.
 */
package me.ele.warlock.walle.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.AppLogger;
import me.ele.jvsabtest.config.AbTestConfig;

public class JarvisAB {

    private static transient /* synthetic */ IpChange $ipChange;
    private static final String BUCKET_513460_KEY = "bucket_513460";
    private static final String BUCKET_616853_KEY = "bucket_616853";
    private static final String BUCKET_802732_KEY = "bucket_802732";
    private static final String BUCKET_806092_KEY = "bucket_806092";
    private static final String BUCKET_818366_KEY = "bucket_818366";
    private static final String ENGINE_KEY = "globalTriggerEngine";
    /**
     * Created once in get(); the constructor is private, so get() is the only way to obtain it.
     */
    private static JarvisAB instance = null;
    private static final String SP_NAME = "ELMWalleJarvisAB";
    private static final String SERVER_API_KEY = "globalTriggerServerApi";
    private static final String TAG = "JarvisAB";
    /**
     * Each cache starts null and is filled by its accessor; a null or an empty map both trigger a
     * reload on the next call.
     */
    private Map<String, String> bucket513460Cache = null;
    private Map<String, String> bucket616853Cache = null;
    private Map<String, String> bucket802732Cache = null;
    private Map<String, String> bucket806092Cache = null;
    private Map<String, String> bucket818366Cache = null;
    private Map<String, String> engineBizCache = null;
    /**
     * Opened in mode 0 (private to the app) when the singleton is built, so the first get() needs
     * the application object already available from BaseApplication.get().
     */
    private final SharedPreferences prefs = BaseApplication.get().getSharedPreferences(SP_NAME, 0);
    private Map<String, String> serverApiEventCache = null;

    public static JarvisAB get() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145088")) {
            return (JarvisAB) ipChange.ipc$dispatch("145088", new Object[0]);
        }
        // Double-checked: the unsynchronized test skips the lock once the instance exists, and the
        // second test inside the lock stops two racing callers from both constructing one.
        if (instance == null) {
            synchronized (JarvisAB.class) {
                if (instance == null) {
                    instance = new JarvisAB();
                }
            }
        }
        return instance;
    }

    private JarvisAB() {
    }

    public Map<String, String> engineBizMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145081")) {
            return (Map) ipChange.ipc$dispatch("145081", new Object[]{this});
        }
        // The outer check avoids the lock once loaded. The inner one stops two threads from
        // loading the same experiment twice. The returned map is the cached instance itself,
        // shared by every caller.
        if (CollectionUtils2.isMapEmpty(this.engineBizCache)) {
            synchronized (JarvisAB.class) {
                if (CollectionUtils2.isMapEmpty(this.engineBizCache)) {
                    this.engineBizCache = loadBucketMap(ENGINE_KEY);
                }
            }
        }
        return this.engineBizCache;
    }

    public boolean allowEngineBiz(String biz) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144964")) {
            return ((Boolean) ipChange.ipc$dispatch("144964", new Object[]{this, biz})).booleanValue();
        }
        // Blocks a biz only when its entry is exactly "1"; a missing biz, an empty map, or any
        // other value such as "0" or "true" allows it.
        return !TextUtils.equals("1", engineBizMap().get(biz));
    }

    public Map<String, String> serverApiEventMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145153")) {
            return (Map) ipChange.ipc$dispatch("145153", new Object[]{this});
        }
        if (CollectionUtils2.isMapEmpty(this.serverApiEventCache)) {
            synchronized (JarvisAB.class) {
                if (CollectionUtils2.isMapEmpty(this.serverApiEventCache)) {
                    // Same lazy load as engineBizMap, keyed by the server API experiment name.
                    this.serverApiEventCache = loadBucketMap(SERVER_API_KEY);
                }
            }
        }
        return this.serverApiEventCache;
    }

    public Map<String, String> bucket_513460() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144979")) {
            return (Map) ipChange.ipc$dispatch("144979", new Object[]{this});
        }
        // Callers receive the whole bucket_513460 map, filled under the same retry-while-empty
        // rule.
        if (CollectionUtils2.isMapEmpty(this.bucket513460Cache)) {
            synchronized (JarvisAB.class) {
                if (CollectionUtils2.isMapEmpty(this.bucket513460Cache)) {
                    this.bucket513460Cache = loadBucketMap(BUCKET_513460_KEY);
                }
            }
        }
        return this.bucket513460Cache;
    }

    // Reads the experiment values; caches them when present, otherwise falls back to the cached copy.
    private Map<String, String> loadBucketMap(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145173")) {
            return (Map) ipChange.ipc$dispatch("145173", new Object[]{this, key});
        }
        Map<String, String> valueMap = new HashMap<>();
        Map<String, Object> json = AbTestConfig.getExperiment(key);
        if (CollectionUtils2.isMapNotEmpty(json)) {
            for (Map.Entry<String, Object> entry : json.entrySet()) {
                // String.valueOf turns every value into text, so a number 300 becomes "300", a
                // boolean becomes "true", and a null value becomes the string "null".
                valueMap.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        if (!valueMap.isEmpty()) {
            // Fresh values overwrite the saved JSON on every successful load; apply writes
            // asynchronously, so returning the map does not wait for the disk.
            this.prefs.edit().putString(key, JSON.toJSONString(valueMap)).apply();
        } else {
            // Reached only when AbTestConfig gave nothing; if no entry was ever saved for this
            // key, the method returns an empty map.
            String json2 = this.prefs.getString(key, "");
            if (!TextUtils.isEmpty(json2)) {
                try {
                    JSONObject jsonObject = JSON.parseObject(json2);
                    if (jsonObject != null && !jsonObject.isEmpty()) {
                        for (String name : jsonObject.keySet()) {
                            // Each key is read in its own try, so one bad entry is logged and
                            // skipped while the rest are kept; a failure to parse the whole string
                            // is logged and leaves the map empty.
                            try {
                                valueMap.put(name, jsonObject.getString(name));
                            } catch (Throwable t) {
                                AppLogger.logErrorThrowable("ELMWalle", TAG, t, String.format("valueMap, getString(%s)", name));
                            }
                        }
                    }
                } catch (Throwable t2) {
                    AppLogger.logErrorThrowable("ELMWalle", TAG, t2, "valueMap, parse json.");
                }
            }
        }
        // Never null from this path: callers get at least an empty HashMap, which their isMapEmpty
        // checks treat as not yet loaded.
        return valueMap;
    }

    public Map<String, String> bucket_616853() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144988")) {
            return (Map) ipChange.ipc$dispatch("144988", new Object[]{this});
        }
        // Shared by the four pop getters below, so they all read the one map kept from the first
        // non-empty load.
        if (CollectionUtils2.isMapEmpty(this.bucket616853Cache)) {
            synchronized (JarvisAB.class) {
                if (CollectionUtils2.isMapEmpty(this.bucket616853Cache)) {
                    this.bucket616853Cache = loadBucketMap(BUCKET_616853_KEY);
                }
            }
        }
        return this.bucket616853Cache;
    }

    public int getPopsTimeInterval() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145145")) {
            return ((Integer) ipChange.ipc$dispatch("145145", new Object[]{this})).intValue();
        }
        // Parses "interval" as an int: "300" gives 300, while a missing key gives 0, and
        // non-numeric text like "5s" also gives 0 after printing the stack trace.
        Map<String, String> popsIntervalABValue = bucket_616853();
        if (popsIntervalABValue != null && popsIntervalABValue.get("interval") != null) {
            try {
                return Integer.parseInt(popsIntervalABValue.get("interval"));
            } catch (Throwable e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }
    }

    public boolean enbalePopDisplayOptimize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145071")) {
            return ((Boolean) ipChange.ipc$dispatch("145071", new Object[]{this})).booleanValue();
        }
        Map<String, String> popsIntervalABValue = bucket_616853();
        if (popsIntervalABValue != null && popsIntervalABValue.get("displayOptimize") != null) {
            try {
                // Only a value that parses to exactly 1 enables it: "1" or "01" gives true, while
                // "0", "2" or "true" gives false, the last through the caught
                // NumberFormatException.
                if (Integer.parseInt(popsIntervalABValue.get("displayOptimize")) == 1) {
                    return true;
                }
                return false;
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    public String getPopsIntervalType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145138")) {
            return (String) ipChange.ipc$dispatch("145138", new Object[]{this});
        }
        // Returns the raw "type" string unparsed, or null when the key is absent.
        Map<String, String> popsIntervalABValue = bucket_616853();
        if (popsIntervalABValue != null && popsIntervalABValue.get("type") != null) {
            try {
                return popsIntervalABValue.get("type");
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public String getPopsIntervalAbGroup() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145122")) {
            return (String) ipChange.ipc$dispatch("145122", new Object[]{this});
        }
        // Same for "abGroup": the value comes back as stored text, or null if missing.
        Map<String, String> popsIntervalABValue = bucket_616853();
        if (popsIntervalABValue != null && popsIntervalABValue.get("abGroup") != null) {
            try {
                return popsIntervalABValue.get("abGroup");
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public Map<String, String> bucket_802732() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145010")) {
            return (Map) ipChange.ipc$dispatch("145010", new Object[]{this});
        }
        if (CollectionUtils2.isMapEmpty(this.bucket802732Cache)) {
            synchronized (JarvisAB.class) {
                if (CollectionUtils2.isMapEmpty(this.bucket802732Cache)) {
                    this.bucket802732Cache = loadBucketMap(BUCKET_802732_KEY);
                }
            }
        }
        return this.bucket802732Cache;
    }

    public boolean enableSaveEnterAppTimestamp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145058")) {
            return ((Boolean) ipChange.ipc$dispatch("145058", new Object[]{this})).booleanValue();
        }
        // Reads "enable" from bucket_802732(); only a value parsing to 1 turns it on, and a
        // missing or non-numeric value means off.
        Map<String, String> saveEnterAppTimestampABValue = bucket_802732();
        if (saveEnterAppTimestampABValue != null && saveEnterAppTimestampABValue.get("enable") != null) {
            try {
                if (Integer.parseInt(saveEnterAppTimestampABValue.get("enable")) == 1) {
                    return true;
                }
                return false;
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    public Map<String, String> bucket_806092() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145020")) {
            return (Map) ipChange.ipc$dispatch("145020", new Object[]{this});
        }
        if (CollectionUtils2.isMapEmpty(this.bucket806092Cache)) {
            synchronized (JarvisAB.class) {
                if (CollectionUtils2.isMapEmpty(this.bucket806092Cache)) {
                    this.bucket806092Cache = loadBucketMap(BUCKET_806092_KEY);
                }
            }
        }
        return this.bucket806092Cache;
    }

    public boolean enableSceneRestoreBlockPopupWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145064")) {
            return ((Boolean) ipChange.ipc$dispatch("145064", new Object[]{this})).booleanValue();
        }
        // Same "enable" rule, applied to bucket_806092(); the three enable getters differ only in
        // which bucket they read.
        Map<String, String> sceneRestoreABValue = bucket_806092();
        if (sceneRestoreABValue != null && sceneRestoreABValue.get("enable") != null) {
            try {
                if (Integer.parseInt(sceneRestoreABValue.get("enable")) == 1) {
                    return true;
                }
                return false;
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    public Map<String, String> bucket_818366() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145029")) {
            return (Map) ipChange.ipc$dispatch("145029", new Object[]{this});
        }
        if (CollectionUtils2.isMapEmpty(this.bucket818366Cache)) {
            synchronized (JarvisAB.class) {
                if (CollectionUtils2.isMapEmpty(this.bucket818366Cache)) {
                    this.bucket818366Cache = loadBucketMap(BUCKET_818366_KEY);
                }
            }
        }
        return this.bucket818366Cache;
    }

    public boolean enableRemoteEnterAppTrigger() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145040")) {
            return ((Boolean) ipChange.ipc$dispatch("145040", new Object[]{this})).booleanValue();
        }
        // Reads "enable" from bucket_818366(). If the experiment returns no values and nothing was
        // saved, the map stays empty, so this returns false and the bucket is loaded again on the
        // next call.
        Map<String, String> remoteEnterABValue = bucket_818366();
        if (remoteEnterABValue != null && remoteEnterABValue.get("enable") != null) {
            try {
                if (Integer.parseInt(remoteEnterABValue.get("enable")) == 1) {
                    return true;
                }
                return false;
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }
}
