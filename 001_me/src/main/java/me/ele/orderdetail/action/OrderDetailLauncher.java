/*
 * Opens the order detail page by dispatching the wm_order_detail route with five string parameters
 * copied from the incoming request. If the activity tracker reports WMOrderDetailActivity as the
 * current activity, that route is dispatched at once. Otherwise the home route is dispatched first
 * with clear-top and single-top flags, and the detail route is dispatched from its
 * DispatchListener, so the detail page is ordered after home. Any exception on either path is
 * printed and swallowed.
 */
package me.ele.orderdetail.action;

import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.ActivityTracker;
import me.ele.orderdetail.ui.lmagex.WMOrderDetailActivity;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

/*
启动订单详情页
 */

@Params({":S{orderId}", ":S{eosId}", ":S{taobaoId}", ":S{payResultCode}", ":S{extraStr}"})
@RouterAlias("eleme://wm_order_detail_launcher")
public class OrderDetailLauncher implements Executor2 {
    private static transient IpChange $ipChange;

    // The same keys are used to read the incoming request and to write the outgoing one, so both
    // routes carry identical parameter names.
    public static final String ORDER_ID = "orderId";
    public static final String TAOBAO_ID = "taobaoId";
    public static final String EXTRA_STR = "extraStr";
    public static final String EOS_ID = "eosId";
    public static final String PAY_RESULT_CODE = "payResultCode";

    @Override
    public void execute(RouteRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "898")) {
            ipChange.ipc$dispatch("898", new Object[]{this, request});
            return;
        }
        try {
            // The values are held in final locals because the anonymous listener below reads them
            // after the home route has been dispatched.
            final Context context = request.getContext();
            final String orderId = request.getString(ORDER_ID);
            final String taobaoId = request.getString(TAOBAO_ID);
            final String extraStr = request.getString(EXTRA_STR);
            final String eosId = request.getString(EOS_ID);
            final String payResultCode = request.getString(PAY_RESULT_CODE);

            // When a detail page is already on top, the new detail route is placed directly above
            // it without going through home.
            if (ActivityTracker.getInstance2().getCurrentActivity() instanceof WMOrderDetailActivity) {
                //如果顶部是订单详情页面，直接打开订单详情页
                RouteRequest.newBuilder(context, "eleme://wm_order_detail")
                        .putParam(ORDER_ID, orderId)
                        .putParam(TAOBAO_ID, taobaoId)
                        .putParam(EXTRA_STR, extraStr)
                        .putParam(EOS_ID, eosId)
                        .putParam(PAY_RESULT_CODE, payResultCode)
                        .dispatch();
            } else {
                //如果顶部不是订单详情页面，将订单详情页堆叠至主页之上
                RouteRequest.newBuilder(context, "eleme://home")
                        .putParam("scheme_component_flags", Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .setDispatchListener(new RouteRequest.DispatchListener() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void onDispatched() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "934")) {
                                    ipChange.ipc$dispatch("934", new Object[]{this});
                                    return;
                                }
                                // Runs only once the home route reports that it has been
                                // dispatched, which orders the detail route after home.
                                RouteRequest.newBuilder(context, "eleme://wm_order_detail")
                                        .putParam(ORDER_ID, orderId)
                                        .putParam(TAOBAO_ID, taobaoId)
                                        .putParam(EXTRA_STR, extraStr)
                                        .putParam(EOS_ID, eosId)
                                        .putParam(PAY_RESULT_CODE, payResultCode)
                                        .dispatch();
                            }
                        }).dispatch();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
