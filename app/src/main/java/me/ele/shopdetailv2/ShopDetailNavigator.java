/*
 * Works out what the foreground screen is and how a request to go back to the shop detail page is
 * handled. getCurrentPageType checks the foreground activity from ActivityTracker and the feature
 * switches, and turns that into one of the PAGE_TYPE codes. navigateToShopDetail,
 * tryNavigateToShopDetail and isShopPageVisible each branch on that code. Every method first
 * checks AndroidInstantRuntime for its own key; when the runtime supports it, the call goes to
 * ipChange.ipc$dispatch and that result is returned instead.
 */
package me.ele.shopdetailv2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.emagex.container.EMagexActivity;
import me.ele.base.ActivityTracker;
import me.ele.component.complexpage.ComplexPageActivity;
import me.ele.shopdetail.rating.ShopRateFragment;
import me.ele.shopdetail.rating.ShopRateLMagexFragment;
import me.ele.shopdetailv2.lmagex.ShopDetailV3Activity;
import me.ele.shopdetailv2.magex.CartComplexPageActivity;
import me.ele.shopdetailv2.utils.ShopRouter;
import me.ele.shopdetailv2.utils.WeexModeUtils;
import me.ele.shopdetailv2.widgets.pageradapter.Spd2PagerAdapter;
import me.ele.shopdetailv2.workers.WMPreloadManager;

public class ShopDetailNavigator {
    private static transient IpChange $ipChange;
    public static final int PAGE_TYPE_DEFAULT = 0;
    public static final int PAGE_TYPE_NONE = -1;
    public static final int PAGE_TYPE_RATING = 3;
    public static final int PAGE_TYPE_SHOP_V2 = 2;
    public static final int PAGE_TYPE_SPECIAL = 1;

    /**
     * Returns true for a ShopDetailV3Activity, or for an EMagexActivity whose page name is
     * "Page_NewShopDetail". Any other context, including null, fails both instanceof checks and
     * gives false.
     */
    public static boolean isShopDetailActivity(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24909")) {
            return ((Boolean) ipChange.ipc$dispatch("24909", new Object[]{context})).booleanValue();
        }
        if (context instanceof ShopDetailV3Activity) {
            return true;
        }
        if (!(context instanceof EMagexActivity) || !TextUtils.equals("Page_NewShopDetail", ((EMagexActivity) context).getPageName())) {
            return false;
        }
        return true;
    }

    /**
     * Weex shop mode is checked first, so it returns 1 before any activity is looked at. Otherwise
     * a CartComplexPageActivity supplies its own code through loadConfig(). With the shop3 switch
     * on, a page that passes isShopDetailActivity gives 2 and anything else gives 0. With the
     * switch off, only ShopDetailV2Activity counts: it gives 3 when the pager's current fragment
     * is a rating fragment, and 2 otherwise, including when the adapter or pager is still null.
     */
    private static int getCurrentPageType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24906")) {
            return ((Integer) ipChange.ipc$dispatch("24906", new Object[0])).intValue();
        }
        if (WeexModeUtils.isWeexShopMode()) {
            return 1;
        }
        if (WMPreloadManager.isEnableShop3()) {
            Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
            if (activity instanceof CartComplexPageActivity) {
                return ((CartComplexPageActivity) activity).loadConfig();
            }
            if (isShopDetailActivity(activity)) {
                return 2;
            }
            return 0;
        }
        Activity activity2 = ActivityTracker.getInstance2().getCurrentActivity();
        if (activity2 instanceof CartComplexPageActivity) {
            return ((CartComplexPageActivity) activity2).loadConfig();
        }
        if (!(activity2 instanceof ShopDetailV2Activity)) {
            return 0;
        }
        ShopDetailV2Activity shopDetailActivity = (ShopDetailV2Activity) activity2;
        Spd2PagerAdapter pagerAdapter = shopDetailActivity.pagerAdapter;
        ViewPager viewPager = shopDetailActivity.viewPager;
        if (pagerAdapter != null && viewPager != null) {
            Fragment fragmentAt = pagerAdapter.getFragmentAt(viewPager.getCurrentItem());
            if ((fragmentAt instanceof ShopRateLMagexFragment) || (fragmentAt instanceof ShopRateFragment)) {
                return 3;
            }
        }
        return 2;
    }

    /**
     * Nothing happens and true is returned when context is not the foreground activity. A page
     * type outside -1, 0, 1 and 3, such as 2, returns false with no action. Every other path
     * returns true.
     */
    public static boolean navigateToShopDetail(String shopIntro, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24915")) {
            return ((Boolean) ipChange.ipc$dispatch("24915", new Object[]{shopIntro, context})).booleanValue();
        }
        Activity currentActivity = ActivityTracker.getInstance2().getCurrentActivity();
        if (currentActivity != context) {
            return true;
        }
        int pageType = getCurrentPageType();
        if (pageType == -1) {
            return true;
        }
        if (pageType != 0) {
            if (pageType != 1) {
                if (pageType != 3) {
                    return false;
                }
                if (WMPreloadManager.isEnableShop3()) {
                    return true;
                }
                // Context equals the current activity here, so a null context means no foreground
                // activity is tracked, and nothing is opened.
                if (context == null) {
                    return true;
                }
                ShopRouter.openMustBuyUrl(shopIntro, context);
                return true;
            } else if (context == null) {
                return true;
            } else {
                ShopRouter.openMustBuyUrl(shopIntro, context);
                return true;
            }
        } else if (context == null) {
            return true;
        } else {
            // With shop3 on, the new-activity switch chooses between starting ShopDetailV3Activity
            // and finishing the current ComplexPageActivity. With shop3 off, ShopDetailV2Activity
            // is started instead.
            if (WMPreloadManager.isEnableShop3()) {
                if (WMPreloadManager.isEnableShop3NewActivity()) {
                    Intent intent = new Intent(context, ShopDetailV3Activity.class);
                    intent.setFlags(603979776);
                    context.startActivity(intent);
                } else if (currentActivity instanceof ComplexPageActivity) {
                    currentActivity.finish();
                }
            } else {
                Intent intent2 = new Intent(context, ShopDetailV2Activity.class);
                intent2.setFlags(603979776);
                context.startActivity(intent2);
            }
            return true;
        }
    }

    /**
     * Returns true only for page type 0, 2 or any other code outside -1, 1 and 3. For 3 it first
     * calls navigateToShopDetail, ignores that result and still returns false.
     */
    public static boolean tryNavigateToShopDetail(String shopIntro, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24913")) {
            return ((Boolean) ipChange.ipc$dispatch("24913", new Object[]{shopIntro, context})).booleanValue();
        }
        int pageType = getCurrentPageType();
        if (pageType == -1) {
            return false;
        }
        if (pageType == 1) {
            return false;
        }
        if (pageType != 3) {
            return true;
        }
        navigateToShopDetail(shopIntro, context);
        return false;
    }

    /**
     * Gives the same true/false answer as tryNavigateToShopDetail for every page type, but never
     * triggers navigation.
     */
    public static boolean isShopPageVisible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24911")) {
            return ((Boolean) ipChange.ipc$dispatch("24911", new Object[0])).booleanValue();
        }
        int pageType = getCurrentPageType();
        if (pageType == -1) {
            return false;
        }
        if (pageType == 1) {
            return false;
        }
        if (pageType != 3) {
            return true;
        }
        return false;
    }
}
