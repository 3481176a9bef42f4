/*
 * Holds a shared log tag and registers a numeric id with ReportUtil on class load.
 */
package com.alibaba.ariver.commonability.core;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * the statics variable.
 *
 */

public class Constant {

    public static final String TAG = "CommonAbility";

    static {
        ReportUtil.addClassCallTime(1747225121);
    }
}
