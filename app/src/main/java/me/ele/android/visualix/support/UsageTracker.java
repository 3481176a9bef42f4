/*
 * UsageTracker is a lazily created singleton BaseTracker for Visualix that turns trigger, Lottie
 * placeholder and download results into tracking events. Each report method puts the elapsed cost
 * under "consume" in a numbers map, puts its text fields in a dimensions map, and passes both with
 * the event name, page id and success flag to the inherited fields(). It declares no extra keys
 * and reports itself as not extended.
 */
package me.ele.android.visualix.support;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.android.lwalle.util.BaseTracker;
import me.ele.android.lwalle.util.WalleUtils;

public class UsageTracker extends BaseTracker {

    /**
     * As elsewhere, a supported change id sends each call to ipc$dispatch instead of its body.
     */
    private static transient IpChange $ipChange;

    private static UsageTracker instance;

    public static UsageTracker getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146196")) {
            return (UsageTracker) change.ipc$dispatch("146196", new Object[0]);
        }
        if (null == instance) {
            synchronized (UsageTracker.class) {
                if (null == instance) {
                    instance = new UsageTracker();
                }
            }
        }
        return instance;
    }

    private UsageTracker() {
        // Both constructor arguments are "Visualix", so every event from this tracker carries that
        // name.
        super("Visualix", "Visualix");
    }

    @Override
    protected Set<String> getExtraKeys() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146231")) {
            return (Set) change.ipc$dispatch("146231", new Object[]{this});
        }
        // A new empty set is returned on each call, so callers cannot change a set shared across
        // calls.
        return new HashSet<>();
    }

    @Override
    protected boolean isExtended() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146178")) {
            return (Boolean) change.ipc$dispatch("146178", new Object[]{this});
        }
        return false;
    }

    /**
     * cost becomes the "consume" number; success is passed to fields() directly, while
     * triggerSuccess is stored as a string dimension.
     */
    public void reportTrigger(long cost, boolean success, String modelName, String pageId, boolean triggerSuccess, String expectType, String outputType, Map<String, Object> extras) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146243")) {
            change.ipc$dispatch("146243", new Object[]{this, cost, success, modelName, pageId, triggerSuccess, expectType, outputType, extras});
            return;
        }
        HashMap<String, Number> numbers = new HashMap<>();
        numbers.put("consume", cost);

        HashMap<String, String> dimensions = new HashMap<>();
        dimensions.put("modelName", modelName);
        // Encoded as "1" or "0" rather than "true" or "false", because dimensions are string
        // values.
        dimensions.put("triggerSuccess", String.valueOf(triggerSuccess ? 1 : 0));
        dimensions.put("expectType", expectType);
        dimensions.put("outputType", outputType);

        // extras is copied into a new HashMap, so later changes to the caller's map don't reach
        // the event; null stays null.
        fields("trigger", pageId, success, numbers, dimensions, extras == null ? null : new HashMap<>(extras));
    }

    public void reportLottiePlaceholder(long cost, boolean success, String modelName, String pageId, Map<String, Object> extras) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146221")) {
            change.ipc$dispatch("146221", new Object[]{this, cost, success, modelName, pageId, extras});
            return;
        }
        HashMap<String, Number> numbers = new HashMap<>();
        numbers.put("consume", cost);

        HashMap<String, String> dimensions = new HashMap<>();
        dimensions.put("modelName", modelName);

        // Uses the fields() overload without extras, and the only dimension is modelName.
        fields("lottie_placeholder", pageId, success, numbers, dimensions);
    }

    public void reportDownload(long cost, boolean success, String url, String pageId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146183")) {
            change.ipc$dispatch("146183", new Object[]{this, cost, success, url, pageId});
            return;
        }
        HashMap<String, Number> numbers = new HashMap<>();
        numbers.put("consume", cost);

        HashMap<String, String> dimensions = new HashMap<>();
        dimensions.put("url", url);
        // Both the raw URL and its MD5 hex are sent; "failure" is given to md5HexOrDefault as the
        // fallback value.
        dimensions.put("urlMd5", WalleUtils.DigestUtils2.md5HexOrDefault(url, "failure"));

        fields("download", pageId, success, numbers, dimensions);
    }
}
