/*
 * Decides whether a popup identified by a cdpCode may be shown by running a fixed chain of gates,
 * and returns a PopShowResult whose factory call also sends the tracking report. The convenience
 * entry points all funnel into canShowPopForResultExtras, filling in the nativeAPI channel and
 * null extras. Each call builds and parses a fresh PopConfigModel for that code, then checks the
 * server status, the local Pops2 switch, an empty code, registration, global fatigue, per-code
 * fatigue and finally whether the context already shows a popup. enableFeedback runs a shorter
 * version of the server and local switch checks without any code, and the class is a lazily
 * created singleton.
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

/**
 * <b>弹窗 FATIGUE 规则控制类</b>
 *
 *
 * --------------------
 * <b>使用方法 sample</b>
 *
 * <pre>
 * {@code
 * PopShowResult popShowResult = PopController.getInstance().canShowPopForResult(context, cdpCode);
 * if (popShowResult.shown) {
 *
 * }
 * }
 * </pre>
*/
public class PopController {
    /**
     * TAG is also passed as the first log argument by PopConfigModel, so both classes log under
     * the same tag.
     */
    public static final String TAG = "PopControl";
    /**
     * Channel labels stored in the report extras under "channel" to record which kind of caller
     * asked; the Java entry points use NATIVE_API.
     */
    public static final String NATIVE_API = "nativeAPI";
    public static final String MAGEX_API = "magexAPI";
    public static final String LMAGEX_API = "lmagexAPI";
    public static final String JS_API = "jsAPI";
    private static final String LOG_TAG = "PopControl";


