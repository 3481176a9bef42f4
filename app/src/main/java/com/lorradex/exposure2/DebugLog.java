/*
 * Logging facade that writes nothing anywhere. Each log method runs its message through stringify
 * or describe and drops the result, while isEnabled only reports FeatureFlags.isEnabled(). Every
 * method first checks whether the hot-fix runtime should handle the call instead, and returns the
 * runtime's result if so.
 */
package com.lorradex.exposure2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;

/**
 * 调试日志类 - 日志方法只做消息格式化，不输出任何内容
 */
@VersionInfo(
    version = {
        0, 1, 315, 29,
    }
)
public final class DebugLog {
    // 热修复运行时按名称查找此字段
    private static transient IpChange $ipChange;

    /**
     * @return FeatureFlags.isEnabled() 的结果
     */
    public static boolean isEnabled() {
        IpChange ipChange = $ipChange;
        // If the runtime supports this method id, its boxed Boolean result is returned in place of
        // the flag lookup.
        if (AndroidInstantRuntime.support(ipChange, "195953")) {
            return (Boolean) ipChange.ipc$dispatch(
                "195953",
                new Object[0]
            );
        }

        return FeatureFlags.isEnabled();
    }

    /**
     * 仅格式化消息，结果被丢弃
     */
    public static void logWithCode(int level, int code, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195957")) {
            ipChange.ipc$dispatch(
                "195957",
                new Object[]{
                    level, code, message
                }
            );
            return;
        }

        stringify(message);
    }

    /**
     * 仅生成消息摘要，结果被丢弃
     */
    public static void logMessage(int level, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195965")) {
            ipChange.ipc$dispatch(
                "195965",
                new Object[]{
                    level, msg
                }
            );
            return;
        }

        describe(msg);
    }

    /**
     * 仅格式化消息，结果被丢弃
     */
    public static void logDetailed(int level, int code, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195943")) {
            ipChange.ipc$dispatch(
                "195943",
                new Object[]{
                    level, code, msg
                }
            );
            return;
        }

        stringify(msg);
    }

    // Summarizes text without exposing it. Null or whitespace-only input yields an empty string;
    // otherwise it reports the length and String.hashCode of the trimmed text. For example, "  ab
    // " trims to "ab" and gives "len=2,hash=3105", since 97*31+98 = 3105.
    public static String describe(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195969")) {
            return (String) ipChange.ipc$dispatch(
                "195969",
                new Object[]{
                    value
                }
            );
        }

        if (value == null) {
            return "";
        }

        // Trimming first means surrounding whitespace changes neither the reported length nor the
        // hash.
        String trimmed = value.trim();
        if (trimmed.isEmpty()) {
            return "";
        }
        return "len=" + trimmed.length() + ",hash=" + trimmed.hashCode();
    }

    private static String stringify(Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195974")) {
            return (String) ipChange.ipc$dispatch(
                "195974",
                new Object[]{
                    value
                }
            );
        }

        // Null maps to an empty string rather than the "null" text that String.valueOf would
        // produce for a null object.
        if (value == null) {
            return "";
        }
        return String.valueOf(value);
    }
}
