/*
 * Decides whether a named optimization switch is on by checking three sources in order: the
 * platform switch under the "biz_opt_switch/." prefix, then a checker registered for that name,
 * then the value provider. Checkers and the provider are static state, set through
 * registerChecker, unregisterChecker and setValueProvider, and they must be in place before
 * isEnabled is asked.
 */
package me.ele.altriax.launcher.common;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.launcher.common.Switches;

import java.util.HashMap;
import java.util.Map;

/**
 * 开关配置类
 */
public class SwitchConfig2 {

    /**
     * 业务开关优化默认前缀
     */
    private static final String BIZ_OPT_SWITCH_PREFIX = "biz_opt_switch/.";

    ///////////////////////////////////////////////////////////////////////////
    // Setups
    ///////////////////////////////////////////////////////////////////////////
    /**
     * MinNext架构的开关
     */
    public static final String MIN_NEXT_ARCH_SWITCH = "isMinNextArch";
    /**
     * MinNext高端机initMtop前置
     */
    public static final String MIN_NEXT_HIGH_DEVICE_INIT_MTOP_SWITCH = "isMinNextHighDeviceInitMtopBeforeRender";
    /**
     * 混合异步DAG的线程降级
     */
    public static final String MIX_ASYNC_DAG_THREAD_DOWNGRADE_SWITCH = "isMixAsyncDAGThreadDowngrade";

    public interface ValueProvider {
        String getValue(@NonNull String key);
    }

    private static ValueProvider valueProvider;
    /**
     * Checkers are keyed by switch name; registering the same key again replaces the earlier
     * checker.
     */
    private static final Map<String, SwitchChecker> checkers = new HashMap<>();

    public interface SwitchChecker {
        boolean check();
    }

    /**
     * 获取AB值
     * @param context 上下文
     * @param name ab键值
     * @return 是否命中
     */
    public static boolean isEnabled(@NonNull Context context, String name) {
        SwitchChecker switchChecker = null;
        if (checkers.containsKey(name)) {
            switchChecker = checkers.get(name);
        }

        boolean isEnabled = false;
        // An "on" prefixed switch wins over any checker or provider; for example, the name
        // "isMinNextArch" is looked up as "biz_opt_switch/.isMinNextArch".
        if (Switches.isSwitchOn(BIZ_OPT_SWITCH_PREFIX + name)) {
            isEnabled = true;
        } else {
            // A registered checker alone decides the result; the provider is not consulted, even
            // when the checker returns false.
            if (switchChecker != null) {
                isEnabled = switchChecker.check();
            } else {
                if (valueProvider != null) {
                    // Only the exact string "true" enables the switch, so "TRUE" or null give
                    // false; with no checker and no provider the result stays false.
                    isEnabled = "true".equals(valueProvider.getValue(name));
                }
            }
        }

        return isEnabled;
    }

    /**
     * 设置ab值获取回调
     */
    public static void setValueProvider(@Nullable ValueProvider valueProvider) {
        SwitchConfig2.valueProvider = valueProvider;
    }

    /**
     * 注册开关校验器
     */
    public static void registerChecker(@Nullable String key, @Nullable SwitchChecker switchChecker) {
        if (key == null || switchChecker == null) {
            return;
        }
        checkers.put(key, switchChecker);
    }

    /**
     * 取消开关校验器
     */
    public static void unregisterChecker(@Nullable String key) {
        if (key == null) {
            return;
        }
        checkers.remove(key);
    }
}
