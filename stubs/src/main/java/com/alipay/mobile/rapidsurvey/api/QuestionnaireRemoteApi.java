package com.alipay.mobile.rapidsurvey.api;

/**
 * Stands in for the questionnaire SDK's IPC interface that a lite process calls in the main
 * process.
 */
public interface QuestionnaireRemoteApi {

    String getLocalInfo();

    String getConfig(String key);

    boolean exclusiveCheck(String key);

    void save(String key, int value);

    void request(String key, int value);

    void npsRequest(String appId, String appName, String bizCode, int action);

    String getLiteProcessQuestionConfigs();
}
