/*
 * Gathers diagnostics about the "walle" native library, then loads it and logs one JSON record of
 * the results. beforeLoad first checks whether the library is already loaded. It then reads the
 * class loader's native library directories through getNativeLibDirs and lists the files in the
 * app's native-lib folder for the device's ABI. Finally it calls the load and records the outcome.
 * A Throwable raised in these steps is caught, and its message plus loadSuccess=false are added to
 * the same JSON, which is logged as an error.
 */
package me.ele.warlock.walle.util;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nativelib.updater.ReflectUtil;
import com.taobao.android.nativelib.updater.SoLoaderManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.AppLogger;
import me.ele.base.SoLoadUtil;

public class PythonSoLoader {
    private static final String TAG = "PythonSoLoader";
    private static transient IpChange $ipChange;

    public void beforeLoad() {
        IpChange iPatchRedirect = $ipChange;
        // When a replacement implementation is registered for this id, the call is forwarded to it
        // with this instance and the body below is skipped.
        if (AndroidInstantRuntime.support(iPatchRedirect, "123017")) {
            iPatchRedirect.ipc$dispatch("123017", new Object[]{this});
            return;
        }
        // Created outside the try so the catch block can add the failure to whatever fields were
        // already recorded.
        JSONObject jsonObject = new JSONObject();
        try {
            Application context = BaseApplication.get();
            boolean soLoaded = SoLoadUtil.isLoaded("walle");
            AppLogger.logDebug("ELMWalle", TAG, "ELMWalle so loaded: %s", new Object[]{Boolean.valueOf(soLoaded)});
            jsonObject.put("soLoaded", soLoaded);
            String nativeLibDirs = getNativeLibDirs();
            AppLogger.logDebug("ELMWalle", TAG, "nativeLibDirs: %s", new Object[]{nativeLibDirs});
            jsonObject.put("nativeLibDirs", nativeLibDirs);
            String soPath;
            // On a 64-bit runtime the files are looked up in an arm64-v8a subfolder, otherwise
            // directly in native-lib; for example files/native-lib/arm64-v8a/ versus
            // files/native-lib/.
            if (SoLoaderManager.is64Bit(context)) {
                soPath = "/arm64-v8a/";
            } else {
                soPath = "/";
            }
            String nativeLibDir = context.getFilesDir().getAbsolutePath() + "/native-lib" + soPath;
            File[] files = new File(nativeLibDir).listFiles();
            // listFiles returns null when the directory is missing or unreadable, and both that
            // case and an empty folder are recorded as the string "null".
            if (files != null && files.length > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append("\r\n");
                for (File file : files) {
                    sb.append(file.getName());
                    sb.append(": ");
                    sb.append(file.getAbsolutePath());
                    sb.append("\r\n");
                }
                AppLogger.logInfo("ELMWalle", TAG, "so files: %s", new Object[]{sb.toString()});
                jsonObject.put("soFiles", sb.toString());
            } else {
                AppLogger.logInfo("ELMWalle", TAG, "so files null.");
                jsonObject.put("soFiles", "null");
            }
            // The load runs only after the diagnostics, so the logged record describes the state
            // before this load attempt.
            jsonObject.put("loadSuccess", SoLoadUtil.load(BaseApplication.get(), "walle"));
            AppLogger.info("ELMWalle", TAG, true, "beforeLoad: %s", new Object[]{jsonObject});
        } catch (Throwable e) {
            jsonObject.put("throwable", e.getMessage());
            jsonObject.put("loadSuccess", false);
            AppLogger.e("ELMWalle", TAG, true, e, String.format("beforeLoad: %s", new Object[]{jsonObject}));
        }
    }

    // Reads the native library directories of the class loader's path list via reflection.
    private String getNativeLibDirs() {
        List<File> list;
        IpChange iPatchRedirect = $ipChange;
        // Same forwarding check as in beforeLoad, returning the replacement's string.
        if (AndroidInstantRuntime.support(iPatchRedirect, "123051")) {
            return (String) iPatchRedirect.ipc$dispatch("123051", new Object[]{this});
        }
        try {
            // Reads the class loader's pathList field, then that object's
            // nativeLibraryDirectories; any failure in this reflection falls back to an empty
            // list.
            Field definedField = ReflectUtil.findField(getClass().getClassLoader(), "pathList");
            Object o = definedField.get(getClass().getClassLoader());
            Field definedField2 = ReflectUtil.findField(o, "nativeLibraryDirectories");
            list = (List<File>) definedField2.get(o);
        } catch (Throwable th) {
            th.printStackTrace();
            list = Collections.emptyList();
        }
        // An empty result gives "null"; otherwise it is a leading CRLF followed by each absolute
        // path on its own CRLF-terminated line.
        if (list == null || list.isEmpty()) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("\r\n");
        for (File file : list) {
            sb.append(file.getAbsolutePath());
            sb.append("\r\n");
        }
        return sb.toString();
    }
}
