/*
 * Holds string constants for error monitoring points: event names for database init, collector, UT
 * upload and native library load failures, plus an error code and tag id values.
 */
package com.taobao.android.behavix.safe;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 异常监控埋点
 **/
public class MonitorError {
    public static transient volatile IpChange $ipChange;
    public static final String BX_DB_INIT_ERROR = "bx_db_init_error";   // db初始化异常相关
    public static final String BX_COLLECTOR_EXCEPTION = "bx_collector_exception";   // 采集器触发异常
    public static final String BX_UT_UPLOAD_ERROR = "bx_ut_upload_error"; // ut上传异常
    public static final String BX_LOAD_SO_ERROR = "bx_load_so_error";  // so加载异常

    static {
        ReportUtil.addClassCallTime(1492097623);
    }

    /**
     * ErrorCode.DB_CREATE_CRASH and TagId.DB_CREATE hold the same string "db_create", so their
     * values alone do not tell them apart.
     */
    public interface ErrorCode {
        String DB_CREATE_CRASH = "db_create";
    }

    public interface TagId {
        String DB_CREATE = "db_create";
        String NODE_SAVE = "node_save";
        String UT_MODEL = "ut_model";
    }
}
