/*
 * Declares a single void onCheckSo hook; no file name or check result crosses it.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface SoCheckBridge {

    /**
     * so文件检查
     */
    void onCheckSo();
}
