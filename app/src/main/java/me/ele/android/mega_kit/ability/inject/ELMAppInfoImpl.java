/*
 * Supplies app-level facts to the ability framework through IAppInfo, as one shared instance that
 * EleAbilityEntrance registers. Each method reads from the app's own helpers. The environment code
 * comes from a debug-only shared preference, and the UTDID and user-agent strings come from
 * AppUtils2. Foreground state comes from ActivityTracker, and dark mode from
 * ELMDarkModeConfigUtil.
 */
package me.ele.android.mega_kit.ability.inject;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ability.inject.IAppInfo;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.mega_kit.ability.darkmode.ELMDarkModeConfigUtil;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.utils.AppUtils2;

public class ELMAppInfoImpl implements IAppInfo {

    /**
     * Created eagerly, so getInstance returns the same object without any locking.
     */
    private static final ELMAppInfoImpl INSTANCE = new ELMAppInfoImpl();
    private static transient IpChange $ipChange;

    public static ELMAppInfoImpl getInstance() {
        IpChange iPatchFlag = $ipChange;
        if (AndroidInstantRuntime.support(iPatchFlag, "73221")) {
            return (ELMAppInfoImpl) iPatchFlag.ipc$dispatch("73221", new Object[0]);
        }
        return INSTANCE;
    }

    @Override
    public int getAppEnv() {
        IpChange iPatchFlag = $ipChange;
        if (AndroidInstantRuntime.support(iPatchFlag, "73202")) {
            return ((Integer) iPatchFlag.ipc$dispatch("73202", new Object[]{this})).intValue();
        } else if (!DebugConfig.DEBUG) {
            return 0;
        } else {
            // In debug builds the "MTOP" key of the "me.ele.assistant" preferences picks the code,
            // compared case-insensitively: "production" gives 0, "pre" gives 1 and "daily" gives
            // 2. A missing key (null) or any other text also gives 0; for example "PRE" returns 1
            // and "test" returns 0.
            String env = BaseApplication.get().getSharedPreferences("me.ele.assistant", 0).getString("MTOP", null);
            if ("production".equalsIgnoreCase(env)) {
                return 0;
            }
            if ("pre".equalsIgnoreCase(env)) {
                return 1;
            }
            if ("daily".equalsIgnoreCase(env)) {
                return 2;
            }
            return 0;
        }
    }

    @Override
    @NonNull
    public String getUTDID() {
        IpChange iPatchFlag = $ipChange;
        if (AndroidInstantRuntime.support(iPatchFlag, "73244")) {
            return (String) iPatchFlag.ipc$dispatch("73244", new Object[]{this});
        }
        return AppUtils2.getUtdid(BaseApplication.get());
    }

    @Override
    @NonNull
    public String getTTID() {
        IpChange iPatchFlag = $ipChange;
        if (AndroidInstantRuntime.support(iPatchFlag, "73231")) {
            return (String) iPatchFlag.ipc$dispatch("73231", new Object[]{this});
        }
        // The TTID is taken from AppUtils2.getUserAgent.
        return AppUtils2.getUserAgent();
    }

    @Override
    public boolean isForeground() {
        IpChange iPatchFlag = $ipChange;
        if (AndroidInstantRuntime.support(iPatchFlag, "73282")) {
            return ((Boolean) iPatchFlag.ipc$dispatch("73282", new Object[]{this})).booleanValue();
        }
        // Only a background time of exactly 0 counts as foreground; any other value reported by
        // ActivityTracker counts as background.
        if (ActivityTracker.getInstance().getBackgroundTime() == 0L) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isDarkMode(@Nullable Context context) {
        IpChange iPatchFlag = $ipChange;
        if (AndroidInstantRuntime.support(iPatchFlag, "73263")) {
            return ((Boolean) iPatchFlag.ipc$dispatch("73263", new Object[]{this, context})).booleanValue();
        }
        // The context is passed through unchanged, null included.
        return ELMDarkModeConfigUtil.isDarkMode(context);
    }
}
