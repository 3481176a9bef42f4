/*
 * Base class for loading strategies. Subclasses supply a name, and the default load writes that
 * name, lower-cased, with "strategy loading" to LaunchTimeLog. getName must not return null,
 * because toLowerCase is called on its result.
 */
package me.ele.shopping.loader.internal;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.log.LaunchTimeLog;

public abstract class AbstractStrategy implements Strategy{

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-981571207);
        ReportUtil.addClassCallTime(1529631495);
    }


    public abstract String getName();

    @Override
    public void load(StrategyCallback callback) {

        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime accepts this id, the $ipChange dispatcher takes the call and
        // the logging branch is skipped.
        if (AndroidInstantRuntime.support(ipChange, "6295")) {
            ipChange.ipc$dispatch("6295", new Object[]{this, callback});
        } else {

            LaunchTimeLog.logLaunch(new String[]{getName().toLowerCase(), "strategy loading"});

        }

    }
}
