/*
 * Holds the shared constants for the slide core: the SDK version string, pod type values, integer
 * status codes, stat type values, string property keys, HTTP method names and the UTF-8 charset
 * name. A nested class adds download result codes in their own numeric range. The fields are
 * compile-time constants and are used by value.
 */
package com.taobao.slide.core;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 公共参数
 */

public class Constants {

    public static final String SDK_VERSION = "1.0.0";

    /**
     * Pod types are told apart by the int values 0 and 1.
     */
    public static final int POD_TYPE_ALWAYS = 0;
    public static final int POD_TYPE_ONCE = 1;

    // 业务状态
    public static final int SUCCESS = 0;
    /**
     * Failure codes sit in blocks of ten by stage: 1000s update, 1010s sync, 1020s index, 1030
     * push, 1040s match. SUCCESS alone is 0.
     */
    public static final int ERR_UPDATE_INIT = 1000;
    public static final int ERR_UPDATE_PARSE = 1001;
    public static final int ERR_UPDATE_INVALID = 1002;
    public static final int ERR_SYNC_NETWORK = 1010;
    public static final int ERR_SYNC_EMPTY = 1011;
    public static final int ERR_SYNC_MD5 = 1012;
    public static final int ERR_SYNC_PARSE = 1013;
    public static final int ERR_INDEX_INVALID = 1020;
    public static final int ERR_INDEX_APPKEY = 1021;
    public static final int ERR_INDEX_VERSION = 1022;
    public static final int ERR_INDEX_LOCALVER = 1023;
    public static final int ERR_PUSH_INVALID = 1030;
    public static final int ERR_MATCH_POD_INVALID = 1040;
    public static final int ERR_MATCH_PEA_INVALID = 1041;
    public static final int ERR_MATCH_CONTROL_EXP = 1042;
    public static final int ERR_MATCH_CONDITION_EXP = 1043;

    /**
     * The stat values are 0, 1 and STAT_MATCH_RES = 2 further down, with the property keys placed
     * between them.
     */
    public static final int STAT_CLOSE_POD = 0;
    public static final int STAT_MATCH = 1;
    public static final String PROP_APPVER = "app_ver";
    public static final String PROP_OSVER = "os_ver";
    public static final String PROP_MANUFACTURER = "m_vendor";
    public static final String PROP_BRAND = "m_brand";
    public static final String PROP_MODEL = "m_model";
    public static final String PROP_TTID = "ttid";
    public static final String PROP_DIDHASH = "did_hash";
    public static final int STAT_MATCH_RES = 2;
    // 网络请求方法
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    public static final String UTF_8 = "UTF-8";

    static {
        // A static initializer runs once, when the JVM first initializes the class.
        ReportUtil.addClassCallTime(-49663600);
    }

    /**
     * Download result codes
     *
     */
    public static class Code {

        /**
         * Download codes use the 2000 range, so they never equal the outer class's 1000-range
         * codes.
         */
        public static final int SUCCESS_DOWNLOAD = 0;
        public static final int ERR_DOWNLOAD_NETWORK = 2000;
        public static final int ERR_DOWNLOAD_VERIFY = 2001;
        public static final int ERR_DOWNLOAD_EXCEPTION = 2002;

        static {
            ReportUtil.addClassCallTime(780253345);
        }

        /**
         * SOURCE retention means the compiler discards this annotation, so it is absent from class
         * files and reflection.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }
    }

}
