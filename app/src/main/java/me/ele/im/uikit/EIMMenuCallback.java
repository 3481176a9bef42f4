/*
 * Unlike LIMMenuCallback, it identifies the tapped item by an integer type rather than an action
 * string.
 */
package me.ele.im.uikit;

import android.content.Context;
import android.os.Bundle;

/**
 * 点击聊天页菜单项时的回调，menuType 为菜单项的类型。
 */
public interface EIMMenuCallback {

    void onMenuClick(Context context, int menuType, Bundle extra);
}
