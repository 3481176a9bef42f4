/*
 * Shows a cancellation retention action sheet built from a JSON payload passed in the route's
 * params key. execute parses the JSON into OrderDetailCancelRetain and maps its actions to sheet
 * items. It sends item clicks to onActionItemClick and close-listener events to
 * onCancelOrCloseClick, shows the dialog, then sends exposure tracking. sendClickTrack and
 * sendExposureTrack share one shape: both read bizParams, spmc and spmd from a userTrack map. They
 * differ only in the name key (controlName or exposureName) and the tracker call they use.
 */
package me.ele.orderdetail.action;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.reflect.TypeToken;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.GsonProvider;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.AlscActionSheetDialog;
import me.ele.orderdetail.mtop.model.OrderDetailCancelRetain;
import me.ele.orderdetail.mtop.model.OrderDetailCancelRetainAction;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@RouterAlias("eleme://wm_order_detail_cancel_popup")
@RouteKeys(names = ":S{params}")
public class CancelRetainPopupRouter implements RouteHandler {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-668394567);
        ReportUtil.addClassCallTime(96549022);
    }

    @Override // me.ele.router.RouteHandler
    public void execute(UriRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37074")) {
            // When the runtime supports this key, the whole routing goes to ipc$dispatch.
            // Otherwise a null request or null context ends quietly with no dialog.
            ipChange.ipc$dispatch("37074", new Object[]{this, request});
        } else if (request != null && request.getContext() != null) {
            String params = request.getString("params");
            OrderDetailCancelRetain retain = null;
            // An empty or missing params value shows nothing.
            if (!StringUtils2.isEmpty(params)) {
                try {
                    // The anonymous TypeToken subclass supplies the Type that Gson uses to build
                    // an OrderDetailCancelRetain.
                    Type token = new TypeToken<OrderDetailCancelRetain>() {
                        static {
                            ReportUtil.addClassCallTime(1917916678);
                        }
                    }.getType();
                    retain = (OrderDetailCancelRetain) GsonProvider.getGson().fromJson(params, token);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                if (retain != null) {
                    final Context context = request.getContext();
                    AlscActionSheetDialog.ImageHeader imageHeader = null;
                    // The image header is added only for a non-empty title image URL; otherwise
                    // setHeader receives null.
                    if (retain.getTitleImage() != null && retain.getTitleImage().length() > 0) {
                        imageHeader = new AlscActionSheetDialog.ImageHeader().setImageUrl(retain.getTitleImage());
                    }
                    // These three locals are final because the click and close lambdas capture
                    // them. Sheet positions line up with indexes in actions, because items are
                    // added in list order and one per action.
                    final List<OrderDetailCancelRetainAction> actions = retain.getActions();
                    final OrderDetailCancelRetainAction closeAction = retain.getCloseAction();
                    final OrderDetailCancelRetainAction closeTop = retain.getCloseTop();
                    List<AlscActionSheetDialog.ActionItem> actionItems = new ArrayList<>();
                    if (actions != null && actions.size() > 0) {
                        for (OrderDetailCancelRetainAction action : actions) {
                            // The item's second text is the flag's text, or an empty string when
                            // the flag or its text is null. The action text is passed as is.
                            actionItems.add(new AlscActionSheetDialog.ActionItem(action.getText(), (action.getFlag() == null || action.getFlag().getText() == null) ? "" : action.getFlag().getText()));
                        }
                    }
                    // retain cannot be null at this point, so only a null title falls back to an
                    // empty string. A null closeAction, or one with null text, gives empty cancel
                    // text.
                    String title = (retain == null || retain.getTitle() == null) ? "" : retain.getTitle();
                    String cancelText = (closeAction == null || closeAction.getText() == null) ? "" : closeAction.getText();
                    // The dialog can be cancelled and closed by touching outside it. Item taps go
                    // to onActionItemClick, and every event reported to the close listener goes to
                    // onCancelOrCloseClick with its dismiss type.
                    AlscActionSheetDialog.createBuilder(context).setHeader(imageHeader).setTitle(title).setItems(actionItems).setCancelText(cancelText).setCancelable(true).setCanceledOnTouchOutside(true)
                            .setOnItemClickListener((dialog, position, actionItem) -> onActionItemClick(actions, context, dialog, position, actionItem))
                            .setOnCloseListener((dialog, dismissType) -> onCancelOrCloseClick(closeAction, closeTop, dialog, dismissType)).show();
                    // Report exposure for the popup, its close buttons and each action
                    if (retain.getUserTrack() != null) {
                        sendExposureTrack(retain.getUserTrack());
                    }
                    if (closeAction != null && closeAction.getUserTrack() != null) {
                        sendExposureTrack(closeAction.getUserTrack());
                    }
                    if (closeTop != null && closeTop.getUserTrack() != null) {
                        sendExposureTrack(closeTop.getUserTrack());
                    }
                    // Exposure is sent right after show(), before the user does anything, and an
                    // action without a userTrack map is skipped.
                    if (actions != null && actions.size() > 0) {
                        for (OrderDetailCancelRetainAction action2 : actions) {
                            if (action2.getUserTrack() != null) {
                                sendExposureTrack(action2.getUserTrack());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the tapped action by sheet position, dispatches its scheme if it has one, sends its
     * click tracking and then dismisses the dialog. The position indexes actions directly: for
     * example, tapping the second item (position 1) runs actions.get(1). Any change that filters
     * or reorders the items must keep that mapping.
     */
    private void onActionItemClick(List<OrderDetailCancelRetainAction> actions, Context context, AlscActionSheetDialog dialog, int position, AlscActionSheetDialog.ActionItem actionItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37088")) {
            ipChange.ipc$dispatch("37088", new Object[]{this, actions, context, dialog, Integer.valueOf(position), actionItem});
            return;
        }
        OrderDetailCancelRetainAction action = actions.get(position);
        if (action.getScheme() != null) {
            SchemeDispatcher.dispatchUrl(context, action.getScheme());
        }
        if (action.getUserTrack() != null) {
            sendClickTrack(action.getUserTrack());
        }
        dialog.dismiss();
    }

    /**
     * Sends click tracking for the control that closed the sheet. CANCEL_ACTION maps to
     * closeAction, whose text labels the cancel button, and CLOSE_BTN maps to closeTop. Any other
     * dismiss type, or a control without a userTrack map, sends nothing.
     */
    private void onCancelOrCloseClick(OrderDetailCancelRetainAction closeAction, OrderDetailCancelRetainAction closeTop, AlscActionSheetDialog dialog, AlscActionSheetDialog.DismissType dismissType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37098")) {
            ipChange.ipc$dispatch("37098", new Object[]{this, closeAction, closeTop, dialog, dismissType});
            return;
        }
        if (dismissType == AlscActionSheetDialog.DismissType.CANCEL_ACTION && closeAction != null && closeAction.getUserTrack() != null) {
            sendClickTrack(closeAction.getUserTrack());
        }
        if (dismissType == AlscActionSheetDialog.DismissType.CLOSE_BTN && closeTop != null && closeTop.getUserTrack() != null) {
            sendClickTrack(closeTop.getUserTrack());
        }
    }

    /**
     * Sends a UT click event named by controlName, with spmc and spmd taken from the same map.
     * Only String values of bizParams are copied: bizParams {a:"x", b:2} yields {a:"x"}. Nothing
     * is tracked unless bizParams is a Map. Any exception, such as a ClassCastException from a
     * non-String controlName, is printed and swallowed.
     */
    void sendClickTrack(Map<String, Object> userTrack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37102")) {
            ipChange.ipc$dispatch("37102", new Object[]{this, userTrack});
            return;
        }
        try {
            Object value = userTrack.get("bizParams");
            String acm = (String) userTrack.get("controlName");
            String spmc = (String) userTrack.get("spmc");
            String spmd = (String) userTrack.get("spmd");
            Map utParams = new HashMap<>();
            if (value instanceof Map) {
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) value).entrySet()) {
                    if (entry.getValue() instanceof String) {
                        utParams.put(entry.getKey(), (String) entry.getValue());
                    }
                }
            }
            if (value instanceof Map) {
                // The provider returns the spmc and spmd values captured above, which are null
                // when those keys are absent from the map.
                UTTrackerUtil.trackClick(acm, utParams, new UTTrackerUtil.SpmProvider() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1917916679);
                        ReportUtil.addClassCallTime(974942724);
                    }

                    @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
                    public String getSpmc() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "37194")) {
                            return (String) ipChange.ipc$dispatch("37194", new Object[]{this});
                        }
                        return spmc;
                    }

                    @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
                    public String getSpmd() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "37198")) {
                            return (String) ipChange.ipc$dispatch("37198", new Object[]{this});
                        }
                        return spmd;
                    }
                });
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Works like sendClickTrack, but names the event by exposureName and reports it through
     * trackExpo. The same String-only bizParams copy and the same Map requirement apply.
     */
    void sendExposureTrack(Map<String, Object> userTrack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37107")) {
            ipChange.ipc$dispatch("37107", new Object[]{this, userTrack});
            return;
        }
        try {
            Object value = userTrack.get("bizParams");
            String acm = (String) userTrack.get("exposureName");
            String spmc = (String) userTrack.get("spmc");
            String spmd = (String) userTrack.get("spmd");
            Map utParams = new HashMap<>();
            if (value instanceof Map) {
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) value).entrySet()) {
                    if (entry.getValue() instanceof String) {
                        utParams.put(entry.getKey(), (String) entry.getValue());
                    }
                }
            }
            if (value instanceof Map) {
                UTTrackerUtil.trackExpo(acm, utParams, new UTTrackerUtil.SpmProvider() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1917916680);
                        ReportUtil.addClassCallTime(974942724);
                    }

                    @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
                    public String getSpmc() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "37116")) {
                            return (String) ipChange.ipc$dispatch("37116", new Object[]{this});
                        }
                        return spmc;
                    }

                    @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
                    public String getSpmd() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "37118")) {
                            return (String) ipChange.ipc$dispatch("37118", new Object[]{this});
                        }
                        return spmd;
                    }
                });
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }
}
