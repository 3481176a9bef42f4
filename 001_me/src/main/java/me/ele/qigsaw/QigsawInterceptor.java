/*
 * Route interceptor that installs a feature module on demand. Before a route proceeds, it looks up
 * the request's query-stripped URI in the plugin manager's scheme-to-module map, loading that map
 * first if it is empty. On a match it sets up the SplitInstallManager once. Then, if the module is
 * not installed, it starts the install, parks the request with addPendingScheme and returns true;
 * otherwise it returns false. intercept, onException and onFinish do no work of their own.
 */
package me.ele.qigsaw;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.iqiyi.android.qigsaw.core.Qigsaw;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.qigsaw.track.TrackUtil;
import me.ele.router.RouteInterceptor;
import me.ele.router.UriRequest;

public class QigsawInterceptor implements RouteInterceptor {

    private static final String TAG = "QigsawInterceptor";

    static {
        ReportUtil.addClassCallTime(1251468350);
        ReportUtil.addClassCallTime(-1078394969);
    }

    @Override
    public boolean onStart(Context context, UriRequest request) {
        if(AndroidInstantRuntime.support($ipChange, "43095")){
            return (Boolean)$ipChange.ipc$dispatch("43095", new Object[]{this, context, request});
        }
        QigsawPluginManager qigsawPluginManager = QigsawPluginManager.getInstance();
        Map<String, String> schemeInfo = qigsawPluginManager.getRouterMap();
        Log.i("qigsaw","QigsawInterceptor scheme: " + request.toString());
        //localpops 不触发路由信息加载
        if (schemeInfo.size() == 0) {
            if (!request.toString().contains("eleme://localpops")) {
                Log.i("qigsaw", "qigsaw start init  " + schemeInfo.size());
                qigsawPluginManager.loadRouterInfo();
                schemeInfo = qigsawPluginManager.getRouterMap();
            }
        }
        if (schemeInfo.size() > 0) {
            Log.i("qigsaw", "schemeInfo is no null");
            for (Map.Entry<String, String> entry : schemeInfo.entrySet()) {
                String scheme = entry.getKey();
                String moduleName = entry.getValue();
                String uriString = request.getUri().toString();
                // Query strings are dropped before the exact comparison, so a URI of the form
                // scheme?id=3 compares as scheme alone; the length check keeps the full string
                // when split yields no elements.
                String[] uriArray = request.getUri().toString().split("\\?");
                //剔除参数后的scheme
                if (uriArray.length > 0) {
                    uriString = uriArray[0];
                }
                // Map keys are unique, so at most one entry can match a given URI; the loop still
                // visits the rest.
                if (uriString.equals(scheme)) {
                    Qigsaw.initActivityResource();

                    SplitInstallManager splitInstallManager;
                    // The first matching request creates the SplitInstallManager, attaches the
                    // manager's state listener, stores it and runs Qigsaw.onApplicationCreated;
                    // later requests reuse the stored manager, so this setup runs only while none
                    // is stored.
                    if(qigsawPluginManager.getSplitInstallManager() == null){
                        splitInstallManager = SplitInstallManagerFactory.create(BaseApplication.get());
                        splitInstallManager.registerListener(qigsawPluginManager.getStateListener());
                        qigsawPluginManager.setSplitInstallManager(splitInstallManager);
                        Qigsaw.onApplicationCreated();
                    } else {
                        splitInstallManager = qigsawPluginManager.getSplitInstallManager();
                    }
                    Log.i("qigsaw", "Scheme " + scheme);
                    Set<String> installedModules = splitInstallManager.getInstalledModules();
                    // Only a missing module is installed and intercepted. The request goes to
                    // addPendingScheme after the install starts and tracking marks it with 1,
                    // while an installed module is tracked with 0 and the route continues.
                    if (!installedModules.contains(moduleName)) {
                        Log.i("qigsaw", "don't contains " + moduleName + "  start install  " + request.toString());
                        SplitInstallRequest splitInstallRequest = SplitInstallRequest.newBuilder().addModule(moduleName).build();
                        splitInstallManager.startInstall(splitInstallRequest);
                        qigsawPluginManager.addPendingScheme(request);
                        TrackUtil.trackIntercept(1, moduleName, request.toString());
                        return true;
                    } else {
                        TrackUtil.trackIntercept(0, moduleName, request.toString());
                    }
                }
            }
        } else {
            // With the map still empty, only the dynamic feature service route is reported, as
            // parse state 0.
            if (TextUtils.equals(request.toString(), "eleme://dynamic_feature_service")) {
                TrackUtil.trackParseState("0", request.toString());
            }
            Log.i("qigsaw", request.getUri().getScheme() + "  schemeInfo is null");
        }


        return false;
    }

    @Override
    public UriRequest intercept(UriRequest request) {
        if(AndroidInstantRuntime.support($ipChange, "43079")){
            return (UriRequest)$ipChange.ipc$dispatch("43079", new Object[]{this, request});
        }

        return request;

    }

    @Override
    public void onException(UriRequest request, Throwable t) {
        if(AndroidInstantRuntime.support($ipChange, "43084")){
            $ipChange.ipc$dispatch("43084", new Object[]{this, request, t});
        }

    }

    @Override
    public void onFinish(Context context) {
        if(AndroidInstantRuntime.support($ipChange, "43092")){
            $ipChange.ipc$dispatch("43092", new Object[]{this, context});
        }

    }

    private static transient IpChange $ipChange;
}
