/*
 * Routes a data record to a storage collector chosen by its type and subtype, saves or updates it,
 * tells the registered listeners, and returns a result map with a success flag, the inserted id or
 * affected row count, and, on failure, an error code and message. A single instance from
 * getInstance holds a registry that maps the "userBehavior" subtypes to collector classes. Any
 * pair not in the registry falls back to WADataCollectorSqliteBase. initialize keeps one Context
 * in a static field, read back through getContext. Exceptions and non-positive storage results are
 * counted through AppMonitor, and non-positive results are turned into codes and messages by
 * getErrCode and getErrMsg.
 */
package com.taobao.walle.datacollector;

import android.content.Context;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.walle.datacollector.collector.WADataCollectorBase;
import com.taobao.walle.datacollector.collector.WADataCollectorSqliteBase;
import com.taobao.walle.datacollector.collector.WADataCollectorSqliteCustomBase;
import com.taobao.walle.datacollector.collector.WADataCollectorSqliteUserBehaviorEdge;
import com.taobao.walle.datacollector.collector.WADataCollectorSqliteUserBehaviorNode;
import com.taobao.walle.datacollector.core.WADataCollectorData;
import com.taobao.walle.datacollector.core.WADataCollectorListener;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class WADataCollector {
    /**
     * Guards initialize so only the first Context passed in is kept; the check is not
     * synchronized.
     */
    private static boolean _initialized = false;
    public static String APP_MONITOR_KEY = "DataCollector";
    private static WADataCollector _instance = null;
    private static Context _context = null;
    private static final String RESULT_KEY_SUCCESS = "success";
    private static final String RESULT_KEY_ERR_CODE = "err_code";
    private static final String RESULT_KEY_ERR_MSG = "error";
    private static final String RESULT_KEY_INSERTEDID = "insertedId";
    private static final String RESULT_KEY_AFFECTEDROWS = "affectedRows";
    private static final String MSG_LISTENER_IS_NULL = "listener is null";
    private static final String MSG_DATA_IS_NULL = "data is null";
    private static final String MSG_DB_IS_NULL = "db is null";
    private static final String MSG_WHERECLAUSE_IS_NULL = "whereclause is null";
    private static final String MSG_ARGS_IS_NULL = "args is null";
    private static final String MSG_UNKNOW_ERROR = "unknow error";
    private static final String MSG_DB_OPERATOR_EXCEPTION = "db operator exception";
    private static final String MSG_COMMIT_FAIL = "commit fail";
    private static final String MSG_COMMIT_EXCEPTION = "commit fail exception";
    private static final String MSG_UPDATE_FAIL = "update fail";
    private static final String MSG_UPDATE_EXCEPTION = "update fail exception";
    /**
     * Outer key is the type, inner key the subType, and the value is a collector class that gets a
     * new instance on every commit or update call; filled only in the constructor.
     */
    private HashMap<String, HashMap<String, Class>> _subCollectorMap = new HashMap<>();
    /**
     * A copy-on-write list, so the loops in commit and update go over a snapshot and a listener
     * registered during notification does not disturb them.
     */
    private CopyOnWriteArrayList<WADataCollectorListener> _listeners = new CopyOnWriteArrayList<>();

    /**
     * Later calls return at once, so a different Context passed afterwards is ignored.
     */
    public static void initialize(Context context) {
        if (_initialized) {
            return;
        }
        _context = context;
        _initialized = true;
    }

    public Context getContext() {
        return _context;
    }

    public SQLiteDatabase getDB() {
        return WADataCollectorSqliteBase.getDB();
    }

    /**
     * Synchronized so that concurrent first calls build one shared instance; the constructor is
     * still public, and any other instance gets its own registry and listener list.
     */
    public static synchronized WADataCollector getInstance() {
        if (null == _instance) {
            _instance = new WADataCollector();
        }
        return _instance;
    }

    /**
     * The node and edge subtypes have their own collector classes, while the six custom subtypes
     * all share WADataCollectorSqliteCustomBase.
     */
    public WADataCollector() {
        HashMap<String, Class> userBehaviorMap = new HashMap<>();
        userBehaviorMap.put("node", WADataCollectorSqliteUserBehaviorNode.class);
        userBehaviorMap.put("edge", WADataCollectorSqliteUserBehaviorEdge.class);

        userBehaviorMap.put("pv_node", WADataCollectorSqliteCustomBase.class);
        userBehaviorMap.put("expose_node", WADataCollectorSqliteCustomBase.class);
        userBehaviorMap.put("tap_node", WADataCollectorSqliteCustomBase.class);
        userBehaviorMap.put("scroll_node", WADataCollectorSqliteCustomBase.class);
        userBehaviorMap.put("request_node", WADataCollectorSqliteCustomBase.class);
        userBehaviorMap.put("new_edge", WADataCollectorSqliteCustomBase.class);

        _subCollectorMap.put("userBehavior", userBehaviorMap);
    }

    /**
     * A null listener is rejected with code 1002; duplicates are not checked, so a listener added
     * twice is notified twice per call.
     */
    public HashMap<String, Object> registerLitenser(WADataCollectorListener listener) {
        HashMap<String, Object> result = new HashMap<>();
        if (null == listener) {
            result.put(RESULT_KEY_SUCCESS, false);
            result.put(RESULT_KEY_ERR_MSG, MSG_LISTENER_IS_NULL);
            result.put(RESULT_KEY_ERR_CODE, 1002);
            return result;
        }

        _listeners.add(listener);
        result.put(RESULT_KEY_SUCCESS, true);
        return result;
    }

    public HashMap<String, Object> commit(String type, String subType, String datetime,
                                          Map<String, Object> dataDict) {
        WADataCollectorData data = new WADataCollectorData();
        data.type = type;
        data.subType = subType;
        data.datetime = datetime;
        data.dataDict = dataDict;
        data.methodType = "commit";

        // Default collector for unregistered pairs, for example type "userBehavior" with a subtype
        // not listed in the constructor, or any other type.
        WADataCollectorBase dataCollector = new WADataCollectorSqliteBase();
        if (_subCollectorMap.get(type) != null && _subCollectorMap.get(type).get(subType) != null) {
            Class targetClass = _subCollectorMap.get(type).get(subType);
            try {
                // Needs an accessible no-argument constructor; if creation fails, the call returns
                // code 1010 without counting it or telling listeners.
                dataCollector = (WADataCollectorBase) targetClass.newInstance();
            } catch (Exception e) {
                HashMap<String, Object> result = new HashMap<>();
                result.put(RESULT_KEY_SUCCESS, false);
                result.put(RESULT_KEY_ERR_MSG, e.getMessage());
                result.put(RESULT_KEY_ERR_CODE, 1010);
                return result;
            }
        }
        dataCollector.data = data;
        long insertId = 0;
        try {
            // If save throws, the result carries code 1011 and the exception message, a counter is
            // bumped and listeners are not notified.
            insertId = dataCollector.save();
        } catch (Exception e) {
            HashMap<String, Object> result = new HashMap<>();
            result.put(RESULT_KEY_SUCCESS, false);
            result.put(RESULT_KEY_ERR_MSG, e.getMessage());
            result.put(RESULT_KEY_ERR_CODE, 1011);
            AppMonitor.Counter.commit(APP_MONITOR_KEY, MSG_COMMIT_EXCEPTION, type + "." + subType, 1.0);
            return result;
        }

        if (insertId <= 0) {
            // The counter dimension includes the raw result, for example "userBehavior.node.-2"
            // for an id of -2.
            AppMonitor.Counter.commit(APP_MONITOR_KEY, MSG_COMMIT_FAIL, type + "." + subType + "." + String.valueOf(insertId), 1.0);
        }

        // Listeners run after storage and are called even when insertId is zero or negative, so
        // they also see records that were not stored.
        for (WADataCollectorListener listener : _listeners) {
            if (null == listener) {
                continue;
            }
            listener.onReceiveData(data);
        }

        HashMap<String, Object> result = new HashMap<>();
        long longInsertId = insertId;
        // Values below -1 are reported as -1 under insertedId, but the error code is still derived
        // from the raw value. For example, -3 gives insertedId -1 with err_code 1013 and "db is
        // null", while 0 gives insertedId 0 with 1000 and "unknow error".
        if (insertId < -1) {
            longInsertId = -1;
        }
        result.put(RESULT_KEY_INSERTEDID, longInsertId);
        result.put(RESULT_KEY_SUCCESS, (insertId > 0) ? true : false);
        if (insertId <= 0) {
            int errCode = getErrCode(insertId);
            String errMsg = getErrMsg(errCode);
            result.put(RESULT_KEY_ERR_CODE, errCode);
            result.put(RESULT_KEY_ERR_MSG, errMsg);
        }
        return result;
    }

    /**
     * Follows the same steps as commit, with codes 1020 and 1021 for creation and storage
     * exceptions and the row count in place of the inserted id.
     */
    public HashMap<String, Object> update(String type, String subType, String datetime,
                                          String whereClause, String[] whereArgs, Map<String, Object> dataDict) {
        WADataCollectorData data = new WADataCollectorData();
        data.type = type;
        data.subType = subType;
        data.datetime = datetime;
        data.dataDict = dataDict;
        data.methodType = "update";

        WADataCollectorBase dataCollector = new WADataCollectorSqliteBase();
        if (_subCollectorMap.get(type) != null && _subCollectorMap.get(type).get(subType) != null) {
            Class targetClass = _subCollectorMap.get(type).get(subType);
            try {
                dataCollector = (WADataCollectorBase) targetClass.newInstance();
            } catch (Exception e) {
                HashMap<String, Object> result = new HashMap<>();
                result.put(RESULT_KEY_SUCCESS, false);
                result.put(RESULT_KEY_ERR_MSG, e.getMessage());
                result.put(RESULT_KEY_ERR_CODE, 1020);
                return result;
            }
        }
        dataCollector.data = data;
        int affectedRows = 0;
        try {
            // A registered class that does not extend WADataCollectorSqliteBase throws
            // ClassCastException here, which the catch below reports as code 1021.
            affectedRows = ((WADataCollectorSqliteBase) dataCollector).update(whereClause, whereArgs);
        } catch (Exception e) {
            HashMap<String, Object> result = new HashMap<>();
            result.put(RESULT_KEY_SUCCESS, false);
            result.put(RESULT_KEY_ERR_MSG, e.getMessage());
            result.put(RESULT_KEY_ERR_CODE, 1021);
            AppMonitor.Counter.commit(APP_MONITOR_KEY, MSG_UPDATE_EXCEPTION, type + "." + subType, 1.0);
            return result;
        }

        if (affectedRows <= 0) {
            AppMonitor.Counter.commit(APP_MONITOR_KEY, MSG_UPDATE_FAIL, type + "." + subType + "." + String.valueOf(affectedRows), 1.0);
        }

        for (WADataCollectorListener listener : _listeners) {
            if (null == listener) {
                continue;
            }
            listener.onReceiveData(data);
        }


        HashMap<String, Object> result = new HashMap<>();
        // Clamped like the insert id, so -4 is reported as affectedRows -1 with err_code 1014 and
        // "whereclause is null".
        long longInsertId = affectedRows;
        if (affectedRows < -1) {
            longInsertId = -1;
        }
        result.put(RESULT_KEY_AFFECTEDROWS, longInsertId);
        result.put(RESULT_KEY_SUCCESS, (affectedRows > 0) ? true : false);
        if (affectedRows <= 0) {
            int errCode = getErrCode(affectedRows);
            String errMsg = getErrMsg(errCode);
            result.put(RESULT_KEY_ERR_CODE, errCode);
            result.put(RESULT_KEY_ERR_MSG, errMsg);
        }
        return result;
    }

    // Maps a negative storage result to the error code reported to callers
    private int getErrCode(long result) {
        // The long is narrowed to int before the switch; results from -5 to -1 get their own
        // codes, and 0 or any other value maps to 1000.
        int errCode = (int) result;
        switch (errCode) {
            case -5:
                errCode = 1015;
                break;
            case -4:
                errCode = 1014;
                break;
            case -3:
                errCode = 1013;
                break;
            case -2:
                errCode = 1012;
                break;
            case -1:
                errCode = 1017;
                break;
            default:
                errCode = 1000;
        }

        return errCode;
    }

    /**
     * Reverses the code table into a message for the five listed codes; 1000 or any other code
     * falls back to the unknown error message.
     */
    private String getErrMsg(int errCode) {
        String errMsg = MSG_UNKNOW_ERROR;
        switch (errCode) {
            case 1015:
                errMsg = MSG_ARGS_IS_NULL;
                break;
            case 1014:
                errMsg = MSG_WHERECLAUSE_IS_NULL;
                break;
            case 1013:
                errMsg = MSG_DB_IS_NULL;
                break;
            case 1012:
                errMsg = MSG_DATA_IS_NULL;
                break;
            case 1017:
                errMsg = MSG_DB_OPERATOR_EXCEPTION;
                break;
            default:
                errMsg = MSG_UNKNOW_ERROR;
        }
        return errMsg;
    }
}
