// Stand-in for the APM SDK's weex page processor (com.taobao.monitor.impl.processor.weex.WeexProcessor).
package com.taobao.monitor.impl.processor.weex;

import android.os.SystemClock;

import com.taobao.monitor.network.ProcedureLifecycleImpl;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureImpl;
import com.taobao.monitor.procedure.ProcedureProxy;

/** Records a weex page's performance into its procedure. */
public class WeexProcessor {
    private final IProcedure procedure = new ProcedureProxy(new ProcedureImpl("/weexPage", null, false));

    public void onStart(String instanceId) {
        procedure.addProperty("instanceId", instanceId);
        procedure.stage("start", SystemClock.uptimeMillis());
    }

    public void onStage(String name, long timestamp) {
        procedure.stage(name, timestamp);
    }

    public void addProperty(String key, Object value) {
        procedure.addProperty(key, value);
    }

    public void onEnd() {
        procedure.stage("end", SystemClock.uptimeMillis());
    }

    /** What the page recorded, as the JSON text that is uploaded. */
    public String toProcedureString() {
        IProcedure base = ((ProcedureProxy) procedure).base();
        return ProcedureLifecycleImpl.doSendData(((ProcedureImpl) base).value());
    }
}
