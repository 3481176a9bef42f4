/*
 * Lets a user change an order's delivery address, phone and remark, then submits the changes.
 * onCreate requires an order id, fetches the repository and services, binds the views and reads an
 * AB switch into addressEnabled, which decides whether a ModifyOrderCacheInfo holds pending edits
 * and whether the submit button shows. onResume triggers loadModifyInfo, whose callback feeds the
 * server model to the three child views through showOrder and locks the form when alert text
 * arrives. Change events write into orderState and refresh the views and submit state.
 * submitModify sends orderState to the repository, and the result decides between reloading,
 * opening a payment scheme, booking, or finishing. Every method first checks for a registered
 * runtime patch and forwards to it when present.
 */
package me.ele.order.ui.modify;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.RouterUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.HandlerUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.biz.BizCallback;
import me.ele.order.biz.FeedbackRepository;
import me.ele.order.biz.exception.BizException;
import me.ele.order.biz.model.ModifyOrderCacheInfo;
import me.ele.order.biz.model.OrderStatusInfo3;
import me.ele.order.biz.model.ModifyOrderResult;
import me.ele.order.event.AddressChangedEvent;
import me.ele.order.event.PhoneChangedEvent;
import me.ele.order.event.RemarkChangedEvent;
import me.ele.order.utils.OrderAbUtils;
import me.ele.service.account.AccountService;
import me.ele.service.booking.BookingService;
import me.ele.service.booking.model.BookingOrderInfo;
import me.ele.wm.utils.SlsUtils;

/**
 * Edit screen built on ContentLoadingActivity; all shared state below lives on the main thread and
 * is read by the nested callbacks through the outer instance.
 */
public class ModifyOrderInfoActivity extends ContentLoadingActivity {

    /**
     * Patch hook read at the top of every method: when AndroidInstantRuntime reports support for
     * the method's key, the call is forwarded with the arguments packed in an array and the local
     * body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    protected FeedbackRepository orderBiz;
    protected me.ele.service.booking.BookingService bookingService;
    /**
     * Read from the "order_id" extra; required, since onCreate finishes when it is empty, and
     * reused as the booking fallback order id.
     */
    protected String orderId;
    /**
     * Read from the "restaurant_id" extra and may be null; used only as the fallback shop id when
     * a booking has none of its own.
     */
    protected String restaurantId;
    protected AccountService accountService;

    protected OrderAddressView addressView;
    protected PhoneNumberView phoneNumberView;
    protected OrderRemarkView remarkView;
    protected TextView submitView;
    protected TextView titleView;
    /**
     * Set in onCreate so the first onResume loads; cleared there, which with the address flow on
     * keeps later resumes from reloading.
     */
    private boolean pendingLoad;
    /**
     * Last server model, set by showOrder; while it is null, refreshSubmitButton keeps submit
     * disabled.
     */
    private OrderStatusInfo3 orderModel;
    /**
     * Pending user edits; created only when addressEnabled, so every reader below checks for null
     * first.
     */
    private ModifyOrderCacheInfo orderState;
    /**
     * True unless the "android_address_94" switch reports "isClose"; gates the editable cache,
     * submit button, notice title and single-load behaviour.
     */
    private boolean addressEnabled;

    static {
        ReportUtil.addClassCallTime(-239936978);
    }

