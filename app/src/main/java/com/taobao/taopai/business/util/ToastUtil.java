package com.taobao.taopai.business.util;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

/** Short messages of the editor screens. */
public class ToastUtil {
    /** How long a short toast stays, in milliseconds. */
    private static final long SHORT_DURATION_MS = 2000;

    private static String sLastOnceText;
    private static long sLastOnceTime;

    public static void toastShow(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void toastShow(Context context, int resId, Object... formatArgs) {
        if (context != null) {
            toastShow(context, context.getString(resId, formatArgs));
        }
    }

    public static void toastLongShow(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    /** Shows text unless the same text is still showing from an earlier call. */
    public static void toastShowOnce(Context context, String text) {
        long now = SystemClock.elapsedRealtime();
        if (text != null && text.equals(sLastOnceText) && now - sLastOnceTime < SHORT_DURATION_MS) {
            return;
        }
        sLastOnceText = text;
        sLastOnceTime = now;
        toastShow(context, text);
    }

    private static void show(Context context, String text, int duration) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), text, duration).show();
        }
    }
}
