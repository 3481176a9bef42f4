package com.alibaba.security.biometrics.build;

/**
 * 环境检测: whether this device can run the detection, and why not.
 */
public interface EnvironmentCheck {

    boolean isSupported(boolean needTts);

    int getErrorCode();
}
