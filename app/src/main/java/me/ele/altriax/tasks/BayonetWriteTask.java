/*
 * On logout, and only when the Bayonet build flag is on, passes Bayonet's static bayonetTime to
 * Bayonet.write. Otherwise the callback does nothing.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.bayonet.Bayonet;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.LogoutListener;
import me.ele.flags.BuildFlags;

public class BayonetWriteTask extends TraceHelper implements LogoutListener {

    public BayonetWriteTask(@NonNull ApplicationContext applicationContext) {
        super(applicationContext);
    }

    @Override
    public void onLogout() {
        if (BuildFlags.isBayonet()) {
            Bayonet.write(Bayonet.bayonetTime);
        }
    }
}
