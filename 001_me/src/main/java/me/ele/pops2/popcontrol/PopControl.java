/*
 * Decides whether a pop-up for a business code may be shown, and whether the feedback API is
 * enabled, returning result objects instead of throwing. The show checks all funnel into
 * canShowPopWithExtras: canShowPop keeps only the shown flag of the native-channel result,
 * canShowPopForNative fixes the channel to nativeAPI, and canShowPopForResult passes null stat
 * params and extras. Every method except the constructor first asks the static $ipChange handler
 * whether it supports that method's id string, and if so returns what the handler dispatches
 * instead of running its own body. One shared instance is created through a holder class.
 */
package me.ele.pops2.popcontrol;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.pops2.PopManager;
import me.ele.pops2.Pops2Config;
import me.ele.pops2.popcontrol.model.PopConfigModel;
import me.ele.pops2.popcontrol.model.PopFeedbackResult;
import me.ele.pops2.popcontrol.model.PopShowResult;

public class PopControl {

    /**
     * Read at the top of each method; when it does not support a method's id, that method's own
     * body runs.
     */
    private static transient IpChange $ipChange;

    public static final String TAG = "PopControl";

    private static final String LOG_TAG = "PopControl";

    /**
     * Channel values stored under the "channel" key of the params map; within this class only
     * NATIVE_API is passed.
     */
    public static final String NATIVE_API = "nativeAPI";
    public static final String MAGEX_API = "magexAPI";
    public static final String LMAGEX_API = "lmagexAPI";
    public static final String JS_API = "jsAPI";

    private PopControl() {

    }

    public static PopControl getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36575")) {
            return (PopControl) change.ipc$dispatch("36575", new Object[0]);
        } else {
            return SingletonHolder.INSTANCE;
        }

    }

    /**
     * INSTANCE is built when this holder class is first initialized, which happens only through
     * getInstance, and class initialization runs once.
     */
    private static final class SingletonHolder {
        private static final PopControl INSTANCE = new PopControl();
    }

    public boolean canShowPop(Context context, String bizCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36518")) {
            return (Boolean) change.ipc$dispatch("36518", new Object[]{this, context, bizCode});
        }
        // Reduces the full result to its shown flag, so the reason is not available to callers of
        // this method.
        return canShowPopForNative(context, bizCode).shown;
    }

    public PopShowResult canShowPopForNative(Context context, String bizCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36528")) {
            return (PopShowResult) change.ipc$dispatch("36528", new Object[]{this, context, bizCode});
        }
        return canShowPopForResult(context, bizCode, NATIVE_API);
    }

    public PopShowResult canShowPopForResult(Context context, String bizCode, String channel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36536")) {
            return (PopShowResult) change.ipc$dispatch("36536", new Object[]{this, context, bizCode, channel});
        }
        AppLogger.logInfo(LOG_TAG, "PopControl", "invoke canShowPopForResult, biz=%s", new Object[]{bizCode});
        return canShowPopWithExtras(context, bizCode, channel, null, null);
    }

    /**
     * Runs the pop checks in order (server switch, local switch, biz code,
     * registration, global and regional fatigue, visible pop) and reports the outcome.
     */
    public PopShowResult canShowPopWithExtras(Context context, String bizCode, String channel, Map<String, String> statParams, Map<String, Object> extras) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36552")) {
            return (PopShowResult) change.ipc$dispatch("36552", new Object[]{this, context, bizCode, channel, statParams, extras});
        }
        AppLogger.logInfo(LOG_TAG, "PopControl", "invoke canShowPopForResult extras, biz=%s", new Object[]{bizCode});
        // Taken before config parsing, so every result, including early exits, receives the same
        // start time.
        long startMillis = System.currentTimeMillis();
        PopConfigModel configModel = new PopConfigModel();
        configModel.parseConfig(bizCode);

        // The channel goes in first and extras are copied after it, so an extras entry keyed
        // "channel" replaces the channel argument.
        Map<String, Object> params = new HashMap<>();
        params.put("channel", channel);
        if (extras != null && !extras.isEmpty()) {
            params.putAll(extras);
        }

        // When the server config is invalid or the local switch is off, the result is shown rather
        // than hidden. These two checks run before the empty bizCode check, so with control
        // disabled an empty code still yields shown.
        if (!configModel.isValid()) {
            return PopShowResult.createShown(startMillis, bizCode, "disable_server", params, statParams);
        }

        if (!Pops2Config.getInstance().isEnablePopControl()) {
            return PopShowResult.createShown(startMillis, bizCode, "disable", params, statParams);
        }

        if (TextUtils.isEmpty(bizCode)) {
            return PopShowResult.createHidden(startMillis, bizCode, "cdpEmpty", params, statParams);
        }

        // An unregistered biz code is let through as shown; only the fatigue checks and an already
        // showing pop block it.
        if (!configModel.isBizVerified(bizCode, params)) {
            return PopShowResult.createShown(startMillis, bizCode, "unregister", params, statParams);
        }

        if (!configModel.checkGlobalFatigue(bizCode, params)) {
            return PopShowResult.createHidden(startMillis, bizCode, "globalFatigueFail", params, statParams);
        }

        if (!configModel.checkRegionalFatigue(bizCode, params)) {
            return PopShowResult.createHidden(startMillis, bizCode, "cdpFatigueFail", params, statParams);
        }

        // Runs after the fatigue checks, so a code that fails fatigue reports that reason even
        // while another pop is showing.
        if (PopManager.getInstance().isContextSceneShowing(context)) {
            return PopShowResult.createHidden(startMillis, bizCode, "hasPop", params, statParams);
        }

        // An empty reason marks the case where every check passed.
        return PopShowResult.createShown(startMillis, bizCode, "", params, statParams);

    }

    public PopFeedbackResult enableFeedbackAPI() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36568")) {
            return (PopFeedbackResult) change.ipc$dispatch("36568", new Object[]{this});
        }
        AppLogger.logInfo(LOG_TAG, "PopControl", "invoke enableFeedbackAPI");
        PopConfigModel configModel = new PopConfigModel();
        JSONObject popConfig = configModel.getPopConfig();

        if (popConfig == null) {
            return PopFeedbackResult.failure("configInfoEmpty");
        }

        // Comparing from the constant side means a missing or null status also fails, with the
        // reason disable_server.
        if (!"VALID".equals(popConfig.getString("status"))) {
            return PopFeedbackResult.failure("disable_server");
        }

        if (!Pops2Config.getInstance().isEnablePopControl()) {
            return PopFeedbackResult.failure("disable");
        }

        return PopFeedbackResult.success();
    }
}
