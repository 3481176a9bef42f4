/*
 * Answers whether the app is currently showing the home edition the caller names, elder or
 * standard, as a Result holding either a boolean or an error. It first asks ELMTBElderConfigUtil
 * whether it is ready, requesting initialization if needed. Only once that state is ready does it
 * read the elder-home flag, using the application context.
 */
package me.ele.android.mega_kit.ability;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.abilityidl.ability.AbsAppEditionAbility;
import com.taobao.android.abilityidl.ability.AppEditionCheckVersionCodeExtParams;
import com.taobao.android.abilityidl.ability.AppEditionHomeVersion;

import me.ele.android.mega_kit.ability.elder.ELMTBElderConfigUtil;

public class ELMAppEditionAbility extends AbsAppEditionAbility {

    private static transient IpChange $ipChange;

    @NonNull
    @Override
    public Result<Boolean, ErrorResult> checkVersionCode(@NonNull IAbilityContext abilityContext,
                                                         @NonNull AppEditionCheckVersionCodeExtParams appEditionCheckVersionCodeExtParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72596")) {
            return (Result) ipChange.ipc$dispatch("72596", new Object[]{this, abilityContext, appEditionCheckVersionCodeExtParams});
        }

        AppEditionHomeVersion targetVersion = appEditionCheckVersionCodeExtParams.version;
        // Any other edition value gets a plain false, not an error.
        if (targetVersion != AppEditionHomeVersion.elder_version && targetVersion != AppEditionHomeVersion.standard_version) {
            return new Result<>(false, null);
        }

        // Readiness is checked again after requesting initialization, so a setup that completes
        // synchronously still answers now. Otherwise the caller gets error code "500" and is told
        // to retry.
        if (!ELMTBElderConfigUtil.isBusinessReady()) {
            ELMTBElderConfigUtil.requestBusinessInitialization();
        }
        if (!ELMTBElderConfigUtil.isBusinessReady()) {
            return new Result<>(null, new ErrorResult("500", "elder state is not initialized; retry after ready notification"));
        }

        boolean isElderHome = ELMTBElderConfigUtil.isElderHome(getApplicationContext(abilityContext));
        // Example: with the elder home shown, elder_version yields true and standard_version
        // yields false, because the standard answer is the negation.
        if (targetVersion == AppEditionHomeVersion.elder_version) {
            return new Result<>(isElderHome, null);
        }
        return new Result<>(!isElderHome, null);
    }

    @Nullable
    private static Context getApplicationContext(@NonNull IAbilityContext abilityContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72613")) {
            return (Context) ipChange.ipc$dispatch("72613", new Object[]{abilityContext});
        }

        if (abilityContext.getEnv() == null) {
            return null;
        }

        Context context = abilityContext.getEnv().getContext();
        if (context == null) {
            return null;
        }

        // Prefers the application context and falls back to the given context if there is none.
        // Null comes back when the env or its context is missing.
        Context appContext = context.getApplicationContext();
        return appContext != null ? appContext : context;
    }
}
