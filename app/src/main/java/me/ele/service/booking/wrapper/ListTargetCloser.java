/*
 * Bundles a list of serial quantities with an activity so a receiver can read the items and then
 * close that activity.
 */
package me.ele.service.booking.wrapper;

import android.app.Activity;

import java.util.List;

import me.ele.service.booking.model.SerialQuantity;

public class ListTargetCloser {

    private final Activity activity;
    private final List<SerialQuantity> items;

    public ListTargetCloser(List<SerialQuantity> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    public void finish() {
        // A null activity makes finish a no-op.
        if (activity != null) {
            activity.finish();
        }
    }

    public List<SerialQuantity> getItems() {
        return items;
    }

    public boolean hasItems() {
        // Null and empty lists both count as having no items.
        return null != items && items.size() > 0;
    }
}
