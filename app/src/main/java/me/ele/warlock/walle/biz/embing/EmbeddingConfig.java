/*
 * Resolves EdgeEmbedding feature switches and limits from the Orange remote configuration, keeping
 * a SharedPreferences copy as a fallback. The single shared instance registers an Orange listener
 * that, on each update to this group, copies all eight keys (each with its own default) into the
 * preferences file. get() prefers the live Orange value and falls back to the cached preference,
 * and then to the caller's default, when Orange returns an empty string. Switches are on only for
 * the exact string "1", and the numeric getters return their default when the value does not
 * parse.
 */
package me.ele.warlock.walle.biz.embing;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.base.BaseApplication;

public class EmbeddingConfig {

    private static final String configGroup = "EdgeEmbedding";
    private static final String bizEmbeddingKey = "bizEmbedding";
    private static final String shopEmbeddingKey = "shopEmbedding";
    private static final String shopEmbTaskLimitKey = "shopEmbTaskLimit";
    private static final String shopEmbDeleteKey = "shopEmbDelete";
    private static final String shopEmbAddKey = "shopEmbAdd";
    private static final String shopEmbAddIndexCountKey = "shopEmbAddIndexCount";
    private static final String limitRequestTimeMaxKey = "limit_request_time_max";
    private static final String enableMonitorEmbExtrasKey = "enableMonitorEmbExtras";
    private static EmbeddingConfig instance;
    private final SharedPreferences prefs;

    private EmbeddingConfig() {
        prefs = BaseApplication.get().getSharedPreferences(configGroup, Context.MODE_PRIVATE);
        OrangeConfig.getInstance().registerListener(new String[]{configGroup}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String group, Map<String, String> map) {
                // Updates for other groups are ignored, so the cache changes only when this group
                // changes.
                if (!configGroup.equals(group)) {
                    return;
                }

                // When Orange lacks a key, getOrange returns the default given here, so the cache
                // stores that default rather than keeping the earlier value; apply() writes in the
                // background.
                prefs.edit()
                        .putString(shopEmbeddingKey, getOrange(shopEmbeddingKey, "0"))
                        .putString(shopEmbTaskLimitKey, getOrange(shopEmbTaskLimitKey, "-1"))
                        .putString(shopEmbDeleteKey, getOrange(shopEmbDeleteKey, "1"))
                        .putString(shopEmbAddKey, getOrange(shopEmbAddKey, "1"))
                        .putString(shopEmbAddIndexCountKey, getOrange(shopEmbAddIndexCountKey, "-1"))
                        .putString(limitRequestTimeMaxKey, getOrange(limitRequestTimeMaxKey, "10000"))
                        .putString(enableMonitorEmbExtrasKey, getOrange(enableMonitorEmbExtrasKey, "1"))
                        .putString(bizEmbeddingKey, getOrange(bizEmbeddingKey, "1"))
                        .apply();
            }
        }, false);
    }

    /**
     * Created lazily on the first call; the second null check inside the lock stops two threads
     * from both building an instance and registering two listeners.
     */
    public static EmbeddingConfig get() {
        if (instance == null) {
            synchronized (EmbeddingConfig.class) {
                if (instance == null) {
                    instance = new EmbeddingConfig();
                }
            }
        }
        return instance;
    }

    public String getOrange(String key, String def) {
        return OrangeConfig.getInstance().getConfig(configGroup, key, def);
    }

    public String getPreferences(String key, String def) {
        return prefs.getString(key, def);
    }

    /**
     * Example: if Orange returns "" for limit_request_time_max and the cache holds "5000", the
     * result is "5000"; with neither set, the caller's default "10000" is returned.
     */
    public String get(String key, String def) {
        String value = getOrange(key, "");
        if (TextUtils.isEmpty(value)) {
            return getPreferences(key, def);
        }

        return value;
    }

    /**
     * Only the exact string "1" enables a switch; values such as "true" or "01" count as disabled.
     */
    private boolean isEnabled(String key, String defaultValue) {
        return "1".equals(get(key, defaultValue));
    }

    public boolean enableShopEmbedding() {
        return isEnabled(shopEmbeddingKey, "0");
    }

    public boolean enableBizEmbedding() {
        return isEnabled(bizEmbeddingKey, "1");
    }

    public boolean enableShopEmbDelete() {
        return isEnabled(shopEmbDeleteKey, "1");
    }

    public boolean enableShopEmbAdd() {
        return isEnabled(shopEmbAddKey, "1");
    }

    /**
     * Any value that does not parse as an int, for example "abc", gives -1, the same as the
     * default.
     */
    public int getShopEmbTaskLimit() {
        String value = get(shopEmbTaskLimitKey, "-1");
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            // ignore
        }

        return -1;
    }

    public int getEmbAddIndexCount() {
        String value = get(shopEmbAddIndexCountKey, "-1");
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            // ignore
        }

        return -1;
    }

    /**
     * A non-numeric value falls back to 10000, matching the default passed to get().
     */
    public long getLimitRequestTimeMax() {
        String value = get(limitRequestTimeMaxKey, "10000");
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            // ignore
        }

        return 10000;
    }

    public boolean enableMonitorEmbExtras() {
        return isEnabled(enableMonitorEmbExtrasKey, "1");
    }

}
