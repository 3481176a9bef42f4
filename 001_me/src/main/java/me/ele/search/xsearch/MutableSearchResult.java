/*
 * Holds the app-specific state of one search response on top of the framework's BaseSearchResult:
 * a loaded flag, the keyword, raw data and extra JSON objects, response meta, item arrays, a
 * hasMore flag and a trace id. SearchResultAdapter copies the keyword and trace id from the
 * network result before the base transform runs. Afterwards it reads the loaded flag and meta to
 * decide whether to mark the result as empty. Each accessor first asks AndroidInstantRuntime
 * whether a replacement is registered under its string id; if one is, it forwards the call with
 * its arguments, and otherwise it works on the fields directly.
 */
package me.ele.search.xsearch;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;

import me.ele.base.utils.StringUtils2;
import me.ele.search.biz.model.SearchResponseMeta;

public class MutableSearchResult extends BaseSearchResult {
    private static transient IpChange $ipChange;

    /**
     * Starts false in the constructor. SearchResultAdapter treats a successful result that is
     * still not loaded as empty, unless meta asks to auto-load the next page.
     */
    private boolean loaded;

    @NonNull
    private final XSearchDatasource searchParams;

    private String keyword;

    public JSONArray items;

    public JSONArray extraItems;

    public boolean hasMore;

    public String traceId;

    private JSONObject data;

    private JSONObject extra;

    private SearchResponseMeta meta;

    public boolean isLoaded() {
        IpChange $ipChange = MutableSearchResult.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "4711")) {
            return ((Boolean) $ipChange.ipc$dispatch("4711", new Object[]{this})).booleanValue();
        } else {
            return this.loaded;
        }
    }

    public void setLoaded(boolean loaded) {
        IpChange $ipChange = MutableSearchResult.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "4715")) {
            $ipChange.ipc$dispatch("4715", new Object[]{this, loaded});
        } else {
            this.loaded = loaded;
        }
    }

    /**
     * readyCache goes straight to the base class, and loaded is reset here so every new result
     * starts unloaded.
     */
    public MutableSearchResult(SCore core, boolean readyCache, XSearchDatasource params) {
        super(core, readyCache);
        this.loaded = false;
        this.searchParams = params;
    }

    @NonNull
    public XSearchDatasource getSearchParams() {
        IpChange $ipChange = MutableSearchResult.$ipChange;
        return (XSearchDatasource) (AndroidInstantRuntime.support($ipChange, "4660") ? $ipChange.ipc$dispatch("4660", new Object[]{this}) : this.searchParams);
    }

    public String getKeyword() {
        IpChange $ipChange = MutableSearchResult.$ipChange;
        // The stored keyword is passed through StringUtils2.nullToEmpty before it is returned, so
        // an unset keyword is handled by that helper rather than handed back as a raw null.
        return (String) (AndroidInstantRuntime.support($ipChange, "4689") ? $ipChange.ipc$dispatch("4689", new Object[]{this}) : StringUtils2.nullToEmpty(this.keyword));
    }

    public void setKeyword(String keyword) {
        IpChange $ipChange = MutableSearchResult.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "4755")) {
            $ipChange.ipc$dispatch("4755", new Object[]{this, keyword});
        } else {
            this.keyword = keyword;
        }
    }

    public String getRankId() {
        IpChange $ipChange = MutableSearchResult.$ipChange;
        // Goes through getMeta rather than the field, so a result with no meta yet gets an empty
        // SearchResponseMeta created and returns its rankId instead of throwing.
        return (String) (AndroidInstantRuntime.support($ipChange, "4695") ? $ipChange.ipc$dispatch("4695", new Object[]{this}) : this.getMeta().rankId);
    }

    public SearchResponseMeta getMeta() {
        IpChange $ipChange = MutableSearchResult.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "4670")) {
            return (SearchResponseMeta) $ipChange.ipc$dispatch("4670", new Object[]{this});
        } else {
            // Meta is created lazily on first read, so getMeta never returns null; after
            // setMeta(null), the next read creates a fresh empty meta.
            if (this.meta == null) {
                this.meta = new SearchResponseMeta();
            }

            return this.meta;
        }
    }

    public void setMeta(SearchResponseMeta meta) {
        IpChange $ipChange = MutableSearchResult.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "4734")) {
            $ipChange.ipc$dispatch("4734", new Object[]{this, meta});
        } else {
            this.meta = meta;
        }
    }

    public JSONObject getData() {
        IpChange $ipChange = MutableSearchResult.$ipChange;
        return (JSONObject) (AndroidInstantRuntime.support($ipChange, "4680") ? $ipChange.ipc$dispatch("4680", new Object[]{this}) : this.data);
    }

    public void setData(JSONObject data) {
        IpChange $ipChange = MutableSearchResult.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "4745")) {
            $ipChange.ipc$dispatch("4745", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }

    public void setExtra(JSONObject extra) {
        IpChange $ipChange = MutableSearchResult.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "4765")) {
            $ipChange.ipc$dispatch("4765", new Object[]{this, extra});
        } else {
            this.extra = extra;
        }
    }

    @Nullable
    public JSONObject findNestedObject(String outerKey, String innerKey) {
        IpChange $ipChange = MutableSearchResult.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "4700")) {
            return (JSONObject) $ipChange.ipc$dispatch("4700", new Object[]{this, outerKey, innerKey});
        } else if (this.extra != null && !TextUtils.isEmpty(outerKey) && !TextUtils.isEmpty(innerKey)) {
            JSONObject nestedObject = JSONUtils.getJSONObject(this.extra, innerKey, null);
            return nestedObject != null ? JSONUtils.getJSONObject(nestedObject, outerKey, null) : null;
        } else {
            return null;
        }
    }
}
