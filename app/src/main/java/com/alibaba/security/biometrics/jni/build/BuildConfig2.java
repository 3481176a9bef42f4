/*
 * Holds build constants for the jni package; as static final primitives and strings they are
 * inlined into callers, so changing them needs those callers recompiled.
 */
package com.alibaba.security.biometrics.jni.build;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class BuildConfig2 {

    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String CHANNEL = "internal";
    public static final int SIZE = 16;
    public static final String VERSION = "3.0";

    public static final String PACKAGE_NAME = "com.alibaba.security.biometrics.jni";

    static {
        ReportUtil.addClassCallTime(-1226299984);
    }

}
