/*
 * Implements the search context interface as a no-op. Setters and clears discard their input, and
 * every getter returns null, including the snapshot and removal, so callers must handle null
 * results.
 */
package me.ele.search.xsearch;

import com.taobao.android.searchbaseframe.context.ISearchContext;

import java.util.Map;

public class SearchParamsContext implements ISearchContext {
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
