/*
 * Bridge callback that, unless LaunchStrategy.skipUmid is set, asks the Paganini instance for this
 * context for the UMID token. The returned token is discarded, so only the call's side effects
 * matter.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.callback.DeepLinkParser;
import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.paganini.Paganini;

public class UmidTokenTask extends TraceStarter implements DeepLinkParser {
    public UmidTokenTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initPaganiniSo() {
        if (!LaunchStrategy.skipUmid) {
            Paganini.getInstance(context).getUmidToken();
        }
    }
}
