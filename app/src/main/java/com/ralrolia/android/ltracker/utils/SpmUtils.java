package com.ralrolia.android.ltracker.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Window;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.UTMonitor.LTrackerPageHelper;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Helpers for spm ids "a.b.c.d": a.b names the page, c the block, d the position.
 */
public class SpmUtils {

    public static boolean isDebug = false;

    private static final char[] DIGITS64 =
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-_".toCharArray();

    /**
     * A key that names this very object: its class and identity hash; "" for null.
     */
    public static String getObjectKey(Object object) {
        if (object == null) {
            return "";
        }
        return object.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(object));
    }

    public static String getPageKeyWithSpm(Object page, String spm) {
        return getObjectKey(page) + "_" + getPageSpmBySpmId(spm);
    }

    /**
     * A window stands for the page that owns it (its callback, usually the activity or dialog).
     */
    public static Object convertWindow(Object object) {
        if (object instanceof Window && ((Window) object).getCallback() != null) {
            return ((Window) object).getCallback();
        }
        return object;
    }

    public static String getPageSpmBySpmId(String spmId) {
        return getPageSpmBySpmId(spmId, true);
    }

    /**
     * "a.b" of an spm id. With two segments or more the page part is returned; with fewer, the id
     * itself when keepShort is set, else "".
     */
    public static String getPageSpmBySpmId(String spmId, boolean keepShort) {
        if (TextUtils.isEmpty(spmId)) {
            return "";
        }
        String[] parts = spmId.split("\\.");
        if (parts.length >= 2) {
            return parts[0] + "." + parts[1];
        }
        return keepShort ? spmId : "";
    }

    public static String getSpmabcBySpmId(String spmId) {
        String[] parts = split(spmId);
        return parts.length >= 3 ? parts[0] + "." + parts[1] + "." + parts[2] : "";
    }

    public static String getSpmcBySpmId(String spmId) {
        String[] parts = split(spmId);
        return parts.length >= 3 ? parts[2] : "";
    }

    public static String getSpmdBySpmId(String spmId) {
        String[] parts = split(spmId);
        return parts.length >= 4 ? parts[3] : "";
    }

    /**
     * A page spm has a non-empty a and b part.
     */
    public static boolean isValidPageSpm(String pageSpm) {
        String[] parts = split(pageSpm);
        return parts.length >= 2 && parts[0].length() > 0 && parts[1].length() > 0;
    }

    /**
     * Puts the page's current spm (its "spm-cnt" property) in place of the a.b part of spm, so that
     * an event logs under the page it happened on. Without a valid page spm, spm is kept.
     */
    public static String checkPageSpm(Object page, String spm) {
        if (page == null) {
            return spm;
        }
        Map<String, String> properties = LTrackerPageHelper.getPageProperties(page);
        String pageSpm = properties == null ? null : properties.get(LTracker.KEY_UT_SPM_CNT);
        return checkPageSpmWithPageSpm(pageSpm, spm);
    }

    public static String checkPageSpmWithPageSpm(String pageSpm, String spm) {
        String page = getPageSpmBySpmId(pageSpm, false);
        if (!isValidPageSpm(page) || TextUtils.isEmpty(spm)) {
            return spm;
        }
        String[] parts = spm.split("\\.", -1);
        if (parts.length < 2) {
            return spm;
        }
        StringBuilder sb = new StringBuilder(page);
        for (int i = 2; i < parts.length; i++) {
            sb.append('.').append(parts[i]);
        }
        return sb.toString();
    }

    public static String getUtdid(Context context) {
        return com.ta.utdid2.device.UTDevice.getUtdid(context);
    }

    /**
     * The number written in base 64 (digits 0-9, a-z, A-Z, '-', '_').
     */
    public static String c10to64(long value) {
        if (value == 0) {
            return "0";
        }
        boolean negative = value < 0;
        StringBuilder sb = new StringBuilder();
        long rest = Math.abs(value);
        while (rest > 0) {
            sb.append(DIGITS64[(int) (rest % 64)]);
            rest /= 64;
        }
        if (negative) {
            sb.append('-');
        }
        return sb.reverse().toString();
    }

    /**
     * The text's UTF-8 bytes in URL-safe base64, on one line without padding.
     */
    public static String strTo64(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private static String[] split(String spmId) {
        return TextUtils.isEmpty(spmId) ? new String[0] : spmId.split("\\.");
    }
}
