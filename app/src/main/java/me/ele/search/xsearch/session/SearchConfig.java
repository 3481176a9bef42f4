package me.ele.search.xsearch.session;

import android.content.Context;

/**
 * What one search scene configures: its query and suggest codes, page names, tab look and the
 * switches of its result page. SearchConfigBase holds the defaults, the scene configs override
 * them, and SearchSession hands each call on to the config of the running scene.
 */
public interface SearchConfig {

    Context getContext();

    int getPosition();

    String getQueryCode();

    int getTabType();

    int getTabBackgroundColor();

    boolean isSearchEnabled();

    boolean isCompactLayout();

    boolean hasBottomBar();

    boolean isMultiSelect();

    boolean isInstantSearch();

    boolean isHeaderVisible();

    String getSuggestCode();

    String getSuggestPageName();

    String getMiddlePageName();

    String getResultPageName();

    boolean isLocalOnly();

    boolean isSwitchEnabled();
}
