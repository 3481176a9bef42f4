/*
 * Reports gray builds through TestConfigUtils, and isGrayOrDebug also accepts debug builds.
 */
package com.taobao.android.behavix.utils;

import com.taobao.android.testutils.TestConfigUtils;

public class GrayVersionUtils {

    public static boolean isGrayVersion() {
        return TestConfigUtils.getInstance().isGrayVersion();
    }

    public static boolean isGrayOrDebug() {
        return Debuggable.isDebug() || TestConfigUtils.getInstance().isGrayVersion();
    }
}
