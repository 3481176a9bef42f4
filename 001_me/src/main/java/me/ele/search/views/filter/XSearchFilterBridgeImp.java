/*
 * Holds the brand-filter state of a search and turns a BrandFilterHolder into request parameters.
 * applyFilter is the main path. It sets keyword and the selected flag, then rebuilds either
 * filterParams or filterJson from the holder's brand filter, depending on the filter kind. Last,
 * it passes a freshly built parameter map and the filter to the single registered ResultCallback.
 * reset clears the same state without notifying anyone, and the getters expose the current state.
 * setListener has to run before applyFilter for results to be delivered, because a null listener
 * means results are dropped.
 */
package me.ele.search.views.filter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.search.biz.holder.SearchStateHolders;
import me.ele.search.biz.model.SearchResponse;
import me.ele.search.xsearch.session.SearchSession;

public class XSearchFilterBridgeImp implements FilterBridge {
    /**
     * Static and shared by all instances. When it is set and AndroidInstantRuntime.support accepts
     * a method's id, that method hands its arguments to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Receives the per-call map built in applyFilter, never filterParams itself, together with the
     * brand filter used, or null when the filter was cleared.
     */
    public interface ResultCallback {
        void onFilterResult(Map<String, Object> params, SearchResponse.BrandFilter filter);
    }

    private final Context context;

    /**
     * Only one listener is kept, and setListener replaces it. While it is null, applyFilter still
     * updates state but reports nothing.
     */
    private ResultCallback listener;

    /**
     * Null until reset or applyFilter first runs, so getFilterJson can return null before that;
     * afterwards it is empty or the JSON array built in applyFilter.
     */
    private String filterJson;

    public XSearchFilterBridgeImp(Context context) {
        this.context = context;
    }

    private boolean selected = false;

    private String keyword = "";

    /**
     * Filled only for search-type brand filters, as type mapped to values. For other filters it
     * stays empty and the value travels in filterJson instead.
     */
    private final Map<String, Object> filterParams = new HashMap<>();

    @Override
    public String getKeyword() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6709")) {
            return (String) change.ipc$dispatch("6709", new Object[]{this});
        }
        return keyword;
    }

    @Override
    public boolean isSelected() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6711")) {
            return (Boolean) change.ipc$dispatch("6711", new Object[]{this});
        }
        return selected;
    }

    public void setSelected(boolean selected) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6714")) {
            change.ipc$dispatch("6714", new Object[]{this, selected});
            return;
        }
        this.selected = selected;
    }

    @Override
    public String getFilterJson() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6707")) {
            return (String) change.ipc$dispatch("6707", new Object[]{this});
        }
        return filterJson;
    }

    @Override
    public Map<String, Object> getFilterParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6708")) {
            return (Map) change.ipc$dispatch("6708", new Object[]{this});
        }
        // Returns the live map, so callers see later clears and puts made by reset and
        // applyFilter.
        return filterParams;
    }


    @Override
    public void reset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6712")) {
            change.ipc$dispatch("6712", new Object[]{this});
            return;
        }
        // Unlike the cleared-filter branch of applyFilter, reset keeps keyword and does not call
        // the listener.
        filterJson = "";
        filterParams.clear();
        setSelected(false);
    }

    @Override
    public void applyFilter(SearchStateHolders.BrandFilterHolder state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6706")) {
            change.ipc$dispatch("6706", new Object[]{this, state});
            return;
        }
        // A null holder changes nothing and triggers no callback.
        if (state == null) {
            return;
        }
        // A holder without a brand filter means the filter was removed. All state, keyword
        // included, is cleared, and the listener gets an empty map with a null filter so it can
        // drop the old parameters.
        if (state.getBrandFilter() == null) {
            filterJson = "";
            filterParams.clear();
            setSelected(false);
            keyword = "";
            HashMap<String, Object> params = new HashMap<>();

            if (listener != null) {
                listener.onFilterResult(params, null);
            }
            return;
        }

        // Keyword and selection are set before the filter's content is checked, so they change
        // even when type or values turn out unusable.
        keyword = state.getText();
        setSelected(true);

        SearchResponse.BrandFilter brandFilter = state.getBrandFilter();
        Map<String, Object> params = new HashMap<>();

        // When type is null or values is empty, the previous filterParams and filterJson stay as
        // they were. The listener then gets an empty map along with the filter.
        if (brandFilter != null &&
                brandFilter.getType() != null &&
                CollectionUtils2.isCollectionNotEmpty(brandFilter.getValues())) {
            filterParams.clear();
            filterJson = "";

            // Search filters go out as a plain entry: type "brand" with values [a, b] becomes
            // {brand=[a, b]}, both in filterParams and in the outgoing map.
            if (brandFilter.isSearchFilter()) {
                filterParams.put(brandFilter.getType(), brandFilter.getValues());
                params.put(brandFilter.getType(), brandFilter.getValues());
            } else {
                Map<String, Object> filterBean = new HashMap<>();
                filterBean.put("values", brandFilter.getValues());
                filterBean.put("type", brandFilter.getType());
                // The bean is serialized to a JSON object string, wrapped in a one-element list
                // and serialized again. filterJson is therefore a JSON array holding that object
                // as a string, e.g. ["{\"type\":\"brand\",\"values\":[\"a\"]}"], with key order
                // following the HashMap.
                filterJson = JSON.toJSON(Collections.singletonList(JSON.toJSON(filterBean).toString())).toString();
                // The outgoing key comes from the context's SearchSession, not from the filter
                // type.
                params.put(SearchSession.getInstance(context).getFilterListName(), filterJson);
            }
        }

        // The listener runs after all fields are updated, so getters called from inside the
        // callback already see the new state.
        if (listener != null) {
            listener.onFilterResult(params, state.getBrandFilter());
        }
    }


    @Override
    public void setListener(ResultCallback listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6715")) {
            change.ipc$dispatch("6715", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    @Override
    public void bindDatasource(AbsSearchDatasource datasource) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6710")) {
            change.ipc$dispatch("6710", new Object[]{this, datasource});
        }
    }
}
