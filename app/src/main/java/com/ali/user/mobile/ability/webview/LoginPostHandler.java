/*
 * Opens WebViewActivity on a URL flagged with "LOGIN_POST" and keeps the caller's filter callback
 * in a static field for that page to use. Each call replaces the previous callback.
 */
package com.ali.user.mobile.ability.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ali.user.mobile.filter.LoginFilterCallback;

public class LoginPostHandler {



    public static LoginFilterCallback sCallback;

    public static void openPostPage(Context activity, final String url, final LoginFilterCallback callback) {
        LoginPostHandler.sCallback = callback;

        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("UrlKey", url);
        intent.putExtra("LOGIN_POST", true);

        // A non-Activity context has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        activity.startActivity(intent);

    }
}
