/*
 * Mirrors one Orange config value in Hawk storage. The constructor registers a listener on the
 * namespace whose callback asks Orange for the key, falling back to the default, and writes the
 * result to Hawk under "namespace.key". readValue only reads Hawk, so it returns the default until
 * a sync has written something. Hawk reads and writes are synchronized on the instance.
 */
package me.ele.poster.config;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.base.log.Logger2;

/**
 * Orange 配置项
 * 配置值缓存在 Hawk 中
 */
public class OrangeConfigHelper {

    private static final String TAG = "OrangeConfigHelper";
    protected final String namespace;
    protected final String key;
    protected final String defaultValue;

    public OrangeConfigHelper(String namespace, String key, String defaultValue) {
        this.namespace = namespace;
        this.key = key;
        this.defaultValue = defaultValue;
        // Registering here means every instance adds its own listener; each callback re-syncs only
        // this instance's key.
        OrangeConfig.getInstance().registerListener(new String[]{namespace},
                (s, map) -> onConfigChanged(s, map),
                true);
    }

    /**
     * The changed namespace and the map are ignored; the single key is fetched again from Orange.
     */
    private void onConfigChanged(String s, Map map) {
        syncFromOrange();
    }

    public String readValue() {
        String cacheKey = cacheKey();
        String value = readCache(cacheKey, defaultValue);
        Logger2.verbose(TAG, "read key=" + cacheKey + " value=" + value);
        return value;
    }

    private void syncFromOrange() {
        String value = OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
        String cacheKey = cacheKey();
        boolean ret = writeCache(cacheKey, value);
        Logger2.verbose(TAG, "write key=" + cacheKey + " value=" + value + " ret=" + ret);
    }

    /**
     * For example, namespace "poster" and key "qr" give "poster.qr".
     */
    private String cacheKey() {
        return namespace + "." + key;
    }

    private synchronized String readCache(String cacheKey, String defaultValue) {
        return Hawk.get(cacheKey, defaultValue);
    }

    /**
     * Hawk failures are logged and reported as false instead of thrown, so the listener callback
     * does not throw.
     */
    private synchronized boolean writeCache(String cacheKey, String value) {
        boolean ret = false;
        try {
            ret = Hawk.put(cacheKey, value);
        } catch (Exception e) {
            Logger2.info(TAG, "put exception e=" + e);
        }
        return ret;
    }
}
