/*
 * initPaganiniSo asks Paganini for the umid token during launch, unless LaunchStrategy.skipUmid is
 * set.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.DeepLinkParser;
import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.paganini.Paganini;

public class UmidDelegate extends AggregationTracer implements DeepLinkParser {

    private static transient IpChange $ipChange;

    public UmidDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override // me.ele.altriax.launcher.biz.bridge.callback.DeepLinkParser
    public void initPaganiniSo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84342")) {
            ipChange.ipc$dispatch("84342", new Object[]{this});
        } else if (!LaunchStrategy.skipUmid) {
            Paganini.getInstance(this.context).getUmidToken();
        }
    }
}
