package me.ele.android.lmagex.api;

import me.ele.android.lmagex.loader.ServiceModule;

/**
 * LMagex Component系统
 * 所有的Component实现类必须实现该接口
 */
public interface Component2 extends ServiceModule {
}
