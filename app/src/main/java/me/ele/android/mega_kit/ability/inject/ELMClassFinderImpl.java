/*
 * Resolves class names for the ability framework with Class.forName. It returns the class when it
 * is visible to this class's loader and null when it is not.
 */
package me.ele.android.mega_kit.ability.inject;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ability.inject.IClassFinder;
import com.alibaba.ability.utils.LoggingUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ELMClassFinderImpl implements IClassFinder {

    private static final ELMClassFinderImpl INSTANCE = new ELMClassFinderImpl();
    private static final String TAG = "ELMClassFinderImpl";
    private static transient IpChange $ipChange;

    public static ELMClassFinderImpl getInstance() {
        IpChange iPatchFlag = $ipChange;
        if (AndroidInstantRuntime.support(iPatchFlag, "73316")) {
            return (ELMClassFinderImpl) iPatchFlag.ipc$dispatch("73316", new Object[0]);
        }
        return INSTANCE;
    }

    @Nullable
    @Override
    public Class<?> forName(@NonNull String className) {
        IpChange iPatchFlag = $ipChange;
        if (AndroidInstantRuntime.support(iPatchFlag, "73308")) {
            return (Class) iPatchFlag.ipc$dispatch("73308", new Object[]{this, className});
        }
        try {
            // forName also initializes the class. Errors other than ClassNotFoundException, such
            // as a failing static initializer or a null name, are not caught and reach the caller.
            Class<?> cls = Class.forName(className);
            LoggingUtils.INSTANCE.logE(TAG, "当前 ClassLoader 找到: " + className);
            return cls;
        } catch (ClassNotFoundException e) {
            // A missing class is reported as null rather than thrown.
            return null;
        }
    }
}
