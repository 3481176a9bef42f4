package me.ele.android.lmagex.api;

/**
 * LMagex Component系统
 * 所有的Component实现类必须实现该接口
 */
public interface Component2 {
}
