/*
 * Lets a panel start another activity through the page, with a request code to match the result.
 */
package me.ele.im.uikit.internal;

import android.content.Intent;

/**
 * 聊天页面交给面板的入口：由页面启动其他页面并接收结果。
 */
public interface ActivityResultDelegate {

    void startActivityForResult(Intent intent, int requestCode);
}
