/*
 * Singleton tracker that turns timing and outcome data for three operations (trigger, placeholder
 * and download) into a numeric map and a string-metadata map and hands them to the inherited
 * fields method under an event name. Every report puts its elapsed time under "consume", and each
 * method adds its own string metadata. It is built once through getInstance, with the base tracker
 * given "Visualix" for both constructor arguments.
 */
package me.ele.android.visualix.config;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import me.ele.android.lwalle.tracker.BaseTracker;
import me.ele.android.lwalle.tracker.LwalleUtils;

public class StatsReporter extends BaseTracker {

    private static StatsReporter INSTANCE;

    /**
     * Creates the single instance on first use; the second null check inside the lock stops two
     * racing threads from each constructing one.
     */
    public static StatsReporter getInstance() {
        if (INSTANCE == null) {
            synchronized (StatsReporter.class) {
                if (INSTANCE == null) {
                    INSTANCE = new StatsReporter();
                }
            }
        }
        return INSTANCE;
    }

    private StatsReporter() {
        super("Visualix", "Visualix");
    }

    @Override
    protected boolean isEnabled() {
        return false;
    }

    @Override
    protected Set<String> excludedKeys() {
        return new HashSet<>();
    }

    public void reportTrigger(long consume, boolean success, String model, String error, boolean triggerSuccess, String expectType, String outputType, HashMap<String, Object> args) {
        HashMap<String, Number> nums = new HashMap<>();
        nums.put("consume", consume);

        HashMap<String, String> metas = new HashMap<>();
        metas.put("modelName", model);
        // The flag is sent as the string "1" or "0", so true becomes "1".
        metas.put("triggerSuccess", String.valueOf(triggerSuccess ? 1 : 0));
        metas.put("expectType", expectType);
        metas.put("outputType", outputType);

        // Unlike the other two reports, this one also passes the caller's args map on to fields.
        fields("trigger", error, success, nums, metas, args);
    }

    public void reportPlaceholder(long consume, boolean success, String model, String error, HashMap<String, Object> args) {
        HashMap<String, Number> nums = new HashMap<>();
        nums.put("consume", consume);

        HashMap<String, String> metas = new HashMap<>();
        metas.put("modelName", model);

        fields("lottie_placeholder", error, success, nums, metas);
    }

    public void reportDownload(long consume, boolean success, String url, String error) {
        HashMap<String, Number> nums = new HashMap<>();
        nums.put("consume", consume);

        HashMap<String, String> metas = new HashMap<>();
        metas.put("url", url);
        metas.put("urlMd5", LwalleUtils.Md5Hex.md5OrDefault(url, "failure"));

        fields("download", error, success, nums, metas);
    }
}
