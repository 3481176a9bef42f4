/*
 * Answers feature-flag questions for the shop detail screen, each public method mapping one fixed
 * experiment name to a boolean. Most query JarvisTools.isTargetValueNew with the same "enable" key
 * and "0"/"1" arguments, some through the empty-name guard in isJarvisEnabled. The favor_flutter
 * flag asks ExperimentHelper instead and logs its result.
 */
package me.ele.shopdetailv2.utils;

import android.text.TextUtils;

import me.ele.base.utils.ExperimentHelper;
import me.ele.cart.util.BaseUtils;
import me.ele.jvsabtest.JarvisTools;

public class AbtestUtils {

    private static final String TAG = "Spd2AbtestUtils";

    public static boolean isAutoComplexCartHeightEnabled() {
        return isJarvisEnabled("auto_complex_cart_height");
    }

    public static boolean isProgressiveEnabled() {
        return isJarvisEnabled("android_wm_shop_detail_progressive");
    }

    /**
     * Returns false for a null or empty experiment name before it queries JarvisTools. The callers
     * here pass fixed non-empty names, so the guard matters only for a caller that builds the name
     * at runtime.
     */
    private static boolean isJarvisEnabled(String experiment) {
        if (TextUtils.isEmpty(experiment)) {
            return false;
        }
        return JarvisTools.isTargetValueNew(experiment, "enable", "0", "1");
    }

    public static boolean isFavorFlutterEnabled() {
        // Reads this flag through ExperimentHelper rather than JarvisTools, with the same argument
        // pattern.
        boolean equalsNew = ExperimentHelper.isExperimentValueEqualsNew("favor_flutter", "enable", "0", "1");
        // Logs the outcome under TAG before returning it.
        BaseUtils.LogD(TAG, "favor_flutter=" + equalsNew);
        return equalsNew;
    }

    public static boolean isFavorUseMtopEnabled() {
        // Calls JarvisTools directly and skips the empty-name check, which a literal name never
        // needs.
        return JarvisTools.isTargetValueNew("android_favor_use_mtop", "enable", "0", "1");
    }

    public static boolean isUnfavorUseMtopEnabled() {
        return JarvisTools.isTargetValueNew("android_unfavor_use_mtop", "enable", "0", "1");
    }

    public static boolean isPosterUseMagexEnabled() {
        return JarvisTools.isTargetValueNew("android_poster_use_magex", "enable", "0", "1");
    }

    public static boolean isSearchUseMagexEnabled() {
        return JarvisTools.isTargetValueNew("android_search_use_magex", "enable", "0", "1");
    }

    public static boolean isFoodCommentUseLmagexEnabled() {
        return JarvisTools.isTargetValueNew("android_food_comment_use_lmagex", "enable", "0", "1");
    }

    public static boolean isShowMustBuyOnCurrentEnabled() {
        return isJarvisEnabled("android_show_must_buy_on_current");
    }

    public static boolean isClearTopMustBuyEnabled() {
        return isJarvisEnabled("android_shop_clear_top_must_buy");
    }
}
