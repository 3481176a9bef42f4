package me.ele.im.lmagex.util;

import android.content.Context;
import android.text.TextUtils;

import me.ele.base.utils.SchemeDispatcher;

/**
 * Opens a scheme from the chat page that the page does not handle itself, through the app's
 * scheme dispatcher.
 */
public class SchemeBridge {

    private SchemeBridge() {
    }

    public static void openScheme(Context context, String scheme) {
        if (context == null || TextUtils.isEmpty(scheme)) {
            return;
        }
        SchemeDispatcher.dispatchUrl(context, scheme);
    }
}
