/*
 * Returns one UUID string per device and caches it in a static field after the first successful
 * call. On API 23 and later the ID is kept only in SharedPreferences. Before that it is also read
 * from and written to system settings and a file on external storage, so it can outlast a clear of
 * the app's data. When no stored value is a valid UUID, a new one is derived with
 * UUID.nameUUIDFromBytes from device properties. Every lookup goes through the synchronized
 * loadOrCreateDeviceId.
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

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.UUID;

public class DeviceId {

  private static final String PREFS_NAME = "me.ele.foundation";
  private static final String DEVICE_ID_KEY = "me.ele.foundation.device_id";
  private static final String SECURITY_DIR = "/.security";
  private static final String CONFIG_FILE = ".config";
  private static final String SEPARATOR = "-";
  private static final int MAX_RETRY = 10;
  /**
   * Process-wide cache. Once it is non-empty, later calls return it unchanged even if they pass a
   * different preferences name or key.
   */
  private static String cachedId;

  static {ReportUtil.addClassCallTime(648451079);}

  private DeviceId() {
  }

  public static String getDeviceId(Context context) {
    return loadOrCreateDeviceId(context, PREFS_NAME, DEVICE_ID_KEY);
  }

  /**
   * Synchronized so that concurrent first calls cannot generate and store two different IDs. The
   * result is null or empty if the application context is null or generation fails, and the next
   * call then tries again.
   */
  public static synchronized String loadOrCreateDeviceId(Context context, String prefsName, String prefKey) {
    if (TextUtils.isEmpty(cachedId)) {
      Context app = context.getApplicationContext();
      if (app != null) {
        SharedPreferences preferences = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (!isMarshmallowOrLater()) {
          cachedId = loadDeviceId(app, preferences, prefKey);
        } else {
          cachedId = preferences.getString(prefKey, "");
        }
        // A stored value that is not a UUID is treated as missing and replaced.
        if (TextUtils.isEmpty(cachedId) || !UuidUtils.isUuid(cachedId)) {
          cachedId = generateId(app);
          if (!TextUtils.isEmpty(cachedId)) {
            if (isMarshmallowOrLater()) {
              preferences.edit().putString(prefKey, cachedId).apply();
            } else {
              saveDeviceId(app, preferences, prefKey, cachedId);
            }
          }
        }
      }
    }
    return cachedId;
  }

  /**
   * Sources are tried in order: preferences, then Settings.System, then the external file, and the
   * first non-empty value wins. That value is copied back into preferences so the next read is
   * served from there.
   */
  private static String loadDeviceId(Context context, SharedPreferences sp, String key) {
    Context app = context.getApplicationContext();
    String deviceId = null;
    if (app != null) {
      deviceId = sp.getString(key, "");
      if (TextUtils.isEmpty(deviceId)) {
        deviceId = Settings.System.getString(app.getContentResolver(), key);
      }
      if (TextUtils.isEmpty(deviceId)) {
        deviceId = readIdFromFile(app);
      }
      if (!TextUtils.isEmpty(deviceId)) {
        sp.edit().putString(key, deviceId).apply();
      }
    }
    return deviceId;
  }

  private static String readIdFromFile(Context context) {
    String result = null;
    if (PermissionUtils2.hasExternalReadStorage(context)) {
      File base = new File(Environment.getExternalStorageDirectory(), SECURITY_DIR);
      File file = new File(base, CONFIG_FILE);
      BufferedReader reader = null;
      try {
        reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
        // Only the first line is read. persistIdToFile writes the ID without a trailing newline,
        // so the whole ID comes back.
        result = reader.readLine();
      } catch (IOException ignore) {
      } finally {
        if (null != reader) {
          try {
            reader.close();
          } catch (IOException ignore) {
          }
        }
      }
    }
    return result;
  }

  private static boolean isMarshmallowOrLater() {
    return Build.VERSION.SDK_INT >= 23;
  }

  private static String generateId(Context context) {
    String device = null;
    byte[] bytes = null;
    try {
      if (isMarshmallowOrLater()) {
        bytes = collectBuildInfo(context);
      } else {
        bytes = buildRawId(context);
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    if (bytes != null) {
      // nameUUIDFromBytes hashes its input, so equal bytes always give the same UUID. On API 23
      // and later the input has no random part, so regenerating reproduces the same ID while the
      // Android ID and Build fields stay the same.
      device = UUID.nameUUIDFromBytes(bytes).toString();
    }
    return device;
  }

  private static void saveDeviceId(Context context, SharedPreferences pref, String prefKey, String id) {
    pref.edit().putString(prefKey, id).apply();
    Context app = context.getApplicationContext();
    if (app != null) {
      // A failed settings write is ignored, and the file copy below is still attempted.
      if (PermissionUtils2.canWriteSettings(app)) {
        try {
          Settings.System.putString(app.getContentResolver(), prefKey, id);
        } catch (Exception ex) {
        }
      }
      persistIdToFile(id, app);
    }
  }

  private static void persistIdToFile(String id, Context context) {
    if (PermissionUtils2.hasExternalWriteStorage(context)) {
      File base = new File(Environment.getExternalStorageDirectory(), SECURITY_DIR);
      // The file is written only if the directory already exists or can be created.
      if (base.exists() || base.mkdirs()) {
        File file = new File(base, CONFIG_FILE);
        try {
          PrintWriter writer = new PrintWriter(file);
          writer.print(id);
          writer.close();
        } catch (Exception ex) {
        }
      }
    }
  }

  // IMEI, hardware signature, Android ID and a random UUID, joined by the separator
  private static byte[] buildRawId(Context context) throws UnsupportedEncodingException {
    StringBuffer sb = new StringBuffer();
    sb.append(getImei(context)).append(SEPARATOR);
    sb.append(buildHardwareSignature()).append(SEPARATOR);
    sb.append(getAndroidId(context)).append(SEPARATOR);
    // The random UUID makes every generated ID different, so on older devices stability depends
    // entirely on the persisted copies. A null IMEI or Android ID is appended as the text "null".
    sb.append(UUID.randomUUID().toString());
    return sb.toString().getBytes("UTF-8");
  }

  @TargetApi(Build.VERSION_CODES.M)
  static byte[] collectBuildInfo(Context context) {
    StringBuilder sb = new StringBuilder();
    sb.append(getAndroidId(context));
    try {
      appendFieldValues(Build.class, sb);
      appendFieldValues(Build.VERSION.class, sb);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // Uses the platform default charset, whereas buildRawId encodes as UTF-8.
    return sb.toString().getBytes();
  }

  /**
   * Appends each declared static field of the given class as "name:value" lines to the supplied {@link StringBuilder}.
   */
  private static void appendFieldValues(Class<?> buildClass, StringBuilder sb) throws Exception {
    Field[] fields = buildClass.getDeclaredFields();
    for (Field field : fields) {
      field.setAccessible(true);
      sb.append(field.getName()).append(":");
      // For static fields the argument to get is ignored. Only String and array values are
      // written; an int field such as SDK_INT yields just "SDK_INT:" and a newline. An array such
      // as SUPPORTED_ABIS is joined with commas.
      Object value = field.get(buildClass);
      if (value instanceof String) {
        sb.append(value);
      } else if (value instanceof Object[]) {
        sb.append(TextUtils.join(",", (Object[]) value));
      }
      sb.append("\n");
    }
  }

  /**
   * Returns the telephony device ID, or null when the phone state permission is missing.
   */
  private static String getImei(Context context) {
    Context app = context.getApplicationContext();
    if (app != null && PermissionUtils2.hasPermissions(app, new String[]{Manifest.permission.READ_PHONE_STATE})) {
      TelephonyManager telephonyManager = (TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE);
      return telephonyManager.getDeviceId();
    }
    return null;
  }

  private static String buildHardwareSignature() {
    StringBuilder sb = new StringBuilder();
    // Each line below adds one digit, the field's length modulo 10; for example, a MODEL of "Pixel
    // 5" has length 7 and adds "7". The result is always 16 characters: "35" followed by 14
    // digits.
    sb.append("35");
    sb.append(Build.BOARD.length() % 10);
    sb.append(Build.BOARD.length() % 10);
    sb.append(Build.BRAND.length() % 10);
    sb.append(Build.CPU_ABI.length() % 10);
    sb.append(Build.DEVICE.length() % 10);
    sb.append(Build.DISPLAY.length() % 10);
    sb.append(Build.HOST.length() % 10);
    sb.append(Build.ID.length() % 10);
    sb.append(Build.MANUFACTURER.length() % 10);
    sb.append(Build.MODEL.length() % 10);
    sb.append(Build.PRODUCT.length() % 10);
    sb.append(Build.TAGS.length() % 10);
    sb.append(Build.TYPE.length() % 10);
    sb.append(Build.USER.length() % 10);
    return sb.toString();
  }

  private static String getAndroidId(Context context) {
    String androidId = null;
    Context app = context.getApplicationContext();
    if (app != null) {
      // Null when the application context is missing, which buildRawId appends as "null".
      androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    return androidId;
  }
}
