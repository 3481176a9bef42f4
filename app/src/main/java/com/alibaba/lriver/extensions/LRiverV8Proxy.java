/*
 * Supplies the JavaScript engine delegate for the inherited TriverV8Proxy behaviour, by default an
 * LRiverV8EngineDelegate built on the application context.
 */
package com.alibaba.lriver.extensions;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.lriver.engine.LRiverV8EngineDelegate;
import com.alibaba.triver.triver_worker.v8worker.TriverV8Proxy;
import com.alipay.mobile.jsengine.Delegate;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LRiverV8Proxy extends TriverV8Proxy {

    private static transient IpChange $ipChange;

    static {
        // Runs once when the class is loaded, before any delegate is generated.
        ReportUtil.addClassCallTime(-1687028257);
    }

    @Override
    public Delegate generateDelegate() {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime.support accepts $ipChange for this key, ipc$dispatch provides
        // the delegate instead; otherwise the context comes from the RVEnvironmentService that
        // RVProxy looks up.
        return AndroidInstantRuntime.support(ipChange, "56962") ? (Delegate) ipChange.ipc$dispatch("56962", new Object[]{this}) : new LRiverV8EngineDelegate(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
    }
}
