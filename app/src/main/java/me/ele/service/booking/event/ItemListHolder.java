/*
 * Carries a list of SerialItem objects together with an Activity that the receiver may finish.
 */
package me.ele.service.booking.event;

import android.app.Activity;

import java.util.List;

import me.ele.service.booking.model.SerialItem;

public class ItemListHolder {
    private final List<SerialItem> items;
    private final Activity activity;

    public ItemListHolder(List<SerialItem> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    /**
     * Finishing is skipped when no activity was given.
     */
    public void closeActivity() {
        if (this.activity != null) {
            activity.finish();
        }
    }

    public List<SerialItem> getItems() {
        return items;
    }

    /**
     * Returns false for a null list as well as for an empty one, so callers can test this before
     * iterating getItems, which may return null.
     */
    public boolean hasItems() {
        return items != null && items.size() > 0;
    }
}
