/*
 * Decides how a must-buy navigation behaves, based on which screen is in front. getCurrentPageType
 * sorts the activity from ActivityTracker into a PAGE_* code. The cart complex page gives its own
 * code, and the shop detail activity gives rating or detail depending on the visible pager
 * fragment. Food detail counts only while a feature switch is on. Each public method first checks
 * the same A/B switch, then maps the code to an action or a boolean. shouldBlockNavigation calls
 * navigateToShopDetail on the rating tab, so the two act on the same classification.
 */
package me.ele.shopdetailv2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.ActivityTracker;
import me.ele.cartv2.abtest.CartFeatureSwitches;
import me.ele.shopdetail.rating.ShopRateLMagexFragment;
import me.ele.shopdetailv2.food.FoodItemDetailActivity;
import me.ele.shopdetailv2.magex.CartComplexPageActivity;
import me.ele.shopdetailv2.utils.AbtestUtils;
import me.ele.shopdetailv2.utils.CateringNavigator;
import me.ele.shopdetailv2.widgets.pageradapter.registerclass.Spd2ShopPagerAdapter;

/**
 * 商详页跳转
 */

public class ShopDetailPageNavigator {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1588081932);
    }

    /**
     * Only initPageConfig can yield PAGE_NONE; the checks below return just the other four codes.
     */
    public static final int PAGE_NONE = -1;
    public static final int PAGE_OTHER = 0;
    public static final int PAGE_FOOD_DETAIL = 1;
    public static final int PAGE_SHOP_DETAIL = 2;
    public static final int PAGE_SHOP_RATING = 3;

    private static int getCurrentPageType() {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime supports this method key, ipc$dispatch answers in place of
        // the body.
        if (AndroidInstantRuntime.support(ipChange, "2169")) {
            return ((Integer)ipChange.ipc$dispatch("2169", new Object[0])).intValue();
        }

        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        if (activity instanceof CartComplexPageActivity) {
            CartComplexPageActivity pageActivity  = (CartComplexPageActivity) activity;
            // The activity decides its own code. A value outside the PAGE_* constants reaches each
            // caller's fallback return.
            return pageActivity.initPageConfig();
        }else if (activity instanceof ShopDetailV2Activity) {
            ShopDetailV2Activity pageActivity  = (ShopDetailV2Activity) activity;
            Spd2ShopPagerAdapter adapter = pageActivity.pagerAdapter;
            ViewPager viewPager = pageActivity.viewPager;

            // If the pager or its adapter is not set up yet, the screen counts as the main shop
            // detail page.
            if (adapter != null && viewPager != null) {
                if (adapter.getFragment(viewPager.getCurrentItem()) instanceof ShopRateLMagexFragment) {
                    return PAGE_SHOP_RATING;
                }

            }
            return PAGE_SHOP_DETAIL;
        } else if (activity instanceof FoodItemDetailActivity) {
            // With the switch off, food detail falls through to PAGE_OTHER.
            if (CartFeatureSwitches.isMustBuyActionEnabled()) {
                return PAGE_FOOD_DETAIL;
            }
        }

        return PAGE_OTHER;
    }

    public static boolean navigateToShopDetail(String url, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2191")) {
            return ((Boolean)ipChange.ipc$dispatch("2191", new Object[]{url, context})).booleanValue();
        }

        // True means the call was handled or suppressed here. False means nothing was started: the
        // switch is off, the shop detail page is current, or the code is unknown.
        if (!AbtestUtils.isShowMustBuyOnCurrentEnabled()) {
            return false;
        }

        // This is an identity check, so a null context gets past it only when no activity is
        // tracked. In that case getCurrentPageType returns PAGE_OTHER.
        if (ActivityTracker.getInstance2().getCurrentActivity() != context) {
            return true;
        }

        int pageType = getCurrentPageType();
        switch (pageType){
            case PAGE_NONE:
                return true;

            case PAGE_FOOD_DETAIL:
            case PAGE_SHOP_RATING:
                if (context == null) {
                    return true;
                }
                CateringNavigator.startMustBuyPage(url, context);
                return true;

            case PAGE_OTHER:
                if (AbtestUtils.isClearTopMustBuyEnabled()) {

                    if (context == null) {
                        return true;
                    }

                    // CLEAR_TOP with SINGLE_TOP removes the activities above an existing
                    // ShopDetailV2Activity in the task and reuses that instance instead of
                    // creating a new one.
                    Intent intent = new Intent(context, ShopDetailV2Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                    return true;
                } else {
                    if (context == null) {
                        return true;
                    }
                    CateringNavigator.startMustBuyPage(url, context);
                    return true;

                }

            case PAGE_SHOP_DETAIL:
                // On the shop detail page itself nothing is started, and false is returned.
                return false;
        }
        return false;

    }

    public static boolean shouldBlockNavigation(String url, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2184")) {
            return ((Boolean)ipChange.ipc$dispatch("2184", new Object[]{url, context})).booleanValue();
        }

        // With the switch off, navigation is always blocked.
        if (!AbtestUtils.isShowMustBuyOnCurrentEnabled()) {
            return true;
        }

        int pageType = getCurrentPageType();
        switch (pageType){
            case PAGE_NONE:
            case PAGE_FOOD_DETAIL:
                return false;
            case PAGE_SHOP_RATING:
                // The rating tab is a side effect: the call starts the must-buy page when context
                // is the front activity, yet the navigation still counts as not blocked.
                navigateToShopDetail(url, context);
                return false;

            case PAGE_OTHER:
            case PAGE_SHOP_DETAIL:
                return true;
        }
        return true;
    }

    public static boolean isPageInteractive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2176")) {
            return ((Boolean)ipChange.ipc$dispatch("2176", new Object[0])).booleanValue();
        }

        // Food detail, rating and PAGE_NONE give false. Other pages, shop detail, unknown codes
        // and a disabled switch give true.
        if (!AbtestUtils.isShowMustBuyOnCurrentEnabled()) {
            return true;
        }

        int pageType = getCurrentPageType();
        switch (pageType) {
            case PAGE_FOOD_DETAIL:
            case PAGE_SHOP_RATING:
            case PAGE_NONE:
                return false;

            case PAGE_OTHER:
            case PAGE_SHOP_DETAIL:
                return true;
        }
        return true;
    }

}
