/*
 * Forwards a theme-status broadcast's integer extra to a weakly held listener, so the receiver
 * does not keep it alive. Whenever AndroidInstantRuntime.support reports a handler for a method's
 * key, the call goes to $ipChange instead.
 */
package com.lorradex.ute;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.lang.ref.WeakReference;

@VersionInfo(codes = {
        0, 1, 2512, 2513
})
public class ThemeStatusBroadcastReceiver extends BroadcastReceiver
{
    private static transient IpChange $ipChange;

    public WeakReference<ThemeStatusListener> listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "199627")) {
            $ipChange.ipc$dispatch("199627", new Object[]{this, context, intent});
        } else if (intent == null) {
        } else {
            // An intent without this extra yields 0.
            int intExtra = intent.getIntExtra("theme_status_change", 0);
            // Broadcasts arriving before setListener, or after the listener is collected, are
            // dropped.
            if (this.listener != null && this.listener.get() != null) {
                this.listener.get().onThemeStatusChanged(intExtra);
            }
        }
    }

    public void setListener(ThemeStatusListener listener)
    {
        if (AndroidInstantRuntime.support($ipChange, "199630")) {
            $ipChange.ipc$dispatch("199630", new Object[]{this, listener});
            return;
        }
        // Replaces any earlier listener; passing null silences later broadcasts.
        this.listener = new WeakReference<>(listener);
    }

}
