/*
 * Reports the backend environment the app talks to as an integer code, through two ability calls.
 * Each call puts one int into a new result object and returns it with a null error, so the call
 * always succeeds. getAliEnv reads a string saved in app-private preferences, and getELMEnv maps a
 * debug configuration name. Release builds get 0 from both.
 */
package me.ele.android.mega_kit.ability;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;

import me.ele.android.abilityidl.ability.AbsELMEnvironmentAbility;
import me.ele.android.abilityidl.ability.ELMEnvironmentEnvResult;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;

public class ELMEnvironmentAbility extends AbsELMEnvironmentAbility {
    @Override
    @NonNull
    public Result<ELMEnvironmentEnvResult, ErrorResult> getAliEnv(@NonNull IAbilityContext context) {
        // 0 is kept when the key is missing, when it holds any other string, and in release
        // builds.
        int result = 0;
        // Only debug builds read the MTOP environment chosen in the assistant preferences.
        if (DebugConfig.isDebug) {
            // The preferences are read again on every call, so a changed setting shows on the next
            // call.
            SharedPreferences preferences = BaseApplication.get().getSharedPreferences("me.ele.assistant", Context.MODE_PRIVATE);
            String value = preferences.getString("MTOP", null);
            // Matching ignores case, so "PRE" gives 1.
            if ("production".equalsIgnoreCase(value)) {
                result = 0;
            } else if ("pre".equalsIgnoreCase(value)) {
                result = 1;
            } else if ("daily".equalsIgnoreCase(value)) {
                result = 2;
            }
        }

        ELMEnvironmentEnvResult environmentEnvResult = new ELMEnvironmentEnvResult();
        environmentEnvResult.result = result;
        // A null error means the caller always gets a successful result.
        return new Result<>(environmentEnvResult, null);
    }

    @Override
    @NonNull
    public Result<ELMEnvironmentEnvResult, ErrorResult> getELMEnv(@NonNull IAbilityContext context) {
        // Every path below overwrites this 1, so it never reaches the result.
        int result = 1;
        // Maps the debug environment name to its numeric code; release builds always report 0.
        if (DebugConfig.isDebug) {
            // Matching is exact and case-sensitive, so "Daily" falls to default and gives 0. The
            // codes do not follow the order of the names; for example, "ppe" is 1 and "daily" is
            // 7.
            switch (DebugConfig.environment) {
                case "ar":
                    result = 5;
                    break;
                case "daily":
                    result = 7;
                    break;
                case "ppe":
                    result = 1;
                    break;
                case "alpha":
                    result = 2;
                    break;
                case "alta":
                    result = 3;
                    break;
                case "altb":
                    result = 4;
                    break;
                case "altc":
                    result = 6;
                    break;
                case "custom":
                    result = 8;
                    break;
                default:
                    result = 0;
                    break;
            }
        } else {
            result = 0;
        }

        ELMEnvironmentEnvResult environmentEnvResult = new ELMEnvironmentEnvResult();
        environmentEnvResult.result = result;
        return new Result<>(environmentEnvResult, null);
    }
}
