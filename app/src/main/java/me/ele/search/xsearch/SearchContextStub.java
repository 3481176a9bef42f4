/*
 * Implements the search context interface without keeping any state: setParam and clearParams do
 * nothing, and every getter, the snapshot and removeParam return null, including getParam with a
 * default value, which ignores that default.
 */
package me.ele.search.xsearch;

import com.taobao.android.searchbaseframe.context.ISearchContext;

import java.util.Map;

public class SearchContextStub implements ISearchContext {
    @Override
    public void clearParams() {

    }

    @Override
    public String getParam(String name) {
        return null;
    }

    @Override
    public String getParam(String name, String defaultValue) {
        return null;
    }

    @Override
    public Map<String, String> getParamsSnapshot() {
        return null;
    }

    @Override
    public String removeParam(String name) {
        return null;
    }

    @Override
    public void setParam(String name, String value) {
    }
}