    /**
     * Handle the views reference.
     *
     * @param context current context.
     */
    void bindViews(Activity context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30259")) {
            ipChange.ipc$dispatch("30259", new Object[]{this, context});
            return;
        }
        // Casts assume the layout declares these ids with the matching view types; a mismatch
        // throws ClassCastException here.
        addressView = (OrderAddressView) context.findViewById(R.id.order_address_view);
        phoneNumberView = (PhoneNumberView) context.findViewById(R.id.phone_number_view);
        remarkView = (OrderRemarkView) context.findViewById(R.id.remark_view);
        submitView = (TextView) context.findViewById(R.id.submit);
        titleView = (TextView) context.findViewById(R.id.title);
        // Looks up the same submit id as submitView, so the listener lands on the visible submit
        // text.
        View submitButton = context.findViewById(R.id.submit);
        // A layout without the submit id skips the listener instead of crashing.
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1348799291);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "30206")) {
                        ipChange.ipc$dispatch("30206", new Object[]{this, v});
                        return;
                    }
                    // Disabled views do not deliver clicks, so refreshSubmitButton's enabled flag
                    // is what gates this call.
                    submitModify();
                }
            });
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30263")) {
            ipChange.ipc$dispatch("30263", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        // Title is a fixed string; the layout is set before bindViews runs, since findViewById
        // needs it.
        setTitle("修改订单信息");
        setContentView(R.layout.od_activity_modify_order_info);

        orderId = getIntent().getStringExtra("order_id");
        restaurantId = getIntent().getStringExtra("restaurant_id");
        // Finishing inside onCreate stops onResume from running, so loadModifyInfo never runs with
        // an empty order id.
        if (TextUtils.isEmpty(orderId)) {
            finish();
            return;
        }

        // Services are fetched only after the id check, so nothing is looked up for an activity
        // that is about to close.
        orderBiz = BaseApplication.getInstance(FeedbackRepository.class);
        bookingService = BaseApplication.getInstance(me.ele.service.booking.BookingService.class);
        accountService = BaseApplication.getInstance(AccountService.class);

        bindViews(this);

        pendingLoad = true;
        // Example: switch on with "isClose" gives addressEnabled false, so orderState stays null,
        // submit is hidden and every resume reloads.
        addressEnabled = !OrderAbUtils.isSwitchOn("android_address_94", "isClose");
        this.orderModel = null;
        this.orderState = addressEnabled ? new ModifyOrderCacheInfo() : null;

        if (addressEnabled) {
            // The title stays hidden with no drawables until showOrder receives notice text.
            titleView.setVisibility(View.GONE);
            titleView.setCompoundDrawables(null, null, null, null);
        }

        // Must follow bindViews because it touches the views; with orderModel still null it leaves
        // submit disabled until the first load.
        applyCommitStyle(addressEnabled);
    }

    /**
     * Fetches the editable order for orderId; success refreshes the whole screen and may lock it,
     * and failure closes the page.
     */
    private void loadModifyInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30287")) {
            ipChange.ipc$dispatch("30287", new Object[]{this});
            return;
        }

        BizCallback<OrderStatusInfo3> callback = new BizCallback<OrderStatusInfo3>() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1348799292);
            }

            @Override
            protected void onSuccess(OrderStatusInfo3 result) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30085")) {
                    ipChange.ipc$dispatch("30085", new Object[]{this, result});
                    return;
                }
                super.onSuccess(result);

                // Success row for the SLS log: the fixed "modifyOrder" scene and "success" in all
                // three status tags, with orderId as the only value.
                HashMap<String, String> tags = new HashMap<>();
                String scence = "modifyOrder";
                tags.put("scence", scence);
                tags.put("event", "request");

                String ifSuccess = "success";
                String errorCode = "success";
                String errorMsg = "success";

                tags.put("success", ifSuccess);
                tags.put("errorcode", errorCode);
                tags.put("errorMessage", errorMsg);

                HashMap<String, Object> values = new HashMap<>();
                values.put("orderId", orderId);

                SlsUtils.slsTrackTimingBase("OrderSubPage", 1L, tags, values, false);

                // Drops a pending address the server no longer accepts before showOrder refreshes
                // submit, so the button text and enabled state ignore it.
                if (addressEnabled && orderState != null
                        && orderState.getDeliverAddress() != null
                        && !result.isAddressSupportModify()) {
                    orderState.setDeliverAddress(null);
                }
                showOrder(result, orderId);
                boolean shouldAllowEdit = true;
                // Alert text means the order can no longer be edited: a 1500 ms toast shows and
                // the form is locked below.
                if (StringUtils.isNotEmpty(result.getAlertText())) {
                    NaiveToast.makeText(BaseApplication.get(), result.getAlertText(), 1500).show();
                    shouldAllowEdit = false;

                    // Without the address flow the page closes once the toast has had its 1500 ms;
                    // with it the page stays open read-only and an exposure event records the
                    // alert text.
                    if (!addressEnabled) {
                        HandlerUtils.handler.postDelayed(new Runnable() {
                            private static transient /* synthetic */ IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(-884002615);
                                ReportUtil.addClassCallTime(-1390502639);
                            }

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "30016")) {
                                    ipChange.ipc$dispatch("30016", new Object[]{this});
                                    return;
                                }

                                finish();
                            }
                        }, 1500);
                    } else {
                        Map<String, String> args = new HashMap<>();
                        args.put("order_id", orderId);
                        // The exposure carries order id, user id and the alert text as title,
                        // under spm c "statuschange" and d "1".
                        args.put("user_id", accountService.getUserId());
                        args.put("title", result.getAlertText());
                        UTTrackerUtil.trackExpo("statuschange", args, new UTTrackerUtil.SpmProvider() {
                            private static transient /* synthetic */ IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(-884002614);
                                ReportUtil.addClassCallTime(974942724);
                            }

                            @Override
                            public String getSpmc() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "30131")) {
                                    return (String) ipChange.ipc$dispatch("30131", new Object[]{this});
                                }

                                return "statuschange";
                            }

                            @Override
                            public String getSpmd() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "30140")) {
                                    return (String) ipChange.ipc$dispatch("30140", new Object[]{this});
                                }

                                return "1";
                            }
                        });
                    }
                }
                // Runs on every success, so a reload without alert text re-enables a form that an
                // earlier alert locked.
                setFormEnabled(shouldAllowEdit);

                if (addressEnabled && orderState != null
                        && orderState.getDeliverAddress() != null
                        && !result.isAddressSupportModify()) {
                    refreshSubmitButton();
                }
            }

            @Override
            protected void onFailure(boolean fromNetwork, BizException ex) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30078")) {
                    ipChange.ipc$dispatch("30078", new Object[]{this, fromNetwork, ex});
                    return;
                }

                super.onFailure(fromNetwork, ex);

                HashMap<String, String> tags = new HashMap<>();
                String scence = "modifyOrder";
                tags.put("scence", scence);
                tags.put("event", "request");
                String ifSuccess = "fail";
                String errorCode = String.valueOf(ex.getCode());
                String errorMsg = String.valueOf(ex.readableMessage());
                tags.put("success", ifSuccess);
                tags.put("errorcode", errorCode);
                tags.put("errorMessage", errorMsg);

                HashMap<String, Object> values = new HashMap<>();
                values.put("orderId", orderId);

                SlsUtils.slsTrackTimingBase("OrderSubPage", 1L, tags, values, false);

                finish();
            }
        };
        // The callback is bound to this activity before the request is sent, in the same order
        // submitModify uses.
        callback.bind(this);

        orderBiz.fetchModifyInfo(orderId, callback);
    }

    /**
     * Toggles input on the three child views only; the submit button's state is owned by
     * refreshSubmitButton.
     */
    private void setFormEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30239")) {
            ipChange.ipc$dispatch("30239", new Object[]{this, Boolean.valueOf(enabled)});
            return;
        }

        addressView.setEnabled(enabled);
        phoneNumberView.setEnabled(enabled);
        remarkView.setEnabled(enabled);
    }

    /**
     * Passes the address-flow flag to each child view, then syncs the submit button; called once
     * from onCreate.
     */
    private void applyCommitStyle(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30289")) {
            ipChange.ipc$dispatch("30289", new Object[]{this, Boolean.valueOf(enabled)});
            return;
        }

        addressView.setCommitStyle(enabled);
        phoneNumberView.setCommitStyle(enabled);
        remarkView.setCommitStyle(enabled);

        refreshSubmitButton();
    }

    /**
     * Derives the submit button from addressEnabled, orderState and orderModel and is called after
     * every change to any of them.
     */
    private void refreshSubmitButton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30308")) {
            ipChange.ipc$dispatch("30308", new Object[]{this});
            return;
        }

        if (addressEnabled) {
            submitView.setVisibility(View.VISIBLE);
            // Label switches to the confirm-and-pay wording when the pending edits need payment,
            // otherwise the plain confirm wording.
            if (orderState != null && orderState.needsPayment()) {
                submitView.setText("确认修改并支付");
            } else {
                submitView.setText("确认修改");
            }
            // Example: before the first load orderModel is null, so the button is visible but
            // disabled.
            if (orderState == null || orderModel == null) {
                submitView.setEnabled(false);
            } else {
                // Both sides must agree: a loaded model with isSupportModify true but an
                // unmodifiable cache still leaves submit disabled.
                submitView.setEnabled(orderState.isModifiable() && orderModel.isSupportModify());
            }
        } else {
            submitView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the model first so the refreshSubmitButton call at the end sees it, then lets each
     * child view render the order and id.
     */
    public void showOrder(OrderStatusInfo3 order, String orderId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30301")) {
            ipChange.ipc$dispatch("30301", new Object[]{this, order, orderId});
            return;
        }

        orderModel = order;
        addressView.update(order, orderId);
        phoneNumberView.update(order, orderId);
        remarkView.update(order, orderId);

        // Notice text only ever makes the title visible; a later load without notice leaves the
        // previous text showing.
        if (addressEnabled && StringUtils.isNotEmpty(order.getNoticeText())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(order.getNoticeText());
        }

        refreshSubmitButton();
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30283")) {
            ipChange.ipc$dispatch("30283", new Object[]{this});
            return;
        }
        super.onResume();

        // With the address flow on, only the first resume loads, so edits cached while visiting
        // other screens survive the return; with it off, every resume reloads the order.
        if (pendingLoad || !addressEnabled) {
            pendingLoad = false;
            loadModifyInfo();
        }

    }

    /**
     * No-op when the address flow is off; otherwise pushes the shared cache to each child view and
     * recomputes submit.
     */
    public void updateOrderState(ModifyOrderCacheInfo state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30304")) {
            ipChange.ipc$dispatch("30304", new Object[]{this, state});
            return;
        }

        if (addressEnabled) {
            addressView.updateCache(state);
            phoneNumberView.updateCache(state);
            remarkView.updateCache(state);
            refreshSubmitButton();
        }
    }

    public void onEvent(AddressChangedEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30265")) {
            ipChange.ipc$dispatch("30265", new Object[]{this, event});
            return;
        }

        // The edit handlers all write into orderState and then redraw through updateOrderState;
        // with the address flow off the cache is null and the event is ignored.
        if (orderState != null) {
            orderState.setDeliverAddress(event.getAddress());
            updateOrderState(orderState);
        }
    }

    public void onEvent(PhoneChangedEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30271")) {
            ipChange.ipc$dispatch("30271", new Object[]{this, event});
            return;
        }

        // Phone edits follow the same cache-then-redraw path as address edits.
        if (orderState != null) {
            orderState.setPhone(event.getPhone());
            updateOrderState(orderState);
        }
    }

    public void onEvent(RemarkChangedEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30275")) {
            ipChange.ipc$dispatch("30275", new Object[]{this, event});
            return;
        }

        // Remark edits follow the same cache-then-redraw path.
        if (orderState != null) {
            orderState.setRemark(event.getRemark());
            updateOrderState(orderState);
        }
    }

    /**
     * Sends orderState to the repository and logs the click immediately, without waiting for the
     * result.
     */
    public void submitModify() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30297")) {
            ipChange.ipc$dispatch("30297", new Object[]{this});
            return;
        }

        BizCallback<ModifyOrderResult> callback = new BizCallback<ModifyOrderResult>() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1348799293);
            }

            @Override
            protected void onSuccess(ModifyOrderResult result) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30325")) {
                    ipChange.ipc$dispatch("30325", new Object[]{this, result});
                    return;
                }

                // A null result does nothing, leaving the page open with the form unchanged.
                if (result != null) {
                    if (orderState != null) {
                        // Any non-null result clears the cached remark and phone; the address is
                        // kept unless the check below drops it.
                        orderState.setRemark(null);
                        orderState.setPhone((String) null);
                    }

                    ModifyOrderResult.ModifyOrderAction primaryAction = result.getPrimaryAction();
                    ModifyOrderResult.ModifyOrderAction secondaryAction = result.getSecondaryAction();

                    // A primary action takes precedence: its text is toasted and logged, then the
                    // page reloads and stays open.
                    if (primaryAction != null) {
                        // The cached address is dropped only when a different secondary action
                        // exists that needs no payment.
                        if (secondaryAction != null
                                && secondaryAction != primaryAction
                                && !secondaryAction.needsPayment()
                                && orderState != null) {
                            orderState.setDeliverAddress(null);
                        }
                        if (StringUtils.isNotEmpty(primaryAction.getText())) {
                            NaiveToast.makeText(primaryAction.getText(), 2000).show();
                            Map<String, String> args = new HashMap<>();
                            args.put("order_id", orderId);
                            args.put("user_id", accountService.getUserId());
                            args.put("title", primaryAction.getText());
                            UTTrackerUtil.trackExpo("statuschange", args, new UTTrackerUtil.SpmProvider() {
                                private static transient /* synthetic */ IpChange $ipChange;

                                static {
                                    ReportUtil.addClassCallTime(-884001654);
                                    ReportUtil.addClassCallTime(974942724);
                                }

                                @Override
                                public String getSpmc() {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "30106")) {
                                        return (String) ipChange.ipc$dispatch("30106", new Object[]{this});
                                    }

                                    return "statuschange";
                                }

                                @Override
                                public String getSpmd() {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "30117")) {
                                        return (String) ipChange.ipc$dispatch("30117", new Object[]{this});
                                    }

                                    return "1";
                                }
                            });
                        }
                        // Returning here skips the finish at the end, so the user stays on the
                        // refreshed form.
                        loadModifyInfo();
                        return;
                    } else if (secondaryAction != null) {
                        if (StringUtils.isNotEmpty(secondaryAction.getText())) {
                            NaiveToast.makeText(secondaryAction.getText(), 2000).show();
                            Map<String, String> args = new HashMap<>();
                            args.put("order_id", orderId);
                            args.put("user_id", accountService.getUserId());
                            args.put("title", secondaryAction.getText());
                            UTTrackerUtil.trackExpo("statuschange", args, new UTTrackerUtil.SpmProvider() {
                                private static transient /* synthetic */ IpChange $ipChange;

                                static {
                                    ReportUtil.addClassCallTime(-884001653);
                                    ReportUtil.addClassCallTime(974942724);
                                }

                                @Override
                                public String getSpmc() {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "30022")) {
                                        return (String) ipChange.ipc$dispatch("30022", new Object[]{this});
                                    }

                                    return "statuschange";
                                }

                                @Override
                                public String getSpmd() {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "30026")) {
                                        return (String) ipChange.ipc$dispatch("30026", new Object[]{this});
                                    }

                                    return "1";
                                }
                            });
                        }
                        // A paying secondary action reloads the form, then prefers the pay scheme
                        // and falls back to booking info.
                        if (secondaryAction.needsPayment()) {
                            loadModifyInfo();
                            if (StringUtils.isNotEmpty(secondaryAction.getPayScheme())) {
                                RouterUtils.openScheme(getContext(), secondaryAction.getPayScheme());
                                me.ele.log.Logger.log("modify", "pay", 1, "getPayScheme " + secondaryAction.getPayScheme());
                                return;
                            } else {
                                BookingOrderInfo bookingInfo = secondaryAction.getBookingOrderInfo();
                                if (bookingInfo != null) {
                                    loadModifyInfo();
                                    // Ids on the booking info win; otherwise the activity's order
                                    // id and restaurant id are used.
                                    String orderId = StringUtils.firstNotEmpty(bookingInfo.getOrderId(), ModifyOrderInfoActivity.this.orderId);
                                    String shopId = StringUtils.firstNotEmpty(bookingInfo.getShopId(), ModifyOrderInfoActivity.this.restaurantId);
                                    // Booking needs a shop id; with none from either source
                                    // nothing is booked, but the method still returns without
                                    // finishing.
                                    if (StringUtils.isNotEmpty(shopId)) {
                                        bookingService.bookOrder(secondaryAction.getBookingOrderInfo(), shopId, orderId);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                    // Reached when neither action exists, when the secondary action needs no
                    // payment, or when it needs payment but has neither a scheme nor booking info.
                    finish();
                }
            }
        };
        callback.bind(this);

        orderBiz.modifyOrder(orderId, orderState, callback);

        // With no cache, as when the address flow is off, the click is logged as not needing
        // payment.
        boolean needsPayment = orderState != null ? orderState.needsPayment() : false;
        Map<String, String> args = new HashMap<>();
        args.put("order_id", orderId);
        args.put("user_id", accountService.getUserId());
        // Click tracking records order, user and a payment label under spm c "correctconfirm" and
        // d "1".
        args.put("title", needsPayment ? "需要支付" : "不需要支付");
        UTTrackerUtil.trackClick("correctconfirm", args, new UTTrackerUtil.SpmProvider() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1348799294);
                ReportUtil.addClassCallTime(974942724);
            }

            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30219")) {
                    return (String) ipChange.ipc$dispatch("30219", new Object[]{this});
                }

                return "correctconfirm";
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30222")) {
                    return (String) ipChange.ipc$dispatch("30222", new Object[]{this});
                }

                return "1";
            }
        });
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30252")) {
            return (String) ipChange.ipc$dispatch("30252", new Object[]{this});
        }

        // Fixed page name returned to the base activity for this screen.
        return "Page_Change_Order";
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30257")) {
            return (String) ipChange.ipc$dispatch("30257", new Object[]{this});
        }

        // Fixed spm b segment for this page, paired with the c and d segments supplied by the
        // trackers above.
        return "12612630";
    }

}
