package com.taobao.themis.kernel.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.themis.kernel.monitor.TMSMonitorConstants;

/**
 * Tells uni-app pages apart: their URL names the uni-app ("uniappId").
 */
public class TMSUniAppUtils {

    public static boolean isUniApp(Uri uri) {
        return uri != null && !uri.isOpaque() && !TextUtils.isEmpty(uri.getQueryParameter(TMSMonitorConstants.UNIAPP_ID));
    }
}
