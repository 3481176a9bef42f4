/*
 * Handles a coupon exchange tap on a shop-detail Mist node. invoke stores the item, parses
 * restaurantId, restaurantName and coupon from the Map parameter into fields, and then runs
 * exchangeHandle. That sends the coupon's activity id, exchange type and upgrade rule through
 * ExChangeCouponApiHelper.exchangeCoupon. A reply that holds a CouponResult with a non-null items
 * list counts as success, and everything else goes through afterFailed. Success waits 1.5 seconds,
 * then shows the success tip, posts CouponExchangedEvent, hides the dialog, closes the top popup
 * and logs an exposure. Failure hides the dialog at once and toasts the fail tip or a fixed
 * fallback.
 */
package me.ele.shopdetail.v2.ui.shop.classic.mist.action;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ServiceLocator;
import me.ele.base.EventBusWrapper;
import me.ele.base.ActivityTracker;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.component.mist.action.MistNodeUtils;
import me.ele.service.account.AccountService;
import me.ele.shopdetail.v2.ui.shop.classic.foodie.ExChangeCouponApiHelper;
import me.ele.shopdetail.v2.ui.shop.classic.mist.ShopDetailItemController;
import me.ele.shopdetailv2.header.widget.navigator.ShopPopupHelper;
import me.ele.shopdetailv2.header.widget.navigator.JsonMapper;
import me.ele.shopdetailv2.header.widget.navigator.CouponExchangedEvent;
import me.ele.shopdetailv2.model.ShopCouponInfo;
import me.ele.shopdetailv2.utils.ShopLoadingHelper;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Handles the onPopExChange action: exchanges the coupon and shows the result as a toast.
 */
public class PopExChangeAction implements NodeAction {
    /**
     * Shares the controller's constant so name() matches the registered action name.
     */
    public static final String TAG = ShopDetailItemController.ON_POP_EXCHANGED;
    AccountService userService = ServiceLocator.getAccountService();
    private MistItem mMistItem;
    private ShopLoadingHelper loadingDialogHelper;

    private String restaurantId;
    private String restaurantName;
    private ShopCouponInfo coupon;

    /**
     * The dialog is tied to the activity current at construction. With no activity, loading calls
     * are skipped and results are still toasted.
     */
    public PopExChangeAction() {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null) {
            loadingDialogHelper = new ShopLoadingHelper(activity);
        }
    }

    private Context getContext() {
        if (mMistItem != null) {
            return mMistItem.getMistContext().context;
        }
        return ActivityTracker.getInstance().getCurrentActivity();
    }



    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object paramObj) {
        // The item is stored before validation, so getContext uses it even when the event is then
        // ignored. Non-Map parameters are dropped without feedback.
        mMistItem = nodeEvent.context.item;
        if (paramObj == null || nodeEvent.view == null) {
            return;
        }
        if (paramObj instanceof Map) {
            parseParam((Map) paramObj);
            exchangeHandle();
        }
    }

    /**
     * Only NullPointerException is caught. Fields set before a throw keep their new values, and
     * the others keep those from the last invoke.
     */
    private void parseParam(Map paramObj) {
        try {
            restaurantId = (String) paramObj.get("restaurantId");
            restaurantName = (String) paramObj.get("restaurantName");
            coupon = JsonMapper.mapJson(paramObj.get("coupon"), ShopCouponInfo.class);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }




    /**
     * Login is checked first, so a logged-out tap opens the login scheme with no dialog and no
     * request.
     */
    private void exchangeHandle() {
        if (userService.isNotLogin()) {
            SchemeDispatcher.dispatchUrl(getContext(), "eleme://login");
            return;
        }
        userService.checkSession();
        // Tips are captured as finals here so callbacks keep this invocation's text even if coupon
        // is replaced by a later invoke.
        String activityId = coupon.getActivityId();
        final String failTip = coupon.getFailTips().toString();
        final String succTip = coupon.getExchangeSuccessTips().toString();
        if (loadingDialogHelper != null) {
            loadingDialogHelper.showLoading();
        }


        // For a coupon with exchange type 2 and upgrade rule 1, the request sends exchangeType "2"
        // and upgradeRule "1" together with activityId and restaurantId.
        ExChangeCouponApiHelper.exchangeCoupon(activityId, restaurantId, coupon.getIntExchangeType(), coupon.getUpgradeRule(), new MtopManager.MtopCallback2() {
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                super.onSuccess(requestType, mtopResponse, baseOutDo);
                // A missing or wrongly typed payload counts as failure even though the call itself
                // succeeded.
                if (baseOutDo == null || baseOutDo.getData() == null || !(baseOutDo.getData() instanceof ExChangeCouponApiHelper.CouponResult)) {
                    afterFailed(failTip);
                    return;
                }
                ExChangeCouponApiHelper.CouponResult data = (ExChangeCouponApiHelper.CouponResult) baseOutDo.getData();
                // Only a null list fails. An empty result list still counts as success.
                if (data.items == null) {
                    afterFailed(failTip);
                    return;
                }
                afterSuccess(succTip);
            }

            // Business errors and network errors both end in afterFailed, so the dialog is always
            // hidden and a toast shown.
            @Override
            public void onFailed(int requestType, MtopResponse mtopResponse) {
                super.onFailed(requestType, mtopResponse);
                afterFailed(failTip);
            }

            @Override
            public void networkError(int requestType, MtopResponse mtopResponse) {
                super.networkError(requestType, mtopResponse);
                afterFailed(failTip);
            }
        });
    }

    /**
     * The dialog stays up until the delayed task runs. A second exchange started within the delay
     * shares the same dialog helper.
     */
    private void afterSuccess(final String succTip) {
        // Delays the result by 1500 ms. The Handler uses the Looper of the thread that runs this
        // callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MistNodeUtils.showToast(getContext(), succTip);
                animateTakeCoupon();
                if (loadingDialogHelper != null) {
                    loadingDialogHelper.hideLoading();
                }

                ShopPopupHelper.dismissTopPage();

                Map<String, String> map = new HashMap<>();
                map.put("position_title", succTip);
                UTTrackerUtil.trackExpo("exposure_upgradepopup_toast", map, new UTTrackerUtil.SpmSource() {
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
     * Hides the dialog at once, unlike success, which waits for the delay.
     */
    private void afterFailed(String failTip) {
        if (loadingDialogHelper != null) {
            loadingDialogHelper.hideLoading();
        }
        // Falls back to a fixed exchange failure message so the toast and tracked title are never
        // blank.
        if (TextUtils.isEmpty(failTip)) {
            failTip = "兑换失败，请重试";
        }
        MistNodeUtils.showToast(getContext(), failTip);
        final String finalFailTip = failTip;
        Map<String, String> map = new HashMap<>();
        map.put("position_title", finalFailTip);
        UTTrackerUtil.trackExpo("exposure_upgradepopup_toast", map, new UTTrackerUtil.SpmSource() {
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
     * Reads restaurantId when the delayed task runs, so a later invoke can change the id that is
     * posted.
     */
    private void animateTakeCoupon() {
        EventBusWrapper.getDefault().post(new CouponExchangedEvent(restaurantId));
    }

    @Override
    public String name() {
        return TAG;
    }
}
