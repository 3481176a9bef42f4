/*
 * Keeps one static Toast, so each call replaces the message on screen instead of queueing another.
 */
package com.taobao.update.datasource;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * 统一为只显示一个toast的方式
 */

public class SingleToast {
    private static Toast sToast;

    /**
     * 显示一个toast
     *
     * @param content  文案
     * @param duration Toast.LENGTH_SHORT/Toast.LENGTH_LONG
     */
    public static void showToast(Context context, String content, int duration) {
        if (null == context) return;

        if (sToast == null) {
            sToast = Toast.makeText(context.getApplicationContext(), content, duration);
        } else {
            // On later calls, the old toast is cancelled and its view is reused on a new Toast.
            // The duration is then always short, whatever was passed in.
            View v = sToast.getView();
            sToast.cancel();
            sToast = new Toast(context.getApplicationContext());
            sToast.setView(v);
            sToast.setDuration(Toast.LENGTH_SHORT);
            sToast.setText(content);
        }
        sToast.show();
    }
}
