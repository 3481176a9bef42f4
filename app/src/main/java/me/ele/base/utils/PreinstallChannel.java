/*
 * Reads a channel string from a device-specific preinstall file and keeps it in a public static
 * field and in default SharedPreferences. initPreinstallChannel resolves the file path through
 * getPreinstallFilePath, which picks a vendor-specific source and caches the answer in a static
 * field. If preferences already hold a channel, it goes straight to UTTrackerUtil. Otherwise
 * PreinstallFileReader reads the file off the main thread, then stores the text, saves it under
 * preinstallKey and passes it to UTTrackerUtil by reflection. SystemProperties2 resolves the
 * hidden android.os.SystemProperties get and set methods once, in a static initializer.
 */
package me.ele.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.motu.crashreporter.LogUtil;
import com.alibaba.motu.tbrest.utils.StringUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import me.ele.base.BaseApplication;
import me.ele.base.ChannelInfo;
import me.ele.base.DebugConfig;
import me.ele.base.buildinfo.BuildFlags;
import me.ele.base.log.LogUtil2;

import p.r.o.x.y.PrivacyApi;

public class PreinstallChannel {
    private static transient IpChange $ipChange;

    /**
     * Empty until initPreinstallChannel loads a saved value or PreinstallFileReader completes.
     */
    public static String preinstallChannel = "";
    public static String preinstallKey = "preinstal";
    /**
     * Null means not yet resolved; once getPreinstallFilePath stores a non-null value, including
     * the empty string for no file, later calls return it without looking again.
     */
    public static String preinstallFilePath;
    public static boolean preinstallFlag = false;

