/*
 * Requests the UMID token from Paganini, unless the business strategy has turned UMID off.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.UmidTokenBridge;
import me.ele.altriax.launcher.biz.strategy.BizStrategyInit;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.paganini.Paganini;

public class UmidTokenTask extends TraceStarter implements UmidTokenBridge {
    public UmidTokenTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initUmidToken() {
        // skipUmid is a static strategy flag read at call time, so it must be set before this runs
        // for the skip to apply.
        if (!BizStrategyInit.skipUmid) {
            Paganini.getInstance(context).getUmidToken();
        }
    }
}
