/*
 * Holds an id and an Activity; its close behaviour and id rule match ActivityIdHolder, with the
 * rule written as one boolean expression.
 */
package me.ele.service.booking.event;

import android.app.Activity;

import me.ele.service.CommonUtils2;

public class ValidatedActivityHolder {
    private final String id;
    private final Activity activity;

    public ValidatedActivityHolder(String id, Activity activity) {
        this.id = id;
        this.activity = activity;
    }

    public void closeActivity() {
        if (this.activity != null) {
            activity.finish();
        }
    }

    public String getId() {
        return id;
    }

    public boolean isValidId() {
        // True only when the id is non-blank under CommonUtils2.isBlank and is not the string
        // "-1".
        return !CommonUtils2.isBlank(id) && !"-1".equals(id);
    }
}
