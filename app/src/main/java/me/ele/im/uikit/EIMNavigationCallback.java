/*
 * The host gets both a context and an activity when the navigation button is tapped.
 */
package me.ele.im.uikit;

import android.app.Activity;
import android.content.Context;

/**
 * 点击聊天页标题栏导航按钮时的回调。
 */
public interface EIMNavigationCallback {

    void onNavigationClick(Context context, Activity activity);
}
