/*
 * Gathers facts about the running process and device through native methods: process and user ids,
 * package and process names, running tasks, services and processes, installed apps, accounts, and
 * debuggable, rooted and emulator flags. The private constructor fills the static pid, uid and
 * package name. It reads the package name from Paganini.getContext(), so that context has to be
 * set before the first instance is built. The instance is obtained through the native getInstance,
 * and the map methods return the collected values for callers.
 */
package me.ele.paganini.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.paganini.Paganini;

public class ProcessInfo {
    static {
        ReportUtil.addClassCallTime(-1400629852);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", ProcessInfo.class);
    }

    private boolean rooted = false;
    private boolean debuggable = false;

    private static ProcessInfo instance = null;
    private static final String TAG = "Paganini";
    /**
     * Stays -1 until the constructor runs; real pids and uids are non-negative, so -1 marks the
     * unset state.
     */
    private static int pid = -1;
    private static int uid = -1;
    private static String processName;
    private static String packageName;

    private native ArrayList<String> getTasks(int type);
    private native String getProcessNameByPid(int pid_);
    private native boolean isPackageRunning(String packageName);

    private native List<String> getPackages();

    private native List<String> getServices();

    private native List<String> getProcesses();
    private native List<String> getModules();

    private native List<String> getInstalledApps();

    private native List<String> getAccounts();

    private native boolean isDebuggable();

    private native List<String> getTaskList();

    private native boolean isRooted();

    private static native String getProcessInfo();
    private static native String decodeBytes(byte[] source);

    private List<String> runningTasks = null;
    private List<String> runningServices = null;
    private List<String> runningPackages = null;

    private ProcessInfo() {
        // Both ids come from android.os.Process for the calling process, so every instance records
        // the same values.
        pid = android.os.Process.myPid();
        uid = android.os.Process.myUid();
        // Throws NullPointerException if Paganini.getContext() returns null at this point, and
        // construction fails.
        packageName = Paganini.getContext().getPackageName();
    }

    public static native ProcessInfo getInstance();

    public native String getValueFor(String key);

    public native boolean isForeground();

    public static native int getPid();

    public native int getPidValue();

    public static native String getUid();

    public native int getUidValue();

    public native boolean isEmulator();

    public native boolean isDevelopmentMode();

    public native Map<String, Object> toMap();

    public native Map<String, Object> toExtendedMap();
}
