/*
 * Keeps peak PSS readings and trim-memory counts in memory, writes them to a private
 * SharedPreferences file on saveInfo, and later turns the stored values into a string map for
 * upload. Callers get the shared instance from getInstance, feed it through the setters and the
 * addOn...TrimMemory counters, then call saveInfo. A later getAndRemoveUploadInfo reads the file
 * rather than the fields, then wipes it. Every public method first checks the static $ipChange
 * hook; when AndroidInstantRuntime.support accepts it for that method's key, the call is forwarded
 * through ipc$dispatch and the body is skipped.
 */
package me.ele.performance.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.performance.config.TraceConfig;

public class MemoryModel {

    private static transient /* synthetic */ IpChange $ipChange;
    private Context mContext;
    /**
     * Opened once in the constructor from MEMORY_SP_NAME in private mode; every persisted read and
     * write goes through it.
     */
    private final SharedPreferences mSp;
    /**
     * Set only by getInstance when it first creates the model, from config.getDeviceLevel(); an
     * instance built directly with the constructor keeps null here, and that null is what lands
     * under "deviceLevel" in the upload map.
     */
    private String deviceLevel;
    /**
     * The six PSS fields start at 0 and are never loaded back from the file, so each process
     * starts from 0 and saveInfo overwrites whatever an earlier run stored.
     */
    private int maxHomeTotalPss;
    private int maxHomeNativePss;
    private int maxHomeDalvikPss;
    private int maxTotalPss;
    private int maxNativePss;
    private int maxDalvikPss;

    /**
     * Counted in memory only; they reach the file only when saveInfo runs.
     */
    private int trimMidMemoryCount;
    private int trimHighMemoryCount;

    /**
     * Applied with integer division when building the upload map, so fractions are dropped: 150000
     * / 1024 gives 146.
     */
    private static int K_TO_M = 1024;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built model,
     * deviceLevel included, to other threads.
     */
    private static volatile MemoryModel sMemoryModel;

