/*
 * Runs a search on a separate XSearchDatasource and registers that datasource with the page's main
 * widget as its prefetch datasource. predictPrefetch and prefetch both fold tab, current, tracking
 * and filter parameters into the datasource and then call doNewSearch. They differ in the request
 * hooks they install. predictPrefetch always installs hooks that write the keyword, a fixed search
 * mode and list type, the entry code, the click id and the factors. prefetch installs one only
 * when scheme parameters are given. notifyCallback forwards to the one callback stored by
 * setCallback.
 */
package me.ele.search.xsearch.predict;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.DebugLog;
import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.SearchSchemeParamsOnce;
import me.ele.search.biz.request.ClickIds;
import me.ele.search.biz.request.SearchParams;
import me.ele.search.xsearch.SearchPageController;
import me.ele.search.xsearch.XSearchDatasource;

public class DataPrefetchHelper {
    /**
     * Runtime dispatch hook: when it supports a method's id, that method hands its arguments to
     * ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Null until setCallback is called. While it is null, notifyCallback does nothing.
     */
    private PrefetchCallback callback;
    /**
     * Created once in the constructor from the page's search core. Every parameter, hook and
     * search started by this class goes to this one instance, which getController also returns.
     */
    private final XSearchDatasource controller;
    private XSearchActivity activity;
    private String keyword;
    /**
     * Only predictPrefetch sets this flag; prefetch leaves it false.
     */
    private boolean prefetched = false;

    public interface PrefetchCallback {
        void onDataSourceAttached();
    }

    public DataPrefetchHelper(@NonNull SearchPageController searchPageController, @NonNull XSearchActivity activity, @NonNull String keyword) {
        this.activity = activity;
        this.keyword = keyword;
        // The datasource is created before the widget check. With no main widget or no widget
        // datasource, it still exists but is not registered as a prefetch datasource.
        this.controller = new XSearchDatasource(activity, searchPageController.getSearchContext().getCore(), true);
        if (searchPageController.getMainWidget() != null && searchPageController.getMainWidget().getDataSource() != null) {
            searchPageController.getMainWidget().getDataSource().setPrefetchDatasource(this.controller);
        }
    }

