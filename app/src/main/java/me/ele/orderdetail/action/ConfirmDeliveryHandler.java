/*
 * Handles the confirm-delivery popup route. When the request carries a non-empty
 * confirm_description, it builds a confirm/cancel dialog whose positive button confirms the order
 * through OrderService, and it records an exposure event for the popup. On a successful
 * confirmation, the success callback shows a toast and dispatches the order rating page for the
 * same order. A click on the positive button is tracked separately from the exposure. The
 * callbacks read the orderId field when they run, not when the dialog is built.
 */
package me.ele.orderdetail.action;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.biz.OrderErrorCallback;
import me.ele.order.biz.OrderService;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.router.scheme.ActivitySchemeRequest;

/**
 * 订单详情确认送达弹窗
 */
@Params(":S{orderId}")
@RouterAlias("eleme://wm_order_detail_confirmarravi_popup")
public class ConfirmDeliveryHandler extends OrderEventRouteHandler {
    private static transient IpChange $ipChange;

    /**
     * Obtained from BaseApplication when the handler is constructed; the positive button uses it
     * to send the confirmation.
     */
    protected OrderService orderService = BaseApplication.getInstance(OrderService.class);

    @Override
    public void execute(final RouteRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1034")) {
            ipChange.ipc$dispatch("1034", new Object[]{this, request});
            return;
        }
        super.execute(request);

        // Without a context there is nothing to build a dialog on, so the request is dropped here,
        // before any tracking.
        if (request == null || request.getContext() == null) {
            return;
        }

        String confirmDescription = request.getString("confirm_description");
        // A missing or empty description ends the route here, so neither the dialog nor the
        // exposure event below is produced.
        if (StringUtils2.isEmpty(confirmDescription)) {
            return;
        }
        new StableAlertDialogBuilder(request.getContext())
                .setContent(confirmDescription)
                .setPositiveText("确定")
                .setNegativeText("取消")
                .setPositiveCallback(new MaterialDialog.SingleButtonCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "1006")) {
                            ipChange.ipc$dispatch("1006", new Object[]{this, dialog, which});
                            return;
                        }
                        // Only success is overridden here, so a failed confirmation gets whatever
                        // OrderErrorCallback does by default.
                        final OrderErrorCallback<Void> callback = new OrderErrorCallback<Void>() {
                            private static transient IpChange $ipChange;

                            @Override
                            protected void handleSuccess(Void data) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "1092")) {
                                    ipChange.ipc$dispatch("1092", new Object[]{this, data});
                                    return;
                                }
                                NaiveToast.makeTextRes(request.getContext(), R.string.od_toast_order_confirmed, 1500).cancel();
                                // The rating page is opened with scene_name orderComplete. Any
                                // exception while creating or dispatching it is caught and
                                // printed, so a routing failure never escapes the success
                                // callback.
                                try {
                                    ActivitySchemeRequest.createFromString(request.getContext(), "eleme://order_rating")
                                            .putParam("order_id", orderId)
                                            .putParam("restaurant_id", "restaurantId")
                                            .putParam("scene_name", "orderComplete")
                                            .dispatch();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        };
                        // Both calls cast the route context to Activity, so this path needs an
                        // Activity context and throws ClassCastException otherwise. The callback
                        // is bound and its loading option set before confirmOrder, so it is fully
                        // configured when the request starts.
                        callback.bind((Activity) request.getContext());
                        callback.withLoading((Activity) request.getContext(), false);
                        orderService.confirmOrder(orderId, callback);

                        // The click is tracked right after the request is issued, without waiting
                        // for its result, so a confirmation that later fails is still counted as a
                        // click.
                        Map<String, String> params = new HashMap<>(1);
                        params.put("orderid", orderId);
                        // The SPM source for the click reports section popup-confirmdelivery and
                        // position 1.
                        UTTrackerUtil.trackClick("popup-confirmdelivery", params, new UTTrackerUtil.SpmSource() {
                            private static transient IpChange $ipChange;

                            @Override
                            public String getSpmc() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "1063")) {
                                    return (String) ipChange.ipc$dispatch("1063", new Object[]{this});
                                }
                                return "popup-confirmdelivery";
                            }

                            @Override
                            public String getSpmd() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "1079")) {
                                    return (String) ipChange.ipc$dispatch("1079", new Object[]{this});
                                }
                                return "1";
                            }
                        });
                    }
                }).build();

        // The exposure event is recorded as soon as the popup has been built, before the user
        // chooses any button. Its SPM source reports section confirmdeliverypopup with position 1.
        Map<String, String> params = new HashMap<>(1);
        params.put("orderid", orderId);
        UTTrackerUtil.trackExpo("Exposure_confirmdeliverypopup", params, new UTTrackerUtil.SpmSource() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "1131")) {
                    return (String) ipChange.ipc$dispatch("1131", new Object[]{this});
                }
                return "confirmdeliverypopup";
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "1142")) {
                    return (String) ipChange.ipc$dispatch("1142", new Object[]{this});
                }
                return "1";
            }
        });

    }
}
