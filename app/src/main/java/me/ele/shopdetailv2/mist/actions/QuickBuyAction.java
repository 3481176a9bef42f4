/*
 * Adds items to the server cart when a "quickBuy" node action fires, and waits for login first
 * when the user is logged out. invoke either calls goQuickBuy at once or opens the login route and
 * keeps the parameter in mParam. An event-bus UserLoginEvent replays that pending parameter once,
 * and a FoodDetailActivityOnStartEvent discards it. The constructor registers with the event bus,
 * so onDestroy must be called to unregister. Subclasses override goQuickBuy to change how the
 * parameter map is read.
 */
package me.ele.shopdetailv2.mist.actions;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.EventBusWrapper;
import me.ele.base.ServiceLocator;
import me.ele.cart.ServerCartManager;
import me.ele.cartv2.cart.view.utils.MistHelper;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.wrapper.UserLoginEvent;
import me.ele.service.cart.CartRequestCallback;
import me.ele.shopdetailv2.events.FoodDetailActivityOnStartEvent;

/**
 * 点击后快速加入购物车，未登录时先跳转登录，登录成功后再加购
 */
public class QuickBuyAction implements NodeAction {

    public static final String TAG = "quickBuy";
    AccountFacade userService = ServiceLocator.getAccountService();
    private MistItem mMistItem;
    /**
     * Holds only the latest request made while logged out; a second one before login replaces the
     * first.
     */
    private Object mParam = null;

    public QuickBuyAction() {
        EventBusWrapper.getDefault().register(this);
    }

    @Override
    public void invoke(NodeEvent event, String name, Object param) {
        MistHelper.LogD(TAG, "invoke");
        this.mMistItem = event.context.item;
        // A null param is dropped before the login check, so nothing is queued.
        if (param == null) {
            return;
        }
        if (userService.isNotLoggedIn()) {
            // Login opens first; the add happens later in onEvent(UserLoginEvent) using the stored
            // mParam.
            RouteRequest.newBuilder(getContext(), "eleme://login").open();
            mParam = param;
            return;
        }
        goQuickBuy(param);
    }

    public void onDestroy() {
        EventBusWrapper.getDefault().unregister(this);
    }

    protected void goQuickBuy(Object param) {
        if (param instanceof Map) {
            Map paramMap = (Map) param;
            String storeId = (String) paramMap.get("shopId");
            JSONArray mSelectItems = null;
            if (paramMap.get("commodityDict") != null) {
                mSelectItems = JSONArray.parseArray(JSONObject.toJSONString(paramMap.get("commodityDict")));
            } else if (paramMap.get("singleCommodityDict") != null) {
                JSONObject singleCommodityDict = JSONObject.parseObject(JSONObject.toJSONString(paramMap.get("singleCommodityDict")));
                if (singleCommodityDict != null) {
                    mSelectItems = new JSONArray();
                    mSelectItems.add(singleCommodityDict);
                }
            }
            // If neither key is present, or singleCommodityDict parses to null, no request is
            // sent.
            if (mSelectItems == null) {
                return;
            }
            // The callbacks are empty, so this action surfaces neither success nor failure.
            ServerCartManager.getInstance().updateOperatingEntities(storeId, mSelectItems, getContext(), new CartRequestCallback() {

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    public Context getContext() {
        if (mMistItem != null) {
            return mMistItem.getMistContext().context;
        } else {
            return ActivityTracker.getInstance2().getCurrentActivity();
        }
    }

    public void onEvent(UserLoginEvent event) {
        MistHelper.LogD(TAG, "onEvent UserLoginEvent");
        // mParam is cleared after the replay so a later login event does not add the same items
        // twice.
        if (this.mParam != null) {
            goQuickBuy(this.mParam);
            this.mParam = null;
        }
    }

    /**
     * When this event arrives, any pending add is discarded, so a login that follows adds nothing.
     */
    public void onEvent(FoodDetailActivityOnStartEvent event) {
        MistHelper.LogD(TAG, "onEvent FoodDetailActivityOnStartEvent");
        this.mParam = null;
    }

    @Override
    public String name() {
        return TAG;
    }
}
