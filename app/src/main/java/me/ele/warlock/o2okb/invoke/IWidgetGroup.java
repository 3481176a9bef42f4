/*
 * Lifecycle contract for a widget group bound to an Activity. It can be preloaded with an
 * Activity, receives its context through setContext, and is then told of launch finish, pause,
 * resume, return, refresh and destroy.
 */
package me.ele.warlock.o2okb.invoke;

import android.app.Activity;

public interface IWidgetGroup {

    /**
     * 预加载widget
     */
    public void onPreLoad(final Activity act);

    public Activity getContext();

    /**
     * 初始化widget
     */
    public void setContext(final Activity act);

    /**
     * 回首页
     */
    public void onReturn();

    /**
     * 首页刷新
     */
    public void onRefresh();

    /**
     * 页面退出
     */
    public void destroy();

    /**
     * UI首屏初始化完毕（同步操作完毕）
     */
    public void onLaunchFinish();

    /**
     * 页面暂停
     */
    public void onPause();

    /**
     * 页面恢复
     */
    public void onResume();
}
