/*
 * Sets up the booking module at app start: registers the payment-failure error layout, registers a
 * Mist addon node under the name "wmPicker", and installs a router interceptor. The interceptor
 * sends checkout links to the checkout2 route and reports to CheckoutMonitorUtil, for each request
 * it sees, whether the new route was taken.
 */
package me.ele.booking;

import android.content.Context;
import android.net.Uri;

import me.ele.base.ApplicationDelegate;
import me.ele.base.BaseApplication;
import me.ele.base.LogUtil2;
import me.ele.base.RouteUtils;
import me.ele.booking.ui.checkout.dynamic.entertao.view.loopview.LoopViewAddonNode;
import me.ele.booking.ui.checkout.dynamic.ut.CheckoutMonitorUtil;
import me.ele.component.mist.MistManager;
import me.ele.router.Interceptor2;
import me.ele.router.RouteRequest;

public class BookingSubApplication extends ApplicationDelegate {

    public BookingSubApplication(BaseApplication context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PaymentErrorLayouts.registerErrorLayout();
        MistManager.getInstance().registerAddonNode("wmPicker", LoopViewAddonNode.class.getName());
        // Runs on each routed request; a rewritten request is returned in place of the original,
        // and any other request passes through unchanged.
        RouteUtils.addInterceptor(new Interceptor2() {
            @Override
            public RouteRequest intercept(RouteRequest request) {

                if (request != null) {
                    Uri uri = request.getUri();
                    if (uri != null) {
                        String scheme = uri.getScheme();
                        String host = uri.getHost();
                        if ("eleme".equals(scheme) && "checkout".equals(host)) {
                            LogUtil2.e("checkout2", "intercept pre :" + uri.toString());
                            String url = uri.toString().replaceFirst("eleme://checkout", "eleme://checkout2");
                            LogUtil2.e("checkout2", "intercept after :" + url);

                            CheckoutMonitorUtil.newOrOld(true);
                            return RouteRequest.newBuilder(request.getContext(), url).build();
                        }
                    }
                }
                // Reached alike for null requests, null URIs and every non-checkout link.
                CheckoutMonitorUtil.newOrOld(false);
                return request;
            }

            @Override
            public boolean onStart(Context context, RouteRequest request) {
                return false;
            }

            @Override
            public void onException(RouteRequest request, Throwable throwable) {
            }

            @Override
            public void onFinish(Context context) {
            }
        });
    }
}
