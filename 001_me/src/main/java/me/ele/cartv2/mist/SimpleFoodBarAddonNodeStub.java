/*
 * Implements a food bar addon node that adds food by posting an EventData on the event bus instead
 * of sending a cart request itself. It refreshes when a CartItemKey event for its own restaurant
 * and cart tag arrives, rereading the cached "mustBuy" items. It never blocks the minus action,
 * and it tracks the add button state as a click. All methods work on mWMCartFoodBarModel and
 * mFoodBarView, which are inherited from FoodBarAddonNodeStub.
 */
package me.ele.cartv2.mist;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.EventBusWrapper;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cart.util.CartRecordsHelper;
import me.ele.cartv2.cart.view.event.CartChangedEvent;
import me.ele.cartv2.event.CartItemKey;
import me.ele.cartv2.event.EventData;
import me.ele.service.cart.CartRequestCallback;

public class SimpleFoodBarAddonNodeStub extends FoodBarAddonNodeStub {
    /**
     * Checked at the top of each method. When AndroidInstantRuntime.support accepts it for that
     * method's id, the call goes to ipc$dispatch and the body below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    public static final String TAG = "SimpleFoodBarStub";

    // Posts an add-food event instead of calling the cart service directly
    @Override
    public void addFoodToCart(String restaurantId, Map<String, Object> foodAddonInfo, CartRequestCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27259")) {
            ipChange.ipc$dispatch("27259", new Object[]{this, restaurantId, foodAddonInfo, callback});
        } else {
            // The event carries the addon map and the model's addFoodSource. Whichever subscriber
            // receives this EventData carries out the add.
            EventBusWrapper.getDefault().post(new EventData(foodAddonInfo, mWMCartFoodBarModel.addFoodSource));
        }
    }

    @Override
    public void onEvent(CartItemKey eventData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27279")) {
            ipChange.ipc$dispatch("27279", new Object[]{this, eventData});
            return;
        }
        // Events for another restaurant or cart tag are dropped here, so a node only redraws for
        // its own cart.
        if (!eventData.matches(mWMCartFoodBarModel.restaurantId, mWMCartFoodBarModel.cartTag)) {
            return;
        }
        // Reads the cached "mustBuy" records rather than querying again. The event built from them
        // carries only the list and the restaurant id, and its other three fields are null.
        List<JSONObject> list = CartRecordsHelper.getCachedCartItems(mWMCartFoodBarModel.restaurantId, mWMCartFoodBarModel.cartTag, "mustBuy");
        refreshData(new CartChangedEvent(list, mWMCartFoodBarModel.restaurantId, null, null, null), mFoodBarView);
    }

    @Override
    public boolean canMinus(CartChangedEvent eventData) {
        IpChange ipChange = $ipChange;
        // Unless dispatched, this returns true whatever the event holds, so this variant always
        // allows decreasing.
        return AndroidInstantRuntime.support(ipChange, "27270") ? ((Boolean) ipChange.ipc$dispatch("27270", new Object[]{this, eventData})).booleanValue() : true;
    }

    @Override
    public void trackAddBtnStatus(final boolean hasAnyFoodSelected, FoodBarAddonNodeStub.FoodBarView foodBarView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27285")) {
            ipChange.ipc$dispatch("27285", new Object[]{this, Boolean.valueOf(hasAnyFoodSelected), foodBarView});
            return;
        }
        HashMap hashMap = new HashMap();
        // The tracked status is "1" when any food is selected and "0" otherwise.
        hashMap.put("status", hasAnyFoodSelected ? "1" : "0");
        // The anonymous SpmSource fixes the spm c part to "mandatory-popup-buy" and the d part to
        // "1" for this click.
        UTTrackerUtil.trackClick("mandatory-popup-buy", hashMap, new UTTrackerUtil.SpmSource() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange ipChange2 = $ipChange;
                return AndroidInstantRuntime.support(ipChange2, "27169") ? (String) ipChange2.ipc$dispatch("27169", new Object[]{this}) : "mandatory-popup-buy";
            }

            @Override
            public String getSpmd() {
                IpChange ipChange2 = $ipChange;
                return AndroidInstantRuntime.support(ipChange2, "27175") ? (String) ipChange2.ipc$dispatch("27175", new Object[]{this}) : "1";
            }
        });
    }
}
