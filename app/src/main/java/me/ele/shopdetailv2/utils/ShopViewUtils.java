/*
 * View and page-state queries used by the shop detail screens. getCenterOnScreen writes a view's
 * screen centre into a caller's array. The Mist getters read the width or height from the flex
 * layout result of a MistContainerView's mounted node through getMistSize. isOnShopPage and
 * isOnCartPage inspect PageStack records, and isCartEmpty reads a scene's state from
 * SceneStateObservable.
 */
package me.ele.shopdetailv2.utils;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;

import me.ele.android.wm_framework.PageRecord;
import me.ele.android.wm_framework.PageStack;
import me.ele.base.utils.ScreenUtil2;
import me.ele.cartv2.SceneStateObservable;
import me.ele.log.LogUtil2;
import me.ele.shopdetailv2.ShopDetailV2Activity;
import me.ele.shopdetailv2.food.FoodDetailComplexActivity;
import me.ele.shopdetailv2.magex.CartComplexPageActivity;
import me.ele.shopdetailv2.promotion.ShopPromotionFoodsComplexActivity;
import me.ele.shopdetailv2.search.ShopSearchComplexActivity;

public class ShopViewUtils {
    private static transient IpChange $ipChange;

    public static void getCenterOnScreen(View view, int[] location) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25812")) {
            ipChange.ipc$dispatch("25812", new Object[]{view, location});
        } else if (view != null && location != null && location.length >= 2) {
            view.getLocationOnScreen(location);
            int width = view.getWidth();
            int height = view.getHeight();
            // Integer halving drops the odd pixel. A view at screen x 100 that is 51 px wide
            // reports a centre x of 100 + 25 = 125.
            location[0] = location[0] + (width / 2);
            location[1] = location[1] + (height / 2);
        }
    }

    /**
     * Passes the raw layout height from getMistHeight through ScreenUtil2.dpToPxRounded, and
     * getMistWidthDp does the same with the width.
     */
    public static float getMistHeightDp(MistContainerView mistContainerView) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "25790") ? ((Float) ipChange.ipc$dispatch("25790", new Object[]{mistContainerView})).floatValue() : ScreenUtil2.dpToPxRounded(getMistHeight(mistContainerView));
    }

    public static float getMistWidthDp(MistContainerView mistContainerView) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "25807") ? ((Float) ipChange.ipc$dispatch("25807", new Object[]{mistContainerView})).floatValue() : ScreenUtil2.dpToPxRounded(getMistWidth(mistContainerView));
    }

    public static float getMistHeight(MistContainerView mistContainerView) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "25781") ? ((Float) ipChange.ipc$dispatch("25781", new Object[]{mistContainerView})).floatValue() : getMistSize(mistContainerView, 1);
    }

    public static float getMistWidth(MistContainerView mistContainerView) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "25801") ? ((Float) ipChange.ipc$dispatch("25801", new Object[]{mistContainerView})).floatValue() : getMistSize(mistContainerView, 0);
    }

    // dimension 0 is the width, 1 the height of the mounted layout result
    private static float getMistSize(MistContainerView mistContainerView, int dimension) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25775")) {
            return ((Float) ipChange.ipc$dispatch("25775", new Object[]{mistContainerView, new Integer(dimension)})).floatValue();
        } else if (mistContainerView == null || mistContainerView.getMountedNode() == null) {
            LogUtil2.error("getMistHeight", "WMUIUtils", "mistItem for category not build.", null);
            return 0.0f;
        } else if (dimension >= 2) {
            LogUtil2.error("getMistHeight", "WMUIUtils", "0<= dimen <= 1", null);
            return 0.0f;
        } else {
            return mistContainerView.getMountedNode().getFlexNode().getLayoutResult().size[dimension];
        }
    }

    /**
     * Returns false when the record below the top of the stack is one of the five listed
     * activities. It returns true when there is no previous record or that record is any other
     * page.
     */
    public static boolean isOnShopPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25762")) {
            return ((Boolean) ipChange.ipc$dispatch("25762", new Object[0])).booleanValue();
        }
        PageRecord previousRecord = PageStack.getInstance().getPreviousRecord();
        if (previousRecord == null) {
            return true;
        }
        // The first matching class returns false at once. If none match, the loop falls through to
        // true.
        for (Class pageClass : new Class[]{ShopDetailV2Activity.class, CartComplexPageActivity.class, ShopSearchComplexActivity.class, ShopPromotionFoodsComplexActivity.class, FoodDetailComplexActivity.class}) {
            if (previousRecord.isClass(pageClass)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when the topmost record is CartComplexPageActivity. An empty stack gives false.
     */
    public static boolean isOnCartPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25830")) {
            return ((Boolean) ipChange.ipc$dispatch("25830", new Object[0])).booleanValue();
        }
        PageRecord topRecord = PageStack.getInstance().getTopRecord();
        if (topRecord == null) {
            return false;
        }
        return topRecord.isClass(CartComplexPageActivity.class);
    }

    public static boolean isCartEmpty(String scene) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25770")) {
            return ((Boolean) ipChange.ipc$dispatch("25770", new Object[]{scene})).booleanValue();
        }
        // A scene with no recorded state counts as empty, as does a state whose isVisible reports
        // true. Only a recorded state that is not visible gives false.
        SceneStateObservable.SceneState sceneState = SceneStateObservable.getInstance().getSceneState(scene);
        if (sceneState == null || sceneState.isVisible()) {
            return true;
        }
        return false;
    }
}
