/*
 * Wraps a natively backed engine behind a lazily built PaganiniInner and forwards each public call
 * to it. getInstance keeps the first Context. initialize stores the app key and init map, checks
 * /proc/<pid>/maps for both native libraries, and schedules a PTimerTask that builds the engine
 * about two seconds later. Until that task has set innerInstance, the public methods return
 * fallback values: null, "", "0", -999 or nothing. If building fails, the exception stays in err,
 * and a later successful build reports it once through PaganiniBridge.backupChannel. Every method
 * first gives AndroidInstantRuntime a chance to route the call to ipc$dispatch under its own id,
 * and runs its body only when that check reports no support.
 */
package me.ele.paganini;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import me.ele.base.j.b_2;
import me.ele.paganini.utils.SoLoad;

/**
 * All state is static, so the singleton object mainly gives the instance methods and the inner
 * timer task a shared receiver.
 */
public class Paganini {
    private static transient IpChange $ipChange;
    public static final String EXTRAMAP_KEY_EUSERID = "euserid";
    public static final String EXTRAMAP_KEY_GPS = "gps";
    public static final String EXTRAMAP_KEY_PHASE = "phase";
    /**
     * Set by initialize and read back through getAppKey when the timer task starts the engine.
     */
    private static String appKey;
    /**
     * Holds the last failure from setupInner. checkInitAndReportError reports it and clears it, so
     * each stored failure is reported at most once.
     */
    private static Exception err;
    private static LinkedHashMap extraMapInit;
    /**
     * Null until setupInner succeeds. Each public method checks this to decide between calling the
     * engine and returning its fallback.
     */
    private static PaganiniInner innerInstance;
    private static Paganini instance;
    private static Context mContext;

    /**
     * These flags stay set across calls to checkSoLoad, so a library seen in an earlier scan still
     * counts in a later one.
     */
    private static boolean flagSoPaganini = false;
    private static boolean flagSoJ2C = false;

    /**
     * Caches a positive result. Once true, checkSoLoad returns without reading the maps file.
     * While it is false, each call scans again.
     */
    private static boolean flagRet = false;

    static {
        // Runs once, when the class is first initialized, before any instance exists; checkSoLoad
        // later looks for the resulting library files in the process maps.
        SoLoad.loadJ2CSo("paganini",Paganini.class);
        SoLoad.loadJ2CSo("library-release_alijtca_plus",Paganini.class);
    }

    /**
     * Writes the shared static context, which checkSoLoad, initialize and the engine construction
     * all read later.
     */
    private Paganini(Context context) {
        mContext = context;
    }

