/*
 * Keeps per-account M2 key configurations and batches of pre-issued codes for the barcode flow.
 * M2UserConfig, holding a client key pair, is cached in memory and persisted as JSON in the
 * SecurityGuard dynamic data store under a key made from the account id and the MD5 of the scope.
 * Each config owns one M2Store, a SharedPreferences file in which each entry is one M2BatchCode,
 * keyed by batch name plus a Y/N flag and mirrored in an in-memory map. Codes in a batch are kept
 * sorted by priority, handed out one at a time, and dropped once the batch expires against server
 * time.
 */
package com.alipay.android.phone.inside.barcode;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alipay.android.phone.inside.barcode.util.M2Util;
import com.alipay.android.phone.inside.barcode.util.StringUtil;
import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class M2Manager {
    /**
     * Created eagerly at class load, so LauncherApplication must already have its instance by
     * then.
     */
    private static final M2Manager instance = new M2Manager();

    private final Application application;
    /**
     * Besides caching configs, this map serves as the lock for every read, save and clear of a
     * config.
     */
    private Map<String, M2UserConfig> userConfigs = new HashMap<String, M2UserConfig>();
    private Map<String, M2Store> stores = new HashMap<String, M2Store>();

    public final static M2Manager getInstance() {
        return instance;
    }

    private M2Manager() {
        application = LauncherApplication.getInstance();
    }

    /**
     * Cache first, then the persisted JSON. The result is never null: when nothing is stored, a
     * fresh config with no keys is returned.
     */
    public M2UserConfig getUserConfig(String accountId, String scope) {
        String key = buildConfigKey(accountId, scope);
        synchronized (userConfigs) {
            M2UserConfig config = userConfigs.get(key);
            if (config != null)
                return config;
            try {
                config = new M2UserConfig(accountId, scope);
                String s = SecurityGuardManager.getInstance(application).getDynamicDataStoreComp().getStringDDpEx(key, 0);
                // Only configs actually found in storage are cached, so a missing one is looked up
                // again on every call.
                if (!TextUtils.isEmpty(s)) {
                    M2UserConfig.readFromJson(new JSONObject(s), config);
                    userConfigs.put(key, config);
                }
            } catch (Throwable t) {
                // On a read or parse failure the new, empty config is still returned, uncached;
                // SecException codes are logged, and other throwables are logged with -1.
                int errorCode = -1;
                if (t instanceof SecException) {
                    errorCode = ((SecException) t).getErrorCode();
                }
                LoggerFactory.getExceptionLogger().addException("M2Manager", "ReadConfigEx", t, "SecException:"
                        + errorCode);
            }
            return config;
        }
    }

    public void clearUserConfig(M2UserConfig userConfig) {
        String key = buildConfigKey(userConfig.accountId, userConfig.scope);
        synchronized (userConfigs) {
            try {
                // The steps share one try block, so a throw while clearing the store skips
                // removing the config from the cache and from storage. The M2Store itself stays in
                // stores.
                getStore(userConfig).clearAll();
                userConfigs.remove(key);
                SecurityGuardManager.getInstance(application).getDynamicDataStoreComp().removeStringDDpEx(key, 0);
            } catch (Throwable t) {
                int errorCode = -1;
                if (t instanceof SecException) {
                    errorCode = ((SecException) t).getErrorCode();
                }
                LoggerFactory.getExceptionLogger().addException("M2Manager", "ClearConfigEx", t, "SecException:"
                        + errorCode);
            }
        }
    }

    public boolean saveUserConfig(M2UserConfig userConfig) {
        String key = buildConfigKey(userConfig.accountId, userConfig.scope);
        synchronized (userConfigs) {
            // The cache is updated before the write, so even when this returns false the in-memory
            // config is the new one.
            userConfigs.put(key, userConfig);
            try {
                boolean success = SecurityGuardManager.getInstance(application).getDynamicDataStoreComp()
                        .putStringDDpEx(key, M2UserConfig.toJson(userConfig), 0);
                return success;
            } catch (Throwable t) {
                int errorCode = -1;
                if (t instanceof SecException) {
                    errorCode = ((SecException) t).getErrorCode();
                }
                LoggerFactory.getExceptionLogger().addException("M2Manager", "WriteConfigEx", t, "SecException:"
                        + errorCode);
            }
            return false;
        }
    }

    /**
     * For account "2088" and scope "pay", the key is "inside_m2_config_2088_" followed by the MD5
     * hex of "pay".
     */
    private static String buildConfigKey(String accountId, String scopeDesc) {
        return "inside_m2_config_" + accountId + "_" + StringUtil.md5HexOfString(scopeDesc);
    }

    private static String buildStoreKey(M2UserConfig userConfig) {
        return "inside_m2_store_" + userConfig.accountId + "_" + StringUtil.md5HexOfString(userConfig.scope);
    }

    /**
     * For example, ("daily", true) gives "daily_Y" and ("daily", false) gives "daily_N". Both
     * M2Store and its preference entries use this key.
     */
    public static String buildBatchKey(String name, boolean flag) {
        return name + (flag ? "_Y" : "_N");
    }

    /**
     * One store per account and scope. A later call with a different config object for the same
     * key gets the store holding the first object.
     */
    public M2Store getStore(M2UserConfig userConfig) {
        String key = buildStoreKey(userConfig);
        synchronized (stores) {
            M2Store store = stores.get(key);
            if (store == null) {
                store = new M2Store(application, key, userConfig);
                stores.put(key, store);
            }
            return store;
        }
    }

    public static class M2UserConfig {
        public final String accountId;
        public final String scope;
        public String clientPrivate;
        public String clientPublic;

        public M2UserConfig(String accountId, String scopeDesc) {
            this.accountId = accountId;
            this.scope = scopeDesc;
        }

        /**
         * True while either half of the key pair is null or empty, for instance for a config never
         * saved.
         */
        public boolean isIncomplete() {
            return TextUtils.isEmpty(clientPrivate) || TextUtils.isEmpty(clientPublic);
        }

        public static void readFromJson(JSONObject json, M2UserConfig userConfig) throws JSONException {
            // optString yields an empty string for a missing field, so partial JSON leaves the
            // config incomplete rather than failing.
            userConfig.clientPrivate = json.optString("clientPrivate");
            userConfig.clientPublic = json.optString("clientPublic");
        }

        public static String toJson(M2UserConfig config) throws JSONException {
            JSONObject json = new JSONObject();
            json.put("clientPrivate", config.clientPrivate);
            json.put("clientPublic", config.clientPublic);
            return json.toString();
        }
    }

    public static class M2BatchCode {

        public String name;
        public long version;
        public long expireTime;
        public String seed;
        public String hint;
        public boolean ready;
        public boolean flag = false;
        public List<M2Code> codes = new ArrayList<M2Code>();
        public int minCount = 0;
        public ArrayList<String> records = new ArrayList<String>();

        private String cachedKey = null;

        public String getKey() {
            // The suffix makes the key non-empty, so it is computed once; later changes to name or
            // flag do not change it.
            if (TextUtils.isEmpty(cachedKey)) {
                cachedKey = buildBatchKey(name, flag);
            }
            return cachedKey;
        }
    }

    public static class M2Code implements Comparable {
        public String code;
        public long batchVersion;
        public String batchSeed;
        public String displayCode;
        public int priority = 0;

        @Override
        public int compareTo(Object another) {
            return compareByPriority((M2Code) another);
        }

        /**
         * Ascending order: Collections.sort puts the smallest priority first, and pollCode takes
         * from index 0.
         */
        public int compareByPriority(M2Code another) {
            return priority - another.priority;
        }
    }

    /**
     * Every public method is synchronized on the store. The private helpers are called only from
     * them, so the batches map and the preferences are changed under that lock.
     */
    public static class M2Store {

        public final M2UserConfig userConfig;
        private HashMap<String, M2BatchCode> batches = new HashMap<String, M2BatchCode>();
        private SharedPreferences preferences;
        private String storeName;
        private Context context;

        public M2Store(Context context, String storeName, M2UserConfig userConfig) {
            this.userConfig = userConfig;
            this.context = context.getApplicationContext();
            this.storeName = storeName;
            // The file name is the store key, so each account and scope has its own file, and
            // every entry in it is one batch.
            preferences = this.context.getSharedPreferences(this.storeName, Context.MODE_PRIVATE);
        }

        public synchronized boolean isReady(String batchName, boolean flag) {
            M2BatchCode batch = getBatch(batchName, flag);
            return batch != null ? batch.ready : false;
        }

        /**
         * The record goes only into the cached batch object; nothing is written to preferences
         * here.
         */
        public synchronized void addRecord(String batchName, boolean flag, String tradeNo) {
            M2BatchCode batch = getBatch(batchName, flag);
            if (batch != null) {
                batch.records.add(tradeNo);
            }
        }

        /**
         * Returns a copy as an array, or an empty array when the batch is missing or has no
         * records.
         */
        public synchronized String[] getRecords(String batchName, boolean flag) {
            M2BatchCode batch = getBatch(batchName, flag);
            if ((batch != null) && (batch.records.size() > 0)) {
                String[] records = new String[batch.records.size()];
                batch.records.toArray(records);
                return records;
            } else {
                return new String[0];
            }
        }

        public synchronized void clearRecords(String batchName, boolean flag) {
            M2BatchCode batch = getBatch(batchName, flag);
            if (batch != null) {
                batch.records.clear();
            }
        }

        /**
         * With equal versions the old codes are appended to the new ones and re-sorted. Old v3
         * [a(2)] merged with new v3 [b(1)] gives [b, a]. With a different version the old codes
         * are dropped. The new batch then replaces the old one.
         */
        public synchronized void mergeBatch(M2BatchCode newBatch) {
            M2BatchCode old = getBatch(newBatch.name, newBatch.flag);
            if (old != null && old.version == newBatch.version) {
                newBatch.codes.addAll(old.codes);
                Collections.sort(newBatch.codes);
            }
            saveBatch(newBatch);
        }

        public synchronized M2Code pollCode(String batchName, boolean flag, M2UserConfig userConfig) {
            M2BatchCode batch = getBatch(batchName, flag);
            // Server time is multiplied by 1000 so that it is on the same scale as expireTime.
            long currentTime = Long.valueOf(OtpManager.getInstance().getServerTime()) * 1000;
            if (batch == null) {
                return null;
            }
            // An expired batch has its codes cleared and saved, so no stale code is ever handed
            // out; the call returns null.
            if (batch.expireTime < currentTime) {
                batch.codes.clear();
                saveBatch(batch);
                return null;
            }

            if (!batch.codes.isEmpty()) {
                // The head of the sorted list is taken and stamped with the batch version and
                // seed. The shortened list is saved right away.
                M2Code code = batch.codes.remove(0);
                code.batchVersion = batch.version;
                code.batchSeed = batch.seed;
                saveBatch(batch);
                return code;
            }
            return null;
        }

        public synchronized boolean hasAvailableCode(String batchName, boolean flag) {
            M2BatchCode batch = getBatch(batchName, flag);

            // The batch must hold more than minCount codes: with minCount 2, two codes give false
            // and three give true, provided the batch has not expired.
            if (batch == null || (batch.codes.size() <= batch.minCount)) {
                return false;
            }

            long currentTime = Long.valueOf(OtpManager.getInstance().getServerTime()) * 1000;
            return batch.expireTime > currentTime;
        }

        public synchronized long getBatchVersion(String name, boolean flag) {
            M2BatchCode batch = getBatch(name, flag);
            if (batch == null)
                return 0L;
            else
                return batch.version;
        }

        public synchronized boolean removeBatch(String name, boolean flag) {
            M2BatchCode batch = getBatch(name, flag);
            if (batch != null) {
                preferences.edit().remove(batch.getKey()).apply();
                batches.remove(batch.getKey());
                return true;
            } else {
                return false;
            }
        }

        public synchronized List<M2BatchCode> getAllBatches() {

            List<M2BatchCode> list = new ArrayList<M2BatchCode>();
            // Walks every persisted key and returns the batches that fail hasAvailableCode,
            // meaning they are low, empty or expired.
            for (String key : preferences.getAll().keySet()) {
                M2BatchCode batch = loadBatch(key);
                if (!hasAvailableCode(batch.name, batch.flag)) {
                    list.add(batch);
                }
            }
            return list;
        }

        public synchronized void clearAll() {
            // Each stored batch keeps its name and key, but its codes, seed and version are reset;
            // version 0 is also what getBatchVersion reports for a missing batch.
            for (String key : preferences.getAll().keySet()) {
                M2BatchCode batch = loadBatch(key);
                batch.codes.clear();
                batch.seed = null;
                batch.version = 0;
                saveBatch(batch);
            }
        }

        public synchronized void retainBatches(Set<String> retainKeys) {
            Set<String> allKeys = preferences.getAll().keySet();
            // All removals go into one editor and are applied together, and dropped keys are also
            // evicted from the cache.
            SharedPreferences.Editor editor = preferences.edit();
            for (String key : allKeys) {
                if (!retainKeys.contains(key)) {
                    editor.remove(key);
                    batches.remove(key);
                }
            }
            editor.apply();
        }

        private void saveBatch(M2BatchCode batch) {
            try {
                // If serialization throws, neither the preference nor the cache is updated; the
                // error is only logged.
                String s = M2Util.toJson(batch);
                preferences.edit().putString(batch.getKey(), s).apply();
                batches.put(batch.getKey(), batch);
            } catch (Throwable t) {
                LoggerFactory.getExceptionLogger().addException("M2Manager", "WriteCodeEx", t);
            }
        }

        private M2BatchCode getBatch(String name, boolean flag) {
            String key = buildBatchKey(name, flag);
            return loadBatch(key);
        }

        private M2BatchCode loadBatch(String key) {
            M2BatchCode batch = batches.get(key);
            // A missing or empty entry caches null; the map then returns null again, so the next
            // call re-reads preferences. A parse failure caches nothing and returns null.
            if (batch == null) {
                try {
                    String s = preferences.getString(key, null);
                    M2BatchCode loaded = new M2BatchCode();
                    if (!TextUtils.isEmpty(s)) {
                        M2Util.fillBatchCode(new JSONObject(s), loaded);
                        batch = loaded;
                    }
                    batches.put(key, batch);
                } catch (Throwable t) {
                    LoggerFactory.getExceptionLogger().addException("M2Manager", "ReadCodeEx", t);
                }
            }
            return batch;
        }
    }
}
