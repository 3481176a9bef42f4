/*
 * Thin static wrapper that reports pay-code outcomes to AppMonitor under the module
 * elemeInsideService. There is one success and one failure alarm for each monitor point (auth,
 * genCode, polling and logout), plus a counter for token expiry.
 */
package me.ele.epaycodelib;

import com.alibaba.mtl.appmonitor.AppMonitor;

/**
 * ClassName: AppMonitorReporter
 * Description: AppMonitor reporter
 */

public class AppMonitorReporter {

    private static final String SERVICE_NAME = "elemeInsideService";
    private static final String AUTH = "auth";
    private static final String GEN_CODE = "genCode";
    private static final String POLLING = "polling";
    private static final String LOGOUT = "logout";
    private static final String TOKEN_EXPIRED = "tokenExpired";

    public static void reportAuthSuccess() {
        AppMonitor.Alarm.commitSuccess(SERVICE_NAME, AUTH);
    }

    /**
     * The three arguments are passed to commitFail unchanged, as error code, error message and
     * extra argument, in that order.
     */
    public static void reportAuthFailure(String errorCode, String errorMsg, String arg1) {
        AppMonitor.Alarm.commitFail(SERVICE_NAME, AUTH, errorCode, errorMsg, arg1);
    }

    public static void reportGenCodeSuccess() {
        AppMonitor.Alarm.commitSuccess(SERVICE_NAME, GEN_CODE);
    }

    public static void reportGenCodeFailure(String errorCode, String errorMsg, String arg1) {
        AppMonitor.Alarm.commitFail(SERVICE_NAME, GEN_CODE, errorCode, errorMsg, arg1);
    }

    public static void reportPollingSuccess() {
        AppMonitor.Alarm.commitSuccess(SERVICE_NAME, POLLING);
    }

    public static void reportPollingFailure(String errorCode, String errorMsg, String arg1) {
        AppMonitor.Alarm.commitFail(SERVICE_NAME, POLLING, errorCode, errorMsg, arg1);
    }

    public static void reportLogoutSuccess() {
        AppMonitor.Alarm.commitSuccess(SERVICE_NAME, LOGOUT);
    }

    /**
     * Logout failures have no error code of their own, so an empty string is sent in that
     * position.
     */
    public static void reportLogoutFailure(String errorMsg, String arg1) {
        AppMonitor.Alarm.commitFail(SERVICE_NAME, LOGOUT, "", errorMsg, arg1);
    }

    /**
     * Each call adds 1.0 to the tokenExpired counter, so the total is the number of calls.
     */
    public static void reportTokenExpired() {
        AppMonitor.Counter.commit(SERVICE_NAME, TOKEN_EXPIRED, 1.0);
    }
}
