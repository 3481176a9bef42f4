/*
 * The single call the rail makes to ask the page to show it.
 */
package me.ele.im.uikit;

/**
 * 侧边条需要显示时通知页面。
 */
public interface EIMRailListener {

    void show();
}
