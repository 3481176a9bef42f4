/*
 * Forwards the package SDK's log calls to LogFacade, always under the fixed tag ElemeMuise, with
 * the SDK's own tag passed along and a fixed numeric level per method.
 */
package me.ele.muise.pkg;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.log.LogFacade;
import me.ele.pkg_sdk.adapter.ExternalLogger;

public class LogBridge implements ExternalLogger {
    private static transient IpChange $ipChange;
    private static final String logTag = "ElemeMuise";

    @Override
    public void info(String tag, String info) {
        IpChange change = $ipChange;
        // A supported patch handler takes the call and the logging below is skipped; each method
        // here follows the same pattern.
        if (AndroidInstantRuntime.support(change, "26550")) {
            change.ipc$dispatch("26550", new Object[]{this, tag, info});
            return;
        }
        // Levels 3, 4, 5 and 6 for debug, info, warn and error equal android.util.Log's DEBUG,
        // INFO, WARN and ERROR constants.
        LogFacade.log(logTag, tag, 4, info);
    }

    @Override
    public void error(String tag, String info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26543")) {
            change.ipc$dispatch("26543", new Object[]{this, tag, info});
            return;
        }
        LogFacade.log(logTag, tag, 6, info);
    }

    @Override
    public void debug(String tag, String info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26542")) {
            change.ipc$dispatch("26542", new Object[]{this, tag, info});
            return;
        }
        LogFacade.log(logTag, tag, 3, info);
    }

    @Override
    public void warn(String tag, String info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26558")) {
            change.ipc$dispatch("26558", new Object[]{this, tag, info});
            return;
        }
        LogFacade.log(logTag, tag, 5, info);
    }
}
