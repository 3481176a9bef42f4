/*
 * Reports device traits to the ability framework through IDeviceInfo, as one eagerly created
 * shared instance. It maps the hardware evaluator's numeric level to a name and parses the storage
 * and memory size strings from ProviderUtils into floats. It asks the security SDK whether the
 * device is an emulator and lets TBDeviceUtils classify the screen and device type. getROM and
 * getRAM return -1.0f instead of throwing when a value cannot be read or parsed.
 */
package me.ele.android.mega_kit.ability.inject;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.ability.inject.IDeviceInfo;
import com.alibaba.ability.utils.LoggingUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.autosize.TBDeviceUtils;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import me.ele.android.mega_kit.ability.utils.ProviderUtils;
import me.ele.base.BaseApplication;

public class ELMDeviceInfoImpl implements IDeviceInfo {
    private static final ELMDeviceInfoImpl INSTANCE = new ELMDeviceInfoImpl();

    private static transient IpChange $ipChange;

    private static final String TAG = "TBDeviceInfoImpl";

    public static ELMDeviceInfoImpl getInstance() {
        IpChange iPatchFlag = $ipChange;
        if (AndroidInstantRuntime.support(iPatchFlag, "73270")) {
            return (ELMDeviceInfoImpl) iPatchFlag.ipc$dispatch("73270", new Object[0]);
        }
        return INSTANCE;
    }

    @NonNull
    @Override
    public String getDeviceLevel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73237")) {
            return (String) ipChange.ipc$dispatch("73237", new Object[]{this});
        }
        // Level 0 maps to "HIGH", 1 to "MEDIUM" and 2 to "LOW". Any other value, such as -1 or 3,
        // gives "UNKNOWN".
        int level = AliHardware.getDeviceLevel();
        if (level != 0) {
            return level != 1 ? level != 2 ? "UNKNOWN" : "LOW" : "MEDIUM";
        }
        return "HIGH";
    }

    @Override
    public float getROM() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73287")) {
            return ((Float) ipChange.ipc$dispatch("73287", new Object[]{this})).floatValue();
        }
        // Float.parseFloat throws on a null or non-numeric string. Those cases, and any exception
        // from ProviderUtils, are caught and return -1.0f, so callers must read a negative value
        // as unknown. For example "64" parses to 64.0f, while "64GB" gives -1.0f.
        try {
            return Float.parseFloat(ProviderUtils.getStorageSize(BaseApplication.get()));
        } catch (Exception e) {
            LoggingUtils.INSTANCE.logE(TAG, "获取RAM失败：" + e);
            return -1.0f;
        }
    }

    @Override
    public float getRAM() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73281")) {
            return ((Float) ipChange.ipc$dispatch("73281", new Object[]{this})).floatValue();
        }
        try {
            // Uses the same parsing and -1.0f fallback as getROM, applied to the maximum memory
            // size string.
            return Float.parseFloat(ProviderUtils.getMaxMemSize());
        } catch (Exception e) {
            LoggingUtils.INSTANCE.logE(TAG, "获取RAM失败：" + e);
            return -1.0f;
        }
    }

    @Override
    public boolean isEmulator(@NonNull Context appContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73302")) {
            return ((Boolean) ipChange.ipc$dispatch("73302", new Object[]{this, appContext})).booleanValue();
        }
        // Leaves the answer wholly to the security SDK's simulator detection component for the
        // given context.
        return SecurityGuardManager.getInstance(appContext).getSimulatorDetectComp().isSimulator();
    }

    @NonNull
    @Override
    public String getScreenType(@NonNull Context appContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73295")) {
            return (String) ipChange.ipc$dispatch("73295", new Object[]{this, appContext});
        }
        // Only fold detection is checked, so any screen that is not foldable is reported as
        // "NORMAL", tablets included.
        if (TBDeviceUtils.isFoldDevice(appContext)) {
            return "FOLD";
        }
        return "NORMAL";
    }

    @NonNull
    @Override
    public String getDeviceType(@NonNull Context appContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73260")) {
            return (String) ipChange.ipc$dispatch("73260", new Object[]{this, appContext});
        } else if (TBDeviceUtils.isTablet(appContext)) {
            return "PAD";
        } else {
            return "PHONE";
        }
    }
}
