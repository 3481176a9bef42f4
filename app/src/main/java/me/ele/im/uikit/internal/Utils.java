/*
 * Stateless helpers for strings, pixel units, the soft keyboard, temp files, hashing, the
 * clipboard and thread naming. The one piece of state kept between calls is lastShakeClickTime,
 * used by antiShakeCheck. Several helpers catch failures and return null or do nothing instead of
 * throwing.
 */
package me.ele.im.uikit.internal;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * IM SDK 内部工具类
 */
public final class Utils {
    public static final int SHAKE_CLICK_DELAY_TIME = 500;
    /**
     * Epoch milliseconds of the last click antiShakeCheck accepted; it starts at 0, so the first
     * check passes.
     */
    private static long lastShakeClickTime;

    /**
     * 比较两个字符串是否相等，可以是 null
     *
     * @param str1 可以是 null
     * @param str2 可以是 null
     */
    public static boolean checkStringEq(String str1, String str2) {
        if (str1 == null && str2 == null) return true;
        if (str1 != null && str2 != null) return str1.equals(str2);
        return false;
    }

    /**
     * 检查是否为 null, 如果为 null 则返回空字符串
     *
     * @return 原 string，为 null 时返回空字符串
     */
    public static String checkNull(String string) {
        return checkNull(string, "");
    }

    /**
     * 检查是否为 null, 如果为 null 则返回 replacement
     */
    public static String checkNull(String string, String replacement) {
        // A null replacement falls through to the one-argument overload, so the result is never
        // null.
        if (string == null) return checkNull(replacement);
        return string;
    }

    public static int dp2px(Context context, float dpValue) {
        // The cast truncates toward zero: 3 dp at density 1.5 gives 4.5, returned as 4.
        return (int) dp2pxFloat(context, dpValue);
    }

    public static float dp2pxFloat(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dpValue * scale;
    }

    public static float px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return pxValue / scale;
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(final View v) {
        final InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(v, 0);
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(final View v) {
        final InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 创建文件
     */
    public static File createFile(Context context, String prefix, String suffix) {
        File file = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
            String fileName = prefix + "-" + dateFormat.format(new Date());
            // createTempFile inserts a generated number between name and suffix, so two calls in
            // the same second still get distinct files; if getExternalFilesDir returns null, the
            // default temp directory is used. Any failure is printed and null is returned.
            file = File.createTempFile(fileName, suffix, context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 创建有名字的线程工厂，使用场景如下：
     * new ThreadPoolExecutor(min, max, timeout, unit, queue, newThreadFactory("msg-dispatcher"));
     *
     * @param name Name to be put on executor thread.
     * @return A thread factory with given name, will produce non-daemon threads.
     */
    public static ThreadFactory newThreadFactory(final String name) {
        return new ThreadFactory() {
            public Thread newThread(@NonNull Runnable r) {
                Thread t = new Thread(r, name);
                // Threads are explicitly non-daemon, whatever the creating thread's status.
                t.setDaemon(false);
                return t;
            }
        };
    }

    public static String md5(String text) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(text.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking turns a signed byte into 0–255, and padding keeps two digits per byte,
                // so 0x0A becomes "0a" and the result is 32 hex characters.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when hashing throws, for example on null text.
        return null;
    }

    /**
     * 转换 unicode 字符
     */
    public static String convertUnicode(CharSequence text) {
        StringBuffer shortmsg = new StringBuffer();
        Pattern pattern = Pattern.compile("\\\\u([0-9a-fA-F]{4,4})\\b");
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            // quoteReplacement keeps a decoded "$" or backslash from being read as a group
            // reference or an escape.
            m.appendReplacement(shortmsg, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(shortmsg);
        return shortmsg.toString();
    }


    /**
     * 从 map 中取值
     */
    public static <T> T getMapValue(Map<String, T> map, String key, T defaultValue) {
        if (map != null && !TextUtils.isEmpty(key)) {
            T v = map.get(key);
            // A key mapped to null is treated like a missing key and yields defaultValue.
            if (v != null) return v;
        }
        return defaultValue;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copyToClipboard(Context cxt, final String text) {
        try {
            ClipboardManager cmb = (ClipboardManager) cxt.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("label", text);
            // Failures, including a missing clipboard service, are swallowed, and the copy
            // silently does nothing.
            cmb.setPrimaryClip(clipData);
        } catch (Throwable ignored) {

        }
    }

    /**
     * Returns true when the call falls within 500 ms of the last accepted one and should be
     * ignored.
     */
    public static boolean antiShakeCheck() {
        return antiShakeCheck(SHAKE_CLICK_DELAY_TIME);
    }

    public static boolean antiShakeCheck(long antiTime) {
        synchronized (Utils.class) {
            long time = Calendar.getInstance().getTimeInMillis();
            // Only an accepted call moves the mark: with the last at 1000 ms and a 500 ms window,
            // a call at 1400 returns true and leaves the mark, while one at 1600 records 1600 and
            // returns false. The strict comparison means exactly 500 ms later still counts as a
            // repeat.
            if (time - lastShakeClickTime > antiTime) {
                lastShakeClickTime = time;
                return false;
            } else {
                return true;
            }
        }
    }

    private Utils() {
    }

}
