package me.ele.android.wmxaas;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.android.wmxaas.log.Logger2;
import me.ele.router.Interceptor2;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.Routable;

@Routable
@RouterAlias("eleme://wm_xaas")
@RouteKeys(names = ":S{params}")
public class XaasUriHandler implements RouteHandler {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(6590490);
        ReportUtil.addClassCallTime(96549022);
    }

    @Override
    public void execute(Interceptor2 context) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102674")) {
            change.ipc$dispatch("102674", new Object[]{this, context});
            return;
        }
        List<String> pathSegments = context.getUri().getPathSegments();
        // For example, path /cart/add yields biz "cart" and service "add", while one or three
        // segments are rejected here.
        if (pathSegments == null || pathSegments.size() != 2) {
            Logger2.logRouteError(context.toString(), "illegal path");
            return;
        }

        String params = context.getString("params");
        String biz = pathSegments.get(0);
        String service = pathSegments.get(1);

        if (!TextUtils.isEmpty(biz) && !TextUtils.isEmpty(service)) {
            Logger2.trackRoute();
            dispatch(biz, service, params);
        } else {
            Logger2.logRouteError(context.toString(), "illegal biz:" + biz + " service:" + service);
        }
    }

    private void dispatch(String biz, String service, String params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102659")) {
            change.ipc$dispatch("102659", new Object[]{this, biz, service, params});
            return;
        }
        // The parsed arguments go to the callback-less runService, so no result flows back to the
        // route.
        JSONObject jsonObject = JSONObject.parseObject(params);
        XaasManager.getInstance().runService(biz, service, jsonObject);
    }
}
