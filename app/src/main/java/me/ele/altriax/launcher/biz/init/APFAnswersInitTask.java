/*
 * Runs one startup step by looking up the bridge held in BridgeRegistry.apfAnswersBridge and
 * calling its handleStop method. execute and resolveBridge both go through getBridge, which reads
 * the registry field on every call instead of caching it. The field therefore has to be set before
 * execute runs, or the step finishes without doing anything.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.task.InitTask;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.APFAnswersBridge;

public class APFAnswersInitTask extends InitTask {
    // Hot-patch hook, set by the patch runtime
    private static transient IpChange $ipChange;

    static {
        // Runs once, when the class is first initialised.
        ReportUtil.addClassCallTime(-776196686);
    }

    public APFAnswersInitTask(@NonNull String name) {
        super(name);
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap params) {
        IpChange change = $ipChange;
        // If the runtime supports a replacement for this method key, the receiver and arguments go
        // to the patch and the body below is skipped.
        if (AndroidInstantRuntime.support(change, "154433")) {
            change.ipc$dispatch("154433", new Object[]{this, application, params});
            return;
        }
        APFAnswersBridge bridge = getBridge(application);
        // A null bridge is not an error; the step just returns.
        if (bridge != null) {
            bridge.handleStop();
        }
    }

    /**
     * Same lookup as getBridge, typed as Object so a caller that holds only an InitTask can get at
     * it.
     */
    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        APFAnswersBridge bridge = getBridge(application);
        return bridge;
    }

    @Nullable
    public APFAnswersBridge getBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154440")) {
            return (APFAnswersBridge) change.ipc$dispatch("154440", new Object[]{this, application});
        }
        return BridgeRegistry.apfAnswersBridge;
    }

    /**
     * Always returns a fixed string, whatever name was passed to the constructor.
     */
    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154454")) {
            return (String) change.ipc$dispatch("154454", new Object[]{this});
        }
        return "InitAPFAnswers";
    }
}
