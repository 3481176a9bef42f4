/*
 * Handles a route that shows a confirmation dialog for undoing a refund. The base router first
 * processes the request, and then a dialog is shown only if there is a request, a context and a
 * non-empty title. The confirm button calls either confirmPayment or resendNotice for the
 * inherited orderId, depending on a boolean route parameter. On success it posts an
 * OrderRefreshEvent. Both buttons record a click event, and the confirm path also shows a loading
 * indicator bound to the calling Activity.
 */
package me.ele.orderdetail.action;

import android.app.Activity;
import android.app.Dialog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusManager;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.order.biz.ErrorToastCallback;
import me.ele.order.biz.OrderApi;
import me.ele.order.widget.ConfirmAlertDialog;
import me.ele.orderdetail.model.OrderRefreshEvent;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

/**
 * orderId is declared as a route key, and the confirm action reads the inherited orderId field
 * rather than the request itself.
 */
@RouteKeys(names = {":S{orderId}"})
@RouterAlias("eleme://wm_order_detail_undorefund_popup")
public class UndoRefundPopupHandler extends OrderDetailBaseRouter {
    private static transient IpChange $ipChange;
    // Resolved once per handler instance from the application's registry, and shared by every
    // dialog this instance shows.
    protected OrderApi orderBiz = BaseApplication.getInstance(OrderApi.class);

    static {
        ReportUtil.addClassCallTime(421163958);
    }

    @Override // me.ele.orderdetail.action.OrderDetailBaseRouter
    public void execute(final UriRequest uriRequest) throws Exception {
        IpChange ipChange = $ipChange;
        // When a replacement is registered for this key, it receives the request and none of the
        // body below runs.
        if (AndroidInstantRuntime.support(ipChange, "37177")) {
            ipChange.ipc$dispatch("37177", new Object[]{this, uriRequest});
            return;
        }
        // The base router processes the request before any dialog logic, and it is called even
        // when uriRequest is null.
        super.execute(uriRequest);
        // Without a request or a context the method returns silently, and no dialog is shown.
        if (uriRequest != null && uriRequest.getContext() != null) {
            String title = uriRequest.getString("title");
            String subtitle = uriRequest.getString("subtitle");
            // Defaults to false when absent. It chooses both the API call made on confirm and the
            // "type" value sent to tracking.
            final boolean cancelOperation = uriRequest.getBoolean("operation_cancellation_cancel", false);
            // An empty title suppresses the dialog entirely, while an empty subtitle is only
            // replaced with "" so the dialog still shows.
            if (!StringUtils2.isEmpty(title)) {
                if (StringUtils2.isEmpty(subtitle)) {
                    subtitle = "";
                }
                // The confirm button is labelled 撤销 and the cancel button 先不撤销. Each button gets
                // its own listener, and both listeners capture cancelOperation from the enclosing
                // call.
                DialogDisplayer.showDialog(new ConfirmAlertDialog(uriRequest.getContext()).setTitleText(title).setDescription(subtitle).setConfirmText("撤销").setCancelText("先不撤销").setConfirmListener(new ConfirmAlertDialog.OnActionListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1011638980);
                        ReportUtil.addClassCallTime(-635148483);
                    }

                    @Override // me.ele.order.widget.ConfirmAlertDialog.OnActionListener
                    public void onAction(Dialog dialog) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "37101")) {
                            ipChange.ipc$dispatch("37101", new Object[]{this, dialog});
                            return;
                        }
                        // Only the success path is overridden here. A successful call posts a
                        // refresh event on the default event bus so that subscribers reload the
                        // order.
                        ErrorToastCallback<Void> callback = new ErrorToastCallback<Void>() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(1522452049);
                            }

                            @Override // me.ele.order.biz.ErrorToastCallback
                            protected void onResult(Void result) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "37113")) {
                                    ipChange.ipc$dispatch("37113", new Object[]{this, result});
                                    return;
                                }
                                EventBusManager.getDefault().post(new OrderRefreshEvent("refresh"));
                            }
                        };
                        // The context must be an Activity at this point, otherwise the cast throws
                        // a ClassCastException before any API call is made.
                        callback.bind((Activity) uriRequest.getContext());
                        // The loading indicator is shown with cancellation disabled (false), so
                        // the user cannot dismiss it while the request runs.
                        callback.withLoadingCancelable((Activity) uriRequest.getContext(), false);
                        // When cancelOperation is true, confirmPayment is called; when it is
                        // false, resendNotice is called. Both calls use the same orderId and
                        // callback.
                        if (cancelOperation) {
                            UndoRefundPopupHandler.this.orderBiz.confirmPayment(UndoRefundPopupHandler.this.orderId, callback);
                        } else {
                            UndoRefundPopupHandler.this.orderBiz.resendNotice(UndoRefundPopupHandler.this.orderId, callback);
                        }
                        Map<String, String> params = new HashMap<>(2);
                        String typeKey = "type";
                        // For example, cancelOperation true sends type "0", and the default false
                        // sends "1".
                        params.put(typeKey, cancelOperation ? "0" : "1");
                        // The SPM provider fixes the c segment to "cancelapplocation_cancel" and
                        // the d segment to "1", matching the event name minus its "button-"
                        // prefix.
                        UTTrackerUtil.trackClick("button-cancelapplocation_cancel", params, new UTTrackerUtil.SpmProvider() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(1522452050);
                                ReportUtil.addClassCallTime(974942724);
                            }

                            @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
                            public String getSpmc() {
                                IpChange ipChange = $ipChange;
                                return AndroidInstantRuntime.support(ipChange, "37169") ? (String) ipChange.ipc$dispatch("37169", new Object[]{this}) : "cancelapplocation_cancel";
                            }

                            @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
                            public String getSpmd() {
                                IpChange ipChange = $ipChange;
                                return AndroidInstantRuntime.support(ipChange, "37170") ? (String) ipChange.ipc$dispatch("37170", new Object[]{this}) : "1";
                            }
                        });
                    }
                }).setCancelListener(new ConfirmAlertDialog.OnActionListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1011638979);
                        ReportUtil.addClassCallTime(-635148483);
                    }

                    @Override // me.ele.order.widget.ConfirmAlertDialog.OnActionListener
                    public void onAction(Dialog dialog) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "37057")) {
                            ipChange.ipc$dispatch("37057", new Object[]{this, dialog});
                            return;
                        }
                        Map<String, String> params = new HashMap<>(2);
                        // Here the type is String.valueOf of the flag, so it is "true" or "false",
                        // whereas the confirm path encodes the same flag as "0" or "1".
                        params.put("type", String.valueOf(cancelOperation));
                        // This listener makes no API call and posts no refresh event. It only
                        // records the decline click, with c segment "cancelapplocation_nocancel"
                        // and d segment "1".
                        UTTrackerUtil.trackClick("button-cancelapplocation_nocancel", params, new UTTrackerUtil.SpmProvider() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(1522451088);
                                ReportUtil.addClassCallTime(974942724);
                            }

                            @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
                            public String getSpmc() {
                                IpChange ipChange = $ipChange;
                                return AndroidInstantRuntime.support(ipChange, "37193") ? (String) ipChange.ipc$dispatch("37193", new Object[]{this}) : "cancelapplocation_nocancel";
                            }

                            @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
                            public String getSpmd() {
                                IpChange ipChange = $ipChange;
                                return AndroidInstantRuntime.support(ipChange, "37197") ? (String) ipChange.ipc$dispatch("37197", new Object[]{this}) : "1";
                            }
                        });
                    }
                }));
            }
        }
    }
}
