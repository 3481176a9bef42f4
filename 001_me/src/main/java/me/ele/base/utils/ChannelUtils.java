/*
 * Finds a device-specific path to a preinstall channel file and loads the channel string from it.
 * init calls getChannelPath, which caches its answer in channelPath. If the path is non-empty,
 * init reuses the channel saved in default shared preferences under preInstallKey. If nothing is
 * saved, it starts PreInstallTask, which reads the file in the background and then stores the text
 * in preInstallChannel, in preferences and in UTTrackerUtil. isSpecialDevice combines the
 * isPreInstalled flag with two google-channel checks.
 */
package me.ele.base.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.motu.crashreporter.Utils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import me.ele.base.AppChannel;
import me.ele.base.BaseApplication;
import me.ele.base.AppState;
import me.ele.base.buildconfig.BuildInfo;

public class ChannelUtils {

    /**
     * When set and it supports a method's key, each method passes its arguments to it, returns its
     * result and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Null means not resolved yet; an empty string means resolved with no file, so getChannelPath
     * does its lookup once unless this field is reassigned.
     */
    public static String channelPath = null;
    /**
     * Stays empty until init copies the saved value or PreInstallTask finishes reading the file.
     */
    public static String preInstallChannel = "";
    public static String preInstallKey = "preinstal";
    /**
     * Returned by isPreInstalled and false by default.
     */
    public static boolean preInstalled = false;

    static {
        ReportUtil.addClassCallTime(1145432814);
    }

