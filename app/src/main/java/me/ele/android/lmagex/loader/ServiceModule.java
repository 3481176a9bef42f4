package me.ele.android.lmagex.loader;

/**
 * 服务模块接口
 */
public interface ServiceModule {
}
