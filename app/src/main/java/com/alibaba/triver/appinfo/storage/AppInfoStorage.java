/*
 * Two-level cache of AppInfoDao records keyed by appId: a process-wide LruCache of ten entries in
 * front of the cached_app_info2 table, reached through TriverDBProxy. It also keeps the
 * AcceleratorConfig in memory and in SharedPreferences. Public methods are synchronized on the
 * single instance, so they never interleave. Database work is skipped while the proxy reports it
 * is not ready, and errors are logged rather than thrown, leaving callers with null or no change.
 */
package com.alibaba.triver.appinfo.storage;

import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.core.AcceleratorConfig;
import com.alibaba.triver.appinfo.utils.AppInfoConfigUtils;
import com.alibaba.triver.kit.api.utils.SPUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 本地持久化缓存
 */
public class AppInfoStorage {
    private static AppInfoStorage mInstance;
    /**
     * Static and bounded to 10 entries, with the least recently used evicted first. It is filled
     * by database reads in selectInfoById; writes only refresh entries already present.
     */
    private static LruCache<String, AppInfoDao> sRAMCache = new LruCache<>(10);
    /**
     * Set only by saveConfig; getConfig returns it in preference to the stored JSON.
     */
    private AcceleratorConfig sAConfig;
    private static final String TAG = "AppInfoCenter";
    synchronized public static AppInfoStorage getInstance() {
        if (mInstance == null) {
            mInstance = new AppInfoStorage();
        }
        return mInstance;
    }
    private AppInfoStorage() {
    }

