package com.alibaba.triver.kit.api.utils;

import android.content.Context;
import android.widget.Toast;

/** Shows a short toast of the container. */
public class TriverToastUtils {

    public static void showToast(Context context, String text) {
        if (context == null) return;
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
