/*
 * Holds one Activity in a public field set by the constructor.
 */
package me.ele.newretail.order.ui.detail.holder;

import android.app.Activity;

public class ActivityHolder {
    public Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
