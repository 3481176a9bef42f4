/*
 * Exposes rendering and threading switches. Most answers come from package-visible static flags.
 * Some combine a flag with the page's own sync parameter, and two read remote values from the
 * ConfigStore service obtained through LMagexInitializer. The pre-render filter list is fetched
 * and parsed lazily, then kept in a static field for the rest of the process. A missing service,
 * context or config makes these checks answer false, except that isFilteredByPreRender treats a
 * null card as filtered.
 */
package me.ele.android.lmagex.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.ConfigStore;
import me.ele.android.lmagex.model.CardModel;
import me.ele.base.log.LogUtil2;

public class PerformanceConfig {

    private static final String LOG_TAG = "RemoteConfigUtil";
    public static final String TAG = "LMageX_Performance";

    private static final String ENABLED_VALUE = "1";
    private static final String DISABLED_VALUE = "0";

    static boolean preRenderEnabled;
    static boolean exclusiveRenderEnabled;
    static boolean performanceModeEnabled;
    static boolean cardRenderEnabled;
    static boolean disableTriggerDisplay;
    static boolean onlyPreRenderFirstPage;
    static boolean isNotChangeThread;
    static boolean enablePreCreateView = true;
    static List<String> preRenderFilterIds;

    static {
        // Runs once, when the class is loaded. It logs the flag values as they stand at that
        // moment, at error level.
        LogUtil2.error(LOG_TAG, "adb isLoggable disableTriggerDisplay = " + disableTriggerDisplay + ", onlyPreRenderFirstPage = " + onlyPreRenderFirstPage + ", isNotChangeThread = " + isNotChangeThread + ", enablePreCreateView = " +
                enablePreCreateView);
    }

    public static boolean isHomepagePerformanceEnabled() {
        ConfigStore configStore = LMagexInitializer.getService(ConfigStore.class);
        if (configStore == null) {
            return false;
        }
        // Read on every call rather than cached. Only the exact string "1" enables it, so null,
        // empty or any other value gives false.
        String config = configStore.getConfig4("homepage_performance_10_12");
        return TextUtils.equals(config, ENABLED_VALUE);
    }

    public static boolean isPreRenderEnabled(PageContext2 pageContext) {
        return preRenderEnabled;
    }

    public static boolean isExclusiveRenderEnabled() {
        return performanceModeEnabled;
    }

    public static boolean isPerformanceModeEnabled() {
        return exclusiveRenderEnabled;
    }

    /**
     * 禁止触发 trigger 的 display 事件
     */
    public static boolean isDisableTriggerDisplay(PageContext2 pageContext) {
        return disableTriggerDisplay;
    }

    /**
     * 是否只预渲染首屏对应模板
     */
    public static boolean isOnlyPreRenderFirstPage(PageContext2 pageContext) {
        // True when the page runs synchronously or the static flag is set. A page can therefore
        // turn this on but cannot turn off the static flag.
        return isRemoteEnabled(pageContext) || onlyPreRenderFirstPage;
    }

    public static boolean isRemoteEnabledForDisplay(PageContext2 pageContext) {
        return isRemoteEnabled(pageContext);
    }

    public static boolean isRemoteEnabled(PageContext2 pageContext) {
        // A null context counts as not synchronous, so the callers then depend on their static
        // flag alone.
        if (pageContext == null) {
            return false;
        }

        // The page's forbidLoadingSwitchThread option keeps its work on the current thread.
        return pageContext.getPageParams().isSync();
    }

    public static boolean shouldKeepThread(PageContext2 pageContext2) {
        // Uses the same OR rule as isOnlyPreRenderFirstPage: a synchronous page keeps its thread
        // whatever the flag says.
        return isRemoteEnabled(pageContext2) || isNotChangeThread;
    }

    public static boolean isFilteredByPreRender(CardModel cardModel) {
        // true means the card must not be pre-rendered, so a null card is excluded while a card
        // without an id is allowed.
        if (cardModel == null) {
            return true;
        }

        if (cardModel.getId() == null) {
            return false;
        }

        // Loaded on first use only. An empty config or a parse failure returns before assignment,
        // so the next call tries again. A parsed list, even an empty one, is kept and never
        // reloaded.
        if (preRenderFilterIds == null) {
            ConfigStore configStore = LMagexInitializer.getService(ConfigStore.class);
            if (configStore == null) {
                return false;
            }
            String config = configStore.getConfig4("preRenderFilterList");

            if (TextUtils.isEmpty(config)) {
                return false;
            }

            try {
                preRenderFilterIds = JSON.parseArray(config).toJavaList(String.class);
            } catch (Throwable e) {
                return false;
            }
        }

        if (preRenderFilterIds == null || preRenderFilterIds.size() == 0) {
            return false;
        }

        for (String filterId : preRenderFilterIds) {
            // Matching is by substring: a filter entry "banner" excludes card ids "banner" and
            // "top_banner_2" alike, and the first hit ends the loop.
            if (cardModel.getId().contains(filterId)) {
                MagexLogger.logInfo(LOG_TAG, "filter preRender cardId = " + cardModel.getId());
                return true;
            }
        }

        return false;

    }

    /**
     * This switch and the three below are fixed at true.
     */
    public static boolean isCacheEnabled() {
        return true;
    }

    public static boolean isLayoutEnabled() {
        return true;
    }

    public static boolean isPreloadEnabled() {
        return true;
    }

    public static boolean isAsyncEnabled() {
        return true;
    }

}
