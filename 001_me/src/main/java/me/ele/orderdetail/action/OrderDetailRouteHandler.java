package me.ele.orderdetail.action;

import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.ExperimentHelper;
import me.ele.orderdetail.mtop.fast.OrderMtopManager;
import me.ele.orderdetail.mtop.page.OrderPageLoader;
import me.ele.orderdetail.ui.OrderDetailActivity;
import me.ele.progressive.DataMap;
import me.ele.progressive.Pipeline2;
import me.ele.progressive.PipelineRegistry;
import me.ele.progressive.task.TaskInfo2;
import me.ele.router.Routable;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.wm.smartload.OrderSmartLoader;

@Routable
@RouteKeys(names = {":S{orderId}", ":S{alscOrderId}", ":S{taobaoId}", ":S{payResultCode}", ":S{extraStr}"})
@RouterAlias("eleme://wm_order_detail")
public class OrderDetailRouteHandler extends OrderDetailBaseRouter {
    public static final String ALSC_ORDER_ID = "alscOrderId";
    public static final String EOS_ID = "eosId";
    public static final String EXTRA_STR = "extraStr";
    private static transient IpChange $ipChange;
    public static final String ORDER_ID = "orderId";
    public static final String PAY_RESULT_CODE = "payResultCode";
    public static final String TAOBAO_ID = "taobaoId";

    static {
        ReportUtil.addClassCallTime(1785957466);
    }

    @Override // me.ele.orderdetail.action.OrderDetailBaseRouter
    public void execute(UriRequest uriRequest) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37066")) {
            ipChange.ipc$dispatch("37066", new Object[]{this, uriRequest});
            return;
        }
        super.execute(uriRequest);
        if (uriRequest != null && uriRequest.getContext() != null) {
            Context context = uriRequest.getContext();
            String orderId = uriRequest.getString("orderId");
            String taobaoId = uriRequest.getString("taobaoId");
            String alscOrderId = uriRequest.getString("alscOrderId");
            String extraStr = uriRequest.getString("extraStr");
            // eosId is read from the request although it is not a declared route key; it goes into
            // the Intent but into neither preload path.
            String eosId = uriRequest.getString("eosId");
            String payResultCode = uriRequest.getString("payResultCode");
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("taobaoId", taobaoId);
            intent.putExtra("alscOrderId", alscOrderId);
            intent.putExtra("extraStr", extraStr);
            intent.putExtra("eosId", eosId);
            intent.putExtra("payResultCode", payResultCode);
            intent.setFlags(268435456);
            // Preload the order data unless the smart loader already has it cached or loading
            if ((OrderSmartLoader.isHitSmartLoad() && (OrderSmartLoader.isCacheValid(orderId) || OrderSmartLoader.isLoading(orderId)) ? 1 : 0) == 0) {
                // This branch runs when smart load is not hit, or when it is hit but the order is
                // neither cached nor loading. For example, hit with an invalid cache and no load
                // in progress makes the skip test false, so loading runs here. The pipeline path
                // also needs both experiment checks to be true; if either is false the plain
                // request is used.
                if ((ExperimentHelper.isExperimentValueEqualsNew("android_order_detail_build_split", "enable", "0", "1") && ExperimentHelper.isExperimentValueEqualsNew("android_order_detail_progressive", "enable", "0", "1") ? 1 : 0) != 0) {
                    DataMap dataMap = new DataMap();
                    dataMap.put("orderId", orderId);
                    dataMap.put("taobaoId", taobaoId);
                    dataMap.put("alscOrderId", alscOrderId);
                    dataMap.put("extraStr", extraStr);
                    // The pipeline gets a "fast" and then a "slow" OrderPageLoader task over the
                    // same DataMap, which carries four ids but not eosId or payResultCode. The id
                    // returned by register is stored in the Intent under streamId.
                    intent.putExtra("streamId", PipelineRegistry.register(Pipeline2.create("orderDetail").addTask(new OrderPageLoader(new TaskInfo2("fast", dataMap))).addTask(new OrderPageLoader(new TaskInfo2("slow", dataMap)))));
                } else {
                    // Without both experiments, loading goes through the shared OrderMtopManager
                    // instance with the same four ids.
                    OrderMtopManager.getInstance().initOrderDetail(orderId, taobaoId, alscOrderId, extraStr);
                }
            }
            // The activity starts only after any preload has been started.
            context.startActivity(intent);
        }
    }
}
