package me.ele.altriax.launcher.config.abtest;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class BuildConfig {

    static {
        ReportUtil.addClassCallTime(290316832);
    }

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "me.ele.altriax.launcher.config.ab";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "";

    public static final int VERSION_CODE = 1;

    public static final String VERSION_NAME = "1.0";
}
