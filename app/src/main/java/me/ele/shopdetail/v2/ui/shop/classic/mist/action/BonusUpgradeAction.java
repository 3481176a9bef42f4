/*
 * Handles a bonus upgrade tap on a shop-detail Mist node. invoke stores the item, copies
 * restaurantId, foodiePea and coupon from the Map parameter into fields, and then runs
 * upgradeHandle. Logged-out users are sent to login. Otherwise a loading dialog is shown and a
 * request is sent. Success shows the coupon's success tip, posts CouponExchangedEvent, closes the
 * top popup and logs an exposure. Failure shows the fail tip, or a fixed fallback, and logs the
 * same exposure. The fields are overwritten on every invoke, so a callback that arrives late reads
 * whatever restaurantId the latest call set.
 */
package me.ele.shopdetail.v2.ui.shop.classic.mist.action;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.ServiceLocator;
import me.ele.base.EventBusWrapper;
import me.ele.base.ActivityTracker;
import me.ele.base.network.EmptyCallback;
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

/**
 * Handles the onBonusUpgrade action: requests the upgrade and shows the result as a toast.
 */
public class BonusUpgradeAction implements NodeAction {
    /**
     * Looked up once, when the action is created, and used for the login check and session
     * refresh.
     */
    AccountService userService = ServiceLocator.getAccountService();
    /**
     * Set by each invoke. getContext prefers this item's context over the current activity.
     */
    private MistItem mMistItem;
    private ShopLoadingHelper loadingDialogHelper;

    private String restaurantId;
    private double foodiePea;
    private ShopCouponInfo coupon;

    /**
     * The dialog binds to whichever activity is current at construction. If there is none, every
     * later loading call is skipped.
     */
    public BonusUpgradeAction() {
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
        mMistItem = nodeEvent.context.item;
        // The item is stored before this check, so even an ignored event updates the context used
        // by toasts. Parameters that are not a Map are dropped without any feedback.
        if (paramObj == null || nodeEvent.view == null) {
            return;
        }
        if (paramObj instanceof Map) {
            parseParam((Map) paramObj);
            upgradeHandle();
        }
    }

    /**
     * Only NullPointerException is caught, for example when "foodiePea" is missing. Fields
     * assigned before the throw keep their new values, and the rest keep values from the previous
     * invoke.
     */
    private void parseParam(Map paramObj) {
        try {
            restaurantId = (String) paramObj.get("restaurantId");
            foodiePea = Double.valueOf(paramObj.get("foodiePea").toString());
            coupon = JsonMapper.mapJson(paramObj.get("coupon"), ShopCouponInfo.class);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }




    /**
     * Login is checked before any UI, so a logged-out tap opens the login scheme and shows no
     * loading dialog.
     */
    private void upgradeHandle() {
        if (userService.isNotLogin()) {
            SchemeDispatcher.dispatchUrl(getContext(), "eleme://login");
            return;
        }
        userService.checkSession();
        // Both tips are read into finals before the request is sent, so the callbacks use this
        // invocation's text even if a later invoke replaces coupon.
        final String failTip = coupon.getFailTips().toString();
        final String succTip = coupon.getExchangeSuccessTips().toString();
        if (loadingDialogHelper != null) {
            loadingDialogHelper.showLoading();
        }


        // The request goes through loadStoreDetail with restaurantId alone. The parsed coupon and
        // foodiePea are not sent.
        ExChangeCouponApiHelper.loadStoreDetail(restaurantId, new EmptyCallback<Object>() {
            @Override
            public void onSuccess(Call2 call2, int i, Object ret) {
                super.onSuccess(call2, i, ret);
                // The toast and event come before hideLoading, so the dialog is still up while
                // they are shown.
                MistNodeUtils.showToast(getContext(), succTip);
                animateTakeCoupon();

                if (loadingDialogHelper != null) {
                    loadingDialogHelper.hideLoading();
                }

                // Closes the topmost popup page, usually the one that raised this action.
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

            @Override
            public void onFailure(GatewayException e) {
                super.onFailure(e);
                // Gateway failures are routed through afterFailed, which both hides the dialog and
                // reports the error.
                afterFailed(failTip);
            }
        });
    }

    private void afterFailed(String failTip) {
        if (loadingDialogHelper != null) {
            loadingDialogHelper.hideLoading();
        }
        // An empty or null tip falls back to a fixed failure message, so the toast and the tracked
        // title are never blank.
        if (TextUtils.isEmpty(failTip)) {
            failTip = "升级失败，请重试";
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
     * Posts on the default event bus with the restaurant id so subscribers can react to the taken
     * coupon.
     */
    private void animateTakeCoupon() {
        EventBusWrapper.getDefault().post(new CouponExchangedEvent(restaurantId));
    }

    /**
     * Returns the same constant the controller registers this class under, keeping lookup and
     * registration in step.
     */
    @Override
    public String name() {
        return ShopDetailItemController.ON_BONUS_UPGRADE;
    }
}
