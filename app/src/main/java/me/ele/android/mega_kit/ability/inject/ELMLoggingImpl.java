/*
 * Routes the ability framework's tagged log calls to TLog: the debug, info and error methods each
 * pass tag, feature and content unchanged to the matching TLog call. One eagerly built instance is
 * shared through getInstance.
 */
package me.ele.android.mega_kit.ability.inject;

import com.alibaba.ability.inject.ILogging;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ELMLoggingImpl implements ILogging {
    private static transient IpChange $ipChange;
    /**
     * Built at class load; getInstance returns it unless the $ipChange hook supplies a result.
     */
    private static final ELMLoggingImpl INSTANCE = new ELMLoggingImpl();

    public static ELMLoggingImpl getInstance() {
        IpChange iPatchFlag = $ipChange;
        if (AndroidInstantRuntime.support(iPatchFlag, "73211")) {
            return (ELMLoggingImpl) iPatchFlag.ipc$dispatch("73211", new Object[0]);
        }
        return INSTANCE;
    }

    @Override // com.alibaba.ability.inject.ILogging
    public void rvLog(int level, @NotNull String tag, @NotNull String event, @Nullable String param1, @Nullable String param2, @Nullable Map<String, ?> map) {
        IpChange iPatchFlag = $ipChange;
        if (AndroidInstantRuntime.support(iPatchFlag, "73225")) {
            // The level is boxed as an Integer so it can travel in the Object array with the other
            // arguments.
            iPatchFlag.ipc$dispatch("73225", new Object[]{this, Integer.valueOf(level), tag, event, param1, param2, map});
        }
    }

    public void tLogD(@NotNull String tag, @NotNull String feature, @NotNull String content) {
        IpChange iPatchFlag = $ipChange;
        if (AndroidInstantRuntime.support(iPatchFlag, "73251")) {
            // Each hooked call sends this instance first, then the three strings, and returns so
            // the TLog call below is skipped.
            iPatchFlag.ipc$dispatch("73251", new Object[]{this, tag, feature, content});
            return;
        }
        TLog.logd(tag, feature, content);
    }

    @Override
    public void tLogE(@NotNull String tag, @NotNull String feature, @NotNull String content) {
        IpChange iPatchFlag = $ipChange;
        if (AndroidInstantRuntime.support(iPatchFlag, "73271")) {
            iPatchFlag.ipc$dispatch("73271", new Object[]{this, tag, feature, content});
            return;
        }
        // Error level; the three strings go through in the same order they arrive.
        TLog.loge(tag, feature, content);
    }

    @Override
    public void tLogI(@NotNull String tag, @NotNull String feature, @NotNull String content) {
        IpChange iPatchFlag = $ipChange;
        if (AndroidInstantRuntime.support(iPatchFlag, "73276")) {
            iPatchFlag.ipc$dispatch("73276", new Object[]{this, tag, feature, content});
            return;
        }
        // Info level, with the same argument order as the debug and error methods.
        TLog.logi(tag, feature, content);
    }
}
