package com.alibaba.security.biometrics.build;

/**
 * Told when the detect steps start, when each step's page config is shown, and when they finish.
 */
public interface DetectStepCallback {

    void onStart();

    void onConfig(ColorfulPageConfig config);

    void onFinish();
}
