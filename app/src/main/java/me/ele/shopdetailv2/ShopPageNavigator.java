/*
 * Classifies the foreground activity, taken from ActivityTracker, into a page type and uses that
 * type to decide whether and how to navigate. getCurrentPageType is the shared classifier.
 * navigateByPageType acts on its result, navigateIfRating forwards to navigateByPageType only on
 * the rating page, and isOnShopDetailPage maps the type to a yes/no answer. Each public method
 * reclassifies on every call, so results follow whatever activity is current at that moment.
 */
package me.ele.shopdetailv2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import me.ele.base.ActivityTracker;
import me.ele.shopdetail.rating.ShopRateFragment;
import me.ele.shopdetail.rating.ShopRateLMagexFragment;
import me.ele.shopdetailv2.magex.CartComplexPageActivity;
import me.ele.shopdetailv2.utils.ShopNavigator;
import me.ele.shopdetailv2.widgets.pageradapter.Spd2PagerAdapter;

public class ShopPageNavigator {

    /**
     * Page-type codes compared by the switches below; for CartComplexPageActivity the code comes
     * from its loadConfig rather than from one of these constants directly.
     */
    public static final int PAGE_NONE = -1;
    public static final int PAGE_OTHER = 0;
    public static final int PAGE_CART_COMPLEX = 1;
    public static final int PAGE_SHOP_DETAIL = 2;
    public static final int PAGE_RATING = 3;

    private static int getCurrentPageType() {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity instanceof CartComplexPageActivity) {
            // The page type is whatever loadConfig returns, so it may be any of these codes or
            // another value, which the switches send to their default branch.
            return ((CartComplexPageActivity) activity).loadConfig();

        } else if (activity instanceof ShopDetailV2Activity) {
            ShopDetailV2Activity shopDetailV2Activity = (ShopDetailV2Activity) activity;
            final Spd2PagerAdapter adapter = shopDetailV2Activity.pagerAdapter;
            final ViewPager pager = shopDetailV2Activity.viewPager;
            if (adapter != null && pager != null) {
                // The rating page is detected from the fragment at the pager's current position;
                // with no adapter or pager, the activity counts as shop detail.
                Fragment currentFragment = adapter.getFragmentAt(pager.getCurrentItem());
                if (currentFragment instanceof ShopRateLMagexFragment ||
                        currentFragment instanceof ShopRateFragment) {
                    return PAGE_RATING;
                }
            }

            return PAGE_SHOP_DETAIL;

        } else {
            return PAGE_OTHER;
        }
    }

    public static boolean navigateByPageType(String url, Context context) {
        // Only act when the given context is the foreground activity.
        if (ActivityTracker.getInstance().getCurrentActivity() != context) {
            // A context other than the foreground activity gets true back with no navigation.
            return true;
        }

        switch (getCurrentPageType()) {

            case PAGE_NONE:
                return true;

            case PAGE_OTHER:
                if (context != null) {
                    Intent intent = new Intent(context, ShopDetailV2Activity.class);
                    // CLEAR_TOP with SINGLE_TOP removes activities above an existing
                    // ShopDetailV2Activity in the task and delivers the intent to that instance
                    // instead of creating a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                }
                return true;

            case PAGE_CART_COMPLEX:
                if (context != null) {
                    ShopNavigator.openMustBuyLayer(url, context);
                }
                return true;

            case PAGE_RATING:
                if (context != null) {
                    ShopNavigator.openMustBuyLayer(url, context);
                }
                return true;

            // PAGE_SHOP_DETAIL lands here, so it returns false with no navigation.
            default:
                return false;
        }
    }

    public static boolean navigateIfRating(String url, Context context) {
        switch (getCurrentPageType()) {
            case PAGE_NONE:
                return false;

            case PAGE_SHOP_DETAIL:
                return true;

            case PAGE_OTHER:
                return true;

            case PAGE_CART_COMPLEX:
                return false;

            case PAGE_RATING:
                // navigateByPageType classifies again, so the must-buy layer opens only if the
                // page is still rating and context is the foreground activity; its result is
                // ignored.
                navigateByPageType(url, context);
                return false;

            default:
                return true;
        }
    }

    /**
     * True for shop detail, other and unknown codes; false for none, cart complex and rating.
     */
    public static boolean isOnShopDetailPage() {
        switch (getCurrentPageType()) {
            case PAGE_NONE:
                return false;

            case PAGE_SHOP_DETAIL:
                return true;

            case PAGE_OTHER:
                return true;

            case PAGE_CART_COMPLEX:
                return false;

            case PAGE_RATING:
                return false;

            default:
                return true;
        }
    }
}
