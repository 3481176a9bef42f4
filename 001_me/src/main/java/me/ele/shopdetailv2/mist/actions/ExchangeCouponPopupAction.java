/*
 * Handles a Mist node action that takes a map with a restaurant id, a restaurant name and coupon
 * data, asks the server to exchange that coupon, and reports the result. invoke stores the item,
 * parseParams fills the fields, and requestExchange either sends a user who is not logged in to
 * the login page or shows a loading dialog and calls the exchange API. The API callback hands off
 * to showSuccessToast or showFailToast, which dismiss the dialog, show a toast and record an
 * exposure event. The fields are shared across calls, so each invocation overwrites what the
 * previous one parsed.
 */
package me.ele.shopdetailv2.mist.actions;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.EventBusManager;
import me.ele.base.ServiceLocator;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.ExperimentHelper;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.mist.action.MistNodeActionHelper;
import me.ele.service.account.AccountFacade;
import me.ele.shopdetail.v2.ui.shop.classic.foodie.ExChangeCouponApiHelper;
import me.ele.shopdetailv2.header.widget.navigator.JsonMapper;
import me.ele.shopdetailv2.header.widget.navigator.NavigatorLabel;
import me.ele.shopdetailv2.header.widget.navigator.ShopHeaderAnchorUtils;
import me.ele.shopping.biz.model.ExchangeCoupon;
import me.ele.shopping.ui.shop.classic.view.coupon.RenewSuperVipDialog;
import me.ele.shopping.widget.LoadingDialog2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Action name: "onPopExChange"
 * <p>
 *     根据传入的券信息请求兑换接口, 并提示兑换结果
 * </p>
 *
 */

public class ExchangeCouponPopupAction implements NodeAction {

    /**
     * Created once in the constructor from the current activity and left null when there is none,
     * so every use checks it first.
     */
    private LoadingDialog2 popupDialog;
    /**
     * Set on each invoke, and resolveContext prefers this item's context over the tracked
     * activity.
     */
    private MistItem mistItem;
    private ExchangeCoupon coupon;
    private String restaurantId;
    private String restaurantName;
    /**
     * Looked up once, when the action is constructed.
     */
    AccountFacade accountService = ServiceLocator.getAccountService();

    @Override
    public String name() {
        return "onPopExChange";
    }

    public ExchangeCouponPopupAction() {
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        if (activity != null) {
            popupDialog = new LoadingDialog2(activity);
        }
    }

    /**
     * Falls back to the tracked current activity when no invoke has stored an item yet.
     */
    private Context resolveContext() {
        if (this.mistItem != null) {
            return this.mistItem.getMistContext().context;
        }
        return ActivityTracker.getInstance2().getCurrentActivity();
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String key, Object event) {
        // Stored before the payload check, so later toasts and dialogs use this item's context.
        mistItem = nodeEvent.context.item;
        // 参数为map类型, 不为空
        if (event != null && nodeEvent.view != null && event instanceof Map) {
            // A null or non-map payload, or an event without a view, is ignored without feedback.
            parseParams((Map) event);
            requestExchange();
        }
    }

    private void parseParams(Map eventMap) {
        // A NullPointerException here is logged and swallowed, and any field not reached keeps its
        // value from the previous invocation.
        try {
            restaurantId = (String) eventMap.get("restaurantId");
            restaurantName = (String) eventMap.get("restaurantName");
            coupon = JsonMapper.mapJson(eventMap.get("coupon"),ExchangeCoupon.class);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void requestExchange() {
        // When the user is not logged in, only the login page is opened and no exchange is
        // requested, so the user must trigger the action again.
        if(accountService.isNotLogin()) {
            SchemeDispatcher.dispatchUrl(resolveContext(),"eleme://login");
        }else {
            accountService.refreshLoginInfo();
            // The IDs and tip texts are read into locals before the async call, so the callbacks
            // report this coupon's texts even if another invoke replaces the fields.
            String activityId = coupon.getActivityId();
            String failTip = coupon.getFailTips().toString();
            String successTip = coupon.getExchangeSuccessTips().toString();
            // Each callback path dismisses this dialog through one of the toast methods.
            if (popupDialog != null) {
                popupDialog.showLoading();
            }
            ExChangeCouponApiHelper.exchangeCoupon(activityId, restaurantId, coupon.getIntExchangeType(), coupon.getUpgradeRule(), new MtopManager.MtopCallback2() {
                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo success) {
                    super.onSuccess(i, mtopResponse, success);
                    // A missing body, missing data, or data of another type all count as a failed
                    // exchange.
                    if (success == null || success.getData() == null || !(success.getData() instanceof ExChangeCouponApiHelper.CouponResult)) {
                        showFailToast(failTip);
                        return;
                    }
                    ExChangeCouponApiHelper.CouponResult result = (ExChangeCouponApiHelper.CouponResult)success.getData();
                    // A non-null items list counts as success, even when it is empty.
                    if (result.items != null) {
                        showSuccessToast(successTip);
                    } else {
                        showFailToast(failTip);
                    }
                }

                @Override
                public void onFailed(int i, MtopResponse mtopResponse) {
                    super.onFailed(i, mtopResponse);
                    // A server failure and a network error, below, both show the same fail tip as
                    // a rejected result.
                    showFailToast(failTip);
                }

                @Override
                public void networkError(int i, MtopResponse mtopResponse) {
                    super.networkError(i, mtopResponse);
                    showFailToast(failTip);
                }
            });
        }
    }

    /**
     * Waits 1500 ms before acting, so the loading dialog stays visible until the toast appears.
     */
    private void showSuccessToast(final String successTip) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MistNodeActionHelper.showToast(resolveContext(), successTip);
                // Posts a NavigatorLabel carrying the restaurant id on the shared event bus.
                postRestaurantEvent();
                if (popupDialog != null) {
                    popupDialog.dismissLoading();
                }
                ShopHeaderAnchorUtils.refreshCurrentPage();
                // The renew dialog opens only when the coupon carries a non-empty popup link.
                if (!TextUtils.isEmpty(coupon.getPopupLink())) {
                    DialogDisplayer.showDialog(new RenewSuperVipDialog(resolveContext(), coupon, 2));
                }
                Map<String, String> properties = new HashMap<>();
                // Uses the same event name and spm values as the fail path, so only position_title
                // tells success from failure.
                properties.put("position_title",successTip);
                UTTrackerUtil.trackExpo("exposure_upgradepopup_toast", properties, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "upgradepopup_toast";
                    }

                    @Override
                    public String getSpmd() {
                        return "dtoast_content";
                    }
                });
            }
        }, 1500);
    }

    /**
     * Unlike the success path, this runs immediately with no delay.
     */
    private void showFailToast(String failStr) {
        if (popupDialog != null) {
            popupDialog.dismissLoading();
        }
        // A null or empty tip falls back to a fixed generic failure message.
        if (TextUtils.isEmpty(failStr)) {
            failStr = "兑换失败，请重试";
        }
        MistNodeActionHelper.showToast(resolveContext(), failStr);
        Map<String, String> properties = new HashMap<>();
        properties.put("position_title", failStr);
        UTTrackerUtil.trackExpo("exposure_upgradepopup_toast", properties, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "upgradepopup_toast";
            }

            @Override
            public String getSpmd() {
                return "dtoast_content";
            }
        });
    }

    private void postRestaurantEvent() {
        EventBusManager.getDefault().post(new NavigatorLabel(restaurantId));
    }

    private boolean isMtopExchangeEnabled() {
        return ExperimentHelper.isExperimentValueEqualsNew("android_coupon_use_mtop", "enable", "0", "1");
    }
}
