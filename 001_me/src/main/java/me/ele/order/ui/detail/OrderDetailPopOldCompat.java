package me.ele.order.ui.detail;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.network.NetworkManager;
import me.ele.base.utils.DialogDisplayer;
import me.ele.log.LogFacade;
import me.ele.order.biz.LoadingRequest;
import me.ele.order.biz.model.HongbaoInfo;
import me.ele.order.ui.detail.dialog.SuperVipPromotionDialog;
import me.ele.pay.PaySdk;
import me.ele.pay.model.CallbackResult;
import me.ele.pay.model.ToggleState;
import me.ele.pay.ui.view.AlipayNoPwdGuideDialog;
import me.ele.pops2.monitor.PopsLogger;
import me.ele.router.RouteHandler;
import me.ele.router.Routable;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

@Routable
@RouterAlias("eleme://orderoldpop")
public class OrderDetailPopOldCompat implements RouteHandler {
    /**
     * Same string as the RouterAlias annotation on this class.
     */
    public static final String SCHEME = "eleme://orderoldpop";
    /**
     * Tag for every log line in this class, including those from the anonymous callbacks.
     */
    public static final String TAG = "OrderDetailPopOldCompat";
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(291758635);
        ReportUtil.addClassCallTime(96549022);
    }

    @Override
    public void execute(UriRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41343")) {
            ipChange.ipc$dispatch("41343", new Object[]{this, request});
        } else {
            requestOldOrderDialog(request.getParam("orderId"), request.getParam("tbOrderId"));
        }
    }

    // Starts with the super VIP promotion, which falls back to the Alipay no-password guide.
    public static void requestOldOrderDialog(String orderId, String tbOrderId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41348")) {
            ipChange.ipc$dispatch("41348", new Object[]{orderId, tbOrderId});
            return;
        }
        LogFacade.logLong("Pops2", TAG, 4, "requestOldOrderDialog");
        requestSuperVipPromotion();
    }

    /**
     * First step of the chain. With flag 10 off, it logs and goes straight to the guide step. With
     * the flag on, it needs both the account and the address service; if either is missing, it
     * returns without a request and without the fallback.
     */
    public static void requestSuperVipPromotion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41363")) {
            ipChange.ipc$dispatch("41363", new Object[0]);
        } else if (OrderDetailPops.PopsSwitch.isFlagSet(OrderDetailPops.PopsSwitch.getPopsSwitch(), 10)) {
            AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
            AddressManager addressService = BaseApplication.getInstance(AddressManager.class);
            if (accountService != null && addressService != null) {
                String userId = accountService.getUserId();
                double[] loc = addressService.getLocation();
                // Defaults for when no usable location exists. A null array, or one with fewer
                // than two entries, sends 0.0 for both: {1.5} gives latitude 0.0 and longitude
                // 0.0, while {1.5, 2.5} gives 1.5 and 2.5.
                double latitude = 0.0d;
                double longitude = 0.0d;
                if (loc == null || loc.length < 2) {
                    LogFacade.logLong("Pops2", TAG, 4, "requestSuperVipPromotionDialog, location null or length error");
                } else {
                    latitude = loc[0];
                    longitude = loc[1];
                }
                Map<String, Object> map = new HashMap<>();
                map.put("latitude", Double.valueOf(latitude));
                map.put("longitude", Double.valueOf(longitude));
                // The request is asynchronous: the method returns at once, and the popup decision
                // is made in the callbacks below. The user id fills the {user_id} path segment,
                // and the two coordinates go as query parameters.
                NetworkManager.getInstance().enqueue(new GatewayRequest.Builder("/member/v2/users/{user_id}/supervip/popup/payment_success").pathParam("user_id", userId).queryParams(map).tag("super_vip_promotion").build(), HongbaoInfo.class, new LoadingRequest<HongbaoInfo>() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1207175162);
                    }

                    @Override
                    protected void onResult(HongbaoInfo info) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41170")) {
                            ipChange.ipc$dispatch("41170", new Object[]{this, info});
                            return;
                        }
                        // The LoadingRequest base handling runs before this class's own logic.
                        super.onResult(info);
                        LogFacade.logLong("Pops2", OrderDetailPopOldCompat.TAG, 4, "requestSuperVipPromotionDialog:request back, item=" + (info != null ? info.toString() : "nil"));
                        // A missing reply, or one whose isValid() is false, counts as no
                        // promotion, so the guide step runs instead. Only a valid reply reaches
                        // SuperVipPromotionDialog.
                        if (info == null || !info.isValid()) {
                            OrderDetailPopOldCompat.requestAlipayNoPwdDialog();
                            return;
                        }
                        // The dialog is logged before it is shown.
                        PopsLogger.logOrderDialog("SuperVipPromotionNew");
                        SuperVipPromotionDialog.show16(info);
                    }

                    @Override
                    public void onFailure(BusinessException e) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41164")) {
                            ipChange.ipc$dispatch("41164", new Object[]{this, e});
                            return;
                        }
                        super.onFailure(e);
                        LogFacade.logError("Pops2", OrderDetailPopOldCompat.TAG, "requestSuperVipPromotionDialog back, error, onError", e);
                        // A business failure also falls back to the guide step, so a server error
                        // does not end the chain.
                        OrderDetailPopOldCompat.requestAlipayNoPwdDialog();
                    }

                    @Override
                    public void onFinish(Call2 call) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41168")) {
                            ipChange.ipc$dispatch("41168", new Object[]{this, call});
                            return;
                        }
                        // This only logs; which popup appears is decided in onResult or onFailure.
                        super.onFinish(call);
                        LogFacade.logLong("Pops2", OrderDetailPopOldCompat.TAG, 4, "requestCdp:request back, onComplete");
                    }
                });
            }
        } else {
            LogFacade.logLong("Pops2", TAG, 4, "requestSuperVipPromotionDialog, switch not open");
            requestAlipayNoPwdDialog();
        }
    }

    /**
     * Second step. It needs flag 11 and an account service. It is skipped once the Hawk key
     * alipay_no_pwd_guide holds true; the key reads as false when it has never been written.
     */
    public static void requestAlipayNoPwdDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41354")) {
            ipChange.ipc$dispatch("41354", new Object[0]);
        } else if (OrderDetailPops.PopsSwitch.isFlagSet(OrderDetailPops.PopsSwitch.getPopsSwitch(), 11)) {
            AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
            // The guide is shown only once; the flag is stored when it is displayed.
            if (accountService != null && !Hawk.get("alipay_no_pwd_guide", Boolean.valueOf(false)).booleanValue()) {
                // Asks the pay SDK, with the fixed type string built from String.valueOf(5), for
                // the user's no-password status. The answer arrives asynchronously in the
                // callback.
                PaySdk.queryAuthStatus(String.valueOf(5), accountService.getUserId(), new PaySdk.Callback2<ToggleState>() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1207175160);
                        ReportUtil.addClassCallTime(724620757);
                    }

                    @Override
                    public void onSuccess(ToggleState toggleState) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41326")) {
                            ipChange.ipc$dispatch("41326", new Object[]{this, toggleState});
                            return;
                        }
                        // Only DISABLED leads to the guide. Any other state ends the chain without
                        // a dialog.
                        if (toggleState == ToggleState.DISABLED) {
                            OrderDetailPopOldCompat.showAlipayNoPwdGuide();
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41315")) {
                            ipChange.ipc$dispatch("41315", new Object[]{this, code, message});
                            return;
                        }
                        // A failed query is only logged; no dialog and no retry follow.
                        LogFacade.logLong("Pops2", OrderDetailPopOldCompat.TAG, 4, "getAlipaySignStatus:onFailure" + code + "$" + message);
                    }
                });
            }
        } else {
            LogFacade.logLong("Pops2", TAG, 4, "requestToShowAlipayNoPwdDialog, switch not open");
        }
    }

    /**
     * Needs a current activity from ActivityTracker and an account service. If either is null,
     * nothing is shown and the Hawk flag stays unset, so a later run of the chain can try again.
     */
    private static void showAlipayNoPwdGuide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41373")) {
            ipChange.ipc$dispatch("41373", new Object[0]);
            return;
        }
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        if (activity != null) {
            AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
            if (accountService != null) {
                // The flag is written before the dialog is shown, so the once-only rule holds even
                // if the user dismisses the dialog or signing fails.
                Hawk.put("alipay_no_pwd_guide", Boolean.valueOf(true));
                // The sign callbacks only log; success or failure of signing changes no state in
                // this class.
                DialogDisplayer.showDialog(AlipayNoPwdGuideDialog.create(activity, String.valueOf(5), accountService.getUserId(), new AlipayNoPwdGuideDialog.SignCallback() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1207175161);
                        ReportUtil.addClassCallTime(-728625419);
                    }

                    @Override
                    public void onSignStart() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41146")) {
                            ipChange.ipc$dispatch("41146", new Object[]{this});
                            return;
                        }
                        LogFacade.logLong("Pops2", OrderDetailPopOldCompat.TAG, 4, "onClickSign");
                    }

                    @Override
                    public void onSignSucceeded(CallbackResult callbackResult) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41156")) {
                            ipChange.ipc$dispatch("41156", new Object[]{this, callbackResult});
                            return;
                        }
                        LogFacade.logLong("Pops2", OrderDetailPopOldCompat.TAG, 4, "onSignSuccess");
                    }

                    @Override
                    public void onSignFailed(String reason) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41149")) {
                            ipChange.ipc$dispatch("41149", new Object[]{this, reason});
                            return;
                        }
                        LogFacade.logLong("Pops2", OrderDetailPopOldCompat.TAG, 4, "onSignFailure:" + reason);
                    }
                }));
                // Logged after the dialog has been handed to DialogDisplayer.
                PopsLogger.logOrderDialog("signAlipayNoPwdGuideNew");
            }
        }
    }
}
