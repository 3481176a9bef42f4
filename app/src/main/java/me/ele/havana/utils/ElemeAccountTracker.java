/*
 * Sends analytics and monitoring calls for account flows, with the SPMC constants naming the flows
 * that callers pass as spmc. Click and exposure tracking each have a short form that passes an
 * empty map to the map form. The map form hands the page, the params and an anonymous SpmProvider
 * to UTTrackerUtil. The log methods forward to LogUtil2 or MonitorReporter, and each one passes
 * ACCOUNT_PREFIX as the first argument.
 */
package me.ele.havana.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;

public class ElemeAccountTracker {

    /**
     * Each constant is the ACCOUNT_PREFIX value followed by a flow name; pass one as the spmc
     * argument of the methods below.
     */
    public static final String DOWNGRADE_SPMC = "ElemeAccountDowngrade";
    public static final String LOGIN_SPMC = "ElemeAccountLogin";
    public static final String SMS_SEND_SPMC = "ElemeAccountSmsSend";
    public static final String SMS_LOGIN_SPMC = "ElemeAccountSmsLogin";
    public static final String PWD_LOGIN_SPMC = "ElemeAccountPwdLogin";
    public static final String SSO_LOGIN_SPMC = "ElemeAccountSSOLogin";
    public static final String CANCEL_LOGIN_SPMC = "ElemeAccountCancelLogin";
    public static final String LOGOUT_SPMC = "ElemeAccountLogout";
    public static final String BIND_PHONE_SPMC = "ElemeAccountBindPhone";
    public static final String CHANGE_PHONE_SPMC = "ElemeAccountChangePhone";
    public static final String MODIFY_PASSWORD_SPMC = "ElemeAccountModifyPassword";
    public static final String LOGOFF_SPMC = "ElemeAccountLogoff";
    public static final String UCC_LOGIN_SPMC = "ElemeAccountUCCLogin";
    public static final String UCC_LOGOUT_SPMC = "ElemeAccountUCCLogout";
    public static final String UCC_BINDING_SPMC = "ElemeAccountUCCBinding";
    public static final String UCC_UNBINDING_SPMC = "ElemeAccountUCCUnbinding";
    public static final String GET_TOKEN_SPMC = "ElemeAccountGetToken";
    public static final String ACTIVITY_ACTION_SPMC = "ElemeAccountActivityAction";
    public static final String MTOP_ELE_LOGIN_SPMC = "ElemeAccountMtopEleLogin";
    public static final String MTOP_UCC_LOGIN_SPMC = "ElemeAccountMtopUccLogin";

    /**
     * Passed as the first argument of all four log methods.
     */
    private static final String ACCOUNT_PREFIX = "ElemeAccount";

    /**
     * Delegates with Collections.emptyMap(), a shared immutable empty map, so no params are sent
     * and anything downstream that tries to add entries to it gets an
     * UnsupportedOperationException.
     */
    public static void trackClick(@NonNull String page, @NonNull String spmc, @NonNull String spmd) {
        trackClick(page, spmc, spmd, Collections.<String, String>emptyMap());
    }

    /**
     * spmc and spmd are final so the anonymous SpmProvider can capture them, and every getter call
     * returns these same values; params may be null and is passed through as given.
     */
    public static void trackClick(@NonNull String page, @NonNull final String spmc, @NonNull final String spmd, @Nullable Map<String, String> params) {
        UTTrackerUtil.trackClick(page, params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return spmd;
            }
        });

    }

    /**
     * Same delegation as the three-argument trackClick, but the call ends in
     * UTTrackerUtil.trackExpo instead of trackClick.
     */
    public static void trackExposure(@NonNull String page, @NonNull String spmc, @NonNull String spmd) {
        trackExposure(page, spmc, spmd, Collections.<String, String>emptyMap());
    }

    public static void trackExposure(@NonNull String page, @NonNull final String spmc, @NonNull final String spmd, @Nullable Map<String, String> params) {
        UTTrackerUtil.trackExpo(page, params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return spmd;
            }
        });
    }

    /**
     * stepCode goes through as the int argument between spmc and the error text.
     */
    public static void logError(String spmc, int stepCode, String error) {
        me.ele.log.LogUtil2.logContent(ACCOUNT_PREFIX, spmc, stepCode, error);
    }

    public static void logDebug(String spmc, String message) {
        // Every call commits a counter value of 1.0 with a null final argument.
        me.ele.log.MonitorReporter.commitCounter(ACCOUNT_PREFIX, spmc, 1.0, message, null);
    }

    public static void logInfo(String spmc, String message) {
        me.ele.log.MonitorReporter.commitAlarmSuccess(ACCOUNT_PREFIX, spmc, message, null);
    }

    /**
     * Unlike logInfo, this goes through commitAlarmFail, with a fixed "1" placed before spmd and
     * message.
     */
    public static void logEvent(String spmc, String spmd, String message) {
        me.ele.log.MonitorReporter.commitAlarmFail(ACCOUNT_PREFIX, spmc, "1", spmd, message, null);
    }
}
