/*
 * Triggers a "speed-profile" recompilation of the running app's own package and records statistics
 * around it. compileProfile first reads the odex size through OptimizeDexReader.
 * compileProfileInner then picks a strategy by SDK level: a shell `cmd package compile` on 9.0 and
 * above, or reflective performDexOptMode calls on the package manager object on 7.0 to 8.1.
 * Afterwards compileProfile polls the odex size until it grows. LaunchBoostModel receives the
 * sizes, the success mark and any exception trace; startCompileProfile opens the attempt and
 * markStatCompile is called whether or not compilation succeeded.
 */
package com.uc.launchboost.lib.profile;

import android.content.Context;
import android.os.Build;

import com.uc.launchboost.lib.model.LaunchBoostModel;
import com.uc.launchboost.util.BoostLog;
import com.uc.launchboost.util.BoostUtils;
import com.uc.launchboost.util.LaunchBoostException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * @Describe compile profile utils
 */
public class CompileProfile {

    private static final String TAG = "Boost." + CompileProfile.class.getSimpleName();
    /**
     * The wait loop runs at most 5 passes with a 2000 ms sleep after each unchanged reading, so it
     * waits about 10 s in the worst case.
     */
    private static final int WAIT_DEX_COMPILE_TIMES = 5;
    private static final int WAIT_DEX_TIMEMILLIS = 2000;

    /**
     * compile profile file
     *
     * @param context context
     */
    @SuppressWarnings("deprecation")
    public static void compileProfile(Context context) {
        // Returns before any stats are recorded, so an unsupported device leaves the model
        // untouched.
        if (context == null || !BoostUtils.isSupported()) {
            return;
        }
        long start = System.currentTimeMillis();
        LaunchBoostModel statModel = LaunchBoostModel.with(context);
        statModel.startCompileProfile();

        // Stays 0 if no odex exists yet or reading fails, so any nonzero size after compiling ends
        // the wait loop at once.
        long pathLenBefore = 0;
        try {
            File oatFile = new OptimizeDexReader(context).getOatFile();
            pathLenBefore = oatFile == null ? 0 : oatFile.length();
            statModel.setOdexLenBeforeCompile(pathLenBefore);
        } catch (Throwable throwable) {
            BoostLog.e(TAG, "get old odex size occur error:" + throwable.getMessage());
        }

        boolean result = false;
        Throwable throwable = null;
        // A failing strategy is captured here rather than propagated, so the stats, the exception
        // record and the size polling still run.
        try {
            result = compileProfileInner(context);
        } catch (Throwable e) {
            throwable = e;
        }

        // Only a true result marks the profile as compiled.
        if (result) {
             statModel.compileProfile();
        }
        statModel.markStatCompile();

        String error = BoostUtils.getStackTraceString(throwable);
        // Only a non-empty trace string is written as the compile exception.
        if (error.length() > 0) {
            statModel.writeCompileProfileException(error);
        }

        // wait until the odex file grows after compiling
        long pathLenAfter = 0;
        // Each pass builds a fresh OptimizeDexReader because a reader resolves the odex path once
        // in its constructor, so a file created during compilation is only seen by a new instance.
        // For example, with 1000 bytes before, a first reading of 1000 sleeps 2 s and a second
        // reading of 5000 breaks. If the size never grows, all five passes sleep, including the
        // last.
        for (int i = 0; i < WAIT_DEX_COMPILE_TIMES; i++) {
            try {
                File oatFile = new OptimizeDexReader(context).getOatFile();
                pathLenAfter = oatFile == null ? 0 : oatFile.length();

                // Recorded on every pass, so the model ends up holding the last reading taken.
                statModel.setOdexLenAfterCompile(pathLenAfter);

                // check oat file length
                if (pathLenAfter > pathLenBefore) {
                    break;
                }

                BoostLog.w(TAG, "compileProfile odex size is not change, just wait %d ms to retry", WAIT_DEX_TIMEMILLIS);
                Thread.sleep(WAIT_DEX_TIMEMILLIS);
            } catch (Throwable throwable1) {
                // Any failure, including an interrupted sleep, ends the waiting instead of
                // retrying.
                BoostLog.e(TAG, "get new odex size occur error:" + throwable1.getMessage());
                break;
            }
        }

        BoostLog.w(TAG, "compileProfile result:%b, throwable: %s, odex length before compile: %d, odex length after compile: %d, use: %d ms",
            result, throwable, pathLenBefore, pathLenAfter, System.currentTimeMillis() - start);
    }

