package me.ele.h5webcontainer;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class BuildConfig {
    public static final String APPLICATION_ID = "me.ele.h5webcontainer";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String VERSION_NAME = "";
    public static final int VERSION_CODE = -1;

    static {
        ReportUtil.addClassCallTime(1683154179);
    }
}
