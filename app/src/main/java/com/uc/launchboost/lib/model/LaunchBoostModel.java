/*
 * Keeps launch-boost bookkeeping in one SharedPreferences file, reached through a lazily created,
 * process-wide singleton. It stores flags for whether a profile was written and compiled, attempt
 * counters that cap retries, the last seen version string, and odex lengths before and after a
 * compile. Two values are one-shot: the stat flag set by markStatCompile and the exception string
 * are returned once by their getters and then cleared. Every write goes through apply(), so it is
 * queued to disk but visible to the next in-process read at once.
 */
package com.uc.launchboost.lib.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.android.newsharedpreferences.SharedPreferencesUtils;
import com.uc.launchboost.util.BoostLog;

/**
 * 保存一些参数，以及重启等相关信息
 */
public class LaunchBoostModel {
    private static final String TAG = "Boost.LaunchBoostModel";

    /**
     * Name of the preferences file; renaming it abandons all stored state.
     */
    private static final String MODEL_SP = "launcherboost";


    private static final String MODEL_HAS_WRITE_PROFILE = "has_write_pro";            // 是否已经写入 Profile
    private static final String MODEL_HAS_COMPILE_PROFILE = "has_c_pro";              // 是否已经编译过 Profile
    private static final String MODEL_WRITE_PROFILE_COUNT = "w_pro_cnt";              // 重写 Profile 的次数
    private static final String MODEL_COMPILE_PROFILE_COUNT = "c_pro_cnt";            // 编译 Profile 的次数
    private static final String MODEL_COMPILE_EXCEPTION = "c_exception";              // 上次编译过程，可能的异常信息
    private static final String MODEL_NEED_STAT_COMPILE = "need_stat_c";              // 是否需要此次重启后，统计编译结果的标志量
    private static final String MODEL_VERSION_CODE = "version_code";                  // 版本号
    private static final String MODEL_ODEX_LEN_BEFORE_COMPILE = "odex_before_c";     // 上次编译前 odex 的长度
    private static final String MODEL_ODEX_LEN_AFTER_COMPILE = "odex_after_co";      // 编译后 odex 的长度





    /**
     * volatile makes the double-checked locking in with() publish a fully constructed instance to
     * other threads.
     */
    private static volatile LaunchBoostModel sInstance = null;