    public void setOriginalKeyword(String originalKeyword) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4092")) {
            ipChange.ipc$dispatch("4092", new Object[]{this, originalKeyword});
            return;
        }
        // The value is stored as a plain "originalKeyword" parameter on the datasource, with no
        // change or null check.
        this.controller.setParam("originalKeyword", originalKeyword);
    }

    public boolean isPrefetched() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4002")) {
            return ((Boolean) ipChange.ipc$dispatch("4002", new Object[]{this})).booleanValue();
        }
        return this.prefetched;
    }

    /**
     * When urlParams is non-null, the caller's map is changed in place: tabId and filter entries
     * are written into it. Parameters are applied in this order: currentParams, the scheme and
     * tracking state, the filters, the hooks, then the url params just before the search starts.
     */
    public void predictPrefetch(int entryCode, String factors, Map<String, Object> urlParams, Map<String, Object> currentParams, @Nullable SearchParams searchParams) {
        Map<String, Object> params;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4057")) {
            ipChange.ipc$dispatch("4057", new Object[]{this, Integer.valueOf(entryCode), factors, urlParams, currentParams, searchParams});
            return;
        }
        DebugLog.logDebug("DataPrefetchHelper", "predictPrefetch");
        this.prefetched = true;
        if (urlParams == null) {
            params = new HashMap<>();
        } else {
            params = urlParams;
        }
        // In tab mode, "unselected" is added as tabId only when neither the url params nor
        // currentParams already hold a tabId. For example, a tabId present only in currentParams
        // suppresses it.
        if (SearchGlobal.getInstance(this.activity).isTabMode() && !params.containsKey("tabId") && (currentParams == null || !currentParams.containsKey("tabId"))) {
            params.put("tabId", "unselected");
        }
        if (currentParams != null) {
            this.controller.setParamsToCurrent(currentParams);
        }
        if (searchParams != null) {
            // chatMode copies searchParams.flag. The last scheme url is taken from the search view
            // provider only when the flag is true and the activity has a search controller;
            // otherwise it is set to an empty string.
            this.controller.chatMode = searchParams.flag;
            if (!searchParams.flag || this.activity.getSearchController() == null) {
                this.controller.lastSchemeUrl = "";
            } else {
                this.controller.lastSchemeUrl = this.activity.getSearchController().getSearchViewProvider().getSchemeUrl(false);
            }
            if (searchParams.trackParams != null) {
                this.controller.extraParamMap = searchParams.trackParams;
            }
            if (searchParams.filterParams != null) {
                // The filter JSON is kept as cachedExtraJson. Each of its entries is also written,
                // as a JSON string, into params and onto the datasource.
                this.controller.cachedExtraJson = searchParams.filterParams;
                applyFilterParams(this.controller, searchParams.filterParams, params);
            }
        }
        // Both hooks receive a JSONObject from the datasource. putKeyword writes the keyword
        // again, and fillPredictParams uses the arguments captured from this call.
        this.controller.setAfterTppProcessor(obj -> putKeyword(obj));
        this.controller.setTppProcessor(obj -> fillPredictParams(entryCode, currentParams, factors, searchParams, obj));
        this.controller.addParamsToCurrent(params);
        this.controller.doNewSearch();
    }

    private void putKeyword(JSONObject obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4011")) {
            ipChange.ipc$dispatch("4011", new Object[]{this, obj});
            return;
        }
        // Writes the keyword given to the constructor, so a keyword written into the object
        // earlier is replaced.
        obj.put("keyword", (Object) this.keyword);
    }

    private void fillPredictParams(int entryCode, Map<String, Object> currentParams, String factors, SearchParams searchParams, JSONObject obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4025")) {
            ipChange.ipc$dispatch("4025", new Object[]{this, Integer.valueOf(entryCode), currentParams, factors, searchParams, obj});
            return;
        }
        // Fixed values for every predicted request, whatever the arguments.
        obj.put("searchMode", (Object) Integer.valueOf(1));
        obj.put("listType", (Object) Integer.valueOf(-1));
        // An entry code in the current params overrides the one passed in
        if (currentParams != null && currentParams.containsKey("searchEntryCode")) {
            Object entryCodeValue = currentParams.get("searchEntryCode");
            if (entryCodeValue instanceof String) {
                try {
                    // Example: "12" gives 12. "abc" prints the exception and keeps the entryCode
                    // argument. Values of any type other than String or Integer are ignored.
                    entryCode = Integer.parseInt((String) entryCodeValue);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else if (entryCodeValue instanceof Integer) {
                entryCode = (Integer) entryCodeValue;
            }
        }
        obj.put("searchEntryCode", (Object) Integer.valueOf(entryCode));
        // The click id is derived from the final entry code, so an override from currentParams
        // also changes the click id.
        obj.put("clickId", (Object) ClickIds.getClickId(entryCode));
        obj.put("keyword", (Object) this.keyword);
        // A non-empty factors argument takes precedence over searchParams.factors. If both are
        // empty, no "factors" key is written.
        if (StringUtils2.isNotEmpty(factors)) {
            obj.put("factors", (Object) factors);
        } else if (searchParams != null && StringUtils2.isNotEmpty(searchParams.factors)) {
            obj.put("factors", (Object) searchParams.factors);
        }
    }

    /**
     * Unlike predictPrefetch, this leaves prefetched false and installs no keyword hooks. Its only
     * request hook is the scheme one, and only when schemeParams is non-null. A non-null urlParams
     * is modified in place.
     */
    public void prefetch(Map<String, Object> urlParams, Map<String, Object> currentParams, @Nullable SearchSchemeParamsOnce schemeParams, SearchParams searchParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4073")) {
            ipChange.ipc$dispatch("4073", new Object[]{this, urlParams, currentParams, schemeParams, searchParams});
            return;
        }
        if (urlParams == null) {
            urlParams = new HashMap<>();
        }
        if (SearchGlobal.getInstance(this.activity).isTabMode() && !urlParams.containsKey("tabId") && (currentParams == null || !currentParams.containsKey("tabId"))) {
            urlParams.put("tabId", "unselected");
        }
        if (currentParams != null) {
            this.controller.setParamsToCurrent(currentParams);
        }
        if (schemeParams != null) {
            // The lambda captures schemeParams, so fillSchemeParams sees the controller's state at
            // the moment the hook is invoked, not at the moment it was installed.
            this.controller.setTppProcessor(obj -> fillSchemeParams(schemeParams, obj));
        }
        if (searchParams != null) {
            this.controller.chatMode = searchParams.flag;
            if (!searchParams.flag || this.activity.getSearchController() == null) {
                this.controller.lastSchemeUrl = "";
            } else {
                this.controller.lastSchemeUrl = this.activity.getSearchController().getSearchViewProvider().getSchemeUrl(false);
            }
            if (searchParams.trackParams != null) {
                this.controller.extraParamMap = searchParams.trackParams;
            }
            if (searchParams.filterParams != null) {
                this.controller.cachedExtraJson = searchParams.filterParams;
                applyFilterParams(this.controller, searchParams.filterParams, urlParams);
            }
        }
        this.controller.addParamsToCurrent(urlParams);
        this.controller.doNewSearch();
    }

    private void fillSchemeParams(SearchSchemeParamsOnce schemeParams, JSONObject obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4035")) {
            ipChange.ipc$dispatch("4035", new Object[]{this, schemeParams, obj});
            return;
        }
        // searchMode is overridden only when a showcase mode string is present; otherwise the
        // request keeps whatever searchMode it already has.
        if (StringUtils2.isNotEmpty(schemeParams.showcaseMode)) {
            obj.put("searchMode", (Object) Integer.valueOf(schemeParams.getShowcaseMode()));
        }
        if (schemeParams.searchFilterParams != null) {
            try {
                // Entries with empty keys are skipped. Each value is JSON-serialized and written
                // both into the request object and onto the datasource.
                for (Map.Entry<String, Object> entry : schemeParams.searchFilterParams.entrySet()) {
                    if (StringUtils2.isNotEmpty(entry.getKey())) {
                        String value = JSON.toJSONString(entry.getValue());
                        obj.put(entry.getKey(), (Object) value);
                        this.controller.setParam(entry.getKey(), value);
                    }
                }
                // This overwrites any cachedExtraJson stored from searchParams.filterParams. It is
                // reached only if every entry serialized; after an exception, the entries already
                // written stay in place.
                this.controller.cachedExtraJson = schemeParams.searchFilterParams;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        if (schemeParams.sortFilterParams != null) {
            // The request object itself serves as the target map here, since fastjson's JSONObject
            // is a Map<String, Object>.
            applyFilterParams(this.controller, schemeParams.sortFilterParams, obj);
        }
        this.controller.schemeParamsOnce = schemeParams;
    }

    public void notifyCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4054")) {
            ipChange.ipc$dispatch("4054", new Object[]{this});
        } else if (this.callback != null) {
            this.callback.onDataSourceAttached();
        }
    }

    /**
     * Returns false when any argument is null or when serialization throws; entries written before
     * the exception remain. Values pass through JSON.toJSONString, so the number 5 becomes "5",
     * the list [1,2] becomes "[1,2]", and the string a becomes "\"a\"" with quotes. Callers in
     * this class ignore the result.
     */
    private static boolean applyFilterParams(XSearchDatasource xSearchDatasource, JSONObject filterParams, Map<String, Object> urlParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3947")) {
            return ((Boolean) ipChange.ipc$dispatch("3947", new Object[]{xSearchDatasource, filterParams, urlParams})).booleanValue();
        } else if (xSearchDatasource == null || filterParams == null || urlParams == null) {
            return false;
        } else {
            try {
                for (Map.Entry<String, Object> entry : filterParams.entrySet()) {
                    if (StringUtils2.isNotEmpty(entry.getKey())) {
                        String value = JSON.toJSONString(entry.getValue());
                        urlParams.put(entry.getKey(), value);
                        xSearchDatasource.setParam(entry.getKey(), value);
                    }
                }
                return true;
            } catch (Exception exception) {
                exception.printStackTrace();
                return false;
            }
        }
    }

    public XSearchDatasource getController() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3978")) {
            return (XSearchDatasource) ipChange.ipc$dispatch("3978", new Object[]{this});
        }
        return this.controller;
    }

    public String getKeyword() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3991")) {
            return (String) ipChange.ipc$dispatch("3991", new Object[]{this});
        }
        return this.keyword;
    }

    /**
     * Replaces any earlier callback, because only one is kept.
     */
    public void setCallback(PrefetchCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4106")) {
            ipChange.ipc$dispatch("4106", new Object[]{this, callback});
            return;
        }
        this.callback = callback;
    }
}
