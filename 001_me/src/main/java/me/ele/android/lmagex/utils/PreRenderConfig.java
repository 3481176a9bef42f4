/*
 * Answers pre-render and performance feature questions for the LMageX page pipeline from three
 * sources: package-level static flags, the page's own performance-mode option, and remote strings
 * from the ConfigStore service. Page-aware checks go through isPageEligible and OR its result with
 * a global flag, so a performance-mode page enables the feature whatever the flag says. The card
 * filter list is parsed once from remote JSON and then cached in a static field shared by all
 * callers.
 */
package me.ele.android.lmagex.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.ConfigStore;
import me.ele.android.lmagex.model.CardModel;
import me.ele.base.log.Logger2;

public class PreRenderConfig {

    public static final String LOG_TAG = "LMageX_Performance";

    private static final String REMOTE_CONFIG_TAG = "RemoteConfigUtil";

    private static final String VALUE_ENABLED = "1";
    private static final String VALUE_DISABLED = "0";

    /**
     * Package-private, so classes in this package can set these switches; the getters below just
     * read them.
     */
    static boolean preRenderEnabled;
    static boolean pageRenderEnabled;
    static boolean mainIdleEnabled;
    static boolean disableTriggerDisplay;
    static boolean onlyPreRenderFirstPage;
    static boolean isNotChangeThread;
    static List<String> preRenderFilterList;
    /**
     * Starts enabled, while the other boolean switches start at Java's default of false.
     */
    static boolean enablePreCreateView = true;
    static boolean templatePreloadEnabled;

    static {
        // Runs once at class load, logging whatever the flags hold at that moment.
        Logger2.error(REMOTE_CONFIG_TAG, "adb isLoggable disableTriggerDisplay = " + disableTriggerDisplay
                + ", onlyPreRenderFirstPage = " + onlyPreRenderFirstPage
                + ", isNotChangeThread = " + isNotChangeThread
                + ", enablePreCreateView = " + enablePreCreateView);
    }

    private static final String KEY_HOMEPAGE_PERFORMANCE_DOWNGRADE = "homepage_performance_10_12";

    public static boolean isHomepagePerformanceEnabled() {
        ConfigStore configStore = LMagexInitializer.getService(ConfigStore.class);
        if (configStore == null) {
            return false;
        }
        String remoteConfig = configStore.getString(KEY_HOMEPAGE_PERFORMANCE_DOWNGRADE);
        // Only the exact string "1" enables it; null, "0", any other value, or a missing service
        // all yield false.
        return TextUtils.equals(remoteConfig, VALUE_ENABLED);
    }

    public static boolean isPreRenderEnabled(PageContext2 pageHost) {
        return preRenderEnabled;
    }

    public static boolean isPageRenderEnabled() {
        return pageRenderEnabled;
    }

    public static boolean isMainIdleEnabled() {
        return mainIdleEnabled;
    }

    public static boolean isTriggerDisplayDisabled(PageContext2 pageHost) {
        return disableTriggerDisplay;
    }

    public static boolean isFirstPagePreRenderEnabled(PageContext2 pageHost) {
        // True if the page is in performance mode or the global onlyPreRenderFirstPage switch is
        // set.
        return isPageEligible(pageHost) || onlyPreRenderFirstPage;
    }

    public static boolean isPreRenderable(PageContext2 pageHost) {
        return isPageEligible(pageHost);
    }

    public static boolean isPageEligible(PageContext2 pageHost) {
        if (pageHost == null) {
            return false;
        }
        return pageHost.getParent2().getPageOptions().isPerformanceMode();
    }

    public static boolean isKeepThreadEnabled(PageContext2 pageHost) {
        return isPageEligible(pageHost) || isNotChangeThread;
    }

    public static boolean isFilteredPreRenderCard(CardModel cardModel) {
        // A null card counts as filtered, but a card with no id is never filtered.
        if (cardModel == null) {
            return true;
        }
        if (cardModel.getId() == null) {
            return false;
        }
        // When the service or config is missing, or parsing throws, nothing is cached and the next
        // call queries the ConfigStore again. Once parsed, the list stays cached, even if it is
        // empty.
        if (preRenderFilterList == null) {
            ConfigStore configStore = LMagexInitializer.getService(ConfigStore.class);
            if (configStore == null) {
                return false;
            }
            String remoteConfig = configStore.getString("preRenderFilterList");
            if (TextUtils.isEmpty(remoteConfig)) {
                return false;
            }
            try {
                preRenderFilterList = JSON.parseArray(remoteConfig).toJavaList(String.class);
            } catch (Throwable e) {
                return false;
            }
        }
        if (preRenderFilterList == null || preRenderFilterList.size() == 0) {
            return false;
        }
        for (String filterKeyword : preRenderFilterList) {
            // Substring match: card id "shop_banner_2" with keyword "banner" is filtered.
            if (cardModel.getId().contains(filterKeyword)) {
                MistLogger.logInfo(REMOTE_CONFIG_TAG, "filter preRender cardId = " + cardModel.getId());
                return true;
            }
        }
        return false;
    }

    /**
     * Constant result; no flag or remote config is consulted.
     */
    public static boolean isDisplayEnabled() {
        return true;
    }

    public static boolean isPreloadEnabled() {
        return true;
    }

    public static boolean isPreCreateEnabled() {
        return true;
    }

    public static boolean isPreRenderAllowed() {
        return true;
    }
}