    /**
     * Only the context passed on the first call is used; contexts passed later are ignored.
     */
    public static LaunchBoostModel with(Context context) {
        if (sInstance == null) {
            synchronized (LaunchBoostModel.class) {
                if (sInstance == null) {
                    sInstance = new LaunchBoostModel(context);
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences mSp;

    private LaunchBoostModel(Context context) {
        mSp = SharedPreferencesUtils.getSharedPreferences(context, MODEL_SP);
    }

    /**
     * 是否已经写入 Profile
     */
    public boolean hasWriteProfileSucceed() {
        return mSp.getBoolean(MODEL_HAS_WRITE_PROFILE, false);
    }

    /**
     * 是否已经编译 Profile
     */
    public boolean hasCompileProfileSucceed() {
        return mSp.getBoolean(MODEL_HAS_COMPILE_PROFILE, false);
    }

    /**
     * 重置写入/编译的状态和次数
     */
    public void resetData() {
        // Clears both flags, both counters and the stat flag so the retry limits start over; the
        // version, exception and odex lengths are left as they are.
        SharedPreferences.Editor editor = mSp.edit();
        editor.putBoolean(MODEL_HAS_WRITE_PROFILE, false);
        editor.putBoolean(MODEL_HAS_COMPILE_PROFILE, false);
        editor.putInt(MODEL_WRITE_PROFILE_COUNT, 0);
        editor.putInt(MODEL_COMPILE_PROFILE_COUNT, 0);
        editor.putBoolean(MODEL_NEED_STAT_COMPILE, false);
        editor.apply();
    }

    public void markStatCompile() {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putBoolean(MODEL_NEED_STAT_COMPILE, true);
        editor.apply();
    }

    public boolean needStatCompile() {
        // Read-and-clear: after one markStatCompile, only the first call returns true.
        boolean need = mSp.getBoolean(MODEL_NEED_STAT_COMPILE, false);
        if (need) {
            SharedPreferences.Editor editor = mSp.edit();
            editor.putBoolean(MODEL_NEED_STAT_COMPILE, false);
            editor.apply();
        }
        return need;
    }

    public boolean isVersionCodeChanged(String curVersion) {
        boolean change = false;
        // A null or empty version returns false and stores nothing.
        if (!TextUtils.isEmpty(curVersion)) {
            // With the default "null", any real version counts as changed on first run, so it
            // returns true once and stores the version.
            String saveVersion = mSp.getString(MODEL_VERSION_CODE, "null");
            change = !curVersion.equals(saveVersion);
            if (change) {
                BoostLog.w(TAG, "version code changed, from %s to %s", saveVersion, curVersion);
                SharedPreferences.Editor edit = mSp.edit();
                edit.putString(MODEL_VERSION_CODE, curVersion);
                edit.apply();
            }
        }
        return change;
    }


    /**
     * Raises the write counter on each call while the stored count is at most maxCount. With
     * maxCount 2 and a fresh counter: 0→1 returns false, 1→2 returns false, 2→3 returns true, and
     * later calls return true without writing.
     */
    public boolean writeProfileTooMuch(int maxCount) {
        boolean tooMuch = true;
        int count = mSp.getInt(MODEL_WRITE_PROFILE_COUNT, 0);
        if (count <= maxCount) {
            count++;
            SharedPreferences.Editor editor = mSp.edit();
            editor.putInt(MODEL_WRITE_PROFILE_COUNT, count);
            editor.apply();
            BoostLog.i(TAG, " rewrite profile, current time: %d", count);
            if (count <= maxCount) {
                tooMuch = false;
            }
        }
        return tooMuch;
    }

    /**
     * 开始编译时调用
     */
    public void startCompileProfile() {
        SharedPreferences.Editor editor = mSp.edit();
        // Adds one to the stored count; apply() updates memory at once, so back-to-back calls
        // still accumulate.
        editor.putInt(MODEL_COMPILE_PROFILE_COUNT, mSp.getInt(MODEL_COMPILE_PROFILE_COUNT, 0) + 1);
        editor.apply();
    }

    /**
     * Only reads the count that startCompileProfile raises. With maxCount 2, counts 0 to 2 return
     * false and 3 returns true.
     */
    public boolean compileProfileTooMuch(int maxCount) {
        boolean tooMuch = true;
        int count = mSp.getInt(MODEL_COMPILE_PROFILE_COUNT, 0);
        if (count <= maxCount) {
            tooMuch = false;
        }
        return tooMuch;
    }



    /**
     * 写入 Profile 成功后调用
     */
    public void writeProfile() {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putBoolean(MODEL_HAS_WRITE_PROFILE, true);
        editor.apply();
    }

    /**
     * 编译 Profile 成功后调用
     */
    public void compileProfile() {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putBoolean(MODEL_HAS_COMPILE_PROFILE, true);
        editor.apply();
    }

    public void writeCompileProfileException(String exception) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString(MODEL_COMPILE_EXCEPTION, exception);
        editor.apply();
    }

    public String getCompileProfileException() {
        // An empty string means no exception was recorded; a non-empty one is returned once and
        // then cleared.
        String exception = mSp.getString(MODEL_COMPILE_EXCEPTION, "");
        if (exception != null && exception.length() > 0) {
            SharedPreferences.Editor editor = mSp.edit();
            editor.putString(MODEL_COMPILE_EXCEPTION, "");
            editor.apply();
        }
        return exception;
    }

    public void setOdexLenBeforeCompile(long len) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putLong(MODEL_ODEX_LEN_BEFORE_COMPILE, len);
        editor.apply();
    }

    public long getOdexLenBeforeCompile() {
        // -1 means no length was ever stored, which keeps it apart from a real length of 0.
        return mSp.getLong(MODEL_ODEX_LEN_BEFORE_COMPILE, -1);
    }

    public void setOdexLenAfterCompile(long len) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putLong(MODEL_ODEX_LEN_AFTER_COMPILE, len);
        editor.apply();
    }

    public long getOdexLenAfterCompile() {
        // Same -1 default as the before-compile length, so the two can be compared only when both
        // were set.
        return mSp.getLong(MODEL_ODEX_LEN_AFTER_COMPILE, -1);
    }

}
