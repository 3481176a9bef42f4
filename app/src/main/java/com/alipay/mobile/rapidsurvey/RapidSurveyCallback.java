package com.alipay.mobile.rapidsurvey;

/**
 * Receives the outcome of a survey request or invitation.
 */
public interface RapidSurveyCallback {
    void onResult(RapidSurveyResult result);
}
