package me.ele.service;

/**
 * Service 组件配置
 */
public class ServiceConfig {

    /**
     * 是否使用严格模式
     */
    public static boolean strictMode;

    /**
     * Static and mutable; stays null until something assigns it.
     */
    public static String packageName;

    public static String buildType;

    /**
     * 是否调试包
     */
    public static boolean debug;

    /**
     * Environment name, "dev" or "production"; null until set.
     */
    public static String environment;
}
