/*
 * Runs a caller-supplied callback on every screen-on and screen-off broadcast, registered against
 * the application context. register and unregister track registration in a flag so repeated calls
 * do nothing, and failures from the system calls are swallowed.
 */
package me.ele.sdk.taco.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import me.ele.foundation.AppContext;

public class ScreenChange extends BroadcastReceiver {
    private Runnable callback;
    private boolean registered = false;
    private IntentFilter filter = new IntentFilter();

    public ScreenChange(Runnable callback) {
        this.callback = callback;

        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback != null) {
            callback.run();
        }
    }

    public void register() {
        if (!registered) {
            registered = true;
            try {
                AppContext.get().registerReceiver(this, filter);
            } catch (Throwable ignore) {}
        }
    }

    public void unregister() {
        if (registered) {
            try {
                AppContext.get().unregisterReceiver(this);
            } catch (Exception ignore) {}
        }

        // Cleared even if unregistering threw, so the next register call will try again.
        registered = false;
    }
}
