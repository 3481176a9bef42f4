/*
 * Adds a search id, trace id and result listener to the framework's network result; the search id
 * accessors first ask the instant runtime for a registered replacement.
 */
package me.ele.search.xsearch;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.net.NetResult;

import me.ele.search.utils.request.ResultListener;

public class SearchNetResult extends NetResult {
    private static transient IpChange $ipChange;
    private String searchId;
    public String traceId;
    public ResultListener listener;

    public String getSearchId() {
        IpChange $ipChange = SearchNetResult.$ipChange;
        // Uses the dispatched value when a replacement is registered, else the stored field.
        return AndroidInstantRuntime.support($ipChange, "4532") ? (String)$ipChange.ipc$dispatch("4532", new Object[]{this}) : this.searchId;
    }

    public void setSearchId(String searchId) {
        IpChange $ipChange = SearchNetResult.$ipChange;
        if(AndroidInstantRuntime.support($ipChange, "4544")) {
            // On this path the field is left unassigned.
            $ipChange.ipc$dispatch("4544", new Object[]{this, searchId});
        } else {
            this.searchId = searchId;
        }
    }
}
