package me.ele.orderdetail.action;

import android.content.Context;
import android.content.Intent;

import me.ele.base.ActivityTracker;
import me.ele.orderdetail.ui.lmagex.WMOrderDetailActivity;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.RouteAlias;

@Params(value = {":S{orderId}", ":S{eosId}", ":S{taobaoId}", ":S{payResultCode}", ":S{extraStr}"})
@RouteAlias("eleme://wm_order_detail_launcher")
public class LauncherHandler implements Action3 {

    // These keys are used both to read the incoming request and to write the forwarded one, so
    // both routes use the same parameter names.
    public static final String ORDER_ID = "orderId";
    public static final String TAOBAO_ID = "taobaoId";
    public static final String EXTRA_STR = "extraStr";
    public static final String EOS_ID = "eosId";
    public static final String PAY_RESULT_CODE = "payResultCode";

    @Override
    public void execute(Request2 request) throws Exception {
        try {
            Context context = request.getContext();
            String orderId = request.getString(ORDER_ID);
            String taobaoId = request.getString(TAOBAO_ID);
            String extraStr = request.getString(EXTRA_STR);
            String eosId = request.getString(EOS_ID);
            String payResultCode = request.getString(PAY_RESULT_CODE);

            // When the foreground activity is already an order detail page, no home navigation
            // happens; the detail route is started straight from the request's context.
            if (ActivityTracker.getInstance2().getCurrentActivity() instanceof WMOrderDetailActivity) {
                Request2.builder(context, "eleme://wm_order_detail")
                        .param(ORDER_ID, orderId)
                        .param(TAOBAO_ID, taobaoId)
                        .param(EXTRA_STR, extraStr)
                        .param(EOS_ID, eosId)
                        .param(PAY_RESULT_CODE, payResultCode)
                        .start();
            } else {
                // Bring the home page to front first, then open the order detail on top of it
                Request2.builder(context, "eleme://home")
                        .param("scheme_component_flags", Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .setCallback(new Request2.DispatchCallback() {
                            // Runs only after the home route has been dispatched, which orders the
                            // two navigations; the captured locals are effectively final, so the
                            // same five values are forwarded.
                            @Override
                            public void onDispatched() {
                                Request2.builder(context, "eleme://wm_order_detail")
                                        .param(ORDER_ID, orderId)
                                        .param(TAOBAO_ID, taobaoId)
                                        .param(EXTRA_STR, extraStr)
                                        .param(EOS_ID, eosId)
                                        .param(PAY_RESULT_CODE, payResultCode)
                                        .start();
                            }
                        }).start();
            }

        } catch (Exception e) {
            // Exceptions go no further than this catch; the declared throws clause never applies
            // to anything raised in the try block.
            e.printStackTrace();
        }
    }
}
