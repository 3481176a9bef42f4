/*
 * Gives every Channel method a default: the type and context it was built with, comprehensive true
 * and all other boolean flags false, and fixed tag, source and page keys. The category code is
 * chosen from SearchGlobal. Subclasses such as ResultChannel override only the members that
 * differ.
 */
package me.ele.search.xsearch.channel.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import me.ele.search.SearchGlobal;
import me.ele.search.xsearch.channel.Channel;

public class BaseChannel implements Channel {

    public static final String DEFAULT_CATEGORY_CODE = "77";
    public static final String CARE_CATEGORY_CODE = "26551";

    public static final String SECONDARY_CODE = "23852";
    public static final String TAG_CODE = "19933";
    public static final String EXTRA_CODE = "28820";
    public static final String SOURCE_CODE = "22816";
    public static final String FILTER_CODE = "28649";
    public static final String SORT_CODE = "28665";
    public static final String PAGE_CODE = "29926";


    /**
     * This context is used for SearchGlobal lookups; SearchChannelManager also reads it through
     * getContext to check elder mode.
     */
    protected final Context context;
    protected int type;

    public BaseChannel(int type, @NonNull Context context) {
        this.type = type;
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getCategoryCode() {
        // The setting is checked on each call, so the result switches between CARE_CATEGORY_CODE
        // and DEFAULT_CATEGORY_CODE whenever the search-bar setting changes, without rebuilding
        // the channel.
        return SearchGlobal.getInstance(context).isShowSearchBar() ? CARE_CATEGORY_CODE : DEFAULT_CATEGORY_CODE;
    }

    @Override
    public boolean isComprehensive() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isCare() {
        return false;
    }

    @Override
    public boolean isExpandable() {
        return false;
    }

    @Override
    public boolean isFiltered() {
        return false;
    }

    @Override
    public boolean isLocal() {
        return false;
    }

    @Override
    public String getTagCode() {
        return TAG_CODE;
    }

    @Override
    public String getSourceCode() {
        return SOURCE_CODE;
    }

    @Override
    public String getPageKey() {
        return "APP_SUGGEST";
    }

    @Override
    public String getMiddlePageKey() {
        return "APP_MIDDLE_PAGE";
    }

    @Override
    public String getResultPage() {
        return "search_result";
    }
}
