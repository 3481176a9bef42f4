/*
 * Keeps a static registry that maps component names to fetcher objects, and creates missing
 * components on demand from manifest meta-data. init must run first: it stores the application
 * context, reads meta-data keys shaped like "name:className" into MetaData records, and works out
 * whether this is the main process. getArtifact uses an already registered fetcher when there is
 * one. Otherwise it builds the named fetcher by reflection, initializing its declared dependencies
 * first. The running mode decides whether failures in init or component creation are rethrown or
 * only printed.
 */
package com.alibaba.doraemon;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Doraemon {
    public static final String build_version = "1.9.3";
    public static final int version = 1;

    public static Context sContext;

    /**
     * The values 1, 2 and 4 are distinct bits, but validateMode compares for equality, so a
     * combined value such as 3 is rejected.
     */
    public static int MODE_DEBUG = 1;
    public static int MODE_GRAY = 2;
    public static int MODE_RELEASE = 4;

    private static UserAgentFetcher mUserAgentFetcher;
    private static final Map<String, ArtifactFetcher> sArtifacts = new HashMap<String, ArtifactFetcher>();
    /**
     * Release is the default, so until the mode is changed, failures in init and initComponent are
     * printed and swallowed rather than rethrown.
     */
    private static int sMode = MODE_RELEASE;
    private static boolean sIsMainProcess = true;
    /**
     * Stays null until init reads the manifest, and is keyed by component name.
     */
    private static Map<String, MetaData> sMetaDataMap;

    static class MetaData {
        public String mName;
        public String mFetcher;
        /**
         * Holds the meta-data value split on ';', for example "a;b" gives {"a", "b"}; it stays
         * null when the value is empty.
         */
        public String[] mDependencys;
        /**
         * Set only after the fetcher's init and registration succeed, so a component that failed
         * is tried again on the next getArtifact.
         */
        public boolean mIsReg = false; // 是否已经注册
    }

    @Deprecated
    public static void setDebugMode(boolean flag) {
        // Passing false selects release mode, never gray.
        if (flag) {
            sMode = MODE_DEBUG;
        } else {
            sMode = MODE_RELEASE;
        }
    }

    @Deprecated
    public static boolean getDebugMode() {
        return sMode == MODE_DEBUG;
    }

    public static void setRunningMode(int mode) {
        // An invalid value is ignored without error and the mode stays unchanged.
        if (validateMode(mode))
            sMode = mode;
    }

    public static int getRunningMode() {
        return sMode;
    }

    private static boolean validateMode(int mode) {
        return (mode == MODE_DEBUG || mode == MODE_GRAY || mode == MODE_RELEASE);
    }

    public static void setUserAgentFetcher(UserAgentFetcher fetcher) {
        mUserAgentFetcher = fetcher;
    }

    public static UserAgentFetcher getUserAgentFetcher() {
        return mUserAgentFetcher;
    }

    /**
     * 注册组件
     */
    public synchronized static void registerArtifactFetcher(String name, ArtifactFetcher fetcher) {
        // A null fetcher is ignored; registering a name again replaces the earlier fetcher.
        if (fetcher == null) {
            return;
        }

        sArtifacts.put(name, fetcher);
    }

    public synchronized static Object getArtifact(String name) {
        // Calling this before init fails fast.
        if (sContext == null) {
            throw new RuntimeException("please call Doraemon init method first");
        }

        // A fetcher registered explicitly takes priority over one declared in the manifest.
        ArtifactFetcher tf = sArtifacts.get(name);
        if (tf != null) {
            return tf.getArtifact();
        }

        // 如果未注册，尝试寻找
        if (sMetaDataMap != null && sMetaDataMap.get(name) != null) {
            initComponent(sMetaDataMap.get(name), sMetaDataMap);
        }

        // Looks up again after initComponent; the result is null when the name is unknown, or when
        // creation failed in release mode.
        tf = sArtifacts.get(name);
        return (tf != null) ? tf.getArtifact() : null;
    }

    public synchronized static void init(Context context) {
        if (context == null) {
            throw new NullPointerException("use null to init doraemon");
        }

        // A second call does nothing, even with a different context.
        if (sContext != null) {
            return;
        }

        sContext = context.getApplicationContext();

        PackageManager pm = null;
        ApplicationInfo applicationInfo= null;
        try {
            pm = sContext.getPackageManager();
            applicationInfo = pm.getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES);

            //遍历meteData查找Fetcher
            Set<String> keys = applicationInfo.metaData.keySet();
            sMetaDataMap = new HashMap<String, MetaData>(30);
            for (String key : keys) {
                // For example, "net:com.alibaba.doraemon.X" gives name "net" and the class name; a
                // key without exactly one colon, or with an empty name, is skipped.
                String[] str = key.split(":");
                if (str != null && str.length == 2 && str[0].length() > 0) {
                    if (str[1].contains("com.alibaba.doraemon")) {
                        Doraemon.MetaData metaData = sMetaDataMap.get(str[0]);
                        // When two keys share a name, the first one in keySet iteration order
                        // wins.
                        if (metaData == null) {
                            //以前没有注册过
                            metaData = new Doraemon.MetaData();
                            metaData.mName = str[0];
                            metaData.mFetcher = str[1];
                            String deps = applicationInfo.metaData.getString(key);
                            if (!TextUtils.isEmpty(deps)) {
                                metaData.mDependencys = deps.split(";");
                            }

                            sMetaDataMap.put(metaData.mName, metaData);
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Outside release mode the failure is rethrown; in release mode init goes on without
            // the meta-data map.
            if (Doraemon.MODE_RELEASE != Doraemon.getRunningMode()) {
                throw new RuntimeException(e);
            }
        }

        // Runs even when the meta-data lookup failed.
        sIsMainProcess = checkIsMainProcess();
    }

    private static void initComponent(MetaData metaData, Map<String, Doraemon.MetaData> metaDataMap) {
        if (metaData.mIsReg) {
            return;
        }

        try {
            if (metaData.mDependencys != null && metaData.mDependencys.length != 0) {
                //注册依赖的组件
                for (String alias : metaData.mDependencys) {
                    Doraemon.MetaData d = metaDataMap.get(alias);
                    if (d == null) {
                        // This throw lands in the catch below, so in release mode a component with
                        // a missing dependency is left unregistered instead of crashing.
                        throw new RuntimeException("can't found " + metaData.mName + "'s dependency: " + alias);
                    } else if (!d.mIsReg) {
                        initComponent(d, metaDataMap);
                    }
                }
            }

            // 先通知init一次，让组件可以注册
            ArtifactFetcher fetcher = (ArtifactFetcher)Class.forName(metaData.mFetcher).newInstance();
            fetcher.init(sContext);
            // The class lock taken here is already held through getArtifact, and it is reentrant,
            // so this nested call does not block.
            Doraemon.registerArtifactFetcher(metaData.mName, fetcher);
            metaData.mIsReg = true;
        } catch (Exception e) {
            e.printStackTrace();
            if (Doraemon.MODE_RELEASE != Doraemon.getRunningMode()) {
                throw new RuntimeException(e);
            }
        }
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * 当前是否为主进程
     */
    public static boolean isMainProcess() {
        return sIsMainProcess;
    }

    /**
     * Finds this process by matching its pid; the main process is the one whose name equals the
     * package name, and if no entry matches, the empty name gives false.
     */
    private static boolean checkIsMainProcess() {
        int pid = android.os.Process.myPid();

        String processName = "";
        ActivityManager activityManager = (ActivityManager)getContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess != null && appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }

        return processName.equals(getContext().getPackageName());
    }
}
