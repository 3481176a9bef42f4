/*
 * Routes transfer logging to LoggerFactory.f(), prefixing every tag with Transfer_ and picking a
 * different logger method per level.
 */
package com.alipay.mobile.transfer.Util;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 统一对外log打印
 */
public class TransferLogUtil {

    private static final String TRANSFER = "Transfer_";

    static {
        ReportUtil.addClassCallTime(244870908);
    }

    public static void info(String tag, String logStr) {
        // The prefix is plain concatenation, so tag Login becomes Transfer_Login and a null tag
        // becomes Transfer_null.
        LoggerFactory.f().c(TRANSFER + tag, logStr);
    }

    public static void debug(String tag, String logStr) {
        LoggerFactory.f().b(TRANSFER + tag, logStr);
    }

    public static void warn(String tag, String logStr) {
        LoggerFactory.f().d(TRANSFER + tag, logStr);
    }

    public static void error(String tag, String logStr) {
        LoggerFactory.f().e(TRANSFER + tag, logStr);
    }
}
