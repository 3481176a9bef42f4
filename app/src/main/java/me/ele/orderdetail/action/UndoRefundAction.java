/*
 * Handles a routed request to undo an order's cancellation or refund by asking the user to confirm
 * in a dialog. Title and subtitle come from the route. The flag operation_cancellation_cancel
 * decides whether confirming calls OrderService.cancelPayment or remindMerchant. The service
 * callback is bound to the calling Activity and posts a RefreshEvent("refresh") on the default
 * event bus on success. Both dialog buttons record a tracked click, and no order call is made
 * until the user confirms.
 */
package me.ele.orderdetail.action;

import android.app.Activity;
import android.app.Dialog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.order.biz.OrderErrorCallback;
import me.ele.order.biz.OrderService;
import me.ele.order.widget.ConfirmAlertDialog;
import me.ele.orderdetail.model.RefreshEvent;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@RouterAlias("eleme://wm_order_detail_undorefund_popup")
@Params(":S{orderId}")
public class UndoRefundAction extends OrderEventRouteHandler {

    private static transient IpChange $ipChange;

    /**
     * Resolved once per instance; used only from the confirm listener, after the dialog has been
     * shown and accepted.
     */
    protected OrderService orderService = BaseApplication.getInstance(OrderService.class);

    @Override
    public void execute(final RouteRequest request) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "963")) {
            change.ipc$dispatch("963", new Object[]{this, request});
            return;
        }
        // The superclass handling runs before any request value is read here. orderId, used in the
        // confirm listener, is not declared in this class and so is an inherited member of
        // OrderEventRouteHandler.
        super.execute(request);

        // Without a request or a context there is nothing to build the dialog on, so the route is
        // dropped.
        if (request == null || request.getContext() == null) {
            return;
        }

        String title = request.getString("title");
        String subtitle = request.getString("subtitle");
        // When the flag is missing the fallback false applies, which selects remindMerchant on
        // confirm.
        final boolean cancelEnabled = request.getBoolean("operation_cancellation_cancel", false);

        // A missing title means no dialog at all. A missing subtitle is replaced by an empty
        // string so the dialog always gets a non-null description.
        if (StringUtils2.isEmpty(title)) {
            return;
        } else if (StringUtils2.isEmpty(subtitle)) {
            subtitle = "";
        }

        // Both listeners capture request and the final cancelEnabled, so their behaviour is fixed
        // at the moment the dialog is built.
        ConfirmAlertDialog confirmAlertDialog = new ConfirmAlertDialog(request.getContext())
                .setTitleText(title)
                .setDescription(subtitle)
                .setConfirmText("撤销")
                .setCancelText("先不撤销")
                .setConfirmListener(new ConfirmAlertDialog.OnActionListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onAction(Dialog dialog) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "989")) {
                            change.ipc$dispatch("989", new Object[]{this, dialog});
                            return;
                        }

                        // Success handling only posts a refresh event; any other handling is left
                        // to OrderErrorCallback itself.
                        OrderErrorCallback<Void> callback = new OrderErrorCallback<Void>() {
                            private static transient IpChange $ipChange;

                            @Override
                            protected void handleSuccess(Void result) {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "946")) {
                                    change.ipc$dispatch("946", new Object[]{this, result});
                                    return;
                                }

                                EventBusWrapper.getDefault().post(new RefreshEvent("refresh"));
                            }
                        };
                        // The cast requires the route context to be an Activity, and any other
                        // Context type throws ClassCastException here before a service call is
                        // made. Binding and the loading setup happen before the request is sent.
                        callback.bind((Activity) request.getContext());
                        callback.withLoading((Activity) request.getContext(), false);
                        // Example: with the flag true, confirming calls cancelPayment and records
                        // type "0". With it false or absent, it calls remindMerchant and records
                        // type "1".
                        if (cancelEnabled) {
                            orderService.cancelPayment(orderId, callback);
                        } else {
                            orderService.remindMerchant(orderId, callback);
                        }

                        // The map is sized for two entries but holds only the type key.
                        Map<String, String> params = new HashMap<>(2);
                        params.put("type", cancelEnabled ? "0" : "1");
                        // The SpmSource supplies fixed spmc and spmd values for this click,
                        // cancelapplocation_cancel and 1.
                        UTTrackerUtil.trackClick("button-cancelapplocation_cancel", params, new UTTrackerUtil.SpmSource() {
                            private static transient IpChange $ipChange;

                            @Override
                            public String getSpmc() {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "881")) {
                                    return (String) change.ipc$dispatch("881", new Object[]{this});
                                }

                                return "cancelapplocation_cancel";
                            }

                            @Override
                            public String getSpmd() {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "895")) {
                                    return (String) change.ipc$dispatch("895", new Object[]{this});
                                }

                                return "1";
                            }
                        });
                    }
                })
                .setCancelListener(new ConfirmAlertDialog.OnActionListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onAction(Dialog dialog) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "912")) {
                            change.ipc$dispatch("912", new Object[]{this, dialog});
                            return;
                        }

                        // Here type is the flag's text form, "true" or "false", rather than the
                        // "0"/"1" used on confirm. Dismissing triggers no service call.
                        Map<String, String> params = new HashMap<>(2);
                        params.put("type", String.valueOf(cancelEnabled));
                        UTTrackerUtil.trackClick("button-cancelapplocation_nocancel", params, new UTTrackerUtil.SpmSource() {
                            private static transient IpChange $ipChange;

                            @Override
                            public String getSpmc() {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "1013")) {
                                    return (String) change.ipc$dispatch("1013", new Object[]{this});
                                }

                                return "cancelapplocation_nocancel";
                            }

                            @Override
                            public String getSpmd() {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "1040")) {
                                    return (String) change.ipc$dispatch("1040", new Object[]{this});
                                }

                                return "1";
                            }
                        });
                    }
                });

        // execute returns right after the dialog is shown. Everything else happens in the
        // listeners when the user taps a button.
        DialogDisplayer.showDialog(confirmAlertDialog);
    }
}
