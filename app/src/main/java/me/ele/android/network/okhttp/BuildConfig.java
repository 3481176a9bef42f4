package me.ele.android.network.okhttp;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class BuildConfig {
    public static final String APPLICATION_ID = "me.ele.android.network.okhttp";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";

    static {
        ReportUtil.addClassCallTime(-2122456434);
    }
}
