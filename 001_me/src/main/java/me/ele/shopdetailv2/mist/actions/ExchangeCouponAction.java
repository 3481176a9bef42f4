/*
 * Handles a Mist node event that exchanges a coupon: invoke stores the event's item and reads the
 * restaurant id and coupon from a Map payload, then exchangeCoupon either dispatches the login
 * scheme or sends the exchange request with a loading dialog shown. The request listener routes
 * every outcome to one of two toast methods, and both report an exposure tracking event; the
 * success path also waits 1.5 seconds, posts a PopupDismissedEvent and closes the current popup.
 * Parsed values live in fields, so each invoke overwrites those of the previous one.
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
import me.ele.base.ServiceLocator;
import me.ele.base.StickyBus;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.mist.action.MistActionUtils;
import me.ele.service.account.AccountFacade;
import me.ele.shopdetail.v2.ui.shop.classic.foodie.ExChangeCouponApiHelper;
import me.ele.shopdetailv2.header.widget.navigator.MethodPromotionContentData;
import me.ele.shopdetailv2.header.widget.navigator.PopupDismissedEvent;
import me.ele.shopdetailv2.header.widget.navigator.ShopPopupHelper;
import me.ele.shopdetailv2.model.CouponInfo;
import me.ele.shopdetailv2.utils.LoadingDialogController;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Exchanges the coupon offered in a popup and shows the result as a toast.
 */
public class ExchangeCouponAction implements NodeAction {
    /**
     * Set on each invoke and read by getContext, so toasts use the context of the item that fired
     * the latest event.
     */
    private MistItem mistItem;
    private String restaurantId;
    private CouponInfo coupon;
    /**
     * Stays null when no activity is tracked at construction time; every show and dismiss call
     * checks for that.
     */
    private LoadingDialogController loadingHelper;
    AccountFacade accountService = ServiceLocator.getAccountService();

    public ExchangeCouponAction() {
        // The dialog is bound to the activity that is current when this action is created, not
        // when it is invoked.
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        if (activity != null) {
            loadingHelper = new LoadingDialogController(activity);
        }
    }

    /**
     * Prefers the Mist item's context and falls back to the tracked current activity before any
     * invoke has set the item.
     */
    private Context getContext() {
        if (mistItem != null) {
            return mistItem.getMistContext().context;
        }
        return ActivityTracker.getInstance2().getCurrentActivity();
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o) {
        // Stored before the payload check so getContext can use it once the request completes.
        mistItem = nodeEvent.context.item;
        // Only a Map payload on an event with a view leads to an exchange; anything else returns
        // without a request or toast.
        if (o != null && nodeEvent.view != null && (o instanceof Map)) {
            parseCouponParams((Map) o);
        }else{
            return;
        }
        exchangeCoupon();
    }

    private void parseCouponParams(Map map) {
        try {
            restaurantId =  (String) map.get("restaurantId");
            coupon = MethodPromotionContentData.parse(map.get("coupon"), CouponInfo.class);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void exchangeCoupon() {
        if (accountService.isLoggedIn()) {
            SchemeDispatcher.dispatch(getContext(), "eleme://login");
            return;
        }

        accountService.refreshAccount();

        // The tips are read into final locals up front because the anonymous listener below uses
        // them after this method has returned.
        final String activityId = coupon.getActivityId();
        final String failTips = coupon.getFailTips().toString();
        final String successTips = coupon.getExchangeSuccessTips().toString();
        if(loadingHelper != null){
            loadingHelper.show();
        }
        ExChangeCouponApiHelper.exchangeCoupon(activityId, restaurantId, coupon.getIntExchangeType(), coupon.getUpgradeRule(),new MtopManager.MtopRequestListener() {
            @Override
            public void onSuccess(int stateCode, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                super.onSuccess(stateCode, mtopResponse, baseOutDo);
                // A missing body, or one that is not a CouponResult, counts as failure.
                if(baseOutDo == null || baseOutDo.getData() == null || !(baseOutDo.getData() instanceof ExChangeCouponApiHelper.CouponResult)){
                    showExchangeFailToast(failTips);
                    return;
                }
                ExChangeCouponApiHelper.CouponResult data = (ExChangeCouponApiHelper.CouponResult) baseOutDo.getData();
                // Any non-null items list, even an empty one, is treated as a successful exchange.
                if (data.items != null) {
                    showExchangeSuccessToast(successTips);
                }else{
                    showExchangeFailToast(failTips);
                }
            }

            @Override
            public void onFailed(int stateCode, MtopResponse mtopResponse) {
                super.onFailed(stateCode, mtopResponse);
                showExchangeFailToast(failTips);
            }

            @Override
            public void networkError(int stateCode, MtopResponse mtopResponse) {
                super.networkError(stateCode, mtopResponse);
                showExchangeFailToast(failTips);
            }
        });
    }

    private void showExchangeSuccessToast(String successTips) {
        // The Handler uses the Looper of the thread running the callback, and the success steps
        // run 1500 ms later, so the loading dialog stays visible during that wait.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MistActionUtils.showToast(getContext(), successTips);
                postCouponUpgradeEvent();
                if (loadingHelper != null) {
                    loadingHelper.dismiss();
                }
                ShopPopupHelper.closeCurrentPopup();
                Map<String, String> params = new HashMap<>();
                params.put("position_title", successTips);
                UTTrackerUtil.trackExpo("exposure_upgradepopup_toast", params, new UTTrackerUtil.SpmProvider() {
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
     * Failure dismisses the loading dialog at once and leaves the popup open.
     */
    private void showExchangeFailToast(String failTips) {
        if (loadingHelper != null) {
            loadingHelper.dismiss();
        }
        // A null or empty tip, e.g. failTips "", is replaced by a fixed default message, and that
        // message is also what gets tracked.
        String failString = TextUtils.isEmpty(failTips) ? "兑换失败，请重试" : failTips;
        MistActionUtils.showToast(getContext(), failString);
        Map<String, String> params = new HashMap<>();
        params.put("position_title", failString);
        UTTrackerUtil.trackExpo("exposure_upgradepopup_toast", params, new UTTrackerUtil.SpmProvider() {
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

    private void postCouponUpgradeEvent() {
        StickyBus.getDefault().post(new PopupDismissedEvent(restaurantId));
    }

    @Override
    public String name() {
        return "onPopExChange";
    }
}
