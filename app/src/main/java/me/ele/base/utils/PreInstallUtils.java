/*
 * Works out where a preinstall channel can be read on the current device, then gets the channel
 * either from default SharedPreferences or by reading that source on a background task, and
 * reports it to UTTrackerUtil.updatePreInstallFile. resolveChannel picks the source by device
 * brand and caches it in the static preInstallPath. An empty path means there is no preinstall
 * source, and nothing further happens. A channel read from the file is saved under preInstallKey,
 * so later launches skip the file. isSpecialChannel combines the preinstall flag with two
 * Google-channel checks.
 */
package me.ele.base.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.motu.crashreporter.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import me.ele.base.AppChannel;
import me.ele.base.AppConfig3;
import me.ele.base.BaseApplication;
import me.ele.base.buildinfo.BuildInfo2;
import me.ele.base.log.Logger2;

import p.r.o.x.y.PrivacyApi;

/**
 * 预装渠道号（含预装、MIUI等）
 */
public class PreInstallUtils {
    /**
     * Holds the current channel; stays empty until initPreInstall finds a stored value or the read
     * task finishes.
     */
    public static String channel = "";
    /**
     * Null means not yet resolved, while an empty string means resolved with no source found, so
     * the brand checks run at most once per process.
     */
    public static String preInstallPath;
    public static String preInstallKey = "preinstal";
    /**
     * Backs isPreInstall, and through it isSpecialChannel.
     */
    public static boolean preInstallFlag;

    /**
     * A stored preference value wins over the file: on a first launch the file is read and saved,
     * and on the next launch the saved value is reported with no file I/O.
     */
    public static void initPreInstall(Context context) {
        String path = resolveChannel();

        if (TextUtils.isEmpty(path)) {
            return;
        }

        // 读取渠道号
        channel = PreferenceManager.getDefaultSharedPreferences(context).getString(preInstallKey, "");
        if (!TextUtils.isEmpty(channel)) {
            UTTrackerUtil.updatePreInstallFile(channel);
        } else {
            // The file is read off the main thread; saveChannel then stores and reports the result
            // on the main thread.
            new ReadPreInstallTask().execute(path);
        }
    }

    public static String resolveChannel() {
        if (preInstallPath != null) {
            return preInstallPath;
        }

        // vivo and OPPO-family devices first build a path from the ro.preinstall.path directory
        // without checking that the file exists; only the OPPO family falls back to a fixed file,
        // and only if that file exists.
        if (DeviceBrandUtils.isVivo() || DeviceBrandUtils.isOppoFamily()) {
            final String path = Utils.SystemPropertiesUtils.get("ro.preinstall.path");
            if (!TextUtils.isEmpty(path)) {
                preInstallPath = path + File.separator + "eleme_preinstall.txt";
            } else if (DeviceBrandUtils.isOppoFamily()) {
                File file = new File("/data/etc/appchannel", "eleme_preinstall.txt");
                preInstallPath = file.exists() ? file.getAbsolutePath() : "";
            } else {
                preInstallPath = "";
            }
        } else if (DeviceBrandUtils.isXiaomiFamily()) {
            // Xiaomi-family devices ask MIUI for the channel path of this package.
            preInstallPath = getMiuiChannelPath(BaseApplication.get().getPackageName());
        } else {
            // Other brands use the value of this property directly as the path.
            preInstallPath = getSystemProperty("ro.channel.me.ele");
        }
        return preInstallPath;
    }


    /**
     * Reads a system property by reflection through PrivacyApi.invoke; any failure leaves the
     * result as "", and the failure is logged only in debug builds.
     */
    public static String getSystemProperty(String key) {
        String value = "";
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getDeclaredMethod("get", String.class);
            value = (String) PrivacyApi.invoke(method, spClz, key);
        } catch (ClassNotFoundException e) {
            if (AppConfig3.debug) {
                Logger2.error("", "get huawei channel meets ClassNotFoundException" + e.getMessage());
            }
        } catch (NoSuchMethodException e) {
            if (AppConfig3.debug) {
                Logger2.error("", "get huawei channel meets NoSuchMethodException" + e.getMessage());
            }
        } catch (IllegalAccessException e) {
            if (AppConfig3.debug) {
                Logger2.error("", "get huawei channel meets IllegalAccessException" + e.getMessage());
            }
        } catch (InvocationTargetException e) {
            if (AppConfig3.debug) {
                Logger2.error("", "get huawei channel meets InvocationTargetException" + e.getMessage());
            }
        } catch (Exception e) {
            if (AppConfig3.debug) {
                Logger2.error("", "get huawei channel meets Exception" + e.getMessage());
            }
        }
        return value;
    }

    /**
     * Returns "" when the MIUI class is missing, the call throws, or the result is blank, so
     * callers see one "no path" value.
     */
    public static String getMiuiChannelPath(String packageName) {
        try {
            Class<?> miuiInit = Class.forName("miui.os.MiuiInit");
            Method method = miuiInit.getMethod("getMiuiChannelPath", String.class);
            String path = (String) PrivacyApi.invoke(method, null, packageName);
            if (StringUtils2.isBlank(path)) {
                return "";
            }
            return path;
        } catch (Exception e) {
            return "";
        }
    }

    public static class ReadPreInstallTask extends AsyncTask<String, Void, String> {
        private ReadPreInstallTask() {
        }

        @Override
        protected String doInBackground(String... params) {
            return readFile(params);
        }

        @Override
        protected void onPostExecute(String s) {
            saveChannel(s);
        }

        /**
         * Only the first path is used; lines are joined without separators, so "ab" and "cd" give
         * "abcd". An IOException returns whatever was read so far.
         */
        protected String readFile(String... paths) {
            StringBuilder stringBuilder = new StringBuilder();
            if (paths.length > 0 && !TextUtils.isEmpty(paths[0])) {
                try {
                    BufferedReader bufferedReader = new BufferedReader(new FileReader(paths[0]));
                    String tempString;
                    while ((tempString = bufferedReader.readLine()) != null) {
                        stringBuilder.append(tempString);
                    }
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            return stringBuilder.toString();
        }

        /**
         * Saves the result even when it is empty, so a failed read leaves the preference empty and
         * the file is read again next launch; errors from the reflective tracker call are printed
         * and swallowed.
         */
        protected void saveChannel(String s) {
            super.onPostExecute(s);
            channel = s;
            PreferenceManager.getDefaultSharedPreferences(BaseApplication.get()).edit().putString(preInstallKey, channel).apply();
            try {
                Class<?> uTrackerUtilClz = Class.forName("me.ele.base.utils.UTTrackerUtil");
                ReflectUtil2.invokeMethod(uTrackerUtilClz, null, "updatePreInstallFile", new Object[]{channel});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Short-circuits in order: the preinstall flag, then an app channel equal to "google"
     * (null-safe), then the build info check.
     */
    public static boolean isSpecialChannel() {
        return isPreInstall()
                || StringUtils2.equalsNullSafe("google", AppChannel.getChannel(BaseApplication.get()))
                || BuildInfo2.isGoogleChannel();
    }


    public static boolean isPreInstall() {
        return preInstallFlag;
    }
}
