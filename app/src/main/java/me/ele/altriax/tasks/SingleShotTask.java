/*
 * Sets up the pop layer at most once per process: the static flag is shared by all instances, and
 * compareAndSet from 0 to 1 lets only the first caller run setupPopLayer.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.LocaleProvider;
import me.ele.startup2.PopLayerInit;

/**
 * 一次初始化
 */
public class SingleShotTask extends TraceHelper implements LocaleProvider {

    private static final AtomicInteger initFlag = new AtomicInteger(0);

    public SingleShotTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initPopLayer() {
        if (initFlag.compareAndSet(0, 1)) {
            PopLayerInit.setupPopLayer();
        }
    }


}
