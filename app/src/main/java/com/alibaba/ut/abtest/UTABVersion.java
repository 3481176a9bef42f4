/*
 * Holds the component's version name as a constant; the private constructor prevents instances.
 */
package com.alibaba.ut.abtest;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 版本号定义类
 */
public final class UTABVersion {

    static {
        ReportUtil.addClassCallTime(-2079524661);
    }

    private UTABVersion() {

    }

    /**
     * 版本名称
     */
    public static final String VERSION_NAME = "1.4.3.0";

}
