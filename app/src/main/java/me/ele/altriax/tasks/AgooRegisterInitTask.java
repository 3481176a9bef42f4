/*
 * Registers the app with Agoo through AgooPushManager.registerAgoo each time the launcher delivers
 * a low-memory callback, using the ApplicationContext held by the TraceHelper base class.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.LowMemoryListener;
import me.ele.base.agoo.AgooPushManager;

public class AgooRegisterInitTask extends TraceHelper implements LowMemoryListener {
    private static transient /* synthetic */ IpChange $ipChange;

    public AgooRegisterInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    /**
     * Nothing limits this to one call. AgooPushManager.registerAgoo is called again on every
     * low-memory callback.
     */
    @Override
    public void onLowMemory() {
        IpChange ipChange = $ipChange;
        // A matching IpChange hook receives the call instead, and registerAgoo is then skipped.
        if (AndroidInstantRuntime.support(ipChange, "100606")) {
            ipChange.ipc$dispatch("100606", new Object[]{this});
            return;
        }
        AgooPushManager.registerAgoo(context);
    }
}
