package me.ele.skynet.network;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class BuildConfig {

    public final static boolean DEBUG             = false;
    public final static String  LIBRARY_PACKAGE_NAME   = "me.ele.skynet.network";
    public final static String  BUILD_TYPE             = "release";
    public final static String  FLAVOR                 = "";
    public final static int     VERSION_CODE           = 1;
    public final static String  VERSION_NAME       = "0.1.2";

    static {
        ReportUtil.addClassCallTime(-1972243836);
    }
}
