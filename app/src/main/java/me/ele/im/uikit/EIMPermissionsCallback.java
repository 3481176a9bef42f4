/*
 * The host shows a prompt message for an activity, then hides it again for that same activity.
 */
package me.ele.im.uikit;

import android.app.Activity;

/**
 * 宿主展示和收起权限说明的回调。
 */
public interface EIMPermissionsCallback {

    void showPermissionsView(Activity activity, String promptMessage);

    void hidePermissionsView(Activity activity);
}
