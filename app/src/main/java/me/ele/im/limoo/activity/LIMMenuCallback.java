/*
 * Lets the host handle a chat menu tap from the item's configured action string and extras.
 */
package me.ele.im.limoo.activity;

import android.content.Context;
import android.os.Bundle;

/**
 * 点击聊天页菜单项时的回调，action 为菜单项配置的跳转或动作。
 */
public interface LIMMenuCallback {

    void onMenuClick(Context context, String action, Bundle extra);
}