    /**
     * Each public method first asks AndroidInstantRuntime whether a replacement is registered for
     * its id string; if so, it returns whatever ipChange.ipc$dispatch returns instead of running
     * the body. Otherwise this returns the holder's instance.
     */
    public static PopController getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40424")) {
            return (PopController) ipChange.ipc$dispatch("40424", new Object[0]);
        }
        return SingletonHolder.instance;
    }

    /**
     * The holder is only initialised on the first getInstance call, so the controller is created
     * lazily, and JVM class initialisation makes that creation happen once.
     */
    private static final class SingletonHolder {
        private static final PopController instance = new PopController();
    }

    private PopController() {
    }

    /**
     * The hook consulted at the top of each method; unless support returns true for the method's
     * id, the normal body runs.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * 通过 cdpCode 判断是否可以曝光弹窗
     * 不含弹窗曝光的 tracking
     * 正常情况用 canShowPopForResult 接口
     * nativeAPI，java 代码调用
     */
    public boolean canShowPop(Context context, String cdpCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40322")) {
            return ((Boolean) ipChange.ipc$dispatch("40322", new Object[]{this, context, cdpCode})).booleanValue();
        }
        // The report is still sent inside canShowPopForResultExtras; only the boolean is kept, so
        // the caller loses the reason for a refusal.
        return canShowPopForResult(context, cdpCode).shown;
    }

    /**
     * 通过 cdpCode 判断是否可以曝光弹窗
     * 不含弹窗曝光的 tracking
     * 返回结果包含错误码
     * nativeAPI，java 代码调用
     *
     */
    public PopShowResult canShowPopForResult(Context context, String cdpCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40341")) {
            return (PopShowResult) ipChange.ipc$dispatch("40341", new Object[]{this, context, cdpCode});
        }
        // Fixes the channel to NATIVE_API; other channel labels go through canShowPopForResultApi
        // directly.
        return canShowPopForResultApi(context, cdpCode, NATIVE_API);
    }

    /**
     * 通过 cdpCode 判断是否可以曝光弹窗
     * 不含弹窗曝光的 tracking
     * 返回结果包含错误码
     *
     */
    public PopShowResult canShowPopForResultApi(Context context, String cdpCode, String channel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40352")) {
            return (PopShowResult) ipChange.ipc$dispatch("40352", new Object[]{this, context, cdpCode, channel});
        }
        AppLogger.logInfoArg(LOG_TAG, "PopControl", "invoke canShowPopForResult, biz=%s", cdpCode);
        // Passes no track or log extras, so the report carries only the channel plus whatever the
        // checks add.
        return canShowPopForResultExtras(context, cdpCode, channel, null, null);
    }

    /**
     * 通过 cdpCode 判断是否可以曝光弹窗
     *
     * @param cdpCode            cdpCode
     * @param popShowTrackExtras 弹窗曝光上报的额外参数
     * @param logExtras          合并到上报 extras 的额外参数
     * @return PopShowResult
     */
    public PopShowResult canShowPopForResultExtras(Context context, String cdpCode, String channel, Map<String, String> popShowTrackExtras, Map<String, Object> logExtras) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40366")) {
            return (PopShowResult) ipChange.ipc$dispatch("40366", new Object[]{this, context, cdpCode, channel, popShowTrackExtras, logExtras});
        }
        AppLogger.logInfoArg(LOG_TAG, "PopControl", "invoke canShowPopForResult extras, biz=%s", cdpCode);
        // The model is built and parsed on every call, so each check reads the current config from
        // EConfig, or the built-in default, rather than a cached copy.
        PopConfigModel popConfigModel = new PopConfigModel();
        popConfigModel.parse(cdpCode);
        // Start of the timing for the report; each PopShowResult factory subtracts it from its own
        // current time.
        long monitorTime = System.currentTimeMillis();
        Map<String, Object> extras = new HashMap<>();
        // 弹窗接口的来源渠道
        extras.put("channel", channel);
        // logExtras go in after channel, so a "channel" key in logExtras replaces it. Later checks
        // may add bizCodes, global_fatigue or fatigue.
        if (logExtras != null && !logExtras.isEmpty()) {
            extras.putAll(logExtras);
        }
        // Order matters here. An invalid server status (including a parse that never read one) or
        // a disabled local switch lets the popup through before any fatigue check. Only an empty
        // code, a fatigue hit or an already showing popup hides it.
        if (!popConfigModel.isValid()) {
            return PopShowResult.ofShown(monitorTime, cdpCode, "disable_server", extras, popShowTrackExtras);
        }
        if (!Pops2Config.getInstance().isEnablePopControl()) {
            // Pops2 开关检查
            return PopShowResult.ofShown(monitorTime, cdpCode, "disable", extras, popShowTrackExtras);
        }
        if (TextUtils.isEmpty(cdpCode)) {
            // cdp 空值检查
            return PopShowResult.ofHidden(monitorTime, cdpCode, "cdpEmpty", extras, popShowTrackExtras);
        }

        // Codes missing from verifiedBizCodes are shown with no fatigue limits; the registered
        // list has already been put into extras for the report.
        if (!popConfigModel.isVerifiedBizCode(cdpCode, extras)) {
            // 无效 cdpCode
            return PopShowResult.ofShown(monitorTime, cdpCode, "unregister", extras, popShowTrackExtras);
        }

        // Global fatigue counts shows of every code, and it runs before the per-code rules. On
        // failure, the evaluated rules are already in extras under global_fatigue.
        if (!popConfigModel.checkGlobalFatigue(cdpCode, extras)) {
            // 触发 globalFatigue 命中
            return PopShowResult.ofHidden(monitorTime, cdpCode, "globalFatigueFail", extras, popShowTrackExtras);
        }

        if (!popConfigModel.checkRegionalFatigue(cdpCode, extras)) {
            // 触发 regionalFatigue 命中
            return PopShowResult.ofHidden(monitorTime, cdpCode, "cdpFatigueFail", extras, popShowTrackExtras);
        }

        // Even within the fatigue limits, a context that PopManager reports as already showing a
        // popup gets this one hidden.
        if (PopManager.getInstance().isContextShowingPop(context)) {
            return PopShowResult.ofHidden(monitorTime, cdpCode, "hasPop", extras, popShowTrackExtras);
        }
        // An empty error code marks a pass through every gate.
        return PopShowResult.ofShown(monitorTime, cdpCode, "", extras, popShowTrackExtras);
    }

    /**
     * 是否开启反馈的情况检查
     */
    public PopFeedbackResult enableFeedback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40412")) {
            return (PopFeedbackResult) ipChange.ipc$dispatch("40412", new Object[]{this});
        }
        AppLogger.logInfo(LOG_TAG, "PopControl", "invoke enableFeedbackAPI");
        // Reads the raw config without calling parse, so only the status and the local switch
        // matter here; registration and fatigue are not checked.
        PopConfigModel popConfigModel = new PopConfigModel();
        JSONObject jsonObject = popConfigModel.getConfigInfo();
        // getConfigInfo returns null only when neither EConfig nor the built-in default produces
        // an object.
        if (jsonObject == null) {
            return PopFeedbackResult.ofError("configInfoEmpty");
        }
        // 服务端开关检查
        if (!"VALID".equals(jsonObject.getString("status"))) {
            return PopFeedbackResult.ofError("disable_server");
        }
        if (!Pops2Config.getInstance().isEnablePopControl()) {
            return PopFeedbackResult.ofError("disable");
        }
        return PopFeedbackResult.ofSuccess();
    }
}
