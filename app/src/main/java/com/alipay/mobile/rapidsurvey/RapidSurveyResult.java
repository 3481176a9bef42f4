/*
 * Carries the outcome of one survey attempt: a status code, an optional memo and the survey id set
 * at construction.
 */
package com.alipay.mobile.rapidsurvey;

public class RapidSurveyResult {
    public static final int RET_OK = 101;
    public static final int RET_USER_ACCEPT = 102;
    public static final int RET_USER_CANCEL = 105;
    public static final int RET_USER_CLOSE = 106;
    public static final int RET_USER_SKIP = 107;

    public static final int RET_SWITCH_CLOSE = -1;
    public static final int RET_QUESTION_NOT_EXIST = -2;
    public static final int RET_CAN_NOT_SHOW = -3;
    public static final int RET_NETWORK_ERR = -4;
    public static final int RET_EXCEPTION = -5;

    /**
     * code starts at 0, which matches no RET_ constant, and memo starts null until a caller
     * assigns them.
     */
    public int code;
    public String memo;
    public String surveyId;

    public RapidSurveyResult(String surveyId) {
        this.surveyId = surveyId;
    }
}
