/*
 * Forwards a phase and message, optionally with a flag, to the matching JarvisNetHook.run
 * overload, printing and swallowing any Exception so callers never see a hook failure.
 */
package me.ele.base.network;

import me.ele.jvsabtest.JarvisNetHook;

public class NetHookHelper {
    public static void runNetHook(String phase, String message) {
        try {
            JarvisNetHook.run(phase, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void runNetHookWithFlag(String phase, String message, boolean flag) {
        try {
            JarvisNetHook.run(phase, message, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
