/*
 * Declares app-upgrade entry points: an init step and foreground or background starts, each
 * returning a handle to check or cancel it.
 */
package me.ele.application.upgrade;

/**
 * App 更新
 */
public interface Upgrader {

     void init5();

    /**
     * 前台升级
     */
     UpgradeHandle startForegroundUpgrade();

    /**
     * 后台升级
     */
     UpgradeHandle startBackgroundUpgrade();

    public interface UpgradeHandle {

        /**
         * 升级是否已取消
         */
        public boolean isUnsubscribed();

        /**
         * 取消升级
         */
        public void cancel();
    }
}
