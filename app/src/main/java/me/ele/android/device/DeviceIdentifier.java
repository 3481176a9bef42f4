/*
 * Returns one identifier string per process, computed once and then held in a static cache. Below
 * API 23 it looks for a stored id in shared preferences, then a system setting, then a file on
 * external storage. From API 23 it looks only in shared preferences. If no value is found, or the
 * value fails UuidUtils.isUuid, a name-based UUID is built from device values and written back to
 * the same places it is read from.
 */
package me.ele.android.device;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.UUID;

import p.r.o.x.y.PrivacyDevice;

/**
 * DeviceIdentifier provides a way to generate device id.
 *
 */
public class DeviceIdentifier {
    private static final int MAX_ID_LENGTH = 10;
    private static final String SEPARATOR = "-";

    /**
     * Default preferences file and key; below API 23 the key is also the name of the
     * Settings.System entry.
     */
    private static final String PREFS_NAME = "me.ele.foundation";
    private static final String PREF_KEY_DEVICE_ID = "me.ele.foundation.device_id";

    /**
     * Together with CONFIG_FILE this names external-storage/.security/.config, whose first line
     * holds the id.
     */
    private static final String SECURITY_DIR = "/.security";
    private static final String CONFIG_FILE = ".config";

    /**
     * Once this is non-empty, storage is not read again, so a later call with a different
     * prefsName or prefKey still gets the first id.
     */
    private static String cachedDeviceId;


    private DeviceIdentifier() {
    }

    public static String getDeviceId(Context context) {
        return getDeviceId(context, PREFS_NAME, PREF_KEY_DEVICE_ID);
    }

    /**
     * Synchronized on the class so concurrent first calls resolve and generate only once. Returns
     * null when nothing is cached and the application context is null.
     */
    public static synchronized String getDeviceId(Context context, String prefsName, String prefKey) {
        if (TextUtils.isEmpty(cachedDeviceId)) {
            Context appContext = context.getApplicationContext();
            if (appContext != null) {
                SharedPreferences prefs = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                if (!isMarshmallowOrLater()) {
                    cachedDeviceId = loadStoredId(appContext, prefs, prefKey);
                } else {
                    cachedDeviceId = prefs.getString(prefKey, "");
                }

                // An id that fails UuidUtils.isUuid is replaced, not repaired. If generation
                // returns null, nothing is stored and the next call tries again.
                if (TextUtils.isEmpty(cachedDeviceId) || !UuidUtils.isUuid(cachedDeviceId)) { // If ID is not valid
                    cachedDeviceId = generateDeviceId(appContext);
                    if (!TextUtils.isEmpty(cachedDeviceId)) {
                        // Storing on the same version branch as loading keeps the id where the
                        // next process will look for it.
                        if (isMarshmallowOrLater()) {
                            prefs.edit().putString(prefKey, cachedDeviceId).apply();
                        } else {
                            saveId(appContext, prefs, prefKey, cachedDeviceId);
                        }
                    }
                }
            }
        }
        return cachedDeviceId;
    }

