/*
 * Installs native patch libraries at runtime and remembers them per app version so they can be
 * reapplied on the next launch. update adds a patch file to an in-memory list and asynchronously
 * persists the whole list, plus an optional sync-priority flag, to SharedPreferences. init reads
 * that record back and first installs flagged files on the calling thread. It then installs every
 * recorded file on a background thread, skipping paths already in patchSet. All installs go
 * through the native methods, which rely on loadSo having loaded the helper library first.
 */
package me.ele.android.ecxx.inline.patch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtils;
import me.ele.base.thread.ThreadUtils;
import me.ele.base.utils.AppUtils;

@Keep
public class ECxxInlinePatch {
    private static final String TAG = "ECxxInlinePatch";
    private static final String INLINE_PATCH = "ecxx_inline_patch";
    private static String appVersion;
    /**
     * Guards init so its body runs at most once per process; later calls return immediately.
     */
    private static final AtomicBoolean INIT = new AtomicBoolean(false);
    /**
     * Set before the load attempt, so a failed System.loadLibrary is never retried in this
     * process.
     */
    private static final AtomicBoolean LOAD_SO = new AtomicBoolean(false);
    /**
     * Absolute paths already passed to install in this process, whatever status the native call
     * returned, so a failed patch is not retried either.
     */
    private static final Set<String> patchSet = new HashSet<>();
    /**
     * Copy-on-write so the background save in updateCache can iterate the live list while update
     * keeps appending to it.
     */
    private static final List<File> patchFileList = new CopyOnWriteArrayList<>();

    public static void loadSo() {
        LogUtils.begin("");
        if (LOAD_SO.compareAndSet(false, true)) {
            try {
                System.loadLibrary(INLINE_PATCH);
            } catch (Throwable e) {
                LogUtils.e(TAG, "Failed to load lib " + INLINE_PATCH + ".so");
            }
        }
        LogUtils.end();
    }

