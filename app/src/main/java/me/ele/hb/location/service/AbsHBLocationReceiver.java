/*
 * Base class for broadcast receivers: it unpacks an HBLocation from location-notification intents
 * and passes it to the subclass's onLocation.
 */
package me.ele.hb.location.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import me.ele.hb.location.model.HBLocation;

public abstract class AbsHBLocationReceiver extends BroadcastReceiver {
    public static final String ACTION_LOCATION_NOTIFICATION = "me.ele.hb.location.LOCATION_NOTIFICATION";
    public static final String EXTRA_DATA = "data";

    public abstract void onLocation(HBLocation location);

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is matched case-insensitively and other actions are ignored; if the extra is
        // absent, onLocation receives null.
        if (ACTION_LOCATION_NOTIFICATION.equalsIgnoreCase(intent.getAction())) {
            HBLocation HBLocation = intent.getParcelableExtra(EXTRA_DATA);
            onLocation(HBLocation);
        }
    }
}
