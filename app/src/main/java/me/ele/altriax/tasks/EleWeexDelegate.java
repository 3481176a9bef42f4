/*
 * Runs EleWeex.init at most once per process when the OfflineCache callback initEleWeex fires,
 * using a static flag shared by every delegate instance.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.OfflineCache;
import me.ele.eleweex.EleWeex;

public class EleWeexDelegate extends TraceHelper implements OfflineCache {

    private static final AtomicInteger weexInitState = new AtomicInteger(0); //初始化状态

    public EleWeexDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initEleWeex() {
        // compareAndSet lets only the first caller move the flag from 0 to 1, and later calls do
        // nothing.
        if (weexInitState.compareAndSet(0, 1)) {
            EleWeex.init(context);
        }
    }
}
