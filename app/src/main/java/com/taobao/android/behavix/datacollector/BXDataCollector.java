/*
 * Saves one record through a SQLite-backed collector and reports the outcome as a result map.
 * createCollectorData wraps type, subType, datetime and the data map in a BXDataCollectorData. It
 * then picks the collector class registered for that type/subType pair, or the base collector when
 * there is none. commit calls save() and turns the returned id into a success flag, an inserted id
 * and, when the id is not positive, an error code and message from getErrCode and getErrMsg.
 */
package com.taobao.android.behavix.datacollector;

import android.content.Context;

import com.taobao.android.behavix.datacollector.collector.BXDataCollectorSqliteBase;
import com.taobao.android.behavix.datacollector.collector.BXDataCollectorSqliteCustomBase;
import com.taobao.android.behavix.datacollector.core.BXDataCollectorData;
import com.taobao.android.behavix.safe.BehaviXMonitor;

import java.util.HashMap;
import java.util.Map;

public class BXDataCollector {
    /**
     * Two-level registry: the outer key is the record type, the inner key is the subType, and the
     * value is the collector class that createCollectorData instantiates by reflection.
     */
    private HashMap<String, HashMap<String, Class>> _subCollectorMap = new HashMap<String, HashMap<String, Class>>();
    public static final String TYPE_USER_BEHAVIOR = "userBehavior";

    public static final String CUSTOM_NODE = "custom_node";

    public static final String RESULT_KEY_SUCCESS = "success";
    public static final String RESULT_KEY_INSERTEDID = "insertedId";
    private static final String RESULT_KEY_ERR_CODE = "err_code";
    private static final String RESULT_KEY_ERR_MSG = "error";

    private static final String MSG_UNKNOW_ERROR = "unknow error";

    // 数据 is null
    private static final String MSG_DATA_IS_NULL = "data is null";

    // db is null
    private static final String MSG_DB_IS_NULL = "db is null";

    // whereclause 为null
    private static final String MSG_WHERECLAUSE_IS_NULL = "whereclause is null";

    // args 为null
    private static final String MSG_ARGS_IS_NULL = "args is null";

    private static final String MSG_DB_OPERATOR_EXCEPTION = "db operator exception";

    public static String APP_MONITOR_KEY = "DataCollector";

    /**
     * Registers one pair: "userBehavior" with "custom_node" uses the custom SQLite collector, and
     * every other pair falls back to the base collector.
     */
    public BXDataCollector() {
        HashMap<String, Class> customMap = new HashMap<String, Class>();
        customMap.put(CUSTOM_NODE, BXDataCollectorSqliteCustomBase.class);
        _subCollectorMap.put(TYPE_USER_BEHAVIOR, customMap);
    }

    private static boolean _initialized = false;
    private static BXDataCollector _instance = null;

    private static Context _context = null;

    /**
     * Only the first call stores the context; later calls return at once, even when they pass a
     * different context.
     */
    public static void initialize(Context context) {
        if (_initialized) {
            return;
        }

        _context = context;

        _initialized = true;
    }

    /**
     * Synchronized, so concurrent first calls cannot create two instances.
     */
    public synchronized static BXDataCollector getInstance() {
        if (_instance == null) {
            _instance = new BXDataCollector();
        }

        return _instance;
    }

    public HashMap<String, Object> commit(String type, String subType, String datetime, Map<String, Object> dataDict, boolean async) {
        BXDataCollectorSqliteBase collector = createCollectorData(type, subType, datetime, dataDict, "commit");

        long id = -1;
        try {
            id = collector.save();
        } catch (Exception e) {
            HashMap<String, Object> result = new HashMap<String, Object>();
            result.put(RESULT_KEY_SUCCESS, false);
            result.put(RESULT_KEY_INSERTEDID, (long) -1);
            result.put(RESULT_KEY_ERR_CODE, 1011);

            BehaviXMonitor.recordThrowable(APP_MONITOR_KEY, null, null, e);

            return result;
        }

        HashMap<String, Object> result = new HashMap<String, Object>();
        // Any id below -1 is reported as -1, while the error code below is still derived from the
        // original value.
        result.put(RESULT_KEY_INSERTEDID, id > -1 ? id : (long) -1);
        // Zero counts as failure: save returning 0 gives insertedId 0, success false, code 1000
        // and "unknow error".
        result.put(RESULT_KEY_SUCCESS, id > 0 ? true : false);

        if (id <= 0) {
            int err_code = getErrCode(id);
            String err_msg = getErrMsg(err_code);
            result.put(RESULT_KEY_ERR_CODE, err_code);
            result.put(RESULT_KEY_ERR_MSG, err_msg);
        }

        return result;
    }

    public HashMap<String, Object> commit(String type, String subType, String datetime, Map<String, Object> dataDict) {
        return commit(type, subType, datetime, dataDict, true);
    }

    private BXDataCollectorSqliteBase createCollectorData(String type, String subType, String datetime, Map<String, Object> dataDict, String methodType) {
        BXDataCollectorData data = new BXDataCollectorData();
        data.type = type;
        data.subType = subType;
        data.datetime = datetime;
        data.dataDict = dataDict;
        data.methodType = methodType;

        BXDataCollectorSqliteBase collector = new BXDataCollectorSqliteBase();
        // A missing type or subType falls back to the base collector.
        if (_subCollectorMap.get(type) == null
                || _subCollectorMap.get(type).get(subType) == null) {
            collector = new BXDataCollectorSqliteBase();
        } else {
            Class subClass = _subCollectorMap.get(type).get(subType);
            try {
                // Any failure here, including a registered class that is not a
                // BXDataCollectorSqliteBase (ClassCastException), is caught, recorded and replaced
                // by the base collector.
                collector = (BXDataCollectorSqliteBase) subClass.newInstance();
            } catch (Throwable e) {
                BehaviXMonitor.recordThrowable("createCollectorData", null, null, e);
                collector = new BXDataCollectorSqliteBase();
            }
        }

        // Attaches the record before the collector is returned, so commit can call save() on it
        // directly.
        collector.data = data;

        return collector;
    }

    private int getErrCode(long id) {
        int errCode = 1000;
        // Only ids -1 to -5 have their own codes. For example, -3 gives 1013, which getErrMsg maps
        // to "db is null", and any other id keeps 1000.
        switch ((int) id) {
            case -1:
                errCode = 1017;
                break;
            case -2:
                errCode = 1012;
                break;
            case -3:
                errCode = 1013;
                break;
            case -4:
                errCode = 1014;
                break;
            case -5:
                errCode = 1015;
                break;
        }

        return errCode;
    }

    private String getErrMsg(int errCode) {
        // Codes without a case, such as 1000 and 1011, get the generic unknown-error message.
        String msg = MSG_UNKNOW_ERROR;
        switch (errCode) {
            case 1015:
                msg = MSG_ARGS_IS_NULL;
                break;
            case 1014:
                msg = MSG_WHERECLAUSE_IS_NULL;
                break;
            case 1012:
                msg = MSG_DATA_IS_NULL;
                break;
            case 1013:
                msg = MSG_DB_IS_NULL;
                break;
            case 1017:
                msg = MSG_DB_OPERATOR_EXCEPTION;
                break;
        }

        return msg;
    }
}
