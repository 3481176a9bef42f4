/*
 * Picks the JavaScript engine an app runs on, returned as a Pair of engine type and library path.
 * getJSEngine takes the app id and the application context and asks the QJS usability proxy
 * whether QJS may run that app. With no proxy, or when QJSEngineProxy reports remote JSI file use,
 * it returns V8 with a null path.
 */
package com.alibaba.lriver.engine;

import android.app.Application;
import android.util.Pair;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.qjs.JSEngineType;
import com.alibaba.ariver.qjs.MultiEngineFactoryProxy;
import com.alibaba.ariver.qjs.QJSUsableProxy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

@SuppressWarnings("ALL")
public class LRiverEngineFactoryImpl implements MultiEngineFactoryProxy {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1753251095);
        ReportUtil.addClassCallTime(-1272411801);
    }

    @Override
    public Pair<JSEngineType, String> getJSEngine(App app) {
        IpChange change = $ipChange;
        // When the runtime reports support for this method's key, the whole call goes to the
        // change object and its result is returned in place of the body below.
        if (AndroidInstantRuntime.support(change, "55021")) {
            return (Pair) change.ipc$dispatch("55021", new Object[]{this, app});
        }
        // A null app gives an empty id, which is still handed to qjsUsable.
        String appId = app != null ? app.getAppId() : "";
        Application application = RVProxy.get(RVEnvironmentService.class) == null ? null : RVProxy.get(RVEnvironmentService.class).getApplicationContext();

        Pair pair;
        QJSUsableProxy qjsUsableProxy = RVProxy.get(QJSUsableProxy.class);
        if(qjsUsableProxy == null || QJSEngineProxy.useRemoteJSIFile()){
            pair = new Pair(JSEngineType.V8, null);
        } else {
            if(qjsUsableProxy.qjsUsable(appId)){
                pair = new Pair(JSEngineType.QJS, qjsUsableProxy.qjsLibPath(application));
            } else {
                // Unlike the fallback above, this V8 pair still carries whatever qjsLibPath
                // returns.
                pair = new Pair(JSEngineType.V8, qjsUsableProxy.qjsLibPath(application));
            }
            // Only the QJS branch gets past this check, so debug info appears only when QJS is
            // chosen.
            if(pair.first != JSEngineType.V8){
                QJSEngineProxy.showDebugInfo(application,"javascript engine is:" + pair.first);
            }
        }
        return pair;
    }
}
