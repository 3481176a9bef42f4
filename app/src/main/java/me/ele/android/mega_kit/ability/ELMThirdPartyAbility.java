/*
 * Launches a WeChat mini program for the ability layer and reports the outcome through the events
 * callback. launchWxMiniApp hands every check and the launch itself to resolveLaunchFailure, which
 * returns null on success or a failure result built by newFailure with the code PARAM_INVALID,
 * WX_NOT_INSTALLED or LAUNCH_FAILED. On failure, fail logs the result and then calls onFailed.
 * Each method first asks AndroidInstantRuntime.support whether the shared static $ipChange handles
 * its key; if it does, the arguments go to ipc$dispatch and the method's own body is skipped.
 */
package me.ele.android.mega_kit.ability;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ability.env.IAbilityContext;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.abilityidl.ability.AbsELMThirdPartyAbility;
import me.ele.android.abilityidl.ability.ELMThirdPartyLaunchWxMiniAppFailedResult;
import me.ele.android.abilityidl.ability.ELMThirdPartyLaunchWxMiniAppParams;
import me.ele.android.abilityidl.ability.IELMThirdPartyLaunchWxMiniAppEvents;
import me.ele.android.mega_kit.ability.inject.ELMLoggingImpl;
import me.ele.base.AppConfig2;
import me.ele.marketing.miniapp.WxMiniAppLauncher;
import me.ele.marketing.miniapp.WxUtils;

public class ELMThirdPartyAbility extends AbsELMThirdPartyAbility {
    /**
     * Static hook shared by every method here, each of which tests it under its own string key
     * before running its body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "ELMThirdPartyAbility";
    /**
     * Used only as the method label in the error log written by fail.
     */
    private static final String METHOD_LAUNCH_WX_MINI_APP = "launchWxMiniApp";

    /**
     * 拉起微信小程序。
     * <p>
     * 同步完成参数 / Activity / 微信安装三项前置校验并发起启动，结果通过 events 回调。
     * 运行期异常均被捕获，转为 onFailed。
     *
     * @param context Ability 执行上下文
     * @param events  事件回调
     */
    @Override
    public void launchWxMiniApp(@NonNull IAbilityContext context,
                                @NonNull ELMThirdPartyLaunchWxMiniAppParams params,
                                @NonNull IELMThirdPartyLaunchWxMiniAppEvents events) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73124")) {
            change.ipc$dispatch("73124", new Object[]{this, context, params, events});
            return;
        }
        // resolveLaunchFailure catches its own exceptions, so on the normal path exactly one of
        // onSuccess or onFailed is called.
        ELMThirdPartyLaunchWxMiniAppFailedResult failure =
                resolveLaunchFailure(context, params);
        if (failure == null) {
            events.onSuccess();
        } else {
            fail(events, failure);
        }
    }

    /**
     * Checks run in a fixed order and the first one that fails wins, so userName "  " trims to
     * empty and returns PARAM_INVALID before the Activity or install checks run.
     */
    @Nullable
    private static ELMThirdPartyLaunchWxMiniAppFailedResult resolveLaunchFailure(
            @NonNull IAbilityContext context,
            @NonNull ELMThirdPartyLaunchWxMiniAppParams params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73141")) {
            return (ELMThirdPartyLaunchWxMiniAppFailedResult)
                    change.ipc$dispatch("73141", new Object[]{context, params});
        }
        try {
            if (params.userName == null || params.userName.trim().isEmpty()) {
                return newFailure("PARAM_INVALID", "userName is required");
            }
            // An Android context that is not an Activity, such as an application context, stops
            // here with LAUNCH_FAILED.
            Context androidContext = context.getEnv().getContext();
            if (!(androidContext instanceof Activity)) {
                return newFailure("LAUNCH_FAILED", "context is not Activity");
            }
            if (!WxUtils.isWxInstalled(androidContext)) {
                return newFailure("WX_NOT_INSTALLED", "wechat not installed");
            }
            // A null path is passed to the launcher as an empty string, while userName has already
            // been checked for null.
            String path = params.path == null ? "" : params.path;
            WxMiniAppLauncher launcher =
                    new WxMiniAppLauncher(androidContext, AppConfig2.WeixinAppConfig.appId);
            int ret = launcher.launch(
                    params.userName,
                    path,
                    params.miniProgramType);
            // A return value of 0 means success, and null tells launchWxMiniApp to call onSuccess.
            if (ret == 0) {
                return null;
            }
            // A launcher result of -2 gives errorCode WX_NOT_INSTALLED and errorMsg "launch
            // failed, result=-2".
            return newFailure(toErrorCode(ret), "launch failed, result=" + ret);
        } catch (LinkageError e) {
            // marketing 模块缺失或不兼容时返回 LAUNCH_FAILED 而非 crash
            return newFailure("LAUNCH_FAILED",
                    "marketing module missing or incompatible: " + e);
        } catch (Exception e) {
            // Any other Exception becomes LAUNCH_FAILED with its toString in the message; Errors
            // other than LinkageError are not caught here.
            return newFailure("LAUNCH_FAILED", "exception: " + e);
        }
    }

    private static ELMThirdPartyLaunchWxMiniAppFailedResult newFailure(@NonNull String errorCode,
                                                                       @NonNull String errorMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73133")) {
            return (ELMThirdPartyLaunchWxMiniAppFailedResult)
                    change.ipc$dispatch("73133", new Object[]{errorCode, errorMsg});
        }
        // A fresh result object is created on every call.
        ELMThirdPartyLaunchWxMiniAppFailedResult result = new ELMThirdPartyLaunchWxMiniAppFailedResult();
        result.errorCode = errorCode;
        result.errorMsg = errorMsg;
        return result;
    }

    private static void fail(@NonNull IELMThirdPartyLaunchWxMiniAppEvents events,
                             @NonNull ELMThirdPartyLaunchWxMiniAppFailedResult result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73116")) {
            change.ipc$dispatch("73116", new Object[]{events, result});
            return;
        }
        // Logging is guarded so that a failing logger cannot stop onFailed from being called.
        try {
            ELMLoggingImpl.getInstance()
                    .tLogE(TAG, METHOD_LAUNCH_WX_MINI_APP,
                            result.errorCode + " / " + result.errorMsg);
        } catch (RuntimeException | LinkageError ignore) {
            // ignore log failure
        }
        // This runs whether or not the log call succeeded.
        events.onFailed(result);
    }

    /**
     * {@code WxMiniAppLauncher#launch} 的整数错误码 → 业务侧语义化错误 code 映射。
     */
    private static String toErrorCode(int ret) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "73148")) {
            return (String) change.ipc$dispatch("73148", new Object[]{ret});
        }
        // Only non-zero results reach this switch: -2 maps to WX_NOT_INSTALLED, -4 to
        // PARAM_INVALID, and any other value, such as -1 or 3, to LAUNCH_FAILED.
        switch (ret) {
            case -2:
                return "WX_NOT_INSTALLED";
            case -4:
                return "PARAM_INVALID";
            default:
                return "LAUNCH_FAILED";
        }
    }
}
