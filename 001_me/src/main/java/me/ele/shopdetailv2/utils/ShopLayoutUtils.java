/*
 * Layout and page-state queries for the shop pages. One group measures views: the on-screen center
 * of a plain View, and the width or height a Mist container's flex layout produced, either raw or
 * passed through ScreenUtil2.convertSize. Another reads ActivityStackManager to tell whether the
 * previous page belongs to the shop flow and whether the cart page is on top. The last one reads
 * the cart's store state. Each method checks the instant runtime first.
 */
package me.ele.shopdetailv2.utils;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;

import me.ele.android.wm_framework.ActivityStackManager;
import me.ele.android.wm_framework.BundleHolder;
import me.ele.base.utils.ScreenUtil2;
import me.ele.cartv2.CartStateManager;
import me.ele.log.LogFacade;
import me.ele.shopdetailv2.ShopDetailV2Activity;
import me.ele.shopdetailv2.food.FoodDetailComplexActivity;
import me.ele.shopdetailv2.magex.CartComplexPageActivity;
import me.ele.shopdetailv2.promotion.ShopPromotionFoodsComplexActivity;
import me.ele.shopdetailv2.search.ShopSearchComplexActivity;

public class ShopLayoutUtils {
    private static transient IpChange $ipChange;

    /**
     * Writes the center into the caller's array instead of returning it; a null view or an array
     * shorter than two leaves the array untouched. A view at (100, 200) with width 51 and height
     * 30 gives (125, 215), since the integer halves round down.
     */
    public static void getViewCenterOnScreen(View view, int[] location) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2358")) {
            change.ipc$dispatch("2358", new Object[]{view, location});
        } else if (view != null && location != null && location.length >= 2) {
            view.getLocationOnScreen(location);
            int width = view.getWidth();
            int height = view.getHeight();
            location[0] = location[0] + (width / 2);
            location[1] = location[1] + (height / 2);
        }
    }

    public static float getConvertedMistHeight(MistContainerView mistContainerView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2328")) {
            return ((Float) change.ipc$dispatch("2328", new Object[]{mistContainerView})).floatValue();
        }
        // The raw layout height from getMistHeight is converted by ScreenUtil2.convertSize;
        // getConvertedMistWidth does the same for width.
        return ScreenUtil2.convertSize(getMistHeight(mistContainerView));
    }

    public static float getConvertedMistWidth(MistContainerView mistContainerView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2347")) {
            return ((Float) change.ipc$dispatch("2347", new Object[]{mistContainerView})).floatValue();
        }
        return ScreenUtil2.convertSize(getMistWidth(mistContainerView));
    }

    public static float getMistHeight(MistContainerView mistContainerView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2322")) {
            return ((Float) change.ipc$dispatch("2322", new Object[]{mistContainerView})).floatValue();
        }
        return getMistSize(mistContainerView, 1);
    }

    public static float getMistWidth(MistContainerView mistContainerView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2336")) {
            return ((Float) change.ipc$dispatch("2336", new Object[]{mistContainerView})).floatValue();
        }
        return getMistSize(mistContainerView, 0);
    }

    /**
     * The dimension indexes the flex layout result's size array, with 0 for width and 1 for
     * height. Both public getters pass a fixed index.
     */
    private static float getMistSize(MistContainerView mistContainerView, int dimension) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2314")) {
            return ((Float) change.ipc$dispatch("2314", new Object[]{mistContainerView, new Integer(dimension)})).floatValue();
        } else if (mistContainerView == null || mistContainerView.getMountedNode() == null) {
            // The log tag says getMistHeight even when a width was requested.
            LogFacade.logError("getMistHeight", "WMUIUtils", "mistItem for category not build.", null);
            return 0.0f;
        } else if (dimension >= 2) {
            LogFacade.logError("getMistHeight", "WMUIUtils", "0<= dimen <= 1", null);
            return 0.0f;
        } else {
            return mistContainerView.getMountedNode().getFlexNode().getLayoutResult().size[dimension];
        }
    }

    /**
     * True when there is no previous record, or when the previous page matches none of the five
     * shop-flow activities listed below.
     */
    public static boolean isPreviousPageOutsideShop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2296")) {
            return ((Boolean) change.ipc$dispatch("2296", new Object[0])).booleanValue();
        }
        BundleHolder previousRecord = ActivityStackManager.getInstance().getPreviousRecord();
        if (previousRecord == null) {
            return true;
        }
        // A shop-flow page left out of this array is treated as outside the shop, so new pages in
        // the flow must be added here.
        Class[] clsArr = {ShopDetailV2Activity.class, CartComplexPageActivity.class, ShopSearchComplexActivity.class, ShopPromotionFoodsComplexActivity.class, FoodDetailComplexActivity.class};
        for (int i = 0; i < clsArr.length; i++) {
            if (previousRecord.matchesClassName(clsArr[i])) {
                return false;
            }
        }
        return true;
    }

    public static boolean isTopPageCart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2365")) {
            return ((Boolean) change.ipc$dispatch("2365", new Object[0])).booleanValue();
        }
        // With an empty stack there is no top record, so the answer is false rather than an error.
        BundleHolder topRecord = ActivityStackManager.getInstance().getTopRecord();
        if (topRecord == null) {
            return false;
        }
        return topRecord.matchesClassName(CartComplexPageActivity.class);
    }

    public static boolean isStoreEnabled(String storeId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2304")) {
            return ((Boolean) change.ipc$dispatch("2304", new Object[]{storeId})).booleanValue();
        }
        CartStateManager.StoreState storeState = CartStateManager.getInstance().getStoreState(storeId);
        // A store with no recorded state counts as enabled; only a state that reports isEnabled()
        // false gives false.
        return storeState == null || storeState.isEnabled();
    }
}
