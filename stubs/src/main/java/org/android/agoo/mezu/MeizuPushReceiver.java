// Stand-in for the push SDK's Meizu message receiver (org.android.agoo.mezu.MeizuPushReceiver).
// The Meizu push service is not on this machine, so no message of it arrives.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the Meizu push service's broadcasts. */
public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