    /**
     * Returns the process-wide model; only the first call's context and config are used, and later
     * calls ignore both arguments and get the same object.
     */
    public static MemoryModel getInstance(Context context, TraceConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "109925")) {
            return (MemoryModel) ipChange.ipc$dispatch("109925", new Object[]{context, config});
        }
        // The unlocked check keeps the common path free of locking; the second check inside the
        // lock stops two threads that both saw null from each creating a model.
        if (sMemoryModel == null) {
            synchronized (MemoryModel.class) {
                if (sMemoryModel == null) {
                    MemoryModel model = new MemoryModel(context);
                    // deviceLevel is assigned before the model is published to sMemoryModel, so no
                    // reader ever sees it without a level.
                    model.deviceLevel = config.getDeviceLevel();
                    sMemoryModel = model;
                }
            }
        }
        return sMemoryModel;
    }

    public MemoryModel(Context context) {
        this.mContext = context;
        mSp = mContext.getSharedPreferences(MEMORY_SP_NAME, Context.MODE_PRIVATE);
    }

    private static final String MAX_HOME_TOTAL_PSS = "maxHomeTotalPss";
    private static final String MAX_HOME_NATIVE_PSS = "maxHomeNativePss";
    private static final String MAX_HOME_DALVIK_PSS = "maxHomeDalvikPss";


    private static final String MAX_TOTAL_PSS = "maxTotalPss";
    private static final String MAX_NATIVE_PSS = "maxNativePss";
    private static final String MAX_DALVIK_PSS = "maxDalvikPss";

    private static final String TRIM_MID_MEMORY_COUNT = "trimMidMemoryCount";
    private static final String TRIM_HIGH_MEMORY_COUNT = "trimHighMemoryCount";

    private static final String MEMORY_SP_NAME = "memory_model_sp";

    public int getMaxNativePss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "109965")) {
            return (Integer) ipChange.ipc$dispatch("109965", new Object[]{this});
        }
        return maxNativePss;
    }

    /**
     * Overwrites unconditionally, as every PSS setter here does; the value is not compared with
     * the current one, so any peak tracking is the caller's job.
     */
    public void setMaxNativePss(int maxNativePss) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110023")) {
            ipChange.ipc$dispatch("110023", new Object[]{this, maxNativePss});
            return;
        }
        this.maxNativePss = maxNativePss;
    }

    public int getMaxDalvikPss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "109933")) {
            return (Integer) ipChange.ipc$dispatch("109933", new Object[]{this});
        }
        return maxDalvikPss;
    }

    public void setMaxDalvikPss(int maxDalvikPss) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "109984")) {
            ipChange.ipc$dispatch("109984", new Object[]{this, maxDalvikPss});
            return;
        }
        this.maxDalvikPss = maxDalvikPss;
    }

    public int getMaxTotalPss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "109973")) {
            return (Integer) ipChange.ipc$dispatch("109973", new Object[]{this});
        }
        return maxTotalPss;
    }

    public void setMaxTotalPss(int maxTotalPss) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110034")) {
            ipChange.ipc$dispatch("110034", new Object[]{this, maxTotalPss});
            return;
        }
        this.maxTotalPss = maxTotalPss;
    }

    public int getMaxHomeNativePss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "109949")) {
            return (Integer) ipChange.ipc$dispatch("109949", new Object[]{this});
        }
        return maxHomeNativePss;
    }

    public void setMaxHomeNativePss(int maxHomeNativePss) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "109996")) {
            ipChange.ipc$dispatch("109996", new Object[]{this, maxHomeNativePss});
            return;
        }
        this.maxHomeNativePss = maxHomeNativePss;
    }

    public int getMaxHomeDalvikPss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "109940")) {
            return (Integer) ipChange.ipc$dispatch("109940", new Object[]{this});
        }
        return maxHomeDalvikPss;
    }

    public void setMaxHomeDalvikPss(int maxHomeDalvikPss) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "109989")) {
            ipChange.ipc$dispatch("109989", new Object[]{this, maxHomeDalvikPss});
            return;
        }
        this.maxHomeDalvikPss = maxHomeDalvikPss;
    }

    public int getMaxHomeTotalPss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "109960")) {
            return (Integer) ipChange.ipc$dispatch("109960", new Object[]{this});
        }
        return maxHomeTotalPss;
    }

    public void setMaxHomeTotalPss(int maxHomeTotalPss) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110010")) {
            ipChange.ipc$dispatch("110010", new Object[]{this, maxHomeTotalPss});
            return;
        }
        this.maxHomeTotalPss = maxHomeTotalPss;
    }

    /**
     * Writes all six PSS values and both trim counts in one editor batch; apply() updates the
     * in-memory preferences at once but writes the file asynchronously.
     */
    public void saveInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "109979")) {
            ipChange.ipc$dispatch("109979", new Object[]{this});
            return;
        }
        mSp.edit().putInt(MAX_HOME_TOTAL_PSS, maxHomeTotalPss)
                .putInt(MAX_HOME_NATIVE_PSS, maxHomeNativePss)
                .putInt(MAX_HOME_DALVIK_PSS, maxHomeDalvikPss)
                .putInt(MAX_TOTAL_PSS, maxTotalPss)
                .putInt(MAX_DALVIK_PSS, maxDalvikPss)
                .putInt(MAX_NATIVE_PSS, maxNativePss)
                .putInt(TRIM_HIGH_MEMORY_COUNT, trimHighMemoryCount)
                .putInt(TRIM_MID_MEMORY_COUNT, trimMidMemoryCount)
                .apply();
    }

    /**
     * Adds one to the mid trim count held in memory; nothing is persisted until saveInfo.
     */
    public void addOnMidTrimMemory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "109913")) {
            ipChange.ipc$dispatch("109913", new Object[]{this});
            return;
        }
        trimMidMemoryCount++;
    }

    public void addOnHighTrimMemory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "109906")) {
            ipChange.ipc$dispatch("109906", new Object[]{this});
            return;
        }
        trimHighMemoryCount++;
    }

    /**
     * Builds the map from the values last saved to the preferences file, not from the fields, then
     * clears the file.
     */
    public Map getAndRemoveUploadInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "109917")) {
            return (Map) ipChange.ipc$dispatch("109917", new Object[]{this});
        }
        // Missing keys read as 0, so an empty or cleared file gives maxTotalPss 0 and a null
        // result.
        int maxHomeTotalPss = mSp.getInt(MAX_HOME_TOTAL_PSS, 0);
        int maxHomeDalvikPss = mSp.getInt(MAX_HOME_DALVIK_PSS, 0);
        int maxHomeNativePss = mSp.getInt(MAX_HOME_NATIVE_PSS, 0);

        int maxDalvikPss = mSp.getInt(MAX_DALVIK_PSS, 0);
        int maxNativePss = mSp.getInt(MAX_NATIVE_PSS, 0);
        int maxTotalPss = mSp.getInt(MAX_TOTAL_PSS, 0);

        int highMemoryCount = mSp.getInt(TRIM_HIGH_MEMORY_COUNT, 0);
        int midMemoryCount = mSp.getInt(TRIM_MID_MEMORY_COUNT, 0);

        Map results = null;
        // Only a stored maxTotalPss above 0 produces a map; otherwise null is returned even if
        // other keys held values. For example, a stored maxTotalPss of 204800 is reported as
        // "200".
        if (maxTotalPss > 0) {
            results = new HashMap();
            results.put("deviceLevel", deviceLevel);
            // Model and brand come from the running device at call time, not from the file.
            results.put("deviceModel", Build.MODEL);
            results.put("deviceBrand", Build.BRAND);
            results.put("maxHomeTotalPss", String.valueOf(maxHomeTotalPss / K_TO_M));
            results.put("maxHomeDalvikPss", String.valueOf(maxHomeDalvikPss / K_TO_M));
            results.put("maxHomeNativePss", String.valueOf(maxHomeNativePss / K_TO_M));

            results.put("maxDalvikPss", String.valueOf(maxDalvikPss / K_TO_M));
            results.put("maxNativePss", String.valueOf(maxNativePss / K_TO_M));
            results.put("maxTotalPss", String.valueOf(maxTotalPss / K_TO_M));

            results.put("highTrimMemoryCount", String.valueOf(highMemoryCount));
            results.put("midTrimMemoryCount", String.valueOf(midMemoryCount));
        }
        // Runs whether or not a map was built, and synchronously via commit(), so the same values
        // are not reported twice; the fields are left as they were, so a later saveInfo writes
        // them back.
        mSp.edit().clear().commit();
        return results;
    }
}
