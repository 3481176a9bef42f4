package com.alipay.mobile.rapidsurvey.api;

/**
 * Stands in for the questionnaire SDK's per-process resolver interface: what the questionnaire
 * needs from the process it runs in (config, local info, fatigue checks).
 */
public interface QuestionProcessResolver {

    void onInit();

    void onNewInstance();

    String getConfig(String key);

    String getLocalInfo();

    void saveLocalInfo(String localInfo);

    boolean exclusiveCheck(String questionId);

    void save(String questionId, int action);
}
