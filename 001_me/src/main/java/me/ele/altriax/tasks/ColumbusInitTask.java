/*
 * Startup task that calls Columbus.init with the application context the first time initColumbus
 * runs, and ignores every later call.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.api.ColumbusBridge;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.columbus.Columbus;

public class ColumbusInitTask extends TraceStarter implements ColumbusBridge {
    private static final AtomicBoolean started = new AtomicBoolean(false);


    public ColumbusInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initColumbus() {
        // The flag is static, so even with several task instances or threads calling in, only the
        // first caller that flips it runs Columbus.init.
        if (started.compareAndSet(false, true)) {
            Columbus.init(context);
        }
    }
}
