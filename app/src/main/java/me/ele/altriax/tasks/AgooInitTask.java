/*
 * Runs Agoo push registration when the launcher delivers the foreground callback, passing the
 * ApplicationContext held by the TraceHelper base class to AgooPushRegistrar.init, unless the
 * IpChange hook takes the call.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.ForegroundListener;
import me.ele.base.agoo.AgooPushRegistrar;

public class AgooInitTask extends TraceHelper implements ForegroundListener {
    private static transient /* synthetic */ IpChange $ipChange;

    public AgooInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onForeground() {
        IpChange ipChange = $ipChange;
        // When the hook supports this key, the call goes to ipc$dispatch instead and the
        // registration below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "100530")) {
            ipChange.ipc$dispatch("100530", new Object[]{this});
            return;
        }
        // Nothing limits this to one call, so each onForeground reaches AgooPushRegistrar.init
        // again.
        AgooPushRegistrar.init(context);
    }
}
