/*
 * Base for running a feed network call. Subclasses supply the request handling: setting and
 * running the request, cancelling it, reporting login state and whether flow limits throw. This
 * class keeps the LifeHomeNetModel and a listener. Its static helpers sort mtop error codes into
 * network, login, location and rate-limit groups, and map the traffic-limit code to a fixed
 * message. Each concrete method other than the constructor defers to $ipChange.ipc$dispatch when
 * that hook is set.
 */
package me.ele.warlock.o2olifecircle.net;

import android.app.Activity;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.ErrorConstant;

public abstract class LifeHomeNetExecutor {

    public static transient volatile IpChange $ipChange;
    /**
     * Codes used by the helpers below: CODE_TRAFFIC_LIMIT and CODE_RATE_LIMITED both count as rate
     * limiting, and CODE_LBS_REVERSE_ERROR matches the text that isLocationError compares against.
     */
    public static final String CODE_RATE_LIMITED = "RATE_LIMITED";
    public static final String CODE_TRAFFIC_LIMIT = "ERRCODE_FAIL_SYS_TRAFFIC_LIMIT";
    public static final String CODE_LBS_REVERSE_ERROR = "LBS_REVERSE_ERROR";
    public static final String CODE_UNKNOWN_ERROR = "UNKNOWN_ERROR";
    public static final String CODE_DOWNLOAD_TEMPLATE_FAIL = "DOWNLOAD_TEMPLATE_FAIL";
    public static final String CODE_RESULT_EMPTY = "RESULT_EMPTY";

    /**
     * The model is set once in the constructor and never replaced; the listener stays null until
     * setListener is called, so getListener may return null.
     */
    private LifeHomeNetModel mModel;
    private LifeHomeNetListener mListener;

    static {
        ReportUtil.addClassCallTime(1656663432);
    }

    /**
     * Only the model is stored; this base class does not keep the activity argument.
     */
    public LifeHomeNetExecutor(LifeHomeNetModel model, Activity activity) {
        mModel = model;
    }

    public abstract void setRequest(MtopRequest request);

    public abstract void execute();

    public abstract void cancel();

    public abstract Object getRequest();

    public abstract void setNeedThrowFlowLimit(boolean throwFlowLimit);

    public abstract boolean isMtopLogin();

    public LifeHomeNetModel getModel() {
        IpChange $ipChange = LifeHomeNetExecutor.$ipChange;
        return ($ipChange == null || !($ipChange instanceof IpChange)) ? mModel : ((LifeHomeNetModel) $ipChange.ipc$dispatch(
                "7d8f0097", new Object[]{this}));
    }

    public void setListener(LifeHomeNetListener listener) {
        IpChange $ipChange = LifeHomeNetExecutor.$ipChange;
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            mListener = listener;
        } else {
            $ipChange.ipc$dispatch("ae4f8263", new Object[]{this, listener});
        }
    }

    public LifeHomeNetListener getListener() {
        IpChange $ipChange = LifeHomeNetExecutor.$ipChange;
        return ($ipChange == null || !($ipChange instanceof IpChange)) ? mListener : ((LifeHomeNetListener) $ipChange.ipc$dispatch(
                "fe188cab", new Object[]{this}));
    }

    /**
     * True when mtop's ErrorConstant flags the code as either a network error or no network.
     */
    public static boolean isNetworkError(String code) {
        IpChange $ipChange = LifeHomeNetExecutor.$ipChange;
        return ($ipChange == null || !($ipChange instanceof IpChange)) ? ErrorConstant.isNetworkError
                (code) || ErrorConstant.isNoNetwork(code) : ((Boolean) $ipChange.ipc$dispatch(
                "35bab659", new Object[]{code})).booleanValue();
    }

    /**
     * Login failure is an exact match with ANDROID_SYS_LOGIN_FAIL, so a null code gives false.
     */
    public static boolean isLoginError(String code) {
        IpChange $ipChange = LifeHomeNetExecutor.$ipChange;
        return ($ipChange == null || !($ipChange instanceof IpChange)) ? "ANDROID_SYS_LOGIN_FAIL"
                .equals(code) : ((Boolean) $ipChange.ipc$dispatch("1302debe", new Object[]{code}))
                .booleanValue();
    }

    /**
     * TextUtils.equals makes a null code return false instead of throwing.
     */
    public static boolean isLocationError(String code) {
        IpChange $ipChange = LifeHomeNetExecutor.$ipChange;
        return ($ipChange == null || !($ipChange instanceof IpChange)) ? TextUtils.equals(code, "LBS_REVERSE_ERROR") : ((Boolean) $ipChange.ipc$dispatch("294901e", new Object[]{code})).booleanValue();
    }

    /**
     * Joins mtop's 41X and API-locked checks with the two local limit codes;
     * ERRCODE_FAIL_SYS_TRAFFIC_LIMIT returns true through the third test even if ErrorConstant
     * does not flag it.
     */
    public static boolean isRateLimitedError(String code) {
        IpChange $ipChange = LifeHomeNetExecutor.$ipChange;
        return ($ipChange == null || !($ipChange instanceof IpChange)) ? ErrorConstant.is41XResult(code) || ErrorConstant.isApiLockedResult(code)
                || CODE_TRAFFIC_LIMIT.equals(code) || CODE_RATE_LIMITED.equals(code) : ((Boolean) $ipChange
                .ipc$dispatch("2e08136d", new Object[]{code})).booleanValue();
    }

    /**
     * Only the traffic-limit code gets the fixed Chinese try-again-later text; RATE_LIMITED and
     * every other code return defaultMsg unchanged, even when it is null.
     */
    public static String convertRateLimitMessage(String code, String defaultMsg) {
        IpChange $ipChange = LifeHomeNetExecutor.$ipChange;
        return ($ipChange == null || !($ipChange instanceof IpChange)) ? CODE_TRAFFIC_LIMIT.equals(code) ?
                "前方拥挤，请稍后再试" : defaultMsg : ((String) $ipChange.ipc$dispatch("25f88826", new
                Object[]{code, defaultMsg}));
    }

    public static boolean isNetworkError(int errorCode) {
        IpChange $ipChange = LifeHomeNetExecutor.$ipChange;
        return ($ipChange != null && ($ipChange instanceof IpChange)) && ((Boolean) $ipChange
                .ipc$dispatch("d942731c", new Object[]{errorCode})).booleanValue();
    }

    /**
     * The int overload treats only the value 1002 as rate limited.
     */
    public static boolean isRateLimitedError(int errorCode) {
        IpChange $ipChange = LifeHomeNetExecutor.$ipChange;
        return ($ipChange == null || !($ipChange instanceof IpChange)) ? errorCode == 1002 :
                ((Boolean) $ipChange.ipc$dispatch("e1717b88", new Object[]{errorCode})).booleanValue();
    }
}
