/*
 * Handles its deep link by opening the order route with the incoming order id and pay result code.
 * If the top activity is already the order detail screen, the order route opens at once. Otherwise
 * the home route opens first, and the order route opens from its dispatch listener, so the order
 * screen comes after home. Any exception is printed and swallowed.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.route;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.TopActivityProvider;
import me.ele.router.DeepLink;
import me.ele.router.RouteHandler;
import me.ele.router.RoutePattern;
import me.ele.router.UrlRouter;
import me.ele.order.ui.detail.OrderDetailActivity;

@RoutePattern({":S{order_id}+", ":i{pay_result_code}"})
@DeepLink("eleme://launcherRootThenOrderDetail")
public class LaunchHomeThenOrderDetail implements RouteHandler {
    // Each method first passes this field and its own id to AndroidInstantRuntime.support; when
    // that reports a handler, the call goes to ipc$dispatch with the receiver and arguments, and
    // the local body is skipped.
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1657726527);
        ReportUtil.addClassCallTime(96549022);
    }

    @Override
    public void execute(final UrlRouter urlRouter) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21685")) {
            ipChange.ipc$dispatch("21685", new Object[]{this, urlRouter});
            return;
        }
        try {
            // These are final locals so the anonymous listener can still read them after execute
            // has returned; a missing pay_result_code reads as 0.
            final Context context = urlRouter.getContext();
            final String orderId = urlRouter.getString("order_id");
            final int payResultCode = urlRouter.getInt("pay_result_code", 0);
            if (TopActivityProvider.getInstance().getTopActivity() instanceof OrderDetailActivity) {
                UrlRouter.from(context, "eleme://order").putParam("order_id", orderId).putParam("pay_result_code", Integer.valueOf(payResultCode)).open();
            } else {
                // open home first, then the order detail once home has been dispatched
                UrlRouter.from(context, "eleme://home").putParam("scheme_component_flags", Integer.valueOf(603979776)).setDispatchListener(new UrlRouter.DispatchListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(357675534);
                        ReportUtil.addClassCallTime(-1342337344);
                    }

                    @Override
                    public void onDispatched() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "21653")) {
                            ipChange.ipc$dispatch("21653", new Object[]{this});
                            return;
                        }
                        // Uses the same route and parameters as the direct branch above, so keep
                        // the two in step when changing either.
                        UrlRouter.from(context, "eleme://order").putParam("order_id", orderId).putParam("pay_result_code", Integer.valueOf(payResultCode)).open();
                    }
                }).open();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
