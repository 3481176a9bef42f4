/*
 * Collects one Reason per check key and later flattens all recorded messages and details into two
 * semicolon-joined strings for the page-availability report. hasReason expands a check name
 * through DetectConfig.getResultCombo into a list of keys and tests whether any of them was
 * recorded.
 */
package me.ele.whitescreendetector.reason;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.whitescreendetector.config.DetectConfig;
import me.ele.whitescreendetector.report.PageAvailabilityReporter;

/**
 * 记录不同判定方法的结果和原因
 */
public class ReasonRecorder {

    /**
     * HashMap iteration order is unspecified, so the joined strings do not follow insertion order.
     */
    private Map<String, Reason> reasons = new HashMap<>();

    public void addReason(String key, Reason reason) {
        // An existing key is overwritten. A null reason is stored, skipped when joining, yet still
        // counts in hasAnyReason.
        reasons.put(key, reason);
    }

    public String getReasons() {
        StringBuilder builder = new StringBuilder();
        for (Reason reason : reasons.values()) {
            if (reason != null && !TextUtils.isEmpty(reason.getMessage())) {
                builder.append(reason.getMessage()).append(";");
            }
        }
        if (builder.length() > 0) {
            // Drops the trailing separator, e.g. "a;b;" becomes "a;b".
            builder.setLength(builder.length() - 1);
        }
        return builder.toString();
    }

    public String getDetails() {
        StringBuilder builder = new StringBuilder();
        for (Reason reason : reasons.values()) {
            if (reason != null && !TextUtils.isEmpty(reason.getDetail())) {
                builder.append(reason.getDetail()).append(";");
            }
        }
        if (builder.length() > 0) {
            builder.setLength(builder.length() - 1);
        }
        return builder.toString();
    }


    /**
     * A null or empty list gives false. Otherwise returns true on the first key found.
     */
    public boolean hasAnyReason(List<String> checks) {
        if (checks != null) {
            for (String check : checks) {
                if (reasons.containsKey(check)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasReason(String check) {
        return hasAnyReason(DetectConfig.getResultCombo(check));
    }

    public void report() {
        String reasonStr = getReasons();
        String detailStr = getDetails();
        // Empty strings are not appended, so the report gains "reason" or "detail" only when some
        // entry supplied text.
        if (!TextUtils.isEmpty(reasonStr)) {
            PageAvailabilityReporter.getInstance().appendExtraInfo("reason", getReasons());
        }
        if (!TextUtils.isEmpty(detailStr)) {
            PageAvailabilityReporter.getInstance().appendExtraInfo("detail", getDetails());
        }
    }
}
