/*
 * Pairs a target id with an activity so a receiver can validate the id and then close that
 * activity; finish skips a null activity.
 */
package me.ele.service.booking.wrapper;

import android.app.Activity;

import me.ele.service.CommonUtils2;

public class ValidatingTargetCloser {

    private final Activity activity;
    private final String targetId;

    public ValidatingTargetCloser(String targetId, Activity activity) {
        this.targetId = targetId;
        this.activity = activity;
    }

    public void finish() {
        if (activity != null) {
            activity.finish();
        }
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * True when targetId is not blank and not "-1".
     */
    public boolean isTargetValid() {
        // For example, "12" gives true, while null, a blank string or "-1" give false.
        return !CommonUtils2.isBlank(targetId)&&!"-1".equals(targetId);
    }
}
