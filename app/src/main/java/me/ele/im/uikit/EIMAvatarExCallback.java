/*
 * Passes the host the context and the tapped avatar's extra data string.
 */
package me.ele.im.uikit;

import android.content.Context;

/**
 * 点击头像附带的数据（如骑手信息）时的回调。
 */
public interface EIMAvatarExCallback {

    void onClick(Context context, String data);
}
