/*
 * Handles the "onBonusUpgrade" node action. It reads a shop id, a foodie-pea amount and a coupon
 * description from the event's map, then calls the coupon-exchange helper with the shop id, but
 * only for a logged-in user. On success it shows the coupon's success text as a toast, posts a
 * CouponExchangedEvent for the shop, hides the loading indicator, dismisses the top popup page and
 * records an exposure. On failure it hides loading and shows the failure text or a default
 * message. Each invoke overwrites the fields, so one instance holds the state of only its latest
 * request.
 */
package me.ele.shopdetailv2.mist.actions;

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
import me.ele.base.ActivityTracker;
import me.ele.base.EventBusWrapper;
import me.ele.base.ServiceLocator;
import me.ele.base.network.EmptyCallback;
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

public class BonusUpgradeAction2 implements NodeAction {
    AccountFacade userService = ServiceLocator.getAccountService();
    private String restaurantId;
    private double foodiePea;
    private ShopCouponInfo coupon;
    /**
     * Created only if an activity is current when the action is constructed; otherwise no loading
     * indicator is ever shown or hidden.
     */
    private ShopLoadingHelper loadingHelper;
    private MistItem item;

    public BonusUpgradeAction2() {
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        if (activity != null) {
            loadingHelper = new ShopLoadingHelper(activity);
        }
    }

    /**
     * Prefers the context of the most recent Mist item and falls back to the current activity when
     * no item has been stored.
     */
    private Context getContext() {
        if (item != null) {
            return item.getMistContext().context;
        } else {
            return ActivityTracker.getInstance2().getCurrentActivity();
        }
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o) {
        // The item is stored before the null checks, so getContext uses this event's context even
        // when the call returns early.
        item = nodeEvent.context.item;
        if (o == null || nodeEvent.view == null) {
            return;
        }
        if (o instanceof Map) {
            Map paramMap = (Map) o;
            parseArguments(paramMap);
            upgradeCoupon();
        }
    }

    /**
     * Only NullPointerException is caught, for example when "foodiePea" is absent. Fields assigned
     * before the failing line take new values; later fields keep values from an earlier call.
     */
    private void parseArguments(Map param) {
        try {
            restaurantId = (String) param.get("restaurantId");
            Object foodiePeaObj = param.get("foodiePea");
            // Going through toString lets both a number such as 12.5 and a string such as "12"
            // parse.
            foodiePea = Double.valueOf(foodiePeaObj.toString());
            coupon = JsonMapper.mapJson(param.get("coupon"), ShopCouponInfo.class);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 升级优惠券
     */
    private void upgradeCoupon() {
        // A logged-out user is sent to the login page and the method stops. The upgrade is not
        // queued for after login.
        if (userService.isNotLogin()) {
            SchemeDispatcher.dispatchUrl(getContext(), "eleme://login");
            return;
        }
        userService.checkSession();
        // Both tip texts are read before the request so the callbacks show this call's values.
        // coupon and both tips must be non-null here.
        String failTips = coupon.getFailTips().toString();
        final String successTips = coupon.getExchangeSuccessTips().toString();
        if (loadingHelper != null) {
            loadingHelper.showLoading();
        }
        // The request carries only restaurantId; the coupon and foodiePea fields are not sent.
        ExChangeCouponApiHelper.loadStoreDetail(restaurantId, new EmptyCallback<Object>() {
            @Override
            public void onSuccess(Call2 call, int code, Object result) {
                super.onSuccess(call, code, result);
                MistNodeUtils.showToast(BonusUpgradeAction2.this.getContext(), successTips);
                // The event is posted before loading is hidden and the top popup is dismissed.
                postRefreshEvent();
                if (loadingHelper != null) {
                    loadingHelper.hideLoading();
                }
                ShopPopupHelper.dismissTopPage();
                final Map<String, String> map = new HashMap<>();
                map.put("position_title", successTips);
                // The success exposure uses the same event name and spm c/d values as the failure
                // path, and only position_title differs.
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
            public void onFailure(GatewayException exception) {
                super.onFailure(exception);
                // failTips is effectively final, so the anonymous callback can read it.
                showUpgradeFailure(failTips);
            }
        });
    }

    private void showUpgradeFailure(String message) {
        if (loadingHelper != null) {
            loadingHelper.hideLoading();
        }
        // Null or empty tip text falls back to a fixed retry message, and that fallback is also
        // what gets tracked.
        if (TextUtils.isEmpty(message)) {
            message = "升级失败，请重试";
        }
        MistNodeUtils.showToast(getContext(), message);
        final Map<String, String> map = new HashMap<>();
        map.put("position_title", message);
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

    private void postRefreshEvent() {
        EventBusWrapper.getDefault().post(new CouponExchangedEvent(restaurantId));
    }


    @Override
    public String name() {
        return "onBonusUpgrade";
    }
}
