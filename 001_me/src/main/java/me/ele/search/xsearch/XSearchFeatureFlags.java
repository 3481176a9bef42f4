/*
 * Exposes search feature switches read from the Rainbow experiment config, each tied to a fixed
 * key. A switch counts as on when its value is unset or empty, or equals "enable", so only an
 * explicit other value turns it off. The page-size switch also requires the search bar to be
 * shown.
 */
package me.ele.search.xsearch;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.search.rainbow.Rainbow;

public class XSearchFeatureFlags {

    private static final String ENABLE_VALUE = "enable";

    /**
     * xsearch 是否启用告诉切换动画
     */
    public static boolean isEnableTransition() {
        return isRainbowSwitchOn("tbAndroidXSearchEnableTransition");
    }

    /**
     * xsearch 是否启用新的tag列表商品卡片
     */
    public static boolean isNewTagItemStyle() {
        return isRainbowSwitchOn("tbAndroidXSearchNewTagItemStyle");
    }

    public static boolean isNewHotBoardStyle() {
        return isRainbowSwitchOn("tbAndroidXSearchNewHotBoardStyle");
    }

    public static boolean isDisableResetScroll() {
        return isRainbowSwitchOn("tbAndroidXSearchDisableResetScroll");
    }

    public static boolean isEnablePrefetch() {
        return isRainbowSwitchOn("tbAndroidXSearchEnablePrefetch");
    }

    public static boolean isUseSkeleton() {
        return isRainbowSwitchOn("tbAndroidXSearchUseSkeleton");
    }

    public static boolean isSrpPageSizeEnabled(Context context) {
        // The search-bar check comes first. When the bar is hidden, the config is never read and
        // the result is false.
        if (me.ele.search.SearchGlobal.getInstance(context).isShowSearchBar()) {
            return isRainbowSwitchOn("tbAndroidSearchSrpPageSize");
        } else {
            return false;
        }
    }

    public static boolean isReduceMidRequest() {
        return isRainbowSwitchOn("tbAndroidXSearchReduceMidRequest");
    }

    public static boolean isEnableCustomApm() {
        return isRainbowSwitchOn("tbAndroidXSearchEnableCustomApm");
    }

    // 未配置时默认开启
    private static boolean isRainbowSwitchOn(String key) {
        // The config value is read twice per check. For example, an unset or empty value gives
        // true, "enable" gives true, and "disable" gives false.
        return TextUtils.isEmpty(Rainbow.loadTestValueFromConfig(key))
            || TextUtils.equals(ENABLE_VALUE, Rainbow.loadTestValueFromConfig(key));
    }
}
