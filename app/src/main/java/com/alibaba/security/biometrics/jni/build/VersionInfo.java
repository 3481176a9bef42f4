/*
 * Holds the SDK and core version strings as compile-time constants, which the compiler copies into
 * any class that reads them.
 */
package com.alibaba.security.biometrics.jni.build;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * sdk与core版本信息
 */
public class VersionInfo {

    /**
     * sdk版本号
     */
    public static final String SDK_VERSION = "4.7.1";

    /**
     * core版本号
     */
    public static final String CORE_VERSION = "3.3.0";

    static {
        ReportUtil.addClassCallTime(-1226299983);
    }

}
