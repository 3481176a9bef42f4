package com.taobao.update.adapter;

/**
 * Shows a short message of the update flow; the app names its class in Config.uiToastClass.
 */
public interface UIToast {
    void toast(String text);
}