    /**
     * Once per process: loads the native helper, then reapplies patches recorded under this
     * version. Flagged patches are installed synchronously before the method returns. The rest
     * follow on a worker thread, where patchSet makes the flagged ones no-ops.
     */
    public static void init(@NonNull final String appVersion) {
        if (INIT.compareAndSet(false, true)) {
            LogUtils.e(TAG, "init");
            loadSo();
            ECxxInlinePatch.appVersion = appVersion;
            // Both the preferences file name and the key embed the version, so a record is only
            // found when the same version saved it.
            File[] files = getFilesFromPreferences(BaseApplication.get(), appVersion);
            if (files != null && files.length > 0) {
                for (File file : files) {
                    boolean syncPriority = getSyncPriorityFromPreferences(BaseApplication.get(), file.getAbsolutePath());
                    if (syncPriority) {
                        installPatch(file);
                    }
                }

                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            installPatch(files);
                        } catch (Throwable ignored) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns -1 for an empty version, a null file or a version other than the running one, and 0
     * otherwise, including for a file already listed. The patch is only recorded here, not
     * installed; it takes effect through init on a later launch.
     */
    public static int update(@Nullable String version,
                             @Nullable File file,
                             @Nullable JSONObject json) {
        LogUtils.e(TAG, "update");
        if (TextUtils.isEmpty(version)) {
            return -1;
        } else {

            if (file == null) {
                return -1;
            } else {

                if (!TextUtils.equals(getAppVersion(), version)) {
                    return -1;
                } else {
                    boolean exists = patchFileList.contains(file);
                    if (!exists) {
                        patchFileList.add(file);
                        // Passes the shared live list, so the saved string reflects its contents
                        // when the background task runs, not when it is queued.
                        updateCache(version, file, patchFileList, json);
                    }
                    return 0;
                }
            }
        }
    }

    /**
     * Falls back to the installed package's version name when init has not supplied one; the
     * result is cached in the same static field init writes.
     */
    private static String getAppVersion() {
        if (!TextUtils.isEmpty(appVersion)) {
            return appVersion;
        }
        appVersion = AppUtils.getVersionName(BaseApplication.get());
        return appVersion;
    }

    private static void updateCache(@Nullable final String version,
                                    @Nullable final File file,
                                    @Nullable final List<File> files,
                                    @Nullable final JSONObject json) {
        LogUtils.e(TAG, "updateCache");
        if (TextUtils.isEmpty(version)) {
            return;
        }

        if (files == null || files.isEmpty()) {
            return;
        }

        if (!TextUtils.equals(getAppVersion(), version)) {
            return;
        }

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                BaseApplication application = BaseApplication.get();
                if (application != null) {
                    try {
                        saveFilesToPreferences(application, ECxxInlinePatch.getAppVersion(), files);
                    } catch (Throwable ignored) {
                    }

                    if (json != null && file != null) {
                        try {
                            // String.valueOf turns a missing key into "null", which simply fails
                            // the comparison instead of throwing.
                            String priority = String.valueOf(json.get("priority"));
                            if ("1".equals(priority)) {
                                saveSyncPriorityToPreferences(application, file.getAbsolutePath(), String.valueOf("true"));
                            }
                        } catch (Throwable e) {

                        }
                    }
                }
            }
        });
    }

    /**
     * Returns -1 without calling native code when the path was handled before, otherwise the
     * native status.
     */
    private static int installPatch(@NonNull File file) {
        try {
            String patchLibPath = file.getAbsolutePath();
            if (patchSet.contains(patchLibPath)) {
                LogUtils.e(TAG, "already install, patchLibPath: " + patchLibPath);
                return -1;
            }
            int status = install(patchLibPath);
            LogUtils.e(TAG, "install, patchLibPath: " + patchLibPath + ", status: " + status);
            patchSet.add(patchLibPath);
            return status;
        } catch (Throwable e) {
            return -1;
        }
    }

    /**
     * A Throwable on one file is swallowed so the remaining files are still attempted.
     */
    private static void installPatch(@NonNull File[] files) {
        for (File file : files) {
            try {
                String patchLibPath = file.getAbsolutePath();
                if (patchSet.contains(patchLibPath)) {
                    LogUtils.e(TAG, "already install, patchLibPath: " + patchLibPath);
                } else {
                    int status = install(patchLibPath);
                    LogUtils.e(TAG, "install, patchLibPath: " + patchLibPath + ", status: " + status);
                    patchSet.add(patchLibPath);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Joins absolute paths with '|', for example /a/x.so and /b/y.so become "/a/x.so|/b/y.so".
     * getFilesFromPreferences splits on the same character, so a path containing '|' would not
     * round-trip.
     */
    private static String filesToString(@Nullable List<File> files) {
        if (files == null || files.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            builder.append(file.getAbsolutePath());
            if (i < files.size() - 1) {
                builder.append("|");
            }
        }
        return builder.toString();
    }

    private static void saveFilesToPreferences(@NonNull Context context,
                                               @NonNull String appVersion,
                                               @NonNull List<File> files) {
        SharedPreferences sharedPreferences = getFilesSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String files2String = filesToString(files);
        // An empty list leaves the previous record untouched rather than clearing it.
        if (!TextUtils.isEmpty(files2String)) {
            editor.putString(appVersion, files2String);
            editor.apply();
        }
    }

    private static void saveSyncPriorityToPreferences(@NonNull Context context,
                                                      @NonNull String patch,
                                                      @NonNull String value) {
        SharedPreferences sharedPreferences = getSyncPrioritySharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(patch, value);
        editor.apply();
    }

    /**
     * Returns an empty array, never null, when nothing is stored or parsing fails.
     */
    private static File[] getFilesFromPreferences(@NonNull Context context, @NonNull String appVersion) {
        SharedPreferences sharedPreferences = getFilesSharedPreferences(context);
        String filesString = sharedPreferences.getString(appVersion, "");
        if (filesString.isEmpty()) {
            return new File[0];
        }
        try {
            // The pipe is escaped because String.split takes a regular expression.
            String[] s = filesString.split("\\|");
            File[] files = new File[s.length];
            for (int i = 0; i < s.length; i++) {
                files[i] = new File(s[i]);
            }
            return files;
        } catch (Throwable e) {
            LogUtils.e(TAG, "getFilesFromPreferences, error: " + e);
        }
        return new File[0];
    }

    private static boolean getSyncPriorityFromPreferences(@NonNull Context context,
                                                          @NonNull String patch) {
        SharedPreferences sharedPreferences = getSyncPrioritySharedPreferences(context);
        String syncPriority = sharedPreferences.getString(patch, "");
        return "1".equals(syncPriority);
    }

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    public static int install(@NonNull String patchLibPath) {
        try {
            return nativeInstall(patchLibPath);
        } catch (Throwable throwable) {
            LogUtils.e(TAG, "Failed to load patch library: " + patchLibPath + ""
                    + throwable);
            return -1;
        }
    }

    /**
     * Unlike install, exceptions propagate to the caller, and the path stays in patchSet, so
     * installPatch still skips it afterwards.
     */
    public static int uninstall(@NonNull String patchLibPath) {
        return nativeUnInstall(patchLibPath);
    }

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    public static int installTao(@NonNull String patchLibPath) {
        // Strip the "lib" prefix and the three-character suffix to get the library name
        try {
            // For example "libfoo.so" becomes "foo.so" after the prefix step and "foo" after the
            // suffix step. That name is then passed to System.loadLibrary, while the native call
            // receives the original string.
            String libNameTemp = patchLibPath;
            String libName = libNameTemp;
            if (libNameTemp.startsWith("lib")) {
                libName = libNameTemp.substring(3);
            }
            String suffix = "";
            if (libName.endsWith(suffix)) {
                libName = libName.substring(0, libName.length() - 3);
            }
            System.loadLibrary(libName);
            return nativeInstallTao(patchLibPath);
        } catch (Throwable throwable) {
            LogUtils.e(TAG, "installTao Failed to load patch library:" + patchLibPath + ", Throwable:" + throwable);
            return -1;
        }
    }

    /**
     * Implemented in the library loaded by loadSo; calling them before it is loaded throws
     * UnsatisfiedLinkError.
     */
    private static native int nativeInstall(String patchLibPath);

    private static native int nativeInstallTao(String patchLibPath);

    private static native int nativeUnInstall(String patchLibPath);

    public static SharedPreferences getFilesSharedPreferences(@NonNull Context context) {
        return context.getSharedPreferences(getFilesSharedPreferencesName(), Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSyncPrioritySharedPreferences(@NonNull Context context) {
        return context.getSharedPreferences(getSyncPrioritySharedPreferencesName(), Context.MODE_PRIVATE);
    }

    /**
     * Resolving the name may read the package version if none was set yet, so it can differ from
     * the version init used only when init has not run.
     */
    public static String getFilesSharedPreferencesName() {
        return INLINE_PATCH + "_" + getAppVersion();
    }

    public static String getSyncPrioritySharedPreferencesName() {
        return INLINE_PATCH + "_sync_" + getAppVersion();
    }
}
