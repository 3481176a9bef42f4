/*
 * Holds process identity and a set of native queries. The constructor fills the static pid, uid
 * and packageName, so each new instance overwrites values shared by all. Besides the constructor,
 * hasHookDex is the one method with Java logic: it opens the archive at the path from t() and
 * looks for a fixed entry.
 */
package me.ele.quicksparrow;

import android.os.Process;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

public class SparrowConfig {
    public static SparrowConfig instance = null;

    public List<String> classNames;
    public List<String> packageNames;
    public List<String> fileNames;
    public boolean hooked = false;
    public boolean debuggable = false;
    public static final String LOG_TAG = "QuickSparrow";
    /**
     * Both stay at -1 until the first SparrowConfig is constructed.
     */
    public static int pid = -1;
    public static int uid = -1;
    public static String processName = null;
    public static String packageName = null;

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public native boolean a();
    public static native String a(byte[] b);

    public SparrowConfig() {
        pid = Process.myPid();
        uid = Process.myUid();
        // SPWorker.getContext must already return a context here; if it returns null, construction
        // throws NullPointerException.
        packageName = SPWorker.getContext().getPackageName();
    }

    public native static SparrowConfig k();

    public native static String p();

    public native static String t();

    // 1：APK 中含有 mthook/hook.dex，0：不含，-1：无法读取 APK
    public static int hasHookDex(){
        // -1 covers two cases: t() returns null, or opening or reading the archive throws (caught,
        // stack trace printed); for example a missing file gives -1.
        int isExist = -1;
        try {
            final String apkPath = t();
            if (apkPath != null) {
                ZipFile zipFile = new ZipFile(apkPath);
                // The match is on the exact entry name "mthook/hook.dex"; ZipFile.getEntry returns
                // null when no entry has that name, giving 0.
                isExist =  zipFile.getEntry("mthook/hook.dex") != null ? 1 : 0;
                zipFile.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return isExist;
    }

    public final native ArrayList<String> b(int idx);

    public final native boolean b(final String value);

    public native boolean b() throws IOException;

    public native int e() throws IOException;

    public native boolean c();

    public native int d() throws ClassNotFoundException, InvocationTargetException, IllegalAccessException;

    public native Map<String, Object> g();

    public final native List<String> h();

    public final native List<String> i();

    public final native List<String> j();

    public native List<String> l();

    public native synchronized List<String> m();

    public final native List<String> n();

    public final native List<String> o();

    public final native boolean q();

    public final native boolean r();

    public final native  String a(int idx);

    public native String a(String filename);

    public native Map<String, Object> s();

    public final native List<String> u();

}
