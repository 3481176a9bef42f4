package me.ele.search.xsearch.config;

import android.content.Context;

/**
 * What a search page type is configured with: its channel, page codes and spm values, and which
 * features it turns on. DefaultSearchConfig and its channel subclasses answer it per page type;
 * SearchSession forwards to the one SearchPageFactory made for the current page.
 */
public interface SearchConfig {
    Context getContext();

    int getChannelId();

    String getSearchCode();

    String getPageCode();

    String getResultPageCode();

    String getResultPageName();

    String getSuggestSpm();

    String getSuggestScene();

    String getMiddleClickSpm();

    String getMiddlePageScene();

    boolean isHeaderVisible();

    boolean isTabsFixed();

    boolean isFixed();

    boolean isSingleChannel();

    boolean isChannelSearch();

    boolean isShowBadge();

    boolean isAutoSearch();

    boolean isSugVisible();

    boolean isCacheEnabled();

    boolean isRetailEnabled();

    boolean isAbEnabled();

    boolean isActiveListenEnabled();

    boolean isCompactMode();

    boolean isFilterEnabled();

    boolean isHistoryTrusted();

    boolean isPreciseLocation();

    int getFilterTabStyle();

    int getFilterTabSelectedColor();

    int getTabBackgroundColor();

    int getThemeColor();
}
