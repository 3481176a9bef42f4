package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.altriax.launcher.biz.bridge.callback.RiverBridge;
import me.ele.eriver.elmc.Eriver;

/**
 * Initialises Eriver at most once per process. The static flag turns later initRiver calls into
 * no-ops, even from other instances.
 */
public class EriverDelegate extends TraceStarter implements RiverBridge {

    private static final AtomicInteger started = new AtomicInteger(0);

    public EriverDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initRiver() {
        if (started.compareAndSet(0, 1)) {
            Eriver.init();
        }
    }
}
