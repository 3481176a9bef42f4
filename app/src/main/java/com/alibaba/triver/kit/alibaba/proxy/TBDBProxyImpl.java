/*
 * Caches app, plugin and plugin-subscription records in a database file opened through the
 * alidatabasees library, and answers TriverDBProxy calls from it. The constructor opens the file
 * and creates the three tables. If any step throws, it builds a DefDBProxy, registers it with
 * RVProxy, and from then on isReady, execSQL and the three query methods forward to it.
 * insertOrUpdate turns an AppInfoDao into a REPLACE statement and runs it through execSQL, while
 * the query methods run caller-supplied SQL and map each row back into an AppInfoDao, a
 * PluginInfoDao or an appId set. Each public method first hands the call to ipChange.ipc$dispatch
 * when AndroidInstantRuntime.support accepts that method's id.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.ali.alidatabasees.CallableStatement;
import com.ali.alidatabasees.DBConfig;
import com.ali.alidatabasees.Database;
import com.ali.alidatabasees.PreparedStatement;
import com.ali.alidatabasees.Property;
import com.ali.alidatabasees.ResultSet;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.storage.AppInfoDao;
import com.alibaba.triver.appinfo.storage.PluginInfoDao;
import com.alibaba.triver.appinfo.storage.TriverDBProxy;
import com.alibaba.triver.inside.impl.DefDBProxy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Ariver 缓存文件，使用 DB 进行缓存
 */
public class TBDBProxyImpl implements TriverDBProxy {
    static {
        ReportUtil.addClassCallTime(-1587031233);
        ReportUtil.addClassCallTime(1510168046);
    }

    /**
     * When this is set and AndroidInstantRuntime.support accepts a method's id, the method returns
     * ipChange.ipc$dispatch's result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Together with DIR, this puts the database at <filesDir>/triver/appinfodatabase.db.
     */
    private static final String NAME = "appinfodatabase.db";
    private static final String DIR = "triver";
    /**
     * Kept after construction so that isReady can reopen the database with the same path and
     * Property.Key setting.
     */
    private DBConfig mDBConfig;

    /**
     * Stays null if openDatabase returned null or threw; the methods then return false or null
     * until isReady manages to open it.
     */
    private Database mDb;
    /**
     * Non-null only after the constructor caught an error; when set it takes over isReady, execSQL
     * and all three query methods.
     */
    private TriverDBProxy dbProxy;

    public TBDBProxyImpl() {
        try {
            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            // The directory is created only when missing, so that the database file has a parent
            // to be created in.
            File dirFile = new File(context.getFilesDir() + File.separator + DIR);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            mDBConfig = new DBConfig(dirFile.getAbsolutePath() + File.separator + NAME);
            mDBConfig.setProperty(Property.Key, "DB_KEY_PLACEHOLDER");

            mDb = Database.openDatabase(mDBConfig);
            // A null handle ends construction without creating tables and without installing the
            // fallback proxy, so a later isReady call will try to open the database again.
            if (mDb == null) {
                return;
            }
            CallableStatement createTableCSVersion = null;
            // appId is the primary key, so the REPLACE in insertOrUpdate overwrites an existing
            // app's row instead of adding a second row.
            createTableCSVersion = mDb.createStatement("CREATE TABLE IF NOT EXISTS cached_app_info2" +
                    "(appId TEXT PRIMARY KEY," +
                    "appInfo TEXT," +
                    "lastUsedTimeStamp INTEGER," +
                    "lastRequestTimeStamp INTEGER," +
                    "version TEXT, " +
                    "type TEXT, " +
                    "extra TEXT)");
            if (createTableCSVersion != null) {
                createTableCSVersion.executeUpdate();
            }

            CallableStatement pluginInfo = null;
            // Plugin rows are keyed by an autoincrement id, not by pluginId, so several rows can
            // share one pluginId, and queryPluginSQL returns them all.
            pluginInfo = mDb.createStatement("CREATE TABLE IF NOT EXISTS cached_plugin_info" +
                    "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "pluginId TEXT," +
                    "pluginInfo TEXT," +
                    "lastUsedTimeStamp INTEGER," +
                    "lastRequestTimeStamp INTEGER," +
                    "version TEXT, " +
                    "type TEXT, " +
                    "extra TEXT)");

            if (pluginInfo != null) {
                pluginInfo.executeUpdate();
            }


            CallableStatement pluginSubscription = null;
            // Each row links one pluginId to one appId; queryPluginSubscriptionSQL reads back only
            // the appId column.
            pluginSubscription = mDb.createStatement("CREATE TABLE IF NOT EXISTS cached_plugin_subscription" +
                    "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "pluginId TEXT," +
                    "appId TEXT," +
                    "lastRequestTimeStamp INTEGER," +
                    "extra TEXT)");

            if (pluginSubscription != null) {
                pluginSubscription.executeUpdate();
            }

        } catch (Throwable e) {
            // Any Throwable from the context lookup, the open or table creation lands here. The
            // DefDBProxy is stored in dbProxy for this instance's forwarding and is also
            // registered as the TriverDBProxy for later RVProxy.get callers.
            RVLogger.e("AriverTriver:AppInfoCenter", "TBDBProxyImpl init() error", e);
            dbProxy = new DefDBProxy();
            RVProxy.set(TriverDBProxy.class, dbProxy);
        }
    }

