/*
 * Initialises the Alipay transfer manager on the first background callback only: a static
 * AtomicInteger shared by every instance is flipped from 0 to 1, and only the caller that wins
 * that flip calls init7 with the task's context.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.BackgroundListener;
import me.ele.base.alipaytransfer.AlipayTransferManager;

public class AlipayTransferInitTask extends TraceHelper implements BackgroundListener {
    private static transient /* synthetic */ IpChange $ipChange;

    static private final AtomicInteger started = new AtomicInteger(0);

    public AlipayTransferInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100598")) {
            ipChange.ipc$dispatch("100598", new Object[]{this});
            return;
        }
        // Later onBackground calls, even on a new instance, find 1 and return without running
        // init7 again.
        if (started.compareAndSet(0, 1)) {
            AlipayTransferManager.getInstance().init7(context);
        }
    }
}
