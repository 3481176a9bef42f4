package me.ele.hb.constants;

/**
 * SDK常量
 *
 */
public final class HBConstants {

    /**
     * 模块名
     */
    public static final String MODULE_NAME = "me.ele.hb.hbaslclocation";
    /**
     * 编译类型
     */
    public static final String BUILD_TYPE = "release";
    /**
     * 版本号
     */
    public static final String VERSION_NAME = "0.0.0.1-SNAPSHOT";
    /**
     * 是否调试模式
     */
    public static final boolean DEBUG_MODE = false;
}
