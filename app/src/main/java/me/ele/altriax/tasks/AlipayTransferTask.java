package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackI;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.base.alipaytransfer.AlipayTransferManager;

/**
 * Bridge task for event L. It initializes Alipay transfer once per process.
 */
public class AlipayTransferTask extends TraceStarter implements BridgeCallbackI {

    private static final AtomicInteger started = new AtomicInteger(0);

    public AlipayTransferTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onEventL() {
        // Only the first call switches the counter from 0 to 1. Later calls skip init7.
        if (started.compareAndSet(0, 1)) {
            AlipayTransferManager.getInstance().init7(context);
        }
    }
}
