/*
 * Checks the running app for root and hooking, with almost all of the work done by native methods
 * loaded in the static initializer. The Java side covers two pieces: hasHookDex opens the APK at
 * the path returned by native t and looks for one zip entry, and the private constructor records
 * the process id, user id and package name into static fields. Because the constructor is private,
 * instances are created only inside this class, including its native code such as h, which returns
 * a RootDetector.
 */
package me.ele.paganini.utils;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import me.ele.paganini.Paganini;

public class RootDetector {
    private static RootDetector instance;
    private static final String logTag = "Paganini";
    /**
     * Both stay -1 until a RootDetector is constructed.
     */
    private static int processId = -1;
    private static int userId = -1;
    private static String packageName;
    private static String apkPath;

    static {
        // Loads the native library that implements this class's native methods.
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    // Returns 1 if the APK contains the hook dex, 0 if not, -1 if it could not be checked.
    public static int hasHookDex() {
        int hasHook = -1;
        try {
            String apkPath = RootDetector.t();
            // A null path skips the check, and the result stays -1.
            if (apkPath != null) {
                ZipFile zipFile = new ZipFile(apkPath);
                ZipEntry entry = zipFile.getEntry("mthook/hook.dex");
                hasHook = entry == null ? 0 : 1;
                zipFile.close();
            }
        } catch (Exception e) {
            // An unreadable or malformed APK also leaves -1, so callers can tell an unknown result
            // from a missing entry, which gives 0.
            e.printStackTrace();
        }
        return hasHook;
    }
    public static native String k();

    private static native String a(byte[] bytes);

    private native String a(int pid);

    private native ArrayList<String> b(int pid);

    private native List<String> m();

    private native List<String> n();

    private native List<String> o();

    private native List<String> p();

    private native boolean r();

    private native boolean b(String path);

    private static native String t();

    private native List<String> q();

    private native List<String> u();

    private native boolean s();

    public native String a(String binary);

    private List<String> suspiciousPaths;

    private List<String> rootPaths;

    private List<String> hookPaths;

    private boolean rooted = false;

    private boolean hooked = false;

    public static native RootDetector h();

    private RootDetector() {
        processId = android.os.Process.myPid();
        userId = android.os.Process.myUid();
        // If Paganini.getContext returns null, this line throws NullPointerException and
        // construction fails.
        packageName = Paganini.getContext().getPackageName();
    }

    public native boolean a();

    public native boolean b();

    public native boolean c();

    public native int d();

    public native int e();

    public native Map<String, Object> g();

    public native List<String> i();

    public native List<String> j();

    public native Map<String, Object> l();
}
