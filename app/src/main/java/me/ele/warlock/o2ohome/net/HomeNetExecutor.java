/*
 * Base for executors that send one Mtop request for a HomeNetModel and report to a
 * HomeNetListener. Subclasses supply setting the request, executing, cancelling, the login check
 * and the flow-limit switch; the base only keeps the model and the listener. Static helpers sort
 * result codes into network, login, location and rate-limit groups and choose the message for
 * traffic limiting.
 */
package me.ele.warlock.o2ohome.net;

import android.app.Activity;
import android.text.TextUtils;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.ErrorConstant;

public abstract class HomeNetExecutor {

    /**
     * 错误码--定位逆地理解析失败
     */
    public static final String CODE_LBS_REVERSE_ERROR = "LBS_REVERSE_ERROR";
    /**
     * 错误码--流量管控
     */
    public static final String CODE_TRAFFIC_LIMIT = "ERRCODE_FAIL_SYS_TRAFFIC_LIMIT";
    /**
     * 错误码--未知错误
     */
    public static final String CODE_UNKNOWN_ERROR = "UNKNOWN_ERROR";
    /**
     * 错误码--结果为空
     */
    public static final String CODE_RESULT_EMPTY = "RESULT_EMPTY";
    public static final String CODE_DOWNLOAD_TEMPLATE_FAIL = "DOWNLOAD_TEMPLATE_FAIL";
    public static final String CODE_RATE_LIMITED = "RATE_LIMITED";
    /**
     * Set once in the constructor and exposed through getModel.
     */
    private HomeNetModel mModel;
    /**
     * Can be null, for example after HomeNet.destroy() clears it.
     */
    private HomeNetListener mListener;

    public HomeNetExecutor(HomeNetModel model, Activity activity) {
        mModel = model;
    }

    public HomeNetModel getModel() {
        return mModel;
    }

    public abstract void setNeedThrowFlowLimit(boolean throwFlowLimit);

    public void setListener(HomeNetListener listener) {
        mListener = listener;
    }

    public HomeNetListener getListener() {
        return mListener;
    }

    public static boolean isNetworkError(int resultStatus) {
        return false;
    }

    public static boolean isNetworkError(String code) {
        // A code counts as a network error when the Mtop error constants class it as a network
        // failure or as no network.
        return ErrorConstant.isNetworkError(code) || ErrorConstant.isNoNetwork(code);
    }

    public static boolean isLoginError(String code) {
        return "ANDROID_SYS_LOGIN_FAIL".equals(code);
    }

    public static boolean isLocationError(String code) {
        return TextUtils.equals(code, CODE_LBS_REVERSE_ERROR);
    }

    public static boolean isRateLimitedError(String code) {
        // Rate limiting covers 41X results, locked APIs, the traffic-limit code and the
        // RATE_LIMITED code.
        return ErrorConstant.is41XResult(code)
                || ErrorConstant.isApiLockedResult(code)
                || CODE_TRAFFIC_LIMIT.equals(code)
                || CODE_RATE_LIMITED.equals(code);
    }

    public static boolean isRateLimitedError(int code) {
        // For integer statuses only 1002 counts as rate limited.
        return code == 1002;
    }

    public static String convertRateLimitMessage(String retCode, String defaultMessage) {
        // Only the traffic-limit code gets this fixed message; every other code, RATE_LIMITED
        // included, returns defaultMessage.
        return CODE_TRAFFIC_LIMIT.equals(retCode) ? "前方拥挤，请稍后再试" : defaultMessage;
    }

    public abstract void setRequest(MtopRequest mRequest);

    public abstract void execute();

    public abstract void cancel();

    public abstract boolean isMtopLogin();
}
