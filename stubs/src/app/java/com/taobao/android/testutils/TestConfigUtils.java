// Stand-in for the test-config SDK's TestConfigUtils: whether this build is a gray (pre-release) build and its debug switches.
package com.taobao.android.testutils;

/** A store build: not gray, and no real-time tracking debug. */
public class TestConfigUtils {
    private static final TestConfigUtils INSTANCE = new TestConfigUtils();

    public static TestConfigUtils getInstance() {
        return INSTANCE;
    }

    public boolean isGrayVersion() {
        return false;
    }

    public boolean isEnableRealTimeUtDebug() {
        return false;
    }
}
