/*
 * Base class for home network executors. It keeps the model and listener that HomeNet hands in,
 * and declares the execute, request, flow-limit, login and cancel operations that subclasses
 * implement. Static helpers sort gateway error codes into network, login, location and rate-limit
 * cases.
 */
package me.ele.warlock.o2okb.net;

import android.app.Activity;
import android.text.TextUtils;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.ErrorConstant;

public abstract class HomeNetExecutor {

    /**
     * Of these codes, only the traffic-limit, rate-limited and location codes are checked by the
     * helpers here.
     */
    public static final String CODE_UNKNOWN_ERROR = "UNKNOWN_ERROR";
    public static final String CODE_RATE_LIMITED = "RATE_LIMITED";
    public static final String CODE_TRAFFIC_LIMIT = "ERRCODE_FAIL_SYS_TRAFFIC_LIMIT";
    public static final String CODE_RESULT_EMPTY = "RESULT_EMPTY";
    public static final String CODE_DOWNLOAD_TEMPLATE_FAIL = "DOWNLOAD_TEMPLATE_FAIL";
    public static final String CODE_LBS_REVERSE_ERROR = "LBS_REVERSE_ERROR";
    private HomeNetListener listener;
    private HomeNetModel model;

    public HomeNetExecutor(HomeNetModel model, Activity context) {
        this.model = model;
    }

    public HomeNetModel getModel() {
        return model;
    }

    public void setListener(HomeNetListener listener) {
        this.listener = listener;
    }

    public HomeNetListener getListener() {
        return listener;
    }

    public static boolean isNetworkError(int errorCode) {
        return false;
    }

    public static boolean isNetworkError(String errorCode) {
        // A code counts as a network error when ErrorConstant reports either a network error or no
        // network.
        return ErrorConstant.isNetworkError(errorCode) || ErrorConstant.isNoNetwork(errorCode);
    }

    public static boolean isLoginError(String errorCode) {
        return "ANDROID_SYS_LOGIN_FAIL".equals(errorCode);
    }

    public static boolean isLocationError(String errorCode) {
        return TextUtils.equals(errorCode, CODE_LBS_REVERSE_ERROR);
    }

    public static boolean isRateLimitedError(String errorCode) {
        // Rate limiting covers 41X results, API-locked results and the two local traffic and rate
        // codes.
        return ErrorConstant.is41XResult(errorCode) || ErrorConstant.isApiLockedResult(errorCode) ||
                CODE_TRAFFIC_LIMIT.equals(errorCode) || CODE_RATE_LIMITED.equals(errorCode);
    }

    public static String convertRateLimitMessage(String errorCode, String errorMsg) {
        // Only the traffic-limit code swaps in a fixed user-facing message; every other code keeps
        // the given errorMsg.
        return CODE_TRAFFIC_LIMIT.equals(errorCode) ? "前方拥挤，请稍后再试" : errorMsg;
    }

    public static boolean isRateLimitedError(int errorCode) {
        // The numeric overload treats only 1002 as rate limited.
        return 1002 == errorCode;
    }

    public abstract void execute();

    public abstract void setRequest(MtopRequest request);

    public abstract void setNeedThrowFlowLimit(boolean isNeedThrowFlowLimit);

    public abstract boolean isMtopLogin();

    public abstract void cancel();
}
