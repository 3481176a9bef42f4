/*
 * Starts the walle and BehaviR set-up through the ElemeWalle singleton, and serves as the
 * native-library load callback for AliNNPython. initBehaviR registers a new instance as that
 * callback before asking ElemeWalle to initialise BehaviR, so the hook is in place when loading
 * starts. Before the library loads, beforeLoad writes diagnostics to the error log: whether the
 * walle library is loaded, the class loader's native directories, the files in the app's
 * native-lib folder, and the outcome of a direct AliNNPython load.
 */
package me.ele.warlock.walle;

import android.app.Application;
import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.alinnpython.AliNNPython;
import com.taobao.android.nativelib.updater.ReflectUtil;
import com.taobao.android.nativelib.updater.SoLoaderManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.Collections;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.ElemLogger;
import me.ele.base.NativeLibChecker;

@Deprecated
public class ElemDAI implements AliNNPython.AliNNPythonSoLoaderCallback {
    private static final String TAG = "ElemDAI";
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2060634683);
        ReportUtil.addClassCallTime(-1842305700);
    }

    @Deprecated()
    public static void initWalle(Context context) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initWalle.(Landroid/content/Context;)V", new Object[]{context});
            return;
        }
        ElemeWalle.get().initWalle(context);
    }

    public static void initBehaviR(Application application) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initBehaviR.(Landroid/app/Application;)V", new Object[]{application});
            return;
        }
        // Registered before initBehaviR so that beforeLoad is already set when BehaviR's setup
        // loads the Python library.
        AliNNPython.setSoLoaderCallback(new ElemDAI());
        ElemeWalle.get().initBehaviR(application);
    }

    public static void initBehaviRConfig() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initBehaviRConfig.()V", new Object[0]);
        } else {
            ElemeWalle.get().initBehaviRConfig();
        }
    }

    @Override
    public void beforeLoad() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("beforeLoad.()V", new Object[]{this});
            return;
        }
        try {
            Application context = BaseApplication.get();
            ElemLogger.error("eleme_walle", "ElemDAI", true, (Throwable) null, formatMessage("ElemeWalle so loaded: %s", Boolean.valueOf(NativeLibChecker.isLoaded("walle"))));
            ElemLogger.error("eleme_walle", "ElemDAI", true, (Throwable) null, formatMessage("nativeLibDirs: %s", getNativeLibDirs()));
            // With a files dir of /data/x/files, a 64-bit device gives
            // /data/x/files/native-lib/arm64-v8a/ and any other device gives
            // /data/x/files/native-lib/.
            String path = context.getFilesDir().getAbsolutePath() + ("/native-lib" + (SoLoaderManager.is64Bit(context) ? "/arm64-v8a/" : "/"));
            File[] files = new File(path).listFiles();
            // listFiles returns null when the path is not a readable directory, so that case and
            // an empty folder both give the same "so files null." line.
            if (files == null || files.length <= 0) {
                ElemLogger.error("eleme_walle", "ElemDAI", true, (Throwable) null, "so files null.");
            } else {
                StringBuilder sb = new StringBuilder("\r\n");
                for (File file : files) {
                    sb.append(file.getName()).append(": ").append(file.getAbsolutePath()).append("\r\n");
                }
                ElemLogger.error("eleme_walle", "ElemDAI", true, (Throwable) null, formatMessage("so files: %s", sb.toString()));
            }
            // This load has its own try so that a failure is logged with its cause and the
            // stack-trace line below still runs.
            try {
                System.loadLibrary("AliNNPython");
                ElemLogger.error("eleme_walle", "ElemDAI", true, (Throwable) null, formatMessage("eleme load new python: %s", "success"));
            } catch (Throwable th) {
                ElemLogger.error("eleme_walle", "ElemDAI", true, th, "eleme load new python fail");
            }
            // The new Throwable carries no error; it records the call stack at which beforeLoad
            // ran.
            ElemLogger.error("eleme_walle", "ElemDAI", true, new Throwable());
        } catch (Throwable th2) {
            ElemLogger.error("eleme_walle", "ElemDAI", true, th2, "load python before fail");
        }
    }

    private String formatMessage(String message, Object... args) {
        if ($ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("a.(Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/String;", new Object[]{this, message, args});
        }
        // For example, formatMessage("nativeLibDirs: %s", "/a") gives "nativeLibDirs: /a".
        return String.format(message, args);
    }

    private String getNativeLibDirs() {
        List<File> nativeLibraryDirs = Collections.emptyList();
        try {
            // Reads the class loader's pathList field and then that object's
            // nativeLibraryDirectories list by reflection; on any failure the list stays empty and
            // the stack trace is printed.
            Object pathListObj = ReflectUtil.findField(getClass().getClassLoader(), "pathList").get(getClass().getClassLoader());
            nativeLibraryDirs = (List) ReflectUtil.findField(pathListObj, "nativeLibraryDirectories").get(pathListObj);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // Both an empty list and a failed lookup yield the literal text "null"; otherwise the dirs
        // with /a and /b give "\r\n/a\r\n/b\r\n".
        if (nativeLibraryDirs == null || nativeLibraryDirs.isEmpty()) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("\r\n");
        for (File file : nativeLibraryDirs) {
            sb.append(file.getAbsolutePath()).append("\r\n");
        }
        return sb.toString();
    }
}