    /**
     * do compile
     */
    private static boolean compileProfileInner(Context context) {
        // Checks run from the newest level down. Below 7.0 no strategy runs and false is returned.
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            result = Android90.compile(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            result = Android81.compile(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Android70.compile(context);
        }
        return result;
    }

    /**
     * 7.0 ~ 8.0 通过 performDexOptMode 编译
     */
    public static final class Android70 {
        private Android70() {}

        /**
         * Tries the four-argument performDexOptMode overload first and falls back to the
         * five-argument one with an extra false on any failure. If both fail, the outer catch
         * rethrows as LaunchBoostException. The profile length is compared before and after the
         * call. The call counts as a success only when the length afterwards is 0 or smaller than
         * before: before 4096 and after 0 returns true, while before 4096 and after 4096 returns
         * false. A null package manager object returns false without throwing.
         */
        private static boolean compile(Context context) {
            try {
                Object iPackageManager = getPackageManagerBinderProxy();
                if (iPackageManager == null) {
                    BoostLog.w(TAG, "get package manager failed");
                } else {
                    long pathLenBefore = BoostUtils.getProfileLength(context);
                    try {
                        Method method = iPackageManager.getClass().getDeclaredMethod("performDexOptMode"
                            , String.class, boolean.class, String.class, boolean.class);
                        method.invoke(iPackageManager, context.getPackageName(), true, "speed-profile", false);
                    } catch (Throwable throwable) {
                        Method method = iPackageManager.getClass().getDeclaredMethod("performDexOptMode"
                            , String.class, boolean.class, String.class, boolean.class, boolean.class);
                        method.invoke(iPackageManager, context.getPackageName(), true, "speed-profile", false, false);
                    }
                    long pathLenAfter = BoostUtils.getProfileLength(context);
                    BoostLog.w(TAG, "compile profile file, before length:%d, after length:%d", pathLenBefore, pathLenAfter);
                    if (pathLenAfter != 0 && pathLenBefore <= pathLenAfter) {
                        BoostLog.w(TAG, "performDexOptMode failed");
                    } else {
                        BoostLog.w(TAG, "performDexOptMode success");
                        return true;
                    }
                }
            } catch (Throwable throwable) {
                BoostLog.w(TAG, "performDexOptMode failed because " + throwable.getCause());
                throwable.printStackTrace();
                throw new LaunchBoostException("performDexOptMode failed", throwable);
            }
            return false;
        }
    }

    /**
     * 8.1 通过 performDexOptMode 编译
     */
    public static final class Android81 {
        private Android81() {}

        /**
         * Uses the same success rule as Android70, but with only the six-argument overload ending
         * in a null String and no fallback signature.
         */
        private static boolean compile(Context context) {
            try {
                Object iPackageManager = getPackageManagerBinderProxy();
                if (iPackageManager == null) {
                    BoostLog.w(TAG, "get package manager failed");
                } else {
                    long pathLenBefore = BoostUtils.getProfileLength(context);
                    Method method = iPackageManager.getClass().getDeclaredMethod("performDexOptMode"
                        , String.class, boolean.class, String.class, boolean.class, boolean.class, String.class);
                    method.invoke(iPackageManager, context.getPackageName(), true, "speed-profile", false, false, null);
                    long pathLenAfter = BoostUtils.getProfileLength(context);
                    BoostLog.w(TAG, "compile profile file, before length:%d, after length:%d", pathLenBefore, pathLenAfter);
                    if (pathLenAfter != 0 && pathLenBefore <= pathLenAfter) {
                        BoostLog.w(TAG, "performDexOptMode failed");
                    } else {
                        BoostLog.w(TAG, "performDexOptMode success");
                        return true;
                    }
                }
            } catch (Throwable throwable) {
                BoostLog.w(TAG, "performDexOptMode failed because " + throwable.getCause());
                throwable.printStackTrace();
                throw new LaunchBoostException("performDexOptMode failed", throwable);
            }
            return false;
        }
    }

    /**
     * 9.0及以上通过 cmd package compile 编译
     */
    public static final class Android90 {
        private Android90() {}

        /**
         * Runs `cmd package compile -m speed-profile -f <package>` as a child process. The method
         * either returns true or throws: a non-zero exit status throws, and the catch rewraps it
         * with its command output.
         */
        @SuppressWarnings("TryFinallyCanBeTryWithResources")
        private static boolean compile(Context context) {
            try {
                Process process = Runtime.getRuntime().exec(new String[] {
                    "cmd", "package", "compile", "-m", "speed-profile", "-f",
                    context.getPackageName()});
                InputStreamReader rdInputStream = new InputStreamReader(process.getInputStream());
                BufferedReader br = new BufferedReader(rdInputStream);
                char[] buffer = new char[5000];
                StringBuffer result = new StringBuffer();
                int len = 0;
                // Reading stops at end of stream (-1). Draining stdout before waitFor keeps the
                // child from blocking on a full output pipe.
                while ((len = br.read(buffer)) > 0) {
                    result.append(buffer, 0, len);
                }
                br.close();
                process.waitFor();
                BoostLog.w(TAG, "compileProfile90: " + result.toString());
                int exitvalue = process.exitValue();
                if (exitvalue != 0) {
                    throw new LaunchBoostException("return non-zero exitValue" + exitvalue
                        + " ,cmd output: " + result.toString());
                }
            } catch (Throwable throwable) {
                BoostLog.w(TAG, "compileProfile90 failed because " + throwable.getCause());
                throwable.printStackTrace();
                throw new LaunchBoostException("compileProfile90 failed", throwable);
            }
            return true;
        }
    }

    /**
     * Calls the static ActivityThread.getPackageManager through reflection. The strategies then
     * look up their performDexOptMode overloads on the class of the returned object. Reflection
     * errors propagate to the strategies' catch blocks.
     */
    private static Object getPackageManagerBinderProxy() throws Exception{
        Class<?> ActivityThreadClass = Class.forName("android.app.ActivityThread");
        Method method = ActivityThreadClass.getDeclaredMethod("getPackageManager");
        return method.invoke(null);
    }

}
