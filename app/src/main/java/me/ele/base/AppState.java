/*
 * Process-wide flags and identifiers held in static fields that any caller reads and writes
 * directly; only isInitialized is given an initial value.
 */
package me.ele.base;

/**
 * 全局状态集合
 *
 */

public class AppState {
    
    /**
     * app是否处于debug模式下
     */
    public static boolean isDebugMode;

    /**
     * 一个进程开始的标识
     */
    public static String sessionId;

    public static String appKey;

    public static String accessToken;
    /**
     * 应用是否已经初始化
     */
    public static boolean isInitialized = false;

    /**
     * 是否首次启动应用
     */
    public static boolean isFirstLaunch;
}
