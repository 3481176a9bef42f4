/*
 * Handles the "clickShopCoupon" node action raised by a Mist flex view. invoke records the clicked
 * item and checks that the payload is a map and that a view is present. readParams then copies the
 * restaurant id and the coupon out of that map into fields, and handleClick acts on them. Users
 * who are not logged in are sent to the login scheme. For logged-in users, a coupon whose exchange
 * type is missing or FREE shows the loading dialog created at construction.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.app.Activity;
import android.content.Context;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.EventBusManager;
import me.ele.base.ServiceLocator;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.service.account.AccountFacade;
import me.ele.shopping.biz.model.ExchangeCoupon;
import me.ele.shopping.widget.LoadingDialog2;

public class ShopCouponNodeAction implements NodeAction{
    public static final String ACTION_NAME = "clickShopCoupon";

    AccountFacade accountService = ServiceLocator.getAccountService();

    private String restaurantId;

    private ExchangeCoupon coupon;

    private MistItem mistItem;
    private LoadingDialog2 shopCouponWidget;

    /**
     * The dialog is built only if an activity is being tracked at construction time; otherwise
     * shopCouponWidget stays null and handleClick shows nothing.
     */
    public ShopCouponNodeAction() {
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        if (activity != null) {
            shopCouponWidget = new LoadingDialog2(activity);
        }
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o) {
        // The item is stored before the payload is checked, so it is kept even when invoke returns
        // early.
        mistItem = nodeEvent.context.item;
        if (o == null || nodeEvent.view == null || !(o instanceof Map)) {
            return;
        }
        readParams((Map) o);
        handleClick();
    }

    private void readParams(Map clickEventMap) {
        restaurantId = (String) clickEventMap.get("restaurantID");
        // The raw "coupon" entry is mapped to an ExchangeCoupon by JsonMapper.
        coupon = JsonMapper.mapJson(clickEventMap.get("coupon"), ExchangeCoupon.class);
    }

    /**
     * Prefers the context of the recorded Mist item and falls back to the current activity when no
     * item has been recorded.
     */
    private Context getContext() {
        if (mistItem != null) {
            return mistItem.getMistContext().context;
        }
        return ActivityTracker.getInstance2().getCurrentActivity();
    }

    private void handleClick() {
        if (accountService.isNotLogin()) {
            // login
            SchemeDispatcher.dispatchUrl(getContext(), "eleme://login");
            return;
        }

        // A missing exchange type is handled the same way as FREE.
        if (coupon.getExchangeType() == null ||
                coupon.getExchangeType() == ExchangeCoupon.ExchangeType.FREE) {
            if (shopCouponWidget != null) {
                shopCouponWidget.showLoading();
            }
        }
    }

    private void applyCoupon() {
        ShopHeaderAnchorUtils.refreshCurrentPage();
        EventBusManager.getDefault().post(new OrderEntranceModule(restaurantId));
    }

    @Override
    public String name() {
        return ACTION_NAME;
    }

}
