/*
 * Holds static handles for the whole process: a search core that stays null until assigned, and a
 * helper created when the class loads.
 */
package me.ele.search.xsearch;

import com.taobao.android.searchbaseframe.SCore;

public class SearchGlobals {
  public static SCore searchCore;
    public static me.ele.search.utils.SearchWeexUtil searchHelper = new me.ele.search.utils.SearchWeexUtil();
}
