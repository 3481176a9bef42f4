/*
 * Carries an id string together with an Activity that the receiver can check and then finish.
 */
package me.ele.service.booking.event;

import android.app.Activity;

import me.ele.service.CommonUtils2;

public class ActivityIdHolder {
    private final String id;
    private final Activity activity;

    public ActivityIdHolder(String id, Activity activity) {
        this.id = id;
        this.activity = activity;
    }

    /**
     * A null activity is skipped, so on a holder built without one this does nothing.
     */
    public void closeActivity() {
        if (this.activity != null) {
            activity.finish();
        }
    }

    public String getId() {
        return id;
    }

    /**
     * Rejects a blank id, as decided by CommonUtils2.isBlank, and the exact string "-1"; for
     * example, "42" passes and "-1" fails.
     */
    public boolean isValidId() {
        if (CommonUtils2.isBlank(id)) {
            return false;
        } else if ("-1".equals(id)) {
            return false;
        } else {
            return true;
        }

    }
}