    /**
     * Reads the pre-install channel file off the main thread and stores its content.
     */
    public static class PreInstallTask extends AsyncTask<String, Void, String> {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1166088113);
        }

        private PreInstallTask() {
        }

        @Override
        protected String doInBackground(String... paths) {
            // Only the first path is read; for an empty array or empty path, readFileContent
            // returns "".
            return readFileContent(paths);
        }

        @Override
        protected void onPostExecute(String channel) {
            // Runs on the main thread after the read, and an empty result is saved as well.
            saveChannel(channel);
        }

        /**
         * Lines are joined with no separator, so a file holding "ab" and "cd" on two lines gives
         * "abcd".
         */
        protected String readFileContent(String... files) {
            if (AndroidInstantRuntime.support($ipChange, "57865")) {
                return (String) $ipChange.ipc$dispatch("57865", new Object[]{this, files});
            }
            StringBuilder sb = new StringBuilder();
            if (files.length > 0 && !TextUtils.isEmpty(files[0])) {
                try {
                    BufferedReader br = new BufferedReader(new FileReader(files[0]));
                    while (true) {
                        String line = br.readLine();
                        if (line == null) {
                            break;
                        }
                        sb.append(line);
                    }
                    br.close();
                } catch (IOException e) {
                }
            }
            return sb.toString();
        }

        protected void saveChannel(String channel) {
            if (AndroidInstantRuntime.support($ipChange, "57874")) {
                $ipChange.ipc$dispatch("57874", new Object[]{this, channel});
                return;
            }
            super.onPostExecute(channel);
            // Because an empty string is stored too, init treats that stored value as absent on
            // the next launch and reads the file again.
            ChannelUtils.preInstallChannel = channel;
            PreferenceManager.getDefaultSharedPreferences(BaseApplication.get()).edit().putString(ChannelUtils.preInstallKey, channel).apply();
            try {
                // The class is looked up by name and a null target means a static call; a failure
                // is only printed, after the preference has already been written.
                ReflectUtil.invokeMethod(Class.forName("me.ele.base.utils.UTTrackerUtil"), null, "updatePreInstallFile", new Object[]{ChannelUtils.preInstallChannel});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getChannelPath() {
        if (AndroidInstantRuntime.support($ipChange, "57525")) {
            return (String) $ipChange.ipc$dispatch("57525", new Object[0]);
        }
        // Returns the cached value, including "", without repeating the property or reflection
        // lookups.
        if (channelPath != null) {
            return channelPath;
        }
        if (DeviceUtils.isVivo() || DeviceUtils.isOppo()) {
            String preinstallPath = Utils.SystemPropertiesUtils.get("ro.preinstall.path");
            if (!TextUtils.isEmpty(preinstallPath)) {
                // For example, a property of "/system/etc" gives
                // "/system/etc/eleme_preinstall.txt".
                channelPath = preinstallPath + File.separator + "eleme_preinstall.txt";
            } else if (DeviceUtils.isOppo()) {
                File f = new File("/data/etc/appchannel", "eleme_preinstall.txt");
                // The fixed Oppo directory is used only if the file already exists there;
                // otherwise the cached path is "".
                channelPath = f.exists() ? f.getAbsolutePath() : "";
            } else {
                channelPath = "";
            }
        } else if (DeviceUtils.isXiaomi()) {
            // On Xiaomi devices the path is whatever MIUI reports for this package.
            channelPath = getMiuiChannel(BaseApplication.get().getPackageName());
        } else {
            channelPath = getSystemProperty("ro.channel.me.ele");
        }
        return channelPath;
    }

    public static String getMiuiChannel(String packageName) {
        if (AndroidInstantRuntime.support($ipChange, "57531")) {
            return (String) $ipChange.ipc$dispatch("57531", new Object[]{packageName});
        }
        try {
            // Called reflectively on a static method; any exception, such as a missing class,
            // results in "".
            String channel = (String) Class.forName("miui.os.MiuiInit").getMethod("getMiuiChannelPath", new Class[]{String.class}).invoke(null, new Object[]{packageName});
            if (StringUtils.isEmpty(channel)) {
                return "";
            }
            return channel;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSystemProperty(String key) {
        if (AndroidInstantRuntime.support($ipChange, "57506")) {
            return (String) $ipChange.ipc$dispatch("57506", new Object[]{key});
        }
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            // The method is static, so the receiver passed to invoke is ignored; every failure
            // below logs only in debug builds and ends in "".
            return (String) clazz.getDeclaredMethod("get", new Class[]{String.class}).invoke(clazz, new Object[]{key});
        } catch (ClassNotFoundException e) {
            if (AppState.debug) {
                Log.e("", "get huawei channel meets ClassNotFoundException" + e.getMessage());
            }
        } catch (NoSuchMethodException e) {
            if (AppState.debug) {
                Log.e("", "get huawei channel meets NoSuchMethodException" + e.getMessage());
            }
        } catch (IllegalAccessException e) {
            if (AppState.debug) {
                Log.e("", "get huawei channel meets IllegalAccessException" + e.getMessage());
            }
        } catch (InvocationTargetException e) {
            if (AppState.debug) {
                Log.e("", "get huawei channel meets InvocationTargetException" + e.getMessage());
            }
        } catch (Exception e) {
            if (AppState.debug) {
                Log.e("", "get huawei channel meets Exception" + e.getMessage());
            }
        }
        return "";
    }

    public static void init(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "57544")) {
            $ipChange.ipc$dispatch("57544", new Object[]{context});
            return;
        }
        String path = getChannelPath();
        // With no path, preInstallChannel keeps its current value and no background task is
        // started.
        if (!TextUtils.isEmpty(path)) {
            preInstallChannel = PreferenceManager.getDefaultSharedPreferences(context).getString(preInstallKey, "");
            if (!TextUtils.isEmpty(preInstallChannel)) {
                UTTrackerUtil.updatePreInstallFile(preInstallChannel);
            } else {
                // The read is asynchronous, so preInstallChannel may still be empty when init
                // returns; it is filled only in onPostExecute.
                new PreInstallTask().execute(new String[]{path});
            }
        }
    }

    public static boolean isPreInstalled() {
        if (AndroidInstantRuntime.support($ipChange, "57537")) {
            return ((Boolean) $ipChange.ipc$dispatch("57537", new Object[0])).booleanValue();
        }
        return preInstalled;
    }

    public static boolean isSpecialDevice() {
        if (AndroidInstantRuntime.support($ipChange, "57540")) {
            return ((Boolean) $ipChange.ipc$dispatch("57540", new Object[0])).booleanValue();
        }
        // True if any one of three checks holds: the preinstall flag, a runtime channel equal to
        // "google", or the build's google-channel flag.
        return isPreInstalled() || StringUtils.isEqual("google", AppChannel.getChannel(BaseApplication.get())) || BuildInfo.isGoogleChannel();
    }
}