    /**
     * Tries the sources in order, and the first non-empty value wins. That value is copied into
     * preferences, so the next load finds it in the first step. Returns null or an empty string
     * when every source is empty.
     */
    private static String loadStoredId(Context context, SharedPreferences prefs, String prefKey) {
        String id = null;
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            id = prefs.getString(prefKey, "");
            if (TextUtils.isEmpty(id)) {
                id = PrivacyDevice.getSystemString(appContext.getContentResolver(), prefKey);
            }
            if (TextUtils.isEmpty(id)) {
                id = readIdFromSecurityFile(appContext);
            }
            if (!TextUtils.isEmpty(id)) {
                prefs.edit().putString(prefKey, id).apply();
            }
        }
        return id;
    }

    /**
     * Yields null when read permission is missing, the file is absent, or the file is empty,
     * because the IOException is swallowed and readLine returns null at end of stream.
     */
    private static String readIdFromSecurityFile(Context context) {
        String id = null;
        if (StoragePermissions.canReadExternalStorage(context)) {
            File sdcard = Environment.getExternalStorageDirectory();
            File securityDir = new File(sdcard, SECURITY_DIR);
            File configFile = new File(securityDir, CONFIG_FILE);
            BufferedReader br = null;
            try {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(configFile)));
                id = br.readLine();
            } catch (IOException ignored) {
            } finally {
                try {
                    if (br != null)
                        br.close();
                } catch (IOException ignored1) {
                }
            }
        }
        return id;
    }

    private static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Builds a UUID from the collected device values.
     */
    private static String generateDeviceId(Context context) {
        byte[] rawId;
        try {
            if (isMarshmallowOrLater()) {
                rawId = buildHardwareId(context);
            } else {
                rawId = buildFallbackId(context);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        // Name-based, so equal input bytes always give the same UUID string.
        UUID uuid = UUID.nameUUIDFromBytes(rawId);
        return uuid.toString();
    }

    /**
     * Preferences are written first and unconditionally. The system setting is written only with
     * write-settings permission, and failures there are ignored. The file copy is then attempted
     * on its own permission check.
     */
    private static void saveId(Context context, SharedPreferences prefs, String prefKey, String id) {
        prefs.edit().putString(prefKey, id).apply();
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            if (StoragePermissions.canWriteSettings(appContext)) {
                try {
                    Settings.System.putString(appContext.getContentResolver(), prefKey, id);
                } catch (Exception ignored) {
                }
            }
            writeIdToSecurityFile(id, appContext);
        }
    }

    private static void writeIdToSecurityFile(String id, Context context) {
        if (StoragePermissions.canWriteExternalStorage(context)) {
            File sdcard = Environment.getExternalStorageDirectory();
            File securityDir = new File(sdcard, SECURITY_DIR);
            // If the directory cannot be created, nothing is written and no error is reported.
            if (securityDir.exists() || securityDir.mkdirs()) {
                File configFile = new File(securityDir, CONFIG_FILE);
                PrintWriter out;
                try {
                    // PrintWriter on a File truncates it, so the file holds only the latest id,
                    // with no trailing newline.
                    out = new PrintWriter(configFile);
                    out.print(id);
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Because a random UUID is part of the input, each generation below API 23 gives a different
     * id, and only the stored copies keep it stable. A missing IMEI or Android ID is appended as
     * the text "null", for example "null-35...-null-<random>".
     */
    private static byte[] buildFallbackId(Context context) throws UnsupportedEncodingException {
        StringBuffer sb = new StringBuffer();
        sb.append(getImei(context));
        sb.append(SEPARATOR);
        sb.append(getBuildFingerprint());
        sb.append(SEPARATOR);
        sb.append(getAndroidId(context));
        sb.append(SEPARATOR);
        sb.append(UUID.randomUUID().toString());
        return sb.toString().getBytes("UTF-8");
    }

    @TargetApi(Build.VERSION_CODES.M)
    static byte[] buildHardwareId(Context context) {
        StringBuilder valuesBuilder = new StringBuilder();

        String androidId = getAndroidId(context);
        valuesBuilder.append(androidId);

        try {
            appendBuildFields(android.os.Build.class, valuesBuilder);
            appendBuildFields(android.os.Build.VERSION.class, valuesBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return valuesBuilder.toString().getBytes();
    }

    /**
     * Emits "name:value\n" for every declared field. Only String and Object[] values are written,
     * so an int field such as SDK_INT yields "SDK_INT:\n". An array field holding "a" and "b"
     * yields "NAME:a,b\n".
     */
    private static void appendBuildFields(Class<?> clazz, StringBuilder builder) throws Exception {
        final Field[] declaredFields = clazz.getDeclaredFields();
        for (Field field : declaredFields) {
            field.setAccessible(true);
            builder.append(field.getName());
            builder.append(':');
            Object value = field.get(clazz);

            // If the property is an array, join its values using `TextUtils`,
            // as array's `toString` doesn't work as expected ;)
            if(value instanceof String){
                builder.append(value);
            } else if(value instanceof Object[]){
                builder.append(TextUtils.join(",",(Object[])value));
            }
            builder.append("\n");
        }
    }

    private static String getImei(Context context) {
        String imei = null;
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            // Without READ_PHONE_STATE the IMEI stays null.
            if (StoragePermissions.checkPermissions(appContext, new String[]{Manifest.permission.READ_PHONE_STATE})) {
                imei = PrivacyDevice.getDeviceId((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE));
            }
        }
        return imei;
    }

    private static String getBuildFingerprint() {
        // The leading String literal makes every following + a concatenation, with % applied
        // first. Each field therefore adds one digit, the last digit of its length. A BOARD of
        // length 12 adds "2", and the result is 16 characters long.
        return "35" +
                Build.BOARD.length() % 10 +
                Build.BOARD.length() % 10 +
                Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 +
                Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 +
                Build.HOST.length() % 10 +
                Build.ID.length() % 10 +
                Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 +
                Build.TYPE.length() % 10 +
                Build.USER.length() % 10;
    }

    private static String getAndroidId(Context context) {
        String androidId = null;
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            // Null when the application context is unavailable; the callers then append it as
            // "null".
            androidId = PrivacyDevice.getSecureString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }
}
