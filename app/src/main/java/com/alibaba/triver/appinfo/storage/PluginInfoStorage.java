/*
 * Caches plugin info records and plugin-to-app subscriptions in two static in-memory caches,
 * backed by the cached_plugin_info and cached_plugin_subscription tables reached through
 * TriverDBProxy. Reads check RAM first, query the database only when the proxy reports ready, and
 * put what they find back into RAM; deletes drop the RAM entry before running SQL. Every public
 * method is synchronized on the one instance from getInstance, which is what guards the shared
 * static caches. The plugin-info methods log and swallow exceptions, while the subscription
 * methods let them propagate.
 */
package com.alibaba.triver.appinfo.storage;

import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.RVResourceUtils;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PluginInfoStorage {
    private static final String TAG = "PluginInfoCenter";
    private static PluginInfoStorage mInstance;

    /* RAM Cache, 以PluginId为KEY, PluginInfoDao为Value */
    private static LruCache<String, PluginInfoDao> sRAMCache = new LruCache<>(10);

    /**
     * RAM Cache. Key:PluginId, Value:app set.
     */
    private static Map<String, Set<String>> sSubscriptionsRAMCache = new HashMap<>();

    /**
     * Class-level synchronization ensures concurrent first calls create only one instance.
     */
    public static synchronized PluginInfoStorage getInstance() {
        if (mInstance == null) {
            mInstance = new PluginInfoStorage();
        }
        return mInstance;
    }

    private PluginInfoStorage() {
    }

    /**
     * Escapes single quotes so a value can be placed inside a SQL string literal.
     */
    private static String escape(String value) {
        // Doubling quotes keeps the literal intact, e.g. a'b becomes a''b; null passes through as
        // null.
        return value == null ? null : value.replace("'", "''");
    }

    @WorkerThread
    public synchronized PluginInfoDao selectInfoById(String pluginId, String version) {
        try {
            // An empty version or "*" means any version is acceptable, so the latest stored one is
            // returned.
            boolean isVersionMatter = !TextUtils.isEmpty(version) && !"*".equals(version);
            String queryString;
            //RAM中取
            PluginInfoDao infoDao = sRAMCache.get(pluginId);
            if (infoDao != null) {
                // A RAM entry with a different version is not returned; control falls through to
                // the database lookup.
                if (!isVersionMatter || version.equals(infoDao.version)) {
                    RVLogger.d(TAG, pluginId + " hit RAMCache");
                    return infoDao;
                }
            }
            TriverDBProxy proxy = RVProxy.get(TriverDBProxy.class);
            // When the database is not ready the result is null even though a RAM entry of another
            // version may exist.
            if (!proxy.isReady()) {
                return null;
            }
            //DB中取
            if (isVersionMatter) {
                queryString = "SELECT * FROM cached_plugin_info WHERE pluginId='" + escape(pluginId) + "'"
                        + " AND version='" + escape(version) + "' ORDER BY id DESC";
            } else {
                queryString = "SELECT * FROM cached_plugin_info WHERE pluginId='" + escape(pluginId) + "'"
                        + " ORDER BY id DESC";
            }
            final List<PluginInfoDao> infos = proxy.queryPluginSQL(queryString);
            // If the query yields null, infoDao keeps the mismatched RAM entry, which then fails
            // the version check below and yields null.
            if (infos != null) {
                if (infos.size() == 1) {
                    infoDao = infos.get(0);
                } else {
                    //choose the latest version
                    infoDao = null;
                    for (PluginInfoDao dao : infos) {
                        // Keeps the highest version; on ties the first row wins, which under ORDER
                        // BY id DESC is the most recently inserted one. An empty list leaves
                        // infoDao null.
                        if (infoDao == null || RVResourceUtils.compareVersion(dao.version, infoDao.version) > 0) {
                            infoDao = dao;
                        }
                    }
                }
            }
            if (infoDao != null) {
                // The found row replaces the RAM entry even when its version does not match, so a
                // later unversioned call hits RAM.
                sRAMCache.put(pluginId, infoDao);
                if (!isVersionMatter || version.equals(infoDao.version)) {
                    RVLogger.d(TAG, pluginId + " hit DBCache");
                    return infoDao;
                }
                RVLogger.d(TAG, pluginId + " don't hit DBCache, version is different!");
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "selectInfoById error", e);
        }
        return null;
    }

    @WorkerThread
    public synchronized void deleteByIdAndVersion(String pluginId, String version) {
        // The RAM entry is removed whatever its version, because RAM is keyed only by pluginId.
        sRAMCache.remove(pluginId);
        try {
            TriverDBProxy proxy = RVProxy.get(TriverDBProxy.class);
            if (proxy.isReady()) {
                String deleteSql = "DELETE FROM cached_plugin_info" +
                        " WHERE pluginId='" + escape(pluginId) + "'" +
                        " AND version='" + escape(version) + "'";
                proxy.execSQL(deleteSql);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "deleteByIdAndVersion error", e);
        }
    }

    @WorkerThread
    public synchronized void deleteById(String pluginId) {
        sRAMCache.remove(pluginId);
        try {
            TriverDBProxy proxy = RVProxy.get(TriverDBProxy.class);
            if (proxy.isReady()) {
                String deleteSql = "DELETE FROM cached_plugin_info WHERE pluginId" +
                        "='" + escape(pluginId) + "'";
                proxy.execSQL(deleteSql);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "deleteById error", e);
        }
    }

    @WorkerThread
    public synchronized void clearAll() {
        if (sRAMCache != null) {
            sRAMCache.evictAll();
        }
        if (sSubscriptionsRAMCache != null) {
            sSubscriptionsRAMCache.clear();
        }
        try {
            TriverDBProxy proxy = RVProxy.get(TriverDBProxy.class);
            if (proxy.isReady()) {
                // Wipes both tables, so every plugin record and subscription is lost, not only
                // expired ones.
                String deleteSql = "DELETE FROM cached_plugin_info";
                proxy.execSQL(deleteSql);
                String deleteSubscriptionSql = "DELETE FROM cached_plugin_subscription";
                proxy.execSQL(deleteSubscriptionSql);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "deleteById error", e);
        }
    }

    @WorkerThread
    public synchronized void insertOrUpdateInfo(PluginInfoDao dao) {
        try {
            TriverDBProxy proxy = RVProxy.get(TriverDBProxy.class);
            if (proxy.isReady()) {
                String selectSql = "SELECT * FROM cached_plugin_info WHERE pluginId" +
                        "='" + escape(dao.pluginId) + "'";
                List<PluginInfoDao> dbList = proxy.queryPluginSQL(selectSql);
                if (dbList.size() >= 3) {
                    PluginInfoDao selectDao = null;
                    for (PluginInfoDao selfDao : dbList) {
                        if (selectDao == null || RVResourceUtils.compareVersion(selectDao.version, selfDao.version) > 0) {
                            selectDao = selfDao;
                        }
                    }
                }
                // The write happens only when the proxy is ready; otherwise the call silently does
                // nothing.
                insertOrUpdate(dao);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "insertOrUpdateInfo error", e);
        }
    }

    @WorkerThread
    public synchronized void clearUnusedExcept(long time, List<String> pluginIds) {
        try {
            TriverDBProxy proxy = RVProxy.get(TriverDBProxy.class);
            if (proxy.isReady()) {
                StringBuilder sb = new StringBuilder();
                if (pluginIds != null) {
                    // Builds a quoted, comma-separated list such as 'p1','p2' for the NOT IN
                    // clause.
                    for (Iterator<String> iterator = pluginIds.iterator(); iterator.hasNext(); ) {
                        sb.append("'");
                        String pluginId = iterator.next();
                        sb.append(escape(pluginId));
                        sb.append("'");
                        if (iterator.hasNext()) {
                            sb.append(",");
                        }
                    }
                }
                // time is a maximum age in milliseconds; with time 86400000 any row whose
                // lastRequestTimeStamp is more than a day old is deleted unless its pluginId is in
                // the list.
                long timeStamp = System.currentTimeMillis() - time;
                String deleteSql = "DELETE FROM cached_plugin_info" +
                        " WHERE lastRequestTimeStamp < " + timeStamp +
                        " AND pluginId NOT IN ("
                        + sb.toString()
                        + ")";
                proxy.execSQL(deleteSql);
                // Subscriptions are purged by age only; the pluginIds exemption does not apply to
                // this table, and the subscription RAM cache is left untouched.
                String deleteSubscriptionSql = "DELETE FROM cached_plugin_subscription" +
                        " WHERE lastRequestTimeStamp < " + timeStamp;
                proxy.execSQL(deleteSubscriptionSql);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "clearUnusedExcept error", e);
        }

    }

    private void insertOrUpdate(PluginInfoDao dao) {
        // RAM is refreshed only for plugins already cached, so a newly inserted plugin reaches RAM
        // on its next selectInfoById.
        final PluginInfoDao pluginInfoDao = sRAMCache.get(dao.pluginId);
        if (pluginInfoDao != null) {
            sRAMCache.put(dao.pluginId, dao);
        }
        // pluginInfo is serialized to JSON with fastjson and then escaped, since the JSON text may
        // contain single quotes.
        String pluginInfo = "'" + escape(JSON.toJSONString(dao.pluginInfo)) + "'";
        // Null version, type and extra are stored as empty strings so the SQL never contains the
        // word null inside quotes.
        String version = dao.version == null ? "" : dao.version;
        String type = dao.type == null ? "" : dao.type;
        String extra = dao.extra != null ? dao.extra : "";
        // REPLACE INTO inserts a new row, or replaces any row that collides with a uniqueness
        // constraint of the table.
        String insertSql = "REPLACE INTO cached_plugin_info" +
                "(pluginId, lastUsedTimeStamp, lastRequestTimeStamp, version, pluginInfo, type, extra)" +
                " VALUES(" +
                "'" + escape(dao.pluginId) + "'" + ", " +
                dao.lastUsedTimeStamp + ", " +
                dao.lastRequestTimeStamp + ", " +
                "'" + escape(version) + "'" + ", " +
                pluginInfo + ", " +
                "'" + escape(type) + "', " +
                "'" + escape(extra) + "'" +
                ")";
        RVProxy.get(TriverDBProxy.class).execSQL(insertSql);
    }

    @WorkerThread
    public synchronized boolean selectSubscription(String pluginId, String appId) {
        Set<String> set = sSubscriptionsRAMCache.get(pluginId);
        // Only a positive RAM hit returns early; a missing set or a missing appId falls through to
        // the database.
        if (set != null && set.contains(appId)) {
            return true;
        }
        TriverDBProxy proxy = RVProxy.get(TriverDBProxy.class);
        if (proxy.isReady()) {
            String querySql = "SELECT * FROM cached_plugin_subscription WHERE pluginId='" + escape(pluginId) + "'";
            Set<String> querySet = proxy.queryPluginSubscriptionSQL(querySql);
            // An empty result is not cached, so every miss for that plugin queries the database
            // again; a non-empty result replaces the whole RAM set for the plugin.
            if (querySet != null && !querySet.isEmpty()) {
                sSubscriptionsRAMCache.put(pluginId, querySet);
                return querySet.contains(appId);
            }
        }
        return false;
    }

    @WorkerThread
    public synchronized boolean deleteSubscription(String pluginId, String appId) {
        // An empty pluginId is rejected before any cache or database change.
        if (TextUtils.isEmpty(pluginId)) {
            return false;
        }

        Set<String> querySet = sSubscriptionsRAMCache.get(pluginId);
        if (querySet != null) {
            // An empty appId removes every subscription of the plugin, matching the SQL below,
            // which then has no appId filter.
            if (TextUtils.isEmpty(appId)) {
                sSubscriptionsRAMCache.remove(pluginId);
            } else {
                querySet.remove(appId);
            }
        }

        if (RVProxy.get(TriverDBProxy.class).isReady()) {
            String deleteSql = "DELETE FROM cached_plugin_subscription WHERE " +
                    "pluginId='" + escape(pluginId) + "'";
            if (!TextUtils.isEmpty(appId)) {
                deleteSql = deleteSql + " And appId='" + escape(appId) + "'";
            }
            // Returns whatever execSQL reports; when the database is not ready the RAM change
            // still stands and false is returned.
            return RVProxy.get(TriverDBProxy.class).execSQL(deleteSql);
        }

        return false;
    }

    @WorkerThread
    public synchronized void insertOrUpdatePluginSubscriptions(String pluginId, String appId) {
        Set<String> querySet = sSubscriptionsRAMCache.get(pluginId);
        if (querySet == null) {
            querySet = new HashSet<>();
        }
        // The RAM set is updated even if the database is not ready, so the subscription is visible
        // until the process ends.
        querySet.add(appId);

        sSubscriptionsRAMCache.put(pluginId, querySet);

        if (RVProxy.get(TriverDBProxy.class).isReady()) {
            String insertSql = "REPLACE INTO cached_plugin_subscription" +
                    "(pluginId, appId, lastRequestTimeStamp, extra)" +
                    " VALUES(" +
                    "'" + escape(pluginId) + "'" + ", " +
                    "'" + escape(appId) + "'" + "," +
                    System.currentTimeMillis() + "," +
                    "''" +
                    ")";
            RVProxy.get(TriverDBProxy.class).execSQL(insertSql);
        }
    }

}
