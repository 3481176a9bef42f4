package me.ele.whitescreendetector;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class BuildConfig {
    static {
        ReportUtil.addClassCallTime(-76455596);
    }

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "me.ele.whitescreendetector";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
    @Deprecated
    public static final String LIBRARY_PACKAGE_NAME = "me.ele.whitescreendetector";
}