    /**
     * Called only after a successful build. An error stored by an earlier failed attempt goes out
     * as a "msg" entry under code 12001, then err is cleared.
     */
    private void checkInitAndReportError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110236")) {
            ipChange.ipc$dispatch("110236", new Object[]{this});
        } else if (err != null) {
            HashMap hashMap = new HashMap();
            hashMap.put("msg", err.getMessage());
            PaganiniBridge.backupChannel(12001, hashMap);
            err = null;
        }
    }

    /**
     * Reports true only when the maps of this process list both library file names, or when the
     * package name contains the demo package string.
     */
    private static Boolean checkSoLoad() {
        IpChange ipChange = $ipChange;
        boolean z = false;
        if (AndroidInstantRuntime.support(ipChange, "110240")) {
            return (Boolean) ipChange.ipc$dispatch("110240", new Object[0]);
        }
        // A cached true skips the file read entirely. A cached false does not, so a library that
        // was missing can still be found on a later call.
        if (flagRet) {
            return true;
        }

        // Look for both native libraries among this process's memory mappings
        BufferedReader bufferedReader = null;
        try {
            // Each line of /proc/<pid>/maps describes one mapping. For a file mapping, the line
            // ends with the file's path.
            bufferedReader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/maps"));
            while (true) {
                String readLine = bufferedReader.readLine();

                if (readLine == null) {
                    break;
                }
                if (readLine.endsWith(".so")) {
                    // Takes the text after the last space as the path. For example, "... r-xp ...
                    // /data/app/x/lib/arm64/libpaganini.so" yields the full path, which contains
                    // "libpaganini.so".
                    String substring = readLine.substring(readLine.lastIndexOf(" ") + 1);
                    if (substring.contains("libpaganini.so") && !flagSoPaganini) {
                        flagSoPaganini = true;
                        b_2.c("Paganini", "paganinilib founded");
                    } else if (substring.contains("liblibrary-release_alijtca_plus.so") && !flagSoJ2C) {
                        flagSoJ2C = true;
                        b_2.c("Paganini", "paganinij2clib founded");
                    }
                    // Stops reading once both flags are set, because the rest of the file cannot
                    // change the result.
                    if (flagSoJ2C && flagSoPaganini) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A read error from the try block leaves only the flags set so far. So a partial scan
        // gives false, unless both flags were already set by an earlier call.
        if (flagSoJ2C && flagSoPaganini) {
            z = true;
        }
        flagRet = z;
        // The demo-package override is applied after the scan, so it wins even when neither
        // library was found.
        if (mContext.getPackageName().contains("me.ele.paganinidemo")) {
            flagRet = true;
            b_2.c("Paganini", "demo project so lib check force true");
        }
        return flagRet;
    }

    public static String getAppKey() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110263") ? (String) ipChange.ipc$dispatch("110263", new Object[0]) : appKey;
    }

    public static Context getContext() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110265") ? (Context) ipChange.ipc$dispatch("110265", new Object[0]) : mContext;
    }

    public static LinkedHashMap getExtraMapInit() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110270") ? (LinkedHashMap) ipChange.ipc$dispatch("110270", new Object[0]) : extraMapInit;
    }

    /**
     * Only the first call creates the object. The Context passed on later calls is ignored.
     */
    public static Paganini getInstance(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110276")) {
            return (Paganini) ipChange.ipc$dispatch("110276", new Object[]{context});
        }
        // Locking on the class stops two threads from racing and building two objects. Each
        // construction would overwrite mContext.
        synchronized (Paganini.class) {
            if (instance == null) {
                instance = new Paganini(context);
            }
        }
        return instance;
    }

    /**
     * Builds the engine at most once. It is guarded by the instance lock and runs on the timer
     * thread scheduled by initialize.
     */
    private void setupInner() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110307")) {
            ipChange.ipc$dispatch("110307", new Object[]{this});
        } else {
            synchronized (this) {
                if (innerInstance == null) {
                    try {
                        // Checks the libraries again before construction. After a successful scan
                        // in initialize, this returns the cached true straight away.
                        if (checkSoLoad()) {
                            innerInstance = PaganiniInner.a(mContext);
                            // The earlier error is reported only after innerInstance is set, so
                            // the engine is already available when the report is sent.
                            checkInitAndReportError();
                        } else {
                            Exception exc = new Exception("init failed with so lib");
                            err = exc;
                            b_2.e("Paganini", "init failed with so lib");
                        }
                    } catch (Exception e) {
                        err = e;
                        b_2.e("Paganini", e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Returns null before the engine is ready. It also returns null when innerInstance.c yields
     * null, because the toString call then throws and the catch leaves hashMap unset.
     */
    public Map<String, String> H5SecParam(String str) {
        Map hashMap = null;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110232")) {
            return (Map) ipChange.ipc$dispatch("110232", new Object[]{this, str});
        } else if (innerInstance == null) {
            return null;
        } else {
            try {
                // The whole result map goes into the string passed to b_2.c.
                hashMap = innerInstance.c(str);
                b_2.c("Paganini", "H5 Sec Param:" + hashMap.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return hashMap;
        }
    }

    /**
     * Passes only the key count of the returned map to b_2.c, or "null" when there is none. An
     * exception after the map is assigned still returns that map.
     */
    public Map<String, String> extraParams(String str) {
        IpChange ipChange = $ipChange;
        String str2 = null;
        if (AndroidInstantRuntime.support(ipChange, "110252")) {
            return (Map) ipChange.ipc$dispatch("110252", new Object[]{this, str});
        } else if (innerInstance == null) {
            return null;
        } else {
            Map hashMap = null;
            try {
                hashMap = innerInstance.b(str);
                StringBuilder sb = new StringBuilder();
                sb.append("extraParams[");
                sb.append(str);
                sb.append("][");
                if (hashMap == null) {
                    str2 = "null";
                } else {
                    str2 = "" + hashMap.keySet().size();
                }
                sb.append(str2);
                sb.append("]");
                b_2.c("Paganini", sb.toString());
                return hashMap;
            } catch (Exception e) {
                e.printStackTrace();
                return hashMap;
            }
        }
    }

    /**
     * Returns "" before the engine is ready but null if SecurityGuardHelper.c throws. Callers
     * therefore see two different empty results.
     */
    public String getMiniWua() {
        String str = null;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110281")) {
            return (String) ipChange.ipc$dispatch("110281", new Object[]{this});
        } else if (innerInstance == null) {
            return "";
        } else {
            try {
                str = me.ele.paganini.security.SecurityGuardHelper.c();
                b_2.c("Paganini", "getMiniWua[" + str + "]");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return str;
        }
    }

    /**
     * Unlike the other getters, this one has no fallback for a missing engine.
     */
    public Map<String, String> getSecParam() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110285") ? (Map) ipChange.ipc$dispatch("110285", new Object[]{this}) : innerInstance.f();
    }

    /**
     * Follows the same pattern as getMiniWua: "" when the engine is not ready, null when the
     * helper call throws.
     */
    public String getUmidToken() {
        String str = null;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110288")) {
            return (String) ipChange.ipc$dispatch("110288", new Object[]{this});
        } else if (innerInstance == null) {
            return "";
        } else {
            try {
                str = me.ele.paganini.security.SecurityGuardHelper.getUmidToken();
                b_2.c("Paganini", "getUmidToken[" + str + "]");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return str;
        }
    }

    /**
     * Returns 0 when the build was scheduled or the engine already exists, and -998 when the
     * library check fails. The key and map are stored on every call, even when the engine is
     * already running.
     */
    public int initialize(String str, LinkedHashMap linkedHashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110292")) {
            return ((Integer) ipChange.ipc$dispatch("110292", new Object[]{this, str, linkedHashMap})).intValue();
        }
        // Stored before any check, so the timer task reads these values when it fires.
        appKey = str;
        extraMapInit = linkedHashMap;
        StringBuilder sb = new StringBuilder();
        sb.append("init prepare [");
        sb.append(mContext.getPackageName());
        sb.append("][1.21.3][");
        sb.append(str);
        sb.append("][");
        sb.append(linkedHashMap == null ? "null" : "" + linkedHashMap.keySet().size());
        sb.append("]");
        b_2.c("Paganini", sb.toString());
        int i = 0;
        try {
            // With an engine already in place, the call only updates appKey and extraMapInit and
            // schedules nothing.
            if (innerInstance == null) {
                if (checkSoLoad()) {
                    // Each call makes a new Timer whose thread runs the task once after 2000 ms.
                    // Public methods keep returning fallbacks until that delay has passed and
                    // setupInner has finished.
                    new Timer().schedule(new PTimerTask(), 2000);
                } else {
                    i = -998;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Does nothing before the engine is ready. The ID is simply dropped, not queued.
     */
    public void setUserID(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110303")) {
            ipChange.ipc$dispatch("110303", new Object[]{this, str});
        } else if (innerInstance == null) {
        } else {
            try {
                b_2.c("Paganini", "setUserID[" + str + "]");
                innerInstance.a(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a fresh random UUID that is also passed to the engine. The UUID is returned even if
     * the engine call throws, and "0" is returned when the engine is not ready.
     */
    public String snifferNetworkRequest(String str, String str2, String str3, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110329")) {
            return (String) ipChange.ipc$dispatch("110329", new Object[]{this, str, str2, str3, obj});
        } else if (innerInstance == null) {
            return "0";
        } else {
            String uuid = UUID.randomUUID().toString();
            try {
                innerInstance.a(str, str2, str3, obj, uuid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return uuid;
        }
    }

    /**
     * Does nothing before the engine is ready. Exceptions from the engine are caught and only
     * printed.
     */
    public void snifferNetworkResponse(String str, String str2, String str3, String str4, int i, String str5, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110345")) {
            ipChange.ipc$dispatch("110345", new Object[]{this, str, str2, str3, str4, Integer.valueOf(i), str5, obj});
        } else if (innerInstance == null) {
        } else {
            try {
                innerInstance.a(str, str2, str3, str4, i, str5, obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns -999 when the engine is not ready, -998 when anything in the try block throws, and
     * otherwise the value of innerInstance.b.
     */
    public int start(LinkedHashMap linkedHashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110359")) {
            return ((Integer) ipChange.ipc$dispatch("110359", new Object[]{this, linkedHashMap})).intValue();
        } else if (innerInstance == null) {
            return -999;
        } else {
            int i = -998;
            try {
                StringBuilder sb = new StringBuilder();
                sb.append("start[");
                // Reads the same "phase" key as EXTRAMAP_KEY_PHASE.
                sb.append((String) linkedHashMap.get("phase"));
                sb.append("][");
                sb.append(linkedHashMap == null ? "null" : "" + linkedHashMap.keySet().size());
                sb.append("]");
                b_2.c("Paganini", sb.toString());
                return innerInstance.b(linkedHashMap);
            } catch (Exception e) {
                e.printStackTrace();
                return i;
            }
        }
    }

    /**
     * The guard uses the result of CoreNative.a(202). When it is false, neither the engine nor
     * CoreNative is switched.
     */
    public void startBackgroundChecking() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110371")) {
            ipChange.ipc$dispatch("110371", new Object[]{this});
        } else if (!me.ele.paganini.core.CoreNative.a(202)) {
        } else {
            b_2.c("Paganini", "startBackgroundChecking");
            innerInstance.a(true);
            me.ele.paganini.core.CoreNative.a(true);
        }
    }

    /**
     * Behaves exactly like start, with the same return codes.
     */
    public int startLite(LinkedHashMap linkedHashMap) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "110384") ? ((Integer) ipChange.ipc$dispatch("110384", new Object[]{this, linkedHashMap})).intValue() : start(linkedHashMap);
    }

    /**
     * Uses the same CoreNative.a(202) guard as startBackgroundChecking.
     */
    public void stopBackgroundChecking(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110397")) {
            ipChange.ipc$dispatch("110397", new Object[]{this, Boolean.valueOf(z)});
        } else if (!me.ele.paganini.core.CoreNative.a(202)) {
        } else {
            b_2.c("Paganini", "stopBackgroundChecking");
            innerInstance.a(false);
            // When z is false, only the engine is switched off and the flag in
            // me.ele.paganini.core.CoreNative stays set.
            if (z) {
                me.ele.paganini.core.CoreNative.a(false);
            }
        }
    }

    /**
     * Returns "" when the engine is not ready and null if the engine call throws. Only the length
     * of str2 goes to b_2.c, never its content.
     */
    public String uploadChannelByIsaac(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110403")) {
            return (String) ipChange.ipc$dispatch("110403", new Object[]{this, str, str2});
        }
        String str3 = null;
        if (innerInstance == null) {
            return "";
        }
        try {
            str3 = innerInstance.a(str, str2);
            StringBuilder sb = new StringBuilder();
            sb.append("uploadChannelByIsaac[");
            sb.append(str3);
            sb.append("][");
            sb.append(str);
            sb.append("][");
            if (str2 == null) {
                sb.append("null");
            } else {
                sb.append(str2.length());
            }
            sb.append("]");
            b_2.c("Paganini", sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str3;
    }

    /**
     * The permission kinds PaganiniClient and PaganiniManager keep as an EnumSet and hand to their
     * native methods; no Java caller names a constant.
     */
    public enum PermissionType {
    }

    /**
     * Non-static inner class, so each task holds a reference to the Paganini that created it. The
     * task itself reads the static instance field.
     */
    public class PTimerTask extends TimerTask {
        private static transient IpChange $ipChange;

        PTimerTask() {
        }

        public void run() {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "110202")) {
                // setupInner must run first, because the call on the next line needs innerInstance
                // to be set.
                Paganini.instance.setupInner();
                Paganini.innerInstance.a(Paganini.getAppKey(), Paganini.getExtraMapInit());
                // The task was scheduled with a single delay, so cancelling it here only marks it
                // finished. The Timer that owns it is not cancelled.
                cancel();
                return;
            }
            ipChange.ipc$dispatch("110202", new Object[]{this});
        }
    }
}
