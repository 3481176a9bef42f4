/*
 * Declares one void onUpload callback; no payload or result crosses it.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface UploadBridge {

    /**
     * 上传
     */
    void onUpload();
}
