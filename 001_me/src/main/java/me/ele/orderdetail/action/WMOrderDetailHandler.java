package me.ele.orderdetail.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.android.emagex.EMagexBootstrap;
import me.ele.base.utils.CollectionUtils2;
import me.ele.orderdetail.ui.lmagex.LmagexCardUtils;
import me.ele.orderdetail.ui.lmagex.WMOrderDetailActivity;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@Params(value = {":S{orderId}", ":S{alscOrderId}", ":S{taobaoId}", ":S{payResultCode}", ":S{extraStr}"})
@RouterAlias("eleme://wm_order_detail")
public class WMOrderDetailHandler extends OrderEventRouteHandler {
    // Every method below checks this handle first. When AndroidInstantRuntime reports support for
    // the method's key, the call is forwarded through ipc$dispatch and the rest of the method body
    // is skipped.
    private static transient IpChange $ipChange;

    // ORDER_ID through PAY_RESULT_CODE are used both to read the route request and to name the
    // intent extras, so the activity receives each value under the same key it arrived with.
    // AUTO_ZOOM_IN_FOR_ELDER is only ever written as an extra.
    public static final String ORDER_ID = "orderId";
    public static final String TAOBAO_ID = "taobaoId";
    public static final String ALSC_ORDER_ID = "alscOrderId";
    public static final String EXTRA_STR = "extraStr";
    public static final String EOS_ID = "eosId";
    public static final String PAY_RESULT_CODE = "payResultCode";
    public static final String AUTO_ZOOM_IN_FOR_ELDER = "autoZoomInForElder";

    @Override
    public void execute(final RouteRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "878")) {
            ipChange.ipc$dispatch("878", new Object[]{this, request});
            return;
        }
        // The base handler runs before the null checks below, so it also receives a request that
        // is then rejected here.
        super.execute(request);

        if (request == null || request.getContext() == null) {
            return;
        }

        final Context context = request.getContext();
        final String orderId = request.getString(ORDER_ID);
        final String taobaoId = request.getString(TAOBAO_ID);
        final String alscOrderId = request.getString(ALSC_ORDER_ID);
        final String extraStr = request.getString(EXTRA_STR);
        final String eosId = request.getString(EOS_ID);
        final String payResultCode = request.getString(PAY_RESULT_CODE);
        // Each query parameter name maps to its value. Uri.getQueryParameter returns the first
        // value for a repeated key, so for ?from=huaweiLive&from=x the map holds from=huaweiLive.
        final Map<String, Object> params = new HashMap<>();
        Set<String> querySet = request.getUri().getQueryParameterNames();
        if (!CollectionUtils2.isCollectionEmpty(querySet)) {
            for (String key : querySet) {
                params.put(key, request.getUri().getQueryParameter(key));
            }
        }

        // Only the exact value huaweiLive takes the two-step path, and the instanceof check also
        // rejects a null from value. Home is dispatched with clear-top and single-top flags, and
        // the detail screen is started from onDispatched, only after that dispatch reports
        // completion.
        if (params.containsKey("from") && params.get("from") instanceof String && TextUtils.equals(params.get("from").toString(), "huaweiLive")) {
            RouteRequest.newBuilder(context, "eleme://home")
                    .putParam("scheme_component_flags", Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .setDispatchListener(new RouteRequest.DispatchListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onDispatched() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "936")) {
                                ipChange.ipc$dispatch("936", new Object[]{this});
                                return;
                            }
                            startOrderDetailActivity(context, orderId, taobaoId, alscOrderId, extraStr, eosId, payResultCode, params);
                        }
                    }).dispatch();
        } else {
            // Any other from value, or no from parameter at all, opens the detail screen directly
            // with the same arguments.
            startOrderDetailActivity(context, orderId, taobaoId, alscOrderId, extraStr, eosId, payResultCode, params);
        }
    }

    private void startOrderDetailActivity(Context context, String orderId, String taobaoId, String alscOrderId, String extraStr, String eosId,
                                          String payResultCode, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "891")) {
            ipChange.ipc$dispatch("891", new Object[]{this, context, orderId, taobaoId, alscOrderId, extraStr, eosId, payResultCode, params});
            return;
        }
        // loadPage receives the full query map before the activity is created, so it sees every
        // link parameter, not only the six identifiers passed as extras below.
        EMagexBootstrap.loadPage(LmagexCardUtils.moduleTag, params);
        Intent intent = new Intent(context, WMOrderDetailActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra(TAOBAO_ID, taobaoId);
        intent.putExtra(ALSC_ORDER_ID, alscOrderId);
        intent.putExtra(EXTRA_STR, extraStr);
        intent.putExtra(EOS_ID, eosId);
        intent.putExtra(PAY_RESULT_CODE, payResultCode);
        // This extra is always true and does not depend on any link parameter.
        intent.putExtra(AUTO_ZOOM_IN_FOR_ELDER, true);
        // NEW_TASK lets startActivity succeed when the route context is not an Activity, which
        // Android otherwise rejects.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
