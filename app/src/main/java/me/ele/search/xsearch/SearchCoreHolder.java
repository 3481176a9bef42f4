/*
 * Static holder for the search SCore that XSearchInitializer assigns at startup.
 */
package me.ele.search.xsearch;

import com.taobao.android.searchbaseframe.SCore;

public class SearchCoreHolder {
    public static SCore core;
}
