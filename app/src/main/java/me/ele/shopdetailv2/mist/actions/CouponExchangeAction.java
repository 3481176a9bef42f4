/*
 * Handles a Mist node event that redeems a shop coupon. invoke reads the restaurant id and coupon
 * from a Map params, then exchangeCoupon either sends a logged-out user to the login scheme or
 * shows a loading indicator and calls ExChangeCouponApiHelper. The Mtop callback leads to a
 * delayed success toast, which also posts CouponExchangedEvent and dismisses the top popup, or to
 * an immediate fail toast. Both paths hide the loading indicator and log the same exposure event.
 * Fields set in invoke are read by later callbacks, so bindCouponData must run before
 * exchangeCoupon.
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
import me.ele.base.EventBusWrapper;
import me.ele.base.ServiceLocator;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.mist.action.MistNodeUtils;
import me.ele.service.account.AccountFacade;
import me.ele.shopdetail.v2.ui.shop.classic.foodie.ExChangeCouponApiHelper;
import me.ele.shopdetailv2.header.widget.navigator.CouponExchangedEvent;
import me.ele.shopdetailv2.header.widget.navigator.JsonMapper;
import me.ele.shopdetailv2.header.widget.navigator.ShopPopupHelper;
import me.ele.shopdetailv2.model.ShopCouponInfo;
import me.ele.shopdetailv2.utils.ShopLoadingHelper;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class CouponExchangeAction implements NodeAction {

    /**
     * Set by bindCouponData on each invoke and read again when the delayed success path posts
     * CouponExchangedEvent.
     */
    private String restaurantId;
    private ShopCouponInfo coupon;
    AccountFacade accountService = ServiceLocator.getAccountService();

    /**
     * Null when no activity was current at construction. Every use checks for null, so the
     * exchange still runs, just without a spinner.
     */
    private ShopLoadingHelper loadingHelper;

    /**
     * Captured from each event so getContext can prefer the Mist item's context over the tracked
     * current activity.
     */
    private MistItem mistItem;

    /**
     * Binds the loading helper to whichever activity is current when the action is created, not
     * when it is later invoked.
     */
    public CouponExchangeAction() {
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        if (activity != null) {
            loadingHelper = new ShopLoadingHelper(activity);
        }
    }

    /**
     * Falls back to the tracked current activity while mistItem is still unset, that is, before
     * any invoke.
     */
    private Context getContext() {
        if (mistItem != null) {
            return mistItem.getMistContext().context;
        }
        return ActivityTracker.getInstance2().getCurrentActivity();
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String args, Object params) {
        // Stored before the guard below, so even a rejected event replaces the context used by
        // later toasts.
        mistItem = nodeEvent.context.item;
        // Requires a Map params and a non-null view. Anything else is ignored, with no request and
        // no toast.
        if (params == null || nodeEvent.view == null || !(params instanceof Map)) {
            return;
        }
        bindCouponData((Map) params);
        exchangeCoupon();
    }

    private void bindCouponData(Map params) {
        // Only NullPointerException is caught here. A ClassCastException from a non-String
        // restaurantId propagates to the caller.
        try {
            restaurantId = (String) params.get("restaurantId");
            coupon = JsonMapper.mapJson(params.get("coupon"), ShopCouponInfo.class);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void exchangeCoupon() {
        // A logged-out user gets the login page and no request is sent. Because of the return, the
        // action must be triggered again after login.
        if (accountService.isNotLoggedIn()) {
            SchemeDispatcher.dispatchUrl(getContext(), "eleme://login");
            return;
        }
        accountService.getUserId();
        final String activityId = coupon.getActivityId();
        // Tips are captured as finals before the request, so the callbacks keep this coupon's
        // texts even if a later invoke rebinds the coupon field.
        final String failTips = coupon.getFailTips().toString();
        final String successTips = coupon.getExchangeSuccessTips().toString();
        if (loadingHelper != null) {
            loadingHelper.showLoading();
        }
        ExChangeCouponApiHelper.exchangeCoupon(activityId, restaurantId, coupon.getIntExchangeType(), coupon.getUpgradeRule(),
                new MtopManager.MtopCallback2() {
                    @Override
                    public void onSuccess(int statusCode, MtopResponse response, BaseOutDo baseOutDo) {
                        super.onSuccess(statusCode, response, baseOutDo);
                        // A missing body, missing data or data of another type all count as
                        // failure.
                        if (baseOutDo == null || baseOutDo.getData() == null || !(baseOutDo.getData() instanceof ExChangeCouponApiHelper.CouponResult)) {
                            showFailToast(failTips);
                            return;
                        }
                        // Success depends only on items being non-null, so an empty items list
                        // still shows the success toast.
                        if (((ExChangeCouponApiHelper.CouponResult) baseOutDo.getData()).items != null) {
                            showSuccessToast(successTips);
                        } else {
                            showFailToast(failTips);
                        }
                    }

                    @Override
                    public void onFailed(int statusCode, MtopResponse response) {
                        super.onFailed(statusCode, response);
                        showFailToast(failTips);
                    }

                    @Override
                    public void networkError(int code, MtopResponse response) {
                        super.networkError(code, response);
                        showFailToast(failTips);
                    }
                });
    }

    @Override
    public String name() {
        return "onPopExChange";
    }

    /**
     * Everything in the runnable waits 1500 ms, including hiding the loading indicator, so the
     * spinner stays up until the toast appears. new Handler() binds to the Looper of the calling
     * thread.
     */
    private void showSuccessToast(final String successTips) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                MistNodeUtils.showToast(getContext(), successTips);
                notifyExchanged();
                if (loadingHelper != null) {
                    loadingHelper.hideLoading();
                }
                ShopPopupHelper.dismissTopPage();
                Map<String, String> map = new HashMap<>();
                map.put("position_title", successTips);
                // Uses the same event name and spm c and d values as the fail path; position_title
                // carries the text that was shown.
                UTTrackerUtil.trackExpo("exposure_upgradepopup_toast", map, new UTTrackerUtil.ClickTrackParams() {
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
     * Runs at once, unlike the success path. When tips is null or empty, a built-in retry message
     * is shown and logged instead.
     */
    private void showFailToast(String tips) {
        if (loadingHelper != null) {
            loadingHelper.hideLoading();
        }
        tips = TextUtils.isEmpty(tips) ? "兑换失败，请重试" : tips;
        MistNodeUtils.showToast(getContext(), tips);
        Map<String, String> map = new HashMap<>();
        map.put("position_title", tips);
        UTTrackerUtil.trackExpo("exposure_upgradepopup_toast", map, new UTTrackerUtil.ClickTrackParams() {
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

    /**
     * Subscribers on the event bus receive the restaurant id bound by the last invoke.
     */
    private void notifyExchanged() {
        EventBusWrapper.getDefault().post(new CouponExchangedEvent(restaurantId));
    }
}