    public static void initPreinstallChannel(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "70707")) {
            $ipChange.ipc$dispatch("70707", new Object[]{context});
            return;
        }
        String filePath = getPreinstallFilePath();
        // No path for this device means no preinstall channel, so neither preferences nor the file
        // are touched.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        preinstallChannel = PreferenceManager.getDefaultSharedPreferences(context).getString(preinstallKey, "");
        // A saved value is reused instead of rereading the file; the reader starts only when
        // nothing non-empty has been saved.
        if (!TextUtils.isEmpty(preinstallChannel)) {
            UTTrackerUtil.updatePreInstallFile(preinstallChannel);
        } else {
            // AsyncTask.execute is meant to be called on the main thread; the text read comes back
            // through onPostExecute on that thread.
            new PreinstallFileReader().execute(filePath);
        }
    }

    public static String getPreinstallFilePath() {
        if (AndroidInstantRuntime.support($ipChange, "70686")) {
            return (String) $ipChange.ipc$dispatch("70686", new Object[0]);
        }
        if (preinstallFilePath != null) {
            return preinstallFilePath;
        }
        // Vivo and Oppo first try the ro.preinstall.path property plus the fixed file name; if it
        // is empty, Oppo devices use /data/etc/appchannel only when the file exists there, and
        // other devices in this branch get an empty path.
        if (DeviceUtils2.isVivo() || DeviceUtils2.isOppoFamily()) {
            String vivoPath = SystemProperties2.getProperty("ro.preinstall.path");
            if (!TextUtils.isEmpty(vivoPath)) {
                preinstallFilePath = vivoPath + File.separator + "eleme_preinstall.txt";
            } else if (DeviceUtils2.isOppoFamily()) {
                //oppo 预安装路径
                File cusPreFile = new File("/data/etc/appchannel", "eleme_preinstall.txt");
                preinstallFilePath = cusPreFile.exists() ? cusPreFile.getAbsolutePath() : "";
            } else {
                preinstallFilePath = "";
            }
        } else if (DeviceUtils2.isXiaomiFamily()) {
            preinstallFilePath = getMiuiChannelPath(BaseApplication.get().getPackageName());
        } else {
            // Any other vendor must expose the full path in the ro.channel.me.ele property; an
            // unset property or a reflection failure gives an empty string.
            preinstallFilePath = getSystemProperty("ro.channel.me.ele");
        }
        return preinstallFilePath;
    }

    /**
     * Looks up the hidden SystemProperties.get(String) by reflection and passes it with the key to
     * PrivacyApi.invoke; every failure is logged only when DebugConfig.enabled is set, then yields
     * an empty string.
     */
    public static String getSystemProperty(String key) {
        if (AndroidInstantRuntime.support($ipChange, "70666")) {
            return (String) $ipChange.ipc$dispatch("70666", new Object[]{key});
        }
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            String value = (String) PrivacyApi.invoke(method, clazz, key);
            return value;
        } catch (ClassNotFoundException e) {
            if (DebugConfig.enabled) {
                LogUtil2.error("", "get huawei channel meets ClassNotFoundException" + e.getMessage());
            }
        } catch (NoSuchMethodException e) {
            if (DebugConfig.enabled) {
                LogUtil2.error("", "get huawei channel meets NoSuchMethodException" + e.getMessage());
            }
        } catch (IllegalAccessException e) {
            if (DebugConfig.enabled) {
                LogUtil2.error("", "get huawei channel meets IllegalAccessException" + e.getMessage());
            }
        } catch (InvocationTargetException e) {
            if (DebugConfig.enabled) {
                LogUtil2.error("", "get huawei channel meets InvocationTargetException" + e.getMessage());
            }
        } catch (Exception e) {
            if (DebugConfig.enabled) {
                LogUtil2.error("", "get huawei channel meets Exception" + e.getMessage());
            }
        }
        return "";
    }

    /**
     * Calls MiuiInit.getMiuiChannelPath(String) by reflection, so devices without that class do
     * not fail to load this code; a missing class, an empty result or any exception yields an
     * empty string.
     */
    public static String getMiuiChannelPath(String paramString) {
        if (AndroidInstantRuntime.support($ipChange, "70692")) {
            return (String) $ipChange.ipc$dispatch("70692", new Object[]{paramString});
        }
        try {
            Class localClass = Class.forName("miui.os.MiuiInit");
            // The null target fits the static method being called.
            String str = (String) PrivacyApi.invoke(localClass.getMethod("getMiuiChannelPath", new Class[]{String.class}), null, new Object[]{paramString});
            return StringUtils2.isEmpty(str) ? "" : str;
        } catch (Exception localException) {
        }
        return "";
    }

    public static boolean isPreinstallEnvironment() {
        if (AndroidInstantRuntime.support($ipChange, "70702")) {
            return (Boolean) $ipChange.ipc$dispatch("70702", new Object[0]);
        }
        // Any one of three signals suffices: the preinstall flag, a ChannelInfo channel matching
        // google, or BuildFlags reporting a Google channel.
        if(PreinstallChannel.isPreinstallEnabled() ||
                StringUtils2.equalsIgnoreNull("google", ChannelInfo.getChannel(BaseApplication.get())) ||
                BuildFlags.isGoogleChannel()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isPreinstallEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "70698")) {
            return (Boolean) $ipChange.ipc$dispatch("70698", new Object[0]);
        } else {
            return preinstallFlag;
        }
    }

    public static class SystemProperties2 {
        private static transient IpChange $ipChange;
        /**
         * Resolved once in the static block and shared by getProperty and setProperty; initialized
         * becomes true only if the class and both methods were found.
         */
        static Class<?> systemPropertiesClass;
        static Method getMethod;
        static Method setMethod;

        static boolean initialized;

        static {
            try {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");

                getMethod = systemPropertiesClass.getMethod("get", String.class);
                setMethod = systemPropertiesClass.getMethod("set", String.class, String.class);
                initialized = true;
            } catch (Exception ignore) {
                // A failure leaves initialized false, so getProperty returns null and setProperty
                // does nothing instead of throwing.
                LogUtil.e("init system properties utils");
            }

        }

        public static String getProperty(String key) {
            if (AndroidInstantRuntime.support($ipChange, "70635")) {
                return (String) $ipChange.ipc$dispatch("70635", new Object[]{key});
            }

            if (!initialized) {
                return null;
            }

            if (StringUtils.isBlank(key)) {
                return null;
            }


            try {
                return (String) PrivacyApi.invoke(getMethod, systemPropertiesClass, key);
            } catch (Exception e) {
                LogUtil.e("invoke system properties get", e);
                return null;
            }
        }

        public static void setProperty(String key, String value) {
            if (AndroidInstantRuntime.support($ipChange, "70643")) {
                $ipChange.ipc$dispatch("70643", new Object[]{key, value});
                return;
            }

            if (!initialized) {
                return;
            }

            if (StringUtils.isBlank(key)) {
                return;
            }

            // Blank values are dropped as well, so this method cannot set a property to empty.
            if (StringUtils.isBlank(value)) {
                return;
            }

            try {
                PrivacyApi.invoke(setMethod, systemPropertiesClass, key, value);

            } catch (Exception e) {
                LogUtil.e("invoke system properties set", e);
            }

        }
    }

    /**
     * The private constructor limits creation to the enclosing class; doInBackground reads on a
     * worker thread and onPostExecute saves on the main thread.
     */
    public static class PreinstallFileReader extends AsyncTask<String, Void, String> {
        private static transient IpChange $ipChange;

        private PreinstallFileReader() {
        }

        @Override
        protected String doInBackground(String... params) {
            return readPreinstallFile(params);
        }

        @Override
        protected void onPostExecute(String s) {
            savePreinstallChannel(s);
        }

        /**
         * Joins every line without separators, so lines ab and cd give abcd and a trailing newline
         * leaves just the channel; an empty path or an IOException yields what was read so far.
         */
        protected String readPreinstallFile(String... params) {
            if (AndroidInstantRuntime.support($ipChange, "70719")) {
                return (String) $ipChange.ipc$dispatch("70719", new Object[]{this, params});
            }
            StringBuilder sb = new StringBuilder();
            if (params.length <= 0 || TextUtils.isEmpty(params[0])) {
                return sb.toString();
            }
            try {
                String sCurrentLine;
                BufferedReader reader = new BufferedReader(new FileReader(params[0]));
                while ((sCurrentLine = reader.readLine()) != null) {
                    sb.append(sCurrentLine);
                }
                reader.close();
            } catch (IOException e) {

            }
            return sb.toString();
        }

        /**
         * Even an empty result is stored and saved, so later initPreinstallChannel calls find
         * empty preferences and read the file again.
         */
        protected void savePreinstallChannel(String s) {
            if (AndroidInstantRuntime.support($ipChange, "70732")) {
                $ipChange.ipc$dispatch("70732", new Object[]{this, s});
                return;
            }
            super.onPostExecute(s);
            preinstallChannel = s;
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(BaseApplication.get()).edit();
            editor.putString(preinstallKey, s).apply();

            try {
                // UTTrackerUtil is reached by class name through ReflectHelper, and any failure is
                // only printed, so the saved preference above stays in place.
                Class<?> utClass = Class.forName("me.ele.base.utils.UTTrackerUtil");
                ReflectHelper.invokeMethod(utClass, null, "updatePreInstallFile", new Object[]{preinstallChannel});
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


    }
}
