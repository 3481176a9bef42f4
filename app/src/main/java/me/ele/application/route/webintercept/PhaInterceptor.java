package me.ele.application.route.webintercept;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

import me.ele.base.prefetch.PrefetchScheduler;
import me.ele.log.LogUtil2;
import me.ele.router.Executor2;
import me.ele.router.Router;
import me.ele.router.Router2;
import me.ele.router.RouteRequest;

import rx.functions.Func1;

public class PhaInterceptor implements Func1<RouteRequest, Boolean> {

    private Executor2 router;

   private static final String TAG = "ToPha";

    public PhaInterceptor(Executor2 router) {
        this.router = router;
    }

    @Override
    public Boolean call(RouteRequest routeRequest) {
        return handle(routeRequest);
    }

    public Boolean handle(RouteRequest request) {
        //是否开启pha
        if (!"1".equals(OrangeConfig.getInstance().getConfig("android_pha_config", "isPhaEnable", "1"))) {
            return false;
        }

        String url = request.getString("url");

        // Cheap filter before parsing; both query names checked below contain "pha".
        if (TextUtils.isEmpty(url) || !url.contains("pha")) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String phaParam = "pha";
        String phaParamManifest = "pha_manifest";
        boolean isPha = false;
        try {
            // pha_manifest counts when present with any value, even empty; a parse failure leaves
            // isPha false.
            isPha = "true".equals(uri.getQueryParameter(phaParam)) || null != uri.getQueryParameter(phaParamManifest);
        } catch (Exception e) {
        }

        if (isPha) {
            LogUtil2.log("pha", "pha_android", 3, "ToPha \u89e6\u53d1PHA:"+ url);
            try {
                PrefetchScheduler.getInstance().triggerBefore(request.getUri());
                Uri t = request.getUri().buildUpon().scheme("eleme").authority("toPha").build();
                RouteRequest tphaRoute = RouteBuildHelper.build(RouteRequest.newBuilder(request.getContext(), t),request);
                try {
                    Executor2 executor = Router2.createExecutor(tphaRoute);
                    if (executor != null) {
                        executor.execute(tphaRoute);
                        LogUtil2.log("pha", "pha_android", 3, "ToPha findRoute:phaSchema");
                    } else {
                        Router.open(tphaRoute);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Router.open(tphaRoute);
                }
                return true;
            } catch (Exception e1) {
                return false;
            }
        }
        return false;
    }
}
