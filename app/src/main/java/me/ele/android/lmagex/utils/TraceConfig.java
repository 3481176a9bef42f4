/*
 * Holds process-wide performance switches and controls Android systrace sections with one flag.
 * init reads LMagexPerformanceConfig.json from the lmagex_performance folder under the app's
 * external files directory. Each key present sets the matching static field, keys that are absent
 * keep their defaults, and any error is logged and swallowed. The begin and end helpers do nothing
 * unless systraceEnabled is set. The async pair hands its Trace call to LMagexLogger.post instead
 * of making it directly.
 */
package me.ele.android.lmagex.utils;

import android.content.Context;
import android.os.Trace;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TraceConfig {
    static private transient IpChange $ipChange;
    private static final String LOG_TAG = "LMagex.LOG.TraceUtil";

    private static final String PERFORMANCE_DIR = "lmagex_performance";
    private static final String CONFIG_FILE_NAME = "LMagexPerformanceConfig.json";

    /**
     * Read by every begin and end helper; written only by init.
     */
    private static boolean systraceEnabled = false;

    public static boolean enableLogcat = false;
    public static boolean mainIdleTask = true;
    public static boolean preCreateViewOnMainIdle = false;
    public static boolean preCreateMistViewOnMainIdle = false;
    public static boolean preLoadTemplateOnMainIdle = true;
    public static boolean preLoadTemplate = false;
    public static boolean preRenderMistItem = true;
    public static boolean preRenderChildMistItem = true;
    public static int preRenderMistItemThreadCount = -1;
    public static int preRenderChildMistItemThreadCount = -1;
    /**
     * With oninit true, a missing file turns logcat and systrace on, and a present file never
     * calls startSystrace. With oninit false, a missing file changes nothing.
     */
    public static void init(Context context,boolean oninit) {
        try {
            // getExternalFilesDir can return null when external storage is not available. new
            // File(null, name) then treats the name as a relative path instead of throwing.
            File productDir = new File(context.getExternalFilesDir(PERFORMANCE_DIR), CONFIG_FILE_NAME);
            boolean fileExists = productDir.exists();
            Log.e(LOG_TAG, "fileExists = " + fileExists + ", filePath = " + productDir.getAbsolutePath());
            if (!fileExists) {
                if(oninit) {
                    enableLogcat = true;
                    systraceEnabled = true;
                }
                return;
            }
            // A malformed file makes parsing throw, and an empty one leads to a null object and an
            // exception. Either way the catch below logs it, and every field not yet set keeps its
            // value.
            String configJSON = me.ele.android.lmagex.res.util.FileUtil2.readInputStream(new FileInputStream(productDir));
            Log.e(LOG_TAG, "configJSON is "+configJSON);
            JSONObject object = JSON.parseObject(configJSON);
            // Read without containsKey. getBooleanValue gives false for a missing key, so a config
            // file that has no "systrace" key turns systrace off.
            systraceEnabled = object.getBooleanValue("systrace");
            // The key names are spelled with "Idel", unlike the field names, so the file must use
            // exactly these spellings.
            if(object.containsKey("mainIdelTask")){
                mainIdleTask = object.getBooleanValue("mainIdelTask");
            }
            if(object.containsKey("preCreateViewOnMainIdel")){
                preCreateViewOnMainIdle = object.getBooleanValue("preCreateViewOnMainIdel");
            }
            if(object.containsKey("preCreateMistViewOnMainIdel")){
                preCreateMistViewOnMainIdle = object.getBooleanValue("preCreateMistViewOnMainIdel");
            }
            if(object.containsKey("preLoadTemplateOnMainIdel")){
                preLoadTemplateOnMainIdle = object.getBooleanValue("preLoadTemplateOnMainIdel");
            }
            if(object.containsKey("preLoadTemplate")){
                preLoadTemplate = object.getBooleanValue("preLoadTemplate");
            }
            if(object.containsKey("preRenderMistItem")){
                preRenderMistItem = object.getBooleanValue("preRenderMistItem");
            }
            if(object.containsKey("preRenderChildMistItem")){
                preRenderChildMistItem = object.getBooleanValue("preRenderChildMistItem");
            }
            if(object.containsKey("preRenderMistItemThreadCount")){
                // getInteger returns an Integer. A key that is present with a null value throws on
                // unboxing, which skips the remaining keys.
                preRenderMistItemThreadCount = object.getInteger("preRenderMistItemThreadCount");
            }
            if(object.containsKey("preRenderChildMistItemThreadCount")){
                preRenderChildMistItemThreadCount = object.getInteger("preRenderChildMistItemThreadCount");
            }
            if(object.containsKey("enableLogcat")){
                enableLogcat = object.getBooleanValue("enableLogcat");
            }
            // Only the call with oninit false turns on app tracing, and only after every flag has
            // been loaded.
            if (!oninit && systraceEnabled) {
                startSystrace();
            }
        } catch (Throwable e) {
            Log.e(LOG_TAG, "init error", e);
        }
    }

    private static void startSystrace() {
        try {
            // Looked up by reflection on every call. If the lookup or invoke fails, the error is
            // only logged and systraceEnabled stays set.
            Method m = Trace.class.getDeclaredMethod("setAppTracingAllowed", boolean.class);
            m.invoke(null, true);
            Log.e(LOG_TAG, "startTrace success");
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e(LOG_TAG, "startTrace fail", e);
        }
    }

    /**
     * Trace sections nest per thread, so each beginSection needs an endSection on the same thread.
     * Both methods test the same flag, so changing systraceEnabled between a begin and its end
     * leaves one side without a match.
     */
    public static void beginSection(String method) {
        if (!systraceEnabled) {
            return;
        }
        Trace.beginSection(method);
    }

    public static void endSection() {
        if (!systraceEnabled) {
            return;
        }
        Trace.endSection();
    }

    public static void beginSectionAsync(final String method) {
        if (!systraceEnabled) {
            return;
        }
        // The lambda captures method. Sections posted this way stay balanced only if
        // LMagexLogger.post runs the begin and end tasks in order on one thread.
        LMagexLogger.post(() -> beginSectionOnWorker(method));
    }

    private static void beginSectionOnWorker(String method) {
        Trace.beginSection(method);
    }

    public static void endSectionAsync() {
        if (!systraceEnabled) {
            return;
        }
        LMagexLogger.post(() -> endSectionOnWorker());
    }

    private static void endSectionOnWorker() {
        Trace.endSection();
    }
}