    // 转义单引号，避免拼接SQL时被注入
    private static String escapeSql(String value) {
        // Doubles each single quote so the value stays inside its quoted SQL literal, e.g. a'b
        // becomes a''b; null passes through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    @WorkerThread
    synchronized public AppInfoDao selectInfoById(String appId, String version) {
        try {
            // An empty version or "*" means any version: the entry for the appId is accepted
            // whatever version it holds.
            boolean hasVersion = !TextUtils.isEmpty(version) && !"*".equals(version);
            //内存中存在
            AppInfoDao appModelDao = sRAMCache.get(appId);
            // The memory entry counts as a hit only if it exists and, when a version is requested,
            // its version matches exactly. Otherwise the database is consulted.
            if (appModelDao == null || (hasVersion && !version.equals(appModelDao.version))) {
                //查询db中是否存在
                TriverDBProxy dbProxy = RVProxy.get(TriverDBProxy.class);
                if (dbProxy.isReady()) {
                    String sql = hasVersion ? "SELECT * FROM cached_app_info2 WHERE appId='" + escapeSql(appId) + "' AND version='" + escapeSql(version) + "'" :
                            "SELECT * FROM cached_app_info2 WHERE appId='" + escapeSql(appId) + "'";
                    Map<String, AppInfoDao> rawMap = dbProxy.querySQL(sql);
                    if (rawMap != null) {
                        appModelDao = rawMap.get(appId);
                    }
                    if (appModelDao != null) {
                        sRAMCache.put(appId, appModelDao);
                        if (hasVersion && !version.equals(appModelDao.version)) {
                            RVLogger.d(TAG, appId + " don't hit DBCache, version is different!");
                            return null;
                        } else {
                            return appModelDao;
                        }
                    }
                }
                return null;
            } else { //有缓存，未关闭深拷贝时返回新的实例化对象
                // The JSON round-trip gives the caller a separate copy, so edits to the returned
                // object do not change the cached entry. With deep clone switched off, the cached
                // instance itself is returned.
                if (!AppInfoConfigUtils.closeAppInfoManagerDeepClone()) {
                    //将原有对象深拷贝到新对象
                    return JSON.parseObject(JSONObject.toJSONString(appModelDao), AppInfoDao.class);
                }
                return appModelDao;

            }
        } catch (Exception e) {
            RVLogger.e(TAG, "selectInfoById error", e);
        }
        return null;
    }

    @WorkerThread
    synchronized public Map<String, AppInfoDao> selectAll() {
        try {
            TriverDBProxy dbProxy = RVProxy.get(TriverDBProxy.class);
            if (dbProxy.isReady()) {
                String sql = "SELECT * FROM cached_app_info2";
                return dbProxy.querySQL(sql);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "selectAll error", e);
        }
        return null;
    }

    @WorkerThread
    synchronized public void deleteByIds(Set<String> removeSet) {
        try {
            // deleteById catches its own errors, so one failing id does not stop the rest. The
            // outer catch covers problems with the set itself, such as null.
            for (String appId : removeSet) {
                deleteById(appId);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "deleteByIds error", e);
        }
    }

    @WorkerThread
    synchronized public void deleteById(String appId) {
        // Memory is cleared before the readiness check, so the entry leaves memory even when the
        // database row cannot be deleted yet.
        sRAMCache.remove(appId);
        try {
            TriverDBProxy dbProxy = RVProxy.get(TriverDBProxy.class);
            if (dbProxy.isReady()) {
                String sql = "DELETE FROM cached_app_info2 WHERE appId='" + escapeSql(appId) + "'";
                dbProxy.execSQL(sql);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "deleteById error", e);
        }
    }

    @WorkerThread
    synchronized public void insertOrUpdateInfo(AppInfoDao appInfoDao) {
        try {
            TriverDBProxy dbProxy = RVProxy.get(TriverDBProxy.class);
            if (dbProxy.isReady()) {
                insertOrUpdate(appInfoDao);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "insertOrUpdateInfo error", e);
        }
    }

    @WorkerThread
    synchronized public void insertOrUpdateInfo(List<AppInfoDao> appInfoDaoList) {
        try {
            TriverDBProxy dbProxy = RVProxy.get(TriverDBProxy.class);
            if (dbProxy.isReady()) {
                // Items are written one by one; an exception stops the loop, leaving the remaining
                // items unwritten.
                for (AppInfoDao dao : appInfoDaoList) {
                    insertOrUpdate(dao);
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "insertOrUpdateInfos error", e);
        }
    }

    @WorkerThread
    synchronized public void clearUnusedExcept(long validTimeLength, List<String> exceptList) {
        try {
            TriverDBProxy dbProxy = RVProxy.get(TriverDBProxy.class);
            if (dbProxy.isReady()) {
                StringBuilder exceptStr = new StringBuilder();
                if (exceptList != null) {
                    Iterator<String> iterator = exceptList.iterator();
                    while (iterator.hasNext()) {
                        exceptStr.append("'");
                        exceptStr.append(escapeSql(iterator.next()));
                        exceptStr.append("'");
                        if (iterator.hasNext()) {
                            exceptStr.append(",");
                        }
                    }
                }
                // Removes rows whose last request is older than now minus validTimeLength, except
                // the listed apps. For example, at now 10,000,000 ms with validTimeLength
                // 3,600,000 the cutoff is 6,400,000. The memory cache is left as is, so removed
                // apps may still be returned from it.
                String sql = "DELETE FROM cached_app_info2"
                        + " WHERE lastRequestTimeStamp < " + (System.currentTimeMillis() - validTimeLength)
                        + " AND appId NOT IN (" + exceptStr.toString() + ")";
                dbProxy.execSQL(sql);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "clearUnusedExcept error", e);
        }
    }

    @WorkerThread
    synchronized public AcceleratorConfig getConfig() {
        if (sAConfig != null) {
            return sAConfig;
        }
        try {
            // When no config was saved in this instance, the stored JSON is parsed on every call;
            // the result is not kept in sAConfig.
            String str = SPUtils.readString("accelerator_config", null);
            if (!TextUtils.isEmpty(str)) {
                return JSONObject.parseObject(str, AcceleratorConfig.class);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "getConfig errorr", e);
        }
        return null;
    }
    @WorkerThread
    synchronized public void saveConfig(AcceleratorConfig aConfig) {
        // Memory is updated first, so getConfig returns the new config even if writing it to
        // SharedPreferences fails.
        sAConfig = aConfig;
        try {
            SPUtils.writeString("accelerator_config", JSONObject.toJSONString(aConfig));
        } catch (Exception e) {
            RVLogger.e(TAG, "saveConfig error", e);
        }
    }

    @WorkerThread
    synchronized public void clearAllExcept(List<String> exceptList) {
        try {
            if (sRAMCache != null) {
                // The whole memory cache is evicted, excepted apps included; those are read back
                // from the database on their next lookup.
                sRAMCache.evictAll();
            }
            TriverDBProxy dbProxy = RVProxy.get(TriverDBProxy.class);
            if (dbProxy.isReady()) {
                StringBuilder exceptStr = new StringBuilder();
                if (exceptList != null) {
                    Iterator<String> iterator = exceptList.iterator();
                    while (iterator.hasNext()) {
                        exceptStr.append("'");
                        exceptStr.append(escapeSql(iterator.next()));
                        exceptStr.append("'");
                        if (iterator.hasNext()) {
                            exceptStr.append(",");
                        }
                    }
                }
                String sql = "DELETE FROM cached_app_info2"
                        + " WHERE appId NOT IN (" + exceptStr.toString() + ")";
                dbProxy.execSQL(sql);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "clearUnusedExcept error", e);
        }
    }

    private void insertOrUpdate(AppInfoDao appInfoDao) {
        // Only an appId already in memory is refreshed there, so a newly inserted app enters
        // memory on its first selectInfoById. The proxy write always happens, and callers check
        // isReady first.
        AppInfoDao old = sRAMCache.get(appInfoDao.appId);
        if (old != null) {//更新
            sRAMCache.put(appInfoDao.appId, appInfoDao);
        }
        TriverDBProxy dbProxy = RVProxy.get(TriverDBProxy.class);
        dbProxy.insertOrUpdate(appInfoDao);
    }
}
