/*
 * Forwards error and debug messages to the ELMLoggingImpl singleton, always passing the fixed
 * module name EleMegaAbility ahead of the caller's tag.
 */
package me.ele.android.mega_kit.ability.utils;

import me.ele.android.mega_kit.ability.inject.ELMLoggingImpl;

public class LogUtil {
    private static final String MODULE = "EleMegaAbility";

    public static void e(String tag, String msg) {
        ELMLoggingImpl.getInstance().tLogE(MODULE, tag, msg);
    }

    public static void d(String tag, String msg) {
        ELMLoggingImpl.getInstance().tLogD(MODULE, tag, msg);
    }
}