    @Override
    public boolean isReady() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198904")) {
            return (boolean) ipChange.ipc$dispatch("198904", new Object[]{this});
        }
        // Once the fallback exists, this instance's own database is no longer consulted by any
        // method.
        if (dbProxy != null) {
            return dbProxy.isReady();
        }
        if (mDb != null) {
            return true;
        }
        // Opens the database lazily, for example after the constructor got a null handle; the
        // CREATE TABLE statements are not rerun here.
        mDb = Database.openDatabase(mDBConfig);
        return mDb != null;
    }

    @Override
    public boolean execSQL(String sql) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198892")) {
            return (boolean) ipChange.ipc$dispatch("198892", new Object[]{this, sql});
        }
        if (dbProxy != null) {
            return dbProxy.execSQL(sql);
        }
        if (mDb == null) {
            return false;
        }
        CallableStatement callableStatement = mDb.createStatement(sql);
        if (callableStatement != null) {
            // Success means executeUpdate returned any non-null value; a missing database or
            // statement gives false.
            return callableStatement.executeUpdate() != null;
        }
        return false;
    }

    @Override
    public boolean insertOrUpdate(AppInfoDao dao) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198898")) {
            return (boolean) ipChange.ipc$dispatch("198898", new Object[]{this, dao});
        }
        // Tricky to add quote before and after the JSON string content.
        String appInfoContentQuoted = '\'' + escapeSql(JSON.toJSONString(dao.appInfo)) + '\'';
        // Null version, type and extra are stored as empty strings. A null appId is not replaced:
        // escapeSql returns null, and the concatenation writes the text 'null'.
        String version = dao.version == null ? "" : dao.version;
        String type = dao.type == null ? "" : dao.type;
        String extra = dao.extra == null ? "" : dao.extra;
        StringBuilder builder = new StringBuilder();
        // For appId a'b, timestamps 100 and 200 and empty strings, this builds REPLACE INTO
        // cached_app_info2(...) VALUES('a''b', 100, 200, '', '{...}', '', ''). Timestamps go in
        // unquoted as numbers, and the order of the column list must match the order of the
        // values.
        builder.append("REPLACE INTO cached_app_info2")
                .append("(appId, lastUsedTimeStamp, lastRequestTimeStamp, version, appInfo, type, extra)")
                .append(" VALUES(")
                .append("'" + escapeSql(dao.appId) + "'")
                .append(", ")
                .append(dao.lastUsedTimeStamp)
                .append(", ")
                .append(dao.lastRequestTimeStamp)
                .append(", ")
                .append("'" + escapeSql(version) + "'")
                .append(", ")
                .append(appInfoContentQuoted)
                .append(", ")
                .append("'" + escapeSql(type) + "'")
                .append(", ")
                .append("'" + escapeSql(extra) + "')");
        // Goes through execSQL, so the dbProxy fallback and the null-database check apply here as
        // well.
        return execSQL(builder.toString());
    }

    // Doubles single quotes so a value cannot end its SQL string literal.
    private static String escapeSql(String value) {
        // Null passes through as null; for example, O'Neil becomes O''Neil.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public Map<String, AppInfoDao> querySQL(String sql) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198911")) {
            return (Map<String, AppInfoDao>) ipChange.ipc$dispatch("198911", new Object[]{this, sql});
        }
        if (dbProxy != null) {
            return dbProxy.querySQL(sql);
        }
        // Returns null when there is no database, statement or cursor, but an empty map when the
        // query matches no rows.
        if (mDb == null) {
            return null;
        }
        PreparedStatement preparedStatement = mDb.prepareStatement(sql);
        if (preparedStatement == null) {
            return null;
        }
        ResultSet cursor = preparedStatement.executeQuery();
        if (cursor != null) {
            Map<String, AppInfoDao> appInfoMap = new HashMap<>();
            while (cursor.next()) {
                AppInfoDao dao = new AppInfoDao();
                // Columns are read by the names used in cached_app_info2, so the caller's SQL has
                // to select them under those names.
                String appId = cursor.getString("appId");
                long lastUsedTimeStamp = cursor.getLong("lastUsedTimeStamp");
                long lastRequestTimeStamp = cursor.getLong("lastRequestTimeStamp");
                String version = cursor.getString("version");
                String appInfo = cursor.getString("appInfo");
                String type = cursor.getString("type");
                String extra = cursor.getString("extra");

                dao.appId = appId;
                dao.version = version;
                dao.lastRequestTimeStamp = lastRequestTimeStamp;
                dao.lastUsedTimeStamp = lastUsedTimeStamp;
                dao.extra = extra;
                dao.type = type;

                // A null or empty appInfo column leaves dao.appInfo unset instead of being parsed
                // into an AppModel.
                if (!TextUtils.isEmpty(appInfo)) {
                    dao.appInfo = JSONObject.parseObject(appInfo, AppModel.class);
                }
                // The map is keyed by appId, so when the SQL returns two rows with the same appId,
                // the later row replaces the earlier one.
                appInfoMap.put(appId, dao);
            }
            return appInfoMap;
        }

        return null;
    }

    @Override
    public List<PluginInfoDao> queryPluginSQL(String sql) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198905")) {
            return (List<PluginInfoDao>) ipChange.ipc$dispatch("198905", new Object[]{this, sql});
        }
        if (dbProxy != null) {
            return dbProxy.queryPluginSQL(sql);
        }
        // As with querySQL: null for a missing database, statement or cursor, and an empty list
        // when no rows match.
        if (mDb == null) {
            return null;
        }
        PreparedStatement preparedStatement = mDb.prepareStatement(sql);
        if (preparedStatement == null) {
            return null;
        }
        ResultSet cursor = preparedStatement.executeQuery();
        if (cursor != null) {
            // The list keeps every row in cursor order, including several rows for one pluginId.
            List<PluginInfoDao> appInfoList = new ArrayList<>();
            while (cursor.next()) {
                PluginInfoDao dao = new PluginInfoDao();
                long id = cursor.getLong("id");
                String pluginId = cursor.getString("pluginId");
                long lastUsedTimeStamp = cursor.getLong("lastUsedTimeStamp");
                long lastRequestTimeStamp = cursor.getLong("lastRequestTimeStamp");
                String version = cursor.getString("version");
                String pluginInfoString = cursor.getString("pluginInfo");
                String type = cursor.getString("type");
                String extra = cursor.getString("extra");

                dao.id = id;
                dao.pluginId = pluginId;
                dao.version = version;
                dao.lastRequestTimeStamp = lastRequestTimeStamp;
                dao.lastUsedTimeStamp = lastUsedTimeStamp;
                dao.extra = extra;
                dao.type = type;
                // A null or empty pluginInfo column leaves dao.pluginInfo unset instead of being
                // parsed into a PluginModel.
                if (!TextUtils.isEmpty(pluginInfoString)) {
                    dao.pluginInfo = JSONObject.parseObject(pluginInfoString, PluginModel.class);
                }
                appInfoList.add(dao);
            }
            return appInfoList;
        }

        return null;
    }

    @Override
    public Set<String> queryPluginSubscriptionSQL(String sql) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198908")) {
            return (Set<String>) ipChange.ipc$dispatch("198908", new Object[]{this, sql});
        }
        if (dbProxy != null) {
            return dbProxy.queryPluginSubscriptionSQL(sql);
        }
        // Null for a missing database, statement or cursor; an empty set when no rows match.
        if (mDb == null) {
            return null;
        }
        PreparedStatement preparedStatement = mDb.prepareStatement(sql);
        if (preparedStatement == null) {
            return null;
        }
        ResultSet cursor = preparedStatement.executeQuery();
        if (cursor != null) {
            // A set collapses repeated appIds, so one app subscribed to two plugins gives a single
            // entry.
            Set<String> appList = new HashSet<>();
            while (cursor.next()) {
                String appId = cursor.getString("appId");
                appList.add(appId);
            }
            return appList;
        }

        return null;
    }

}
