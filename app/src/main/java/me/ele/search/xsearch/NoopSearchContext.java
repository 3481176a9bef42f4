/*
 * Implements the search context with no storage. The setters and clearParams do nothing, and every
 * getter returns null, including getParamsSnapshot, so callers get null rather than an empty map.
 */
package me.ele.search.xsearch;

import com.taobao.android.searchbaseframe.context.ISearchContext;

import java.util.Map;

/**
 * noop search context
 */
public class NoopSearchContext implements ISearchContext {
    @Override
    public void clearParams() {

    }

    @Override
    public String getParam(String s) {
        return null;
    }

    @Override
    public String getParam(String s, String s1) {
        return null;
    }

    @Override
    public Map<String, String> getParamsSnapshot() {
        return null;
    }

    @Override
    public String removeParam(String s) {
        return null;
    }

    @Override
    public void setParam(String s, String s1) {

    }
}
